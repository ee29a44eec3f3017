/*
 * Static helpers that read device, network and app details, show centred toasts, convert dip to
 * pixels, store strings in preferences and compare version strings. Every reader that takes a
 * Context catches any exception and falls back to a default: "" for most, 0 for getVersionCode,
 * "?" for getNetworkType and null for getLocation. Most pass platform values through
 * getUnnullString so that a null becomes "". getProviderType builds on getSysIMSI. Both preference
 * accessors use the file named by SHARED_PREFERENCES_NAME.
 */
package com.pelviren.utils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.widget.Toast;

import java.text.DecimalFormat;

/**
 * @category 公共方法
 */
public class CommMethod {
    /**
     * Both preference accessors read and write this file, so renaming it leaves previously stored
     * values behind in the old file.
     */
    private static String SHARED_PREFERENCES_NAME = "Knowme";
    /**
     * "#0.00" always prints two decimals and at least one integer digit, e.g. 3.5 gives "3.50" and
     * 0.125 gives "0.12" under the default half-even rounding.
     */
    public static DecimalFormat mDFormat = new DecimalFormat("#0.00");

    /**
     * 判定字符串是否为null或只含空白
     */
    public static boolean isEmpty(String str){
        // trim() strips leading and trailing characters up to U+0020, so "   " counts as empty.
        return str == null || str.trim().length() == 0;
    }

    /**
     * 获取手机的IMEI码
     *
     * @param context
     *            上下文
     */
    public static String getSysIMEI(Context context) {
        String m_szImeiCode = "";
        if (context == null)
            return m_szImeiCode;
        try {
            TelephonyManager tm = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            // A SecurityException from a missing phone-state permission, or any other failure, is
            // swallowed and leaves "". getSysIMSI and getSysPhone follow the same pattern.
            m_szImeiCode = getUnnullString(tm.getDeviceId());
        } catch (Exception e) {
        }
        return m_szImeiCode;
    }

    /**
     * 获取手机的IMSI码
     *
     * @param context
     *            上下文
     */
    public static String getSysIMSI(Context context) {
        String imsi = "";
        if (context == null)
            return imsi;
        try {
            TelephonyManager tm = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            imsi = getUnnullString(tm.getSubscriberId());
        } catch (Exception e) {
        }
        return imsi;
    }

    /**
     * 获取手机phone号码
     *
     * @param context
     *            上下文
     */
    public static String getSysPhone(Context context) {
        String phone = "";
        if (context == null)
            return phone;
        try {
            TelephonyManager tm = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            phone = getUnnullString(tm.getLine1Number());
        } catch (Exception e) {
        }
        return phone;
    }

    /**
     * 获取手机Cid及Lac
     *
     * @param context
     *            上下文
     */
    public static String getCidAndLac(Context context) {
        String cid_lac = "";
        if (context == null)
            return cid_lac;
        try {
            TelephonyManager tm = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);

            // The cast assumes a GSM cell location. A CDMA location throws ClassCastException,
            // which is caught and leaves "".
            GsmCellLocation gcl = (GsmCellLocation) tm.getCellLocation();
            if (gcl != null) {
                int cid = gcl.getCid();
                int lac = gcl.getLac();
                // Joined with a comma, e.g. cid 12345 and lac 678 give "12345,678".
                cid_lac = String.valueOf(cid) + "," + String.valueOf(lac);
            }
        } catch (Exception e) {
        }
        return cid_lac;
    }

    /**
     * 获取系统型号
     */
    public static String getSysModel() {
        return getUnnullString(android.os.Build.MODEL);
    }

    /**
     * 获取系统版本
     */
    public static String getOsVersion() {
        return getUnnullString(android.os.Build.VERSION.RELEASE);
    }

    /**
     * 获取AndroidId
     *
     * @param context
     *            上下文
     */
    public static String getAndroidId(Context context) {
        String androidId = "";
        try {
            if (context == null)
                return androidId;
            // Unlike the telephony readers, this result is not passed through getUnnullString, so
            // a null from Settings is returned unchanged.
            androidId = Settings.Secure.getString(
                    context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
        }
        return androidId;
    }

    /**
     * @category 获得运营商类型
     * @return 运营商类型 0=其他，1=移动，2=联通，3=电信
     */
    public static int getProviderType(Context context) {
        // An empty IMSI (no context, no permission or no SIM) matches no prefix and yields 0. Each
        // test uses startsWith on the first five digits, so an IMSI beginning "46002" returns 1
        // regardless of the rest.
        String IMSI = getSysIMSI(context);
        if (IMSI.startsWith("46000") || IMSI.startsWith("46002")
                || IMSI.startsWith("46004") || IMSI.startsWith("46007") || IMSI.startsWith("46008")) {
            return 1;
        } else if (IMSI.startsWith("46001") || IMSI.startsWith("46006") || IMSI.startsWith("46009")) {
            return 2;
        } else if (IMSI.startsWith("46003") || IMSI.startsWith("46005") || IMSI.startsWith("46011")) {
            return 3;
        }
        return 0;
    }

    /**
     * 用浏览器打开url
     *
     * @param context
     *            上下文
     */
    public static void launchBrowser(Context context, String url) {
        // FLAG_ACTIVITY_NEW_TASK lets this start from a non-activity Context such as the
        // application. A null URL or an intent no app can handle throws; the exception is printed
        // and nothing opens.
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        try {
            intent.setData(Uri.parse(url));
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取手机当前的版本号
     *
     * @param context
     *            上下文
     * @return 版本号vs_int
     */
    public static int getVersionCode(Context context) {
        // Stays 0 if the package lookup throws, including for a null context.
        int vs_int = 0;
        try {
            PackageInfo packInfo = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
            vs_int = packInfo.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return vs_int;
    }

    /**
     * 获取手机当前的版本号名称
     *
     * @param context
     *            上下文
     * @return 版本号vs_str
     */
    public static String getVersionName(Context context) {
        String vs_str = "";
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            // "" remains only when the lookup throws. A package with no versionName returns null
            // here.
            vs_str = pInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return vs_str;
    }

    /**
     * 得到用户所使用网络类型
     *
     * @param context
     */
    public static String getNetworkType(Context context) {
        // Returns "-" when no network is connected and "WIFI" for Wi-Fi. Known mobile subtypes get
        // "2G", "3G" or "4G". Unknown mobile subtypes, other network types such as Ethernet, and
        // any exception give "?".
        try {
            ConnectivityManager cm = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo ni = cm.getActiveNetworkInfo();
            if (ni == null || !ni.isConnected())
                return "-";

            if (ni.getType() == ConnectivityManager.TYPE_WIFI)
                return "WIFI";
            if (ni.getType() == ConnectivityManager.TYPE_MOBILE) {
                // Subtypes are grouped by generation. Any subtype not listed, including newer
                // ones, falls to "?".
                switch (ni.getSubtype()) {
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                        return "2G";
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:

                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:

                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                        return "3G";
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        return "4G";
                    default:
                        return "?";
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "?";
    }

    /**
     * 得到手机本地的mac地址
     *
     * @param context
     *            上下文
     */
    public static String getMacAddr(Context context) {
        String macAddress = "";

        if (context == null)
            return macAddress;

        try {
            WifiManager wifiMan = (WifiManager) context
                    .getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInf = wifiMan.getConnectionInfo();
            if (wifiInf != null)
                macAddress = wifiInf.getMacAddress();
            // Normalises both a null WifiInfo and a null address to "".
            macAddress = getUnnullString(macAddress);
        } catch (Exception e) {
        }

        return macAddress;
    }

    public static String getBSSID(Context context) {
        String netMac = "";
        try {
            WifiManager mWifi = (WifiManager) context
                    .getSystemService(Context.WIFI_SERVICE);
            // With Wi-Fi disabled the BSSID is not read and the result is "".
            if(mWifi.isWifiEnabled()) {
                WifiInfo wifiInfo = mWifi.getConnectionInfo();
                if(wifiInfo != null)
                    netMac = wifiInfo.getBSSID();
            }
            netMac = getUnnullString(netMac);
        } catch (Exception e) {
        }
        return netMac;
    }

    public static Location getLocation(Context context) {

        Location location = null;
        try {
            LocationManager locationManager = (LocationManager) context
                    .getSystemService(Context.LOCATION_SERVICE);
            // Prefers the last GPS fix and falls back to the network provider's. No new fix is
            // requested. null therefore means neither provider has a cached location or the call
            // threw, e.g. without location permission.
            location = locationManager
                    .getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (location == null)
                location = locationManager
                        .getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

        } catch (Exception e) {
        }

        return location;
    }

    /**
     * @category 显示屏幕中部Toast
     */
    public static void showCenterToast(Context context, String message) {
        Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * @category 显示屏幕中部Toast
     */
    public static void showCenterToast(Context context, String message,
                                       int duration) {
        Toast toast = Toast.makeText(context, message, duration);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public static void showCenterToast(Context context, int stringId) {
        // stringId is a string resource id that Toast.makeText resolves. All three overloads
        // centre the toast with zero offset.
        Toast toast = Toast.makeText(context, stringId, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public static int convertDipToPixels(Context context, int dip) {
        // A null context skips scaling and returns dip as pixels. Otherwise adding 0.5 before the
        // int cast rounds to nearest: 3 dip at density 1.5 gives 4.5 + 0.5 = 5 px.
        if (context != null) {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            return (int) (dip * dm.density + 0.5f);
        } else
            return dip;
    }

    public static String getUnnullString(String origin) {
        if (origin == null) {
            return "";
        }
        return origin;
    }

    public static String getSharedPreferValue(Context context, String key,
                                              String defaultValue) {
        // Private-mode preferences. defaultValue comes back when the key is absent.
        SharedPreferences preferences = context.getSharedPreferences(
                SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);
        return preferences.getString(key, defaultValue);
    }

    private static void setSharedPreferValue(Context context, String key,
                                             String value) {
        SharedPreferences preferences = context.getSharedPreferences(
                SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);
        // commit() writes synchronously, so the caller blocks until the file is written; its
        // boolean result is ignored.
        preferences.edit().putString(key, value).commit();
    }

    /**
     * True only when last_version is strictly newer than cur_version, comparing major, then minor,
     * then patch as integers. An empty input, or anything other than exactly three parts on either
     * side, gives false. Example: "1.10.0" against "1.9.5" is true because 10 > 9 numerically,
     * while "1.2" against "1.0.0" is false. Each part must parse as an int, or Integer.parseInt
     * throws NumberFormatException.
     */
    public static boolean compareVersion(String last_version, String cur_version) {
        boolean res = false;
        if (TextUtils.isEmpty(last_version) || TextUtils.isEmpty(cur_version)) {
            return res;
        }

        // The dot is escaped because split takes a regular expression.
        String last_verion_list[] = last_version.split("\\.");

        String cur_verion_list[] = cur_version.split("\\.");

        if (last_verion_list.length == 3 && cur_verion_list.length == 3) {
            if ((Integer.parseInt(last_verion_list[0]) > Integer
                    .parseInt(cur_verion_list[0]))
                    || (Integer.parseInt(last_verion_list[0]) == Integer
                    .parseInt(cur_verion_list[0]) && Integer
                    .parseInt(last_verion_list[1]) > Integer
                    .parseInt(cur_verion_list[1]))
                    || (Integer.parseInt(last_verion_list[0]) == Integer
                    .parseInt(cur_verion_list[0])
                    && Integer.parseInt(last_verion_list[1]) == Integer
                    .parseInt(cur_verion_list[1]) && Integer
                    .parseInt(last_verion_list[2]) > Integer
                    .parseInt(cur_verion_list[2]))) {
                res = true;
            }
        }

        return res;
    }
}
