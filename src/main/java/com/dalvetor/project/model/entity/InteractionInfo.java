/*
 * Holds one interaction that a LiveInfoBean can carry, such as a PK, vote or like, as read from
 * JSON by Gson. The three dates pass through LongDateAdapter, and the options arrive under the key
 * "voteOptions". The option list is the only state the helper methods read: sortInteractionOption
 * reorders it in place, while countParticipants and isVoted walk it in its current order. Identity
 * rests on the id alone, so hash-based collections treat two instances with the same id as one
 * interaction.
 */
package com.dalvetor.project.model.entity;

import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;
import com.dalvetor.project.model.utils.json.LongDateAdapter;

import java.util.Collections;
import java.util.Date;
import java.util.List;

public class InteractionInfo {

    /**
     * Values for the type field.
     */
    public static final int TYPE_PK = 1;//pk
    public static final int TYPE_VOTE = 2;//投票
    public static final int TYPE_LIKE = 3;//点赞
    public static final int TYPE_VOTE_MORE = 5;//多文章投票
    // 1,2,3分别代表开始，即将开始，结束
    public static final int START = 1;
    public static final int PREPARE = 2;
    public static final int END = 3;

    /**
     * Values for resourceType; nothing in this class checks that the field holds one of them.
     */
    public static final int RESOURCE_TYPE_PICTURE = 1;
    public static final int RESOURCE_TYPE_VIDEO = 2;
    int begin;// START、PREPARE 或 END
    private String id;
    /**
     * Gson reads and writes this date through LongDateAdapter instead of its default Date
     * handling; startTime and endTime use the same adapter.
     */
    @JsonAdapter(LongDateAdapter.class)
    private Date createTime;
    private String title;
    private String content;
    private String imgPath;
    private String videoPath;
    private int resourceType;
    private int type;
    @JsonAdapter(LongDateAdapter.class)
    private Date startTime;
    @JsonAdapter(LongDateAdapter.class)
    private Date endTime;
    private String operator;
    private Integer auditSysUserTag;
    /**
     * Gson fills this list from the "voteOptions" key whatever the interaction type is.
     */
    @SerializedName("voteOptions")
    private List<InteractionOptionInfo> interactionOptionInfoList;
    private int commentsNum;
    private String relevanceId;
    private int answerStatus;

    private String trueAnswer;


    public String getTrueAnswer() {
        return trueAnswer;
    }

    public void setTrueAnswer(String trueAnswer) {
        this.trueAnswer = trueAnswer;
    }

    public int getAnswerStatus() {
        return answerStatus;
    }

    public void setAnswerStatus(int answerStatus) {
        this.answerStatus = answerStatus;
    }

    public enum AnswerStatus {
        NONE, TRUE, FALSE
    }

    /**
     * Sorts by the options' natural ordering, so InteractionOptionInfo must be Comparable; a null
     * list is left as it is.
     */
    public void sortInteractionOption() {
        if (interactionOptionInfoList != null)
            Collections.sort(interactionOptionInfoList);
    }

    public int getBegin() {
        return begin;
    }

    /**
     * Returns this so calls can be chained; the value is meant to be START, PREPARE or END but is
     * not checked.
     */
    public InteractionInfo setBegin(int begin) {
        this.begin = begin;
        return this;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public int getResourceType() {
        return resourceType;
    }

    public void setResourceType(int resourceType) {
        this.resourceType = resourceType;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Date getStartTime() {
        return startTime;
    }

    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }

    public Date getEndTime() {
        return endTime;
    }

    public void setEndTime(Date endTime) {
        this.endTime = endTime;
    }

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public Integer getAuditSysUserTag() {
        return auditSysUserTag;
    }

    public void setAuditSysUserTag(Integer auditSysUserTag) {
        this.auditSysUserTag = auditSysUserTag;
    }

    public List<InteractionOptionInfo> getInteractionOptionInfoList() {
        return interactionOptionInfoList;
    }

    public void setInteractionOptionInfoList(List<InteractionOptionInfo> interactionOptionInfoList) {
        this.interactionOptionInfoList = interactionOptionInfoList;
    }

    public int getCommentsNum() {
        return commentsNum;
    }

    public void setCommentsNum(int commentsNum) {
        this.commentsNum = commentsNum;
    }

    public String getRelevanceId() {
        return relevanceId;
    }

    public void setRelevanceId(String relevanceId) {
        this.relevanceId = relevanceId;
    }

    /**
     * 统计参与此次互动的人数
     */
    public int countParticipants() {
        // Sums every option's count, so counts 3, 5 and 0 give 8; a null or empty list gives 0.
        int participants = 0;
        if (interactionOptionInfoList != null) {
            for (InteractionOptionInfo interactionOptionInfo : interactionOptionInfoList) {
                participants +=
                        interactionOptionInfo.getCount();
            }
        }
        return participants;
    }

    /**
     * 是否已参与此次互动
     */
    public boolean isVoted() {
        // A null list yields true, so an interaction whose options never arrived counts as already
        // voted; an empty list yields false.
        if (interactionOptionInfoList != null) {
            // Stops at the first option with status 1, so for statuses 0, 1, 0 it returns true on
            // the second option.
            for (InteractionOptionInfo interactionOptionInfo : interactionOptionInfoList) {
                // 状态 1 表示该选项已被选择
                if (interactionOptionInfo.getStatus() == 1) {
                    return true;
                }
            }
            // Reached only when the list exists and no option has status 1.
            return false;
        }
        return true;
    }





    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The getClass test means a subclass instance never equals a plain InteractionInfo, even
        // with the same id.
        if (o == null || getClass() != o.getClass()) return false;

        InteractionInfo that = (InteractionInfo) o;

        // Compares ids only, so instances with different titles or options but the same id are
        // equal; two instances with null ids are also equal.
        return id != null ? id.equals(that.id) : that.id == null;

    }

    @Override
    public int hashCode() {
        // Matches equals by hashing the id alone, with 0 for a null id.
        return id != null ? id.hashCode() : 0;
    }

    @Override
    public String toString() {
        // The string lists most fields, but begin, answerStatus and trueAnswer are not included.
        return "InteractionInfo{" +
                "id='" + id + '\'' +
                ", createTime=" + createTime +
                ", title='" + title + '\'' +
                ", content='" + content + '\'' +
                ", imgPath='" + imgPath + '\'' +
                ", videoPath='" + videoPath + '\'' +
                ", resourceType=" + resourceType +
                ", type=" + type +
                ", startTime=" + startTime +
                ", endTime=" + endTime +
                ", operator='" + operator + '\'' +
                ", auditSysUserTag=" + auditSysUserTag +
                ", interactionOptionInfoList=" + interactionOptionInfoList +
                ", commentsNum=" + commentsNum +
                ", relevanceId='" + relevanceId + '\'' +
                '}';
    }
}
