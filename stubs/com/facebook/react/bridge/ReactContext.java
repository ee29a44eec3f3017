// Stand-in for React Native's ReactContext: the native modules of a running React instance, the
// current activity, the activity event listeners, and the JavaScript modules native code calls.
// Calls to a JavaScript module are kept in order, as the JavaScript side would receive them.
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class ReactContext extends ContextWrapper {
    private final Map<String, NativeModule> mNativeModules = new LinkedHashMap<>();
    private final List<ActivityEventListener> mActivityEventListeners = new CopyOnWriteArrayList<>();
    private final List<Object[]> mJSCalls = Collections.synchronizedList(new ArrayList<Object[]>());
    private WeakReference<Activity> mCurrentActivity;

    public ReactContext(Context base) {
        super(base);
    }

    public void registerNativeModules(List<NativeModule> modules) {
        for (NativeModule module : modules) {
            mNativeModules.put(module.getName(), module);
        }
    }

    public <T extends NativeModule> T getNativeModule(Class<T> moduleInterface) {
        for (NativeModule module : mNativeModules.values()) {
            if (moduleInterface.isInstance(module)) {
                return moduleInterface.cast(module);
            }
        }
        return null;
    }

    /** The registered modules by their JavaScript names. */
    public Map<String, NativeModule> getNativeModules() {
        return Collections.unmodifiableMap(mNativeModules);
    }

    public void addActivityEventListener(ActivityEventListener listener) {
        mActivityEventListeners.add(listener);
    }

    public void onHostResume(Activity activity) {
        mCurrentActivity = new WeakReference<>(activity);
    }

    public Activity getCurrentActivity() {
        return mCurrentActivity == null ? null : mCurrentActivity.get();
    }

    /** Every listener hears the result; one listener's exception is logged and does not stop the others. */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        for (ActivityEventListener listener : mActivityEventListeners) {
            try {
                listener.onActivityResult(activity, requestCode, resultCode, data);
            } catch (RuntimeException e) {
                Log.e("ReactNative", "Error in ActivityEventListener " + listener, e);
            }
        }
    }

    @SuppressWarnings("unchecked")
    public <T> T getJSModule(Class<T> jsInterface) {
        return (T) Proxy.newProxyInstance(jsInterface.getClassLoader(), new Class<?>[]{jsInterface},
                new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        mJSCalls.add(args);
                        return null;
                    }
                });
    }

    /** The arguments of each call made to a JavaScript module, in order (for an event: name, data). */
    public List<Object[]> getJSCalls() {
        return new ArrayList<>(mJSCalls);
    }
}
