package com.dalvetor.project.model.db.dao;

import com.dalvetor.project.model.db.entity.ActNewsResult;
import com.dalvetor.project.model.db.entity.ClubActivityEntity;
import com.dalvetor.project.model.db.entity.ClubEntry;
import com.dalvetor.project.model.db.entity.NewActivityResult;

import io.reactivex.Flowable;

import java.util.List;

/**
 * 数据库Club操作类
 */
public interface ClubDao {

    /**
     * 插入或更新所有Club
     *
     * @param clubs
     */
    List<Long> updateClubs(ClubEntry... clubs);

    /**
     * 获取所有Club
     */
    Flowable<List<ClubEntry>> getClubs();

    /**
     * 批量插入Club活动信息
     *
     * @param clubActivityEntries
     * @return 每个实体插入行的ID
     */
    Long[] saveClubActivitys(ClubActivityEntity... clubActivityEntries);

    /**
     * 获取指定Club是否有新活动
     *
     * @return
     */
    Flowable<List<ActNewsResult>> getActNewsResult(String... clubIds);

    /**
     * 获取有新活动的Club
     *
     * @return
     */
    Flowable<List<NewActivityResult>> getNewActiviys();

    /**
     * 获取指定Club的活动信息
     *
     * @return
     */
    ActNewsResult getActNewResult(String clubId);

    /**
     * 获取指定Club的信息
     *
     * @return
     */
    ClubEntry getClub(final String clubId);

    /**
     * 存储一个ClubActivity
     *
     * @param clubEntry
     * @return
     */
    long saveClubActivity(ClubActivityEntity clubEntry);

    /**
     * 更新该club的新闻信息
     */
    void updateClubNews(String clubId);

    /**
     * 清除该club的新闻信息
     */
    void clearClubNews(String clubId);
}
