/*
 * Renders a horizontally scrolling strip of live accounts as one row of a larger list, using its
 * own nested RecyclerView and NavAdapter. The constructor wires the inner list once, and bind then
 * swaps in a new account list or hides the row when that list is empty. Tapping an account first
 * reports the tap to an optional sub-item listener, then opens LiveAccountUI for accounts that
 * have an id. onActivate and disActivate forward to onResume and onPause.
 */
package com.dalvetor.project.ui.live;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvetor.project.R;
import com.dalvetor.project.main.image.GlideImageLoader;
import com.dalvetor.project.model.entity.LiveAccountBean;
import com.dalvetor.project.model.utils.ImageUrlBuilder;
import com.dalvetor.project.news.article.holder.HolderActivated;
import com.dalvetor.project.news.article.holder.HomeHolder;
import com.dalvetor.project.ui.BaseRecyclerViewAdapter;
import com.dalvetor.project.ui.BaseRecyclerViewHolder;

import java.util.List;

public class LiveNavHolder extends HomeHolder<List<LiveAccountBean>> implements HolderActivated {

    RecyclerView mRecyclerView;
    private NavAdapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    /**
     * The last list passed to bind; it is handed to the sub-item listener on taps, so bind must
     * have run before a tap is reported.
     */
    private List<LiveAccountBean> mItems;
    private HomeHolder.OnSubItemListener mSubItemListener;

    public LiveNavHolder(View view) {
        super(view);
        initHeaderView(view);

    }

    @Override
    public void bind(List<LiveAccountBean> items) {
        // items must be non-null. When it is empty, both the row and the inner list are set to
        // GONE so the row takes no space; the other branch makes both visible again, since a
        // recycled holder may have been hidden by an earlier bind.
        mItems = items;
        if(items.isEmpty()){
            itemView.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.GONE);
        }else{
            mRecyclerView.setVisibility(View.VISIBLE);
            itemView.setVisibility(View.VISIBLE);
            mAdapter.setData(items);
            mAdapter.notifyDataSetChanged();
        }
    }

    public void setSubItemListener(HomeHolder.OnSubItemListener subItemListener) {
        mSubItemListener = subItemListener;
    }

    @Override
    protected View getView() {
        return itemView;
    }

    @Override
    public void onActivate() {
        onResume();
    }

    @Override
    public void disActivate() {
        onPause();
    }

    private void initHeaderView(View view) {
        mRecyclerView = view.findViewById(R.id.home_header_nav_recycler);
        // Uses the paging touch slop instead of the default one when deciding whether a drag
        // starts scrolling the strip.
        mRecyclerView.setScrollingTouchSlop(RecyclerView.TOUCH_SLOP_PAGING);
        mAdapter = new NavAdapter();
        mAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, Object data) {
                if (null != data && data instanceof LiveAccountBean) {
                    // The listener is told about every tap on an account, including accounts
                    // without an id; only the screen launch below is skipped for those.
                    if (mSubItemListener != null) {
                        mSubItemListener.OnClickSubItem(mItems, position, data);
                    }

                    LiveAccountBean liveAccountBean = (LiveAccountBean) data;
                  if(TextUtils.isEmpty(liveAccountBean.getId())) return;

                  // The account name is sent under "title" and its id under "accountId", started
                  // from the holder's context.
                  Intent intent = new Intent(getContext(), LiveAccountUI.class);
                  intent.putExtra("title", liveAccountBean.getName());
                  intent.putExtra("accountId", liveAccountBean.getId());
                  getContext().startActivity(intent);
                }
            }
        });

        setLayoutManager();
    }

    /**
     * Installs a horizontal, non-reversed linear layout and attaches the adapter; nested scrolling
     * is turned off so the inner list does not pass its scrolling to an enclosing scrolling
     * parent.
     */
    public void setLayoutManager() {
        mLayoutManager = new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false);
        mRecyclerView.setLayoutManager((LinearLayoutManager) mLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setNestedScrollingEnabled(false);
    }


    /**
     * Inner adapter with a single row type, where each cell is an avatar and a name taken from one
     * LiveAccountBean.
     */
    public static class NavAdapter extends BaseRecyclerViewAdapter<LiveAccountBean> {


        @Override
        protected BaseRecyclerViewHolder createItem(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_live_tab_layout, parent, false);
            return new NavHolder(itemView);
        }

        @Override
        protected void bindData(BaseRecyclerViewHolder holder, int position) {
            LiveAccountBean liveAccountBean = getItemData(position);
            if (holder instanceof NavHolder) {
                ((NavHolder) holder).bind(liveAccountBean);
            }

        }
    }

    public static class NavHolder extends HomeHolder<LiveAccountBean> {

        private TextView mTextView;
        private ImageView mImageView;

        public NavHolder(View view) {
            super(view);
            mTextView = (TextView) view.findViewById(R.id.home_fragment_shake_item);
            mImageView = (ImageView) view.findViewById(R.id.home_header_nav_img);
        }

        @Override
        public void bind(LiveAccountBean liveAccountBean) {
            mTextView.setText(liveAccountBean.getName());
            // The icon path is made absolute and loaded with the avatar variant of the image
            // loader.
            GlideImageLoader.loadAvatarImageWithFixedSize(itemView.getContext(),
                    ImageUrlBuilder.getAbsUrl(liveAccountBean.getIcon()), mImageView);
        }

        @Override
        protected View getView() {
            return itemView;
        }
    }
}
