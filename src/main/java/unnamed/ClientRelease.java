/*
 * Calls client.release() on whichever thread runs it; run does not read kind.
 */
package unnamed;

/** Kind 1 releases the client. */
public final class ClientRelease implements Runnable {
    public final Client client;
    public final int kind;

    public ClientRelease(Client client, int kind) {
        this.client = client;
        this.kind = kind;
    }

    @Override
    public void run() {
        client.release();
    }
}
