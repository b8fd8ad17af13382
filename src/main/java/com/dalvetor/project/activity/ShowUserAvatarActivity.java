/*
 * Shows a user's avatar full screen, animated from where the small avatar sat on the caller's
 * screen. The caller builds an AvatarLocation with create and puts it in the intent as "location",
 * with the image path under AVATAR_PTH. onInitIntentData reads both; onInitViews hands the
 * location and content width to the animation view, and onInitLoadDatas loads the image into it.
 * mAvatarLocation is dereferenced in onInitViews, so the intent data must be read before the views
 * are set up. Back finishes at once while no bitmap is present and otherwise calls close on the
 * animation view.
 */
package com.dalvetor.project.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.PointF;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.dalvetor.project.R;
import com.dalvetor.project.main.image.DisplayImageOptionsFactory;
import com.dalvetor.project.model.utils.common.ScreenUtil;
import com.dalvetor.project.views.logic.UserAvatarAnimationImageView;

import java.io.Serializable;

/**
 * 用户头像展示实现类
 */
public class ShowUserAvatarActivity extends BaseActivity {
	
	/**
	 * Extra key for the image path; the location travels under the literal key "location".
	 */
	public static final String AVATAR_PTH = "avatar_pth";
	
	private String mAvatarPath;
	
	private AvatarLocation mAvatarLocation;
	
	private UserAvatarAnimationImageView mAnimationImageView;
	
	private ProgressBar mProgressBar;
	
	@Override
	public void onInitViews() {
		mProgressBar = (ProgressBar)findViewById(R.id.show_avatar_progressBar);
		mAnimationImageView = (UserAvatarAnimationImageView)findViewById(R.id.show_avatar_avatar);
		// Passes the window position of the small avatar's content area as the animation's start
		// point, with its content width.
		PointF imageLocation = new PointF(mAvatarLocation.x,mAvatarLocation.y);
		mAnimationImageView.init(this, mAvatarLocation.viewWidth, imageLocation);
	}

	@Override
	public int getCurrentLayoutId() {
		return R.layout.show_user_avatar_activity_layout;
	}
	
	@Override
	protected void onInitLoadDatas() {
		super.onInitLoadDatas();
		ImageLoader.getInstance().displayImage(mAvatarPath, mAnimationImageView,DisplayImageOptionsFactory.getUserAvatarImageOptions());
		
	}
	
	@Override
	protected void onInitIntentData(Intent intent) {
		super.onInitIntentData(intent);
		if(intent != null){
			mAvatarPath = intent.getStringExtra(AVATAR_PTH);
			// The location arrives as the Serializable AvatarLocation built by create.
			mAvatarLocation=(AvatarLocation) getIntent().getSerializableExtra("location");
		}
	}

	@Override
	protected boolean isSetting() {
		return false;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isHandleKeyDown = false;
		// Back is always consumed here by returning true; other keys fall through to the base
		// handling.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			isHandleKeyDown = true;
			// A null bitmap means no image is shown yet, so there is nothing for close to act on
			// and the screen finishes directly.
			if(mAnimationImageView.getBitmap() == null){
				finish();
			}else{
				mAnimationImageView.close();
			}
			return isHandleKeyDown;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void finish() {
		// Hides the spinner before the screen finishes.
		if(mProgressBar != null && mProgressBar.getVisibility() == View.VISIBLE){
			mProgressBar.setVisibility(View.GONE);
		}
		super.finish();
	}
	
	
	public static class AvatarLocation implements Serializable{
		
		/**
		 * A fixed serialVersionUID keeps the serialized form stable as the object passes through
		 * an Intent.
		 */
		private static final long serialVersionUID = 1L;
		public int viewWidth;
		public float x;
		public float y ;
		
		public AvatarLocation(int viewW,float screenX,float screenY){
			viewWidth = viewW;
			x = screenX;
			y = screenY;
		}
		
		/**
		 * Measures the content box of a view inside the window, less the status bar. For example,
		 * a view at window (100, 300) that is 120 wide, with padding 10 on each side and a
		 * 50-pixel status bar, gives viewWidth 120-10-10=100, x 100+10=110 and y 300-50+10=260.
		 */
		public static AvatarLocation create(Context context,View viewIamge){
			int[] localtion = new int[2];
			viewIamge.getLocationInWindow(localtion);
			AvatarLocation avatarLocation = new AvatarLocation(viewIamge.getWidth() - viewIamge.getPaddingLeft() - viewIamge.getPaddingRight(),
					                                           localtion[0] + viewIamge.getPaddingLeft(),
					                                           localtion[1] - ScreenUtil.getStatusHeight(context)+ viewIamge.getPaddingTop());
			return avatarLocation;
		}
		
	}

}
