/*
 * Builds the club page's feed rows. createItem picks a holder class from the view type, which
 * getItemViewType takes from each item's srcType, and wires the page's listeners into that holder.
 * bindData then hands the item to the holder's bind. Listeners reach a holder only when it is
 * created, so the page must set them before the list lays out its first rows. Binds that carry an
 * "onResume" or "onPause" payload skip rebinding and only forward that call to the row's holder.
 */
package com.dalvetor.project.news.article.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalvetor.project.R;
import com.dalvetor.project.model.entity.IndexItem;
import com.dalvetor.project.ui.BaseRecyclerViewAdapter;
import com.dalvetor.project.ui.BaseRecyclerViewHolder;

import java.util.List;

/**
 * The club page's feed: the rows of HomeRecycleAdapter, with the club variants of the promo
 * holders. A row's view type is its item's srcType.
 */
public class ClubIndexRecycleAdapter extends BaseRecyclerViewAdapter<IndexItem> {

    /**
     * Set by the club page before a refresh; the next article row created shows its top spacer
     * and clears the flag (see ItemArticleHolder).
     */
    public static boolean isShowEmpty = false;

    /**
     * Created from the first parent's context and reused for every later row.
     */
    private LayoutInflater mInflater;

    /**
     * Handed to the nav row holder; the two listeners below go to the live-now holder and the
     * header-banner holder.
     */
    private HomeHolder.OnSubItemListener mSubItemListener;
    private HomeHolder.OnSubItemListener mIngLiveListener;
    private HomeHolder.OnSubItemListener mBannerListener;
    /**
     * Attached to every holder that is a PromoTitleOfClubHolder, which includes the fallback row
     * for unmatched view types.
     */
    private PromoTitleOfClubHolder.OnMoreClick mClickMoreListener;

    private View.OnClickListener mWeatherOnListener;

    @Override
    protected BaseRecyclerViewHolder createItem(ViewGroup parent, int viewType) {
        // Created lazily because an inflater needs a Context, and the adapter only gets one
        // through parent.
        if (mInflater == null) {
            mInflater = LayoutInflater.from(parent.getContext());
        }
        HomeHolder holder;
        switch (viewType) {
            case HomeRecycleAdapter.WEATHER:
                holder = new WeatherHolder(mInflater.inflate(R.layout.item_index_weather, parent, false));
                // The club page reads the Weather from the tag of the clicked view, which only
                // the row itself carries.
                holder.itemView.setOnClickListener(mWeatherOnListener);
                break;
            case HomeRecycleAdapter.LIVE_ING:
                holder = new IndexLiveIngBannerHolder(parent);
                ((IndexLiveIngBannerHolder) holder).setSubItemListener(mIngLiveListener);
                break;
            case HomeRecycleAdapter.ITEM_DATE:
                holder = new ItemDateHolder(mInflater.inflate(R.layout.item_index_date, parent, false));
                break;
            case HomeRecycleAdapter.ITEM_HEADER_BANNER:
                holder = new IndexBannerHolder2(parent);
                ((IndexBannerHolder2) holder).setSubItemListener(mBannerListener);
                break;
            case HomeRecycleAdapter.ITEM_HEADER_NAV:
                holder = new IndexNavHolder(mInflater.inflate(R.layout.view_promo_nav, parent, false));
                ((IndexNavHolder) holder).setSubItemListener(mSubItemListener);
                break;
            case HomeRecycleAdapter.PROMO_VIDEO:
                holder = new PromoVideoOfClubHolder(mInflater.inflate(R.layout.view_promo_articles, parent, false));
                break;
            case HomeRecycleAdapter.PROMO_EAY:
                holder = new PromoEayHolder(mInflater.inflate(R.layout.view_promo_eay, parent, false));
                break;
            case HomeRecycleAdapter.PROMO_LIVE:
                holder = new PromoLiveOfClubHolder(mInflater.inflate(R.layout.view_promo_live, parent, false));
                break;
            case HomeRecycleAdapter.PROMO_ARTICLE:
                holder = new PromoArticleOfClubHolder(mInflater.inflate(R.layout.view_promo_articles, parent, false));
                break;
            case HomeRecycleAdapter.ITEM_ARTICLE:
                holder = new ItemArticleHolder(mInflater.inflate(R.layout.view_promo_article, parent, false));
                break;
            case HomeRecycleAdapter.PROMO_SINGE_IMG:
                holder = new PromoSingleOfClubHolder(mInflater.inflate(R.layout.view_promo_image, parent, false));
                break;
            case HomeRecycleAdapter.PROMO_MULTI_IMG:
                holder = new PromMultiOfClubHolder(mInflater.inflate(R.layout.view_promo_images, parent, false));
                break;
            case HomeRecycleAdapter.PROMO_TOPIC:
                holder = new PromoTopicOfClubHolder(mInflater.inflate(R.layout.view_promo_topic, parent, false));
                break;
            // Any srcType without its own case, including unknown ones, gets the title row, so
            // every view type yields a holder.
            default:
                holder = new PromoTitleOfClubHolder(mInflater.inflate(R.layout.view_promo_title, parent, false));
                break;
        }
        // This is checked by type rather than inside the default branch, so any holder class that
        // is a PromoTitleOfClubHolder also gets the more-click listener.
        if (holder instanceof PromoTitleOfClubHolder) {
            ((PromoTitleOfClubHolder) holder).setOnMoreClick(mClickMoreListener);
        }
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        // For a dedicated holder, the value must equal one of HomeRecycleAdapter's type constants;
        // any other value makes createItem fall back to the title row.
        return getItemData(position).getSrcType();
    }

    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder holder, int position, List<Object> payloads) {
        // As in HomeRecycleAdapter: an "onResume"/"onPause" payload only resumes or pauses the row.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
        } else if (holder instanceof HomeHolder) {
            // Only the first payload is read. Any other value, or a holder that is not a
            // HomeHolder, leaves the row as it was, with no rebind.
            if ("onResume".equals(payloads.get(0))) {
                ((HomeHolder) holder).onResume();
            } else if ("onPause".equals(payloads.get(0))) {
                ((HomeHolder) holder).onPause();
            }
        }
    }

    @Override
    protected void bindData(BaseRecyclerViewHolder holder, int position) {
        // Every holder that createItem builds is assigned to a HomeHolder variable, so this check
        // passes for all of them.
        if (holder instanceof HomeHolder) {
            ((HomeHolder) holder).bind(getItemData(position));
        }
    }

    /**
     * Like the other setters, this affects only holders created after the call; rows already built
     * keep the listener they were given.
     */
    public void setSubItemListener(HomeHolder.OnSubItemListener subItem) {
        this.mSubItemListener = subItem;
    }

    public void setIngLiveListener(HomeHolder.OnSubItemListener ingLiveListener) {
        mIngLiveListener = ingLiveListener;
    }

    public void setBannerListener(HomeHolder.OnSubItemListener bannerListener) {
        mBannerListener = bannerListener;
    }

    public void setClickMoreListener(PromoTitleOfClubHolder.OnMoreClick clickMoreListener) {
        mClickMoreListener = clickMoreListener;
    }

    public void setWeatherOnListener(View.OnClickListener weatherOnListener) {
        mWeatherOnListener = weatherOnListener;
    }
}
