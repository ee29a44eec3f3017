/*
 * Modal progress dialog built from a layout with a progress bar and a text label. It offers
 * setters for the label text, the label's visibility and the spinner drawable. The constructor
 * inflates the layout and looks up both views, so every setter works right after construction. The
 * one-argument constructor makes it non-cancelable.
 */
package com.pelviren.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelviren.R;

public class LoadingDialog extends Dialog {
    private ProgressBar mProgressBar;
    private TextView mTvLoading;

    public LoadingDialog(Context context) {
        this(context, false);
    }

    public LoadingDialog(Context context, boolean cancelable) {
        super(context, R.style.LodingDialog);
        setContentView(R.layout.dig_layout);
        // An alpha of 200 out of 255 keeps the panel behind the spinner slightly see-through.
        findViewById(R.id.llJuhua).getBackground().setAlpha(200);
        mTvLoading = (TextView) findViewById(R.id.tvLoding);
        mProgressBar = (ProgressBar) findViewById(R.id.pbProgress);
        setCancelable(cancelable);
    }

    public void setTextVisibility(boolean isVisibility) {
        if (isVisibility) {
            mTvLoading.setVisibility(View.VISIBLE);
        } else {
            // GONE rather than INVISIBLE, so the hidden label also gives up its space in the
            // layout.
            mTvLoading.setVisibility(View.GONE);
        }
    }

    public void setLoadingStr(int loadingStr) {
        mTvLoading.setText(getContext().getString(loadingStr));
    }

    public void setLoadingStr(String loadingStr) {
        mTvLoading.setText(loadingStr);
    }

    public void setProgressBarDrawable(Drawable drawable) {
        // A null drawable leaves the current spinner in place.
        if (drawable != null) {
            mProgressBar.setIndeterminateDrawable(drawable);
        }
    }
}
