/*
 * Extends PromoItem with weather data: a condition text, a whole-number temperature, a time value
 * and a linked article with weather tips.
 */
package com.dalvetor.project.model.entity;

import com.dalvetor.project.model.domain.home.ArticleInfo;

/**
 * 天气
 */
public class Weather extends PromoItem {

    private String type;// 天气，如 晴
    /**
     * An int, so fractional temperatures cannot be stored.
     */
    private int temp;// 温度
    private long theTime;
    private ArticleInfo vinformation;// 天气提示文章

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getTemp() {
        return temp;
    }

    public void setTemp(int temp) {
        this.temp = temp;
    }

    public long getTheTime() {
        return theTime;
    }

    public void setTheTime(long theTime) {
        this.theTime = theTime;
    }

    public ArticleInfo getVinformation() {
        return vinformation;
    }

    public void setVinformation(ArticleInfo vinformation) {
        this.vinformation = vinformation;
    }
}
