/*
 * Shows a splash fragment while React Native starts, then swaps in the main fragment. onCreate
 * adds the splash, starts the preload and launches a thread that waits for a React context; once
 * one exists, a UI-thread handler replaces the splash 1500 ms later. onCreate and onDestroy set
 * the static reference and the destroyed flag, and onResume and onPause report sessions to Umeng
 * analytics.
 */
package com.pelviren;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.facebook.react.bridge.ReactContext;
import com.pelviren.fragment.MainFragment;
import com.pelviren.fragment.SplashFragment;
import com.pelviren.preloadreact.PreLoadActivity;
import com.pelviren.preloadreact.ReactNativePreLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends PreLoadActivity {
    /**
     * Holds the live instance from onCreate until onDestroy and is null otherwise, so readers must
     * check for null.
     */
    public static Activity mainActivity = null;

    /**
     * Index 0 is the splash and index 1 the main fragment; toMain depends on this order.
     */
    private List<Fragment> fragmentList;
    private FragmentManager fragmentManager;
    private boolean destroyed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mainActivity = this;
        setContentView(R.layout.activity_rn);
        fragmentList = new ArrayList<>();
        fragmentList.add(new SplashFragment());
        fragmentList.add(new MainFragment());

        fragmentManager = this.getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // A plain commit works here because onCreate runs before any state is saved.
        transaction.add(R.id.fl_rn, fragmentList.get(0), "SplashFragment").commit();

        ReactNativePreLoader.preLoad(this, getMainComponentName());

        jumpIfCan();

        //禁用Activity统计分析
        com.umeng.analytics.MobclickAgent.openActivityDurationTrack(false);
        //设置两次启动间隔为1000毫秒
        com.umeng.analytics.MobclickAgent.setSessionContinueMillis(1000);
    }

    /**
     *	Polls on a background thread until the React context is ready, then switches to the main fragment.
     */

    private void jumpIfCan() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                ReactContext reactContext = null;
                do {
                    // The loop ends only once a current React context is non-null; the 500 ms
                    // sleep applies only while the host has no instance yet.
                    if (MainApplication.getInstance().getReactNativeHost().hasInstance()) {
                        reactContext = MainApplication.getInstance().getReactNativeHost().getReactInstanceManager().getCurrentReactContext();
                        if (reactContext != null) {
                            MainActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Created on the UI thread, so toMain runs on the main looper;
                                    // the 1500 ms delay keeps the splash up that long after the
                                    // context is found.
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            toMain();
                                        }
                                    }, 1500);
                                }
                            });
                        }
                    } else {
                        try {
                            Thread.sleep(500);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                } while (reactContext == null);
            }
        }).start();

    }

    private void toMain() {
        // A destroyed instance swaps nothing. One the user left during the splash still swaps, and
        // shows the main fragment on return.
        if (destroyed) {
            return;
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // State loss is allowed because this may run after onSaveInstanceState, once the user has
        // left, and a plain commit would then throw IllegalStateException.
        transaction.replace(R.id.fl_rn, fragmentList.get(1), "MainFragment").commitAllowingStateLoss();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Makes a toMain already posted by the delayed handler return without touching fragments.
        destroyed = true;
        // Clears the static reference so it does not keep the finished activity reachable.
        mainActivity = null;
    }

    @Override
    public String getMainComponentName() {
        return "creditLoan";
    }
}
