package unnamed;

/** Receives a parse result. */
public interface ResultConsumer {
    /**
     * ResultDelivery.deliver routes a RuntimeException thrown here to an ErrorHandler.
     */
    void accept(Object result);
}
