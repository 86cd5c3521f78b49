/*
 * Forwards apply to the wrapped Transform unchanged and holds a context object alongside it.
 */
package unnamed;

/** A Transform around a Transform. */
public final class TransformAdapter implements Transform {
    public final Transform transform;
    public final Object context;

    public TransformAdapter(Transform transform, Object context) {
        this.transform = transform;
        this.context = context;
    }

    @Override
    public Object apply(Object value) {
        return transform.apply(value);
    }
}
