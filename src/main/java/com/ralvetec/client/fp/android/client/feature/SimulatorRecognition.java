/*
 * Collects device properties as strings: Build fields, telephony and connectivity state, and the
 * contents of several /proc and /sys paths. Most string results pass through stripSeparators,
 * which removes '=' and '&'. The telephony getters catch any Exception and return an empty string,
 * so a missing permission or an absent service yields ''. readProcFile separates a missing path
 * (notExist), a path that is not a regular file (isContent) and a read error (''). getDevice and
 * getBuildTime return raw Build values without stripping.
 */
package com.ralvetec.client.fp.android.client.feature;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.ralvetec.client.fp.android.utilities.BSLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

/**
 * All getters are static and keep no state, so each call reads its system source again.
 */
public class SimulatorRecognition {

    /**
     * 内置特征
     */
    static String getBoard() {
        return stripSeparators(Build.BOARD);
    }

    protected static String getBootloader() {
        return stripSeparators(Build.BOOTLOADER);
    }

    protected static String getBrand() {
        return stripSeparators(Build.BRAND);
    }

    protected static String getAbi() {
        String result;
        // On API 21 and above, every SUPPORTED_ABIS entry is concatenated with no delimiter, e.g.
        // arm64-v8a and armeabi-v7a give arm64-v8aarmeabi-v7a; older versions concatenate CPU_ABI
        // and CPU_ABI2 the same way.
        if (Build.VERSION.SDK_INT >= 21) {
            String abi = "";
            String[] abis = Build.SUPPORTED_ABIS;
            for (int i = 0; i < abis.length; i++) {
                abi = abi + abis[i];
            }
            result = stripSeparators(abi);
        } else {
            result = stripSeparators(Build.CPU_ABI + Build.CPU_ABI2);
        }
        return result;
    }

    /**
     * Unlike its neighbours, DEVICE is returned without removing '=' or '&'.
     */
    protected static String getDevice() {
        return Build.DEVICE;
    }

    protected static String getDisplay() {
        return stripSeparators(Build.DISPLAY);
    }

    protected static String getBuildFingerprint() {
        return stripSeparators(Build.FINGERPRINT);
    }

    protected static String getHardware() {
        return stripSeparators(Build.HARDWARE);
    }

    protected static String getHost() {
        return stripSeparators(Build.HOST);
    }

    protected static String getBuildId() {
        return stripSeparators(Build.ID);
    }

    protected static String getManufacturer() {
        return stripSeparators(Build.MANUFACTURER);
    }

    protected static String getModel() {
        return stripSeparators(Build.MODEL);
    }

    protected static String getProduct() {
        return stripSeparators(Build.PRODUCT);
    }

    protected static String getRadio() {
        String result;
        // getRadioVersion can return null, which is mapped to '' here because stripSeparators
        // would throw on null.
        if (Build.VERSION.SDK_INT >= 14) {
            String radioVersion = Build.getRadioVersion();
            result = radioVersion == null ? "" : stripSeparators(radioVersion);
        } else {
            result = stripSeparators(Build.RADIO);
        }
        return result;
    }

    protected static String getSerial() {
        return stripSeparators(Build.SERIAL);
    }

    protected static String getTags() {
        return stripSeparators(Build.TAGS);
    }

    /**
     * Build.TIME is the build timestamp in epoch milliseconds and is returned as a number, not a
     * string.
     */
    protected static long getBuildTime() {
        return Build.TIME;
    }

    protected static String getBuildType() {
        return stripSeparators(Build.TYPE);
    }

    protected static String getUser() {
        return stripSeparators(Build.USER);
    }

    protected static String getNetworkCountry(Context context) {
        // A null TelephonyManager or a SecurityException from the call is swallowed by the catch,
        // leaving this empty default.
        String result = "";
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String networkCountry = manager.getNetworkCountryIso();
            if (networkCountry != null && !networkCountry.equals("")) {
                result = stripSeparators(networkCountry);
            } else {
                result = "";
            }
        } catch (Exception ex) {
            // 忽略异常，返回空字符串
        }
        return result;
    }

    protected static String getNetworkType(Context context) {
        try {
            // A null context, a null ConnectivityManager or no connected active network all yield
            // ''; only a connected network gets a label.
            if (context != null) {
                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                if (connectivityManager == null) {
                    return "";
                } else {
                    NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();

                    if (activeNetInfo != null && activeNetInfo.isConnected()) {
                        // Any connected type other than TYPE_WIFI, such as Ethernet, is labelled
                        // Mobile Network.
                        if (activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                            return "WiFi";
                        }
                        return "Mobile Network";
                    }
                }
            }
        } catch (java.lang.Throwable e) {
            BSLog.e("NetworkType Collect Error");
        }
        return "";
    }

    protected static String getNetworkOperator(Context context) {
        String result = "";
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String networkOperator = manager.getNetworkOperator();
            if (networkOperator != null && !networkOperator.equals("")) {
                result = stripSeparators(networkOperator);
            } else {
                result = "";
            }
        } catch (Exception ex) {
            // 忽略异常，返回空字符串
        }
        return result;
    }

    protected static String getPhoneType(Context context) {
        String result = "";
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);


            int simState = manager.getSimState();
            // The phone type is reported only when the SIM state is READY; any other SIM state
            // returns the empty default.
            if (simState == TelephonyManager.SIM_STATE_READY) {
                // getPhoneType returns an int constant, so this string is its decimal form, e.g. 1
                // for PHONE_TYPE_GSM.
                String phoneType = "" + manager.getPhoneType();
                if (!phoneType.equals("")) {
                    return stripSeparators(phoneType);
                }
            } else {
                return result;
            }
        } catch (Exception ex) {
            // 忽略异常，返回空字符串
        }
        return result;
    }

    protected static String getSimCountry(Context context) {
        String result = "";
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String simCountry = manager.getSimCountryIso();
            if (simCountry != null && !simCountry.equals("")) {
                result = stripSeparators(simCountry);
            } else {
                result = "";
            }
        } catch (Exception ex) {
            // 忽略异常，返回空字符串
        }
        return result;
    }

    protected static String getSimSerial(Context context) {
        String result = "";
        try {
            // Where the caller lacks permission for this identifier, the resulting
            // SecurityException is caught and '' is returned.
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String simSerialNumbe = manager.getSimSerialNumber();
            if (simSerialNumbe != null && !simSerialNumbe.equals("")) {
                result = stripSeparators(simSerialNumbe);
            } else {
                result = "";
            }
        } catch (Exception ex) {
            // 忽略异常，返回空字符串
        }
        return result;
    }

    protected static String getVoiceMail(Context context) {
        String result = "";
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String voiceMailNumber = manager.getVoiceMailNumber();
            if (voiceMailNumber != null && !voiceMailNumber.equals("")) {
                result = stripSeparators(voiceMailNumber);
            } else {
                result = "";
            }
        } catch (Exception ex) {
            // 忽略异常，返回空字符串
        }
        return result;
    }

    /**
     * Each path probe delegates to readProcFile, so its result is the stripped file text or one of
     * that method's marker strings.
     */
    protected static String getIoPorts() {
        return readProcFile("/proc/ioports");
    }

    protected static String getMisc() {
        return readProcFile("/proc/misc");
    }

    protected static String getDmaLatency() {
        return readProcFile("/sys/devices/virtual/misc/cpu_dma_latency/uevent");
    }

    protected static String getTcpSyncookies() {
        return readProcFile("/proc/sys/net/ipv4/tcp_syncookies");
    }

    /**
     * When a path like this is a directory, readProcFile returns isContent, so only its presence
     * or absence is reflected, not its contents.
     */
    protected static String getPpp() {
        return readProcFile("/sys/devices/virtual/ppp");
    }

    protected static String getSwitch() {
        return readProcFile("/sys/devices/virtual/switch");
    }

    protected static String getUidStat() {
        return readProcFile("/proc/uid_stat");
    }

    protected static String getAdb() {
        return readProcFile("/sys/devices/virtual/misc/android_adb");
    }

    protected static String getAlarmParameters() {
        return readProcFile("/sys/module/alarm/parameters");
    }

    protected static String getCpuFreq() {
        return readProcFile("/sys/devices/system/cpu/cpu0/cpufreq");
    }


    /**
     * Returns notExist for a missing path, isContent for anything that is not a regular file, the
     * joined and stripped text on success, and '' on a read error. Lines are concatenated without
     * newlines, e.g. a file holding 0 and 1 on separate lines reads as 01.
     */
    private static String readProcFile(String filePath) {
        File file = new File(filePath);
        if (!file.exists()) {
            return "notExist";
        } else if (!file.isFile()) {
            return "isContent";
        }
        StringBuilder stringBuilder = new StringBuilder("");
        try {
            BufferedReader reader = new BufferedReader(new FileReader(file));
            String line = "";
            while ((line = reader.readLine()) != null) {
                stringBuilder.append(line);
            }
            reader.close();
            return stripSeparators(stringBuilder.toString());
        } catch (FileNotFoundException exp) {
            BSLog.i(exp.getMessage());
        } catch (IOException exp) {
            BSLog.i(exp.getMessage());
        }
        return "";
    }

    /**
     * Removes every '=' and '&', e.g. a=b&c becomes abc; a null argument throws
     * NullPointerException, so callers must pass non-null values.
     */
    private static String stripSeparators(String info) {
        info = info.replace("=", "");
        info = info.replace("&", "");
        return info;
    }
}
