/*
 * Returns the device fingerprint string, dfp, from the cache when readCache accepts it; otherwise
 * collectFeatures gathers key-value data and fetchFromNetwork turns it into a signed DFPRequest
 * sent by one of three NetworkClientSpec calls. The timeout argument picks the path: positive runs
 * DFPSubject on the thread pool and waits at most that many milliseconds, zero starts a
 * non-blocking request, and negative waits on a blocking one. Every call first needs
 * ValidateManager.isCacheExpired to report no running failure wait, else InvalidStateException is
 * thrown.
 */
package com.ralvetec.client.fp.android.client.manager;

import android.content.Context;
import android.util.Log;

import com.ralvetec.client.fp.android.client.cache.StorageManagerSpec;
import com.ralvetec.client.fp.android.client.feature.FeatureCollection;
import com.ralvetec.client.fp.android.client.network.NetworkClientSpec;
import com.ralvetec.client.fp.android.obj.DFPRequest;
import com.ralvetec.client.fp.android.obj.ex.InternalException;
import com.ralvetec.client.fp.android.obj.ex.InvalidStateException;
import com.ralvetec.client.fp.android.obj.ex.TimeoutException;
import com.ralvetec.client.fp.android.utilities.BSLog;
import com.ralvetec.client.fp.android.utilities.Constants;
import com.ralvetec.client.fp.android.utilities.DFPUtils;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

/**
 * 流程控制类
 */
public class GeneratorManager {
    /**
     * Task for the positive-timeout path: with skipCache false, as it starts, it returns a usable
     * cached dfp or else blocks in requestWithTimeout, and its result is what FutureTask.get hands
     * back.
     */
    public class DFPSubject implements Callable<String> {
        private Context context;
        private boolean skipCache = false;


        @Override
        public String call() throws Exception {
            if (!skipCache) {
                String local = readCache(context);
                if (local != null && !local.isEmpty()) {
                    return local;
                }
            }

            return fetchFromNetwork(context, MODE_TIMEOUT);
        }

        public DFPSubject(Context context) {
            this.context = context;
        }
    }

    private static final int MODE_TIMEOUT = 0;
    private static final int MODE_ASYNC = 1;
    private static final int MODE_BLOCKING = 2;

    private boolean enabled = true;
    private ExecutorService executor;

    private GeneratorManager() {
        executor = Executors.newCachedThreadPool();
    }

    /**
     * 同步方式获取 dfp 。
     * 超时时间小于 0 时执行 fallback 模式，fallback 模式为 blocking 。
     */
    public final synchronized String fetchFingerprint(Context context, long timeout)
            throws TimeoutException, InternalException, InvalidStateException {
        // The method is synchronized, so a second caller waits until the first returns, which with
        // a negative timeout lasts as long as the network request.
        this.enabled = ValidateManager.isCacheExpired(context);
        if (!enabled) {
            throw new InvalidStateException("dfp sdk is shutdown by failPolicy, pls wait a second");
        }
        String rv = "";
        // timeout > 0 waits at most timeout ms. A timeout, an interrupt, a task failure or an
        // executor already shut down all surface as InternalException, and the task itself is not
        // cancelled.
        if (timeout > 0) {
            FutureTask<String> task = new FutureTask<String>(new DFPSubject(context));
            try {
                executor.execute(task);
                rv = task.get(timeout, TimeUnit.MILLISECONDS);
            } catch (Exception e) {
                throw new InternalException("sdk internal exception from get()");
            }
        } else if (timeout == 0) {
            try {
                // With timeout 0 and no usable cache, requestAsync only queues the request and
                // fetchFromNetwork returns null for that mode, so this call returns null; a valid
                // reply is later passed to StorageManagerSpec.storeResponse.
                rv = readCache(context);
                if (rv == null || rv.isEmpty()) {
                    rv = fetchFromNetwork(context, MODE_ASYNC);
                }
            } catch (Exception e) {
                throw new InternalException("sdk internal exception from get()");
            }
        } else {
            try {
                rv = readCache(context);
                if (rv == null || rv.isEmpty()) {
                    rv = fetchFromNetwork(context, MODE_BLOCKING);
                }
            } catch (Exception e) {
                throw new InternalException("sdk internal exception from get()");
            }

        }
        return rv;
    }

    public final void shutdown() {
        // Only the positive-timeout path uses the executor; zero and negative timeouts keep
        // working after shutdown.
        executor.shutdown();
    }

    /**
     * 收集信息
     */
    public static Map<String, String> collectFeatures(Context context) {
        BSLog.d("collect Feature");
        return new FeatureCollection(context).collect();
    }

    /**
     * The instance is created when getInstance first touches this class, and JVM class
     * initialization makes that happen once even with concurrent callers.
     */
    private static class SingletonHolder {
        public static final GeneratorManager instance = new GeneratorManager();
    }

    public static GeneratorManager getInstance() {
        return SingletonHolder.instance;
    }


    /**
     * Builds key=value pairs joined by & in key order (TreeMap), skipping null or empty values and
     * removing every space from values; with flag false the timestamp key is also skipped.
     * Example: {b:"x y", a:"1", timestamp:"5"} gives "a=1&b=xy&timestamp=5" with true and
     * "a=1&b=xy" with false.
     */
    private static String buildQuery(Map<String, String> params, boolean flag) {
        Map<String, String> sortedMap = new TreeMap<String, String>(params);
        Iterator<Map.Entry<String, String>> iterator = sortedMap.entrySet().iterator();
        StringBuilder query = new StringBuilder();
        if (flag) {
            while (iterator.hasNext()) {
                Map.Entry<String, String> entry = iterator.next();
                if (entry.getValue() != null && !"".equals(entry.getValue())) {
                    query.append(entry.getKey()).append("=")
                            .append(entry.getValue().replace(" ", ""))
                            .append("&");
                }
            }
        } else {
            while (iterator.hasNext()) {
                Map.Entry<String, String> entry = iterator.next();
                if (entry.getValue() != null && (!"".equals(entry.getValue()) && !"timestamp".equals(entry.getKey()))) {
                    query.append(entry.getKey()).append("=")
                            .append(entry.getValue().replace(" ", ""))
                            .append("&");
                }
            }
        }
        // The trailing & is dropped by cutting the last character; if no entry qualifies the
        // builder is empty and substring(0, -1) throws StringIndexOutOfBoundsException.
        Log.d("ddd", query.toString().substring(0, query.length() - 1));
        return query.toString().substring(0, query.length() - 1);
    }

    /**
     * 读取缓存
     */
    public static String readCache(Context context) {
        BSLog.d("getCache");
        String local = StorageManagerSpec.getInstance().getFingerprint(context);
        if (local != null && !"".equals(local)) {
            // The stored value must split on # into exactly four parts: part 0 is the dfp and part
            // 1 a millisecond timestamp that must lie more than 900000 ms past the current time;
            // parts 2 and 3 are not checked here.
            String[] sp = local.split("#");
            if (sp.length == 4) {
                String dfp = sp[0];
                // The && chain stops at the first false, so isSdkVersionValid, which saves the
                // version when it differs, runs only after timestamp and dfp pass; the first such
                // read after a version change returns null and forces a network fetch.
                if (ValidateManager.isTimestampValid(sp[1])
                        && ValidateManager.isDfpNonEmpty(dfp)
                        && ValidateManager.isSdkVersionValid(context)) {
                    BSLog.d("get Value success from Cache");
                    return dfp;
                }
            }
        }
        return null;//没读到，返回null
    }

    /**
     * 发送数据
     * @param mode 0 带超时的阻塞请求，1 非阻塞请求，2 阻塞请求
     */
    private static String fetchFromNetwork(Context context, int mode)
            throws InternalException {
        String dfp = null;
        Map<String, String> rawDataMap = collectFeatures(context);
        if (rawDataMap == null || rawDataMap.isEmpty()) {
            throw new InternalException("unknown get mode");
        }
        BSLog.d("package message");

        DFPRequest dfpRequest = new DFPRequest();
        dfpRequest.setAlgID(Constants.platformAlg);

        // The data field carries the full sorted query, while the hash is taken over the pairs
        // without timestamp and with = and & removed; for the example above the digest input is
        // "a1bxy".
        String query = buildQuery(rawDataMap, true);//data
        dfpRequest.setData(query);//rawDataMap参数转Str

        String sign = DFPUtils.digestEncode(buildQuery(rawDataMap, false).replace("=", "").replace("&", ""));
        dfpRequest.setHashCode(sign);
        switch (mode) {
            case MODE_TIMEOUT:
                dfp = NetworkClientSpec.getInstance().requestWithTimeout(context, dfpRequest);
                break;
            case MODE_ASYNC:
                NetworkClientSpec.getInstance().requestAsync(context, dfpRequest);
                break;
            case MODE_BLOCKING:
                dfp = NetworkClientSpec.getInstance().requestBlocking(context, dfpRequest);
                break;
            default:
                break;
        }
        return dfp;
    }
}
