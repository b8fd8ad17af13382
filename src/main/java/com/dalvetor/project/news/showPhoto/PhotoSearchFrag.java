/*
 * Searches a theme's photos by query and shows the match in a two-column grid, with a cancel
 * button that backs out of the screen. The presenter is built in iniPresenter from the "tid"
 * argument and attached through setPresenter. Submitting a query calls searchPhoto and shows the
 * loading view, and the presenter answers through showResult. The recycler view, adapter, empty
 * view and updateList come from SimpleListFragment, and the lifecycle overrides here call their
 * super first. Tapping a result opens PhotoDetailUI with that photo's id and tid.
 */
package com.dalvetor.project.news.showPhoto;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.GridLayoutManager;

import com.dalvetor.project.R;
import com.dalvetor.project.model.domain.home.theme.ThemePhotoInfo;
import com.dalvetor.project.presenter.photo.PhotoSearchPresenter;
import com.dalvetor.project.ui.BaseRecyclerViewAdapter;
import com.dalvetor.project.ui.BaseRecyclerViewHolder;
import com.dalvetor.project.ui.ContentActivity;
import com.dalvetor.project.ui.tools.SimpleListFragment;
import com.dalvetor.project.widget.V2LoadingView;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索
 */
public class PhotoSearchFrag extends SimpleListFragment<ThemePhotoInfo, PhotoSearchContract.Presenter> implements PhotoSearchContract.View {

    androidx.appcompat.widget.SearchView   mSearchView;
    TextView      mCancelBtn;
    /**
     * Set only through setPresenter; the search listeners use it without a check, so it has to be
     * attached before the user submits a query.
     */
    PhotoSearchContract.Presenter mPresenter;
    V2LoadingView mLoadingView;

    @Override
    protected View getContentView(LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.frag_search_photo, parent, false);
    }

    @Override
    protected void initViews(View contentView) {
        // Runs first because mRecyclerView and mAdapter come from the base class and are used just
        // below.
        super.initViews(contentView);
        mSearchView = contentView.findViewById(R.id.search_view);
        mCancelBtn = contentView.findViewById(R.id.cancel_btn);
        mLoadingView = contentView.findViewById(R.id.loading_View);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
        // Adds a submit button so a query can be sent without relying on the keyboard's search
        // action.
        mSearchView.setSubmitButtonEnabled(true);
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        // Fires when the search icon is pressed to expand the view, so it searches with whatever
        // query the view already holds, which may be empty.
        mSearchView.setOnSearchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.searchPhoto(mSearchView.getQuery().toString());
                mLoadingView.show();
            }
        });
        mSearchView.setOnQueryTextListener(new androidx.appcompat.widget.SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {

                mPresenter.searchPhoto(mSearchView.getQuery().toString());
                mLoadingView.show();

                // Returning true tells SearchView the submit was handled, so it takes no default
                // action.
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Typing alone never searches; false leaves the default handling in place.
                return false;
            }
        });
        mCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
    }

    @Override
    protected void iniPresenter() {
        // Requires a "tid" argument; ShowPhotoListUI.goSearch passes the activity's "tId" extra
        // under this key.
        String tid = getArguments().getString("tid");
        // The instance is not kept here; mPresenter is filled only through setPresenter.
        new PhotoSearchPresenter(this, tid);
    }

    @Override
    public BaseRecyclerViewAdapter getAdapter() {
        Adapter adapter = new Adapter();
        adapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, Object data) {

                // Clicks on anything that is not a ThemePhotoInfo are ignored; the photo's id and
                // tid go into the bundle given to ContentActivity along with PhotoDetailUI as the
                // page to show.
                if (data != null && data instanceof ThemePhotoInfo) {
                    ThemePhotoInfo photoInfo = (ThemePhotoInfo) data;
                    Bundle bundle = new Bundle();
                    bundle.putString("id", photoInfo.getId());
                    bundle.putString("tid", photoInfo.gettId());
                    PhotoDetailUI go=new PhotoDetailUI();
                    go.setArguments(bundle);
                    ContentActivity.startActivity(getActivity(), PhotoDetailUI.class, bundle);

                }
            }
        });

        return adapter;
    }


    @Override
    protected void initDatas() {
        super.initDatas();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mPresenter != null) {
            mPresenter.release();
        }
    }

    @Override
    public void showResult(ThemePhotoInfo photoInfo, String failMsg) {

        mLoadingView.hint();
        // The result holds at most one photo; a null result shows failMsg in the empty view and
        // still calls updateList with an empty list.
        List<ThemePhotoInfo> list = new ArrayList<>();
        if (photoInfo != null) {
            list.add(photoInfo);
        } else {
            mEmptyView.setTip(failMsg);
        }
        updateList(list);
    }
    @Override
    public void setPresenter(PhotoSearchContract.Presenter presenter) {
        mPresenter = presenter;
    }

    /**
     * Same item layout and PhotoHolder binding as the adapter in PhotoListFrag.
     */
    private static class Adapter extends BaseRecyclerViewAdapter<ThemePhotoInfo> {
        @Override
        protected BaseRecyclerViewHolder createItem(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_photo_, parent, false);
            return new PhotoHolder(view);
        }

        @Override
        protected void bindData(BaseRecyclerViewHolder holder, int position) {
            ((PhotoHolder) holder).bindView(getItemData(position), position);
        }
    }

    /**
     * Load-more and refresh from the list contract do nothing on this screen; results come only
     * from searchPhoto.
     */
    @Override
    public void loadMoreData() {

    }

    @Override
    public void onLoadTopicInfoOther() {

    }

    @Override
    public void onLoadTopicInfoBaiXing() {
    }

    @Override
    public void refresh() {

    }
}
