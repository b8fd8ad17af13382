/*
 * Contract for the current user's tip-off list, adding deletion of one entry at a given list
 * position.
 */
package com.dalvetor.project.presenter.tipoff;

import com.dalvetor.project.model.entity.TipOffInfo;
import com.dalvetor.project.presenter.ListPresenter;

public interface MyTipOffPresenter extends ListPresenter {
    void deleteTipOff(TipOffInfo info, int position);
}
