/*
 * Exposes a React Native module that turns a JS options map into an MxParam, starts MainActivity
 * for a result with it, and later answers the JS callback from the returned Intent. The
 * constructor wires a MoxieSDKActivityEventListener so activity results reach onActivityResult.
 * That method parses a JSON "result" string from the extras into a map and hands it to
 * whenCallback. The callback given to startMoxieSDK waits in a field between the two steps.
 * startMoxieSDK must therefore run before a result arrives for anything to reach JS.
 */
package com.pelviren.bridge.sdk;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.ralvetec.client.MainActivity;
import com.ralvetec.client.model.MxParam;
import com.pelviren.utils.MXLog;

import java.util.HashMap;

import org.json.JSONObject;

public class MoxieSDKBridge extends ReactContextBaseJavaModule {
    private static final String REACTCLASSNAME = "MoxieSDKBridge";
    private static final String TAG = "MoxieSDKBridge";

    private MoxieSDKActivityEventListener mActivityEventListener;

    public MoxieSDKBridge(ReactApplicationContext reactContext) {
        super(reactContext);
        // The anonymous receiver forwards each result to this module's onActivityResult.
        mActivityEventListener = new MoxieSDKActivityEventListener(reactContext, new ActivityResultInterface() {
            @Override
            public void callback(int requestCode, int resultCode, Intent data) {
                onActivityResult(requestCode, resultCode, data);
            }
        });
    }

    @Override
    public String getName() {
        // JS looks the module up under this name.
        return REACTCLASSNAME;
    }

    /**
     * Holds the JS callback from the latest startMoxieSDK call. A later call replaces it, so only
     * the newest caller is answered.
     */
    private Callback gStartMoxieSDKCallback = null;
    @ReactMethod
    public void startMoxieSDK(ReadableMap jsonDic, Callback callback) {
        try {
            // Stored before launching, because the answer comes back later through
            // onActivityResult and not from excute.
            gStartMoxieSDKCallback = callback;
            excute(jsonDic);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @ReactMethod
    public void getFingerprint(Callback callback) {

    }

    /**
     * userid, apikey and taskType are read unconditionally; every other key is read only when
     * present. The finished param travels as a Parcelable under "param" to MainActivity. Any
     * exception is printed and swallowed, for example when there is no current activity. In that
     * case nothing is launched and the JS callback never fires.
     */
    public void excute(ReadableMap jsonDic) {
        try {
            MXLog.e(TAG, "startMoxieSDK excute");
            Bundle bundle = new Bundle();
            MxParam mxParam = new MxParam();
            mxParam.setUserId(jsonDic.getString("userid"));
            mxParam.setApiKey(jsonDic.getString("apikey"));
            String taskType = jsonDic.getString("taskType");
            // Two short names are expanded: "shixin" becomes "shixincourt" and "zhixing" becomes
            // "zhixingcourt". Any other value passes through unchanged before lowercasing, e.g.
            // "Email" becomes "email".
            if (jsonDic.getString("taskType").equals("shixin")) {
                taskType = "shixincourt";
            } else if (jsonDic.getString("taskType").equals("zhixing")) {
                taskType = "zhixingcourt";
            }
            mxParam.setFunction(taskType.toLowerCase()); // 请填写正确的function名称，建议使用小写。

            HashMap<String, String> extendParams = new HashMap<String, String>();
            // 如果想隐藏SDK认证完成后的结束页面 传参 quit_login_done
            if (jsonDic.hasKey("quitOnLoginDone")) {
                // Only the key's presence counts and its value is ignored, so even
                // quitOnLoginDone: false sends "YES".
                extendParams.put("quit_login_done", "YES");
            }
            if (jsonDic.hasKey("carrier_name")) {
                extendParams.put("carrier_name", jsonDic.getString("carrier_name"));
            }
            if (jsonDic.hasKey("carrier_phone")) {
                extendParams.put("carrier_phone", jsonDic.getString("carrier_phone"));
            }
            if (jsonDic.hasKey("carrier_idcard")) {
                extendParams.put("carrier_idcard", jsonDic.getString("carrier_idcard"));
            }
            if (jsonDic.hasKey("navbarBackgroundColor")) {
                mxParam.setBannerBgColor(jsonDic.getString("navbarBackgroundColor"));
            }
            if (jsonDic.hasKey("navbarTitleColor")) {
                mxParam.setBannerTxtColor(jsonDic.getString("navbarTitleColor"));
            }
            // 如果有自定的配置，加入themeColor参数
            if (jsonDic.hasKey("themeColor")) {
                mxParam.setThemeColor(jsonDic.getString("themeColor"));
            }
            if (jsonDic.hasKey("navbarBackgroundColor")) {
                mxParam.setBannerBgColor(jsonDic.getString("navbarBackgroundColor"));
            }
            if (jsonDic.hasKey("loginVersion")) {
                mxParam.setLoginVersion(jsonDic.getString("loginVersion"));
            }

            // loginType sets the item type for any value, but sets the login type only for
            // CREDITCARD or DEBITCARD. loginCode sets the item code.
            if (jsonDic.hasKey("loginCustom")) {
                if (jsonDic.getMap("loginCustom") != null) {
                    if (jsonDic.getMap("loginCustom").hasKey("loginType")) {
                        String loginType = jsonDic.getMap("loginCustom").getString("loginType");
                        if ("CREDITCARD".equals(loginType)) {
                            mxParam.setLoginType("CREDITCARD");
                        }
                        if ("DEBITCARD".equals(loginType)) {
                            mxParam.setLoginType("DEBITCARD");
                        }
                    }
                }
                ReadableMap loginCustom = jsonDic.getMap("loginCustom");
                if (loginCustom != null && loginCustom.hasKey("loginCode")) {
                    mxParam.setItemCode(loginCustom.getString("loginCode"));
                }
                if (loginCustom != null && loginCustom.hasKey("loginType")) {
                    mxParam.setItemType(loginCustom.getString("loginType"));
                }
            }

            // Attached even when empty, i.e. when none of the quit or carrier keys were given.
            mxParam.setExtendParams(extendParams);

            bundle.putParcelable("param", mxParam);

            Intent intent = new Intent(this.getCurrentActivity(), MainActivity.class);
            intent.putExtras(bundle);
            // Started with request code 0. onActivityResult does not check that code.
            this.getCurrentActivity().startActivityForResult(intent, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * requestCode and resultCode are not examined. Any result whose extras hold a non-empty
     * "result" string is parsed. That string must be JSON with code, taskType, taskId, searchId
     * and message, or getInt/getString throws. That exception, like the one from a null Intent or
     * null extras, is swallowed, and JS then gets no answer.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            final Bundle bundle = data.getExtras();
            String result = bundle.getString("result");
            MXLog.e(TAG, "startMoxieSDK onActivityResult result=" + result);
            if (!TextUtils.isEmpty(result)) {
                JSONObject jsonObject = new JSONObject(result);
                int code = jsonObject.getInt("code");
                String ptaskType = jsonObject.getString("taskType").toLowerCase();
                // "onlinebank" in any case is reported as "bank". Other types are only lowercased,
                // e.g. "OnlineBank" becomes "bank" and "Email" becomes "email".
                String taskType = ptaskType.equalsIgnoreCase("onlinebank") ? "bank" : jsonObject.getString("taskType").toLowerCase();
                String taskId = jsonObject.getString("taskId");
                String searchId = jsonObject.getString("searchId");
                String message = jsonObject.getString("message");
                WritableMap map  = Arguments.createMap();
                map.putInt("code" , code);
                map.putString("taskType", taskType);
                map.putString("taskId", taskId);
                map.putString("searchId", searchId);
                map.putString("message", message);
                whenCallback(map);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //mxresult: {code:int, message:String, taskType:String, taskId:String, searchId:string}
    private void whenCallback(WritableMap map) {
        // If startMoxieSDK was never called, the field is null and the result is dropped without
        // notice.
        if (gStartMoxieSDKCallback != null) {
            gStartMoxieSDKCallback.invoke(map);
        }
    }
}
