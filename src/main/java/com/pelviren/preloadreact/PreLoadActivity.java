package com.pelviren.preloadreact;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactInstanceManager;

/**
 * Base of the React host activity: tells the React instance when it resumes, so the modules'
 * current activity is this one, and hands it every activity result for the modules' listeners.
 */
public abstract class PreLoadActivity extends FragmentActivity {

    public abstract String getMainComponentName();

    private ReactInstanceManager getReactInstanceManager() {
        return ((ReactApplication) getApplication()).getReactNativeHost().getReactInstanceManager();
    }

    @Override
    protected void onResume() {
        super.onResume();
        getReactInstanceManager().onHostResume(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        getReactInstanceManager().onActivityResult(this, requestCode, resultCode, data);
    }
}
