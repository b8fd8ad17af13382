/*
 * Wraps a single integer coin level with a getter and setter.
 */
package com.dalvetor.project.model.entity;

/**
 * 金币等级
 */
public class CoinLevelBean {

    private int level;

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }
}
