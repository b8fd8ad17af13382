/*
 * Models one tip-off post for display: its text and category, the poster's identity and worn
 * achievement, location, vote, heat and comment counts, media, adoption reward, rankings, editor
 * notes and promotion fields. It is Parcelable so it can move between Android components.
 * writeToParcel and the Parcel constructor walk the same fields in the same order, and CREATOR
 * hands each parcel to that constructor. Fields left out of the parcel come back as null on the
 * receiving side, so code reading an unparcelled copy must not expect images, attaches, comments
 * or achievementInfo.
 */
package com.dalvetor.project.model.entity;

import android.os.Parcel;
import android.os.Parcelable;
import com.dalvetor.project.model.domain.home.CommentInfo;

import java.util.List;

/**
 * 爆料
 */
public class TipOffInfo implements Parcelable {

    private String id;
    private String content;
    private int contentType;// 爆料分类，见 TipOffType.code
    private String createUserId;
    private String creatorNickname;
    private String creatorUserImg;
    private AchievementInfo achievementInfo;// 发布者佩戴的成就
    private long createTime;
    private String city;
    private String area;
    private int agreeCount;// 支持数
    private int noAgreeCount;// 反对数
    private int isAgree;// 0 未表态，1 支持，2 反对
    private int heat;// 热度
    private boolean isHeat;// 当前用户是否已推荐（加热）
    private int commentAmount;
    private int isVideo;// 1 图片，2 视频（attaches 中）
    /**
     * Not parcelled, so it is null after crossing a Parcel; urls is the parcelled list of image
     * addresses.
     */
    private List<Image> images;
    private List<Attache> attaches;
    private List<String> urls;// 图片地址，用于大图浏览
    private List<CommentInfo> comments;// 列表中显示的几条评论
    private boolean isAdopt;// 是否被采纳
    private double money;// 采纳奖励（元）
    private String column;// 采纳的栏目
    private int wealthRanking;// 财富排名
    private int weekHeatRanking;// 周推榜排名
    private String auditContent;// 编辑推荐语
    private String auditFullName;
    /**
     * Boxed so that a missing tag stays null; that null also survives a parcel round trip through
     * writeValue and readValue.
     */
    private Integer auditTag;// 编辑标签 1、2
    private Integer generalizeType;// 推广类型，null 为普通爆料
    private String generalizeImage;
    private String generalizeContent;
    private String generalizeUrl;
    private boolean shareGuideShow;// 是否显示分享引导
    private boolean isShow;// 是否开放评论
    private int dataStatus;// 0 已下线

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public String getCreateUserId() {
        return createUserId;
    }

    public void setCreateUserId(String createUserId) {
        this.createUserId = createUserId;
    }

    public String getCreatorNickname() {
        return creatorNickname;
    }

    public void setCreatorNickname(String creatorNickname) {
        this.creatorNickname = creatorNickname;
    }

    public String getCreatorUserImg() {
        return creatorUserImg;
    }

    public void setCreatorUserImg(String creatorUserImg) {
        this.creatorUserImg = creatorUserImg;
    }

    public AchievementInfo getAchievementInfo() {
        return achievementInfo;
    }

    public void setAchievementInfo(AchievementInfo achievementInfo) {
        this.achievementInfo = achievementInfo;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public int getAgreeCount() {
        return agreeCount;
    }

    public void setAgreeCount(int agreeCount) {
        this.agreeCount = agreeCount;
    }

    public int getNoAgreeCount() {
        return noAgreeCount;
    }

    public void setNoAgreeCount(int noAgreeCount) {
        this.noAgreeCount = noAgreeCount;
    }

    public int getIsAgree() {
        return isAgree;
    }

    public void setIsAgree(int isAgree) {
        this.isAgree = isAgree;
    }

    public int getHeat() {
        return heat;
    }

    public void setHeat(int heat) {
        this.heat = heat;
    }

    public boolean isHeat() {
        return isHeat;
    }

    /**
     * Overloads setHeat(int), and the argument type picks the field: setHeat(3) changes heat,
     * while setHeat(true) changes isHeat.
     */
    public void setHeat(boolean isHeat) {
        this.isHeat = isHeat;
    }

    public int getCommentAmount() {
        return commentAmount;
    }

    public void setCommentAmount(int commentAmount) {
        this.commentAmount = commentAmount;
    }

    public int getIsVideo() {
        return isVideo;
    }

    public void setIsVideo(int isVideo) {
        this.isVideo = isVideo;
    }

    public List<Image> getImages() {
        return images;
    }

    public void setImages(List<Image> images) {
        this.images = images;
    }

    public List<Attache> getAttaches() {
        return attaches;
    }

    public void setAttaches(List<Attache> attaches) {
        this.attaches = attaches;
    }

    public List<String> getUrls() {
        return urls;
    }

    public void setUrls(List<String> urls) {
        this.urls = urls;
    }

    public List<CommentInfo> getComments() {
        return comments;
    }

    public void setComments(List<CommentInfo> comments) {
        this.comments = comments;
    }

    public boolean isAdopt() {
        return isAdopt;
    }

    public void setAdopt(boolean isAdopt) {
        this.isAdopt = isAdopt;
    }

    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public String getColumn() {
        return column;
    }

    public void setColumn(String column) {
        this.column = column;
    }

    public int getWealthRanking() {
        return wealthRanking;
    }

    public void setWealthRanking(int wealthRanking) {
        this.wealthRanking = wealthRanking;
    }

    public int getWeekHeatRanking() {
        return weekHeatRanking;
    }

    public void setWeekHeatRanking(int weekHeatRanking) {
        this.weekHeatRanking = weekHeatRanking;
    }

    public String getAuditContent() {
        return auditContent;
    }

    public void setAuditContent(String auditContent) {
        this.auditContent = auditContent;
    }

    public String getAuditFullName() {
        return auditFullName;
    }

    public void setAuditFullName(String auditFullName) {
        this.auditFullName = auditFullName;
    }

    public Integer getAuditTag() {
        return auditTag;
    }

    public void setAuditTag(Integer auditTag) {
        this.auditTag = auditTag;
    }

    public Integer getGeneralizeType() {
        return generalizeType;
    }

    public void setGeneralizeType(Integer generalizeType) {
        this.generalizeType = generalizeType;
    }

    public String getGeneralizeImage() {
        return generalizeImage;
    }

    public void setGeneralizeImage(String generalizeImage) {
        this.generalizeImage = generalizeImage;
    }

    public String getGeneralizeContent() {
        return generalizeContent;
    }

    public void setGeneralizeContent(String generalizeContent) {
        this.generalizeContent = generalizeContent;
    }

    public String getGeneralizeUrl() {
        return generalizeUrl;
    }

    public void setGeneralizeUrl(String generalizeUrl) {
        this.generalizeUrl = generalizeUrl;
    }

    /**
     * Uses the get prefix even though the value is boolean, unlike isAdopt and isShow.
     */
    public boolean getShareGuideShow() {
        return shareGuideShow;
    }

    public void setShareGuideShow(boolean shareGuideShow) {
        this.shareGuideShow = shareGuideShow;
    }

    public boolean isShow() {
        return isShow;
    }

    /**
     * Assigns the field isShow directly; the parameter is named show, so no this is needed to tell
     * them apart.
     */
    public void setShow(boolean show) {
        isShow = show;
    }

    public int getDataStatus() {
        return dataStatus;
    }

    public void setDataStatus(int dataStatus) {
        this.dataStatus = dataStatus;
    }

    /**
     * Leaves every field at its default (null, 0 or false) for code that fills the object through
     * setters.
     */
    public TipOffInfo() {
    }

    @Override
    public int describeContents() {
        // Returns 0 because none of the written fields is a file descriptor.
        return 0;
    }

    /**
     * The object lists (images, attaches, comments) and achievementInfo do not go into the
     * parcel; the Parcel constructor must read the rest in this order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString accepts null, so any string field may be null here and comes back null.
        dest.writeString(this.id);
        dest.writeString(this.content);
        dest.writeInt(this.contentType);
        dest.writeString(this.createUserId);
        dest.writeString(this.creatorNickname);
        dest.writeString(this.creatorUserImg);
        dest.writeLong(this.createTime);
        dest.writeString(this.city);
        dest.writeString(this.area);
        dest.writeInt(this.agreeCount);
        dest.writeInt(this.noAgreeCount);
        dest.writeInt(this.isAgree);
        dest.writeInt(this.heat);
        // Booleans travel as one byte, 1 for true and 0 for false; the reader turns any nonzero
        // byte back into true.
        dest.writeByte(this.isHeat ? (byte) 1 : (byte) 0);
        dest.writeInt(this.commentAmount);
        dest.writeInt(this.isVideo);
        // writeStringList keeps a null list apart from an empty one, so the constructor's
        // createStringArrayList returns null or an empty list to match.
        dest.writeStringList(this.urls);
        dest.writeByte(this.isAdopt ? (byte) 1 : (byte) 0);
        // money is written with writeDouble and must be read back with readDouble at the same
        // position; swapping it with a neighbouring int would shift every field after it.
        dest.writeDouble(this.money);
        dest.writeString(this.column);
        dest.writeInt(this.wealthRanking);
        dest.writeInt(this.weekHeatRanking);
        dest.writeString(this.auditContent);
        dest.writeString(this.auditFullName);
        // writeValue tags each value with its type, which lets a null Integer through; writeInt
        // could not take null.
        dest.writeValue(this.auditTag);
        dest.writeValue(this.generalizeType);
        dest.writeString(this.generalizeImage);
        dest.writeString(this.generalizeContent);
        dest.writeString(this.generalizeUrl);
        dest.writeByte(this.shareGuideShow ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isShow ? (byte) 1 : (byte) 0);
        dest.writeInt(this.dataStatus);
    }

    /**
     * Protected, so code outside the package and its subclasses goes through CREATOR. A new field
     * must be added at matching positions here and in writeToParcel, otherwise every later read
     * picks up the wrong bytes.
     */
    protected TipOffInfo(Parcel in) {
        this.id = in.readString();
        this.content = in.readString();
        this.contentType = in.readInt();
        this.createUserId = in.readString();
        this.creatorNickname = in.readString();
        this.creatorUserImg = in.readString();
        this.createTime = in.readLong();
        this.city = in.readString();
        this.area = in.readString();
        this.agreeCount = in.readInt();
        this.noAgreeCount = in.readInt();
        this.isAgree = in.readInt();
        this.heat = in.readInt();
        this.isHeat = in.readByte() != 0;
        this.commentAmount = in.readInt();
        this.isVideo = in.readInt();
        // Yields a new ArrayList, or null when a null list was written.
        this.urls = in.createStringArrayList();
        this.isAdopt = in.readByte() != 0;
        this.money = in.readDouble();
        this.column = in.readString();
        this.wealthRanking = in.readInt();
        this.weekHeatRanking = in.readInt();
        this.auditContent = in.readString();
        this.auditFullName = in.readString();
        // The cast is to Integer because writeValue stored either an Integer or null at this
        // position.
        this.auditTag = (Integer) in.readValue(Integer.class.getClassLoader());
        this.generalizeType = (Integer) in.readValue(Integer.class.getClassLoader());
        this.generalizeImage = in.readString();
        this.generalizeContent = in.readString();
        this.generalizeUrl = in.readString();
        this.shareGuideShow = in.readByte() != 0;
        this.isShow = in.readByte() != 0;
        this.dataStatus = in.readInt();
    }

    /**
     * Android finds this static field by name when unparcelling. createFromParcel delegates to the
     * Parcel constructor, and newArray only allocates an array of nulls.
     */
    public static final Creator<TipOffInfo> CREATOR = new Creator<TipOffInfo>() {
        @Override
        public TipOffInfo createFromParcel(Parcel source) {
            return new TipOffInfo(source);
        }

        @Override
        public TipOffInfo[] newArray(int size) {
            return new TipOffInfo[size];
        }
    };
}
