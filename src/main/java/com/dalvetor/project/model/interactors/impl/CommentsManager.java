/*
 * Handles comments for one source with the type code fixed at 2. It adds text or text-and-image
 * comments, posts replies, likes comments and pages through new and hot comment lists using
 * CommentApi. Added comments and replies go first in mNewList, are handed to the caller's callback
 * and are broadcast as CommentEvents on the default EventBus, and likes are broadcast too.
 * getNewComments and getHotComments make the list requests and pass data on only for response code
 * 0, and the load methods copy those results into mNewList and mHotList. The constructor is
 * private, so instances can only be created from inside this class.
 */
package com.dalvetor.project.model.interactors.impl;

import android.text.TextUtils;

import com.dalvetor.project.main.DalveTorApplication;
import com.dalvetor.project.model.api.ApiFactory;
import com.dalvetor.project.model.api.CommentApi;
import com.dalvetor.project.model.api.HttpCallback;
import com.dalvetor.project.model.domain.home.CommentInfo;
import com.dalvetor.project.model.event.CommentEvent;
import com.dalvetor.project.model.interactors.CommentModel;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CommentsManager implements CommentModel {

    private String mSrcId;
    /**
     * Last hot page loaded. It starts at the int default 0, is set to 1 after a first load and
     * goes up by one after each next load.
     */
    private int mHotPage;
    /**
     * Hot comments loaded so far, appended page by page.
     */
    protected List<CommentInfo> mHotList;
    /**
     * Newest comments, with local additions and replies inserted at index 0.
     */
    protected List<CommentInfo> mNewList;

    private CommentsManager(String srcId) {
        mSrcId = srcId;
    }

    /**
     * Only later requests see the new id; the loaded lists are kept.
     */
    @Override
    public void setSrcId(String srcId) {
        mSrcId = srcId;
    }

    @Override
    public String getScrId() {
        return mSrcId;
    }

    @Override
    public void addComment(String content, String filePath, final AddCallback callback) {
        // An empty or null filePath sends text only; otherwise addCommentAndImg sends the file as
        // well. Type 2 is passed in both branches.
        if (TextUtils.isEmpty(filePath)) {
            ApiFactory.getApi(CommentApi.class).addCommentVersion(content, "", 0, mSrcId, "", 2, new HttpCallback<CommentInfo>() {

                @Override
                public void onSuccess(int code, CommentInfo data, Object... args) {
                    // The avatar is copied from the current master only while logged in.
                    if (data != null) {
                        if (DalveTorApplication.getMasterLoginState()) {
                            data.setAvatar(DalveTorApplication.getCurrentMatser().getThumbialAvatar());
                        }
                    }

                    if (mNewList == null) {
                        mNewList = new ArrayList<>();
                    }
                    // A null body is kept out of the list, but the callback and the type 1 event
                    // below still receive null.
                    if (data != null) {
                        mNewList.add(0, data);
                    }

                    callback.onSuccess(data);
                    CommentEvent ce = new CommentEvent(1,
                            code,
                            data);

                    EventBus.getDefault().post(ce);
                }

                @Override
                public void onError(int code, String description, Object... args) {
                    if (callback != null) {
                        callback.onError(code, description);
                    }
                }
            });
        } else {
            // Same success handling as the text branch, including passing a null body on to the
            // callback and the event.
            ApiFactory.getApi(CommentApi.class).addCommentAndImg(content, "", 0, mSrcId, "", 2, filePath,
                    new HttpCallback<CommentInfo>() {

                        @Override
                        public void onSuccess(int code, CommentInfo data, Object... args) {
                            if (data != null) {
                                if (DalveTorApplication.getMasterLoginState()) {
                                    data.setAvatar(DalveTorApplication.getCurrentMatser().getThumbialAvatar());
                                }
                            }

                            if (mNewList == null) {
                                mNewList = new ArrayList<>();
                            }
                            if (data != null) {
                                mNewList.add(0, data);
                            }
                            callback.onSuccess(data);
                            CommentEvent ce = new CommentEvent(1,
                                    code,
                                    data);

                            EventBus.getDefault().post(ce);
                        }

                        @Override
                        public void onError(int code, String description, Object... args) {
                            if (callback != null) {
                                callback.onError(code, description);
                            }
                        }
                    });
        }
    }

    @Override
    public void replyComment(CommentInfo comment, String content, final AddCallback callback) {
        // Example: answering A's "hi" with no earlier quote gives "A:hi"; answering B's "ok",
        // whose srccont is "A:hi", gives "A:hi;B:ok".
        String parentid = comment.getId();
        String srcCont = "";
        if (TextUtils.isEmpty(comment.getSrccont())) {
            srcCont = comment.getUsername() + ":" + comment.getContent();
        } else {
            srcCont = comment.getSrccont() + ";" + comment.getUsername() + ":" + comment.getContent();
        }
        // Flag 1 and the parent id mark a reply; unlike addComment, a null callback is allowed
        // here.
        ApiFactory.getApi(CommentApi.class).addCommentVersion(content, parentid, 1, mSrcId, srcCont, 2,
                new HttpCallback<CommentInfo>() {

                    @Override
                    public void onSuccess(int code, CommentInfo data, Object... args) {
                        if (data != null) {
                            if (DalveTorApplication.getMasterLoginState()) {
                                data.setAvatar(DalveTorApplication.getCurrentMatser().getThumbialAvatar());
                            }
                        }

                        if (mNewList == null) {
                            mNewList = new ArrayList<>();
                        }
                        if (data != null) {
                            mNewList.add(0, data);
                        }
                        if (callback != null) {

                            callback.onSuccess(data);
                        }
                        CommentEvent ce = new CommentEvent(1,
                                code,
                                data);

                        EventBus.getDefault().post(ce);
                    }

                    @Override
                    public void onError(int code, String description, Object... args) {
                        if (callback != null) {
                            callback.onError(code, description);
                        }
                    }
                });
    }

    @Override
    public void likeComment(final CommentInfo comment, final LikeCallback callback) {
        // The praised flag, the one-step count increase and the type 4 event all happen only when
        // a callback was given.
        ApiFactory.getApi(CommentApi.class).likeComment(comment.getId(), new HttpCallback() {

            @Override
            public void onSuccess(int code, Object data, Object... args) {
                if (callback != null) {
                    comment.setPraised(true);
                    comment.setPraise(comment.getPraise() + 1);
                    callback.onSuccess(comment, true);
                    CommentEvent ce = new CommentEvent(4);
                    ce.setObj(comment);
                    EventBus.getDefault().post(ce);
                }
            }

            @Override
            public void onError(int code, String description, Object... args) {
                if (callback != null) {
                    callback.onError(code, description);
                }
            }
        });
    }

    @Override
    public void deleteComment(CommentInfo comment, DeleteCallback callback) {

    }

    @Override
    public void release() {

    }

    /**
     * No source object is kept here, so this returns null.
     */
    @Override
    public Object getScrObj() {
        return null;
    }

    @Override
    public void init() {

    }

    @Override
    public void loadFirstNewComments(final CommentsCallback callback) {
        // Page id 0 asks for the newest page. A non-null result replaces mNewList, and the
        // callback receives the result either way.
        getNewComments(0, new CommentsCallback() {
            @Override
            public void onLoadComments(List<CommentInfo> comments) {
                if (comments != null) {
                    if (mNewList == null) {
                        mNewList = new ArrayList<>();
                    } else {
                        mNewList.clear();
                    }
                    mNewList.addAll(comments);
                }
                callback.onLoadComments(comments);
            }

            @Override
            public void onError(int code, String description) {
                if (callback != null) {
                    callback.onError(code, description);
                }
            }
        });
    }

    @Override
    public void loadNextNewComments(final CommentsCallback callback) {
        // The cursor is the create timestamp of the last held comment, or 0 when there is none.
        // Each fetched page replaces the list, so the cursor always comes from the latest page.
        final long pageId = mNewList == null || mNewList.isEmpty() ? 0 : mNewList.get(mNewList.size() - 1)
                .getCreateTimestamp();
        getNewComments(pageId, new CommentsCallback() {
            @Override
            public void onLoadComments(List<CommentInfo> comments) {
                if (comments != null) {
                    if (mNewList == null) {
                        mNewList = new ArrayList<>();
                    } else {
                        mNewList.clear();
                    }
                    mNewList.addAll(comments);
                }
                callback.onLoadComments(comments);
            }

            @Override
            public void onError(int code, String description) {
                if (callback != null) {
                    callback.onError(code, description);
                }
            }
        });
    }

    @Override
    public void loadFirstHotComments(final CommentsCallback callback) {
        // Asks for page 1 and sets mHotPage to 1 only after a non-null result; a null result
        // reaches neither the list nor the callback.
        getHotComments(1, new CommentsCallback() {
            @Override
            public void onLoadComments(List<CommentInfo> comments) {
                if (comments != null) {
                    if (mHotList == null) {
                        mHotList = new ArrayList<>();
                    } else {
                        mHotList.clear();
                    }
                    mHotPage = 1;
                    mHotList.addAll(comments);
                    if (callback != null) {
                        callback.onLoadComments(comments);
                    }
                }
            }

            @Override
            public void onError(int code, String description) {
                if (callback != null) {
                    callback.onError(code, description);
                }
            }
        });
    }

    @Override
    public void loadNextHotComments(final CommentsCallback callback) {
        // Asks for the page after the last one loaded. Example: after a first load mHotPage is 1,
        // so page 2 is requested, and any non-null result, even an empty one, makes it 2. Called
        // before any first load, it requests page 1, since mHotPage starts at 0.
        getHotComments(mHotPage + 1, new CommentsCallback() {
            @Override
            public void onLoadComments(List<CommentInfo> comments) {
                if (comments != null) {
                    if (mHotList == null) {
                        mHotList = new ArrayList<>();
                    }
                    mHotPage++;
                    mHotList.addAll(comments);
                    if (callback != null) {
                        callback.onLoadComments(comments);
                    }
                }
            }

            @Override
            public void onError(int code, String description) {
                if (callback != null) {
                    callback.onError(code, description);
                }
            }
        });
    }

    @Override
    public void getNewComments(long pageId, final CommentsCallback callback) {
        // pageId is passed straight through; loadFirstNewComments sends 0, and loadNextNewComments
        // sends the last held create timestamp.
        ApiFactory.getApi(CommentApi.class).getNewCommentList(mSrcId, pageId,
                new HttpCallback<List<CommentInfo>>() {

                    @Override
                    public void onSuccess(int code, List<CommentInfo> data, Object... args) {
                        // Only code 0 is forwarded. A success response with any other code calls
                        // neither onLoadComments nor onError.
                        if (code == 0) {
                            if (callback != null) {
                                callback.onLoadComments(data);
                            }
                        }
                    }

                    @Override
                    public void onError(int code, String description, Object... args) {
                        if (callback != null) {
                            callback.onError(code, description);
                        }
                    }
                });
    }

    @Override
    public void getHotComments(int page, final CommentsCallback callback) {
        ApiFactory.getApi(CommentApi.class).getHotCommentList(mSrcId, page,
                new HttpCallback<List<CommentInfo>>() {

                    @Override
                    public void onSuccess(int code, List<CommentInfo> data, Object... args) {
                        // As with new comments, data reaches the callback only for code 0, and
                        // other codes produce no callback.
                        if (code == 0) {
                            String jsonResult = (String) args[0];
                            if (callback != null) {
                                callback.onLoadComments(data);
                            }
                        }
                    }

                    @Override
                    public void onError(int code, String description, Object... args) {
                        if (callback != null) {
                            callback.onError(code, description);
                        }
                    }
                });
    }
}
