/*
 * Shows one news-group article: a web view renders the article page, a header shows the group, a
 * bottom bar offers comments and sharing, and an inline player plays videos the page asks for.
 * initData builds the presenter, which arrives through setPresenter, then passes it the intent's
 * article and group ids and starts both loads; the presenter answers through the
 * NewsGroupDetailView callbacks below. The page calls back through named JavaScript bridge
 * handlers. While the page shows its own fullscreen video, that video moves into a separate
 * container and the orientation flips.
 */
package com.dalvetor.project.news.article.view;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.dalvetor.project.R;
import com.dalvetor.project.main.image.GlideImageLoader;
import com.dalvetor.project.model.domain.ShareInfo;
import com.dalvetor.project.model.domain.home.ArticleInfo;
import com.dalvetor.project.model.domain.home.CommentInfo;
import com.dalvetor.project.model.domain.home.NewsGroupInfo;
import com.dalvetor.project.model.interactors.ArticleModel;
import com.dalvetor.project.model.interactors.impl.MasterManager;
import com.dalvetor.project.model.manager.ModelFactory;
import com.dalvetor.project.model.sensorsdata.StatUtils;
import com.dalvetor.project.model.thread.Dispatcher;
import com.dalvetor.project.model.utils.ImageUrlBuilder;
import com.dalvetor.project.model.utils.common.DeviceUtil;
import com.dalvetor.project.model.utils.share.CustomPlatformActionListener;
import com.dalvetor.project.presenter.article.NewsGroupDetailPresenter;
import com.dalvetor.project.presenter.article.NewsGroupDetailPrst;
import com.dalvetor.project.ui.BaseToolbarActivity;
import com.dalvetor.project.ui.account.LoginUI;
import com.dalvetor.project.view.article.CommentInputView;
import com.dalvetor.project.view.article.NewsGroupDetailView;
import com.dalvetor.project.widget.player.PlayLoadingLayout;
import com.dalvetor.project.widget.player.V2VodPlayerView;
import com.dalvetor.project.widget.webView.CallBackFunction;
import com.dalvetor.project.widget.webView.DefaultHandler;
import com.dalvetor.project.widget.webView.NestedScrollV2WebView;
import com.dalvetor.project.widget.webView.V2WebView;
import com.youzan.spiderman.utils.StringUtils;

import java.util.ArrayList;

public class NewsGroupDetailUI extends BaseToolbarActivity implements NewsGroupDetailView {

    NestedScrollV2WebView mWebview;
    TextView mAddCommentBtn;
    ImageView mCommentBtn;
    RelativeLayout mCommentBtnLayout;
    TextView mCommentCountText;


    View mNewsGroupHeader;
    ImageView mNewsGroupHeaderBackground;
    ImageView mNewsGroupIcon;
    TextView mNewsGroupName;
    TextView mNewsGroupReadAndSubscribe;
    TextView mNewsGroupSubscribeBtn;
    View mPlayerContainer;
    V2VodPlayerView mPlayerView;

    View mVideoCover;



    FrameLayout mFullScreenContainer;


    ImageView mBackBtn;

    /**
     * Set while the web page shows its own fullscreen view and cleared when it hides it;
     * onBackPressed treats a non-null value as the page being in fullscreen.
     */
    private IX5WebChromeClient.CustomViewCallback mFullScreenCallback;

    private NewsGroupDetailPresenter mPresenter;
    /**
     * Created on the first showCommentDialog call that passes the login and null checks, then
     * reused; onAddComment relies on it already existing.
     */
    private CommentInputDialog mInputDialog;

    /**
     * CLEAR_TOP closes any activities above an existing instance of this screen, so opening it
     * again does not stack a second copy above them.
     */
    public static void start(Context context, ArticleInfo articleInfo) {
        Intent intent = new Intent(context, NewsGroupDetailUI.class);
        intent.putExtra("article_id", articleInfo.getId());
        intent.putExtra("news_group_id", articleInfo.getNewsGroupId());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * Unlike the ArticleInfo overload, no CLEAR_TOP flag is added, so a new instance goes on top
     * of the stack.
     */
    public static void start(Context context, String articleId, String newsGroupId) {
        Intent intent = new Intent(context, NewsGroupDetailUI.class);
        intent.putExtra("article_id", articleId);
        intent.putExtra("news_group_id", newsGroupId);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        // On KitKat and later, clears translucent navigation so the layout does not draw under the
        // navigation bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        return R.layout.ui_news_group_article_detail;
    }

    @Override
    protected void initView() {
        StatUtils.addAppViewScreenEvent(30, "新闻组");

        mWebview = (NestedScrollV2WebView) findViewById(R.id.webview);
        mAddCommentBtn = (TextView) findViewById(R.id.quick_comment_input);
        mCommentBtn = (ImageView) findViewById(R.id.comment);
        mCommentBtnLayout = (RelativeLayout) findViewById(R.id.comment_layout);

        mCommentCountText = (TextView) findViewById(R.id.comment_count);
        mBackBtn = (ImageView) findViewById(R.id.back);

        mNewsGroupHeader = findViewById(R.id.news_group_header);

        mNewsGroupHeaderBackground = (ImageView) findViewById(R.id.news_group_header_background);
        mNewsGroupIcon = (ImageView) findViewById(R.id.news_group_icon);
        mNewsGroupName = (TextView) findViewById(R.id.news_group_name);

        mNewsGroupReadAndSubscribe = (TextView) findViewById(R.id.news_group_read_and_subscribe);
        mNewsGroupSubscribeBtn = (TextView) findViewById(R.id.news_group_subscribe_btn);
        mFullScreenContainer = (FrameLayout) findViewById(R.id.big_view_layout);

        mPlayerContainer = findViewById(R.id.vod_player_layout);
        mPlayerView = (V2VodPlayerView) findViewById(R.id.vod_player_view);
        mVideoCover = findViewById(R.id.video_cover);

        // The inherited loading view shows only the web loading picture, with no tip text.
        mLoadingView.setTip(null);
        mLoadingView.setImage(getResources().getDrawable(R.drawable.bg_loading_web));

        mWebview.initWebViewSettings();
        // The page calls this once its content is ready; hiding the loading view is posted to the
        // UI thread because views may only change there.
        mWebview.registerHandler("loadinfoDetail", new DefaultHandler() {

            @Override
            public void handler(String data, CallBackFunction callBackFunction) {
                Dispatcher.runOnUiThread(() -> hintLoadView());
            }
        });

        mWebview.registerHandler("playVideoWithPath", new DefaultHandler() {

            @Override
            public void handler(String data, CallBackFunction callBackFunction) {
                // Data is a JSON object whose videoPath string names the video; an empty path
                // starts nothing.
                JsonObject jsonObject = new Gson().fromJson(data, JsonObject.class);
                String videoUrl = jsonObject.get("videoPath").getAsString();
                if (!StringUtils.isEmpty(videoUrl)) {
                    playUrl(videoUrl);
                }
            }
        });

        mWebview.registerHandler("clickPictureWithPath", new DefaultHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                super.handler(data, function);
                // The tapped image's withPath is wrapped in a one-item list, so the preview opens
                // at index 0 showing only that picture.
                JsonObject jsonObject = new Gson().fromJson(data, JsonObject.class);
                String imgUrl = jsonObject.get("withPath").getAsString();
                ArrayList<String> list = new ArrayList<>();
                list.add(imgUrl);
                previewImages(list, 0);
            }
        });

        // The page's own fullscreen video: its view replaces the web view inside
        // mFullScreenContainer and the orientation flips; onHideCustomView undoes each step.
        mWebview.setFullScreenCallback(new V2WebView.IFullScreenCallback() {
            @Override
            public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
                toggleFullscreen();
                mWebview.setVisibility(View.GONE);
                mFullScreenContainer.setVisibility(View.VISIBLE);
                mFullScreenContainer.addView(view);
                // Kept so that a back press can ask the page to leave fullscreen.
                mFullScreenCallback = callback;
            }


            @Override
            public void onHideCustomView() {
                toggleFullscreen();
                mWebview.setVisibility(View.VISIBLE);
                mFullScreenContainer.setVisibility(View.GONE);
                mFullScreenContainer.removeAllViews();
                mFullScreenCallback = null;
            }
        });

        setTitle("");

        // Sets a preset only when none exists yet, so a preset already chosen is kept.
        if (StatUtils.getPreset() == null) {
            StatUtils.setPreset(StatUtils.Preset.OTHER);
        }

        mBackBtn.setOnClickListener(v -> onBackPressed());
    }

    /**
     * initPlayer runs on every call, but playback starts only when nothing is playing or the url
     * differs, so asking again for the current video does not restart it.
     */
    private void playUrl(String url) {
        initPlayer();
        if (!mPlayerView.isPlaying() || !url.equals(mPlayerView.getUrl())) {
            mPlayerView.playUrl(url);
        }
    }

    /**
     * 初始化视频播放器
     */
    private void initPlayer() {
        mPlayerContainer.setVisibility(View.VISIBLE);
        mPlayerView.loadAd();
        ViewGroup.LayoutParams layoutParams = mPlayerView.getLayoutParams();
        layoutParams.width = DeviceUtil.getScreenWidth(this);
        // Height is 9/16 of the width: a 1080-pixel-wide screen gives 1080 × 0.5625 = 607.5, cast
        // down to 607.
        layoutParams.height = (int) (layoutParams.width * 0.5625f);
        mPlayerView.setLayoutParams(layoutParams);
        mPlayerView.setVodConsole();

        // A new loading layout is made on each call; its retry replays whatever url the player
        // holds at the time of the tap.
        PlayLoadingLayout playLoadingLayout = new PlayLoadingLayout(this);
        playLoadingLayout.setTryAction(v -> {
            mPlayerView.playUrl(mPlayerView.getUrl());
        });
        mPlayerView.setLoadingView(playLoadingLayout);

        mVideoCover.setVisibility(View.GONE);
    }

    @Override
    protected void initData() {
        // mPresenter is assigned only in setPresenter, so it must have been delivered there by the
        // time the lines below use it.
        new NewsGroupDetailPrst(ModelFactory.getModel(ArticleModel.class), this);
        String id = getIntent().getStringExtra("article_id");
        String newsGroupId = getIntent().getStringExtra("news_group_id");

        // The ids reach the presenter before either load starts; an id is null if the launching
        // intent lacked that extra.
        mPresenter.setArticleId(id);
        mPresenter.setNewsGroupId(newsGroupId);

        mPresenter.loadArticleInfo();
        mPresenter.loadNewsGroupInfo();

        // The loading view stays up until the page calls loadinfoDetail, or until
        // loadNewsGroupFail switches it to an error or empty state.
        showLoadView();
    }

    @Override
    protected void addListener() {
        // All four listeners go through onClick, which picks the presenter action by view id.
        mNewsGroupSubscribeBtn.setOnClickListener((v) -> {
            onClick(v);
        });

        mCommentBtnLayout.setOnClickListener((v) -> {
            onClick(v);
        });

        findViewById(R.id.share).setOnClickListener((v) -> {
            onClick(v);
        });

        mAddCommentBtn.setOnClickListener((v) -> {
            onClick(v);
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The web view and presenter are each null-checked before they are torn down.
        if (mWebview != null) {
            mWebview.destroy();
        }

        if (mPresenter != null) {
            mPresenter.release();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mWebview != null) {
            mWebview.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mWebview != null) {
            mWebview.onPause();
        }
    }

    /**
     * Flips between portrait and landscape based on the current configuration. It is called once
     * on entering and once on leaving page fullscreen, so the pair returns to the starting
     * orientation.
     */
    private void toggleFullscreen() {
        int orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    private void onClick(View view) {
        // Any view id not listed here does nothing.
        switch (view.getId()) {
            case R.id.news_group_subscribe_btn:
                mPresenter.toggleSubscribeNewsGroup();
                break;
            case R.id.comment_layout:
                mPresenter.goCommentList();
                break;
            case R.id.share:
                mPresenter.share();
                break;
            case R.id.quick_comment_input:
                mPresenter.writeComment();
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape hides the status bar and portrait shows it again; each branch clears the
        // opposite flag first, so only one of the pair is set.
        switch (newConfig.orientation) {

            case Configuration.ORIENTATION_PORTRAIT:
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                Window window = getWindow();
                window.clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                break;
        }

    }

    @Override
    public void onBackPressed() {
        // The page is told to leave fullscreen only while in landscape. That press ends there, so
        // it does not go on to the player check or close the screen.
        if (mFullScreenCallback != null && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mFullScreenCallback.onCustomViewHidden();
            return;
        }

        // Otherwise, a fullscreen inline player is shrunk back instead of closing the screen.
        if (mPlayerView.isFullScreenModel()) {
            mPlayerView.exitFullScreen();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void loadNewsGroupFail(boolean isNetError, String msg) {
        showToast(msg);
        // A network error shows a retry that reloads only the group info and puts the loading view
        // back into its loading state; any other failure shows the empty state.
        if (isNetError) {
            mLoadingView.setNetErrorStatus((v) -> {
                mPresenter.loadNewsGroupInfo();
                mLoadingView.setLoadingStatus("");
            });
        } else {
            mLoadingView.setEmptyStatus("");
        }
    }

    @Override
    public void loadArticleUrl(String url) {
        mWebview.loadUrl(url);
    }

    @Override
    public void updateArticleComment(ArticleInfo articleInfo) {
        if (articleInfo == null) {
            return;
        }

        int commentNum = articleInfo.getCommentNum();
        // The badge shows only for a positive count: 3 shows "3", and 0 hides the badge.
        if (commentNum > 0) {
            mCommentCountText.setVisibility(View.VISIBLE);
            mCommentCountText.setText(String.valueOf(commentNum));
        } else {
            mCommentCountText.setVisibility(View.GONE);
        }

        // Both comment controls are enabled only when getIsCom() returns 1.
        mAddCommentBtn.setEnabled(articleInfo.getIsCom() == 1);

        mCommentBtnLayout.setEnabled(articleInfo.getIsCom() == 1);

        // The selected icon state marks that at least one comment exists.
        mCommentBtn.setSelected(articleInfo.getCommentNum() > 0);

        updateArticleCommentList();
    }


    @Override
    public void updateArticleCommentList() {
        // Runs the page's addComments() so the page refreshes its own comment list; the result is
        // ignored.
        mWebview.evaluateJavascript("addComments();", null);
    }

    @Override
    public void goCommentList() {
        Intent intent = new Intent(this, ArticleCommentListUI.class);
        Bundle bundle = new Bundle();
        // Reads the presenter's loaded article, so getArticleInfo() must be non-null before the
        // comment list can open.
        bundle.putString("id", mPresenter.getArticleInfo().getId());
        intent.putExtra("data", bundle);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @Override
    public void shareArticle(ShareInfo shareInfo) {
        showShareDialog(shareInfo, new CustomPlatformActionListener(this, null, shareInfo));
    }

    @Override
    public void showCommentDialog(ArticleInfo info) {
        // A user who is not logged in is sent to login and no dialog opens; a null info then also
        // stops before the dialog.
        if (!MasterManager.getInteractor().isLogin()) {
            LoginUI.startActivity(this);
            return;
        }

        if (info == null) {
            return;
        }

        if (mInputDialog == null) {
            mInputDialog = new CommentInputDialog();
            mInputDialog.setInputListener(new CommentInputView.onInputListener() {
                @Override
                public void onInputComplete(String msg, String parentId, Object extras) {
                    // Hands the text and parent id to the presenter and shows loading in the
                    // dialog; onAddComment later resets and closes it.
                    mPresenter.addComment(msg, parentId);
                    mInputDialog.showLoading();
                }

                @Override
                public void onInputCancel() {

                }
            });
        }

        // isAdded prevents showing the same fragment twice; input params are set after show, with
        // the flag true only when getIscomUpload() returns 1.
        if (!mInputDialog.isAdded()) {
            mInputDialog.show(getSupportFragmentManager(), CommentInputDialog.class.getName());
            mInputDialog.setInputParams("", info.getIscomUpload() == 1);
        }
    }

    @Override
    public void goLogin() {
        LoginUI.startActivity(this);
    }

    @Override
    public void onAddComment(int resultCode, String msg, CommentInfo commentInfo) {
        // A non-null commentInfo means success and runs the page's publishComment(0); otherwise
        // the message is shown. In both cases the dialog is reset and dismissed.
        if (commentInfo != null) {
            showToast("评论成功！");
            mWebview.loadUrl("javascript:publishComment(0)");
        } else {
            showToast(msg);
        }
        mInputDialog.resetView();
        mInputDialog.dismiss();
    }

    @Override
    public void updateNewsGroupInfo(NewsGroupInfo newsGroup) {
        GlideImageLoader.loadImageWithNoFixedSize(this, ImageUrlBuilder.getIndexBannerUrl(newsGroup.getHomeImg()), mNewsGroupHeaderBackground);
        GlideImageLoader.loadRoundImageWithFixedSize(this, ImageUrlBuilder.getThumbUrl(newsGroup.getIcon()), mNewsGroupIcon);
        mNewsGroupName.setText(getString(R.string.article_news_group_name, newsGroup.getName()));
        mNewsGroupReadAndSubscribe.setText(getString(R.string.article_news_group_read_and_follow, newsGroup.getBrowserAmount(), newsGroup.getSubscribe()));
        // The subscribe text and selected state come from the presenter's copy of the group, not
        // from the newsGroup argument.
        mNewsGroupSubscribeBtn.setText(mPresenter.getNewsGroupInfo().isSubscribed() ? R.string.article_news_group_unsubscribe : R.string.article_news_group_subscribe);
        mNewsGroupSubscribeBtn.setSelected(mPresenter.getNewsGroupInfo().isSubscribed());
    }

    @Override
    public void setPresenter(NewsGroupDetailPresenter presenter) {
        mPresenter = presenter;
    }
}
