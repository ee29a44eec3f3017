/*
 * Wraps FingerPrintManager behind a lazily created singleton. init reads the service URL, sets the
 * fail policy and starts the manager. Each getFingerPrint call then runs a blocking generate on a
 * new thread and reports exactly one outcome through FingerCallBack.
 */
package com.ralvetec.client.fp.android.fingerprint;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.ralvetec.client.fp.android.FingerPrintManager;
import com.ralvetec.client.fp.android.controller.FingerPrintData;
import com.ralvetec.client.fp.android.entity.FingerprintException;
import com.ralvetec.client.fp.android.utilities.BSLog;

/**
 * 设备指纹的统一入口：init 读取服务地址并启动 FingerPrintManager，getFingerPrint 在子线程取指纹后回调。
 */
public class FRMS {
    /**
     * generate 的等待时间（毫秒）：超过后按失败回调。
     */
    private static final long TIMEOUT = 5000L;

    public static FRMS getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * The holder idiom lets the JVM create the instance on the first getInstance call,
     * thread-safely and without locking.
     */
    private static class SingletonHolder {
        public static final FRMS instance = new FRMS();
    }

    private FRMS() {
    }

    /**
     * 从 manifest meta-data "DFP_URL" 读取服务地址，设置默认失败策略，然后启动 FingerPrintManager。
     */
    public void init(Context context) {
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // Any missing piece is only logged, and the policy and start calls below still run
            // without a URL being set here.
            if (appInfo != null && appInfo.metaData != null
                    && appInfo.metaData.containsKey("DFP_URL")) {
                // Concatenating with "" turns a non-string value, such as a number, into its text
                // instead of failing a cast.
                FingerPrintManager.setUrl("" + appInfo.metaData.get("DFP_URL"));
            } else {
                BSLog.e("Can not find META_DATA FOR DFP_URL");
            }
        } catch (Exception e) {
            BSLog.e("Get DFP_URL Failed");
        }
        FingerPrintManager.setFailPolicy();
        FingerPrintManager.getInstance().start(context);
    }

    /**
     * 在子线程调用 generate；回调也在该子线程上执行。
     */
    public void getFingerPrint(Context context, final FingerCallBack callBack) {
        // Each call starts its own thread, so several concurrent calls each wait in generate
        // without blocking one another or the caller.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String fingerPrint;
                try {
                    fingerPrint = FingerPrintManager.getInstance().generate(TIMEOUT);
                } catch (Exception e) {
                    // If e.getMessage() is null, the callback gets an exception with no message.
                    callBack.onFailed(new FingerprintException(e.getMessage()));
                    return;
                }
                // Null and "" both count as failure, so onSuccess never receives an empty
                // fingerprint.
                if (fingerPrint == null || fingerPrint.isEmpty()) {
                    callBack.onFailed(new FingerprintException("fingerprint is empty"));
                } else {
                    // Device info is read after generate returns, taken from the manager at that
                    // moment.
                    callBack.onSuccess(new FingerPrintData(fingerPrint,
                            FingerPrintManager.getInstance().getDeviceInfo()));
                }
            }
        }).start();
    }
}
