package com.pelviren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.support.v4.app.FragmentManager;
import android.view.ViewGroup;

import com.facebook.react.bridge.NativeModule;
import com.pelviren.fragment.MainFragment;
import com.pelviren.fragment.SplashFragment;
import com.pelviren.preloadreact.ReactNativePreLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startShowsSplashThenMainScreenWithThePreloadedViewAndEachBridgeOnce() throws Exception {
        MainActivity activity = RunningApp.launch().get();
        FragmentManager fragments = activity.getSupportFragmentManager();
        assertNotNull(fragments.findFragmentByTag("SplashFragment").getView());
        assertEquals(SplashFragment.class, fragments.findFragmentByTag("SplashFragment").getClass());
        assertNull(fragments.findFragmentByTag("MainFragment"));

        RunningApp.waitForMain(activity);
        MainFragment main = (MainFragment) fragments.findFragmentByTag("MainFragment");
        ViewGroup holder = (ViewGroup) main.getView().findViewById(R.id.rl_rn);
        assertSame(ReactNativePreLoader.getReactRootView("creditLoan"), holder.getChildAt(0));

        Map<String, NativeModule> modules = RunningApp.reactContext().getNativeModules();
        assertEquals(Arrays.asList("PDFViewer", "MoxieSDKBridge", "UShareBridge", "UmengBridge", "ZhimaSDKBridge",
                "WelvaRexBridge"), new ArrayList<>(modules.keySet()));
        for (Map.Entry<String, NativeModule> module : modules.entrySet()) {
            assertEquals(module.getKey(), module.getValue().getName());
        }
        assertSame(activity, MainActivity.mainActivity);
    }
}
