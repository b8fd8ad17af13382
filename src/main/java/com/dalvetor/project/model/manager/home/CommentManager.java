package com.dalvetor.project.model.manager.home;

import com.dalvetor.project.model.api.ApiFactory;
import com.dalvetor.project.model.api.CommentApi;
import com.dalvetor.project.model.api.HttpCallback;
import com.dalvetor.project.model.event.CommentEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Publishes a comment, with or without an image, and reports the outcome as a CommentEvent:
 * what 1 for text and 2 for an image comment, status 0 with the new CommentInfo as obj, or the
 * error code with the error text as obj.
 */
public class CommentManager {

    /**
     * @param srcId   the replied comment's id, "" for a new comment
     * @param infoId  the commented source's id
     * @param type    0 comment, 1 reply
     * @param srcCont the quoted text of a reply
     */
    public static void addCommentVersion(String srcId, String infoId, int type, int srcType, String content, String srcCont) {
        ApiFactory.getApi(CommentApi.class).addCommentVersion(content, srcId, type, infoId, srcCont, srcType,
                new EventCallback(CommentEvent.WHAT_ADD_TEXT_COMMENT));
    }

    public static void addCommentAndImage(String srcId, String infoId, int type, int srcType, String content, String srcCont, String imagePath) {
        ApiFactory.getApi(CommentApi.class).addCommentAndImg(content, srcId, type, infoId, srcCont, srcType, imagePath,
                new EventCallback(CommentEvent.WHAT_ADD_IMAGE_COMMENT));
    }

    /**
     * Cancels a comment request still under way; its event is then never posted.
     */
    public static void clearNewCommentTask() {
        ApiFactory.getApi(CommentApi.class).clearRequest(CommentApi.API_ADD_COMMENTS);
    }

    private static class EventCallback implements HttpCallback<Object> {
        private final int mWhat;

        EventCallback(int what) {
            mWhat = what;
        }

        @Override
        public void onSuccess(int code, Object response, Object... args) {
            EventBus.getDefault().post(new CommentEvent(mWhat, 0, response));
        }

        @Override
        public void onError(int code, String errorMessage, Object... args) {
            EventBus.getDefault().post(new CommentEvent(mWhat, code == 0 ? -1 : code, errorMessage == null ? "" : errorMessage));
        }
    }
}
