/*
 * Exposes ID-card scanning and face-liveness checks to React Native JavaScript. Each ReactMethod
 * stores the JavaScript callback, launches an SDK activity with request code 100 or 101, and
 * returns. The result comes back through the listener registered in the constructor to
 * onActivityResult, which dispatches on the request code. Handlers build a map with code 1 and a
 * result map on success, or code 0 and errorMsg on failure, and invokeCallback delivers it once.
 * The scanned side stays in mSide between the start call and the result, and a new start call
 * replaces any callback still waiting.
 */
package com.pelviren.bridge;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.welvarex.liveness.ui.LivenessActivity;
import com.welvarex.liveness.util.LFReturnResult;
import com.pelviren.R;
import com.pelviren.utils.Base64;
import com.pelviren.utils.LFCommonUtils;
import com.pelviren.utils.LFSpUtils;
import com.sensetime.idcard.IDCard;
import com.sensetime.idcard.IDCardActivity;
import com.sensetime.idcard.IDCardRecognizer;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class WelvaRexBridge extends ReactContextBaseJavaModule {
    public final static String TAG = "WelvaRexBridge";
    /**
     * Pending JavaScript callback; non-null only between a start call and its answer, since
     * invokeCallback clears it.
     */
    private Callback mWelvaRexCallback = null;
    /**
     * Request codes that tell the ID-card scan result (100) from the liveness result (101) in
     * onActivityResult.
     */
    public static final int LINK_FACE_REQ = 100;
    public static final int LIVENESS_REQ = 101;

    /**
     * name and idNumber are only ever reset to null in this class.
     */
    private String name;
    private String idNumber;
    /**
     * Side asked for by the last startIDCardSide call, 0 front or 1 back; read again when the scan
     * result arrives to choose the parser.
     */
    private int mSide;

    public WelvaRexBridge(ReactApplicationContext reactContext) {
        // Registers the result listener and stores the random-sequence flag as true on every
        // construction. getActionSequence therefore takes the random branch unless the stored flag
        // is changed afterwards.
        super(reactContext);
        // 统一监听activity result
        new MoxieSDKActivityEventListener(reactContext, new ActivityResultInterface() {
            @Override
            public void callback(int requestCode, int resultCode, Intent data) {
                onActivityResult(requestCode, resultCode, data);
            }
        });
        //是否使用随机动作序列的开关 true：随机序列 false：根据已有配置的动作序列 （LFSpUtils.saveActionSequence）
        LFSpUtils.saveUseRandomSequence(reactContext, true);

    }

    @Override
    public String getName() {
        return TAG;
    }

    /**
     *
     * @param json json: side: 0:身份证正面 1:身份证反面
     */
    @ReactMethod
    public void startIDCardSide(ReadableMap json, Callback callback) {
        // Stored before validation so every error path below can answer through invokeCallback. A
        // null map launches nothing and answers nothing, leaving the callback pending.
        this.mWelvaRexCallback = callback;
        if (json != null) {
            try {
                // getInt throws when side is missing or not a number, and that is answered as code
                // 0 with the exception message.
                mSide = json.getInt("side");
                execute();
            } catch (Exception e) {
                e.printStackTrace();
                WritableMap response = Arguments.createMap();
                response.putInt("code", 0);
                response.putString("errorMsg", e.getMessage());
                invokeCallback(response);
            }
        }
    }

    /**
     * 启动SDK
     */
    public void execute() {
        // With no current activity nothing is launched and the callback stays pending without an
        // answer.
        Activity activity = getCurrentActivity();
        if (activity != null) {
            // 开启扫描界面
            Intent scanIntent = new Intent(activity, IDCardActivity.class);
            // 设置用户定制图片
            scanIntent.putExtra("com.sensetime.card.backDrawable",
                    R.drawable.scan_back);
            // 设置识别模式
            if (mSide == 0) {
                scanIntent.putExtra("com.sensetime.idcard.recognizeMode",
                        IDCardRecognizer.Mode.FRONT);
                // Only front mode sets the face flag.
                scanIntent.putExtra("com.sensetime.idcard.face", true);
                scanIntent.putExtra("com.sensetime.card.scanTips", "请将身份证正面放入扫描框内");
            } else if (mSide == 1) {
                scanIntent.putExtra("com.sensetime.idcard.recognizeMode",
                        IDCardRecognizer.Mode.BACK);
                scanIntent.putExtra("com.sensetime.card.scanTips", "请将身份证反面放入扫描框内");
            } else {
                // Any side other than 0 or 1 is answered at once and no scan starts, so mSide is 0
                // or 1 whenever a scan result arrives.
                WritableMap response = Arguments.createMap();
                response.putInt("code", 0);
                response.putString("errorMsg", "调用传参未知：0为正面，1为背面。而传入参数为 " + mSide);
                invokeCallback(response);
                return;
            }
            scanIntent.putExtra("com.sensetime.card.rectifiedImage", true);
            //设置扫描界面方向为竖屏
            scanIntent.putExtra("com.sensetime.card.orientation", 1);
            // 是否返回图像，将返回矫正的身份证图像，如果为false，可以提升识别速度
            scanIntent.putExtra("com.sensetime.card.rectifiedImage", true);
            // The result returns through onActivityResult with request code 100.
            activity.startActivityForResult(scanIntent, LINK_FACE_REQ);
        }
    }

    /**
     * 接收身份证正面数据
     */
    public void receiveFront(Intent data) {
        // Builds code 1 with a result map holding the Base64 rectified front image and the text
        // fields of the IDCard parcel.
        WritableMap response = Arguments.createMap();
        WritableMap result = Arguments.createMap();

        IDCard idcard = data.getParcelableExtra("com.sensetime.card.scanResult");
        byte[] cardFrotnImage = data.getByteArrayExtra("com.sensetime.card.rectifiedImage");

        result.putString("imgOriginCroped", Base64.encode(cardFrotnImage));
        result.putString("strName", idcard.getStrName());
        result.putString("strSex", idcard.getStrSex());
        result.putString("strNation", idcard.getStrNation());
        result.putString("strYear", idcard.getStrYear());
        result.putString("strMonth", idcard.getStrMonth());
        result.putString("strDay", idcard.getStrDay());
        result.putString("strAddress", idcard.getStrAddress());
        result.putString("strID", idcard.getStrID());

        response.putInt("code", 1);
        response.putMap("result", result);
        invokeCallback(response);
    }

    /**
     * 接收身份证背面数据
     */
    public void receiveBack(Intent data) {

        // Same shape as receiveFront, but for the back the result holds only issuing authority and
        // validity besides the image.
        WritableMap response = Arguments.createMap();
        WritableMap result = Arguments.createMap();

        IDCard idcard = data.getParcelableExtra("com.sensetime.card.scanResult");
        byte[] cardbacImage = data.getByteArrayExtra("com.sensetime.card.rectifiedImage");

        result.putString("imgOriginCroped", Base64.encode(cardbacImage));
        result.putString("strAuthority", idcard.getStrAuthority());
        result.putString("strValidity", idcard.getStrValidity());

        response.putInt("code", 1);
        response.putMap("result", result);
        invokeCallback(response);
    }

    @ReactMethod
    public void startLiveness(Callback callback) {
        this.mWelvaRexCallback = callback;
        startLiveness();
    }

    /**
     * Launches the liveness activity with request code 101, asking for multi-image output, the
     * chosen action sequence, sound prompts and normal difficulty. key_detect_image_result asks
     * for the image result that handlerLiveness reads. With no activity, or if launching throws,
     * only name and idNumber are cleared and the callback stays pending.
     */
    private void startLiveness() {
        Activity activity = getCurrentActivity();
        if (activity != null) {
            try {
                Bundle bundle = new Bundle();
                bundle.putString("outType", "multiImg");
                bundle.putString("com.welvarex.liveness.motionSequence", getActionSequence());
                //设置是否语音提示
                bundle.putBoolean("soundNotice", true);
                //设置活体检测难度
                bundle.putString("complexity", "normal");
                Intent intent = new Intent();
                intent.putExtras(bundle);
                intent.setClass(activity, LivenessActivity.class);
                intent.putExtras(bundle);
                intent.putExtra("key_detect_image_result", true);
                activity.startActivityForResult(intent, LIVENESS_REQ);
            } catch (Exception e) {
                e.printStackTrace();
                name = null;
                idNumber = null;
            }
        } else {
            name = null;
            idNumber = null;
        }
    }

    /**
     * 获取动作序列
     */
    private String getActionSequence() {
        // The stored flag picks a random order or the stored sequence; an empty stored sequence
        // falls back to the default order BLINK, MOUTH, NOD, YAW.
        boolean isRandomSequence = LFSpUtils.getUseRandomSequence(getCurrentActivity());
        String sequenceStr;
        if (isRandomSequence) {
            sequenceStr = getRandomSequence();
        } else {
            sequenceStr = LFSpUtils.getActionSequence(getCurrentActivity());
            if (TextUtils.isEmpty(sequenceStr)) {
                sequenceStr = LFCommonUtils.getActionSequence(getDefaultSequenceList());
            }
        }
        Log.i(TAG, "getActionSequence***" + sequenceStr);
        return sequenceStr;
    }

    /**
     * 生成随机动作序列
     */
    private String getRandomSequence() {
        // Draws positions 0 to 3 and skips repeats until all four actions are collected, so the
        // result is a random order of the four. Example: draws 2, 0, 2, 3, 1 give NOD, BLINK, YAW,
        // MOUTH, with the second 2 skipped.
        Random random = new Random();
        List<String> actionList = new ArrayList<>();
        while (true) {
            int position = random.nextInt(4);
            String action = getActionByPosition(position);
            if (!actionList.contains(action)) {
                actionList.add(action);
            }
            if (actionList.size() >= 4) {
                break;
            }
        }
        return LFCommonUtils.getActionSequence(actionList);
    }

    /**
     * Maps 0 to 3 onto the four action names; any other position gives an empty string, which
     * nextInt(4) never produces.
     */
    private String getActionByPosition(int position) {
        String action = "";
        switch (position) {
            case 0:
                action = "BLINK";
                break;
            case 1:
                action = "MOUTH";
                break;
            case 2:
                action = "NOD";
                break;
            case 3:
                action = "YAW";
                break;
        }
        return action;
    }

    private List<String> getDefaultSequenceList() {
        List<String> sequenceDataList = new ArrayList<>();
        sequenceDataList.add("BLINK");//眨眼
        sequenceDataList.add("MOUTH");//嘴部
        sequenceDataList.add("NOD");//点头
        sequenceDataList.add("YAW");//摇头
        return sequenceDataList;
    }

    /**
     * Receives results of every activity started in the React context; request codes other than
     * 100 and 101 fall through unanswered.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case LINK_FACE_REQ:
                handlerWelvaRex(resultCode, data);
                break;
            case LIVENESS_REQ:
                handlerLiveness(resultCode, data);
                break;
        }
    }

    /**
     * Scan result codes are 0 cancelled, 1 success parsed by side, 2 camera unavailable, 3
     * initialisation failure and 4 verification failure. Each failure is answered as code 0 with a
     * message. Any other code, such as Activity.RESULT_OK (-1), sends no answer.
     */
    private void handlerWelvaRex(int resultCode, Intent data) {
        WritableMap response;
        switch (resultCode) {
            case 0:
                response = Arguments.createMap();
                response.putInt("code", 0);
                response.putString("errorMsg", "验证取消");
                invokeCallback(response);
                break;
            case 1:
                if (mSide == 0) {
                    receiveFront(data);
                } else if (mSide == 1) {
                    receiveBack(data);
                }
                break;
            case 2:
                response = Arguments.createMap();
                response.putInt("code", 0);
                response.putString("errorMsg", "相机不可用");
                invokeCallback(response);
                break;
            case 3:
                response = Arguments.createMap();
                response.putInt("code", 0);
                response.putString("errorMsg", "初始化失败");
                invokeCallback(response);
                break;
            case 4:
                response = Arguments.createMap();
                response.putInt("code", 0);
                response.putString("errorMsg", "验证失败");
                invokeCallback(response);
                break;
        }
    }

    private void handlerLiveness(int resultCode, Intent data) {
        switch (resultCode) {
            // On success the encrypted result file is read on an io thread and the response is
            // built on the main thread.
            case Activity.RESULT_OK:
                Log.d(TAG, "去校验");
                Observable.create(new ObservableOnSubscribe<byte[]>() {
                    @Override
                    public void subscribe(@io.reactivex.annotations.NonNull ObservableEmitter<byte[]> e) throws Exception {
                        // 从文件读取加密信息
                        File file = new File(LivenessActivity.EXTRA_RESULT_PATH + File.separator + "livenessResult");
                        // A missing file throws, which reaches onError and is answered as code 0
                        // with that message.
                        if (!file.exists()) {
                            throw new Exception("认证文件不存在");
                        }
                        FileInputStream fis = new FileInputStream(file);
                        // The buffer is sized to the file length and filled by a single read; the
                        // logged count is compared with that length.
                        byte fileByte[] = new byte[(int) file.length()];
                        int count = fis.read(fileByte);
                        Log.d(TAG, "length: " + count + " ====> " + (count == file.length()));
                        fis.close();
                        e.onNext(fileByte);
                        e.onComplete();
                    }
                }).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<byte[]>() {
                            byte fileByte[];

                            @Override
                            public void onSubscribe(@io.reactivex.annotations.NonNull Disposable d) {

                            }

                            @Override
                            public void onNext(@io.reactivex.annotations.NonNull byte[] bytes) {
                                // onNext only keeps the bytes; the answer is sent from onComplete,
                                // which runs after the single onNext.
                                fileByte = bytes;
                            }

                            @Override
                            public void onError(@io.reactivex.annotations.NonNull Throwable e) {
                                WritableMap response = Arguments.createMap();
                                response.putInt("code", 0);
                                response.putString("errorMsg", e.getMessage());
                                invokeCallback(response);
                            }

                            @Override
                            public void onComplete() {
                                WritableMap response = Arguments.createMap();
                                WritableMap result = Arguments.createMap();

                                // Joins the file bytes with the first captured image from the
                                // liveness result in the returned Intent, both Base64-encoded.
                                LFReturnResult returnResult = (LFReturnResult) data.getSerializableExtra("key_detect_image_result");
                                byte[] image = returnResult.getImageResults()[0].image;

                                result.putString("encryTarData", Base64.encode(fileByte));
                                result.putString("faceImage", Base64.encode(image));

                                response.putInt("code", 1);
                                response.putMap("result", result);
                                invokeCallback(response);
                            }
                        });
                break;
            // Cancellation clears name and idNumber and answers code 0; other result codes send
            // nothing.
            case Activity.RESULT_CANCELED:
                name = null;
                idNumber = null;
                WritableMap response = Arguments.createMap();
                response.putInt("code", 0);
                response.putString("errorMsg", "认证失败");
                invokeCallback(response);
                break;
        }
    }

    /**
     * Clearing after invoking limits each JavaScript callback to one call, as React Native allows.
     * Results arriving with no pending callback are dropped.
     */
    public void invokeCallback(WritableMap response) {
        if (this.mWelvaRexCallback != null) {
            this.mWelvaRexCallback.invoke(response);
            this.mWelvaRexCallback = null;
        }
    }
}
