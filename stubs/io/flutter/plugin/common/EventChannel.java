package io.flutter.plugin.common;

/** Stand-in for Flutter's EventChannel (Flutter's engine is not on Maven Central). */
public final class EventChannel {

    public interface StreamHandler {

        void onListen(Object arguments, EventSink events);

        void onCancel(Object arguments);
    }

    /**
     * Has no methods in this stub, unlike Flutter's, which declares success, error and
     * endOfStream.
     */
    public interface EventSink {
    }
}
