package com.pelviren;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactContext;
import com.pelviren.preloadreact.ReactNativePreLoader;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Starts the app as Android does (MainApplication, then MainActivity) and plays its JavaScript:
 * modules are taken from the running React context and called with a recording Callback.
 */
public final class RunningApp {
    private RunningApp() {
    }

    /** MainActivity created, started and resumed: the splash is up and the React context exists. */
    public static ActivityController<MainActivity> launch() {
        // The preloaded view is static and outlives a test's Application; a new start begins without it.
        ReactNativePreLoader.removeView("creditLoan");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        return controller;
    }

    /** Runs the main looper, its clock included, until MainActivity shows MainFragment. */
    public static MainActivity waitForMain(MainActivity activity) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 20000;
        while (activity.getSupportFragmentManager().findFragmentByTag("MainFragment") == null) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("MainFragment never shown");
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        idle();
        return activity;
    }

    /** The app as a user finds it: started and on its main screen. */
    public static MainActivity start() throws InterruptedException {
        return waitForMain(launch().get());
    }

    public static ReactContext reactContext() {
        return MainApplication.getInstance().getReactNativeHost().getReactInstanceManager().getCurrentReactContext();
    }

    public static <T extends NativeModule> T module(Class<T> moduleClass) {
        return reactContext().getNativeModule(moduleClass);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A JavaScript callback: keeps the arguments of each call. */
    public static class RecordingCallback implements Callback {
        public final List<Object[]> calls = Collections.synchronizedList(new ArrayList<Object[]>());

        @Override
        public void invoke(Object... args) {
            calls.add(args);
        }

        /** Waits up to the given time for the first call, running the main looper meanwhile. */
        public Object[] await(long millis) throws InterruptedException {
            long deadline = System.currentTimeMillis() + millis;
            while (calls.isEmpty() && System.currentTimeMillis() < deadline) {
                idle();
                Thread.sleep(20);
            }
            idle();
            return calls.isEmpty() ? null : calls.get(0);
        }
    }
}
