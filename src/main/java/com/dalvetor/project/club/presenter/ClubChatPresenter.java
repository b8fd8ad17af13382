/*
 * Keeps one club's chat messages in memory and drives the chat screen through the view contract.
 * History pages go backwards from mHistoreTimeStamp, the oldest held timestamp. They are read from
 * local storage first and from the server once local pages run out. New messages are polled
 * forward from mTimestamp, the newest held timestamp, every FLUSHINTERVAL on mHandler. Sent
 * messages are inserted locally first with their creation time as id, then matched by id when the
 * send result or a poll returns them. Polling starts once history or a send has created the list,
 * stops on pause or release, and login events refresh the shown login state.
 */
package com.dalvetor.project.club.presenter;

import android.os.Handler;
import android.util.Log;

import com.dalvetor.project.club.ClubChatContract;
import com.dalvetor.project.model.event.UserEvent;
import com.dalvetor.project.model.interactors.ClubInteractor;
import com.dalvetor.project.model.interactors.impl.MasterManager;
import com.dalvetor.project.model.manager.ModelFactory;
import com.dalvetor.project.model.utils.common.AppUtil;
import com.dalvetor.project.presenter.ActivityPresenter;
import com.dalvetor.project.widget.chat.enity.MessageInfo;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ClubChatPresenter extends ActivityPresenter implements ClubChatContract.Presenter {

    private static final String TAG = "ClubChatPresenter";
    private ClubChatContract.View mView;
    private ClubInteractor mInteractor;
    /**
     * In-memory messages, oldest first: history pages are inserted at index 0, while polled and
     * locally sent messages are appended. It stays null until the first non-empty history page or
     * the first local insert, and a null list is what keeps onResume from polling.
     */
    private List<MessageInfo> mList;
    private String mClubId;
    /**
     * Cursor for backward paging: the timestamp of the oldest held message. It is 0 until the
     * first history load, in which case loadLocalHistory seeds it from the sync time.
     */
    private long mHistoreTimeStamp = 0;
    /**
     * Cursor for forward polling: the timestamp of the newest message taken from history or a
     * poll, 0 until one is known.
     */
    private long mTimestamp;
    /**
     * Whether local storage may still hold older pages; once false, loadLocalHistory goes straight
     * to the server.
     */
    private boolean hasHistory = true;
    /**
     * Holds the local-history subscriptions so release can cancel them.
     */
    private final CompositeDisposable mDisposable = new CompositeDisposable();

    public ClubChatPresenter(ClubChatContract.View view, String cabid) {
        mView = view;
        setBaseView(mView);
        mClubId = cabid;
        mInteractor = ModelFactory.getModel(ClubInteractor.class);
        // 10秒自动刷新一次
        mHandler = new Handler();
        // Registers for the UserEvent login and logout broadcasts handled by onEventMainThread.
        EventBus.getDefault().register(this);
    }

    @Override
    public void init() {

    }

    @Override
    public void sendTextMessage(String text) {
        // The local copy carries its creation time as msgId; onInsetLocal adds it to mList and the
        // callbacks below find it again by that id.
        final MessageInfo msg = createTextMessage(text);
        mInteractor.sendClubMessage(mClubId, msg, new ClubInteractor.ClubMsgSendCallback() {
            @Override
            public void onSentMessage(MessageInfo info, String id) {
                // 发信成功
                MessageInfo temp = findMsgById(id);
                // The newest-message cursor stays at the last poll, so messages that others posted
                // since then are still fetched; it starts at the sent message only when no poll
                // cursor exists yet.
                if (mTimestamp == 0)
                    mTimestamp = info.getTimestamp();
                // On success the local entry is marked with state 5 and takes the server's msgId,
                // so a later poll that returns the same message matches it by exact id and drops
                // it.
                if (temp != null) {
                    temp.setSendState(5);
                    temp.setMsgId(info.getMsgId());
                    if (isActive()) {
                        mView.onSentMessage(temp);
                    }
                }
                // Sending restarts the poll timer, so the next poll comes a full FLUSHINTERVAL
                // after the send.
                mHandler.removeCallbacks(refreshAction);
                mHandler.postDelayed(refreshAction, FLUSHINTERVAL);
            }

            @Override
            public void onLoadFail(int state, String desc, String msgId) {
                // A failure for a message that is not in mList, or that arrives before any list
                // exists, is ignored.
                MessageInfo temp = mList == null ? null : findMsgById(msgId);
                if (temp == null)
                    return;
                temp.setSendState(5);
                if (isActive())
                    mView.onSentFail(state, desc, temp);
            }

            @Override
            public void onInsetLocal(MessageInfo msgInfo) {
                // A send can be the first message of the session, so the list is created here if
                // history has not done it yet.
                if (mList == null)
                    mList = new ArrayList<>();
                mList.add(msgInfo);
                if (isActive()) {
                    mView.onInsertMessage(msgInfo);
                }
            }
        });
    }

    /**
     * Returns the first message, oldest first, whose id ends with the given id; an exact id also
     * matches. With held ids "12345" and "345", a lookup for "345" returns whichever of the two
     * comes first in mList.
     */
    private MessageInfo findMsgById(String msgId) {
        for (MessageInfo m : mList) {
            if (m.getMsgId().endsWith(msgId)) {
                return m;
            }
        }
        return null;
    }

    @Override
    public void sendImgMessage(String path) {
        final MessageInfo msg = createImageMessage(path);
        mInteractor.sendClubMessage(mClubId, msg, new ClubInteractor.ClubMsgSendCallback() {
            @Override
            public void onSentMessage(MessageInfo info, String id) {
                // Seeds the poll cursor only if no poll or history has set it, as in the text
                // path.
                if (mTimestamp == 0)
                    mTimestamp = info.getTimestamp();
                // 发信成功
                MessageInfo temp = findMsgById(id);
                if (temp != null) {
                    temp.setSendState(5);
                    temp.setMsgId(info.getMsgId());
                    if (isActive()) {
                        // Unlike the text path, the view gets the server's info object, not the
                        // local entry that was just updated.
                        mView.onSentMessage(info);
                    }
                }
                mHandler.removeCallbacks(refreshAction);
                mHandler.postDelayed(refreshAction, FLUSHINTERVAL);
            }

            @Override
            public void onLoadFail(int state, String error, String msgId) {
                MessageInfo temp = mList == null ? null : findMsgById(msgId);
                if (temp == null)
                    return;
                temp.setSendState(5);
                if (isActive())
                    mView.onSentFail(state, error, temp);
            }

            @Override
            public void onInsetLocal(MessageInfo msgInfo) {
                if (mList == null)
                    mList = new ArrayList<>();
                mList.add(msgInfo);
                if (isActive()) {
                    mView.onInsertMessage(msgInfo);
                }
            }
        });
    }

    /**
     * Builds the local text message: timestamp and id are both the current milliseconds, and send
     * state is 3 until the server answers. Header and user id come from the signed-in user, and
     * type is 1 against 2 for images.
     */
    MessageInfo createTextMessage(String result) {
        final MessageInfo msg = new MessageInfo();
        msg.setTimestamp(System.currentTimeMillis());
        msg.setMsgId(String.valueOf(msg.getTimestamp()));
        msg.setContent(result);
        msg.setShowType(2);
        msg.setSendState(3);
        msg.setHeader(MasterManager.getInteractor().getMasterInfo().getImg());
        msg.setUserId(MasterManager.getInteractor().getUserId());
        msg.setType(1);
        return msg;
    }

    MessageInfo createImageMessage(String imageUrl) {
        final MessageInfo msg = new MessageInfo();
        msg.setTimestamp(System.currentTimeMillis());
        msg.setMsgId(String.valueOf(msg.getTimestamp()));
        msg.setImageUrl("file://" + imageUrl);
        msg.setFilepath(imageUrl);
        msg.setShowType(2);
        msg.setType(2);
        msg.setSendState(3);
        msg.setHeader(MasterManager.getInteractor().getMasterInfo().getImg());
        msg.setUserId(MasterManager.getInteractor().getUserId());
        return msg;
    }

    @Override
    public void loadMessageHistory() {
        // Requests the server page older than mHistoreTimeStamp; the reply's first item is taken
        // as the oldest and its last as the newest.
        mInteractor.getClubMessageHis(mClubId, mHistoreTimeStamp, new ClubInteractor.ClubMsgListCallback() {
            @Override
            public void onLoadList(List<MessageInfo> list) {
                boolean update = false, noMore = true;
                if (list != null && list.size() > 0) {
                    // The first non-empty page creates the list, sets the poll cursor to its
                    // newest message and starts polling at once. update tells the view this is the
                    // initial fill.
                    if (mList == null) {
                        mList = new ArrayList<>();
                        mTimestamp = list.get(list.size() - 1).getTimestamp();
                        refreshNewMessage();
                        update = true;
                    }
                    mHistoreTimeStamp = list.get(0).getTimestamp();
                    mList.addAll(0, list);
                    // A page shorter than 10 means the server has no more: 7 messages gives noMore
                    // true and 10 gives false. An empty or null reply also reports noMore, with no
                    // update.
                    noMore = list.size() < 10;
                }
                if (isActive())
                    mView.onLoadHistory(list, update, noMore);
            }

            @Override
            public void onLoadFail(int errorCode, String msg) {
                if (isActive())
                    mView.onLoadHistoryFail(errorCode, msg);
            }
        });
    }

    /**
     * Poll period in milliseconds, 10000.
     */
    private static final int FLUSHINTERVAL = 10 * 1000;// 更新间隔
    /**
     * Set on pause and release so poll callbacks still in flight do not reschedule.
     */
    private boolean isPause = false;
    private Handler mHandler;
    private Runnable refreshAction = new Runnable() {
        @Override
        public void run() {
            loadNewMessage();
        }
    };

    /**
     * Removing first keeps at most one poll queued on mHandler; the post runs the poll as soon as
     * the handler reaches it.
     */
    private void refreshNewMessage() {
        mHandler.removeCallbacks(refreshAction);
        mHandler.post(refreshAction);
    }

    @Override
    public void loadNewMessage() {
        // Asks for messages newer than mTimestamp.
        mInteractor.getClubMessageNew(mClubId, mTimestamp, new ClubInteractor.ClubMsgListCallback() {
            @Override
            public void onLoadList(List<MessageInfo> list) {
                if (list != null && list.size() > 0) {
                    // Advances the cursor to the newest message returned, before filtering, so
                    // messages later dropped as duplicates still move it forward.
                    mTimestamp = list.get(list.size() - 1).getTimestamp();
                }
                if (list != null) {
                    // The user's own sent messages come back in the poll and are held already.
                    for (Iterator<MessageInfo> it = list.iterator(); it.hasNext(); ) {
                        String id = it.next().getMsgId();
                        // Each returned id is compared exactly against every held message, so the
                        // cost grows with the product of both list sizes.
                        for (MessageInfo m : mList) {
                            if (m.getMsgId().equals(id)) {
                                it.remove();
                                break;
                            }
                        }
                    }
                    mList.addAll(list);
                }
                // The view gets the filtered list, which may be empty when only the user's own
                // messages came back.
                if (isActive())
                    mView.onNewMessage(list);
                // The next poll is queued after each reply unless paused.
                if (!isPause) {
                    mHandler.removeCallbacks(refreshAction);
                    mHandler.postDelayed(refreshAction, FLUSHINTERVAL);
                }
            }

            @Override
            public void onLoadFail(int errorCode, String msg) {
                // A failed poll is retried after the same interval, so polling carries on through
                // errors until pause or release.
                if (!isPause) {
                    mHandler.removeCallbacks(refreshAction);
                    mHandler.postDelayed(refreshAction, FLUSHINTERVAL);
                }
            }
        });
    }

    @Override
    public void loadRemoteHistory() {

    }

    @Override
    public void checkLogin() {
        if (isActive()) {
            mView.updateLoginStatus(MasterManager.getInteractor().getMasterInfo());
        }
    }

    @Override
    public void loadLocalHistory() {
        // Once local storage is exhausted, every call pages from the server instead.
        if (!hasHistory) {
            loadMessageHistory();
            return;
        }
        // The first call pages back from the sync time given by AppUtil.
        if (mHistoreTimeStamp == 0)
            mHistoreTimeStamp = AppUtil.getSyncTime();
        // Reads a local page older than the cursor, waits 300 ms and delivers on the main thread.
        // The disposable is kept so release can cancel it.
        Disposable disposable = mInteractor.getLocalMessage(mClubId, mHistoreTimeStamp)
                .delay(300, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<MessageInfo>>() {
                    @Override
                    public void accept(List<MessageInfo> messageInfos) throws Exception {
                        Log.d("app", "加载本地消息 ");
                        if (messageInfos != null && messageInfos.size() > 0) {
                            Log.d("app", "加载本地消息 " + messageInfos.size());
                            boolean check = false;
                            // As in loadMessageHistory, the first non-empty page creates the list,
                            // sets the poll cursor to its newest message and starts polling.
                            if (mList == null) {
                                mList = new ArrayList<>();
                                check = true;
                                mTimestamp = messageInfos.get(messageInfos.size() - 1).getTimestamp();
                                refreshNewMessage();
                            }
                            mHistoreTimeStamp = messageInfos.get(0).getTimestamp();
                            mList.addAll(0, messageInfos);
                            // Fewer than 10 local messages marks local storage as exhausted. A
                            // page of 10 keeps hasHistory true, while a page of 4 sets it false,
                            // so the next call goes to the server from the oldest local timestamp.
                            boolean hasMore = !(messageInfos.size() < 10);
                            hasHistory = hasMore;
                            if (isActive())
                                mView.onLoadHistory(messageInfos, check, !hasMore);
                        } else {
                            // An empty local page switches to the server right away, using the
                            // same cursor.
                            hasHistory = false;
                            loadMessageHistory();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Errors reach the view as code -1 with an empty message.
                        if (isActive())
                            mView.onLoadHistoryFail(-1, "");
                        Log.d(TAG, "accept() called with: throwable = [" + throwable + "]");
                    }
                });
        mDisposable.add(disposable);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Resuming polls at once, but only after history or a send has created the list.
        if (mList != null)
            refreshNewMessage();
        isPause = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        isPause = true;
        // Drops any queued poll; together with isPause this stops the cycle.
        mHandler.removeCallbacks(refreshAction);
    }

    @Override
    public void release() {
        super.release();
        isPause = true;
        // Cancels pending local-history reads as well as stopping the poll.
        mDisposable.clear();
        mHandler.removeCallbacks(refreshAction);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UserEvent event) {
        // Only login and logout events refresh the shown login state.
        if (event.getWhat() == UserEvent.EVENT_LOGOUT || event.getWhat() == UserEvent.EVENT_LOGIN) {
            checkLogin();
        }
    }
}
