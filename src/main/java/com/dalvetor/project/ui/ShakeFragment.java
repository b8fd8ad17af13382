/*
 * Runs the shake screen: a shake from ShakeDetector plays the hand animation and its sound and
 * asks the presenter for a result, and the result dialog opens only once both the animation has
 * ended and the result has arrived, whichever comes last. The isShaking flag keeps one shake in
 * flight, and the dialog close callbacks or a failed request clear it. The presenter also feeds ad
 * data: onLoadAd fills the banner through Glide, and onInitRes and onUpdateRes sort resource
 * entries into a four-slot queue. The detector is registered in initListeners, started in
 * onResume, stopped in onPause and unregistered in onDestroyView, where the SoundPool is also
 * released.
 */
package com.dalvetor.project.ui;

import android.media.AudioManager;
import android.media.SoundPool;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.dalvetor.project.InternalLinksTool;
import com.dalvetor.project.R;
import com.dalvetor.project.activity.BaseFragment;
import com.dalvetor.project.model.domain.home.ShakeAdInfo;
import com.dalvetor.project.model.domain.home.ShakeResultInfo;
import com.dalvetor.project.model.interactors.impl.MasterManager;
import com.dalvetor.project.model.sensorsdata.StatUtils;
import com.dalvetor.project.model.utils.common.LogUtil;
import com.dalvetor.project.presenter.ShakePresenter;
import com.dalvetor.project.ui.tools.ShakeDetector;
import com.dalvetor.project.views.dialog.ShakeAdDialog;
import com.dalvetor.project.views.dialog.ShakeResultDialog;
import com.dalvetor.project.widget.V2LoadingView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;

/**
 * 摇一摇界面
 */
public class ShakeFragment extends BaseFragment implements ShakeContract.View,
        ShakeDetector.OnShakeListener, Animation.AnimationListener {

    /**
     * 摇一摇的环境背景
     */
    ImageView mBg;
    /**
     * 中间圈
     */
    ImageView mImageShakeCircle;
    /**
     * 手的图片
     */
    ImageView mHandImage;
    /**
     * 遮罩
     */
    ImageView mOverImage;
    /**
     * 广告的图片
     */
    ImageView mAdImage;
    /**
     * 关闭广告按钮
     */
    ImageView mCloseBtn;
    /**
     * 广告的内容
     */
    RelativeLayout mAdContainer;
    /**
     * 中间的描述
     */
    TextView mDescription;
    /**
     * Shows the coin total passed to updateCoin.
     */
    TextView mCoinText;
    LinearLayout mCoinLayout;
    V2LoadingView mLoadingView;
    /**
     * 广告弹出的dialog
     */
    private ShakeAdDialog mShakeAdDialog;

    /**
     * 摇一摇手的动画
     */
    private Animation mAnimation;
    /**
     * Holds the two clips loaded in initSound; onDestroyView releases it and sets it to null,
     * after which playSounds does nothing.
     */
    private SoundPool mSoundPool;
    /**
     * Stream ID returned by SoundPool.play for the shake sound.
     */
    private int mShakeStreamId;
    /**
     * Maps the local keys 1 (shake sound) and 2 (result sound) to the sample IDs that
     * SoundPool.load returned, so playSounds can look up a clip by key.
     */
    private Map<Integer, Integer> resId;
    private ShakeDetector mShakeDetector;
    private ShakeResultDialog mShakeResultDialog;
    /**
     * Set when a shake starts. A result dialog's close callback or a failed shake request clears
     * it, and while it is set, onShake ignores further shakes.
     */
    private boolean isShaking = false;
    //保存广告图片的消息队列
    private Queue<ShakeAdInfo> ImageQueue = new LinkedList<ShakeAdInfo>();
    /**
     * Result of the current shake; onShake clears it before each request and onShakeResult stores
     * it, and displayShakeResult shows nothing while it is null.
     */
    private ShakeResultInfo mShakeResultInfo;
    private ShakeContract.Presenter mPresenter;
    /**
     * Glide callback that moves the ad queue forward on both success and failure; returning false
     * in each case lets Glide go on with its default handling of the target.
     */
    private RequestListener<ShakeAdInfo> mShowImageListener = new RequestListener<ShakeAdInfo>() {
        @Override
        public boolean onLoadFailed(GlideException e, Object model, Target<ShakeAdInfo> target, boolean isFirstResource) {
            showImageQueue();
            return false;
        }

        @Override
        public boolean onResourceReady(ShakeAdInfo resource, Object model, Target<ShakeAdInfo> target,
                                       DataSource dataSource, boolean isFirstResource) {
            LogUtil.d("app", " onResourceReady() called with: resource = [], model = [" + model + "], target = [" + target + "],  = [  ], isFirstResource = [" + isFirstResource + "]");
            showImageQueue();
            return false;
        }
    };

    @Override
    protected View getContentView(LayoutInflater inflater, final ViewGroup container) {
        View view = inflater.inflate(R.layout.ui_shake, container, false);
        return view;
    }

    @Override
    protected void initViews(View view) {
        mBg = (ImageView) view.findViewById(R.id.bg);
        mImageShakeCircle = (ImageView) view.findViewById(R.id.image_shake_circle);
        mHandImage = (ImageView) view.findViewById(R.id.hand_image);
        mOverImage = (ImageView) view.findViewById(R.id.over_image);
        mAdImage = (ImageView) view.findViewById(R.id.ad_image);
        mCloseBtn = (ImageView) view.findViewById(R.id.close_btn);
        mAdContainer = (RelativeLayout) view.findViewById(R.id.ad_container);
        mDescription = (TextView) view.findViewById(R.id.description);
        mCoinText = (TextView) view.findViewById(R.id.coin_text);
        mCoinLayout = (LinearLayout) view.findViewById(R.id.coin_layout);
        mLoadingView = (V2LoadingView) view.findViewById(R.id.loading_view);

        // Opened on its own, the fragment shows its own app bar with an empty title; nested inside
        // a parent fragment, the bar is hidden.
        if (getParentFragment() == null) {
            initAppbar();
            // 设置应用栏的标题
            setTitle("");
        } else {
            hideAppbar();
        }

        // Created here but not listening yet: onResume starts it and onPause stops it.
        mShakeDetector = new ShakeDetector(getActivity());
        StatUtils.addAppViewScreenEvent(3, getString(R.string.home_shake));
    }

    @Override
    protected void initListeners() {
        mShakeDetector.registerOnShakeListener(this);
    }

    @Override
    protected void initDatas() {
        // Sounds are loaded before the presenter exists, so the clips are in the pool before any
        // shake can come in.
        initSound();
        new ShakePresenter(this);
        // mPresenter is read right after the ShakePresenter constructor, so initDatas depends on
        // that constructor handing itself back through setPresenter.
        mPresenter.init();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mShakeDetector != null) {
            // Devices without a usable sensor make start throw UnsupportedOperationException; the
            // user gets a toast and onShake is never called.
            try {
                mShakeDetector.start();
            } catch (UnsupportedOperationException e) {
                e.printStackTrace();
                showToast(getString(R.string.shake_fail_tip));
            }
        }
    }

    @Override
    public void onPause() {
        // Stopping before super.onPause means no sensor events arrive while the fragment is
        // paused.
        if (mShakeDetector != null) {
            mShakeDetector.stop();
        }
        super.onPause();
    }

    @Override
    public void onAnimationStart(Animation animation) {
        //摇一摇动画开始时播放摇一摇音效
        playSounds(1, 1);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // If the result has not arrived yet, isShaking stays as onShake set it so onShakeResult
        // knows the animation is already over and can display it. A failed request has cleared it
        // (this end may be posted after onShakeFail), and it stays cleared.
        if (mShakeResultInfo == null) {
            return;
        }
        //需要保证mShakeResultInfo必须存在
        displayShakeResult();
    }

    /**
     * Stops the looping shake sound, then picks a dialog by result type: types 1 and 2 open the
     * result dialog, and any other type, for example 3, opens the ad dialog.
     */
    private void displayShakeResult() {
        if (mShakeResultInfo != null) {
            //去掉第一个音轨的音乐
            if (mSoundPool != null && resId != null && resId.size() > 1) {
                // Uses the stream ID saved by playSounds(1, ...); the size check holds once
                // initSound has added both keys.
                mSoundPool.stop(mShakeStreamId);
            }
            switch (mShakeResultInfo.getType()) {
                case 1:
                case 2:
                    displayGetShakeResult();
                    break;
                default:
                    displayNoGetShakeResult();
                    break;
            }
        }

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    /**
     * 播放对应的voice
     *
     * @param sound
     * @param number
     */
    private void playSounds(int sound, int number) {
        // The number argument is SoundPool's loop count, so playSounds(1, 1) plays the shake clip
        // twice and playSounds(2, 0) plays the result clip once.
        Log.d("app", "playSounds: " + "sound:" + sound + "  number " + number);

        if (mSoundPool != null) {
            //参数依次为音效id、左右声道音量、优先级、循环次数（0为不循环，-1为无限循环）、速率（1代表正常速度）
            int streamId = mSoundPool.play(resId.get(sound), 0.8F, 0.8F, 0, number, 1);
            // Only the shake clip's stream ID is kept so displayShakeResult can cut it off; the
            // result clip plays to its end.
            if (sound == 1) {
                mShakeStreamId = streamId;
            }
        }
    }

    /**
     * 初始化播放声音的播放池
     */
    private void initSound() {
        // Allows up to three streams at once on the music stream; the two load calls below return
        // sample IDs at once while decoding goes on in the background.
        mSoundPool = new SoundPool(3, AudioManager.STREAM_MUSIC, 0);
        resId = new HashMap<>();
        resId.put(1, mSoundPool.load(getContext(), R.raw.shake_sound_male, 1));
        //当摇一摇动画结束后开始播放结果音乐
        resId.put(2, mSoundPool.load(getContext(), R.raw.shake_match, 1));
    }

    @Override
    public void onShake() {
        // The animation is built once and reused for every shake; with this fragment as its
        // listener, onAnimationStart plays the sound and onAnimationEnd may show the result.
        if (mAnimation == null) {
            mAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.anim_yao_yi_yao_hand);
            mAnimation.setFillEnabled(true);
            mAnimation.setFillAfter(false);
            mAnimation.setAnimationListener(this);
        }
        //点击摇一摇的时候把弹出层关闭
        if (mShakeAdDialog != null && mShakeAdDialog.isShowing()) {
            mShakeAdDialog.dismiss();
        }
        // Clearing the old result before the request means onAnimationEnd cannot show a stale
        // result from an earlier shake.
        if (!isShaking) {
            StatUtils.addShakePrizeEvent();
            mShakeResultInfo = null;
            mPresenter.shake();
            mHandImage.startAnimation(mAnimation);
            isShaking = true;
        }
    }

    @Override
    public void onDestroyView() {
        // Releases the presenter, detaches the shake listener and frees the audio pool;
        // mShakeDetector is used without a null check, so initViews must have run.
        super.onDestroyView();
        if (mPresenter != null) {
            mPresenter.release();
        }
        mShakeDetector.unregisterOnShakeListener(this);
        if (mSoundPool != null) {
            mSoundPool.release();
            mSoundPool = null;
        }
    }

    @Override
    public void onUpdateRes(List<ShakeAdInfo> response) {
        //确认资源文件是刷新的数据
        if (response != null && !response.isEmpty()) {
            // A non-empty refresh is sorted into the ad queue, and an empty or null one hides the
            // loading view.
            loadShakeResFile(response);
        } else {
            mLoadingView.hint();
        }
    }

    @Override
    public void onInitRes(List<ShakeAdInfo> response) {
        // Unlike onUpdateRes, an empty or null initial list does nothing, not even hiding the
        // loading view.
        if (response != null && !response.isEmpty()) {
            loadShakeResFile(response);
        }
    }


    /**
     * Each call polls one entry. A null slot ends the call early, and the entries behind it stay
     * queued until the next call.
     */
    private void showImageQueue() {
        Log.d("app", "showImageQueue() called with: response = [" + ImageQueue.size() + "]");
        if (ImageQueue.isEmpty()) {
            return;
        }
        ShakeAdInfo adInfo = ImageQueue.poll();
        //如果此adInfo为空直接返回
        if (adInfo == null) {
            return;
        }
        Log.d("app", "showImages: " + adInfo);
        adInfo.getType();
    }

    /**
     * 加载摇一摇的数据
     *
     * @param response
     */
    private void loadShakeResFile(List<ShakeAdInfo> response) {
        // Puts entries into four fixed slots by type: 14 goes to slot 0, 17 to 1, 15 to 2 and 16
        // to 3, and other types are dropped. A later entry of the same type overwrites an earlier
        // one. For types [15, 99, 14] the queue becomes [ad14, null, ad15, null].
        LogUtil.d("app", "loadShakeResFile() called with: response = [" + response + "]");
        if (response.isEmpty()) return;
        List<ShakeAdInfo> adInfos = new ArrayList<>(4);
        // Clearing first keeps entries from an earlier list out of the new queue; LinkedList
        // accepts the null slots added below.
        ImageQueue.clear();
        adInfos.add(null);
        adInfos.add(null);
        adInfos.add(null);
        adInfos.add(null);
        for (ShakeAdInfo adInfo : response) {
            int atType = adInfo.getType();
            switch (atType) {
                case 14:
                    adInfos.set(0, adInfo);
                    break;
                case 17:
                    adInfos.set(1, adInfo);
                    break;
                case 15:
                    adInfos.set(2, adInfo);
                    break;
                case 16:
                    adInfos.set(3, adInfo);
                    break;
                default:
                    break;
            }
        }
        ImageQueue.addAll(adInfos);
        showImageQueue();
    }

    @Override
    public void onLoadAd(final ShakeAdInfo adInfo) {
        // A null ad hides the banner. Otherwise the image loads fit-centered with no animation at
        // low priority, cached on disk for both source and transformed data.
        if (adInfo != null) {
            mAdContainer.setVisibility(View.VISIBLE);
            String imageUrl = adInfo.getImg();
            RequestOptions options = new RequestOptions();
            options.fitCenter().dontAnimate().priority(Priority.LOW);
            options.diskCacheStrategy(DiskCacheStrategy.ALL);
            Glide.with(getContext()).load(imageUrl).apply(options).into(mAdImage);
            // Both listeners are replaced on each call, so the click target always opens the URL
            // of the most recent ad.
            mCloseBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mAdContainer.setVisibility(View.GONE);
                }
            });
            mAdContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    InternalLinksTool.gotoLink(v.getContext(), adInfo.getUrl());
                }
            });
        } else {
            mAdContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onShakeResult(ShakeResultInfo resultInfo) {
        // A null result is ignored. If the animation has already ended, the result is shown here;
        // otherwise onAnimationEnd shows it when the animation finishes.
        if (resultInfo != null) {
            mShakeResultInfo = resultInfo;
            //如果此时动画已结束就显示结果
            //否则什么都不做
            if (isShaking && mAnimation.hasEnded()) {
                displayShakeResult();
            }
        }
    }

    @Override
    public void onShakeFail(int code, String errMsg) {
        // Stops the hand animation and clears isShaking so the next shake sends a new request.
        showToast(errMsg);
        mHandImage.clearAnimation();
        isShaking = false;
    }

    @Override
    public void updateCoin(int coin) {
        mCoinText.setText(String.valueOf(coin));
    }

    /**
     * The ad dialog is created once and reused; its close callback is what lets the next shake
     * start.
     */
    private void displayNoGetShakeResult() {
        playSounds(2, 0);
        if (mShakeAdDialog == null) {
            mShakeAdDialog = new ShakeAdDialog(getActivity(), R.style.style_action_sheet_dialog);
            mShakeAdDialog.setOnShakeAdResultCallback(new ShakeAdDialog.IonShakeAdResultCallback() {
                @Override
                public void IonShakeColse() {
                    isShaking = false;
                }

            });
        }
        mShakeAdDialog.show();
        mShakeAdDialog.setAdResultDatas(mShakeResultInfo);
    }

    /**
     * The result dialog is created once and reused; on close it allows a new shake and requests
     * the user's coin total again.
     */
    private void displayGetShakeResult() {
        //当摇一摇动画结束后开始播放结果音乐，播放接口播放一次性
        playSounds(2, 0);
        if (mShakeResultDialog == null) {
            mShakeResultDialog = new ShakeResultDialog(getActivity(), R.style.style_action_sheet_dialog);
            mShakeResultDialog.setShakeResultCallback(new ShakeResultDialog.IonShakeResultCallback() {
                @Override
                public void onShakeResultClose() {
                    isShaking = false;
                    //刷新数据
                    MasterManager.getInteractor().getUserCoin(null);
                }

            });
        }
        mShakeResultDialog.show();
        mShakeResultDialog.setShakeResult(mShakeResultInfo);
    }

    @Override
    public void setPresenter(ShakeContract.Presenter presenter) {
        mPresenter = presenter;
    }
}
