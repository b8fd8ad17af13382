/*
 * Carries a prize preview filled by Gson: begin and instance times, a reset time, and a list of
 * PrizeInfo read from the JSON key "prizes". The list getter and setter hand over the list
 * reference itself, so changes made through either show up in this object.
 */
package com.dalvetor.project.model.entity;

import com.google.gson.annotations.SerializedName;
import com.dalvetor.project.model.domain.exchange.PrizeInfo;

import java.util.List;

public class PrizePrevueInfo {
    private long beginTime;
    private long instanceTime;
    /**
     * The JSON key is "restTime", while the field and its accessors are named resetTime.
     */
    @SerializedName("restTime")
    private int resetTime;
    @SerializedName("prizes")
    private List<PrizeInfo> mList;

    public long getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(long beginTime) {
        this.beginTime = beginTime;
    }

    public int getResetTime() {
        return resetTime;
    }

    public void setResetTime(int resetTime) {
        this.resetTime = resetTime;
    }

    public List<PrizeInfo> getList() {
        return mList;
    }

    public void setList(List<PrizeInfo> list) {
        mList = list;
    }

    public long getInstanceTime() {
        return instanceTime;
    }

    public void setInstanceTime(long instanceTime) {
        this.instanceTime = instanceTime;
    }
}
