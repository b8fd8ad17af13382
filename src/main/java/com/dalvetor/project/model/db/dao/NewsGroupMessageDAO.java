/*
 * Contract for storing NewsGroupMessageEntity records, reading them all as a Maybe and deleting
 * them by group key.
 */
package com.dalvetor.project.model.db.dao;

import com.dalvetor.project.model.db.entity.NewsGroupMessageEntity;

import io.reactivex.Maybe;

import java.util.List;

public interface NewsGroupMessageDAO {

    void insert (NewsGroupMessageEntity entity);

    Maybe<List<NewsGroupMessageEntity>> getAll();

    void deleteById(String groupKey);

}
