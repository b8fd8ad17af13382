/*
 * Presenter for the level-info screen that only keeps its view and registers it with the base
 * presenter. Both init and loadData are empty.
 */
package com.dalvetor.project.ui.mine.presenter;

import com.dalvetor.project.presenter.FragmentPresenter;
import com.dalvetor.project.ui.mine.LevelInfoContract;

public class LevelInfoPresenter extends FragmentPresenter implements LevelInfoContract.Presenter {


    LevelInfoContract.View mView;

    public LevelInfoPresenter(LevelInfoContract.View view) {
        mView = view;
        setBaseView(view);


    }

    @Override
    public void init() {

    }

    @Override
    public void loadData() {

    }
}
