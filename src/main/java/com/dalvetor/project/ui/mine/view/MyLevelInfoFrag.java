/*
 * Shows a user's coin level: avatar, level label, a progress bar of coins toward the next level
 * with the coin count slid along above it, and entries to the task center, coin exchange and a
 * level-introduction web page. initViews binds the views, initListeners wires the navigation, and
 * initDatas draws the cached MasterInfo and then asks MasterManager for the coin balance. The
 * fragment stays registered with the default EventBus from onViewCreated to onDestroyView. While
 * registered, it redraws from MasterManager's info whenever a user-coin load event arrives on the
 * main thread. Each redraw posts a pass that moves the coin label once the bar has a width.
 */
package com.dalvetor.project.ui.mine.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tencent.smtt.sdk.WebView;
import com.dalvetor.project.R;
import com.dalvetor.project.activity.BaseFragment;
import com.dalvetor.project.main.image.GlideImageLoader;
import com.dalvetor.project.model.entity.MasterInfo;
import com.dalvetor.project.model.event.UserEvent;
import com.dalvetor.project.model.interactors.impl.MasterManager;
import com.dalvetor.project.model.manager.config.ServerUrlConfig;
import com.dalvetor.project.model.sensorsdata.StatUtils;
import com.dalvetor.project.model.utils.ImageUrlBuilder;
import com.dalvetor.project.model.utils.common.DeviceUtil;
import com.dalvetor.project.ui.ContentActivity;
import com.dalvetor.project.ui.WebViewActivity;
import com.dalvetor.project.ui.exchange.ExchangeIndexFragNew;
import com.dalvetor.project.ui.mine.LevelInfoContract;
import com.dalvetor.project.ui.mine.MeMenuItem;
import com.dalvetor.project.ui.mine.MenuView;
import com.dalvetor.project.ui.mine.TaskCenterFrag;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyLevelInfoFrag extends BaseFragment implements LevelInfoContract.View {

    /**
     * These views are looked up in initViews and are null until it runs, so every listener and
     * data method below depends on that lookup having happened.
     */
    ProgressBar mLevelPro;
    TextView mLeftText;
    TextView mRightText;
    MeMenuItem mTaskItem;
    MeMenuItem mExchangeItem;
    TextView mCoinExplain;
    TextView mCoinText;
    WebView mCoinIntro;
    ImageView mAvatarImage;
    TextView mLabelText;
    TextView mLevelIntroBtn;

    @Override
    protected View getContentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.ui_my_level_info, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This pairs with the unregister in onDestroyView; the default EventBus rejects
        // registering the same subscriber twice, so a recreated view only works because the old
        // registration was removed.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initViews(View view) {
        mLevelIntroBtn = (TextView) view.findViewById(R.id.level_intro_btn);
        mAvatarImage = (ImageView) view.findViewById(R.id.avatar_image);
        mLabelText = (TextView) view.findViewById(R.id.label_text);
        mLevelPro = (ProgressBar) view.findViewById(R.id.level_pro);
        mLeftText = (TextView) view.findViewById(R.id.left_text);
        mRightText = (TextView) view.findViewById(R.id.right_text);
        mTaskItem = (MeMenuItem) view.findViewById(R.id.task_item);
        mExchangeItem = (MeMenuItem) view.findViewById(R.id.exchange_item);
        mCoinExplain = (TextView) view.findViewById(R.id.coin_explain);
        mCoinText = (TextView) view.findViewById(R.id.coin_text);
        mCoinIntro = (WebView) view.findViewById(R.id.intro_web);
        initAppbar();
        // mToolbar is adjusted only after initAppbar, so these two overrides are the last ones
        // applied.
        mToolbar.setNavigationIcon(R.drawable.ic_nav_back_white);
        mToolbar.setLogo(null);
        StatUtils.addAppViewScreenEvent(14, "我的等级");
    }

    @Override
    protected void initListeners() {
        mTaskItem.setOnMenuItemClickListener(new MenuView.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(MenuView item) {
                ContentActivity.startActivity(getContext(), TaskCenterFrag.class, null);
                return true;
            }
        });
        mExchangeItem.setOnMenuItemClickListener(new MenuView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuView item) {
                ContentActivity.startActivity(getContext(), ExchangeIndexFragNew.class, null);
                return true;
            }
        });
        mLevelIntroBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The intro page is a fixed path under the configured server base URL, so it
                // follows whatever server that config points to.
                String url = ServerUrlConfig.BASE_SERVER_URL + "/demos/levelIntro.html";
                WebViewActivity.startActivity(v.getContext(), url, false, false);
            }
        });
    }

    private void setPosWay1() {
        // The read is posted to the bar's queue because widths are 0 until a layout pass has run;
        // run directly during setup, setPos would see width 0 and put the label at 24dp minus
        // nothing.
        mLevelPro.post(new Runnable() {

            @Override
            public void run() {
                setPos();
            }
        });
    }


    /**
     * Centres mCoinText over the end of the filled part of the bar, treating progress as a
     * percentage of the bar's measured width. Example: width 600 px and progress 25 give pos =
     * 150; with a label 80 px wide the left margin becomes 150 + dp2px(24) - 40.
     */
    public void setPos(){
        int step = mLevelPro.getProgress();
        int width = mLevelPro.getWidth();
        int pos = (int) (width * step / 100.0f);
        int w = mCoinText.getWidth();
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mCoinText.getLayoutParams();
        // The fixed 24dp is added to the bar offset, and half the label width is subtracted so the
        // label's centre, not its left edge, lines up with pos.
        params.leftMargin = pos + DeviceUtil.dp2px(getContext(), 24.0f) - w / 2;
        // Changing the margin on the existing params object has no visible effect until a new
        // layout is requested.
        mCoinText.requestLayout();
    }


    @Override
    protected void initDatas() {
        // The cached info is drawn at once; getUserCoin then asks for fresh data, and the
        // subscriber below redraws whenever a coin-load event arrives.
        updateLevelInfo(MasterManager.getInteractor().getMasterInfo());
        initItem();
        setTitle("我的等级");
        mCoinIntro.loadUrl(ServerUrlConfig.BASE_SERVER_URL + "/get.html");
        MasterManager.getInteractor().getUserCoin(null);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UserEvent event) {
         // Other UserEvent kinds are ignored; only a user-coin load triggers a redraw.
         if (event.getWhat() == UserEvent.EVENT_LOAD_USER_COIN) {
            updateLevelInfo(MasterManager.getInteractor().getMasterInfo());
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void setPresenter(LevelInfoContract.Presenter presenter) {

    }

    @Override
    public void updateLevelInfo(MasterInfo info) {
        // info must be non-null, because this avatar call runs outside the try block and reads
        // info first.
        GlideImageLoader.loadCircleImage(getContext(), ImageUrlBuilder.getAbsUrl(info.getImg()), mAvatarImage);
        try {
            // The result is the percentage of the next level's coins already held. Example: 250
            // coins with 1000 needed gives 250 * 100 / 1000 = 25.
            int coin = (int) (info.getAllcoin() * 100f / info.getNextLevelCoin());
            mLevelPro.setProgress(coin);
            mCoinText.setText(String.valueOf(info.getAllcoin()));
            // This has to follow setProgress and the coin text, because setPos reads both the
            // progress and the label's width.
            setPosWay1();
            mLeftText.setText(info.getLevelName());
            mLabelText.setText(String.format("Lv.%s", info.getLevel()));
            mRightText.setText(String.format("下一级 %d金币", info.getNextLevelCoin()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void updateExplainText(String text) {
        mCoinExplain.setText(text);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void initItem() {
        // Only the titles are set here; click handling for both items is wired in initListeners.
        mExchangeItem.setTitle("金币兑换");
        mTaskItem.setTitle("赚金币");
        mTaskItem.setTitle("做任务,赚金币,升等级");
    }

}
