// Stand-in for the Umeng push SDK's UmengNotificationClickHandler: hears a tapped notification;
// the base does nothing more.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengNotificationClickHandler {
    public void handleMessage(Context context, UMessage msg) {
    }
}
