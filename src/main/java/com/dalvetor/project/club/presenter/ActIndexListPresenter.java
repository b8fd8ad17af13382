/*
 * Plugs one data source into BaseActListPresenter. Each page the base presenter asks for is loaded
 * as the hot activity list from ClubInteractor, and results go to the given callback.
 */
package com.dalvetor.project.club.presenter;

import com.dalvetor.project.club.ActivityListContract;
import com.dalvetor.project.model.interactors.ClubInteractor;
import com.dalvetor.project.model.manager.ModelFactory;

public class ActIndexListPresenter extends BaseActListPresenter {

	public ActIndexListPresenter(ActivityListContract.View view) {
		super(view);
	}

	@Override
	protected void loadActList(int page, ClubInteractor.ClubActsCallback action) {
		ModelFactory.getModel(ClubInteractor.class).loadHotActList(page, action);
	}


}
