/*
 * A Callable that, when called, returns whatever client.handle gives for the stored input and lets
 * any exception it throws reach the caller or executor; call does not read kind.
 */
package unnamed;

import java.util.concurrent.Callable;

/** Kind 3 asks the client to handle the input. */
public final class ClientTask implements Callable<Object> {
    public final Client client;
    public final int kind;
    public final TaskInput input;

    public ClientTask(Client client, int kind, TaskInput input) {
        this.client = client;
        this.kind = kind;
        this.input = input;
    }

    @Override
    public Object call() throws Exception {
        return client.handle(input);
    }
}
