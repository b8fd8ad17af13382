/*
 * Holds what a shake returned: a numeric result type, a title, an image value and a link to open.
 * The fields are plain, with no derived getters, so any conversion of the image address happens in
 * callers.
 */
package com.dalvetor.project.model.domain.home;

/**
 * 摇一摇的结果
 */
public class ShakeResultInfo {

    private int type;// 摇一摇结果类型
    private String title;
    private String img;
    private String url;// 点击跳转的链接

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
