/*
 * Gives its data as a DataFlow and takes updates as a Transform plus a Resumption.
 */
package unnamed;

public interface ValueStore {

    DataFlow getData();

    Object update(Transform transform, Resumption continuation);
}
