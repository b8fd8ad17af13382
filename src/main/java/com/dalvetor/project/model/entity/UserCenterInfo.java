/*
 * Holds a message count and a prize count as primitive ints, which stay 0 until they are set.
 */
package com.dalvetor.project.model.entity;

public class UserCenterInfo {

    private int msgCount;
    private int prizeCount;

    /**
     * 获得 消息数量
     */
    public int getMsgCount() {
        return msgCount;
    }

    /**
     * 设置 消息数量
     */
    public void setMsgCount(int msgCount) {
        this.msgCount = msgCount;
    }

    /**
     * 获得 奖品数量
     */
    public int getPrizeCount() {
        return prizeCount;
    }

    /**
     * 设置 奖品数量
     */
    public void setPrizeCount(int prizeCount) {
        this.prizeCount = prizeCount;
    }
}
