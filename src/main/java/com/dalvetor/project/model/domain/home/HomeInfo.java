/*
 * Carries the home data's list of PromoData sections; the list is stored and returned as given,
 * possibly null.
 */
package com.dalvetor.project.model.domain.home;

import com.dalvetor.project.model.entity.PromoData;

import java.util.List;

/**
 * 旧版首页数据（/home/homeData）：推荐栏目
 */
public class HomeInfo {

    private List<PromoData> promoData;

    public List<PromoData> getPromoData() {
        return promoData;
    }

    public void setPromoData(List<PromoData> promoData) {
        this.promoData = promoData;
    }
}
