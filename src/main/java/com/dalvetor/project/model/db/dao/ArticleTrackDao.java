package com.dalvetor.project.model.db.dao;

import com.dalvetor.project.model.db.entity.ArticleTrackEntity;

import io.reactivex.Flowable;

import java.util.List;

/**
 * ArticleTrack操作类
 */
public interface ArticleTrackDao {

    /**
     * 插入一篇文章，如果冲突则覆盖
     *
     * @param entity
     * @return
     */
    long insertActicle(ArticleTrackEntity entity);

    /**
     * 批量插入文章，如果冲突则跳过
     *
     * @param entitys
     * @return
     */
    List<Long> insertArticles(ArticleTrackEntity... entitys);


    /**
     * 获取未读的文章
     *
     * @return
     */
    Flowable<List<ArticleTrackEntity>> getUnReadArticles();


    /**
     * 获取已读的文章
     *
     * @return
     */
    List<ArticleTrackEntity> getReadedArticles();


    /**
     * 获取历史文章（倒序）。insertData小于某个值
     *
     * @param insertData
     * @return
     */
    List<ArticleTrackEntity> getHistoryArticles(long insertData);
}
