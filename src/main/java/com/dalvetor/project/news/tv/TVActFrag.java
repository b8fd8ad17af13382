/*
 * Lists TV activities for one live event in a vertical RecyclerView. newInstance stores the live
 * id in the arguments. initViews attaches a HomeRecycleAdapter, and initDatas loads that id's
 * activities through LiveManager and hands them to the adapter.
 */
package com.dalvetor.project.news.tv;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvetor.project.activity.BaseFragment;
import com.dalvetor.project.model.interactors.impl.LiveManager;
import com.dalvetor.project.news.article.holder.HomeRecycleAdapter;

public class TVActFrag extends BaseFragment {
    private HomeRecycleAdapter mAdapter;
    private RecyclerView mRecyclerView;

    public static TVActFrag newInstance(String liveId) {
        Bundle bundle = new Bundle();
        // The id goes into the arguments Bundle rather than a field, so it survives fragment
        // recreation. initDatas reads it back under the same "live_id" key.
        bundle.putString("live_id", liveId);
        TVActFrag frag = new TVActFrag();
        frag.setArguments(bundle);
        return frag;
    }

    @Override
    protected View getContentView(LayoutInflater inflater, @Nullable ViewGroup container) {
        // The RecyclerView built in code is the whole content view; no layout file is used.
        mRecyclerView = new RecyclerView(getContext());
        return mRecyclerView;
    }

    @Override
    protected void initViews(View view) {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new HomeRecycleAdapter();
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void initDatas() {
        // Errors are only printed, and no data reaches the adapter.
        LiveManager.createLiveModel().getTvActivities(getArguments().getString("live_id"))
                .subscribe(mAdapter::setData, Throwable::printStackTrace);
    }
}
