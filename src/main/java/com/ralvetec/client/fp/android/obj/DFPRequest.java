/*
 * A mutable holder filled through the setters and then flattened by toMap into the three body
 * fields.
 */
package com.ralvetec.client.fp.android.obj;

import java.util.HashMap;
import java.util.Map;

/**
 * 指纹请求：算法名、设备信息串和签名。
 */
public class DFPRequest {
    private String algID;
    private String data;
    private String hashCode;

    public void setAlgID(String algID) {
        this.algID = algID;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setHashCode(String hashCode) {
        this.hashCode = hashCode;
    }

    /**
     * 请求体 JSON 的字段。
     */
    public static Map<String, String> toMap(DFPRequest request) {
        Map<String, String> map = new HashMap<String, String>();
        // Unset fields go in as null values, which HashMap accepts, so the caller must set all
        // three before sending.
        map.put("algID", request.algID);
        map.put("data", request.data);
        map.put("hashCode", request.hashCode);
        return map;
    }
}
