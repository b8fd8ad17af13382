/*
 * Base for one group in a topic page. Each of the two nested subclasses adds a typed list and
 * overrides getList, so callers can read a group's content through a TopicArticleGroup reference
 * without knowing its subclass. index is transient, so Java serialization and other serializers
 * that honour transient skip it, and it holds only a locally assigned position.
 */
package com.dalvetor.project.model.entity;

import com.dalvetor.project.model.domain.home.subject.SubjectArticle;

import java.util.List;

/**
 * 专题中的一个分组。type 1 为图文分组（ArticleGroup），2 为直播分组（LiveGroup）；
 * 只有这两个子类带有内容列表。
 */
public class TopicArticleGroup {

    private String id;
    private String name;
    private int type;// 1 图文型，2 直播型
    private transient int index;// 分组在专题页中的序号，本地使用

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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * The group's content; null for a plain group.
     */
    public List getList() {
        return null;
    }

    /**
     * 图文分组
     */
    public static class ArticleGroup extends TopicArticleGroup {

        private List<SubjectArticle> list;

        /**
         * A covariant override: through a TopicArticleGroup reference the result is a raw List,
         * through an ArticleGroup reference it is List<SubjectArticle>.
         */
        @Override
        public List<SubjectArticle> getList() {
            return list;
        }

        public void setList(List<SubjectArticle> list) {
            this.list = list;
        }
    }

    /**
     * 直播分组
     */
    public static class LiveGroup extends TopicArticleGroup {

        private List<LiveInfoBean> list;

        /**
         * The same covariant pattern as ArticleGroup, typed to LiveInfoBean.
         */
        @Override
        public List<LiveInfoBean> getList() {
            return list;
        }

        public void setList(List<LiveInfoBean> list) {
            this.list = list;
        }
    }
}
