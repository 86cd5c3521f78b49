/*
 * Supplies the Client that ClientTask hands input to and ClientRelease later releases.
 */
package unnamed;

public interface ClientProvider {

    Client get();
}
