/*
 * Extends ClubBaseInfo with the club's detail block and the lists that build the club page:
 * navigation entries, slider images and recommended sections reusing IndexItem. Three nested types
 * carry the pieces: ClubUserDetail, which is Serializable and so can go through Java
 * serialization, and NavInfo and Sliders, which each pair an image value with an app link. The
 * lists are stored as received, so each may be null when never set.
 */
package com.dalvetor.project.model.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 俱乐部首页（/club/clubAndNavBar）：俱乐部详情、导航、轮播图和推荐栏目
 */
public class ClubDetailInfo extends ClubBaseInfo {

    private ClubUserDetail clubUserDetail;
    private List<NavInfo> navInfos;// 导航
    private List<Sliders> sliders;// 轮播图
    /**
     * Named extensiontype; each entry is an IndexItem whose srcType selects the row kind.
     */
    private List<IndexItem> extensiontype;// 推荐栏目

    public ClubUserDetail getClubUserDetail() {
        return clubUserDetail;
    }

    public void setClubUserDetail(ClubUserDetail clubUserDetail) {
        this.clubUserDetail = clubUserDetail;
    }

    public List<NavInfo> getNavInfos() {
        return navInfos;
    }

    public void setNavInfos(List<NavInfo> navInfos) {
        this.navInfos = navInfos;
    }

    public List<Sliders> getSliders() {
        return sliders;
    }

    public void setSliders(List<Sliders> sliders) {
        this.sliders = sliders;
    }

    public List<IndexItem> getExtensiontype() {
        return extensiontype;
    }

    public void setExtensiontype(List<IndexItem> extensiontype) {
        this.extensiontype = extensiontype;
    }

    /**
     * 俱乐部详情
     */
    public static class ClubUserDetail implements Serializable {

        /**
         * Pinned so Java serialization does not compute an id from the class shape; changes to the
         * fields keep the same id.
         */
        private static final long serialVersionUID = 1L;

        private String id;
        private String name;
        private String icon;
        private String intro;
        private String bgImg;
        /**
         * attention and attentionNum are separate fields; setting one does not update the other.
         */
        private boolean attention;
        private int attentionNum;
        private String privilege;
        /**
         * Unlike the other fields, preferencesUrl and preferences have getters only, so no method
         * of this class can change them after the object is filled.
         */
        private String preferencesUrl;// 偏好设置页
        private boolean preferences;// 是否已设置偏好

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getIntro() {
            return intro;
        }

        public void setIntro(String intro) {
            this.intro = intro;
        }

        public String getBgImg() {
            return bgImg;
        }

        public void setBgImg(String bgImg) {
            this.bgImg = bgImg;
        }

        public boolean isAttention() {
            return attention;
        }

        public void setAttention(boolean attention) {
            this.attention = attention;
        }

        public int getAttentionNum() {
            return attentionNum;
        }

        public void setAttentionNum(int attentionNum) {
            this.attentionNum = attentionNum;
        }

        public String getPrivilege() {
            return privilege;
        }

        public void setPrivilege(String privilege) {
            this.privilege = privilege;
        }

        public String getPreferencesUrl() {
            return preferencesUrl;
        }

        public boolean isPreferences() {
            return preferences;
        }
    }

    /**
     * 俱乐部首页的导航项
     */
    public static class NavInfo {

        /**
         * A navigation entry holds a title, a background image and the link to open; no field is
         * converted here.
         */
        private String title;
        private String bgImg;
        private String appLink;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getBgImg() {
            return bgImg;
        }

        public void setBgImg(String bgImg) {
            this.bgImg = bgImg;
        }

        public String getAppLink() {
            return appLink;
        }

        public void setAppLink(String appLink) {
            this.appLink = appLink;
        }
    }

    /**
     * 俱乐部首页的轮播图
     */
    public static class Sliders {

        /**
         * A slider entry is just an image address and the link it opens; both are kept as
         * received.
         */
        private String url;
        private String appLink;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getAppLink() {
            return appLink;
        }

        public void setAppLink(String appLink) {
            this.appLink = appLink;
        }
    }
}
