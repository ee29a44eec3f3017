package com.ralvetec.client.fp.android.utilities;

/**
 * 全局设置
 */
public class Constants {
    /**
     * 客户号，由 FingerPrintManager.loadConfig 从 meta-data CUST_ID 读取。
     */
    public static String custId;
    /**
     * 本轮失败重试已失败的次数（NetworkClient 计数，reset 清零）。
     */
    public static int failCount = 0;
    /**
     * 签名摘要算法，随请求作为 algID 发送。
     */
    public static final String platformAlg = "SHA-256";
}
