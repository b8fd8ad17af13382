/*
 * Holds a status code, a message and a list of ResultBean rows. Each row is a flat record of one
 * item, with fields exposed through getters and setters. There are no annotations or conversion
 * logic, so a binder must match keys to these exact field names. Many row fields are typed Object,
 * so readers must check the runtime type before casting. The primitive fields hold 0 or false
 * until they are set.
 */
package com.dalvetor.project.model.domain.home;

import java.util.List;

/**
 * The top-level envelope: result is its only collection, and it is null until setResult runs or a
 * binder fills it.
 */
public class SearchMoreResult {

    /**
     * code : 200
     * message : 请求成功
     */

    private int code;
    /**
     * Stored as given, with no lookup or translation by code.
     */
    private String message;
    /**
     * Row order is kept exactly as stored; nothing here sorts or deduplicates rows.
     */
    private List<ResultBean> result;

    /**
     * An int that holds 0 until set; nothing in this class compares it against a success value.
     */
    public int getCode() {
        return code;
    }

    /**
     * Accepts any int, negative ones included, without checking.
     */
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
     * Returns the stored list itself rather than a copy, so a caller that edits it changes this
     * response's contents.
     */
    public List<ResultBean> getResult() {
        return result;
    }

    /**
     * There is no null check, so after setResult(null) the getter returns null and callers that
     * loop must guard against it.
     */
    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    /**
     * One row of the result list. Its fields are private and reached only through public
     * accessors, which have no validation, derived values or equality logic.
     */
    public static class ResultBean {
        /**
         * auditUsername : null
         * auditid : null
         * beginTime : null
         * browseDesc : null
         * browser : 457
         * channelId : null
         * channelIds : null
         * classificationId : 1,1,1,1,1
         * classificationName : null
         * clubId : null
         * clubInformationIds : null
         * comments : 0
         * content : null
         * createFullname : null
         * createTime : 2018-04-26 11:33:30
         * createtimeEnd : null
         * createtimeStart : null
         * customLabel : 社会
         * description : -
         * descriptionTxt :
         * dispatch : null
         * editor : null
         * endTime : null
         * fullname : null
         * homeImg : null
         * id : 213103684773888
         * img :
         * informationChannelId : 1
         * informationStatus : 1
         * isCollect : false
         * isadd2url : 0
         * iscom : -1
         * iscomUpload : 0
         * liveImg : null
         * newsGroupId : null
         * newsGroupName : null
         * nickName : null
         * original : 1
         * outBrowse : -1
         * outBrowseDesc : -1
         * pageNo : null
         * pageSize : null
         * previewUrl : null
         * pubTimeDesc : null
         * publishedid : 202037258731520
         * publishedtime : 1524723210000
         * publishedtimeEnd : null
         * publishedtimeStart : null
         * recommendInfos : null
         * remark : null
         * reportSite : null
         * reporter : null
         * resType : 0
         * shareNum : 0
         * source : null
         * specialBlockId : 1
         * specialBlockName : null
         * specialId : 1
         * specialIds : null
         * specialName : null
         * status : 1
         * title : 溥仪的最后一课（八）：阔别29年的朋友
         * type : 0
         * typeArray : null
         * updateTime : null
         * updateTimeEnd : null
         * userid : 202037258731520
         * username : null
         * video : 0
         * videoCoverPath : null
         * videoObject : null
         * videoPath :
         */

        private Object auditUsername;
        /**
         * Object-typed fields like this one take whatever value is stored, whether a String, a
         * boxed number or a null; callers must test with instanceof before casting.
         */
        private Object auditid;
        private Object beginTime;
        private Object browseDesc;
        /**
         * An int, so an absent count and a real count of zero both read as 0.
         */
        private int browser;
        private Object channelId;
        private Object channelIds;
        /**
         * Typed Object while the sample shows a comma-joined string; check that it is a String
         * before splitting it on commas.
         */
        private Object classificationId;
        private Object classificationName;
        private Object clubId;
        private Object clubInformationIds;
        /**
         * A primitive int, so it defaults to 0 and can never be null.
         */
        private int comments;
        private Object content;
        private Object createFullname;
        /**
         * Kept as the raw text in the sample's year-month-day hour:minute:second form; nothing
         * here parses it into a date.
         */
        private String createTime;
        private Object createtimeEnd;
        private Object createtimeStart;
        /**
         * A plain String, unlike the Object-typed classificationName, so it can be used as text
         * directly.
         */
        private String customLabel;
        private String description;
        /**
         * Held separately from description, and nothing keeps the two in step; setting one leaves
         * the other unchanged.
         */
        private String descriptionTxt;
        private Object dispatch;
        private Object editor;
        private Object endTime;
        private Object fullname;
        private String homeImg;
        /**
         * A String with its own accessors, independent of previewUrl, which is typed Object.
         */
        private String href;
        /**
         * A String, which keeps long identifiers exact; the sample id has 15 digits, well beyond
         * int's limit of 2147483647.
         */
        private String id;
        private String img;
        private Object informationChannelId;
        private Object informationStatus;
        /**
         * A boolean named with an is prefix, so its accessors come out as isIsCollect and
         * setIsCollect while the field stays isCollect.
         */
        private boolean isCollect;
        private Object isadd2url;
        private Object iscom;
        private Object iscomUpload;
        /**
         * A String beside homeImg and img; each image field is stored and returned on its own,
         * with no fallback from one to another.
         */
        private String liveImg;
        private Object newsGroupId;
        private Object newsGroupName;
        /**
         * Typed String, while username and fullname are typed Object, so only nickName can be read
         * as text without a cast.
         */
        private String nickName;
        private Object original;
        private Object outBrowse;
        private Object outBrowseDesc;
        private Object pageNo;
        private Object pageSize;
        private Object previewUrl;
        private Object pubTimeDesc;
        private Object publishedid;
        /**
         * A long because values like the sample's 1524723210000 exceed int's maximum of
         * 2147483647; it holds 0 until set.
         */
        private long publishedtime;
        private Object publishedtimeEnd;
        private Object publishedtimeStart;
        private Object recommendInfos;
        private Object remark;
        private Object reportSite;
        private Object reporter;
        /**
         * A primitive int that holds 0 until set; no constants for its values exist in this class.
         */
        private int resType;
        private Object shareNum;
        private Object source;
        private Object specialBlockId;
        private Object specialBlockName;
        /**
         * Declared String, even though the sample shows a bare 1 and the neighbouring
         * specialBlockId is typed Object.
         */
        private String specialId;
        private Object specialIds;
        private Object specialName;
        /**
         * Typed Object, so 1 and "1" are different stored values, and equals between them is
         * false.
         */
        private Object status;
        private String title;
        /**
         * A primitive int, so an unset type and a type of 0 look the same.
         */
        private int type;
        private Object typeArray;
        private Object updateTime;
        private Object updateTimeEnd;
        /**
         * A String, while publishedid, whose sample value matches userid's, is typed Object, so
         * comparing the two needs a conversion first.
         */
        private String userid;
        private Object username;
        /**
         * An int flag that holds 0 until set; nothing in this class links it to videoPath or
         * videoObject.
         */
        private int video;
        private Object videoCoverPath;// 视频封面
        private Object videoObject;
        /**
         * A String, which may be empty, as in the sample, rather than null; check for both before
         * use.
         */
        private String videoPath;
        /**
         * An Object field exposed only through getVote and setVote.
         */
        private Object vote;

        /**
         * The accessors are not in field order, so find each one by its field name.
         */
        public String getNickName() {
            return nickName;
        }

        /**
         * Returns the primitive directly, so it never returns null.
         */
        public int getResType() {
            return resType;
        }

        public void setResType(int resType) {
            this.resType = resType;
        }

        /**
         * Accepts null, which getNickName then returns.
         */
        public void setNickName(String nickName) {
            this.nickName = nickName;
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
         * Typed Object, so reading it as a number needs an instanceof Number check and a call such
         * as intValue.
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

        /**
         * Returns the String as stored; nothing here trims or normalises it.
         */
        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        /**
         * The raw timestamp text; sort or compare it only after parsing it into a date.
         */
        public String getCreateTime() {
            return createTime;
        }

        /**
         * May hold any type or null; the sample shows null.
         */
        public Object getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(Object updateTime) {
            this.updateTime = updateTime;
        }

        public Object getUpdateTimeEnd() {
            return updateTimeEnd;
        }

        public void setUpdateTimeEnd(Object updateTimeEnd) {
            this.updateTimeEnd = updateTimeEnd;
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

        /**
         * Returns 0 both for no comments and for a value that was never set.
         */
        public int getComments() {
            return comments;
        }

        public void setComments(int comments) {
            this.comments = comments;
        }

        public Object getContent() {
            return content;
        }

        public void setContent(Object content) {
            this.content = content;
        }

        /**
         * Stores any string, or null, with no format check, so a malformed date is only found when
         * a caller parses it.
         */
        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        /**
         * Multiply or compare it as a long; narrowing it to int would lose the high bits of values
         * like the sample's.
         */
        public long getPublishedtime() {
            return publishedtime;
        }

        /**
         * Any long is accepted, 0 and negative values included.
         */
        public void setPublishedtime(long publishedtime) {
            this.publishedtime = publishedtime;
        }

        public Object getStatus() {
            return status;
        }

        /**
         * A call such as setStatus(1) autoboxes to an Integer, so getStatus must be cast to
         * Integer, not String.
         */
        public void setStatus(Object status) {
            this.status = status;
        }

        /**
         * Returns the title text unchanged; it is null if never set.
         */
        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        /**
         * An int with no range check, so any value set is returned as is.
         */
        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getUserid() {
            return userid;
        }

        public void setUserid(String userid) {
            this.userid = userid;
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

        /**
         * Never null; 0 when unset.
         */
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

        /**
         * Returns Object, so a numeric id and a text id need different handling.
         */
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

        /**
         * Returns null until setHref is called, because nothing else assigns href.
         */
        public String getHref() {
            return href;
        }

        public void setHref(String href) {
            this.href = href;
        }

        /**
         * The stored value comes back unconverted, whether it is a number, a string or null.
         */
        public Object getIsadd2url() {
            return isadd2url;
        }

        public void setIsadd2url(Object isadd2url) {
            this.isadd2url = isadd2url;
        }

        /**
         * A primitive int that defaults to 0.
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

        public Object getShareNum() {
            return shareNum;
        }

        public void setShareNum(Object shareNum) {
            this.shareNum = shareNum;
        }

        public Object getIscomUpload() {
            return iscomUpload;
        }

        public void setIscomUpload(Object iscomUpload) {
            this.iscomUpload = iscomUpload;
        }

        /**
         * Returns the stored object itself, such as the comma-joined string in the sample;
         * splitting it is left to the caller.
         */
        public Object getClassificationId() {
            return classificationId;
        }

        public void setClassificationId(Object classificationId) {
            this.classificationId = classificationId;
        }

        public String getCustomLabel() {
            return customLabel;
        }

        public void setCustomLabel(String customLabel) {
            this.customLabel = customLabel;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        /**
         * Returns text, so a caller that needs a number must parse it and handle a
         * NumberFormatException.
         */
        public String getSpecialId() {
            return specialId;
        }

        public void setSpecialId(String specialId) {
            this.specialId = specialId;
        }

        /**
         * Typed Object, unlike the String videoPath, so a cast is needed before using it as a
         * path.
         */
        public Object getVideoCoverPath() {
            return videoCoverPath;
        }

        public void setVideoCoverPath(Object videoCoverPath) {
            this.videoCoverPath = videoCoverPath;
        }

        public Object getReporter() {
            return reporter;
        }

        public void setReporter(Object reporter) {
            this.reporter = reporter;
        }

        public Object getEditor() {
            return editor;
        }

        public void setEditor(Object editor) {
            this.editor = editor;
        }

        public Object getReportSite() {
            return reportSite;
        }

        public void setReportSite(Object reportSite) {
            this.reportSite = reportSite;
        }

        public Object getSource() {
            return source;
        }

        public void setSource(Object source) {
            this.source = source;
        }

        /**
         * May be a boxed number, a string or null; test its type before comparing it.
         */
        public Object getOriginal() {
            return original;
        }

        public void setOriginal(Object original) {
            this.original = original;
        }

        public Object getAuditUsername() {
            return auditUsername;
        }

        public void setAuditUsername(Object auditUsername) {
            this.auditUsername = auditUsername;
        }

        /**
         * Typed Object, so a time comparison needs a type check and a conversion first.
         */
        public Object getBeginTime() {
            return beginTime;
        }

        public void setBeginTime(Object beginTime) {
            this.beginTime = beginTime;
        }

        /**
         * Pairs with beginTime, but no check keeps endTime after beginTime.
         */
        public Object getEndTime() {
            return endTime;
        }

        public void setEndTime(Object endTime) {
            this.endTime = endTime;
        }

        public Object getBrowseDesc() {
            return browseDesc;
        }

        public void setBrowseDesc(Object browseDesc) {
            this.browseDesc = browseDesc;
        }

        public Object getOutBrowseDesc() {
            return outBrowseDesc;
        }

        public void setOutBrowseDesc(Object outBrowseDesc) {
            this.outBrowseDesc = outBrowseDesc;
        }

        public Object getPubTimeDesc() {
            return pubTimeDesc;
        }

        public void setPubTimeDesc(Object pubTimeDesc) {
            this.pubTimeDesc = pubTimeDesc;
        }

        public Object getUsername() {
            return username;
        }

        public void setUsername(Object username) {
            this.username = username;
        }

        public Object getFullname() {
            return fullname;
        }

        public void setFullname(Object fullname) {
            this.fullname = fullname;
        }

        public Object getClassificationName() {
            return classificationName;
        }

        public void setClassificationName(Object classificationName) {
            this.classificationName = classificationName;
        }

        public Object getNewsGroupName() {
            return newsGroupName;
        }

        public void setNewsGroupName(Object newsGroupName) {
            this.newsGroupName = newsGroupName;
        }

        public Object getNewsGroupId() {
            return newsGroupId;
        }

        public void setNewsGroupId(Object newsGroupId) {
            this.newsGroupId = newsGroupId;
        }

        /**
         * Returns whatever object was stored, with no conversion.
         */
        public Object getVote() {
            return vote;
        }

        public void setVote(Object vote) {
            this.vote = vote;
        }

        public Object getClubId() {
            return clubId;
        }

        public void setClubId(Object clubId) {
            this.clubId = clubId;
        }

        public Object getTypeArray() {
            return typeArray;
        }

        public void setTypeArray(Object typeArray) {
            this.typeArray = typeArray;
        }

        public Object getSpecialName() {
            return specialName;
        }

        public void setSpecialName(Object specialName) {
            this.specialName = specialName;
        }

        public Object getPreviewUrl() {
            return previewUrl;
        }

        public void setPreviewUrl(Object previewUrl) {
            this.previewUrl = previewUrl;
        }

        /**
         * Typed Object and not linked to createTime, so setting one does not change the other.
         */
        public Object getCreatetimeStart() {
            return createtimeStart;
        }

        public void setCreatetimeStart(Object createtimeStart) {
            this.createtimeStart = createtimeStart;
        }

        /**
         * Stored independently of createtimeStart; no ordering between the two is enforced.
         */
        public Object getCreatetimeEnd() {
            return createtimeEnd;
        }

        public void setCreatetimeEnd(Object createtimeEnd) {
            this.createtimeEnd = createtimeEnd;
        }

        public Object getInformationStatus() {
            return informationStatus;
        }

        public void setInformationStatus(Object informationStatus) {
            this.informationStatus = informationStatus;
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

        public Object getSpecialIds() {
            return specialIds;
        }

        public void setSpecialIds(Object specialIds) {
            this.specialIds = specialIds;
        }

        /**
         * Typed Object, while publishedtime is a long; the two are not converted into each other.
         */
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

        public Object getCreateFullname() {
            return createFullname;
        }

        public void setCreateFullname(Object createFullname) {
            this.createFullname = createFullname;
        }

        /**
         * Returns false on a fresh instance, because a boolean field defaults to false.
         */
        public boolean isIsCollect() {
            return isCollect;
        }

        /**
         * Overwrites the flag with no side effects on any other field.
         */
        public void setIsCollect(boolean isCollect) {
            this.isCollect = isCollect;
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

        /**
         * Returns only descriptionTxt; description must be read separately through getDescription.
         */
        public String getDescriptionTxt() {
            return descriptionTxt;
        }

        public void setDescriptionTxt(String descriptionTxt) {
            this.descriptionTxt = descriptionTxt;
        }

        /**
         * A separate field from channelId, and setting either one leaves the other untouched.
         */
        public Object getChannelIds() {
            return channelIds;
        }

        public void setChannelIds(Object channelIds) {
            this.channelIds = channelIds;
        }

        /**
         * Typed Object like channelIds; neither getter derives its value from the other.
         */
        public Object getChannelId() {
            return channelId;
        }

        public void setChannelId(Object channelId) {
            this.channelId = channelId;
        }

        public Object getInformationChannelId() {
            return informationChannelId;
        }

        public void setInformationChannelId(Object informationChannelId) {
            this.informationChannelId = informationChannelId;
        }

        /**
         * Returns the stored object itself, which callers must cast to the type they expect.
         */
        public Object getVideoObject() {
            return videoObject;
        }

        /**
         * Stores the reference as given, null included.
         */
        public void setVideoObject(Object videoObject) {
            this.videoObject = videoObject;
        }
    }
}
