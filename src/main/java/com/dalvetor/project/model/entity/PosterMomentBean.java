/*
 * Plain data holder pairing a published time, stored as a long, with a title.
 */
package com.dalvetor.project.model.entity;

public class PosterMomentBean {
    private long publishedtime;
    private String title;

    public long getPublishedtime() {
        return publishedtime;
    }

    public void setPublishedtime(long publishedtime) {
        this.publishedtime = publishedtime;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
