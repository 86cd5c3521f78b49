package unnamed;

/** Hands a task's result to the sink, and its failure to sink.fail. */
public final class SinkListener implements SuccessListener {
    public final ResultSink sink;

    public SinkListener(ResultSink sink) {
        this.sink = sink;
    }

    @Override
    public void onResult(Object result) {
        sink.succeed(result);
    }

    @Override
    public void onFailure(Throwable e) {
        // The cast throws ClassCastException when the failure is not an Exception, such as an
        // Error.
        sink.fail((Exception) e);
    }
}
