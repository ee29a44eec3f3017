// Stand-in for the Umeng share SDK's ShareAction. WeChat is another program and is not on this
// machine, so open() reports onError for the first listed platform, as the SDK does when the app is
// missing. Only a test's own call to setOutcome gives the next open() another ending. Answers come
// on the main thread after open() returns.
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {
    /** How a share ends on the platform's side. */
    public enum Outcome { RESULT, ERROR, CANCEL }

    private static Outcome sNextOutcome;

    private final Activity mActivity;
    private SHARE_MEDIA[] mDisplayList;
    private UMWeb mMedia;
    private UMShareListener mListener;

    public ShareAction(Activity activity) {
        mActivity = activity;
    }

    /** For tests: the ending of the next open() instead of the missing-WeChat error. */
    public static void setOutcome(Outcome outcome) {
        sNextOutcome = outcome;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... list) {
        mDisplayList = list;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        mMedia = web;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        mListener = listener;
        return this;
    }

    public void open() {
        final Outcome outcome = sNextOutcome == null ? Outcome.ERROR : sNextOutcome;
        sNextOutcome = null;
        final SHARE_MEDIA platform = mDisplayList[0];
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (outcome == Outcome.ERROR) {
                    mListener.onError(platform, new IllegalStateException(platform + " is not installed"));
                    return;
                }
                mListener.onStart(platform);
                if (outcome == Outcome.RESULT) {
                    mListener.onResult(platform);
                } else {
                    mListener.onCancel(platform);
                }
            }
        });
    }
}
