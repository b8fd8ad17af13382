/*
 * One row of the exchange index list. It holds a viewType code that picks the row layout, plus
 * either a PrizeInfo for playing-prize rows or an untyped data payload whose expected class
 * depends on the type. The PrizeInfo constructor fixes the type to VIEW_TYPE_PLAYING. The adapter
 * casts data to a List for goods and preview rows and to AdInfo for ad-image rows.
 */
package com.dalvetor.project.ui.exchange;

import com.dalvetor.project.model.domain.exchange.PrizeInfo;

public class ExchangeIndexVO {
    public static final int VIEW_TYPE_TITLE=0;
    public static final int VIEW_TYPE_PRE=1;
    public static final int VIEW_TYPE_PLAYING=2;
    public static final int VIEW_TYPE_PLAYING_TITLE=3;
    public static final int VIEW_TYPE_GOODS=4;
    public static final int VIEW_TYPE_AD_IMAGE=5;
    private int viewType;
    private PrizeInfo prize;
    private Object data;

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }


    /**
     * This leaves viewType at 0, which equals VIEW_TYPE_TITLE.
     */
    public ExchangeIndexVO() {
    }

    public ExchangeIndexVO(int viewType, Object data) {
        this.viewType = viewType;
        this.data = data;
    }
    public ExchangeIndexVO(PrizeInfo prize) {
        this.viewType = VIEW_TYPE_PLAYING;
        this.prize = prize;
    }



    public PrizeInfo getPrize() {
        return prize;
    }

    public void setPrize(PrizeInfo prize) {
        this.prize = prize;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }


    @Override
    public String toString() {
        return "ExchangeIndexVO{" +
                "viewType=" + viewType +
                ", prize=" + prize +
                ", data=" + data +
                '}';
    }
}
