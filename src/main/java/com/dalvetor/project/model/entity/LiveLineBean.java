/*
 * Describes one streaming line of a live room, with its publish and play addresses and its
 * connection state, and can travel as a Parcelable. getLiveUrl picks a play address by falling
 * back from RTMP to HLS and then to HDL. The copy method, the parcel write and the parcel read
 * each cover all thirteen fields in the same order, so a new field has to be added in all three
 * places.
 */
package com.dalvetor.project.model.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class LiveLineBean implements Parcelable {
    /**
     * Connection state values; the class stores states as plain ints and does not check them
     * against these.
     */
    public static final int STATUS_CONNECT = 1;
    public static final int STATUS_DISCONNECT = 2;

    private String id;
    private String name;
    private String lineType;// 直播线路类型

    private String lsId;
    private String cloudLineId;// 直播线路编号
    private int cloudLineConnect;// 线路连接状态
    private String publishRtmp;
    private String playHdl;
    private String playHls;
    private String playRtmp;
    private String snapshot;
    private String playback;// 回看地址
    private int status;


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLineType() {
        return lineType;
    }

    public void setLineType(String lineType) {
        this.lineType = lineType;
    }

    public String getLsId() {
        return lsId;
    }

    public void setLsId(String lsId) {
        this.lsId = lsId;
    }

    public String getCloudLineId() {
        return cloudLineId;
    }

    public void setCloudLineId(String cloudLineId) {
        this.cloudLineId = cloudLineId;
    }

    public String getPublishRtmp() {
        return publishRtmp;
    }

    public void setPublishRtmp(String publishRtmp) {
        this.publishRtmp = publishRtmp;
    }

    public String getPlayHdl() {
        return playHdl;
    }

    public void setPlayHdl(String playHdl) {
        this.playHdl = playHdl;
    }

    public String getPlayHls() {
        return playHls;
    }

    public void setPlayHls(String playHls) {
        this.playHls = playHls;
    }

    public String getPlayRtmp() {
        return playRtmp;
    }

    /**
     * Returns playRtmp unless it is null or empty, then tries playHls the same way, and finally
     * returns playHdl whatever it holds, so the result can still be null or empty. For example, an
     * empty RTMP address, a null HLS address and an HDL address "x" give "x".
     */
    public String getLiveUrl() {
        String liveUrl = getPlayRtmp();
        if (TextUtils.isEmpty(liveUrl)) {
            liveUrl = getPlayHls();
            if (TextUtils.isEmpty(liveUrl)) {
                liveUrl = getPlayHdl();
            }
        }
        return liveUrl;
    }

    public void setPlayRtmp(String playRtmp) {
        this.playRtmp = playRtmp;
    }

    public String getSnapshot() {
        return snapshot;
    }

    public void setSnapshot(String snapshot) {
        this.snapshot = snapshot;
    }

    public String getPlayback() {
        return playback;
    }

    public void setPlayback(String playback) {
        this.playback = playback;
    }

    public int getCloudLineConnect() {
        return cloudLineConnect;
    }

    public void setCloudLineConnect(int cloudLineConnect) {
        this.cloudLineConnect = cloudLineConnect;
    }

    /**
     * Sets only status, id and name; every address stays null and cloudLineConnect stays 0.
     */
    public LiveLineBean(int status, String id, String name) {
        this.status = status;
        this.id = id;
        this.name = name;
    }

    public LiveLineBean() {
    }

    /**
     * Builds a separate instance through the setters, so changing the copy leaves this one
     * untouched; the String fields are shared references, and Strings are immutable.
     */
    public LiveLineBean copy() {
        LiveLineBean liveLineBean = new LiveLineBean();
        liveLineBean.setId(this.id);
        liveLineBean.setName(this.name);
        liveLineBean.setLineType(this.lineType);
        liveLineBean.setLsId(this.lsId);
        liveLineBean.setCloudLineId(this.cloudLineId);
        liveLineBean.setPublishRtmp(this.publishRtmp);
        liveLineBean.setPlayHdl(this.playHdl);
        liveLineBean.setPlayHls(this.playHls);
        liveLineBean.setPlayRtmp(this.playRtmp);
        liveLineBean.setSnapshot(this.snapshot);
        liveLineBean.setPlayback(this.playback);
        liveLineBean.setCloudLineConnect(this.cloudLineConnect);
        liveLineBean.setStatus(this.status);

        return liveLineBean;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the eleven strings first and the two ints last; the Parcel constructor must read
        // them in this same order.
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.lineType);
        dest.writeString(this.lsId);
        dest.writeString(this.cloudLineId);
        dest.writeString(this.publishRtmp);
        dest.writeString(this.playHdl);
        dest.writeString(this.playHls);
        dest.writeString(this.playRtmp);
        dest.writeString(this.snapshot);
        dest.writeString(this.playback);
        dest.writeInt(this.cloudLineConnect);
        dest.writeInt(this.status);
    }

    /**
     * Mirrors writeToParcel field for field; a field read out of position would shift every read
     * after it.
     */
    protected LiveLineBean(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.lineType = in.readString();
        this.lsId = in.readString();
        this.cloudLineId = in.readString();
        this.publishRtmp = in.readString();
        this.playHdl = in.readString();
        this.playHls = in.readString();
        this.playRtmp = in.readString();
        this.snapshot = in.readString();
        this.playback = in.readString();
        this.cloudLineConnect = in.readInt();
        this.status = in.readInt();
    }

    /**
     * Android calls this to rebuild lines from a parcel, including lists read with
     * createTypedArrayList.
     */
    public static final Creator<LiveLineBean> CREATOR = new Creator<LiveLineBean>() {
        @Override
        public LiveLineBean createFromParcel(Parcel source) {
            return new LiveLineBean(source);
        }

        @Override
        public LiveLineBean[] newArray(int size) {
            return new LiveLineBean[size];
        }
    };


}
