/*
 * Calls UShareBridge.showShare with a web-page map and checks the message sent to JS for each way
 * a share can end, with ShareAction.setOutcome choosing the outcome. It also checks that only the
 * latest of overlapping calls is answered.
 */
package com.pelviren.bridge;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.pelviren.MainActivity;
import com.pelviren.RunningApp;
import com.pelviren.RunningApp.RecordingCallback;
import com.umeng.socialize.ShareAction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class UShareBridgeTest {

    private static WritableMap page(String thumbImage) {
        WritableMap map = Arguments.createMap();
        map.putString("title", "Pelviren");
        map.putString("description", "Borrow in minutes");
        if (thumbImage != null) {
            map.putString("thumbImage", thumbImage);
        }
        map.putString("webpageUrl", "https://example.com/invite");
        return map;
    }

    /**
     * Each share gets its own callback and waits up to 5 s, so a share that never answers yields
     * null.
     */
    private static Object[] share(String thumbImage) throws Exception {
        RecordingCallback callback = new RecordingCallback();
        RunningApp.module(UShareBridge.class).showShare(page(thumbImage), callback);
        return callback.await(5000);
    }

    @Test
    public void shareAnswersHowItEnded() throws Exception {
        ActivityController<MainActivity> controller = RunningApp.launch();
        RunningApp.waitForMain(controller.get());
        // No WeChat on this machine.
        assertArrayEquals(new Object[]{"分享失败"}, share(""));
        ShareAction.setOutcome(ShareAction.Outcome.RESULT);
        assertArrayEquals(new Object[]{"分享成功"}, share("https://example.com/t.png"));
        ShareAction.setOutcome(ShareAction.Outcome.CANCEL);
        assertArrayEquals(new Object[]{"分享取消"}, share(null));

        // With the activity destroyed, the share answers failure at once, without the looper
        // running, and exactly once.
        controller.pause().stop().destroy();
        RecordingCallback gone = new RecordingCallback();
        RunningApp.module(UShareBridge.class).showShare(page(""), gone);
        assertEquals(1, gone.calls.size());
        assertArrayEquals(new Object[]{"分享失败"}, gone.calls.get(0));
    }

    @Test
    public void callbackIsAnsweredOnceAndOnlyTheLatest() throws Exception {
        RunningApp.start();
        UShareBridge bridge = RunningApp.module(UShareBridge.class);
        RecordingCallback first = new RecordingCallback();
        RecordingCallback second = new RecordingCallback();
        bridge.showShare(page(""), first);
        bridge.showShare(page(""), second);
        // Waiting on the second callback and idling again gives any late answer to the first a
        // chance to arrive before the counts are checked.
        second.await(5000);
        RunningApp.idle();
        assertEquals(0, first.calls.size());
        assertEquals(1, second.calls.size());
    }
}
