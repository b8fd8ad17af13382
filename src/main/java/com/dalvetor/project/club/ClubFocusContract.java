/*
 * MVP contract for the followed-clubs screen, built on ActivityListContract so the same view and
 * presenter also carry the club activity list. The View adds club list updates, chat unread tips
 * and login state. The Presenter adds club refresh, lookup by list position and a login check.
 */
package com.dalvetor.project.club;

import com.dalvetor.project.model.entity.ClubBaseInfo;

import java.util.List;

public interface ClubFocusContract {

    interface View extends ActivityListContract.View {
        /**
         * 俱乐部列表内容更新
         */
        void updateClubs(List<ClubBaseInfo> followedClubs, List<ClubBaseInfo> recommendClubs);

        /**
         * 更新俱乐部列表
         */
        void updateClubs(List<ClubBaseInfo> clubs, boolean isSpread);


        /**
         * 刷新俱乐部chat 未读提示
         */
        void updateChatTip(List<ClubBaseInfo> clubs);


        /**
         * 更新登录状态
         */
        void updateLogin(boolean isLogin);
    }


    interface Presenter extends ActivityListContract.Presenter {
        /**
         * 刷新俱乐部
         */
        void refreshClubs();

        /**
         * 获取俱乐部信息
         *
         * @param position
         * @return
         */
        ClubBaseInfo getClubInList(int position);

        /**
         * 检验登录状态
         */
        void checkLogin();


    }


}
