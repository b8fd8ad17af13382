/*
 * Describes one promotional or listing item filled by Gson, with several JSON keys renamed through
 * @SerializedName, for example "browser" to pageView, "imgs" to images and "intro" to description.
 * Most accessors return fields as stored, but the image accessors derive URLs. getImageUrl falls
 * back to the first entry of images when no imageUrl is set, caches that choice, and passes the
 * result to ImageUrlBuilder.getAbsUrl. getThumbUrl builds a thumbnail from that result, and
 * getInformationImg returns a thumbnail built from informationImg.
 */
package com.dalvetor.project.model.entity;

import com.google.gson.annotations.SerializedName;
import com.dalvetor.project.model.domain.home.VideoInfo;
import com.dalvetor.project.model.utils.ImageUrlBuilder;

import java.util.List;

public class PromoItem {
    /**
     * The fields without a modifier are package-private, so other classes in this package can read
     * and write them without the accessors.
     */
    String infoid;
    String title;
    @SerializedName("browser")
    int pageView;
    @SerializedName("imgs")
    List<String> images;
    @SerializedName("customLabel")
    String label;

    String appLink;
    @SerializedName("intro")
    String description;
    int liveStatus;
    String imageUrl;
    int resType;
    String href;
    int heat;   //热度
    String nbBrokeUserHeadImg;
    String nbBrokeUserName;

    //增加专题名称
    @SerializedName("specialName")
    String specialName;

    /**
     * Read from the JSON key "classificationName" but exposed as tag; label comes separately from
     * "customLabel".
     */
    @SerializedName("classificationName")
    String tag;

    //是否有视频的标志
    @SerializedName("video")
    int isVideo;
    //增加快讯栏目图片
    String informationImg;
    //增加发布时间
    long publishedtime;

    private VideoInfo videoObj;

    public String getNbBrokeUserName(){
        return nbBrokeUserName;
    }
    public void setNbBrokeUserName(String nbBrokeUserName){
        this.nbBrokeUserName = nbBrokeUserName;
    }
    public String getNbBrokeUserHeadImg(){
        return nbBrokeUserHeadImg;
    }
    public void setNbBrokeUserHeadImg(String nbBrokeUserHeadImg){
        this.nbBrokeUserHeadImg = nbBrokeUserHeadImg;
    }
    public int getHeat(){
        return heat;
    }
    public void setHeat(int heat){
        this.heat = heat;
    }
    public int getResType() {
        return resType;
    }
    public void setResType(int resType) {
        this.resType = resType;
    }
    public String getHref() {
        return href;
    }

    public void setHref(String href) {
        this.href = href;
    }

    public String getInfoid() {
        return infoid;
    }

    public void setInfoid(String infoid) {
        this.infoid = infoid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getPageView() {
        return pageView;
    }

    public void setPageView(int pageView) {
        this.pageView = pageView;
    }

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getAppLink() {
        return appLink;
    }

    public void setAppLink(String appLink) {
        this.appLink = appLink;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getLiveStatus() {
        return liveStatus;
    }

    public void setLiveStatus(int liveStatus) {
        this.liveStatus = liveStatus;
    }

    public int getIsVideo() {
        return isVideo;
    }

    public void setIsVideo(int isVideo) {
        this.isVideo = isVideo;
    }

    /**
     * Lazily fills imageUrl. For example, with imageUrl null and images ["a.jpg", "b.jpg"], the
     * first call stores "a.jpg", and later changes to images no longer affect the result. An
     * explicitly set imageUrl always wins over images.
     */
    public String getImageUrl() {

        // Both a null list and an empty list leave imageUrl null, and that null is then passed on
        // to getAbsUrl.
        if (imageUrl == null && images != null) {
            if (images.size() > 0)
                imageUrl = images.get(0);
        }
        return ImageUrlBuilder.getAbsUrl(imageUrl);
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /**
     * Goes through getImageUrl, so the first-image fallback and the absolute-URL step apply before
     * the thumbnail is built.
     */
    public String getThumbUrl() {
        return ImageUrlBuilder.getThumbUrl(getImageUrl());
    }

    public String getSpecialName() {
        return specialName;
    }

    public void setSpecialName(String specialName) {
        this.specialName = specialName;
    }

    /**
     * Returns a thumbnail URL built from informationImg rather than the stored value; no accessor
     * returns the raw field.
     */
    public String getInformationImg() {
        return ImageUrlBuilder.getThumbUrl(informationImg);
    }

    public void setInformationImg(String informationImg) {
        this.informationImg = informationImg;
    }

    public long getPublishedtime() {
        return publishedtime;
    }

    public void setPublishedtime(long publishedtime) {
        this.publishedtime = publishedtime;
    }

    public VideoInfo getVideoObject() {
        return videoObj;
    }

    public void setVideoObject(VideoInfo videoObj) {
        this.videoObj = videoObj;
    }

    @Override
    public String toString() {
        // Omits resType, heat, the two nbBroke fields, publishedtime and videoObj. It prints the
        // imageUrl field directly, which is still null before the first getImageUrl call when only
        // images was set.
        return getClass().getName() + "{" +
                "infoid='" + infoid + '\'' +
                ", title='" + title + '\'' +
                ", pageView=" + pageView +
                ", images=" + images +
                ", label='" + label + '\'' +
                ", tag='" + tag + '\'' +
                ", appLink='" + appLink + '\'' +
                ", description='" + description + '\'' +
                ", liveStatus=" + liveStatus +
                ", isVideo=" + isVideo +
                ", imageUrl='" + imageUrl + '\'' +
                ", specialName='" + specialName + '\'' +
                ", informationImg='" + informationImg + '\'' +
                ", href='" + href + '\'' +
                '}';
    }
}
