/*
 * Holds one coin transaction: its name, the signed amount and the creation time.
 */
package com.dalvetor.project.model.entity;

/**
 * 金币收支记录
 */
public class CoinRecordBean {

    private String transName;// 交易名称
    /**
     * One signed field covers both directions: 20 is an income of 20 and -20 an expense of 20.
     */
    private int paynum;// 金币数，负数为支出
    private long createTime;

    public String getTransName() {
        return transName;
    }

    public void setTransName(String transName) {
        this.transName = transName;
    }

    public int getPaynum() {
        return paynum;
    }

    public void setPaynum(int paynum) {
        this.paynum = paynum;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
