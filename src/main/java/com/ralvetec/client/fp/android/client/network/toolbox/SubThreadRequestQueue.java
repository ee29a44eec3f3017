/*
 * Builds a RequestQueue whose requests run on a dedicated pool of threads named dfp-request.
 */
package com.ralvetec.client.fp.android.client.network.toolbox;

import android.content.Context;

import com.ralvetec.client.fp.volley.RequestQueue;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * 子线程请求队列：请求在工作线程发送，响应也在该线程回调，从不经过主线程，
 * 所以主线程可以阻塞等待结果（requestBlocking）。
 */
public class SubThreadRequestQueue {
    public static RequestQueue newRequestQueue(Context context) {
        // A cached pool starts a new thread whenever none is idle, so concurrent requests never
        // queue behind each other, and idle threads are released after a while.
        return new RequestQueue(Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, "dfp-request");
                // Daemon threads do not keep the process alive while a request is still running.
                thread.setDaemon(true);
                return thread;
            }
        }));
    }
}
