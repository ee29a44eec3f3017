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

public class SimulatorRecognition {

    /**
     * 内置特征
     */
    static String getBoard() {
        String result = stripSeparators(Build.BOARD);
        return result;
    }

    protected static String getBootloader() {
        String result = stripSeparators(Build.BOOTLOADER);
        return result;
    }

    protected static String getBrand() {
        String result = stripSeparators(Build.BRAND);
        return result;
    }

    protected static String getAbi() {
        String result;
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

    protected static String getDevice() {
        String result = Build.DEVICE;
        return result;
    }

    protected static String getDisplay() {
        String result = stripSeparators(Build.DISPLAY);
        return result;
    }

    protected static String getBuildFingerprint() {
        String result = stripSeparators(Build.FINGERPRINT);
        return result;
    }

    protected static String getHardware() {
        String result = stripSeparators(Build.HARDWARE);
        return result;
    }

    protected static String getHost() {
        String result = stripSeparators(Build.HOST);
        return result;
    }

    protected static String getBuildId() {
        String result = stripSeparators(Build.ID);
        return result;
    }

    protected static String getManufacturer() {
        String result = stripSeparators(Build.MANUFACTURER);
        return result;
    }

    protected static String getModel() {
        String result = stripSeparators(Build.MODEL);
        return result;
    }

    protected static String getProduct() {
        String result = stripSeparators(Build.PRODUCT);
        return result;
    }

    protected static String getRadio() {
        String result;
        if (Build.VERSION.SDK_INT >= 14) {
            String radioVersion = Build.getRadioVersion();
            result = radioVersion == null ? "" : stripSeparators(radioVersion);
        } else {
            result = stripSeparators(Build.RADIO);
        }
        return result;
    }

    protected static String getSerial() {
        String result = stripSeparators(Build.SERIAL);
        return result;
    }

    protected static String getTags() {
        String result = stripSeparators(Build.TAGS);
        return result;
    }

    protected static long getBuildTime() {
        long result = Build.TIME;
        return result;
    }

    protected static String getBuildType() {
        String result = stripSeparators(Build.TYPE);
        return result;
    }

    protected static String getUser() {
        String result = stripSeparators(Build.USER);
        return result;
    }

    protected static String getNetworkCountry(Context context) {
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
            if (context != null) {
                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                if (connectivityManager == null) {
                    return "";
                } else {
                    NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();

                    if (activeNetInfo != null && activeNetInfo.isConnected()) {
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

    protected static String getNetworkOperator2(Context context) {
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
            if (simState == TelephonyManager.SIM_STATE_READY) {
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

    protected static String getIoPorts() {
        String result = readProcFile("/proc/ioports");
        return result;
    }

    protected static String getMisc() {
        String result = readProcFile("/proc/misc");
        return result;
    }

    protected static String getDmaLatency() {
        String result = readProcFile("/sys/devices/virtual/misc/cpu_dma_latency/uevent");
        return result;
    }

    protected static String getTcpSyncookies() {
        String result = readProcFile("/proc/sys/net/ipv4/tcp_syncookies");
        return result;
    }

    protected static String getPpp() {
        String result = readProcFile("/sys/devices/virtual/ppp");
        return result;
    }

    protected static String getSwitch() {
        String result = readProcFile("/sys/devices/virtual/switch");
        return result;
    }

    protected static String getUidStat() {
        String result = readProcFile("/proc/uid_stat");
        return result;
    }

    protected static String getAdb() {
        String result = readProcFile("/sys/devices/virtual/misc/android_adb");
        return result;
    }

    protected static String getAlarmParameters() {
        String result = readProcFile("/sys/module/alarm/parameters");
        return result;
    }

    protected static String getCpuFreq() {
        String result = readProcFile("/sys/devices/system/cpu/cpu0/cpufreq");
        return result;
    }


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

    private static String stripSeparators(String info) {
        info = info.replace("=", "");
        info = info.replace("&", "");
        return info;
    }
}
