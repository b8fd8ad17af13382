/*
 * Generic activity list fragment: the base list fragment drives paging and refresh, and both go to
 * the presenter handed in through setPresenter. New-activity results become a set of ids the
 * adapter can mark. iniPresenter is empty here; subclasses create their presenter in it. Every
 * presenter call is guarded against null, so paging and refresh do nothing until a presenter is
 * set.
 */
package com.dalvetor.project.club.view;

import com.dalvetor.project.club.ActivityListContract;
import com.dalvetor.project.club.holder.ActListAdapter;
import com.dalvetor.project.model.db.entity.NewActivityResult;
import com.dalvetor.project.model.entity.ClubActivityInfo;
import com.dalvetor.project.ui.BaseListFragment;
import com.dalvetor.project.ui.BaseRecyclerViewAdapter;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ActivityListFrag extends BaseListFragment<ClubActivityInfo, ActivityListContract.Presenter>
    implements ActivityListContract.View {

    ActivityListContract.Presenter mPresenter;

    @Override public BaseRecyclerViewAdapter getAdapter() {
        return new ActListAdapter();
    }

    @Override public void loadMoreData() {
        if (mPresenter != null) {
            mPresenter.loadActivityList();
        }
    }

    @Override public void refresh() {
        if (mPresenter != null) {
            mPresenter.refreshActivityList();
        }
    }

    @Override protected void iniPresenter() {

    }

    @Override public void setPresenter(ActivityListContract.Presenter presenter) {
        mPresenter = presenter;
    }

    /**
     * Releases the presenter with the view, so its work stops once the list is gone.
     */
    @Override public void onDestroyView() {
        super.onDestroyView();
        if (mPresenter != null) {
            mPresenter.release();
        }
    }

    @Override public void onLoadTopicInfoOther() {
    }

    @Override public void onLoadTopicInfoBaiXing() {
    }


    /**
     * Null results leave the adapter untouched; duplicate ids collapse in the set, and the ids
     * reach the adapter only if it is an ActListAdapter.
     */
    @Override public void updateNewActivities(List<NewActivityResult> results) {
        if (results != null) {
            Set<String> activityIds = new HashSet<>();
            for (NewActivityResult newActivityResult : results) {
                activityIds.add(newActivityResult.getId());
            }

            if (mAdapter instanceof ActListAdapter) {
                ((ActListAdapter) mAdapter).setNewActivityIds(activityIds);
            }
        }
    }
}
