/*
 * An empty registry type with no members of its own.
 */
package unnamed;

public class EntryRegistry {
}
