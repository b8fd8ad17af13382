/*
 * One entry of a ranking list: a display name, an avatar address and a coin total, held in plain
 * fields with no derived values.
 */
package com.dalvetor.project.model.domain;

/**
 * 金币周排行中的一项
 */
public class RankInfo {

    private String ninkname;// 昵称
    private String avatar;
    private int coin;// 本周金币

    public String getNinkname() {
        return ninkname;
    }

    public void setNinkname(String ninkname) {
        this.ninkname = ninkname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getCoin() {
        return coin;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }
}
