/*
 * Exposes three calls to JS under the name MoxieSDKBridge: starting a data-collection screen,
 * reading the install sub channel, and reading the device fingerprint. startMoxieSDK stores its
 * callback. excute then turns the JS map into an MxParam, puts it in a Bundle under "param", and
 * starts MainActivity for a result with request code 0. The listener built in the constructor
 * passes results on to onActivityResult, which parses the JSON "result" extra and answers the
 * stored callback once. Each pending callback has its own field and is cleared after use, so a
 * second answer is dropped.
 */
package com.pelviren.bridge;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.meituan.android.walle.WalleChannelReader;
import com.ralvetec.client.MainActivity;
import com.ralvetec.client.fp.android.controller.FingerPrintData;
import com.ralvetec.client.fp.android.entity.FingerprintException;
import com.ralvetec.client.fp.android.fingerprint.FRMS;
import com.ralvetec.client.fp.android.fingerprint.FingerCallBack;
import com.ralvetec.client.model.MxParam;
import com.pelviren.utils.MXLog;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class MoxieSDKBridge extends ReactContextBaseJavaModule {
	private final static String REACTCLASSNAME = "MoxieSDKBridge";
	private static final String TAG = "MoxieSDKBridge";
	private ReactContext mReactContext;
	
	/**
	 * Pending callback of startMoxieSDK, answered and cleared by onActivityResult. A later
	 * startMoxieSDK call replaces it, even before the first one is answered.
	 */
	private Callback gStartMoxieSDKCallback = null;

	/**
	 * Pending callback of getFingerprint. It is only read and cleared through invokeCallback.
	 */
	private Callback mCallback;

	private Callback channelCallback;
	
	private MoxieSDKActivityEventListener mActivityEventListener;

	public MoxieSDKBridge(ReactApplicationContext reactContext) {
		super(reactContext);
		//初始化FRMS
        FRMS.getInstance().init(reactContext.getBaseContext());
		this.mReactContext = reactContext;
		// The listener is given a callback that forwards request code, result code and Intent
		// unchanged to this module's onActivityResult.
		mActivityEventListener = new MoxieSDKActivityEventListener(reactContext, new ActivityResultInterface() {
			public void callback(int requestCode, int resultCode, Intent data) {
				onActivityResult(requestCode, resultCode, data);
			}
		});
	}

	@Override
	public String getName() {
		return REACTCLASSNAME;
	}

	
	@ReactMethod
	public void startMoxieSDK(ReadableMap jsonDic, Callback callback) {
		try {
			gStartMoxieSDKCallback = callback;
			excute(jsonDic);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    @ReactMethod
    public void getSubChannel(Callback callback) {
        channelCallback = callback;
        String channel = WalleChannelReader.getChannel(mReactContext.getApplicationContext());
        if (channel != null) {
            channelCallback.invoke(channel);
        } else {
            channelCallback.invoke("unknown_android");
        }
        channelCallback = null;
    }

	@ReactMethod
	public void getFingerprint(final Callback callback) {
		try {
			mCallback = callback;
			 //FRMS提供的获取设备指纹的统一方法
	        FRMS.getInstance().getFingerPrint(mReactContext.getApplicationContext(), new FingerCallBack() {
	            @Override
	            public void onSuccess(FingerPrintData fingerPrintData) {
	            	WritableMap resultMapData = Arguments.createMap();
	                final String fingerprint = fingerPrintData.getFingerPrint();//string类型的指纹信息
	                Map<String, String> sourceMap = fingerPrintData.getSourceMap();//map集合类型的指纹信息
	                
	                MXLog.i("DeviceInfo", "sourceMap:" + sourceMap.toString());
	                
	                Set<String> sourceKeys = sourceMap.keySet();
	                for(String key:sourceKeys){
	                	// Only this key is renamed on the way to JS, to "nBasestaion"; every other
	                	// source key is copied as it is.
	                	if("nbasestaion".equals(key)){
	                		resultMapData.putString("nBasestaion", sourceMap.get(key));
	                	}else
	                	{
	                		resultMapData.putString(key, sourceMap.get(key));
	                	}
	                }
	                
	                // These two keys are written after the loop, so they overwrite any source
	                // entry of the same name.
	                resultMapData.putString("fingerPrint",fingerprint);
	                resultMapData.putString("platform","android");
	           	 	invokeCallback(1, resultMapData);
	            }

	            @Override
	            public void onFailed(FingerprintException e) {
	                MXLog.i("onFailed", e.getMessage());
	                // Failure answers (0, null), so JS tells the outcomes apart by the first
	                // argument.
	                invokeCallback(0, null);
	            }
	        });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Answers the pending fingerprint callback with args and clears it, so any further answer is
	 * dropped until getFingerprint stores a new callback.
	 */
	private void invokeCallback(Object...args) {
		if (mCallback != null) {
			mCallback.invoke(args);
			mCallback = null;
		}
	}
	
	/**
	 * Any exception on the way is caught and printed, such as one from reading the map or from a
	 * null current activity. In that case no screen starts and gStartMoxieSDKCallback is left
	 * unanswered.
	 */
	public void excute(ReadableMap jsonDic) {
		try {
			MXLog.e(TAG, "startMoxieSDK excute taskType=" + jsonDic.getString("taskType"));
			Bundle bundle = new Bundle();
			MxParam mxParam = new MxParam();
			mxParam.setUserId(jsonDic.getString("userid"));
			mxParam.setApiKey(jsonDic.getString("apikey"));
			mxParam.setCacheDisable("YES");
			
			// Two short names are widened before the lower-casing below: "shixin" becomes
			// "shixincourt" and "zhixing" becomes "zhixingcourt". The match is case-sensitive, so
			// "Shixin" skips it and ends up as "shixin".
			String taskType = jsonDic.getString("taskType");
			if(jsonDic.getString("taskType").equals("shixin"))
			{
				taskType = "shixincourt";
			}else if(jsonDic.getString("taskType").equals("zhixing"))
			{
				taskType = "zhixingcourt";
			}
			
			mxParam.setFunction(taskType.toLowerCase());

			HashMap<String, String> extendParams = new HashMap<String, String>();
			// Only the key's presence is checked, so quitOnLoginDone set to false still puts
			// "YES".
			if (jsonDic.hasKey("quitOnLoginDone")) {
				extendParams.put("quit_login_done",
						"YES");
			}
			
			if(jsonDic.hasKey("carrier_name")){
				extendParams.put("carrier_name", jsonDic.getString("carrier_name"));
			}
			
			if(jsonDic.hasKey("carrier_phone")){
				extendParams.put("carrier_phone", jsonDic.getString("carrier_phone"));
			}
			
			if(jsonDic.hasKey("carrier_idcard")){
				extendParams.put("carrier_idcard", jsonDic.getString("carrier_idcard"));
			}

            if(jsonDic.hasKey("navbarBackgroundColor")) {
                mxParam.setBannerBgColor(jsonDic.getString("navbarBackgroundColor"));
            }

            if(jsonDic.hasKey("navbarTitleColor")) {
                mxParam.setBannerTxtColor(jsonDic.getString("navbarTitleColor"));
            }

            if(jsonDic.hasKey("themeColor")) {
                mxParam.setThemeColor(jsonDic.getString("themeColor"));
            }

            if(jsonDic.hasKey("navbarBackgroundColor")) {
                mxParam.setBannerBgColor(jsonDic.getString("navbarBackgroundColor"));
            }

            
            if(jsonDic.hasKey("loginVersion")) {
                mxParam.setLoginVersion(jsonDic.getString("loginVersion"));
            }

            // setLoginType is called only for exactly "CREDITCARD" or "DEBITCARD", while
            // setItemType below takes whatever loginType holds.
            if (jsonDic.hasKey("loginCustom")) {
                if (jsonDic.getMap("loginCustom") != null && jsonDic.getMap("loginCustom").hasKey("loginType")) {
                    String loginType = jsonDic.getMap("loginCustom").getString("loginType");
                    if ("CREDITCARD".equals(loginType)) {
                        mxParam.setLoginType("CREDITCARD");
                    }
                    if ("DEBITCARD".equals(loginType)) {
                        mxParam.setLoginType("DEBITCARD");
                    }
                }
                
                ReadableMap loginCustom = jsonDic.getMap("loginCustom");
                if(loginCustom != null && loginCustom.hasKey("loginCode")){
                    mxParam.setItemCode(loginCustom.getString("loginCode"));
                }
                
                if(loginCustom != null && loginCustom.hasKey("loginType")){
                    mxParam.setItemType(loginCustom.getString("loginType"));
                }
            }
			
			mxParam.setExtendParams(extendParams);

			// The MxParam travels in the Bundle under "param", and the screen is started for a
			// result with request code 0.
			bundle.putParcelable("param", mxParam);
			Intent intent = new Intent(getCurrentActivity(), MainActivity.class);
			intent.putExtras(bundle);
			getCurrentActivity().startActivityForResult(intent, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads the JSON string in the "result" extra; an empty result returns early and keeps the
	 * callback pending. A null Intent or a missing JSON key throws, is caught and printed, and
	 * also leaves it pending.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			Bundle bundle = data.getExtras();
			String result = bundle.getString("result");
			MXLog.e(TAG, "startMoxieSDK onActivityResult result="+result);
			if (TextUtils.isEmpty(result)){
				return;
			}
			
			JSONObject jobj = new JSONObject(result);
 			int code = jobj.getInt("code");
			// The task type is lower-cased, and "onlinebank" in any case maps to "bank":
			// "OnlineBank" gives "bank", "EMAIL" gives "email".
			String taskType = jobj.getString("taskType").toLowerCase();						
			if(jobj.getString("taskType").toLowerCase().equalsIgnoreCase("onlinebank")){
				taskType = "bank";
			}
			
			String taskId = jobj.getString("taskId");
			String message = jobj.getString("message");
			String account = jobj.getString("account");
			
			
			WritableMap params = Arguments.createMap();
			params.putInt("code",code);
			params.putString("taskType",taskType);
			params.putString("taskId",taskId);
			params.putString("message",message);
			params.putString("account",account);
			
			// One-shot: the field is cleared after use, so a later result with no new
			// startMoxieSDK call is only logged.
			if(gStartMoxieSDKCallback != null ){
				gStartMoxieSDKCallback.invoke(params);
				gStartMoxieSDKCallback = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
