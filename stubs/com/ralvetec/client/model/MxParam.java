// Stand-in for the data-task SDK's MxParam: the Parcelable settings of one task run, handed to the
// SDK's task screen under "param".
package com.ralvetec.client.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

public class MxParam implements Parcelable {
    private String userId;
    private String apiKey;
    private String cacheDisable;
    private String function;
    private String bannerBgColor;
    private String bannerTxtColor;
    private String themeColor;
    private String loginVersion;
    private String loginType;
    private String itemCode;
    private String itemType;
    private HashMap<String, String> extendParams;

    public MxParam() {
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setApiKey(String apiKey) {
        this.apiKey = apiKey;
    }

    public void setCacheDisable(String cacheDisable) {
        this.cacheDisable = cacheDisable;
    }

    public void setFunction(String function) {
        this.function = function;
    }

    public void setBannerBgColor(String bannerBgColor) {
        this.bannerBgColor = bannerBgColor;
    }

    public void setBannerTxtColor(String bannerTxtColor) {
        this.bannerTxtColor = bannerTxtColor;
    }

    public void setThemeColor(String themeColor) {
        this.themeColor = themeColor;
    }

    public void setLoginVersion(String loginVersion) {
        this.loginVersion = loginVersion;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    public void setItemCode(String itemCode) {
        this.itemCode = itemCode;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    public void setExtendParams(HashMap<String, String> extendParams) {
        this.extendParams = extendParams;
    }

    public String getFunction() {
        return function;
    }

    public String getLoginType() {
        return loginType;
    }

    public String getItemCode() {
        return itemCode;
    }

    public String getItemType() {
        return itemType;
    }

    public HashMap<String, String> getExtendParams() {
        return extendParams;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userId);
        dest.writeString(apiKey);
        dest.writeString(cacheDisable);
        dest.writeString(function);
        dest.writeString(bannerBgColor);
        dest.writeString(bannerTxtColor);
        dest.writeString(themeColor);
        dest.writeString(loginVersion);
        dest.writeString(loginType);
        dest.writeString(itemCode);
        dest.writeString(itemType);
        dest.writeSerializable(extendParams);
    }

    @SuppressWarnings("unchecked")
    private MxParam(Parcel in) {
        userId = in.readString();
        apiKey = in.readString();
        cacheDisable = in.readString();
        function = in.readString();
        bannerBgColor = in.readString();
        bannerTxtColor = in.readString();
        themeColor = in.readString();
        loginVersion = in.readString();
        loginType = in.readString();
        itemCode = in.readString();
        itemType = in.readString();
        extendParams = (HashMap<String, String>) in.readSerializable();
    }

    public static final Creator<MxParam> CREATOR = new Creator<MxParam>() {
        @Override
        public MxParam createFromParcel(Parcel in) {
            return new MxParam(in);
        }

        @Override
        public MxParam[] newArray(int size) {
            return new MxParam[size];
        }
    };
}
