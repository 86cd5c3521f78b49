/*
 * An immutable name and value pair with record equality and hashing.
 */
package unnamed;

public record MetadataEntry(String name, String value) {
}
