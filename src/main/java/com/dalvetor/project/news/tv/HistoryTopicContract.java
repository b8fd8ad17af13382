/*
 * Pairs the history topic list presenter with the single call that switches the current
 * interaction by its id.
 */
package com.dalvetor.project.news.tv;

import com.dalvetor.project.model.entity.InteractionInfo;
import com.dalvetor.project.presenter.ListPresenter;
import com.dalvetor.project.view.ListView;

import io.reactivex.Observable;

public interface HistoryTopicContract {

    interface Presenter extends ListPresenter {
        /**
         * The returned Observable emits once the switch is done; the view reacts to it when
         * subscribing.
         */
        Observable<Object> setNewInteractionInfo(String id);
    }

    interface View extends ListView<InteractionInfo, Presenter> {

    }
}
