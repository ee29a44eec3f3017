/*
 * Receives exactly one of these two calls for each FRMS.getFingerPrint request, on the worker
 * thread that ran it.
 */
package com.ralvetec.client.fp.android.fingerprint;

import com.ralvetec.client.fp.android.controller.FingerPrintData;
import com.ralvetec.client.fp.android.entity.FingerprintException;

/**
 * 获取设备指纹的回调：成功给出指纹和设备信息，失败给出原因。
 */
public interface FingerCallBack {
    void onSuccess(FingerPrintData fingerPrintData);

    void onFailed(FingerprintException e);
}
