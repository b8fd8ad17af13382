/*
 * Extends TopicInfo with a type and with lists of sliders, navigation bars and article groups for
 * a topic's detail view. getBaseInfo builds a fresh plain TopicInfo from only five inherited
 * fields: id, name, homeImg, description and icon. In that copy browserAmount, publishedtime and
 * newSpecialInfoTitle are left at their defaults, and the lists and type are dropped.
 */
package com.dalvetor.project.model.entity;

import java.util.List;

/**
 * writeToParcel and CREATOR are inherited unchanged, so parceling writes only the base fields and
 * unparceling produces a TopicInfo.
 */
public class TopicInfoDetail extends TopicInfo {

    private int type;

    private List<SliderViewObj> sliders;
    private List<NavBarViewObj> navigationBars;
    private List<TopicArticleGroup> mGroups;

    public List<SliderViewObj> getSliders() {
        return sliders;
    }

    public void setSliders(List<SliderViewObj> sliders) {
        this.sliders = sliders;
    }

    public List<NavBarViewObj> getNavigationBars() {
        return navigationBars;
    }

    public void setNavigationBars(List<NavBarViewObj> navigationBars) {
        this.navigationBars = navigationBars;
    }

    public List<TopicArticleGroup> getGroups() {
        return mGroups;
    }

    public void setGroups(List<TopicArticleGroup> groups) {
        mGroups = groups;
    }

    public TopicInfo getBaseInfo() {
        TopicInfo info = new TopicInfo();
        info.setName(getName());
        info.setHomeImg(getHomeImg());
        info.setDescription(getDescription());
        info.setIcon(getIcon());
        info.setId(getId());
        return info;
    }

    /**
     * 获得{@link #type}
     */
    public int getType() {
        return type;
    }

    /**
     * 保存{@link #type}
     */
    public void setType(int type) {
        this.type = type;
    }
}
