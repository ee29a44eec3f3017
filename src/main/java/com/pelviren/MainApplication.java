/*
 * Serves as the app's Application object: it keeps a static reference to itself and gives React
 * Native a host whose single package builds the six native bridge modules. getInstance returns
 * null until onCreate has run, so code that runs earlier must not rely on it.
 */
package com.pelviren;

import android.app.Application;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.pelviren.bridge.MoxieSDKBridge;
import com.pelviren.bridge.PDFBridge;
import com.pelviren.bridge.UShareBridge;
import com.pelviren.bridge.UmengBridge;
import com.pelviren.bridge.WelvaRexBridge;
import com.pelviren.bridge.ZhimaSDKBridge;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The app's Application: hands React Native the one package that registers every bridge module.
 */
public class MainApplication extends Application implements ReactApplication {
    /**
     * The only assignment is in onCreate, and the static field keeps the Application reachable for
     * the life of the process.
     */
    private static MainApplication instance;

    private final ReactNativeHost mReactNativeHost = new ReactNativeHost(this) {
        @Override
        protected List<ReactPackage> getPackages() {
            return Collections.<ReactPackage>singletonList(new ReactPackage() {
                @Override
                public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
                    // A fresh set of bridge instances is built each time React creates a context,
                    // each bound to that context, so a new bridge has to be added to this list to
                    // be visible to JavaScript.
                    return Arrays.<NativeModule>asList(
                            new PDFBridge(reactContext),
                            new MoxieSDKBridge(reactContext),
                            new UShareBridge(reactContext),
                            new UmengBridge(reactContext),
                            new ZhimaSDKBridge(reactContext),
                            new WelvaRexBridge(reactContext));
                }
            });
        }
    };

    public static MainApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    @Override
    public ReactNativeHost getReactNativeHost() {
        return mReactNativeHost;
    }
}
