/*
 * List view of TipOffInfo items typed to MyTipOffPresenter; a delete reports success with the
 * event id and adapter position, or failure with the message before the code.
 */
package com.dalvetor.project.view.tipoff;

import com.dalvetor.project.model.entity.TipOffInfo;
import com.dalvetor.project.presenter.tipoff.MyTipOffPresenter;
import com.dalvetor.project.view.ListView;

public interface MyTipOffView extends ListView<TipOffInfo, MyTipOffPresenter> {
    void onDeleteSuccess(String event_id, int adapterPosition);

    void onDeleteFail(String error_message, int error_code);
}
