/*
 * Inflates the splash layout as this fragment's view without attaching it to the container,
 * because the fragment manager adds the returned view itself; attaching here would add it twice.
 */
package com.pelviren.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelviren.R;

/**
 * Shown first, while the React context is being created.
 */
public class SplashFragment extends Fragment {
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_splash, container, false);
    }
}
