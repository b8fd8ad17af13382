/*
 * Describes a topic (id, name, browse count, images, description, published time and a bottom
 * title), filled by Gson and passed between Android components as a Parcelable. writeToParcel and
 * the Parcel constructor must use the same order and types: id, name, browserAmount, homeImg,
 * icon, description, publishedtime, newSpecialInfoTitle. A new field has to be added at the same
 * position in both, or every later value is read into the wrong field. CREATOR is how the platform
 * rebuilds instances and arrays from a Parcel.
 */
package com.dalvetor.project.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class TopicInfo implements Parcelable{
    private String id;
    private String name;
    private int browserAmount;

    //增加专题底部名称
    private String newSpecialInfoTitle;
    @SerializedName("publishedtime")
    private long publishedtime;

    /**
     * Needed explicitly because declaring the Parcel constructor removes Java's implicit
     * no-argument one; TopicInfoDetail.getBaseInfo builds instances through it.
     */
    public TopicInfo() {

    }

    /**
     * Reads values in exactly the sequence writeToParcel writes them; the order differs from the
     * field declarations, since homeImg and icon come before description.
     */
    protected TopicInfo(Parcel in) {
        id = in.readString();
        name = in.readString();
        browserAmount = in.readInt();
        homeImg = in.readString();
        icon = in.readString();
        description = in.readString();
        publishedtime = in.readLong();
        newSpecialInfoTitle = in.readString();
    }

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

    public int getBrowserAmount() {
        return browserAmount;
    }

    public void setBrowserAmount(int browserAmount) {
        this.browserAmount = browserAmount;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getHomeImg() {
        return homeImg;
    }

    public void setHomeImg(String homeImg) {
        this.homeImg = homeImg;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    /**
     * Declared after the methods but still part of the parcel layout and of Gson parsing.
     */
    private String description;
    private String homeImg;
    private String icon;

    /**
     * 获得{@link #publishedtime}
     */
    public long getPublishedtime() {
        return publishedtime;
    }

    /**
     * 保存{@link #publishedtime}
     */
    public void setPublishedtime(long publishedtime) {
        this.publishedtime = publishedtime;
    }

    public String getNewSpecialInfoTitle() {
        return newSpecialInfoTitle;
    }

    public void setNewSpecialInfoTitle(String newSpecialInfoTitle) {
        this.newSpecialInfoTitle = newSpecialInfoTitle;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeInt(browserAmount);
        dest.writeString(homeImg);
        dest.writeString(icon);
        dest.writeString(description);
        dest.writeLong(publishedtime);
        dest.writeString(newSpecialInfoTitle);
    }

    @Override
    public int describeContents() {
        // Returning 0 reports that the parcel holds no file descriptors.
        return 0;
    }

    /**
     * Android looks up a public static field named CREATOR to unparcel this type, so the name and
     * modifiers must stay as they are.
     */
    public static final Creator<TopicInfo> CREATOR = new Creator<TopicInfo>() {
        @Override
        public TopicInfo createFromParcel(Parcel in) {
            return new TopicInfo(in);
        }

        @Override
        public TopicInfo[] newArray(int size) {
            // Returns an array of the requested size whose slots are all null.
            return new TopicInfo[size];
        }
    };
}
