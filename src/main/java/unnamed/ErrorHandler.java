package unnamed;

/** Receives what a ResultConsumer threw. */
public interface ErrorHandler {
    void onError(RuntimeException e);
}
