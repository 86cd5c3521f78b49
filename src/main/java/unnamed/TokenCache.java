/*
 * A mutable holder for one cached token string, null until it is set.
 */
package unnamed;

public class TokenCache {
    public String token;
}
