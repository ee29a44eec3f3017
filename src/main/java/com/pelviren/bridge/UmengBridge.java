/*
 * Connects JS to push messaging: registering the device, binding or removing a user alias, and
 * forwarding incoming pushes as events. init registers with PushAgent; only after a successful
 * registration are the message and click handlers installed, and then the device token goes back
 * to JS. Each handler wraps the raw message, as a string, under "msg" and emits it through
 * RCTDeviceEventEmitter using one of the three event-name constants. Callbacks are not kept in
 * fields; each call's callback is captured by its own listener.
 */
package com.pelviren.bridge;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.Nullable;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

public class UmengBridge extends ReactContextBaseJavaModule {
    /**
     * Event names emitted to JS; each payload is a map holding one "msg" string.
     */
    public static final String UMENG_NOTIFICATION_MESSAGE = "UmengNotificationMessage";
    public static final String UMENG_NOTIFICATION_CLICK = "UmengNotificationClick";
    public static final String UMENG_CUSTOM_MESSAGE = "UmengCustomMessage";

    private ReactApplicationContext mReactContext;

    public UmengBridge(ReactApplicationContext reactContext) {
        super(reactContext);
        mReactContext = reactContext;
    }


    @Override
    public String getName() {
        return "UmengBridge";
    }

    @ReactMethod
    public void init(final Callback callback) {
        PushAgent mPushAgent = PushAgent.getInstance(mReactContext.getApplicationContext());
        mPushAgent.setDebugMode(false);
        //注册推送服务，每次调用register方法都会回调该接口
        mPushAgent.register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                // Handlers are installed before the token is passed to JS. After a failed
                // registration this module installs none.
                registerMessageHandler();
                // 友盟回调设备id
                callback.invoke(deviceToken);
            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {
                // 注册失败时没有设备id：JS 收到 null、错误码和错误描述
                callback.invoke(null, errorCode, errorMessage);
            }
        });
    }

    @ReactMethod
    public void setAlias(String userId, final Callback callback) {
        PushAgent mPushAgent = PushAgent.getInstance(mReactContext.getApplicationContext());
        // Both alias calls use the type "APP", so removeAlias targets what setAlias bound. The
        // callback gets only the success flag; the string s is not passed on.
        mPushAgent.addExclusiveAlias(userId, "APP", new UTrack.ICallBack() {
            @Override
            public void onMessage(boolean success, String s) {
                // 如果success为true，则表示绑定成功
                callback.invoke(success);
            }
        });
    }

    @ReactMethod
    public void removeAlias(String userId, final Callback callback) {
        PushAgent mPushAgent = PushAgent.getInstance(mReactContext.getApplicationContext());
        mPushAgent.removeAlias(userId, "APP", new UTrack.ICallBack() {
            @Override
            public void onMessage(boolean success, String s) {
                callback.invoke(success);
            }
        });
    }

    /**
     * 处理推送消息
     */
    private void registerMessageHandler() {
        PushAgent mPushAgent = PushAgent.getInstance(mReactContext.getApplicationContext());
        mPushAgent.setMessageHandler(new UmengMessageHandler() {
            @Override
            public void dealWithNotificationMessage(Context context, UMessage msg) {
                // 调用super的话默认执行任务栏显示
                super.dealWithNotificationMessage(context, msg);
                WritableMap map = Arguments.createMap();
                // The raw message goes out as one string from toString(), not as a nested map, so
                // JS has to parse it.
                map.putString("msg", msg.getRaw().toString());
                sendEvent(mReactContext, UMENG_NOTIFICATION_MESSAGE, map);
            }

            @Override
            public void dealWithCustomMessage(Context context, UMessage msg) {
                // Custom messages use their own event name, separate from notification messages.
                super.dealWithCustomMessage(context, msg);
                WritableMap map = Arguments.createMap();
                map.putString("msg", msg.getRaw().toString());
                sendEvent(mReactContext, UMENG_CUSTOM_MESSAGE, map);
            }
        });

        mPushAgent.setNotificationClickHandler(new UmengNotificationClickHandler() {
            @Override
            public void handleMessage(Context context, final UMessage uMessage) {
                super.handleMessage(context, uMessage);
                //不在这里处理跳转，而是延迟2秒后发给react-native处理
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        WritableMap map = Arguments.createMap();
                        map.putString("msg", uMessage.getRaw().toString());
                        sendEvent(mReactContext, UMENG_NOTIFICATION_CLICK, map);
                    }
                }, 2000);
            }
        });
    }

    /**
     * Emits on the RCTDeviceEventEmitter JS module; params may be null, though every caller here
     * passes a map.
     */
    private void sendEvent(ReactContext reactContext,
                           String eventName,
                           @Nullable WritableMap params) {
        reactContext
                .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit(eventName, params);
    }
}
