// Stand-in for the Lebo (hpplay) casting SDK, not served by any registry: a receiver found by a
// browse. Two infos with the same name are the same receiver.
package com.hpplay.sdk.source.browse.api;

import android.os.Parcel;
import android.os.Parcelable;

public class LelinkServiceInfo implements Parcelable {

    private final String name;
    private final boolean onLine;

    public LelinkServiceInfo(String name, boolean onLine) {
        this.name = name;
        this.onLine = onLine;
    }

    public String getName() {
        return name;
    }

    /** True when this receiver was connected at the time the info was handed out. */
    public boolean isOnLine() {
        return onLine;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeInt(onLine ? 1 : 0);
    }

    public static final Creator<LelinkServiceInfo> CREATOR = new Creator<LelinkServiceInfo>() {
        @Override
        public LelinkServiceInfo createFromParcel(Parcel in) {
            return new LelinkServiceInfo(in.readString(), in.readInt() == 1);
        }

        @Override
        public LelinkServiceInfo[] newArray(int size) {
            return new LelinkServiceInfo[size];
        }
    };

    @Override
    public String toString() {
        return "LelinkServiceInfo{" + name + (onLine ? ", online}" : "}");
    }
}
