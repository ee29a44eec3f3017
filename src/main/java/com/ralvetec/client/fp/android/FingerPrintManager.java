/*
 * Process-wide singleton that configures a fingerprint generator and hands out its results. Static
 * setters push a fail policy and the service URI into the NetworkClientSpec singleton. start keeps
 * the application context, copies a customer id from manifest meta-data into Constants, logs any
 * missing permissions and, on API 11 and later, runs a FeatureTask on a cached thread pool.
 * generate and getDeviceInfo delegate to GeneratorManager and return an empty string or null until
 * start has stored a context. shutdown stops the generator, cancels network requests, cancels the
 * task and shuts the pool down.
 */
package com.ralvetec.client.fp.android;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Looper;

import com.ralvetec.client.fp.android.client.feature.execute.FeatureTask;
import com.ralvetec.client.fp.android.client.manager.GeneratorManager;
import com.ralvetec.client.fp.android.client.network.NetworkClientSpec;
import com.ralvetec.client.fp.android.obj.FailPolicy;
import com.ralvetec.client.fp.android.obj.ex.InternalException;
import com.ralvetec.client.fp.android.obj.ex.InvalidStateException;
import com.ralvetec.client.fp.android.obj.ex.TimeoutException;
import com.ralvetec.client.fp.android.utilities.BSLog;
import com.ralvetec.client.fp.android.utilities.Constants;

import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FingerPrintManager {
	// 成员变量
	private Context context;
	/**
	 * Both stay null before start and when start runs below API 11, which is why shutdown checks
	 * each for null.
	 */
	private FeatureTask featureTask;
	private ExecutorService executor;

	/**
	 * The holder class is loaded on the first call, so the instance is built lazily and only once
	 * by class initialization.
	 */
	public static FingerPrintManager getInstance() {
		return SingletonHolder.instance;
	}

	private static class SingletonHolder {
		public static final FingerPrintManager instance = new FingerPrintManager();
	}

	/**
	 * Installs a new default FailPolicy on each call; being static, it can run before start.
	 */
	public static void setFailPolicy() {
		BSLog.i("setFailPolicy");
		NetworkClientSpec.getInstance().setFailPolicy(new FailPolicy());
	}

	/*************** host and port config ********************/
	/**
	 * @brief set http service uri
	 * @param uri
	 *            - the provided URI is formatted as scheme://host:port
	 */
	public static void setUrl(String uri) {
		BSLog.i("setURL");
		NetworkClientSpec.getInstance().setUrl(uri);
	}

	/*************** library lifecycle functions ********************/
	/**
	 * @brief initial SDK
	 * @param context
	 *            - the context, not null
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public final void start(Context context) {
		BSLog.i("startup");

		// Below API 11 the context, config and permission checks still run, but no feature task or
		// executor is created.
		if (Build.VERSION_CODES.HONEYCOMB <= Build.VERSION.SDK_INT) {
			// The application context is kept instead of the caller's, so the long-lived singleton
			// does not hold an activity.
			this.context = context.getApplicationContext();
			loadConfig(this.context);
			verifyPermissions();

			featureTask = new FeatureTask(this.context);
			// Each call to start creates a new pool and task and overwrites both fields.
			executor = Executors.newCachedThreadPool();
			featureTask.executeOnExecutor(executor);
		} else {
			this.context = context.getApplicationContext();
			loadConfig(this.context);
			verifyPermissions();
		}
	}

	// Reads CUST_ID from the application meta-data
	private static void loadConfig(Context context) {
		BSLog.i("loadConfig");
		// Any exception, such as a missing package, is only logged, and Constants.custId keeps
		// whatever value it had before.
		try {
			ApplicationInfo appInfo = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA);
			if (appInfo != null && appInfo.metaData != null
					&& appInfo.metaData.containsKey("CUST_ID")) {
				// The concatenation turns any meta-data type, for example an integer id, into its
				// string form.
				Constants.custId = "" + appInfo.metaData.get("CUST_ID");
				if (Constants.custId == null || "".equals(Constants.custId)) {
					BSLog.e("CustID is null or empty");
				}
			} else {
				BSLog.e("Con not find META_DATA FOR CUST_ID");
			}
		} catch (Exception e) {
			BSLog.e("Get CustID Failed");
		}
	}

	// 权限和出错提醒
	private void verifyPermissions() {
		// Every check only logs and none throws, so start carries on without the permission;
		// INTERNET and the two storage permissions are logged as warnings, the rest as info.
		BSLog.i("verifyPermission");
		PackageManager pkgManager = context.getPackageManager();
		String pkg = context.getPackageName();
		boolean permission;
		// about http
		permission = PackageManager.PERMISSION_GRANTED == pkgManager
				.checkPermission(Manifest.permission.INTERNET, pkg);
		if (!permission) {
			BSLog.w("Lack necessary permission : android.permission.INTERNET");
		}
		permission = PackageManager.PERMISSION_GRANTED == pkgManager
				.checkPermission(Manifest.permission.CHANGE_CONFIGURATION, pkg);
		if (!permission) {
			BSLog.i("Lack permission : android.permission.CHANGE_CONFIGURATION");
		}
		permission = PackageManager.PERMISSION_GRANTED == pkgManager
				.checkPermission(Manifest.permission.ACCESS_NETWORK_STATE, pkg);
		if (!permission) {
			BSLog.i("Lack permission : android.permission.ACCESS_NETWORK_STATE");
		}
		permission = PackageManager.PERMISSION_GRANTED == pkgManager
				.checkPermission(Manifest.permission.ACCESS_WIFI_STATE, pkg);
		if (!permission) {
			BSLog.i("Lack permission : android.permission.ACCESS_WIFI_STATE");
		}
		// about bluetooth
		permission = PackageManager.PERMISSION_GRANTED == pkgManager
				.checkPermission(Manifest.permission.BLUETOOTH, pkg);
		if (!permission) {
			BSLog.i("Lack permission : android.permission.BLUETOOTH");
		}
		permission = PackageManager.PERMISSION_GRANTED == pkgManager
				.checkPermission(Manifest.permission.BLUETOOTH_ADMIN, pkg);
		if (!permission) {
			BSLog.i("Lack permission : android.permission.BLUETOOTH_ADMIN");
		}
		// about telephone
		permission = PackageManager.PERMISSION_GRANTED == pkgManager
				.checkPermission(Manifest.permission.READ_PHONE_STATE, pkg);
		if (!permission) {
			BSLog.i("Lack permission : android.permission.READ_PHONE_STATE");
		}
		// about SDCard
		permission = PackageManager.PERMISSION_GRANTED == pkgManager
				.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, pkg);
		if (!permission) {
			BSLog.w("Lack permission : android.permission.WRITE_EXTERNAL_STORAGE");
		}
		permission = PackageManager.PERMISSION_GRANTED == pkgManager
				.checkPermission(Manifest.permission.READ_EXTERNAL_STORAGE, pkg);
		if (!permission) {
			BSLog.w("Lack permission : android.permission.READ_EXTERNAL_STORAGE");
		}
		//change wifi
		permission = PackageManager.PERMISSION_GRANTED == pkgManager
				.checkPermission(Manifest.permission.CHANGE_WIFI_STATE, pkg);
		if (!permission) {
			BSLog.i("Lack permission : android.permission.CHANGE_WIFI_STATE");
		}
		//read contacts
		permission = PackageManager.PERMISSION_GRANTED == pkgManager
				.checkPermission(Manifest.permission.READ_CONTACTS, pkg);
		if (!permission) {
			BSLog.i("Lack permission : android.permission.READ_CONTACTS");
		}
		permission = PackageManager.PERMISSION_GRANTED == pkgManager
				.checkPermission(Manifest.permission.ACCESS_COARSE_LOCATION, pkg);
		if (!permission) {
			BSLog.i("Lack permission : android.permission.ACCESS_COARSE_LOCATION");
		}
	}

	/**
	 * @brief stop SDK
	 * @note cancels the running feature task and shuts down its executor
	 */
	public final void shutdown() {
		BSLog.i("shutdown");
		// The generator is stopped first, then pending requests are cancelled, then the task and
		// pool; context is not cleared, so generate and getDeviceInfo still delegate afterwards.
		GeneratorManager.getInstance().shutdown();
		NetworkClientSpec.getInstance().cancelRequests();

		if (featureTask != null && !featureTask.isCancelled()) {
			// Passing true asks for the running task to be interrupted, not just skipped.
			featureTask.cancel(true);
		}

		if (executor != null && ! executor.isShutdown()) {
			// shutdown stops new submissions but lets work already submitted finish.
			executor.shutdown();
		}
	}

	/**
	 * @brief request and return fingerprint
	 * @param timeout
	 *            - unit is milliseconds
	 * @return fingerprint, maybe blank or empty string
	 * @note on the ui(main) thread the timeout must be below 10 seconds
	 */
	public final String generate(long timeout) throws TimeoutException, InternalException, InvalidStateException{
		BSLog.i("get start");

		String fp = "";
		// Without start the method logs and returns the empty string rather than throwing.
		if (context == null) {
			BSLog.e("startup is null");
		} else {
			Looper myLooper = Looper.myLooper();
			Looper mainLooper = Looper.getMainLooper();
			// Rejects only a call on the main looper with timeout of 10000 ms or more: 9999
			// passes, 10000 throws. Off the main thread any timeout is accepted, and a thread with
			// no looper gets null from myLooper, so it never matches.
			if (myLooper == mainLooper && timeout >= 10000) {
				throw new InternalException("parameter(timeout) cannot over 10 seconds in main thread");
			}

			fp = GeneratorManager.getInstance().fetchFingerprint(context,
					timeout);
		}
		return fp;
	}

	/**
	 * @return dictionary type of devices information
	 */
	public final Map<String, String> getDeviceInfo() {
		// Returns null, not an empty map, when start has not stored a context.
		Map<String, String> features = null;
		if (context != null) {
			features = GeneratorManager.collectFeatures(context);
		}
		return features;
	}
}
