/*
 * Immutable value pairing a backend status with the wait, in milliseconds, before the next
 * request; equality, hashing and the text form all cover both fields.
 */
package unnamed;

public final class BackendResponse {

    public final BackendStatus status;

    public final long nextRequestWaitMillis;

    /**
     * A null status is rejected at once, so equals, hashCode and toString can use status without
     * checks; any wait value, negative included, is stored unchanged.
     */
    public BackendResponse(final BackendStatus backendStatus, long nextRequestWaitMillis) {
        if (backendStatus == null) {
            throw new NullPointerException("Null status");
        } else {
            status = backendStatus;
            this.nextRequestWaitMillis = nextRequestWaitMillis;
            return;
        }
    }

    @Override
    public final boolean equals(Object other) {
        if (other == this) {
            return true;
        } else if (other instanceof BackendResponse) {
            if (status.equals(((BackendResponse) other).status)) {
                if (nextRequestWaitMillis == ((BackendResponse) other).nextRequestWaitMillis) {
                    return true;
                }
            }
            return false;
        } else {
            return false;
        }
    }

    @Override
    public final int hashCode() {
        // Mixes the status hash with the multiplier 1000003, then XORs in both 32-bit halves of
        // the wait, the same folding Long.hashCode uses.
        int hash = (status.hashCode() ^ 1000003) * 1000003;
        hash ^= (int) (nextRequestWaitMillis ^ (nextRequestWaitMillis >>> 32));
        return hash;
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder("BackendResponse{status=").append(status).append(", nextRequestWaitMillis=");
        builder.append(nextRequestWaitMillis);
        builder.append("}");
        return builder.toString();
    }
}
