/*
 * Robolectric tests of TaskHolder and TypedHolder in the roles of task continuations, listeners,
 * future completers and wrappers, driven through Task. The helper done builds an already completed
 * Task. The helper await bridges a Task to a CompletableFuture with a five-second limit, so an
 * asynchronous path that never finishes fails instead of hanging.
 */
package unnamed;

import static org.junit.Assert.*;

import android.os.Bundle;
import android.util.Pair;

import com.google.firebase.iid.FirebaseInstanceId;

import java.io.IOException;
import java.util.concurrent.CancellationException;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FuturesTest {

    /**
     * The task is complete before it is returned, so any whenDone listener added later runs at
     * once on the caller's thread.
     */
    static Task done(Object result) {
        Task task = new Task();
        task.setResult(result);
        return task;
    }

    /**
     * A successful task completes the future with its result. A failed one completes it
     * exceptionally, so get throws ExecutionException with the task's exception as its cause, or
     * TimeoutException after 5 seconds.
     */
    static Object await(Task task) throws Exception {
        CompletableFuture<Object> future = new CompletableFuture<>();
        task.whenDone(() -> {
            if (task.isSuccessful()) {
                future.complete(task.getResult());
            } else {
                future.completeExceptionally(task.exception);
            }
        });
        return future.get(5, TimeUnit.SECONDS);
    }

    @Test
    public void continuationDropsRequestKey() {
        PairSet set = new PairSet();
        // The same Pair instance is stored as a pending key and then passed to the holder.
        Pair key = Pair.create("a", 1);
        ((RequestMap) set.requests).put(key, "pending");
        Task task = done(null);
        // Processing the completed task removes that key from the pending requests and returns the
        // same Task object.
        assertSame(task, new TaskHolder(set, 10, key).processTaskResult(task));
        assertTrue(((RequestMap) set.requests).isEmpty());
    }

    @Test
    public void continuationResendsForMessenger() throws Exception {
        Bundle request = new Bundle();
        Bundle reply = new Bundle();
        reply.putString("reply", "ok");
        Bundle[] sent = new Bundle[1];
        // The router records the Bundle it is asked to send and answers with an already completed
        // reply task.
        GcmRouter router = bundle -> {
            sent[0] = bundle;
            return done(reply);
        };
        Bundle messenger = new Bundle();
        messenger.putString("google.messenger", "x");
        // A result Bundle that carries google.messenger makes the continuation resend the original
        // request through the router. It returns a Task whose result is the router's reply.
        Object resent = new TaskHolder(router, 0, request).processTaskResult(done(messenger));
        assertSame(request, sent[0]);
        assertSame(reply, await((Task) resent));

        // Without that key, and likewise for a failed task, the incoming Task object is returned
        // as it is.
        Task plain = done(new Bundle());
        assertSame(plain, new TaskHolder(router, 0, request).processTaskResult(plain));
        Task failed = new Task();
        failed.setException(new IOException("down"));
        assertSame(failed, new TaskHolder(router, 0, request).processTaskResult(failed));

        GcmRouter failing = bundle -> failed;
        // When the resent task fails, the returned Task fails too, and await surfaces the router's
        // IOException as the cause of an ExecutionException.
        Task passedOn = (Task) new TaskHolder(failing, 0, request).processTaskResult(done(messenger));
        ExecutionException e = assertThrows(ExecutionException.class, () -> await(passedOn));
        assertEquals("down", e.getCause().getMessage());
    }

    @Test
    public void futureCallbacks() {
        FutureCompleter completer = new FutureCompleter();
        FutureCompleter payload = new FutureCompleter();
        // onResult ignores its argument and completes the completer with null; getNow would return
        // "x" if it were still pending.
        new TaskHolder(completer, 0, payload).onResult("ignored");
        assertTrue(completer.isDone() && completer.getNow("x") == null);
        // A second onResult on an already completed completer throws IllegalStateException.
        assertThrows(IllegalStateException.class, () -> new TaskHolder(completer, 0, payload).onResult("again"));

        FutureCompleter failedTarget = new FutureCompleter();
        // A failure other than cancellation also completes the target with null, not with the
        // error.
        new TaskHolder(failedTarget, 0, payload).onFailure(new IOException());
        assertNull(failedTarget.getNow("x"));

        FutureCompleter cancelTarget = new FutureCompleter();
        // A CancellationException instead cancels the payload and leaves the target pending.
        new TaskHolder(cancelTarget, 0, payload).onFailure(new CancellationException());
        assertTrue(payload.isCancelled());
        assertFalse(cancelTarget.isDone());
    }

    @Test
    public void tokenCheck() {
        FirebaseInstanceId instance = new FirebaseInstanceId();
        // After one entry is added to h, onResult passes when the cached token equals the event's.
        // It throws ClassCastException when the cached token differs or the cache is null.
        instance.h.add(new Object());
        TokenEvent event = new TokenEvent();
        event.token = "t1";
        TokenCache cache = new TokenCache();
        cache.token = "t1";
        new TaskHolder(instance, 7, cache).onResult(event);
        cache.token = "t0";
        assertThrows(ClassCastException.class, () -> new TaskHolder(instance, 7, cache).onResult(event));
        assertThrows(ClassCastException.class, () -> new TaskHolder(instance, 7, null).onResult(event));
        // With h left as constructed, a mismatched cache passes without a throw.
        new TaskHolder(new FirebaseInstanceId(), 7, cache).onResult(event);
    }

    @Test
    public void completerAttachesOnce() {
        ChainState chain = new ChainState();
        FutureCompleter completer = new FutureCompleter();
        // For ChainState, attachCompleter stores the completer and returns a FutureChain label
        // built from the chain's toString. A second attach throws with the message shown.
        assertEquals("FutureChain[" + chain + "]", new TypedHolder(chain, 3).attachCompleter(completer));
        assertSame(completer, chain.completer);
        IllegalStateException e = assertThrows(IllegalStateException.class,
                () -> new TypedHolder(chain, 3).attachCompleter(new FutureCompleter()));
        assertEquals("The result can only set once!", e.getMessage());

        ListFutureState list = new ListFutureState();
        TypedHolder holder = new TypedHolder(list, 5);
        // For ListFutureState the label uses the holder's own toString, and attaching the same
        // completer again also throws.
        assertEquals("ListFuture[" + holder + "]", holder.attachCompleter(completer));
        assertThrows(IllegalStateException.class, () -> holder.attachCompleter(completer));
    }

    @Test
    public void completion() throws Exception {
        FutureCompleter completer = new FutureCompleter();
        // onComplete sets the value into the completer, so get returns it.
        new TypedHolder(completer, 4).onComplete("v");
        assertEquals("v", completer.get());
        FutureCompleter failing = new FutureCompleter();
        // closeWithError completes the completer exceptionally.
        new TypedHolder(failing, 4).closeWithError(new IOException("e"));
        assertTrue(failing.isCompletedExceptionally());
        FutureCompleter throwingSet = new FutureCompleter() {
            @Override
            public boolean set(Object value) {
                throw new IllegalStateException("set failed");
            }
        };
        // When set itself throws, that exception becomes the completer's failure, seen as the
        // cause from get, instead of escaping onComplete.
        new TypedHolder(throwingSet, 4).onComplete("v");
        ExecutionException e = assertThrows(ExecutionException.class, throwingSet::get);
        assertEquals("set failed", e.getCause().getMessage());

        // A null target with a null value returns without throwing.
        new TypedHolder(null, 0).onComplete(null);
        boolean[] closed = new boolean[1];
        // With an AutoCloseable target, closeWithError calls its close method.
        new TypedHolder((AutoCloseable) () -> closed[0] = true, 0).closeWithError(new IOException());
        assertTrue(closed[0]);
        IOException checked = new IOException("close");
        AutoCloseable throwing = () -> {
            throw checked;
        };
        // A checked exception from close escapes closeWithError as is, not wrapped, even when the
        // error argument is null.
        Throwable thrown = assertThrows(Throwable.class, () -> new TypedHolder(throwing, 0).closeWithError(null));
        assertSame(checked, thrown);
    }

    /**
     * Records one outcome in a future: the success value, or the Exception with failed set. failed
     * tells a failure apart from a success whose value happens to be an Exception.
     */
    static class Sink implements ResultSink {
        final CompletableFuture<Object> got = new CompletableFuture<>();
        volatile boolean failed;

        @Override
        public void succeed(Object result) {
            got.complete(result);
        }

        @Override
        public void fail(Exception e) {
            failed = true;
            got.complete(e);
        }
    }

    /**
     * handle either throws the given failure or returns "handled " followed by the input's
     * toString. release completes released so the test can wait for it.
     */
    static class TestClient implements Client {
        final CompletableFuture<Boolean> released = new CompletableFuture<>();
        final Exception failure;

        TestClient(Exception failure) {
            this.failure = failure;
        }

        @Override
        public Object handle(TaskInput input) throws Exception {
            if (failure != null) {
                throw failure;
            }
            return "handled " + input;
        }

        @Override
        public void release() {
            released.complete(true);
        }
    }

    @Test
    public void clientTask() throws Exception {
        TaskInput input = new TaskInput() {
            @Override
            public String toString() {
                return "in";
            }
        };
        TestClient client = new TestClient(null);
        Sink sink = new Sink();
        // runAsync works in the background, so the test waits on futures. On success the sink gets
        // "handled in" and the client is still released.
        new TypedHolder((ClientProvider) () -> client, 0).runAsync(input, sink);
        assertEquals("handled in", sink.got.get(5, TimeUnit.SECONDS));
        assertFalse(sink.failed);
        assertTrue(client.released.get(5, TimeUnit.SECONDS));

        IOException failure = new IOException("no");
        TestClient failingClient = new TestClient(failure);
        Sink failed = new Sink();
        // On failure, fail receives the very exception that handle threw, and the client is
        // released as well.
        new TypedHolder((ClientProvider) () -> failingClient, 0).runAsync(input, failed);
        assertSame(failure, failed.got.get(5, TimeUnit.SECONDS));
        assertTrue(failed.failed);
        assertTrue(failingClient.released.get(5, TimeUnit.SECONDS));

        Sink noClient = new Sink();
        // A provider that returns null makes the sink fail with NullPointerException. getNow,
        // which does not wait, shows the sink has already failed when runAsync returns.
        new TypedHolder((ClientProvider) () -> null, 0).runAsync(input, noClient);
        assertTrue(noClient.got.getNow(null) instanceof NullPointerException);
        assertTrue(noClient.failed);
    }

    @Test
    public void jsonReply() throws Exception {
        JSONObject[] got = new JSONObject[1];
        JSONObject code = new JSONObject().put("n", 1);
        // reply builds one JSONObject holding success, the holder's random string, the code object
        // itself and the status, then passes it to the callback.
        new TaskHolder((JsonCallback) json -> got[0] = json, 0, "r4nd").reply(true, code, "done");
        assertTrue(got[0].getBoolean("success"));
        assertEquals("r4nd", got[0].getString("random"));
        assertSame(code, got[0].get("code"));
        assertEquals("done", got[0].getString("status"));
    }

    @Test
    public void valueStoreWrapper() {
        DataFlow flow = new DataFlow() {};
        Resumption resumption = new Resumption() {};
        Object[] handed = new Object[2];
        ValueStore inner = new ValueStore() {
            @Override
            public DataFlow getData() {
                return flow;
            }

            @Override
            public Object update(Transform transform, Resumption continuation) {
                handed[0] = transform;
                handed[1] = continuation;
                return transform.apply(2);
            }
        };
        // The wrapper returns the inner store's data unchanged. It forwards update with the
        // transform wrapped in a TransformAdapter and with the same Resumption. The inner store
        // applies the adapter to 2, which the lambda turns into 3.
        TypedHolder store = new TypedHolder(inner, 0);
        assertSame(flow, store.getData());
        assertEquals(3, store.update(value -> (Integer) value + 1, resumption));
        assertTrue(handed[0] instanceof TransformAdapter);
        assertSame(resumption, handed[1]);
    }
}
