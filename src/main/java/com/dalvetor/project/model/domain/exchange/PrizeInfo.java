/*
 * Plain bean describing one prize across its listing, exchange and claim states. All fields are
 * set and read through accessors, and only getThumbibalPhotoImage derives a value: a thumbnail
 * address built from img.
 */
package com.dalvetor.project.model.domain.exchange;

import com.dalvetor.project.model.utils.ImageUrlBuilder;

/**
 * 奖品：兑换页、直播间和我的奖品中的一项
 */
public class PrizeInfo {

    private String id;
    private String prizepaperid;// 奖品（券）的编号
    private String title;
    private String description;
    private String img;// 奖品图片
    /**
     * Coin cost as an int; 0 when not set.
     */
    private int coin;// 兑换所需金币
    /**
     * supply and allSupply are independent ints; nothing here keeps supply at or below allSupply.
     */
    private int supply;// 剩余份数
    private int allSupply;// 总份数
    /**
     * Any value other than 1, including the default 0, counts as exchange.
     */
    private int prizepaperType;// 1 众筹，其他为兑换
    /**
     * Defaults to 0, the direct-claim case, when not set.
     */
    private int receiveType;// 0 直接领取，1 现场领取，2 快递领取
    /**
     * Defaults to 0, so an unset prize reads as not claimed.
     */
    private int status;// 0 未领取，1 已领取
    /**
     * Only 1 is given a meaning; the default 0 does not mark expiry.
     */
    private int endFlag;// 1 已过期
    /**
     * Kept as text, not a timestamp, so it cannot be compared as a time without parsing.
     */
    private String endTimeString;// 过期时间
    private String replayCode;// 兑换码
    private String srcId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPrizepaperid() {
        return prizepaperid;
    }

    public void setPrizepaperid(String prizepaperid) {
        this.prizepaperid = prizepaperid;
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

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public int getCoin() {
        return coin;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }

    public int getSupply() {
        return supply;
    }

    public void setSupply(int supply) {
        this.supply = supply;
    }

    public int getAllSupply() {
        return allSupply;
    }

    public void setAllSupply(int allSupply) {
        this.allSupply = allSupply;
    }

    public int getPrizepaperType() {
        return prizepaperType;
    }

    public void setPrizepaperType(int prizepaperType) {
        this.prizepaperType = prizepaperType;
    }

    public int getReceiveType() {
        return receiveType;
    }

    public void setReceiveType(int receiveType) {
        this.receiveType = receiveType;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getEndFlag() {
        return endFlag;
    }

    public void setEndFlag(int endFlag) {
        this.endFlag = endFlag;
    }

    public String getEndTimeString() {
        return endTimeString;
    }

    public void setEndTimeString(String endTimeString) {
        this.endTimeString = endTimeString;
    }

    public String getReplayCode() {
        return replayCode;
    }

    public void setReplayCode(String replayCode) {
        this.replayCode = replayCode;
    }

    public String getSrcId() {
        return srcId;
    }

    public void setSrcId(String srcId) {
        this.srcId = srcId;
    }

    /**
     * Thumbnail address of img.
     */
    public String getThumbibalPhotoImage() {
        // No empty check is made before the call, so a null or empty img is passed to
        // ImageUrlBuilder.getThumbUrl as it is.
        return ImageUrlBuilder.getThumbUrl(img);
    }
}
