/*
 * Holds a sign-in result filled by Gson: the number of consecutive sign-in days from
 * "continuousDaySum", the maximum and gained coin rewards, and whether the user has signed in. All
 * fields are primitives, so keys missing from the JSON leave 0 or false.
 */
package com.dalvetor.project.model.entity;

import com.google.gson.annotations.SerializedName;

/**
 * 签到信息
 */
public class SignInfo {

    /**连续签到天数*/
    @SerializedName("continuousDaySum")
    private int signDays;

    /**最大奖励*/
    @SerializedName("maxCoin")
    private int maxCoin;

    /**获得奖励*/
    @SerializedName("gainCoin")
    private int gainCoin;

    private boolean isSignIn;

    /**
     * 连续签到天数
     * @return
     */
    public int getSignDays() {
        return signDays;
    }

    /**
     * 连续签到天数
     * @param signDays
     */
    public void setSignDays(int signDays) {
        this.signDays = signDays;
    }

    /**
     * 最大奖励
     * @return
     */
    public int getMaxCoin() {
        return maxCoin;
    }

    /**
     * 最大奖励
     * @param maxCoin
     */
    public void setMaxCoin(int maxCoin) {
        this.maxCoin = maxCoin;
    }

    /**
     * 获得奖励
     * @return
     */
    public int getGainCoin() {
        return gainCoin;
    }

    /**
     * 获得奖励
     * @param gainCoin
     */
    public void setGainCoin(int gainCoin) {
        this.gainCoin = gainCoin;
    }

    /**
     * 是否签到
     * @return
     */
    public boolean isSignIn() {
        return isSignIn;
    }

    /**
     * 是否签到
     * @param isSignIn
     */
    public void setSignIn(boolean isSignIn) {
        this.isSignIn = isSignIn;
    }
}
