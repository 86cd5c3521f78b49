/*
 * Checks TypedHolder and TaskHolder in several roles under Robolectric: creating RPC services,
 * assembling request headers, counting blocks, measuring a child's bounds inside a list layout,
 * setting flags, and passing event-channel listen and cancel calls to a plugin. Each test builds
 * its own holder, so the tests share no state.
 */
package unnamed;

import static org.junit.Assert.*;

import android.view.View;

import com.alipay.tscenter.biz.rpc.deviceFp.BugTrackMessageService;
import com.alipay.tscenter.biz.rpc.report.general.DataReportService;

import io.flutter.plugin.common.EventChannel;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HoldersTest {

    @Test
    public void rpcServicesFromOneFactory() {
        // Both services come from one holder built with the application context and a gateway
        // address, and the test checks only their types.
        TaskHolder holder = new TaskHolder(RuntimeEnvironment.getApplication(), "https://gateway.invalid/rpc");
        assertTrue(holder.target instanceof BugTrackMessageService);
        assertTrue(holder.payload instanceof DataReportService);
    }

    @Test
    public void headerBuilding() {
        TypedHolder builder = new TypedHolder(2, "agent", "s1");
        // Name and value are trimmed, and " cseq " is filed under CSeq, after the value 2 that the
        // constructor put there, so the list becomes 2 then 3.
        builder.addHeader(" cseq ", " 3 ");
        builder.addHeader("X-Custom", "a");
        // Each line splits at its first colon, so Transport keeps RTP:AVP. A line with no colon
        // adds no key. x-custom stays a separate key from X-Custom.
        builder.addHeaders(List.of("x-custom: b", "Transport:RTP:AVP", "no colon"));
        Map<String, List<String>> headers = builder.createRequest().headers;
        assertEquals(List.of("User-Agent", "CSeq", "Session", "X-Custom", "x-custom", "Transport"), List.copyOf(headers.keySet()));
        assertEquals(List.of("2", "3"), headers.get("CSeq"));
        assertEquals(List.of("a"), headers.get("X-Custom"));
        assertEquals(List.of("b"), headers.get("x-custom"));
        assertEquals(List.of("RTP:AVP"), headers.get("Transport"));
        // A null session leaves the Session header out entirely.
        assertFalse(new TypedHolder(1, "agent", null).createRequest().headers.containsKey("Session"));
        assertThrows(NullPointerException.class, () -> builder.addHeader(null, "v"));
        assertThrows(NullPointerException.class, () -> builder.addHeader("n", null));
    }

    @Test
    public void blockCount() {
        // Seven items in blocks of three give 2, the rounded-down quotient.
        assertEquals(2, TypedHolder.countBlocks(7, 3));
    }

    @Test
    public void layoutBounds() {
        ListLayout layout = new ListLayout(RuntimeEnvironment.getApplication());
        layout.setPaddingRelative(5, 0, 7, 0);
        View child = new View(RuntimeEnvironment.getApplication());
        ItemLayoutParams params = new ItemLayoutParams(10, 10);
        params.leftMargin = 8;
        params.rightMargin = 8;
        params.decorInsets.set(4, 0, 4, 0);
        layout.addView(child, params);
        layout.layout(0, 0, 200, 50);
        child.layout(40, 0, 100, 10);
        TypedHolder bounds = new TypedHolder(layout, 0);
        assertSame(child, bounds.findViewAt(0));
        // Parent start is the start padding 5, and parent end is 200 minus the end padding 7,
        // which gives 193.
        assertEquals(5, bounds.getParentStart());
        assertEquals(193, bounds.getParentEnd());
        // The child's start is 40 - 8 margin - 4 inset = 28, and its end is 100 + 8 + 4 = 112.
        assertEquals(28, bounds.getChildStart(child));
        assertEquals(112, bounds.getChildEnd(child));
        assertTrue(bounds.isEnabled());
    }

    @Test
    public void flags() {
        TypedHolder holder = new TypedHolder(16);
        // Clearing flag 5, which was never set, leaves the set holding only 3.
        holder.setFlag(3, true);
        holder.setFlag(5, false);
        assertEquals(Set.of(3), holder.target);
    }

    @Test
    public void eventStream() {
        EventStreamPlugin plugin = new EventStreamPlugin();
        EventChannel.EventSink sink = new EventChannel.EventSink() {};
        TypedHolder handler = new TypedHolder(plugin, 0);
        // onListen stores the sink in the plugin's channel state, and onCancel sets it back to
        // null.
        handler.onListen(null, sink);
        assertSame(sink, plugin.channelState.eventSink);
        handler.onCancel(null);
        assertNull(plugin.channelState.eventSink);
    }
}
