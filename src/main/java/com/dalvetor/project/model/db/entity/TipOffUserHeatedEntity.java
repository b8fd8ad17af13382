/*
 * userId and tipOffId are fixed by the constructor with no setters; id alone can change, and the
 * DAO sets it when reading a row back.
 */
package com.dalvetor.project.model.db.entity;

/**
 * 用户对爆料的加热记录，对应表t_tip_off_user_heated；id自增，0表示尚未插入
 */
public class TipOffUserHeatedEntity {

    private int id;
    private String userId;
    private String tipOffId;

    public TipOffUserHeatedEntity(String userId, String tipOffId) {
        this.userId = userId;
        this.tipOffId = tipOffId;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public String getTipOffId() {
        return tipOffId;
    }
}
