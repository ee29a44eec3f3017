/*
 * Shows the React Native root view for component "creditLoan" inside the rl_rn container of the
 * splash layout. The view comes from ReactNativePreLoader. If none is cached, it is preloaded
 * first with the hosting activity. The fragment therefore works whether or not a preload ran
 * earlier.
 */
package com.pelviren.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.facebook.react.ReactRootView;
import com.pelviren.R;
import com.pelviren.preloadreact.ReactNativePreLoader;

public class MainFragment extends Fragment {
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, because the fragment framework attaches the returned view
        // itself.
        View view = inflater.inflate(R.layout.activity_splash, null, false);
        RelativeLayout rl = (RelativeLayout) view.findViewById(R.id.rl_rn);
        ReactRootView reactRootView = ReactNativePreLoader.getReactRootView(getMainComponentName());
        if (reactRootView == null) {
            // preLoad needs a Context whose application is a ReactApplication, and getActivity()
            // provides it while the view is being created.
            ReactNativePreLoader.preLoad(getActivity(), getMainComponentName());
            reactRootView = ReactNativePreLoader.getReactRootView(getMainComponentName());
        }
        // The cached view is shared, so it is first taken off the parent of an earlier view, or
        // addView throws.
        if (reactRootView.getParent() != null) {
            ((ViewGroup) reactRootView.getParent()).removeView(reactRootView);
        }
        rl.addView(reactRootView);
        return view;
    }

    private String getMainComponentName() {
        // Serves both as the cache key in ReactNativePreLoader and as the component name passed to
        // startReactApplication.
        return "creditLoan";
    }
}
