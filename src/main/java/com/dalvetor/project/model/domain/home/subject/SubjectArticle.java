/*
 * Describes an article inside a subject page with the same basic fields as ArticleInfo but
 * different names, such as browser and publishedtime. Only the cover getter derives a value; every
 * other accessor just reads or writes its field.
 */
package com.dalvetor.project.model.domain.home.subject;

import com.dalvetor.project.model.utils.ImageUrlBuilder;

/**
 * 专题中的文章
 */
public class SubjectArticle {

    private String id;
    private String title;
    private String thumb;// 封面图
    /**
     * The field is named browser here, whereas ArticleInfo keeps brower and maps the key browser
     * onto it.
     */
    private int browser;// 浏览数
    private long publishedtime;
    private int video;// 1 视频文章

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public int getBrowser() {
        return browser;
    }

    public void setBrowser(int browser) {
        this.browser = browser;
    }

    public long getPublishedtime() {
        return publishedtime;
    }

    public void setPublishedtime(long publishedtime) {
        this.publishedtime = publishedtime;
    }

    public int getVideo() {
        return video;
    }

    public void setVideo(int video) {
        this.video = video;
    }

    /**
     * Thumbnail address of the cover image.
     */
    public String getThumbialUrl() {
        // Computed on each call from thumb via ImageUrlBuilder.getThumbUrl, the same call
        // ArticleInfo uses.
        return ImageUrlBuilder.getThumbUrl(thumb);
    }
}
