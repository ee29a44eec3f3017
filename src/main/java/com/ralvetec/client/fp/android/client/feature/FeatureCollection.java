/*
 * Gathers device properties into a flat string map for the fingerprint request. The values come
 * from build and file readings through SimulatorRecognition, from telephony readings that need the
 * context, and from the serving cell, the customer id and a timestamp. Each call builds a fresh
 * map, so two calls differ at least in the timestamp. Values are stored as the sources return
 * them, so a source that returns null leaves a null value under its key.
 */
package com.ralvetec.client.fp.android.client.feature;

import android.content.Context;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;

import com.ralvetec.client.fp.android.utilities.Constants;

import java.util.HashMap;
import java.util.Map;

/**
 * 设备特征收集：每项特征一个 key。
 */
public class FeatureCollection {
    private final Context context;

    public FeatureCollection(Context context) {
        this.context = context;
    }

    public Map<String, String> collect() {
        // Key order in a HashMap is unspecified, so anything that serializes or signs this map has
        // to impose its own order.
        Map<String, String> map = new HashMap<String, String>();
        map.put("board", SimulatorRecognition.getBoard());
        map.put("bootloader", SimulatorRecognition.getBootloader());
        map.put("brand", SimulatorRecognition.getBrand());
        map.put("abi", SimulatorRecognition.getAbi());
        map.put("device", SimulatorRecognition.getDevice());
        map.put("display", SimulatorRecognition.getDisplay());
        map.put("buildFingerprint", SimulatorRecognition.getBuildFingerprint());
        map.put("hardware", SimulatorRecognition.getHardware());
        map.put("host", SimulatorRecognition.getHost());
        map.put("buildId", SimulatorRecognition.getBuildId());
        map.put("manufacturer", SimulatorRecognition.getManufacturer());
        map.put("model", SimulatorRecognition.getModel());
        map.put("product", SimulatorRecognition.getProduct());
        map.put("radio", SimulatorRecognition.getRadio());
        map.put("serial", SimulatorRecognition.getSerial());
        map.put("tags", SimulatorRecognition.getTags());
        // String.valueOf turns the numeric build time into text so that the map holds only
        // strings.
        map.put("buildTime", String.valueOf(SimulatorRecognition.getBuildTime()));
        map.put("buildType", SimulatorRecognition.getBuildType());
        map.put("user", SimulatorRecognition.getUser());
        // From here down to voiceMail, the readings go through the context given to the
        // constructor.
        map.put("networkCountry", SimulatorRecognition.getNetworkCountry(context));
        map.put("networkType", SimulatorRecognition.getNetworkType(context));
        map.put("networkOperator", SimulatorRecognition.getNetworkOperator(context));
        map.put("phoneType", SimulatorRecognition.getPhoneType(context));
        map.put("simCountry", SimulatorRecognition.getSimCountry(context));
        map.put("simSerial", SimulatorRecognition.getSimSerial(context));
        map.put("voiceMail", SimulatorRecognition.getVoiceMail(context));
        map.put("ioPorts", SimulatorRecognition.getIoPorts());
        map.put("misc", SimulatorRecognition.getMisc());
        map.put("dmaLatency", SimulatorRecognition.getDmaLatency());
        map.put("tcpSyncookies", SimulatorRecognition.getTcpSyncookies());
        map.put("ppp", SimulatorRecognition.getPpp());
        map.put("switch", SimulatorRecognition.getSwitch());
        map.put("uidStat", SimulatorRecognition.getUidStat());
        map.put("adb", SimulatorRecognition.getAdb());
        map.put("alarmParameters", SimulatorRecognition.getAlarmParameters());
        map.put("cpuFreq", SimulatorRecognition.getCpuFreq());
        // The key keeps this exact spelling, and renaming it changes the field name carried in the
        // map.
        map.put("nbasestaion", getBaseStation());
        // This is a static field with no initializer, so it is null until something assigns it
        // before collect runs.
        map.put("custId", Constants.custId);
        // buildQuery 在签名时去掉 timestamp
        map.put("timestamp", String.valueOf(System.currentTimeMillis()));
        return map;
    }

    /**
     * 当前服务小区："小区号,区域号"（GSM 为 cid,lac；CDMA 为 baseStationId,networkId），没有时为空字符串。
     */
    private String getBaseStation() {
        // Starts empty, so a missing location, an unknown cell type or any failure all yield "".
        String result = "";
        try {
            // A null service or a SecurityException from getCellLocation without location
            // permission lands in the catch below and keeps the empty result.
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // A null location matches neither instanceof check, so the result stays empty.
            CellLocation location = manager.getCellLocation();
            if (location instanceof GsmCellLocation) {
                GsmCellLocation gsm = (GsmCellLocation) location;
                // For example, cid 12345 and lac 678 give "12345,678".
                result = gsm.getCid() + "," + gsm.getLac();
            } else if (location instanceof CdmaCellLocation) {
                CdmaCellLocation cdma = (CdmaCellLocation) location;
                // For example, base station 42 and network 7 give "42,7".
                result = cdma.getBaseStationId() + "," + cdma.getNetworkId();
            }
        } catch (Exception ex) {
            // 忽略异常，返回空字符串
        }
        return result;
    }
}
