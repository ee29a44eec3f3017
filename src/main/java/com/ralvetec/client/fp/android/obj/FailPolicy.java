/*
 * Holds a retry count and a wait time in seconds. The constructor and the two reset methods are
 * the only writers, and all of them write the defaults.
 */
package com.ralvetec.client.fp.android.obj;

/**
 * 失败策略：一轮失败重试的次数，以及该轮失败后不再请求的等待时间（秒）。
 * new FailPolicy() 为默认策略：重试 3 次，等待 60 秒。
 */
public class FailPolicy {
    private static final int DEFAULT_RETRY_COUNT = 3;
    private static final int DEFAULT_TIMEOUT = 60;

    private int retryCount;
    private int timeout;

    public FailPolicy() {
        this.retryCount = DEFAULT_RETRY_COUNT;
        this.timeout = DEFAULT_TIMEOUT;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public int getTimeout() {
        return timeout;
    }

    public void resetRetryCount() {
        this.retryCount = DEFAULT_RETRY_COUNT;
    }

    public void resetTimeout() {
        this.timeout = DEFAULT_TIMEOUT;
    }
}
