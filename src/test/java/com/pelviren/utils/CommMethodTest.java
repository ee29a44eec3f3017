/*
 * Checks CommMethod's device and format helpers against Robolectric's shadow telephony,
 * connectivity and display. The telephony getters return "" when a value is missing or the
 * read-phone-state permission is denied. compareVersion compares dot-separated parts as numbers;
 * provider type follows the IMSI prefix and network type the active network. Dip conversion rounds
 * to the nearest pixel. Each test sets the shadow state first, then calls the helper.
 */
package com.pelviren.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.pelviren.RunningApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowTelephonyManager;

@RunWith(RobolectricTestRunner.class)
public class CommMethodTest {

    /**
     * Gives access to the shadow whose device id, subscriber id, line number and permission flag
     * the tests set.
     */
    private static ShadowTelephonyManager telephony(Context app) {
        return shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE));
    }

    @Test
    public void helpersOnTheRunningAppGiveWhatTheirCommentsSay() throws Exception {
        RunningApp.start();
        Application app = RuntimeEnvironment.getApplication();

        // No value on the device: "" rather than null.
        assertEquals("", CommMethod.getSysIMEI(app));
        assertEquals("", CommMethod.getSysIMSI(app));
        assertEquals("", CommMethod.getSysPhone(app));
        assertEquals("", CommMethod.getCidAndLac(app));
        // Values there but the permission missing: "" as well.
        ShadowTelephonyManager tm = telephony(app);
        // With the permission not yet revoked the IMEI comes back as set; revoking it then turns
        // all three getters to "".
        tm.setDeviceId("865000000000001");
        tm.setSubscriberId("460001234567890");
        tm.setLine1Number("13800000000");
        assertEquals("865000000000001", CommMethod.getSysIMEI(app));
        tm.setReadPhoneStatePermission(false);
        assertEquals("", CommMethod.getSysIMEI(app));
        assertEquals("", CommMethod.getSysIMSI(app));
        assertEquals("", CommMethod.getSysPhone(app));

        // launchBrowser must start an ACTION_VIEW intent carrying the URL unchanged as its data;
        // the shadow application records it.
        CommMethod.launchBrowser(app, "https://example.com/help?a=1");
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("https://example.com/help?a=1", started.getDataString());

        // Taken from the app's package info in this build.
        assertEquals("1.0.0", CommMethod.getVersionName(app));
    }

    @Test
    public void compareVersionComparesEachPartAsANumber() {
        // Parts compare as numbers: "1.10.0" against "1.9.5" is 10 > 9, so true, while a plain
        // string compare would rank "1.9" higher.
        assertTrue(CommMethod.compareVersion("1.10.0", "1.9.5"));
        assertTrue(CommMethod.compareVersion("2.0.0", "1.99.99"));
        assertTrue(CommMethod.compareVersion("1.2.10", "1.2.9"));
        assertFalse(CommMethod.compareVersion("1.9.5", "1.10.0"));
        // Equal versions are not newer.
        assertFalse(CommMethod.compareVersion("1.2.3", "1.2.3"));
        // In both checked cases where the part counts differ the result is false, even though 3 >
        // 2 in the second part here.
        assertFalse(CommMethod.compareVersion("1.3", "1.2.3"));
        assertFalse(CommMethod.compareVersion("1.2.3.4", "1.2.3"));
        assertFalse(CommMethod.compareVersion("", "1.2.3"));
    }

    @Test
    public void providerTypeFollowsTheImsiPrefix() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowTelephonyManager tm = telephony(app);
        // The first five digits pick the type: 46000, 46002 and 46007 give 1, 46001 gives 2, 46003
        // and 46005 give 3, and any other prefix or an empty IMSI gives 0.
        String[] imsi = {"460001", "460021", "460071", "460011", "460031", "460051", "310260", ""};
        int[] type = {1, 1, 1, 2, 3, 3, 0, 0};
        for (int i = 0; i < imsi.length; i++) {
            tm.setSubscriberId(imsi[i]);
            // The IMSI is the assert message, so a failure names its case.
            assertEquals(imsi[i], type[i], CommMethod.getProviderType(app));
        }
    }

    @Test
    public void networkTypeFollowsTheActiveNetwork() {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network, or one that is not connected, gives "-".
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals("-", CommMethod.getNetworkType(app));
        shadowOf(cm).setActiveNetworkInfo(net(ConnectivityManager.TYPE_MOBILE,
                TelephonyManager.NETWORK_TYPE_LTE, false));
        assertEquals("-", CommMethod.getNetworkType(app));

        // Wi-Fi gives "WIFI"; mobile subtypes go by generation, EDGE 2G, HSPAP 3G, LTE 4G, while
        // NR and other transports such as Ethernet give "?".
        int[][] cases = {
                {ConnectivityManager.TYPE_WIFI, 0},
                {ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_EDGE},
                {ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_HSPAP},
                {ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE},
                {ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_NR},
                {ConnectivityManager.TYPE_ETHERNET, 0}};
        String[] expected = {"WIFI", "2G", "3G", "4G", "?", "?"};
        for (int i = 0; i < cases.length; i++) {
            shadowOf(cm).setActiveNetworkInfo(net(cases[i][0], cases[i][1], true));
            assertEquals(expected[i], CommMethod.getNetworkType(app));
        }
    }

    /**
     * The connected flag sets both the detailed state and isConnected, so one boolean covers both
     * checks.
     */
    private static NetworkInfo net(int type, int subtype, boolean connected) {
        return ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED
                : NetworkInfo.DetailedState.DISCONNECTED, type, subtype, true, connected);
    }

    @Test
    public void isEmptyCountsWhiteSpaceAsEmpty() {
        // Null, empty and whitespace-only strings are empty; text with spaces around it is not.
        assertTrue(CommMethod.isEmpty(null));
        assertTrue(CommMethod.isEmpty(""));
        assertTrue(CommMethod.isEmpty(" \t\n "));
        assertFalse(CommMethod.isEmpty(" a "));
    }

    @Test
    public void dipToPixelsRoundsToTheNearestPixel() {
        // hdpi is density 1.5: 5 dip is 7.5, rounded to 8; 2 dip is 3; 0 stays 0.
        RuntimeEnvironment.setQualifiers("hdpi");
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(8, CommMethod.convertDipToPixels(app, 5));
        assertEquals(3, CommMethod.convertDipToPixels(app, 2));
        assertEquals(0, CommMethod.convertDipToPixels(app, 0));
        // With a null context the value comes back unscaled.
        assertEquals(5, CommMethod.convertDipToPixels(null, 5));
    }
}
