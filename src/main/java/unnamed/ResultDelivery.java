package unnamed;

public final class ResultDelivery {

    /** A RuntimeException thrown by the consumer goes to the error handler instead of the caller. */
    public static void deliver(Object result, ResultConsumer consumer, ErrorHandler errorHandler) {
        try {
            consumer.accept(result);
        } catch (RuntimeException e) {
            errorHandler.onError(e);
        }
    }
}
