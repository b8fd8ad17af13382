/*
 * Extends the room model with the prize, goods, ended-room, article and H5 navigation lists that a
 * detail response carries, all filled by Gson. Parceling writes the base fields first and then
 * only the ended-room list, and the Parcel constructor reads them back in that same order. The
 * other four lists are therefore null after a parcel round trip.
 */
package com.dalvetor.project.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.dalvetor.project.model.domain.exchange.PrizeInfo;
import com.dalvetor.project.model.domain.home.ArticleInfo;

import java.util.List;

public class LiveInfoDetail extends LiveInfoBean implements Parcelable {

    private List<PrizeInfo> liveStudioPrizes;
    private List<GoodsInfo> liveStudioGoods;
    private List<LiveInfoBean> endLiveStudios;
    private List<ArticleInfo> liveStudioInfos;

    public List<PrizeInfo> getLiveStudioPrizes() {
        return liveStudioPrizes;
    }

    public void setLiveStudioPrizes(List<PrizeInfo> liveStudioPrizes) {
        this.liveStudioPrizes = liveStudioPrizes;
    }

    public List<GoodsInfo> getLiveStudioGoods() {
        return liveStudioGoods;
    }

    public void setLiveStudioGoods(List<GoodsInfo> liveStudioGoods) {
        this.liveStudioGoods = liveStudioGoods;
    }

    public List<LiveInfoBean> getEndLiveStudios() {
        return endLiveStudios;
    }

    public void setEndLiveStudios(List<LiveInfoBean> endLiveStudios) {
        this.endLiveStudios = endLiveStudios;
    }

    public List<ArticleInfo> getLiveStudioInfos() {
        return liveStudioInfos;
    }

    public void setLiveStudioInfos(List<ArticleInfo> liveStudioInfos) {
        this.liveStudioInfos = liveStudioInfos;
    }
    /**
     * Filled from the "liveStudioH5urls" key; each entry pairs a title with a url.
     */
    @SerializedName("liveStudioH5urls")
    private List<NavInfo> liveNavInfos;

    public List<NavInfo> getLiveNavInfos() {
        return liveNavInfos;
    }

    public void setLiveNavInfos(List<NavInfo> liveNavInfos) {
        this.liveNavInfos = liveNavInfos;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The base fields must be written first because the constructor reads them before the
        // list; swapping the order would misalign every read.
        super.writeToParcel(dest, flags);
        dest.writeTypedList(this.endLiveStudios);
    }

    protected LiveInfoDetail(Parcel in) {
        super(in);
        // The elements are rebuilt through LiveInfoBean.CREATOR, so they come back as plain
        // LiveInfoBean objects; a null list written by writeTypedList reads back as null.
        this.endLiveStudios = in.createTypedArrayList(LiveInfoBean.CREATOR);
    }

    /**
     * Hides LiveInfoBean.CREATOR, so unparceling this class produces a LiveInfoDetail rather than
     * the base type.
     */
    public static final Parcelable.Creator<LiveInfoDetail> CREATOR = new Parcelable.Creator<LiveInfoDetail>() {
        @Override
        public LiveInfoDetail createFromParcel(Parcel source) {
            return new LiveInfoDetail(source);
        }

        @Override
        public LiveInfoDetail[] newArray(int size) {
            return new LiveInfoDetail[size];
        }
    };

    public static class NavInfo {
        String title;
        String url;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
