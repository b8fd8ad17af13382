package com.dalvetor.project.model.db.dao;

import androidx.room.RoomDatabase;

/**
 * Room implementation of UserDao, which declares no queries.
 */
public final class UserDao_Impl implements UserDao {
    private final RoomDatabase __db;

    public UserDao_Impl(RoomDatabase __db) {
        this.__db = __db;
    }
}
