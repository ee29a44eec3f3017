// Stand-in for the Umeng push SDK's PushAgent. The push server is not rebuilt: the device token is a
// digest of this device's ANDROID_ID and the package name (the same on every run), registration
// fails without a connected network, aliases are kept in SharedPreferences, and an empty alias
// fails. Answers come on the main thread, as the SDK's do.
// Pushed messages reach the app through the handlers given by getMessageHandler() and
// getNotificationClickHandler().
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Keeps one instance per application context and replaces it, dropping its handlers, when another
 * application context arrives. register derives a hex SHA-256 token and checks connectivity on the
 * calling thread, then posts the answer. Alias calls store or remove the alias per type in the
 * umeng_push_alias preferences, and answer then posts success for any non-empty alias, even when
 * removeAlias found no match.
 */
public class PushAgent {
    private static PushAgent sInstance;

    private final Context mContext;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private boolean mDebugMode;
    private UmengMessageHandler mMessageHandler;
    private UmengNotificationClickHandler mNotificationClickHandler;

    private PushAgent(Context context) {
        mContext = context;
    }

    public static synchronized PushAgent getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (sInstance == null || sInstance.mContext != app) {
            sInstance = new PushAgent(app);
        }
        return sInstance;
    }

    public void setDebugMode(boolean debugMode) {
        mDebugMode = debugMode;
    }

    public void register(final IUmengRegisterCallback callback) {
        NetworkInfo network = ((ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        final boolean connected = network != null && network.isConnected();
        String androidId = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        final String token;
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256")
                    .digest((androidId + "/" + mContext.getPackageName()).getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            token = hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (connected) {
                    callback.onSuccess(token);
                } else {
                    callback.onFailure("-1", "network is not connected");
                }
            }
        });
    }

    public void addExclusiveAlias(String alias, String type, UTrack.ICallBack callback) {
        if (!TextUtils.isEmpty(alias)) {
            aliases().edit().putString(type, alias).apply();
        }
        answer(alias, callback);
    }

    public void removeAlias(String alias, String type, UTrack.ICallBack callback) {
        if (!TextUtils.isEmpty(alias) && alias.equals(aliases().getString(type, null))) {
            aliases().edit().remove(type).apply();
        }
        answer(alias, callback);
    }

    private SharedPreferences aliases() {
        return mContext.getSharedPreferences("umeng_push_alias", Context.MODE_PRIVATE);
    }

    private void answer(String alias, final UTrack.ICallBack callback) {
        final boolean success = !TextUtils.isEmpty(alias);
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onMessage(success, success ? "ok" : "alias is empty");
            }
        });
    }

    public void setMessageHandler(UmengMessageHandler handler) {
        mMessageHandler = handler;
    }

    public UmengMessageHandler getMessageHandler() {
        return mMessageHandler;
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        mNotificationClickHandler = handler;
    }

    public UmengNotificationClickHandler getNotificationClickHandler() {
        return mNotificationClickHandler;
    }
}
