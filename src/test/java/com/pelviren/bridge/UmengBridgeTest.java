/*
 * Checks UmengBridge against the PushAgent. init answers the device token, the same one on
 * repeated calls and null when offline, and alias calls answer true or false. Notification, custom
 * and click messages handed to the agent's handlers reach JS as events. Events are read from the
 * React context's list of JS calls, counted from its size before the messages so earlier calls are
 * skipped.
 */
package com.pelviren.bridge;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.facebook.react.bridge.WritableMap;
import com.pelviren.RunningApp;
import com.pelviren.RunningApp.RecordingCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UmengBridgeTest {

    /** The events JS has received since the given count: {name, msg}. */
    private static List<String[]> eventsSince(int from) {
        List<String[]> events = new ArrayList<>();
        List<Object[]> calls = RunningApp.reactContext().getJSCalls();
        // Each recorded call holds the event name first and a map with the message JSON under
        // "msg".
        for (Object[] c : calls.subList(from, calls.size())) {
            events.add(new String[]{(String) c[0], ((WritableMap) c[1]).getString("msg")});
        }
        return events;
    }

    @Test
    public void pushRegistersAliasesAndForwardsMessagesToJs() throws Exception {
        RunningApp.start();
        UmengBridge bridge = RunningApp.module(UmengBridge.class);
        RecordingCallback init = new RecordingCallback();
        RecordingCallback again = new RecordingCallback();
        bridge.init(init);
        bridge.init(again);
        // The two init calls overlap; both must be answered, with the same non-empty token.
        String token = (String) init.await(5000)[0];
        assertTrue(token.length() > 0);
        assertEquals(token, again.await(5000)[0]);
        ConnectivityManager network = (ConnectivityManager) RunningApp.reactContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, init answers null instead of a token.
        shadowOf(network).setActiveNetworkInfo(null);
        RecordingCallback offline = new RecordingCallback();
        bridge.init(offline);
        assertNull(offline.await(5000)[0]);

        RecordingCallback set = new RecordingCallback();
        RecordingCallback remove = new RecordingCallback();
        RecordingCallback empty = new RecordingCallback();
        bridge.setAlias("u1", set);
        bridge.removeAlias("u1", remove);
        // An empty alias is refused with false, while setting and removing "u1" both answer true.
        bridge.setAlias("", empty);
        assertArrayEquals(new Object[]{true}, set.await(5000));
        assertArrayEquals(new Object[]{true}, remove.await(5000));
        assertArrayEquals(new Object[]{false}, empty.await(5000));

        Context context = RunningApp.reactContext().getApplicationContext();
        PushAgent agent = PushAgent.getInstance(context);
        String note = "{\"msg_id\":\"n1\",\"body\":{\"title\":\"Hi\",\"text\":\"Loan approved\"}}";
        String custom = "{\"msg_id\":\"c1\",\"body\":{\"custom\":\"refresh\"}}";
        // Taken before the messages, so eventsSince sees only the events they produce.
        int from = RunningApp.reactContext().getJSCalls().size();
        agent.getMessageHandler().dealWithNotificationMessage(context, new UMessage(new JSONObject(note)));
        agent.getMessageHandler().dealWithCustomMessage(context, new UMessage(new JSONObject(custom)));
        agent.getNotificationClickHandler().handleMessage(context, new UMessage(new JSONObject(note)));
        RunningApp.idle();
        // The JS listeners subscribe by these exact names; the click comes only after 2 s.
        assertEquals(2, eventsSince(from).size());
        // The click event comes 2 s of looper time later: at 1900 ms there are still two events,
        // and at 2000 ms the third arrives.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertEquals(2, eventsSince(from).size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        List<String[]> events = eventsSince(from);
        assertEquals(3, events.size());
        // Events keep the order of the handler calls, the click last, and each carries the whole
        // message JSON.
        assertArrayEquals(new String[]{"UmengNotificationMessage", new JSONObject(note).toString()}, events.get(0));
        assertArrayEquals(new String[]{"UmengCustomMessage", new JSONObject(custom).toString()}, events.get(1));
        assertArrayEquals(new String[]{"UmengNotificationClick", new JSONObject(note).toString()}, events.get(2));
    }
}
