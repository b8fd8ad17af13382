/*
 * Adds lazy loading and visibility callbacks to fragments shown as pager tabs or through show and
 * hide. isCanLoadData runs lazyLoad once per created view, only after onViewCreated and only while
 * the fragment is visible and its user-visible hint is set. It is retried from onActivityCreated,
 * setUserVisibleHint, onViewCreated and after a show. Pause, resume, hint and hidden changes
 * report visibility to subclasses through onVisibleChange.
 */
package com.dalvetor.project.ui;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalvetor.project.activity.BaseFragment;
import com.dalvetor.project.model.utils.common.LogUtil;

/**
 * Description: 一级tag Tag是Fragment 懒加载处理
 */

public abstract class SecondaryFragment extends BaseFragment {

    /**
     * Set once a view exists; until then lazyLoad is never called.
     */
    private boolean isInitView;
    /**
     * True after lazyLoad has run for the current view; onViewCreated resets it so a recreated
     * view loads again.
     */
    private boolean islazyData;

    @Override
    public void onPause() {
        super.onPause();
        // Hiding is reported only when the parent and this fragment were both showing.
        if (getParentVisible() && isVisible() && getUserVisibleHint()) {
            onVisibleChange(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getParentVisible() && isVisible() && getUserVisibleHint()) {
            onVisibleChange(true);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        isCanLoadData();
        LogUtil.d("onActivityCreated() called with:   isAdded  "+isAdded()+" isHidden "+isHidden()+"  mView  "+getView());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When the hint is false the fragment was not visible to the user either way, so no change
        // is reported.
        if (getUserVisibleHint()) {
            onVisibleChange(!hidden);
        }
        // Being shown may be the first moment the lazy load is allowed. The fragment manager makes
        // the view visible only after this callback, so the check runs once the show is applied.
        if (!hidden && getView() != null) {
            getView().post(this::isCanLoadData);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // isVisible is false before the view is attached, so an early hint call only stores the
        // hint and leaves loading to onViewCreated.
        if (getParentVisible() && isVisible()) {
            onVisibleChange(isVisibleToUser);
        }
        isCanLoadData();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isInitView = true;
        islazyData = false;
        // Covers fragments that are already visible when their view is created.
        isCanLoadData();
    }

    private void isCanLoadData() {
        LogUtil.d(getClass().getName()+" isCanLoadData() called " + "isInitView"+isInitView+" islazyData "+ islazyData  +" visible "+isVisible()+"  hint "+getUserVisibleHint());

        if (!isInitView) return;

        if (islazyData) {
            return;
        }


        // Both must hold; for example, a pager tab that is not yet selected has a false hint and
        // waits for setUserVisibleHint(true).
        if (isVisible() && getUserVisibleHint()) {
            lazyLoad();
            islazyData = true;
        }

    }

    /**
     * Does nothing by default; subclasses override it to load their first data.
     */
    protected void lazyLoad() {


    }

    protected abstract void onVisibleChange(boolean isVisible);
}
