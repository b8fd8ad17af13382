/*
 * Declares badge-count storage keyed by integer type, with sync and Flowable reads.
 */
package com.dalvetor.project.model.interactors;

import com.dalvetor.project.model.db.entity.BadgeEntity;

import io.reactivex.Flowable;

import java.util.List;

/**
 * Counts can be added, set, reduced, cleared per type or cleared all at once.
 */
public interface BadgeInteractor extends BaseModel {

    /**
     * Each child code is its parent's code with one digit appended, for example MINE 1, MINE_MSG
     * 11 and MINE_MSG_NOTICE 111.
     */
    interface BadgeType{
        int MINE = 1;
        int MINE_MSG = 11;
        int MINE_MSG_NOTICE = 111;
        int MINE_MSG_MESSAGE = 112;
        int MINE_PRIZE = 12;
        int MINE_TASK = 13;
        int MINE_SETTING = 14;

        int CLUB = 2;

    }

    void addBadge(int type, int num);
    void setBadge(int type, int num);
    BadgeEntity getBadge(int type);
    Flowable<BadgeEntity> getBadgeRx(int type);

    List<BadgeEntity> getBadges(int... type);

    void cleanBadge(int type);
    void reduceBadge(int type, int num);
    void clean();
}
