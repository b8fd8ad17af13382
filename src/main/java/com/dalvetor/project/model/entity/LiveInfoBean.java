/*
 * Models one live broadcast room as Gson decodes it from server JSON, and passes it between
 * Android components as a Parcelable. Several fields accept alternate JSON keys, so responses that
 * use "intro", "url", "imgUrl", "look" or "voteModel" fill the same fields as the primary keys.
 * Two getters derive their result instead of returning the stored value: getThumbnail builds a URL
 * from liveImg, and getAdVideo builds one from adVideo. Parceling writes and reads a fixed set of
 * fields in one shared order, and LiveInfoDetail extends it by appending its own data after that
 * set.
 */
package com.dalvetor.project.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.dalvetor.project.model.utils.ImageUrlBuilder;
import com.dalvetor.project.model.utils.qiniu.VersionPhotoUrlBuilder;

import java.util.List;

public class LiveInfoBean implements Parcelable {

    /**
     * Values for the type field.
     */
    public static final int TYPE_NORMAL = 1;// 普通直播
    public static final int TYPE_RAISE = 2;// 趴着看

    private String id;

    private String title;
    /**
     * Gson fills this from "description" or, if only that key is present, from "intro"; when both
     * appear, the last one in the JSON wins.
     */
    @SerializedName(value = "description", alternate = {"intro"})
    private String description;
    private int type;
    private int status;
    private String replayUrl;
    @SerializedName(value = "shareUrl", alternate = "url")
    private String shareUrl;
    @SerializedName(value = "liveImg", alternate = "imgUrl")
    private String liveImg;
    /**
     * Also filled from the "look" key.
     */
    @SerializedName(value = "participationNum",alternate = "look")
    private int participationNum;

    /**
     * The tag comes from "classificationName" and the label from "customLabel"; both have package
     * access, and neither is parceled.
     */
    @SerializedName("classificationName")
    String tag;
    @SerializedName("customLabel")
    String label;
    private long startTime;
    private long stopTime;
    private long createTime;
    private int hasCoin;
    private int singleCoin;
    private boolean allowComment;
    private boolean subscribed;
    /**
     * Filled from "liveStudioLines"; this list is not written to the parcel.
     */
    @SerializedName("liveStudioLines")
    private List<LiveLineBean> liveLines;
    private String liveUrl;
    private String thumbnail;

    /**
     * Stored as received from "prevue"; only getAdVideo turns it into a playable URL.
     */
    @SerializedName("prevue")
    private String adVideo;
    /**
     * The three live account fields map to the liveCodeId, liveCodeName and liveCodeIcon keys and
     * are not parceled.
     */
    @SerializedName("liveCodeId")
    private String liveAccountId;
    @SerializedName("liveCodeName")
    private String liveAccountName;
    @SerializedName("liveCodeIcon")
    private String liveAccountIcon;


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getReplayUrl() {
        return replayUrl;
    }

    public void setReplayUrl(String replayUrl) {
        this.replayUrl = replayUrl;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getLiveImg() {
        return liveImg;
    }

    public void setLiveImg(String liveImg) {
        this.liveImg = liveImg;
    }

    public int getParticipationNum() {
        return participationNum;
    }

    public void setParticipationNum(int participationNum) {
        this.participationNum = participationNum;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public Object getStopTime() {
        return stopTime;
    }

    public void setStopTime(long stopTime) {
        this.stopTime = stopTime;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getHasCoin() {
        return hasCoin;
    }

    public void setHasCoin(int hasCoin) {
        this.hasCoin = hasCoin;
    }

    public int getSingleCoin() {
        return singleCoin;
    }

    public void setSingleCoin(int singleCoin) {
        this.singleCoin = singleCoin;
    }

    public boolean isAllowComment() {
        return allowComment;
    }

    public void setAllowComment(boolean allowComment) {
        this.allowComment = allowComment;
    }

    public boolean isSubscribed() {
        return subscribed;
    }

    public void setSubscribed(boolean subscribed) {
        this.subscribed = subscribed;
    }

    public String getLiveUrl() {
        return liveUrl;
    }

    public void setLiveUrl(String liveUrl) {
        this.liveUrl = liveUrl;
    }

    public List<LiveLineBean> getLiveLines() {
        return liveLines;
    }

    public void setLiveLines(List<LiveLineBean> liveLines) {
        this.liveLines = liveLines;
    }

    public String getThumbnail() {
        // Derives the URL from liveImg through ImageUrlBuilder on each call, so changing liveImg
        // changes the result.
        return ImageUrlBuilder.getThumbUrlV7(liveImg);
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getAdVideo() {
        // Passes the stored value through VersionPhotoUrlBuilder.createVideoUrl, so after
        // setAdVideo(x) this returns the URL built from x, not x itself.
        return VersionPhotoUrlBuilder.createVideoUrl(adVideo);
    }

    public void setAdVideo(String adVideo) {
        this.adVideo = adVideo;
    }


    public String getLiveAccountId() {
        return liveAccountId;
    }

    public void setLiveAccountId(String liveAccountId) {
        this.liveAccountId = liveAccountId;
    }

    public String getLiveAccountName() {
        return liveAccountName;
    }

    public void setLiveAccountName(String liveAccountName) {
        this.liveAccountName = liveAccountName;
    }

    public String getLiveAccountIcon() {
        return liveAccountIcon;
    }

    public void setLiveAccountIcon(String liveAccountIcon) {
        this.liveAccountIcon = liveAccountIcon;
    }

    public String getTag() {
        return tag;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel content holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A Parcel stores no field names, so this write order must match the Parcel constructor's
        // reads one for one. The tag, label, liveLines, adVideo, the live account fields,
        // interactionInfo and praise are not written, so they come back as null, 0 or false.
        dest.writeString(this.id);
        dest.writeString(this.title);
        dest.writeString(this.description);
        dest.writeInt(this.type);
        dest.writeInt(this.status);
        dest.writeString(this.replayUrl);
        dest.writeString(this.shareUrl);
        dest.writeString(this.liveUrl);
        dest.writeString(this.liveImg);
        dest.writeInt(this.participationNum);
        dest.writeLong(this.startTime);
        dest.writeLong(this.stopTime);
        dest.writeLong(this.createTime);
        dest.writeInt(this.hasCoin);
        dest.writeInt(this.singleCoin);
        // Each boolean travels as one byte, 1 for true and 0 for false; the reader treats any
        // nonzero byte as true.
        dest.writeByte(this.allowComment ? (byte) 1 : (byte) 0);
        dest.writeByte(this.subscribed ? (byte) 1 : (byte) 0);
        dest.writeString(this.thumbnail);
    }

    /**
     * Lets code build an instance directly; Gson also uses a no-argument constructor when one is
     * present.
     */
    public LiveInfoBean() {
    }

    /**
     * Reads in exactly the order writeToParcel writes; LiveInfoDetail calls this first and then
     * reads its appended list.
     */
    protected LiveInfoBean(Parcel in) {
        this.id = in.readString();
        this.title = in.readString();
        this.description = in.readString();
        this.type = in.readInt();
        this.status = in.readInt();
        this.replayUrl = in.readString();
        this.shareUrl = in.readString();
        this.liveUrl = in.readString();
        this.liveImg = in.readString();
        this.participationNum = in.readInt();
        this.startTime = in.readLong();
        this.stopTime = in.readLong();
        this.createTime = in.readLong();
        this.hasCoin = in.readInt();
        this.singleCoin = in.readInt();
        this.allowComment = in.readByte() != 0;
        this.subscribed = in.readByte() != 0;
        this.thumbnail = in.readString();
    }

    /**
     * Android uses this to rebuild instances from a parcel; newArray returns an array of the
     * requested size filled with nulls.
     */
    public static final Parcelable.Creator<LiveInfoBean> CREATOR = new Parcelable.Creator<LiveInfoBean>() {
        @Override
        public LiveInfoBean createFromParcel(Parcel source) {
            return new LiveInfoBean(source);
        }

        @Override
        public LiveInfoBean[] newArray(int size) {
            return new LiveInfoBean[size];
        }
    };

    /**
     * Filled from "interactionInfo" or "voteModel"; it is not carried through the parcel.
     */
    @SerializedName(value = "interactionInfo", alternate = "voteModel")
    private InteractionInfo interactionInfo;


    public InteractionInfo getInteractionInfo() {
        return interactionInfo;
    }

    /**
     * Returns this so calls can be chained.
     */
    public LiveInfoBean setInteractionInfo(InteractionInfo interactionInfo) {
        this.interactionInfo = interactionInfo;
        return this;
    }

    private int praise;

    public int getPraise() {
        return praise;
    }

    public void setPraise(int praise) {
        this.praise = praise;
    }
}
