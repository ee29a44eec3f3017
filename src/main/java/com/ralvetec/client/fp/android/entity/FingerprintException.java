/*
 * A checked exception that carries only a message and no cause.
 */
package com.ralvetec.client.fp.android.entity;

/**
 * 获取设备指纹失败，message 为失败原因。
 */
public class FingerprintException extends Exception {
    public FingerprintException(String message) {
        super(message);
    }
}
