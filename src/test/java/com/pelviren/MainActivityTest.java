/*
 * Drives MainActivity through Robolectric with the RunningApp helpers and checks its screen
 * sequence: the splash fragment first, then MainFragment holding the preloaded "creditLoan" React
 * root view. The sequence is checked through a normal start, through leaving and closing during
 * the splash, and through recreation. Each test launches its own activity. Launching clears the
 * preloaded view, so each assertion compares against the view the preloader holds after that
 * launch.
 */
package com.pelviren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.ViewGroup;

import com.facebook.react.bridge.NativeModule;
import com.pelviren.fragment.MainFragment;
import com.pelviren.fragment.SplashFragment;
import com.pelviren.preloadreact.ReactNativePreLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startShowsSplashThenMainScreenWithThePreloadedViewAndEachBridgeOnce() throws Exception {
        MainActivity activity = RunningApp.launch().get();
        FragmentManager fragments = activity.getSupportFragmentManager();
        // Right after launch only the splash has a view; the main screen comes later through the
        // looper, so its fragment must not exist yet.
        assertNotNull(fragments.findFragmentByTag("SplashFragment").getView());
        assertEquals(SplashFragment.class, fragments.findFragmentByTag("SplashFragment").getClass());
        assertNull(fragments.findFragmentByTag("MainFragment"));

        RunningApp.waitForMain(activity);
        assertNull(fragments.findFragmentByTag("SplashFragment"));
        MainFragment main = (MainFragment) fragments.findFragmentByTag("MainFragment");
        ViewGroup holder = (ViewGroup) main.getView().findViewById(R.id.rl_rn);
        // assertSame, not equals: the holder must contain the very instance the preloader holds,
        // not some other root view.
        assertSame(ReactNativePreLoader.getReactRootView("creditLoan"), holder.getChildAt(0));

        Map<String, NativeModule> modules = RunningApp.reactContext().getNativeModules();
        // Comparing lists checks the key order as well as the six names; the loop below checks
        // that each key matches its module's getName().
        assertEquals(Arrays.asList("PDFViewer", "MoxieSDKBridge", "UShareBridge", "UmengBridge", "ZhimaSDKBridge",
                "WelvaRexBridge"), new ArrayList<>(modules.keySet()));
        for (Map.Entry<String, NativeModule> module : modules.entrySet()) {
            assertEquals(module.getKey(), module.getValue().getName());
        }
        assertSame(activity, MainActivity.mainActivity);
    }

    @Test
    public void leftDuringTheSplashItShowsTheMainScreenOnReturnAndClosedItSwapsNothing() throws Exception {
        ActivityController<MainActivity> left = RunningApp.launch();
        // State is saved and the activity stopped before the main screen arrives; waitForMain must
        // still find MainFragment by tag, and the view check after resume shows it is shown on
        // return.
        left.pause().saveInstanceState(new Bundle()).stop();
        RunningApp.waitForMain(left.get());
        left.start().resume();
        assertNotNull(left.get().getSupportFragmentManager().findFragmentByTag("MainFragment").getView());

        // A second launch is closed before its main screen. The loop then runs 30 rounds of 100 ms
        // looper time (3 s in all), with short real sleeps so other threads can post. The test
        // fails only if that delayed work throws against the destroyed activity.
        RunningApp.launch().pause().stop().destroy();
        for (int i = 0; i < 30; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    @Test
    public void theMainScreenComesBackWithItsViewWhenTheActivityIsRecreated() throws Exception {
        ActivityController<MainActivity> controller = RunningApp.launch();
        RunningApp.waitForMain(controller.get());
        // recreate replaces the activity instance, so controller.get() below returns the new one,
        // and waitForMain waits on it.
        controller.recreate();
        Fragment main = RunningApp.waitForMain(controller.get()).getSupportFragmentManager()
                .findFragmentByTag("MainFragment");
        ViewGroup holder = (ViewGroup) main.getView().findViewById(R.id.rl_rn);
        assertSame(ReactNativePreLoader.getReactRootView("creditLoan"), holder.getChildAt(0));
    }
}
