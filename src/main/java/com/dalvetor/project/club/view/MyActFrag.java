/*
 * Reuses the activity list screen to show the user's own activities. It turns on the title bar,
 * logs a screen-view event, and plugs in a presenter whose page loading goes to the club model's
 * my-activity query.
 */
package com.dalvetor.project.club.view;

import android.view.View;

import com.dalvetor.project.R;
import com.dalvetor.project.club.ActivityListContract;
import com.dalvetor.project.club.presenter.BaseActListPresenter;
import com.dalvetor.project.model.interactors.ClubInteractor;
import com.dalvetor.project.model.manager.ModelFactory;
import com.dalvetor.project.model.sensorsdata.StatUtils;

public class MyActFrag extends ActivityListFrag {
    @Override
    protected void initViews(View view) {
        super.initViews(view);
        initAppbar();
        View topPanel = view.findViewById(R.id.rl_title_layout);
        // The title panel is made visible here, so this screen shows a title.
        topPanel.setVisibility(View.VISIBLE);
        setTitle(R.string.act_my_activity);
        StatUtils.addAppViewScreenEvent(14, "我的活动");
    }

    @Override
    protected void iniPresenter() {
        // Only the page-loading hook below differs from BaseActListPresenter.
        new MyClubActPresenter(this);
    }

    public static class MyClubActPresenter extends BaseActListPresenter {
        public MyClubActPresenter(ActivityListContract.View view) {
            super(view);
        }

        @Override
        protected void loadActList(int curIndex, ClubInteractor.ClubActsCallback callback) {
            // Passes the page index and callback straight to the interactor, so results return
            // through the callback supplied by BaseActListPresenter.
            ModelFactory.getModel(ClubInteractor.class).loadMyActList(curIndex, callback);
        }
    }

}
