/*
 * Carries one row of a sectioned TV topic list: either a header row built from the constructor's
 * flag and text, or a content row whose data sits in one of the comment, discussion or interaction
 * fields. getItemType returns viewType, so the adapter picks the layout from whatever setViewType
 * stored; until it is set the value is 0, the COMMENT code.
 */
package com.dalvetor.project.news.tv.holder;

import com.chad.library.adapter.base.entity.JSectionEntity;
import com.dalvetor.project.model.domain.home.CommentInfo;
import com.dalvetor.project.model.entity.DiscussionInfo;
import com.dalvetor.project.model.entity.InteractionInfo;

public class TVTopicVO extends JSectionEntity {

    /**
     * Item-type codes for setViewType: COMMENT and TOPIC are plain rows, and the four INTERACTION_
     * codes split interaction rows by kind.
     */
    public interface Type{
        int COMMENT = 0;
        int TOPIC = 1;

        int INTERACTION_PK = 2;
        int INTERACTION_VOTE = 3;
        int INTERACTION_LIKE = 4;
        int INTERACTION_VOTE_MORE = 5;
    }

    private long time;

    private boolean showDate;

    private long date;

    private int viewType;

    private CommentInfo info;

    private DiscussionInfo discussion;

    private InteractionInfo mInteractionInfo;

    private boolean isHeader;

    private String header;
    /**
     * Only the header flag and text are set here; every other field keeps its default until its
     * setter runs.
     */
    public TVTopicVO(boolean isHeader, String header){

        this.isHeader = isHeader;
        this.header = header;
    }

    @Override
    public boolean isHeader() {
        return isHeader;
    }

    @Override
    public int getItemType() {
        return viewType;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public boolean isShowDate() {
        return showDate;
    }

    public void setShowDate(boolean showDate) {
        this.showDate = showDate;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public CommentInfo getCommentInfo(){
        return info;
    }

    public void setCommentInfo(CommentInfo commentInfo){
        info = commentInfo;
    }

    public DiscussionInfo getDiscussion() {
        return discussion;
    }

    public void setDiscussion(DiscussionInfo discussion) {
        this.discussion = discussion;
    }

    public InteractionInfo getInteractionInfo() {
        return mInteractionInfo  ;
    }

    public void setInteractionInfo(InteractionInfo interactionInfo) {
        mInteractionInfo = interactionInfo;
    }
}
