/*
 * BaseEvent subclass for prize flows. Kinds 1 to 4 are the comment draw, receiving a prize,
 * exchanging a prize and a change of prize date. Only a status can be attached.
 */
package com.dalvetor.project.model.event;

public class PrizeEvent extends BaseEvent {

    /**评论抽奖*/
    public static final int WHAT_PRIZE_COMMENT = 1;
    /**领取奖品*/
    public static final int WHAT_RECEIVE_PRIZE = 2;
    /**兑换奖品*/
    public static final int WHAT_CONVERTPRIZE = 3;
    /**奖品日期变化*/
    public static final int WHAT_PRIZE_ZORE_TIME = 4;

    public PrizeEvent(int what) {
        super(what);
    }

    public PrizeEvent(int what, int status) {
        super(what, status);
    }

}
