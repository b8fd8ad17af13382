/*
 * Groups one recommendation section: its row type in srctype, a title, and the list of PromoItem
 * entries it shows, which can hold subclasses such as NavBarViewObj, Weather or LiveAcountVo.
 */
package com.dalvetor.project.model.entity;

import java.util.List;

/**
 * 旧版首页的一个推荐栏目
 */
public class PromoData {

    private int srctype;// 行类型
    private String name;
    private List<PromoItem> infos;

    public int getSrctype() {
        return srctype;
    }

    public void setSrctype(int srctype) {
        this.srctype = srctype;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<PromoItem> getInfos() {
        return infos;
    }

    public void setInfos(List<PromoItem> infos) {
        this.infos = infos;
    }
}
