/*
 * Contract for the message list; it adds nothing beyond ListPresenter paging.
 */
package com.dalvetor.project.presenter.user;

import com.dalvetor.project.presenter.ListPresenter;

public interface MyMessagePresenter extends ListPresenter {

}
