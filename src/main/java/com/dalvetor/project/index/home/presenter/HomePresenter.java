/*
 * Gives the home tab its toolbar. loadLocalToolbar reads the top toolbars that the shared
 * AssistInteractor model already holds and passes them straight to the view, without a request of
 * its own.
 */
package com.dalvetor.project.index.home.presenter;

import com.dalvetor.project.index.home.HomeContract;
import com.dalvetor.project.model.interactors.AssistInteractor;
import com.dalvetor.project.model.manager.ModelFactory;
import com.dalvetor.project.presenter.FragmentPresenter;

/**
 * Gives the home tab the top toolbar that the welcome config loaded into AssistInteractor.
 */
public class HomePresenter extends FragmentPresenter implements HomeContract.Presenter {

    private HomeContract.View mView;

    public HomePresenter(HomeContract.View view) {
        mView = view;
        // The base presenter gets the same view through setBaseView.
        setBaseView(mView);
    }

    @Override
    public void init() {

    }

    @Override
    public void loadLocalToolbar() {
        AssistInteractor assistInteractor = ModelFactory.getModel(AssistInteractor.class);
        mView.onLoadToolbar(assistInteractor.getTopToolbars());
    }
}
