/*
 * Holds a search response as a three-level tree of plain mutable beans. A SearchResult carries a
 * status code, a message and a list of ResultBean groups; each group carries its own title,
 * counters and a list of ListBean items; each item carries the per-entry fields. Nothing here
 * computes, converts or validates. Every field is private and reachable only through a get/set (or
 * is/set) pair named by JavaBeans rules, so whatever fills an instance must call those setters or
 * write the fields by reflection. No constructor is declared, so a new instance holds 0, 0L, false
 * or null in each field until something sets it.
 */
package com.dalvetor.project.model.domain.home;

import java.util.List;

/**
 * Top of the tree; the only state it owns is the three fields below, and it holds its groups
 * through a plain List reference rather than a copy.
 */
public class SearchResult {

    /**
     * A primitive int, so an instance that was never set reads as 0 and cannot be told apart from
     * an explicit code of 0; no range is enforced.
     */
    private int code;
    private String message;
    /**
     * Stays null until setResult is called, so callers walking the groups must check for null
     * before iterating, not only for an empty list.
     */
    private List<ResultBean> result;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Hands back the very list stored in the field, so adding to or removing from the returned
     * list changes this object's groups directly.
     */
    public List<ResultBean> getResult() {
        return result;
    }

    /**
     * Stores the caller's reference as is, with no copy and no null check; later changes the
     * caller makes to that list show up here, and passing null clears the groups.
     */
    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    /**
     * Static nested, so a group can be created and filled without any enclosing SearchResult
     * instance; linking it in is done only by putting it into the outer result list.
     */
    public static class ResultBean {

        private String title;
        /**
         * Kept as an int rather than a boolean, so any integer is accepted and nothing here maps
         * it to a yes/no meaning.
         */
        private int moreResult;
        /**
         * Independent of ListBean.type even though the name matches; setting one never touches the
         * other.
         */
        private int type;
        /**
         * Stored as given and never compared with list.size(), so total can differ from the number
         * of items actually held; for example, total 57 alongside a list of 10 items is accepted.
         */
        private int total;
        /**
         * Same ownership rule as the outer result list: null until set, held by reference, and
         * mutations through either side are shared.
         */
        private List<ListBean> list;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getMoreResult() {
            return moreResult;
        }

        public void setMoreResult(int moreResult) {
            this.moreResult = moreResult;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        /**
         * Returns the stored list itself, so a caller that sorts or trims it is reordering this
         * group's items in place.
         */
        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * Static nested inside ResultBean, so items can be built on their own and moved between
         * groups by list operations alone; an item keeps no link back to its group.
         */
        public static class ListBean {

            /**
             * The only String key on an item; nothing here enforces uniqueness, so two items in
             * one list may carry the same id.
             */
            private String id;
            private int type;
            private String title;
            /**
             * Typed as Object, like many fields below, so any value type fits and readers must
             * check and cast before use; getContent gives no compile-time hint of what was stored.
             */
            private Object content;
            private String userid;
            /**
             * Kept as a String while publishedtime is a long, so the two timestamps use different
             * representations and this class does no parsing or conversion between them.
             */
            private String createTime;
            private Object updateTime;
            private String img;
            private String videoPath;
            /**
             * Primitive, like comments, video and resType, so an unset value reads as 0 and never
             * as null.
             */
            private int browser;
            private Object outBrowse;
            private Object publishedid;
            private Object iscom;
            private Object iscomUpload;
            private Object status;
            /**
             * A long, so values wider than int fit; no unit or epoch is fixed by this code, and an
             * unset value reads as 0L.
             */
            private long publishedtime;
            private Object remark;
            private Object auditid;
            private int comments;
            private Object channelId;
            private Object pubTimeDesc;
            /**
             * Held separately from description; the two Strings are never derived from each other,
             * so setting one leaves the other as it was.
             */
            private String descriptionTxt;
            private int video;
            private Object dispatch;
            private Object createFullname;
            private String href;
            private Object isadd2url;
            private Object shareNum;
            private String description;
            private Object publishedtimeStart;
            private Object publishedtimeEnd;
            private int resType;
            private String nickName;
            private Object recommendInfos;
            private Object clubInformationIds;
            private String liveImg;
            private Object specialIds;
            private Object typeArray;
            private Object clubId;
            private Object newsGroupName;
            private Object username;
            private Object classificationName;
            private Object fullname;
            private Object customLabel;
            private Object channelIds;
            private Object source;
            private Object informationStatus;
            private Object createtimeStart;
            private Object createtimeEnd;
            private String homeImg;
            private Object vote;
            private Object newsGroupId;
            private Object specialId;
            private Object original;
            private Object informationChannelId;
            private Object specialName;
            private Object updateTimeEnd;
            private Object previewUrl;
            /**
             * The field name already starts with is, so its JavaBeans accessors are isIsCollect
             * and setIsCollect, and bean introspection reports the property as isCollect.
             */
            private boolean isCollect;
            private Object classificationId;
            private Object reportSite;
            private Object videoObject;
            /**
             * Paging values sit on each item as untyped Objects, so they may be null, a number or
             * a string; nothing here reads or checks them.
             */
            private Object pageNo;
            private Object videoCoverPath;
            private Object outBrowseDesc;
            private Object reporter;
            private Object browseDesc;
            private Object specialBlockId;
            private Object specialBlockName;
            private Object beginTime;
            private Object endTime;
            private Object editor;
            private Object auditUsername;
            private Object pageSize;

            /**
             * Accessors for the fields that follow; each is a plain read or write of one field
             * with no side effect, so calling them in any order or repeatedly has no effect beyond
             * that field.
             */
            public String getNickName() {
                return nickName;
            }

            public void setNickName(String nickName) {
                this.nickName = nickName;
            }

            public int getResType() {
                return resType;
            }

            public void setResType(int resType) {
                this.resType = resType;
            }

            public String getHomeImg() {
                return homeImg;
            }

            public void setHomeImg(String homeImg) {
                this.homeImg = homeImg;
            }

            public String getLiveImg() {
                return liveImg;
            }

            public void setLiveImg(String liveImg) {
                this.liveImg = liveImg;
            }

            /**
             * Returns whatever was stored with no conversion; a caller needing an int page number
             * must check the runtime type first, since an Integer, Long or String would all fit
             * here.
             */
            public Object getPageNo() {
                return pageNo;
            }

            public void setPageNo(Object pageNo) {
                this.pageNo = pageNo;
            }

            public Object getPageSize() {
                return pageSize;
            }

            public void setPageSize(Object pageSize) {
                this.pageSize = pageSize;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            /**
             * Returns the item's own type, not the enclosing group's type; the two are set
             * separately.
             */
            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            /**
             * The returned Object is the stored instance itself, so if it is mutable, changes made
             * through it are shared with this item.
             */
            public Object getContent() {
                return content;
            }

            public void setContent(Object content) {
                this.content = content;
            }

            public String getUserid() {
                return userid;
            }

            public void setUserid(String userid) {
                this.userid = userid;
            }

            public String getCreateTime() {
                return createTime;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public Object getUpdateTime() {
                return updateTime;
            }

            public void setUpdateTime(Object updateTime) {
                this.updateTime = updateTime;
            }

            public String getImg() {
                return img;
            }

            public void setImg(String img) {
                this.img = img;
            }

            public String getVideoPath() {
                return videoPath;
            }

            public void setVideoPath(String videoPath) {
                this.videoPath = videoPath;
            }

            public int getBrowser() {
                return browser;
            }

            public void setBrowser(int browser) {
                this.browser = browser;
            }

            public Object getOutBrowse() {
                return outBrowse;
            }

            public void setOutBrowse(Object outBrowse) {
                this.outBrowse = outBrowse;
            }

            public Object getPublishedid() {
                return publishedid;
            }

            public void setPublishedid(Object publishedid) {
                this.publishedid = publishedid;
            }

            public Object getIscom() {
                return iscom;
            }

            public void setIscom(Object iscom) {
                this.iscom = iscom;
            }

            public Object getIscomUpload() {
                return iscomUpload;
            }

            public void setIscomUpload(Object iscomUpload) {
                this.iscomUpload = iscomUpload;
            }

            public Object getStatus() {
                return status;
            }

            public void setStatus(Object status) {
                this.status = status;
            }

            /**
             * Returns the raw long exactly as set, with no formatting; an item that was never set
             * yields 0L, which callers may need to treat as missing.
             */
            public long getPublishedtime() {
                return publishedtime;
            }

            public void setPublishedtime(long publishedtime) {
                this.publishedtime = publishedtime;
            }

            public Object getRemark() {
                return remark;
            }

            public void setRemark(Object remark) {
                this.remark = remark;
            }

            public Object getAuditid() {
                return auditid;
            }

            public void setAuditid(Object auditid) {
                this.auditid = auditid;
            }

            public int getComments() {
                return comments;
            }

            public void setComments(int comments) {
                this.comments = comments;
            }

            public Object getChannelId() {
                return channelId;
            }

            public void setChannelId(Object channelId) {
                this.channelId = channelId;
            }

            public Object getPubTimeDesc() {
                return pubTimeDesc;
            }

            public void setPubTimeDesc(Object pubTimeDesc) {
                this.pubTimeDesc = pubTimeDesc;
            }

            public String getDescriptionTxt() {
                return descriptionTxt;
            }

            public void setDescriptionTxt(String descriptionTxt) {
                this.descriptionTxt = descriptionTxt;
            }

            /**
             * An int rather than a boolean, so any integer passes through; no mapping to a flag is
             * done here.
             */
            public int getVideo() {
                return video;
            }

            public void setVideo(int video) {
                this.video = video;
            }

            public Object getDispatch() {
                return dispatch;
            }

            public void setDispatch(Object dispatch) {
                this.dispatch = dispatch;
            }

            public Object getCreateFullname() {
                return createFullname;
            }

            public void setCreateFullname(Object createFullname) {
                this.createFullname = createFullname;
            }

            public String getHref() {
                return href;
            }

            public void setHref(String href) {
                this.href = href;
            }

            public Object getIsadd2url() {
                return isadd2url;
            }

            public void setIsadd2url(Object isadd2url) {
                this.isadd2url = isadd2url;
            }

            public Object getShareNum() {
                return shareNum;
            }

            public void setShareNum(Object shareNum) {
                this.shareNum = shareNum;
            }

            public String getDescription() {
                return description;
            }

            public void setDescription(String description) {
                this.description = description;
            }

            public Object getPublishedtimeStart() {
                return publishedtimeStart;
            }

            public void setPublishedtimeStart(Object publishedtimeStart) {
                this.publishedtimeStart = publishedtimeStart;
            }

            public Object getPublishedtimeEnd() {
                return publishedtimeEnd;
            }

            public void setPublishedtimeEnd(Object publishedtimeEnd) {
                this.publishedtimeEnd = publishedtimeEnd;
            }

            public Object getRecommendInfos() {
                return recommendInfos;
            }

            public void setRecommendInfos(Object recommendInfos) {
                this.recommendInfos = recommendInfos;
            }

            public Object getClubInformationIds() {
                return clubInformationIds;
            }

            public void setClubInformationIds(Object clubInformationIds) {
                this.clubInformationIds = clubInformationIds;
            }

            public Object getSpecialIds() {
                return specialIds;
            }

            public void setSpecialIds(Object specialIds) {
                this.specialIds = specialIds;
            }

            public Object getTypeArray() {
                return typeArray;
            }

            public void setTypeArray(Object typeArray) {
                this.typeArray = typeArray;
            }

            public Object getClubId() {
                return clubId;
            }

            public void setClubId(Object clubId) {
                this.clubId = clubId;
            }

            public Object getNewsGroupName() {
                return newsGroupName;
            }

            public void setNewsGroupName(Object newsGroupName) {
                this.newsGroupName = newsGroupName;
            }

            public Object getUsername() {
                return username;
            }

            public void setUsername(Object username) {
                this.username = username;
            }

            public Object getClassificationName() {
                return classificationName;
            }

            public void setClassificationName(Object classificationName) {
                this.classificationName = classificationName;
            }

            public Object getFullname() {
                return fullname;
            }

            public void setFullname(Object fullname) {
                this.fullname = fullname;
            }

            public Object getCustomLabel() {
                return customLabel;
            }

            public void setCustomLabel(Object customLabel) {
                this.customLabel = customLabel;
            }

            public Object getChannelIds() {
                return channelIds;
            }

            public void setChannelIds(Object channelIds) {
                this.channelIds = channelIds;
            }

            public Object getSource() {
                return source;
            }

            public void setSource(Object source) {
                this.source = source;
            }

            public Object getInformationStatus() {
                return informationStatus;
            }

            public void setInformationStatus(Object informationStatus) {
                this.informationStatus = informationStatus;
            }

            public Object getCreatetimeStart() {
                return createtimeStart;
            }

            public void setCreatetimeStart(Object createtimeStart) {
                this.createtimeStart = createtimeStart;
            }

            public Object getCreatetimeEnd() {
                return createtimeEnd;
            }

            public void setCreatetimeEnd(Object createtimeEnd) {
                this.createtimeEnd = createtimeEnd;
            }

            public Object getVote() {
                return vote;
            }

            public void setVote(Object vote) {
                this.vote = vote;
            }

            public Object getNewsGroupId() {
                return newsGroupId;
            }

            public void setNewsGroupId(Object newsGroupId) {
                this.newsGroupId = newsGroupId;
            }

            public Object getSpecialId() {
                return specialId;
            }

            public void setSpecialId(Object specialId) {
                this.specialId = specialId;
            }

            public Object getOriginal() {
                return original;
            }

            public void setOriginal(Object original) {
                this.original = original;
            }

            public Object getInformationChannelId() {
                return informationChannelId;
            }

            public void setInformationChannelId(Object informationChannelId) {
                this.informationChannelId = informationChannelId;
            }

            public Object getSpecialName() {
                return specialName;
            }

            public void setSpecialName(Object specialName) {
                this.specialName = specialName;
            }

            public Object getUpdateTimeEnd() {
                return updateTimeEnd;
            }

            public void setUpdateTimeEnd(Object updateTimeEnd) {
                this.updateTimeEnd = updateTimeEnd;
            }

            public Object getPreviewUrl() {
                return previewUrl;
            }

            public void setPreviewUrl(Object previewUrl) {
                this.previewUrl = previewUrl;
            }

            /**
             * Named with a doubled Is because the field is isCollect; renaming the field without
             * renaming this pair changes the property name that bean introspection sees.
             */
            public boolean isIsCollect() {
                return isCollect;
            }

            /**
             * Takes a primitive boolean, so null cannot be stored; an item that is never set reads
             * as false.
             */
            public void setIsCollect(boolean isCollect) {
                this.isCollect = isCollect;
            }

            public Object getClassificationId() {
                return classificationId;
            }

            public void setClassificationId(Object classificationId) {
                this.classificationId = classificationId;
            }

            public Object getReportSite() {
                return reportSite;
            }

            public void setReportSite(Object reportSite) {
                this.reportSite = reportSite;
            }

            public Object getVideoObject() {
                return videoObject;
            }

            public void setVideoObject(Object videoObject) {
                this.videoObject = videoObject;
            }

            public Object getVideoCoverPath() {
                return videoCoverPath;
            }

            public void setVideoCoverPath(Object videoCoverPath) {
                this.videoCoverPath = videoCoverPath;
            }

            public Object getOutBrowseDesc() {
                return outBrowseDesc;
            }

            public void setOutBrowseDesc(Object outBrowseDesc) {
                this.outBrowseDesc = outBrowseDesc;
            }

            public Object getReporter() {
                return reporter;
            }

            public void setReporter(Object reporter) {
                this.reporter = reporter;
            }

            public Object getBrowseDesc() {
                return browseDesc;
            }

            public void setBrowseDesc(Object browseDesc) {
                this.browseDesc = browseDesc;
            }

            public Object getSpecialBlockId() {
                return specialBlockId;
            }

            public void setSpecialBlockId(Object specialBlockId) {
                this.specialBlockId = specialBlockId;
            }

            public Object getSpecialBlockName() {
                return specialBlockName;
            }

            public void setSpecialBlockName(Object specialBlockName) {
                this.specialBlockName = specialBlockName;
            }

            public Object getBeginTime() {
                return beginTime;
            }

            public void setBeginTime(Object beginTime) {
                this.beginTime = beginTime;
            }

            public Object getEndTime() {
                return endTime;
            }

            public void setEndTime(Object endTime) {
                this.endTime = endTime;
            }

            public Object getEditor() {
                return editor;
            }

            public void setEditor(Object editor) {
                this.editor = editor;
            }

            public Object getAuditUsername() {
                return auditUsername;
            }

            /**
             * Last of the setters; like the others it overwrites the field with no validation, so
             * a later call silently replaces an earlier value.
             */
            public void setAuditUsername(Object auditUsername) {
                this.auditUsername = auditUsername;
            }
        }
    }
}
