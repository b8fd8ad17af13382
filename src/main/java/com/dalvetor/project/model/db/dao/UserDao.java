package com.dalvetor.project.model.db.dao;

/**
 * t_user操作类。应用中没有读写t_user的地方，故没有方法。
 */
public interface UserDao {
}
