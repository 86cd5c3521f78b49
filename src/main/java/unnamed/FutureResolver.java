package unnamed;

public interface FutureResolver {

    Object setFutureResult(FutureCompleter result);

    void onComplete(Object obj);

    void closeWithError(Throwable error);
}
