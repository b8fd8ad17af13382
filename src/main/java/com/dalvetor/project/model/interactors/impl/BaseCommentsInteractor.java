/*
 * Manages the comments of one source item. A static factory caches one interactor per source type
 * and id, and each interactor sends add, reply, like and delete requests through CommentApi. It
 * keeps two local lists: newest comments and hot comments. Successful adds and replies are stamped
 * with the source id, put first in the new list, handed to the caller's callback and broadcast as
 * a CommentEvent on the default EventBus; likes update the comment and are broadcast too. Paging
 * methods call getNewComments and getHotComments and copy the results into the lists, with
 * mHotPage carrying the hot page number between calls.
 */
package com.dalvetor.project.model.interactors.impl;

import android.text.TextUtils;

import com.dalvetor.project.model.api.ApiFactory;
import com.dalvetor.project.model.api.CommentApi;
import com.dalvetor.project.model.api.HttpCallback;
import com.dalvetor.project.model.domain.home.CommentInfo;
import com.dalvetor.project.model.event.CommentEvent;
import com.dalvetor.project.model.interactors.CommentModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * The subclass is chosen by getInteractor; this base holds the request and list logic they share.
 */
public abstract class BaseCommentsInteractor implements CommentModel {


    /**
     * Type code sent with add, reply and delete requests. Nothing in this class assigns it, so it
     * holds whatever a subclass stores, or the int default 0.
     */
    protected int srcType;

    /**
     * Process-wide cache of interactors keyed "srcType/srcId", created on the first getInteractor
     * call; this class never removes entries from it.
     */
    public static Map<String, BaseCommentsInteractor> sCommentModels;

    /**
     * Source id sent with every request and stamped onto added comments and replies.
     */
    String mSrcId;
    /**
     * Hot comments loaded so far. It stays null until the first non-null hot result and then grows
     * page by page.
     */
    protected List<CommentInfo> mHotList;
    /**
     * Newest comments, with locally added comments and replies inserted at index 0; it stays null
     * until first needed.
     */
    protected List<CommentInfo> mNewList;
    /**
     * Next hot page to request: loadFirstHotComments resets it to 1 and moves it to 2 on success.
     */
    protected int mHotPage = 1;


    public BaseCommentsInteractor(String srcId) {
        this.mSrcId = srcId;
    }

    // Interactors are cached per "srcType/srcId" key
    public static BaseCommentsInteractor getInteractor(String srcId, int srcType) {
        BaseCommentsInteractor cm;
        // Example: type 3 with srcId "42" gives the key "3/42"; the same id under type 0 gets a
        // separate interactor.
        String key = String.format("%s/%s", srcType, srcId);

        if (sCommentModels == null) {
            sCommentModels = new HashMap<>();
        }
        // On a miss the subclass follows srcType: 3 PhotoCommentsInteractor, 0
        // PrizeCommentsInteractor, 6 TipoffCommentsInteractor, and 7, 5 and 4
        // ArticleCommentsInteractor with that type passed on. The new instance is cached before
        // returning, so later calls with the same key get the same object.
        if (!sCommentModels.containsKey(key)) {
            if (srcType == 3) {
                cm = new PhotoCommentsInteractor(srcId);
            } else if (srcType == 0) {
                cm = new PrizeCommentsInteractor(srcId);
            } else if (srcType == 6) {
                cm = new TipoffCommentsInteractor(srcId);
            } else if (srcType == 7) {
                cm = new ArticleCommentsInteractor(srcId, 7);
            } else if (srcType == 5) {
                cm = new ArticleCommentsInteractor(srcId, 5);
            } else if (srcType == 4) {
                cm = new ArticleCommentsInteractor(srcId, 4);
            } else {
                // Any unlisted type, such as 1 or 2, uses the one-argument constructor but is
                // still cached under its own key.
                cm = new ArticleCommentsInteractor(srcId);
            }
            sCommentModels.put(key, cm);
        } else {
            cm = sCommentModels.get(key);
        }
        return cm;
    }

    /**
     * Shortcut for getInteractor with type 3, the PhotoCommentsInteractor branch.
     */
    public static CommentModel getPhotoComment(String srcId) {
        return getInteractor(srcId, 3);
    }

    @Override
    public String getScrId() {
        return mSrcId;
    }

    /**
     * Later requests use the new id, but the instance stays cached under the key built from its
     * first id, and loaded lists are kept.
     */
    @Override
    public void setSrcId(String mSrcId) {
        this.mSrcId = mSrcId;
    }

    @Override
    public void addComment(String content, String filePath, final AddCallback callback) {
        // An empty or null filePath sends text only; otherwise addCommentAndImg sends the file
        // with it. Both branches pass 0 and empty strings in the parent id and quoted text slots
        // that replyComment fills.
        if (TextUtils.isEmpty(filePath)) {
            ApiFactory.getApi(CommentApi.class).addCommentVersion(content, "", 0, mSrcId, "", srcType, new HttpCallback<CommentInfo>() {

                @Override
                public void onSuccess(int code, CommentInfo data, Object... args) {
                    // A null body counts as failure: it goes to this callback's own onError with
                    // code -1, so nothing is added or posted.
                    if (data != null) {
                        // The avatar is taken from the master's info only while logged in.
                        if (MasterManager.getInteractor().isLogin()) {
                            data.setAvatar(MasterManager.getInteractor().getMasterInfo().getImgValues());

                        }
                    } else {
                        onError(-1, "");
                        return;
                    }

                    if (mNewList == null) {
                        mNewList = new ArrayList<>();
                    }
                    // Both ids get the current source id before the comment goes first in
                    // mNewList, which lets deleteComment later read getTargetId.
                    data.setSrcid(getScrId());
                    data.setTargetId(getScrId());
                    mNewList.add(0, data);

                    callback.onSuccess(data);
                    // Event type 1 carries the server code and the new comment to other listeners
                    // after the caller has been told.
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
            ApiFactory.getApi(CommentApi.class).addCommentAndImg(content, "", 0, mSrcId, "", srcType, filePath,
                    new HttpCallback<CommentInfo>() {

                        @Override
                        public void onSuccess(int code, CommentInfo data, Object... args) {
                            // Same handling as the text-only branch: null data fails with -1;
                            // otherwise the comment is stamped, put first in mNewList, returned
                            // and broadcast.
                            if (data != null) {
                                if (MasterManager.getInteractor().isLogin()) {
                                    data.setAvatar(MasterManager.getInteractor().getMasterInfo().getImgValues());

                                }
                            } else {
                                onError(-1, "");
                                return;
                            }

                            if (mNewList == null) {
                                mNewList = new ArrayList<>();
                            }
                            data.setSrcid(getScrId());
                            data.setTargetId(getScrId());
                            mNewList.add(0, data);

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
        // The answered comment becomes the parent, and srcCont carries the quote chain. Example:
        // answering A's "hi" with no earlier quote gives "A:hi"; answering B's "ok", whose srccont
        // is "A:hi", gives "A:hi;B:ok".
        String parentid = comment.getId();
        String srcCont = "";
        if (TextUtils.isEmpty(comment.getSrccont())) {
            srcCont = comment.getUsername() + ":" + comment.getContent();
        } else {
            srcCont = comment.getSrccont() + ";" + comment.getUsername() + ":" + comment.getContent();
        }
        // Flag 1 and the parent id mark this request as a reply. The result is handled as in
        // addComment, except that a null callback is allowed here.
        ApiFactory.getApi(CommentApi.class).addCommentVersion(content, parentid, 1, mSrcId, srcCont, srcType,
                new HttpCallback<CommentInfo>() {

                    @Override
                    public void onSuccess(int code, CommentInfo data, Object... args) {
                        if (data != null) {
                            if (MasterManager.getInteractor().isLogin()) {
                                data.setAvatar(MasterManager.getInteractor().getMasterInfo().getImgValues());

                            }
                        } else {
                            onError(-1, "");
                            return;
                        }

                        if (mNewList == null) {
                            mNewList = new ArrayList<>();
                        }
                        data.setTargetId(getScrId());
                        data.setSrcid(getScrId());
                        mNewList.add(0, data);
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
    public void deleteComment(final CommentInfo comment, final DeleteCallback callback) {
        // A comment without a target id falls back to the current source id, the value addComment
        // and replyComment stamp on new comments.
        String targetid = comment.getTargetId();
        if (TextUtils.isEmpty(targetid)) {
            targetid = getScrId();
        }
        ApiFactory.getApi(CommentApi.class).deleteComment(comment.getId(), srcType, targetid, new HttpCallback() {

            @Override
            public void onSuccess(int code, Object data, Object... args) {
                if (callback != null) {

                    // Local removal happens after the callback, if one was given, has run.
                    callback.onSuccess(comment);
                }
                removeComment(comment);
            }

            @Override
            public void onError(int code, String description, Object... args) {
                if (callback != null) {
                    callback.onError(code, description);
                }
            }
        });
    }

    /**
     * Removes the first entry whose id equals comment's id. comment.getId() must not be null. The
     * match is kept and removed after the loop, because removing during a for-each over
     * the list would throw ConcurrentModificationException.
     */
    private void removeComment(final CommentInfo comment) {
        CommentInfo match = null;
        if (mHotList != null) {
            for (CommentInfo ci : mHotList) {
                if (comment.getId().equals(ci.getId())) {
                    match = ci;
                    break;
                }
            }
            if (match != null) {
                mHotList.remove(match);
            }
        }
        // The new list is searched on its own, so a comment held in both lists is taken out of
        // each.
        if (mNewList != null) {
            for (CommentInfo ci : mNewList) {
                if (comment.getId().equals(ci.getId())) {
                    match = ci;
                    break;
                }
            }
            if (match != null) {
                mNewList.remove(match);
            }
        }
    }

    @Override
    public void release() {

    }

    /**
     * No source object is kept at this level, so this returns null.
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

        // Page id 0 asks for the newest page. A non-null result replaces mNewList's contents; a
        // null one leaves the list untouched but is still passed to the callback.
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
        // The cursor is the create timestamp of the last comment held, or 0 when the list is null
        // or empty. Example: if the last item's timestamp is 1500, getNewComments(1500) is called.
        final long pageId = mNewList == null || mNewList.isEmpty() ? 0 : mNewList.get(mNewList.size() - 1)
                .getCreateTimestamp();
        getNewComments(pageId, new CommentsCallback() {
            @Override
            public void onLoadComments(List<CommentInfo> comments) {
                if (comments != null) {
                    if (mNewList == null) {
                        mNewList = new ArrayList<>();
                    } else {
                        // The fetched page replaces the list rather than extending it, so the next
                        // call's cursor comes from the last item of this page.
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
        // The counter is reset before the request, so a failed first load leaves paging at page 1.
        mHotPage = 1;
        getHotComments(mHotPage, new CommentsCallback() {
            @Override
            public void onLoadComments(List<CommentInfo> comments) {
                // On a non-null result the list is replaced and the counter moves to 2. A null
                // result reaches neither the list nor the callback.
                if (comments != null) {
                    if (mHotList == null) {
                        mHotList = new ArrayList<>();
                    } else {
                        mHotList.clear();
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
    public void loadNextHotComments(final CommentsCallback callback) {
        // Requests the stored page number. Example: after a first load mHotPage is 2, so page 2 is
        // requested; 10 results make it 3, while an empty page leaves it at 2 so the same page is
        // requested next time.
        getHotComments(mHotPage, new CommentsCallback() {
            @Override
            public void onLoadComments(List<CommentInfo> comments) {
                if (comments != null) {
                    if (mHotList == null) {
                        mHotList = new ArrayList<>();
                    }
                    if (comments.size() > 0) {
                        mHotPage++;
                    }
                    // Hot results are appended, unlike new-comment pages, which replace their
                    // list.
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
}
