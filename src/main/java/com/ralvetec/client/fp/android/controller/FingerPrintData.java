/*
 * Pairs the fingerprint string with the map of device values it came from; FRMS builds one on
 * success and hands it to FingerCallBack.onSuccess.
 */
package com.ralvetec.client.fp.android.controller;

import java.util.Map;

/**
 * 设备指纹结果：服务端给出的指纹，以及生成它的设备信息。
 */
public class FingerPrintData {
    private final String fingerPrint;
    private final Map<String, String> sourceMap;

    public FingerPrintData(String fingerPrint, Map<String, String> sourceMap) {
        this.fingerPrint = fingerPrint;
        // The map is stored as given, not copied, so later changes by its owner show through
        // getSourceMap.
        this.sourceMap = sourceMap;
    }

    public String getFingerPrint() {
        return fingerPrint;
    }

    public Map<String, String> getSourceMap() {
        return sourceMap;
    }
}
