// Stand-in for the SenseTime ID card SDK's IDCard: the fields the scanner recognised, carried back in its result Intent.
package com.sensetime.idcard;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Holds ten recognised ID card fields as final strings and moves them through a Parcel:
 * writeToParcel writes them in declaration order, and the Parcel constructor, reached through
 * CREATOR, reads them back in that same order, so the two orders must stay matched.
 */
public class IDCard implements Parcelable {
    private final String strName;
    private final String strSex;
    private final String strNation;
    private final String strYear;
    private final String strMonth;
    private final String strDay;
    private final String strAddress;
    private final String strID;
    private final String strAuthority;
    private final String strValidity;

    public IDCard(String strName, String strSex, String strNation, String strYear, String strMonth, String strDay,
                  String strAddress, String strID, String strAuthority, String strValidity) {
        this.strName = strName;
        this.strSex = strSex;
        this.strNation = strNation;
        this.strYear = strYear;
        this.strMonth = strMonth;
        this.strDay = strDay;
        this.strAddress = strAddress;
        this.strID = strID;
        this.strAuthority = strAuthority;
        this.strValidity = strValidity;
    }

    protected IDCard(Parcel in) {
        this(in.readString(), in.readString(), in.readString(), in.readString(), in.readString(), in.readString(),
                in.readString(), in.readString(), in.readString(), in.readString());
    }

    public String getStrName() {
        return strName;
    }

    public String getStrSex() {
        return strSex;
    }

    public String getStrNation() {
        return strNation;
    }

    public String getStrYear() {
        return strYear;
    }

    public String getStrMonth() {
        return strMonth;
    }

    public String getStrDay() {
        return strDay;
    }

    public String getStrAddress() {
        return strAddress;
    }

    public String getStrID() {
        return strID;
    }

    public String getStrAuthority() {
        return strAuthority;
    }

    public String getStrValidity() {
        return strValidity;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(strName);
        dest.writeString(strSex);
        dest.writeString(strNation);
        dest.writeString(strYear);
        dest.writeString(strMonth);
        dest.writeString(strDay);
        dest.writeString(strAddress);
        dest.writeString(strID);
        dest.writeString(strAuthority);
        dest.writeString(strValidity);
    }

    public static final Creator<IDCard> CREATOR = new Creator<IDCard>() {
        @Override
        public IDCard createFromParcel(Parcel in) {
            return new IDCard(in);
        }

        @Override
        public IDCard[] newArray(int size) {
            return new IDCard[size];
        }
    };
}
