// Stand-in for React Native's ReactInstanceManager. The real one runs the JavaScript engine through
// native libraries for Android devices; this one creates the React context from the app's packages,
// tracks the resumed activity and hands activity results to the context's listeners.
package com.facebook.react;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;

import java.util.List;

public class ReactInstanceManager {
    private final Application mApplication;
    private final List<ReactPackage> mPackages;
    private volatile ReactApplicationContext mCurrentReactContext;
    private Activity mResumedActivity;

    ReactInstanceManager(Application application, List<ReactPackage> packages) {
        mApplication = application;
        mPackages = packages;
    }

    public ReactContext getCurrentReactContext() {
        return mCurrentReactContext;
    }

    /** Creates the context and its native modules once; later calls keep the existing one. */
    synchronized void createReactContext() {
        if (mCurrentReactContext != null) {
            return;
        }
        ReactApplicationContext context = new ReactApplicationContext(mApplication);
        for (ReactPackage reactPackage : mPackages) {
            context.registerNativeModules(reactPackage.createNativeModules(context));
        }
        if (mResumedActivity != null) {
            context.onHostResume(mResumedActivity);
        }
        mCurrentReactContext = context;
    }

    public void onHostResume(Activity activity) {
        mResumedActivity = activity;
        if (mCurrentReactContext != null) {
            mCurrentReactContext.onHostResume(activity);
        }
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (mCurrentReactContext != null) {
            mCurrentReactContext.onActivityResult(activity, requestCode, resultCode, data);
        }
    }
}
