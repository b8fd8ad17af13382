/*
 * Describes one user task: its id, name, description, coin reward, type and whether it is done.
 * The meaning of description depends on type, so readers must check type before treating
 * description as JSON or as plain text.
 */
package com.dalvetor.project.model.entity;

/**
 * 用户任务
 */
public class TaskInfo {

    private String id;
    private String name;
    private String description;// 类型 3 时为 json：browseNum、duration
    /**
     * Number of coins granted for the task; a primitive that defaults to 0.
     */
    private int rewardCoin;
    private int type;
    private boolean completed;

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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getRewardCoin() {
        return rewardCoin;
    }

    public void setRewardCoin(int rewardCoin) {
        this.rewardCoin = rewardCoin;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isCompleted() {
        return completed;
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }
}
