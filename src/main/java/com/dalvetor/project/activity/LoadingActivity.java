/*
 * Shows a welcome image, then leaves for the wizard or the main tabs. onInitLoadDatas starts the
 * push SDK and calls loadingWelcomeImage, which shows the locally stored welcome image (or a
 * default one) and then asks WelcomeManager for fresh welcome data. Whether that request succeeds
 * or fails, AccountAutoLogin follows. Each login result, and the case with no saved account,
 * schedules mRunnable five seconds later through the shared mHandler. Skip and details cancel that
 * timer and navigate at once; details opens mUrl in a web view when one is set.
 */
package com.dalvetor.project.activity;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.igexin.sdk.PushManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.dalvetor.project.R;
import com.dalvetor.project.db.MatserInfo;
import com.dalvetor.project.domain.WelcomeInfo;
import com.dalvetor.project.domain.WelcomeItemInfo;
import com.dalvetor.project.main.V2GGaggApplication;
import com.dalvetor.project.main.image.DisplayImageOptionsFactory;
import com.dalvetor.project.manager.WelcomeManager;
import com.dalvetor.project.manager.account.AccountLoginManager;
import com.dalvetor.project.manager.profile.ProfileManager;
import com.dalvetor.project.utils.common.LogUtil;
import com.dalvetor.project.utils.common.SPUtil;

import java.util.List;

public class LoadingActivity extends BaseActivity implements WelcomeManager.IOnAppLoadingCallback, AccountLoginManager.IAccountLoginCallback,View.OnClickListener {
	
	private ImageView mLoadingImageView;
	
	private Button mBtnDetails,mbtnSkip;
	
	/**
	 * Link of the first locally stored welcome item, set in loadingWelcomeImage; when it is null
	 * or empty, details navigates like skip.
	 */
	private String mUrl;
	
	/**
	 * The no-argument Handler binds to the Looper of the thread that builds the activity, so
	 * mRunnable runs on that thread.
	 */
	private Handler mHandler=new Handler();

	@Override
	public void onInitViews() {
		mLoadingImageView=(ImageView) findViewById(R.id.loading_activity_layout_image);
		mBtnDetails=(Button) findViewById(R.id.loading_activity_layout_deatils);
		mbtnSkip=(Button) findViewById(R.id.loading_activity_layout_skip);
	}

	@Override
	public void onInitLoadDatas() {
		// Passes the application context rather than the activity to the push SDK.
		PushManager.getInstance().initialize(this.getApplicationContext());
		LogUtil.d("devlog", "clientid->>>>>>"+PushManager.getInstance().getClientid(this));
		loadingWelcomeImage();
	}

	@Override
	public int getCurrentLayoutId() {
		return R.layout.loading_activity_layout;
	}


	@Override
	protected void registerListener() {
		super.registerListener();
		// The buttons are looked up in onInitViews, so that must have run before listeners are set
		// here.
		mbtnSkip.setOnClickListener(this);
		mBtnDetails.setOnClickListener(this);
	}
	
	/**
	 * This one instance is the only pending navigation, so removeCallbacks with it cancels the
	 * timed exit. A late welcome or login callback can post it again after skip or details has
	 * finished the screen, so it leaves only while the screen is not finishing.
	 */
	private Runnable mRunnable=new Runnable() {
		
		@Override
		public void run() {
			if(!isFinishing()){
				forward2MianTab();
			}
		}
	};

	@Override
	public void onAppLoadingSuccesss(WelcomeInfo welcomeInfo) {
		if(LogUtil.isDebug){
			LogUtil.d("onAppLoadingSuccesss->welcomeInfo->"+ welcomeInfo);
		}
		// A null info or an empty item list skips the image fetch but still goes on to login.
		if(welcomeInfo!=null){
		   List<WelcomeItemInfo> welcomeItemInfos = welcomeInfo.getmWelcomeItemInfos();
		   if(welcomeItemInfos!=null&&welcomeItemInfos.size()>0){
			   WelcomeItemInfo welcomeItemInfo = welcomeItemInfos.get(0);
			   // No target view is given, so the first item's image is only fetched, not shown on
			   // this screen.
			   ImageLoader.getInstance().loadImage(welcomeItemInfo.getUrl(),  new SimpleImageLoadingListener());
		   }
		}
		// Success and failure both continue to auto-login, so the welcome request never keeps the
		// user on this screen.
		AccountAutoLogin();
	}

	@Override
	public void onAppLoadingFail() {
		AccountAutoLogin();
	}
	
	@Override
	public void onAccountLoginSuccess(MatserInfo masterInfo) {
		if(LogUtil.isDebug){
			LogUtil.d("masterInfo->"+masterInfo);
		}
		// The login result does not change where the screen goes; success and failure both
		// schedule the same timed exit.
		forwardAPPMainView();
	}

	@Override
	public void onAccountLoginFail(String erroMessage) {
		forwardAPPMainView();
	}

	@Override
	public void onClick(View v) {
		 switch (v.getId()) {
		case R.id.loading_activity_layout_deatils:
			// Cancel the timed exit first, so it does not fire after finish().
			mHandler.removeCallbacks(mRunnable);
			if(TextUtils.isEmpty(mUrl)){
				forward2MianTab();
			}else{
				Intent localIntent=new Intent(this,WebViewActivity.class);
				localIntent.putExtra("url", mUrl);
				// Finishing right after starting the web view takes this screen off the back
				// stack, so back does not return here.
				localIntent.putExtra("is_back_home", true);
				startActivity(localIntent);
				finish();
			}
			break;
		case R.id.loading_activity_layout_skip:
			mHandler.removeCallbacks(mRunnable);
			forward2MianTab();
			break;

		}

	}
	
	/**
	 * With a saved master, logs in using its stored username and password and a fixed 1, and
	 * requests new tip notes; the login callbacks then schedule the exit. Without one, the exit is
	 * scheduled directly.
	 */
	private void AccountAutoLogin(){
		if(V2GGaggApplication.getCurrentMatser()!=null){
			AccountLoginManager.accountLogin(this, V2GGaggApplication.getCurrentMatser().getUsername(), V2GGaggApplication.getCurrentMatser().getPassword(), 1,this);
			ProfileManager.getNewTipNote(this);
		}else{
			forwardAPPMainView();
		}
	}
	
	private void displayDefaultLoadImage(){
		mLoadingImageView.setImageResource(R.drawable.loading_image_default);
	}
	
	// Leave the welcome screen after a fixed delay
	private void forwardAPPMainView(){
		// 5000L milliseconds is five seconds; removeCallbacks(mRunnable) in onClick drops this
		// pending post.
		mHandler.postDelayed(mRunnable, 5000L);
	}

	private void forward2MianTab(){
		// "is_first" defaults to true when never stored, so a first launch opens WizardActivity
		// instead of the main tabs.
		boolean isFirst = (Boolean) SPUtil.get(this, "is_first", true);
		if(isFirst){
			Intent mIntent = new Intent(LoadingActivity.this, WizardActivity.class);
			LoadingActivity.this.startActivity(mIntent);
			LoadingActivity.this.finish();
		}else{
			Intent localIntent = new Intent(this, MainTabActivity.class);
			// FLAG_ACTIVITY_CLEAR_TOP reuses a MainTabActivity already in the task and clears the
			// activities above it.
			localIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			this.startActivity(localIntent);
			this.finish();
		}
	}
	
	private void loadingWelcomeImage(){
		WelcomeInfo welcomeInfo = WelcomeManager.getAppLocalLoadingImage(LoadingActivity.this);
		// Needs a non-null info with at least one item; anything else shows the default drawable.
		if(welcomeInfo!=null&&welcomeInfo.getmWelcomeItemInfos()!=null&&welcomeInfo.getmWelcomeItemInfos().size()>0){
			 WelcomeItemInfo welcomeItemInfo = welcomeInfo.getmWelcomeItemInfos().get(0);
			 mUrl=welcomeItemInfo.getHerf();
			 // Skip and details are shown only when the first item has a link; otherwise the user
			 // waits for the timed exit.
			 if(TextUtils.isEmpty(welcomeItemInfo.getHerf())){
				 mbtnSkip.setVisibility(View.GONE);
				 mBtnDetails.setVisibility(View.GONE);
			 }else{
				 mbtnSkip.setVisibility(View.VISIBLE);
				 mBtnDetails.setVisibility(View.VISIBLE);
			 }
			 ImageLoader.getInstance().displayImage(welcomeItemInfo.getUrl(),mLoadingImageView,DisplayImageOptionsFactory.getWelcomeDisplayImageOptions(true));
		}else{
			displayDefaultLoadImage();
		}
		// The fresh request goes out after the stored image is shown; its result comes back
		// through onAppLoadingSuccesss or onAppLoadingFail.
		WelcomeManager.getAppLoadingImage(LoadingActivity.this, this);
	}

}
