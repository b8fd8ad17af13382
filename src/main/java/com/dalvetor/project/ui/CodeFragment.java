/*
 * Fragment that only inflates the frag_coding layout; it binds no views, loads no data and sets no
 * listeners.
 */
package com.dalvetor.project.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalvetor.project.R;
import com.dalvetor.project.activity.BaseFragment;

public class CodeFragment extends BaseFragment {
    @Override
    protected View getContentView(LayoutInflater inflater, ViewGroup container) {
        // attachToRoot is false so the fragment manager attaches the view itself.
        View view  = inflater.inflate(R.layout.frag_coding,container,false);

        return view;
    }

    @Override
    protected void initViews(View view) {

    }

    @Override
    protected void initDatas() {

    }

    @Override
    protected void initListeners() {

    }
}
