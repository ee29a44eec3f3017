/*
 * Implementations return one entry whose key and value are read together as one pair.
 */
package com.ralvetec.client.fp.android.obj.transfer;

import java.util.Map;

/**
 * 请求转码：给出替换用的请求头（key）和请求体（value），为 null 的部分保持默认。
 */
public interface Transcode {
    Map.Entry<Map<String, String>, String> toEntry();
}
