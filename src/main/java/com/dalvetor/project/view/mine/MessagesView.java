/*
 * List view contract that binds MessageInfo items to MyMessagePresenter and adds no methods of its
 * own.
 */
package com.dalvetor.project.view.mine;

import com.dalvetor.project.model.domain.profile.MessageInfo;
import com.dalvetor.project.presenter.user.MyMessagePresenter;
import com.dalvetor.project.view.ListView;

public interface MessagesView extends ListView<MessageInfo,MyMessagePresenter> {
}
