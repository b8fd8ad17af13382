/*
 * Pairs the home presenter, which loads the locally stored toolbar, with a view that receives the
 * resulting list of toolbar items.
 */
package com.dalvetor.project.index.home;

import com.dalvetor.project.model.entity.TopToolbarItem;
import com.dalvetor.project.presenter.BasePresenter;
import com.dalvetor.project.view.BaseView;

import java.util.List;

public interface HomeContract {

    interface Presenter extends BasePresenter {

        void loadLocalToolbar();

    }

    interface View extends BaseView<Presenter> {

        void onLoadToolbar(List<TopToolbarItem> list);

    }

}
