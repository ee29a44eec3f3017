/*
 * Keeps one started ReactRootView per component name in a static map, so a view can be built early
 * and reused later. preLoad creates and starts a view only when none is cached for that name.
 * getReactRootView returns the cached view or null. removeView drops an entry so the next preLoad
 * builds a fresh view. HashMap is not synchronized, so these calls belong on one thread.
 */
package com.pelviren.preloadreact;

import android.content.Context;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactRootView;

import java.util.HashMap;
import java.util.Map;

public class ReactNativePreLoader {
    private static final Map<String, ReactRootView> CACHE = new HashMap<>();
    public static void preLoad(Context context, String component) {
        if (CACHE.get(component) == null) {
            ReactRootView reactRootView = new ReactRootView(context);
            // Starts the component on the application's shared ReactInstanceManager with no
            // initial props.
            reactRootView.startReactApplication(getReactNativeHost(context).getReactInstanceManager(), component, null);
            CACHE.put(component, reactRootView);
        }
    }

    public static ReactRootView getReactRootView(String component) {
        return CACHE.get(component);
    }

    /**
     * Only forgets the cached reference. The view itself is not unmounted or detached here.
     */
    public static void removeView(String component) {
        CACHE.remove(component);
    }

    private static ReactNativeHost getReactNativeHost(Context context) {
        return ((ReactApplication) context.getApplicationContext()).getReactNativeHost();
    }
}
