/*
 * Shows a list of clubs as a five-column grid inside a RecyclerView that is itself this holder's
 * item view. The constructor creates a NavAdapter and a GridLayoutManager once. Each bind hands
 * the list to that adapter and does a full refresh, or hides the grid when the list is null or
 * empty. NavAdapter inflates one NavHolder per club. NavHolder shows the club's name, logo, follow
 * button and update count, and tapping a cell opens that club's page. onActivate and disActivate
 * forward to the base holder's onResume and onPause.
 */
package com.dalvetor.project.club.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvetor.project.R;
import com.dalvetor.project.club.view.ClubIndexFrag;
import com.dalvetor.project.main.image.GlideImageLoader;
import com.dalvetor.project.model.entity.ClubBaseInfo;
import com.dalvetor.project.model.utils.ImageUrlBuilder;
import com.dalvetor.project.news.article.holder.HolderActivated;
import com.dalvetor.project.news.article.holder.HomeHolder;
import com.dalvetor.project.ui.BaseRecyclerViewAdapter;
import com.dalvetor.project.ui.BaseRecyclerViewHolder;

import java.util.List;

public class ClubListHolder extends HomeHolder<List<ClubBaseInfo>> implements HolderActivated {
    RecyclerView mRecyclerView;
    private NavAdapter mAdapter;
    private GridLayoutManager mLayoutManager;

    /**
     * Holds the reference passed to the last bind.
     */
    private List<ClubBaseInfo> mItems;
    private OnSubItemListener mSubItemListener;

    /**
     * The passed RecyclerView is the item view, so visibility changes in bind hide or show the
     * whole holder.
     */
    public ClubListHolder(RecyclerView view) {
        super(view);
        mRecyclerView = view;
        initHeaderView(view);
    }

    @Override
    public void bind(List<ClubBaseInfo> data) {
        mItems = data;
        // On a null or empty list the adapter is not updated; it keeps its earlier items but stays
        // hidden.
        if (mItems == null || mItems.isEmpty()) {
            mRecyclerView.setVisibility(View.GONE);
        } else {
            mRecyclerView.setVisibility(View.VISIBLE);
            // notifyDataSetChanged rebinds every cell, because no diff is computed.
            mAdapter.setData(data);
            mAdapter.notifyDataSetChanged();
        }
    }

    public void setSubItemListener(OnSubItemListener listener) {
        mSubItemListener = listener;
    }

    @Override
    protected View getView() {
        return itemView;
    }

    /**
     * Activation and deactivation map onto the base holder's resume and pause hooks.
     */
    @Override
    public void onActivate() {
        onResume();
    }

    @Override
    public void disActivate() {
        onPause();
    }

    private void initHeaderView(View view) {
        mAdapter = new NavAdapter();
        mAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, Object object) {
                // Only ClubBaseInfo items open the club page; any other object is ignored.
                if (object != null && object instanceof ClubBaseInfo) {
                    ClubIndexFrag.startAct(getContext(), (ClubBaseInfo) object);
                }
            }
        });
        setLayoutManager();
    }

    /**
     * Public and repeatable: each call builds a new layout manager and reattaches the same
     * adapter.
     */
    public void setLayoutManager() {
        // Five columns in the default vertical orientation, so 12 clubs lay out as rows of 5, 5
        // and 2.
        mLayoutManager = new GridLayoutManager(itemView.getContext(), 5);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
    }

    public static class NavAdapter extends BaseRecyclerViewAdapter<ClubBaseInfo> {

        @Override
        protected BaseRecyclerViewHolder createItem(ViewGroup parent, int viewType) {
            // Inflated with attachToRoot false, so the RecyclerView attaches the cell itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.club_foucs_item, parent, false);
            return new NavHolder(view);
        }

        @Override
        protected void bindData(BaseRecyclerViewHolder holder, int position) {
            ClubBaseInfo item = getItemData(position);
            // Cells that are not NavHolder are left unbound.
            if (holder instanceof NavHolder) {
                ((NavHolder) holder).bind(item);
            }
        }
    }


    /**
     * One club cell in the grid, showing name, logo, follow button, update count and logo shadow.
     */
    public static class NavHolder extends HomeHolder<ClubBaseInfo> {
        private TextView mTextView;
        private ImageView mImageView;
        private TextView mCountView;
        private TextView mFollowBtn;
        private TextView mCountText;
        private View logoShadow;

        public NavHolder(View itemView) {
            super(itemView);
            mTextView = (TextView) itemView.findViewById(R.id.name_text);
            mImageView = (ImageView) itemView.findViewById(R.id.logo_img);
            // mCountView and mCountText both look up common_tips, so they are the same view. The
            // focus block in bind decides its final state.
            mCountView = (TextView) itemView.findViewById(R.id.common_tips);
            mFollowBtn = (TextView) itemView.findViewById(R.id.follow_btn);
            mCountText = (TextView) itemView.findViewById(R.id.common_tips);

            logoShadow = itemView.findViewById(R.id.logo_shadow);
        }

        @Override
        public void bind(ClubBaseInfo data) {
            mTextView.setText(data.getName());
            // The follow button appears only for clubs the user does not already follow.
            mFollowBtn.setVisibility(data.isFocus() ? View.GONE : View.VISIBLE);
            GlideImageLoader.loadAvatarImageWithFixedSize(itemView.getContext(), ImageUrlBuilder.getAbsUrl(data.getLogo()), mImageView);

            if (data.getUpdateCount() > 0) {
                mCountText.setText(String.valueOf(data.getUpdateCount()));
                mCountText.setVisibility(View.VISIBLE);
            } else {
                mCountText.setText("");
                mCountText.setVisibility(View.GONE);
            }

            // This block runs after the count block and wins on the shared view. For a club that
            // is not followed and has 4 updates, the count is first set to "4" and shown, then
            // hidden here. For a followed club with 4 updates it stays visible as "4".
            if (data.isFocus()) {
                logoShadow.setVisibility(View.GONE);
                if (data.getUpdateCount() > 0) {
                    mCountView.setVisibility(View.VISIBLE);
                    mCountView.setText(String.valueOf(data.getUpdateCount()));
                } else {
                    mCountView.setVisibility(View.GONE);
                }
            } else {
                mCountView.setVisibility(View.GONE);
                logoShadow.setVisibility(View.VISIBLE);
            }
        }

        @Override
        protected View getView() {
            return itemView;
        }
    }

    public void setTitle(String title) {

    }
}
