/*
 * Reads the three answer fields from a JSON object without throwing when any of them is missing.
 */
package com.ralvetec.client.fp.android.obj;

import org.json.JSONObject;

/**
 * 指纹响应：dfp 指纹，exp 过期时间（毫秒），udid 设备标识。
 */
public class DFPResponse {
    private String dfp;
    private long exp;
    private String udid;

    /**
     * 缺少的字段：dfp、udid 为 null，exp 为 -1。
     */
    public static DFPResponse parse(JSONObject json) {
        DFPResponse response = new DFPResponse();
        // A non-string value under the key is returned as its text rather than rejected.
        response.dfp = json.optString("dfp", null);
        // A value that cannot be read as a number also gives -1, so -1 cannot be told apart from a
        // missing field.
        response.exp = json.optLong("exp", -1L);
        response.udid = json.optString("udid", null);
        return response;
    }

    public String getDfp() {
        return dfp;
    }

    public long getExp() {
        return exp;
    }

    public String getUdid() {
        return udid;
    }
}
