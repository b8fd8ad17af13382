/*
 * An activity list fragment that builds an ActIndexListPresenter for itself in iniPresenter.
 */
package com.dalvetor.project.club.view;

import com.dalvetor.project.club.presenter.ActIndexListPresenter;

public class ActIndexListFrag extends ActivityListFrag {
    @Override protected void iniPresenter() {
        new ActIndexListPresenter(this);
    }
}
