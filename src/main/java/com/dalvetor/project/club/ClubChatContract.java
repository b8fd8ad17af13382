/*
 * MVP contract for a club chat screen. The Presenter sends text or image messages, loads history
 * from local storage or the server, loads new messages and checks login. The View receives each
 * outcome as a callback, and send failures carry the original MessageInfo along with an error code
 * and text.
 */
package com.dalvetor.project.club;

import com.dalvetor.project.model.entity.MasterInfo;
import com.dalvetor.project.presenter.BasePresenter;
import com.dalvetor.project.view.BaseView;
import com.dalvetor.project.widget.chat.enity.MessageInfo;

import java.util.List;

public interface ClubChatContract {


    /**
     * Callbacks for delivery, history pages and login changes. History results state whether they
     * came from cache and whether older messages remain.
     */
    interface View extends BaseView<Presenter> {
        /**
         * 加载新消息
         */
        void onNewMessage(List<MessageInfo> msgs);

        /**
         * 成功发送消息
         */
        void onSentMessage(MessageInfo msg);

        /**
         * 发送消息失败
         */
        void onSentFail(int code, String msg, MessageInfo info);

        /**
         * 加载历史消息
         */
        void onLoadHistory(List<MessageInfo> msgs, boolean isCache, boolean hasMore);


        /**
         * 加载历史消息失败
         */
        void onLoadHistoryFail(int code, String msg);

        /**
         * 插入一条消息
         */
        void onInsertMessage(MessageInfo info);

        /**
         * 登录状态发生变更
         */
        void updateLoginStatus(MasterInfo masterInfo);


    }


    /**
     * Every method returns void, so outcomes can reach the screen only through the View callbacks;
     * images are sent as a path string.
     */
    interface Presenter extends BasePresenter {
        /**
         * 发送文字消息
         *
         * @param text
         */
        void sendTextMessage(String text);

        /**
         * 发送图片消息
         *
         * @param path
         */
        void sendImgMessage(String path);

        /**
         * 加载本地最新历史消息
         */
        void loadLocalHistory();

        /**
         * 加载服务器历史消息
         */
        void loadRemoteHistory();

        /**
         * 服务器首次加载消息记录
         */
        void loadMessageHistory();

        /**
         * 加载新消息
         */
        void loadNewMessage();

        /**
         * 校验登录状态
         */
        void checkLogin();
    }


}
