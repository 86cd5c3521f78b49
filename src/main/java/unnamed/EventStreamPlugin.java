/*
 * Holds the Flutter EventChannel sink in a nested state object, where it stays null until
 * assigned.
 */
package unnamed;

import io.flutter.plugin.common.EventChannel;

public class EventStreamPlugin {
    public final ChannelState channelState = new ChannelState();

    public static class ChannelState {
        public EventChannel.EventSink eventSink;
    }
}
