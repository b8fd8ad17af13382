/*
 * Describes a photo collection campaign: its title, intro text, share address, rules page and
 * sign-up addresses, and whether taking part is allowed. The accessors for tTitle are named
 * gettTitle and settTitle after the field as it stands.
 */
package com.dalvetor.project.model.entity;

/**
 * 图片征集活动
 */
public class ShowPhotoInfo {

    private String tTitle;
    private String intro;
    private String shareAddress;
    private String policy;// 规则页地址
    private String registUrl;// 参与（报名）地址
    /**
     * A primitive boolean, so it reads false until it is set.
     */
    private boolean audit;// 是否可参与

    public String gettTitle() {
        return tTitle;
    }

    public void settTitle(String tTitle) {
        this.tTitle = tTitle;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getShareAddress() {
        return shareAddress;
    }

    public void setShareAddress(String shareAddress) {
        this.shareAddress = shareAddress;
    }

    public String getPolicy() {
        return policy;
    }

    public void setPolicy(String policy) {
        this.policy = policy;
    }

    public String getRegistUrl() {
        return registUrl;
    }

    public void setRegistUrl(String registUrl) {
        this.registUrl = registUrl;
    }

    public boolean isAudit() {
        return audit;
    }

    public void setAudit(boolean audit) {
        this.audit = audit;
    }
}
