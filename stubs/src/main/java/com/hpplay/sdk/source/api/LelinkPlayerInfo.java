// Stand-in for the Lebo (hpplay) casting SDK, not served by any registry: what to cast and where.
package com.hpplay.sdk.source.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;

public class LelinkPlayerInfo implements Parcelable {

    private int type;
    private String url;
    private int loopMode;
    private LelinkServiceInfo lelinkServiceInfo;

    public LelinkPlayerInfo() {
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getLoopMode() {
        return loopMode;
    }

    public void setLoopMode(int loopMode) {
        this.loopMode = loopMode;
    }

    public LelinkServiceInfo getLelinkServiceInfo() {
        return lelinkServiceInfo;
    }

    public void setLelinkServiceInfo(LelinkServiceInfo lelinkServiceInfo) {
        this.lelinkServiceInfo = lelinkServiceInfo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeString(url);
        dest.writeInt(loopMode);
        dest.writeParcelable(lelinkServiceInfo, flags);
    }

    public static final Creator<LelinkPlayerInfo> CREATOR = new Creator<LelinkPlayerInfo>() {
        @Override
        public LelinkPlayerInfo createFromParcel(Parcel in) {
            LelinkPlayerInfo info = new LelinkPlayerInfo();
            info.type = in.readInt();
            info.url = in.readString();
            info.loopMode = in.readInt();
            info.lelinkServiceInfo = in.readParcelable(LelinkServiceInfo.class.getClassLoader());
            return info;
        }

        @Override
        public LelinkPlayerInfo[] newArray(int size) {
            return new LelinkPlayerInfo[size];
        }
    };
}
