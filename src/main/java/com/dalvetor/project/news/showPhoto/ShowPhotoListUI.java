/*
 * Hosts a photo theme's page: a header with the theme name, a search bar, a join button and two
 * tabs of photo lists, all driven by presenters built from the intent's "tId" extra. initFragments
 * creates a ShowPhotoPrst for the page plus one PhotoListFrag per tab, each with its own presenter
 * and an interactor from ThemePhotoManager for the same tId. The page presenter arrives through
 * setPresenter, which at once asks it to load the theme info. Clicks and menu items are passed to
 * that presenter, and the ShowPhotoView callbacks handle navigation, sharing and header updates.
 */
package com.dalvetor.project.news.showPhoto;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.dalvetor.project.InternalLinksTool;
import com.dalvetor.project.R;
import com.dalvetor.project.model.domain.ShareInfo;
import com.dalvetor.project.model.entity.ShowPhotoInfo;
import com.dalvetor.project.model.manager.home.theme.ThemePhotoManager;
import com.dalvetor.project.model.utils.share.CustomPlatformActionListener;
import com.dalvetor.project.presenter.photo.HotPhotosPrst;
import com.dalvetor.project.presenter.photo.NewPhotosPrst;
import com.dalvetor.project.presenter.photo.ShowPhotoPrst;
import com.dalvetor.project.ui.BaseTabActivity;
import com.dalvetor.project.ui.ContentActivity;
import com.dalvetor.project.ui.ShowPhotoPresenter;
import com.dalvetor.project.ui.WebViewActivity;
import com.dalvetor.project.view.showPhoto.ShowPhotoView;

/**
 * 照片列表
 */
public class ShowPhotoListUI extends BaseTabActivity implements ShowPhotoView {


    TextView mThemeName;
    CardView mTitleCard;

    View mSearchLayout;
    FloatingActionButton mJoinBtn;
    /**
     * Used by the click and menu handlers without a check, so it must be set through setPresenter
     * before the user can interact.
     */
    private ShowPhotoPresenter mPresenter;

    @Override
    protected int getLayoutId() {
        return R.layout.ui_show_photo_list;
    }

    @Override
    protected void initView() {
        super.initView();
        mThemeName = findViewById(R.id.theme_name);
        mTitleCard = findViewById(R.id.title_cord);
        mSearchLayout = findViewById(R.id.search_layout);
        mJoinBtn = findViewById(R.id.join_btn);
        // Stays disabled until updateTopicInfo reports the theme as audited.
        mJoinBtn.setEnabled(false);
        mSearchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.search();
            }
        });
        mJoinBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.publish();
            }
        });
        mTitleCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.showRule();
            }
        });

    }

    @Override
    public void initPage() {
        super.initPage();
        // Clears the bar title; the theme name is shown in mThemeName instead.
        setTitle("");
    }

    @Override
    protected void initFragments() {

        // The extra key here is "tId"; goSearch sends the same value on under "tid".
        String tId = getIntent().getStringExtra("tId");
        new ShowPhotoPrst(this, ThemePhotoManager.getPhotoInteractor(tId));
        PhotoListFrag newPhotoFrag = new PhotoListFrag();
        // Both tabs use the same PhotoListFrag class and differ only in the presenter attached;
        // each presenter gets its own getPhotoInteractor call for the same tId.
        new NewPhotosPrst(newPhotoFrag, ThemePhotoManager.getPhotoInteractor(tId));
        addFragment(newPhotoFrag, "最新照片");

        PhotoListFrag hotPhotoFrag = new PhotoListFrag();
        new HotPhotosPrst(hotPhotoFrag, ThemePhotoManager.getPhotoInteractor(tId));
        addFragment(hotPhotoFrag, "最热照片");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.photo_list_meun, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Rule and share items go to the presenter and are consumed; any other item falls through
        // to the base activity.
        switch (id) {
            case R.id.action_rule: {
                mPresenter.showRule();
                return true;
            }
            case R.id.action_share: {
                mPresenter.share();
                return true;
            }
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    public void switchList() {

    }

    @Override
    public void goSearch() {
        Bundle bundle = new Bundle();
        // PhotoSearchFrag.iniPresenter reads this lowercase key, so the two must stay in step.
        bundle.putString("tid", getIntent().getStringExtra("tId"));
        ContentActivity.startActivity(ShowPhotoListUI.this, PhotoSearchFrag.class, bundle);
    }

    @Override
    public void onShare(ShareInfo share) {
        showShareDialog(share, new CustomPlatformActionListener(ShowPhotoListUI.this, null, share));
    }

    @Override
    public void goPublish(ShowPhotoInfo info) {
        InternalLinksTool.forward2Website(ShowPhotoListUI.this, info.getRegistUrl());
    }

    @Override
    public void goRule(ShowPhotoInfo info) {
        WebViewActivity.startActivityContent(ShowPhotoListUI.this, info.getPolicy());
    }

    @Override
    public void updateTopicInfo(ShowPhotoInfo info) {
        // A null info leaves the header unchanged; otherwise the join button is enabled and
        // visible only when isAudit is true, and is removed from the layout (GONE) when it is
        // false.
        if (info != null) {
            mThemeName.setText(info.gettTitle());
            mJoinBtn.setEnabled(info.isAudit());
            if (info.isAudit()) {
                mJoinBtn.setVisibility(View.VISIBLE);
            } else {
                mJoinBtn.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void setPresenter(ShowPhotoPresenter presenter) {
        this.mPresenter = presenter;
        // Attaching the presenter immediately starts loading the theme info, so the header fills
        // in without a separate call.
        presenter.loadActivityInfo();
    }

}
