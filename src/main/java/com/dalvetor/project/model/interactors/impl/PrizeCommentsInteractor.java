/*
 * Sets the source type to 0 on top of BaseCommentsInteractor, keeping the given source id; neither
 * comment loader sends a request or calls its callback.
 */
package com.dalvetor.project.model.interactors.impl;

import com.dalvetor.project.model.interactors.CommentModel;

public class PrizeCommentsInteractor extends BaseCommentsInteractor {

    public PrizeCommentsInteractor(String srcId) {
        super(srcId);
        srcType = 0;
    }

    @Override
    public void getNewComments(long timestamp, final CommentModel.CommentsCallback callback) {

    }

    @Override
    public void getHotComments(int page, final CommentModel.CommentsCallback callback) {

    }

}
