/*
 * Holds one saved item: the record id, the saved object's id and type, its title and cover, plus a
 * getter that builds the cover thumbnail.
 */
package com.dalvetor.project.model.domain.profile;

import com.dalvetor.project.model.utils.ImageUrlBuilder;

/**
 * 我的收藏中的一项
 */
public class CollectionsInfo {

    /**
     * Two ids are kept: this one names the collection record, srcId the object itself, so opening
     * the item should use srcId.
     */
    private String id;// 收藏记录 id
    private String srcId;// 被收藏对象的 id
    private int type;// 被收藏对象的类型
    private String title;
    private String thumb;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSrcId() {
        return srcId;
    }

    public void setSrcId(String srcId) {
        this.srcId = srcId;
    }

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

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getThumbialUrl() {
        return ImageUrlBuilder.getThumbUrl(thumb);
    }
}
