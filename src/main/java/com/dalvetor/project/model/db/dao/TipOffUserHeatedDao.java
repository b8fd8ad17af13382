/*
 * Declares how heated records are added and how one user's records are looked up by tip-off, one
 * at a time or for a batch; TipOffUserHeatedDao_Impl implements it over Room.
 */
package com.dalvetor.project.model.db.dao;

import com.dalvetor.project.model.db.entity.TipOffUserHeatedEntity;

import java.util.List;

/**
 * 爆料加热记录操作类
 */
public interface TipOffUserHeatedDao {

    void insert(TipOffUserHeatedEntity entity);

    /**
     * 获取该用户对指定爆料的加热记录
     */
    List<TipOffUserHeatedEntity> getMatched(String userId, String tipOffId);

    /**
     * 获取该用户对这些爆料的加热记录
     */
    List<TipOffUserHeatedEntity> getMatched(String userId, List<String> tipOffIds);
}
