/*
 * Drives the home feed RecyclerView. getItemViewType uses each IndexItem's source type as the view
 * type; createItem maps that type to a layout and a HomeHolder subclass and wires the matching
 * listener; bindData passes the IndexItem to the holder's bind. A partial bind whose first payload
 * is the string onResume or onPause skips rebinding and only forwards that lifecycle call to the
 * holder. This lets a row such as the banner start or stop auto-scroll without being redrawn.
 * Listeners are read only when holders are created, so their setters must run before the first
 * layout.
 */
package com.dalvetor.project.news.article.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalvetor.project.R;
import com.dalvetor.project.model.entity.IndexItem;
import com.dalvetor.project.model.utils.common.LogUtil;
import com.dalvetor.project.ui.BaseRecyclerViewAdapter;
import com.dalvetor.project.ui.BaseRecyclerViewHolder;

import java.util.Arrays;
import java.util.List;

public class HomeRecycleAdapter extends BaseRecyclerViewAdapter<IndexItem> {

    /**
     * Negative types mark header, title, date, banner, navigation, live and weather rows, small
     * non-negative ones mark promo block kinds, and 101 and 102 mark single article and video
     * rows. Each is matched against IndexItem.getSrcType in createItem.
     */
    public final static int ITEM_HEADER = -2;
    public final static int PROMO_TITLE = -1;//标题;
    public final static int ITEM_DATE = -3;

    public final static int ITEM_HEADER_BANNER = -4;
    public final static int ITEM_HEADER_NAV = -5;

    public final static int ITEM_ARTICLE = 101;
    public final static int ITEM_VIDEO = 102;
    public final static int WEATHER = -8;


    private static final String TAG = "HomeRecycleAdapter";

    public final static int LIVE_ING = -7;//直播
    public final static int ARTICE_DIVIDE_TITLE = -6;

    public final static int PROMO_ARTICLE = 0;
    public final static int PROMO_VIDEO = 1;
    public final static int PROMO_LIVE = 2;
    public final static int PROMO_SINGE_IMG = 3;
    public final static int PROMO_TOPIC = 4;
    public final static int PROMO_MULTI_IMG = 5;

    public final static int PROMO_EAY = 7;//筷打

    /**
     * Created from the first parent's context and reused for every later row.
     */
    LayoutInflater mInflater;


    private HomeHolder.OnSubItemListener mSubItemListener;
    private HomeHolder.OnSubItemListener mIngLiveListener;
    private HomeHolder.OnSubItemListener mBannerListener;
    private PromoTitleHolder.OnMoreClick mClickMoreListener;

    private View.OnClickListener mWeatherOnListener;


    @Override
    protected BaseRecyclerViewHolder createItem(ViewGroup parent, int viewType) {
        if (mInflater == null) {
            mInflater = LayoutInflater.from(parent.getContext());
        }
        HomeHolder holder;
        switch (viewType) {

            case PROMO_TITLE://标题
                View titleView = mInflater.inflate(R.layout.view_promo_title, parent, false);
                holder = new PromoTitleHolder(titleView);
                break;
            case WEATHER://天气
                View weatherView = mInflater.inflate(R.layout.item_index_weather, parent, false);
                // The weather listener goes on both the tap view and the whole row, so a click on
                // either reaches it. If it is still null at creation, neither view gets a
                // listener.
                weatherView.findViewById(R.id.weatherTapView).setOnClickListener(mWeatherOnListener);
                holder = new WeatherHolder(weatherView);
                holder.itemView.setOnClickListener(mWeatherOnListener);
                break;
            case LIVE_ING://直播
                // This holder is built from parent rather than from a view inflated here; only the
                // live listener is attached.
                holder = new IndexLiveIngBannerHolder(parent);
                ((IndexLiveIngBannerHolder) holder).setSubItemListener(mIngLiveListener);
                break;
            case ITEM_DATE:
                View dateView = mInflater.inflate(R.layout.item_index_date, parent, false);
                holder = new ItemDateHolder(dateView);
                break;
            case ITEM_HEADER_BANNER://轮播图和其他信息;
                // IndexBannerHolder2 inflates item_scroll_banner itself from parent.
                holder = new IndexBannerHolder2(parent);
                ((IndexBannerHolder2) holder).setSubItemListener(mBannerListener);
                break;
            case ITEM_HEADER_NAV://头部导航信息
                View indexNavView = mInflater.inflate(R.layout.view_promo_nav, parent, false);
                holder = new IndexNavHolder(indexNavView);
                ((IndexNavHolder) holder).setSubItemListener(mSubItemListener);
                break;
            case PROMO_VIDEO://视频布局
                // Video and article promo blocks share the view_promo_articles layout but are
                // bound by different holders.
                View videoView = mInflater.inflate(R.layout.view_promo_articles, parent, false);
                holder = new PromoVideoHolder2(videoView);
                break;
            case PROMO_EAY:
                View promoEayView = mInflater.inflate(R.layout.view_promo_eay, parent, false);
                holder = new PromoEayHolder(promoEayView);
                break;
            case PROMO_LIVE:
                View liveView = mInflater.inflate(R.layout.view_promo_live, parent, false);
                holder = new PromoLiveHolder(liveView);
                break;
            case PROMO_ARTICLE:
                View articleView = mInflater.inflate(R.layout.view_promo_articles, parent, false);
                holder = new PromoArticleHolder(articleView);
                break;
            case ITEM_ARTICLE:
                View itemArticleView = mInflater.inflate(R.layout.view_promo_article, parent, false);
                holder = new ItemArticleHolder(itemArticleView);
                break;
            case PROMO_SINGE_IMG:
                View singleImage = mInflater.inflate(R.layout.view_promo_image, parent, false);
                holder = new PromoSingleHolder(singleImage);
                break;
            case PROMO_MULTI_IMG:
                View multiImage = mInflater.inflate(R.layout.view_promo_images, parent, false);
                holder = new PromMultiHolder(multiImage);
                break;
            case PROMO_TOPIC:
                View topicView = mInflater.inflate(R.layout.view_promo_topic, parent, false);
                holder = new PromoTopicHolder(topicView);
                break;
            // Any type without a case, including ITEM_VIDEO (102), falls back to a title row, so
            // createItem always returns a holder.
            default:
                View v = mInflater.inflate(R.layout.view_promo_title, parent, false);
                holder = new PromoTitleHolder(v);
                break;
        }
        // Done after the switch so both the PROMO_TITLE case and the default fallback get the
        // more-click listener.
        if (holder instanceof PromoTitleHolder) {
            ((PromoTitleHolder) holder).setOnMoreClick(mClickMoreListener);
        }
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        // For example, an item whose getSrcType returns -4 gets an IndexBannerHolder2, and one
        // returning 101 gets an ItemArticleHolder.
        return getItemData(position).getSrcType();
    }

    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder holder, int position, List<Object> payloads) {
        LogUtil.d(TAG, "onBindViewHolder:payloads " + Arrays.toString(payloads.toArray()));
        // An empty payload list is a full bind and is left to the base adapter.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            // Only the first payload is read. Any payload other than onResume or onPause does
            // nothing, not even a full rebind.
            if (payloads.get(0).equals("onResume")) {
                if (holder instanceof HomeHolder) {
                    ((HomeHolder) holder).onResume();
                }
            } else if (payloads.get(0).equals("onPause")) {
                if (holder instanceof HomeHolder) {
                    ((HomeHolder) holder).onPause();
                }
            }
        }
    }

    @Override
    protected void bindData(BaseRecyclerViewHolder holder, int position) {
        // Every case in createItem builds a HomeHolder, so rows made here are always bound.
        if (holder instanceof HomeHolder) {
            IndexItem info = getItemData(position);
            ((HomeHolder) holder).bind(info);
        }
    }

    /**
     * Read only when a navigation row (ITEM_HEADER_NAV) is created.
     */
    public void setSubItemListener(HomeHolder.OnSubItemListener subItem) {
        this.mSubItemListener = subItem;
    }


    /**
     * Read only when a live row (LIVE_ING) is created.
     */
    public void setIngLiveListener(HomeHolder.OnSubItemListener ingLiveListener) {
        mIngLiveListener = ingLiveListener;
    }

    /**
     * Read only when a banner row (ITEM_HEADER_BANNER) is created.
     */
    public void setBannerListener(HomeHolder.OnSubItemListener bannerListener) {
        mBannerListener = bannerListener;
    }

    public void setClickMoreListener(PromoTitleHolder.OnMoreClick clickMoreListener) {
        mClickMoreListener = clickMoreListener;
    }

    public void setWeatherOnListener(View.OnClickListener weatherOnListener) {
        mWeatherOnListener = weatherOnListener;
    }
}
