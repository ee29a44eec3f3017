/*
 * Opens a share panel for a web page from JS and reports the outcome as one of three strings.
 * showShare builds a UMWeb from the title, description, url and thumbnail. It then opens a
 * ShareAction on the static MainActivity.mainActivity, offering only SHARE_MEDIA.WEIXIN and
 * SHARE_MEDIA.WEIXIN_CIRCLE. The listener's result, error and cancel events all pass through
 * invokeCallback, which answers the stored callback once.
 */
package com.pelviren.bridge;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.pelviren.MainActivity;
import com.pelviren.R;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class UShareBridge extends ReactContextBaseJavaModule {
    private Context mContext;
    private Callback mCallback;

    public UShareBridge(ReactApplicationContext reactContext) {
        super(reactContext);
        mContext = reactContext;
    }

    @Override
    public String getName() {
        return "UShareBridge";
    }

    @ReactMethod
    public void showShare(ReadableMap map, Callback callback) {
        // title, description and webpageUrl are read without a hasKey check, unlike thumbImage.
        mCallback = callback;
        String title = map.getString("title");
        String description = map.getString("description");
        String thumbImage = map.hasKey("thumbImage") ? map.getString("thumbImage") : null;
        String webpageUrl = map.getString("webpageUrl");
        Log.i("UShareBridge", "openSharePage title:" + title + ", description:" + description + ", thumbImage:" + thumbImage + ", webpageUrl:" + webpageUrl);


        UMWeb web = new UMWeb(webpageUrl);
        web.setTitle(title);
        UMImage image;
        // A missing, empty or null thumbImage falls back to the app launcher icon.
        if (!TextUtils.isEmpty(thumbImage)) {
            image = new UMImage(mContext, thumbImage);
        } else {
            image = new UMImage(mContext, R.mipmap.ic_launcher);
        }
        web.setThumb(image);  //缩略图
        web.setDescription(description);//描述

        // No panel is opened without a MainActivity instance; the callback gets the failure string
        // at once.
        if (MainActivity.mainActivity == null) {
            invokeCallback("分享失败");
        } else {
            new ShareAction(MainActivity.mainActivity).setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                    .withMedia(web)
                    .setCallback(new UMShareListener() {
                        // The start event is not reported, so the callback is left for the final
                        // outcome.
                        @Override
                        public void onStart(SHARE_MEDIA share_media) {
                        }

                        @Override
                        public void onResult(SHARE_MEDIA share_media) {
                            invokeCallback("分享成功");
                        }

                        @Override
                        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                            invokeCallback("分享失败");
                        }

                        @Override
                        public void onCancel(SHARE_MEDIA share_media) {
                            invokeCallback("分享取消");
                        }
                    })
                    .open()  //调用分享
            ;
        }
    }

    /**
     * Answers at most once per stored callback: if the listener reports more than one event, only
     * the first reaches JS.
     */
    private void invokeCallback(Object... args) {
        if (mCallback != null) {
            mCallback.invoke(args);
            mCallback = null;
        }

    }

}
