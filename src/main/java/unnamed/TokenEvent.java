/*
 * A mutable holder for the token string that an event carries.
 */
package unnamed;

public class TokenEvent {
    public String token;
}
