/*
 * Pairs the headers and the body of one send. Both are stored as given and never changed here, and
 * null is accepted for either.
 */
package com.ralvetec.client.fp.android.obj.transfer;

import java.util.Map;

/**
 * 一次发送的请求头和请求体。
 */
public class DFPSender {
    private final Map<String, String> headers;
    private final String body;

    public DFPSender(Map<String, String> headers, String body) {
        this.headers = headers;
        this.body = body;
    }

    /**
     * 请求头
     */
    public Map<String, String> getParams() {
        return headers;
    }

    /**
     * 请求体
     */
    public String getData() {
        return body;
    }
}
