/*
 * Lists the user's favorites through BaseListFragment, with MyFavoritesPrst doing the loading and
 * deleting. The presenter is built in iniPresenter and stored through setPresenter. refresh and
 * loadMoreData forward to it, and onDestroyView releases it. A long press on a row goes from the
 * holder to showDeleteDialog. Confirming calls deleteCollect with the row's position, and
 * onDeleteSuccess removes that same position from the adapter.
 */
package com.dalvetor.project.ui.mine.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.ViewCompat;

import com.dalvetor.project.R;
import com.dalvetor.project.model.domain.profile.CollectionsInfo;
import com.dalvetor.project.model.interactors.impl.MasterManager;
import com.dalvetor.project.model.sensorsdata.StatUtils;
import com.dalvetor.project.news.article.holder.ItemFavoriteHolder;
import com.dalvetor.project.presenter.user.MyFavoritesPresenter;
import com.dalvetor.project.presenter.user.impl.MyFavoritesPrst;
import com.dalvetor.project.ui.BaseListFragment;
import com.dalvetor.project.ui.BaseRecyclerViewAdapter;
import com.dalvetor.project.ui.BaseRecyclerViewHolder;
import com.dalvetor.project.ui.ContentActivity;
import com.dalvetor.project.view.mine.MyFavoriteView;

/**
 * The user's saved articles, opened from the "me" tab through ContentActivity. A long press asks
 * whether to remove the item from the favorites.
 */
public class MyFavoriteFrag extends BaseListFragment<CollectionsInfo, MyFavoritesPresenter> implements MyFavoriteView {
    /**
     * Set only through setPresenter and used by the list callbacks and the delete dialog.
     */
    MyFavoritesPresenter mPresenter;

    @Override
    protected void iniPresenter() {
        // mPresenter is assigned by the presenter's constructor through setPresenter.
        new MyFavoritesPrst(this, MasterManager.getInteractor());
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        // The app bar is shown and titled only when hosted by ContentActivity. Other hosts keep
        // the layout's own state.
        if (getActivity() instanceof ContentActivity) {
            View appbar = view.findViewById(R.id.appbar);
            appbar.setVisibility(View.VISIBLE);
            // Stops the app bar from taking the status bar inset.
            ViewCompat.setFitsSystemWindows(appbar, false);
            mToolbar.setTitle(R.string.mine_favorite);
            initAppbar();
        }
        StatUtils.addAppViewScreenEvent(14, getString(R.string.mine_favorite));
    }

    private void showDeleteDialog(final int position, final CollectionsInfo info) {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
        builder.setTitle(R.string.cancel_collections_tip);
        builder.setMessage(R.string.you_sure_cancel_collections_tip);
        // Position and item are those of the long-pressed row. The position is handed back in
        // onDeleteSuccess to remove the row.
        builder.setPositiveButton(R.string.common_ok, (dialog, which) -> mPresenter.deleteCollect(position, info))
                .setNegativeButton(R.string.common_cancel, null);
        builder.show();
    }

    @Override
    public BaseRecyclerViewAdapter<CollectionsInfo> getAdapter() {
        Adapter adapter = new Adapter();
        // The listener is set right after construction because each holder copies it when
        // createItem runs.
        adapter.setLongClickListener(this::showDeleteDialog);
        return adapter;
    }

    @Override
    public void onDeleteSuccess(int position) {
        // Removes by the position captured when the dialog opened.
        mAdapter.removeItem(position);
    }

    @Override
    public void onDeleteFail(int error_code, String error_message) {
        // Only a toast is shown on failure, and the list is left as it was.
        showToast(error_message);
    }

    @Override
    public void loadMoreData() {
        mPresenter.loadMore();
    }

    @Override
    public void refresh() {
        mPresenter.refresh();
    }

    @Override
    public void setPresenter(MyFavoritesPresenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Null if the view is destroyed before setPresenter ran.
        if (mPresenter != null) {
            mPresenter.release();
        }
    }

    /**
     * Both of these callbacks have empty bodies here.
     */
    @Override
    public void onLoadTopicInfoOther() {

    }

    @Override
    public void onLoadTopicInfoBaiXing() {

    }

    private static class Adapter extends BaseRecyclerViewAdapter<CollectionsInfo> {
        ItemFavoriteHolder.OnLongClickListener mLongClickListener;

        @Override
        protected BaseRecyclerViewHolder createItem(ViewGroup parent, int viewType) {
            // The favorite row shows the same thumbnail, title and labels as a history row.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_article_history, parent, false);
            ItemFavoriteHolder holder = new ItemFavoriteHolder(view);
            // The holder keeps the listener it was given at creation.
            holder.setLongClickListener(mLongClickListener);
            return holder;
        }

        public void setLongClickListener(ItemFavoriteHolder.OnLongClickListener longClickListener) {
            mLongClickListener = longClickListener;
        }

        @Override
        protected void bindData(BaseRecyclerViewHolder holder, int position) {
            CollectionsInfo data = getItemData(position);
            // Rows are bound only by ItemFavoriteHolder. Any other holder is left unbound.
            if (holder instanceof ItemFavoriteHolder) {
                ((ItemFavoriteHolder) holder).update(position, data);
            }
        }
    }
}
