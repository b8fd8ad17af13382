/*
 * Shows one video's details, identified by the id read from the launching intent. It requests the
 * details from VedioManager, fills a header (title, intro, thumbnail) above a pull-to-refresh
 * expandable list, and hands the adapter up to two comments: the first hot one and the first
 * newest one. The bottom bar opens comment input, which requires login, or the share panel; the
 * play button opens VideoTxDialog with the video URL. Detail, publish and praise callbacks all
 * update the shared mCommentInfos list and then call resetDatas. registerListener and
 * onInitLoadDatas use views found in onInitViews, and the request in onInitLoadDatas needs
 * mVedioId to be set first by onInitIntentData.
 */
package com.dalvetor.project.activity.home.dalvetor;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.dalvetor.project.R;
import com.dalvetor.project.activity.BaseActivity;
import com.dalvetor.project.adapter.home.HomeArticleDetailsAdapter;
import com.dalvetor.project.domain.home.VedioDatilsInfo;
import com.dalvetor.project.domain.home.VedioInfo;
import com.dalvetor.project.main.DalveTorApplication;
import com.dalvetor.project.main.image.DisplayImageOptionsFactory;
import com.dalvetor.project.manager.home.CommandManager;
import com.dalvetor.project.manager.home.VedioManager;
import com.dalvetor.project.manager.profile.ProfileCollectionsManager;
import com.dalvetor.project.model.domain.ShareInfo;
import com.dalvetor.project.model.domain.home.CommentInfo;
import com.dalvetor.project.model.interactors.CommentModel;
import com.dalvetor.project.model.interactors.impl.BaseCommentsInteractor;
import com.dalvetor.project.model.utils.common.ScreenUtil;
import com.dalvetor.project.model.utils.common.ToastUtil;
import com.dalvetor.project.model.utils.share.CustomPlatformActionListener;
import com.dalvetor.project.news.article.view.ArticleCommentListUI;
import com.dalvetor.project.news.article.view.CommentInputDialog;
import com.dalvetor.project.ui.account.LoginUI;
import com.dalvetor.project.ui.share.ShareContract;
import com.dalvetor.project.ui.share.SharePanelFrag;
import com.dalvetor.project.ui.tools.VideoTxDialog;
import com.dalvetor.project.view.article.CommentInputView;
import com.dalvetor.project.views.expandablelistview.PullExpandableListview;
import com.dalvetor.project.views.logic.ActionBarPopupWindow;
import com.dalvetor.project.views.logic.DetailsBottomOparationLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频详情界面
 */
public class HomeDalvetorVideoDetailsActivity extends BaseActivity implements
		View.OnClickListener, ActionBarPopupWindow.IonClickItemListener,
		PullExpandableListview.OnRefreshListener,
		VedioManager.IonPeroidVedioDetailsCallback,
		ProfileCollectionsManager.IonAddCollectionsCallback,
		HomeArticleDetailsAdapter.IonMoreClickListener,
		DetailsBottomOparationLayout.IonClickOperationListener,
		HomeArticleDetailsAdapter.IonCommandClick,
		CommandManager.IoncommandCommentCallback {
	///////////////// CONST///////////////////////////
	public static final String VEDIO_ID = "vedio_id";
	/////////////////// VIEWS/////////////////////////
	private ImageButton IbtnMore;

	/**
	 * Pull-to-refresh list whose header is the video block built in initHeaderView; its groups
	 * show the entries of mCommentInfos.
	 */
	private PullExpandableListview mPullExpandableListview;

	/**
	 * Created on the first More tap and reused after that.
	 */
	private ActionBarPopupWindow mBarPopupWindow;

	// heder view
	private ImageButton mIbtnPlay;

	private ImageView mThumb;

	private TextView mTextTitle;

	private TextView mTextDescription;

	private DetailsBottomOparationLayout mDetailsBottomOparationLayout;

	/**
	 * Created on the first share and reused; each share call replaces its share info and callback.
	 */
	private SharePanelFrag mSharePanelFrag;

	/**
	 * Built on the first comment attempt by a logged-in user and kept, together with its input
	 * listener.
	 */
	private CommentInputDialog mInputDialog;

	/**
	 * Holds at most two entries, hot comment at index 0 and newest at index 1, as built by
	 * onPeroidVedioDetailsSuccess and refreshCommentDatas.
	 */
	private List<CommentInfo> mCommentInfos;
	////////////////// DATAS//////////////////////////
	private HomeArticleDetailsAdapter mDetailsAdapter;

	private String mVedioId;

	/**
	 * Stays null until the first successful detail response, so play, share and the comment image
	 * flag check it before use.
	 */
	private VedioDatilsInfo mVedioDatilsInfo;

	@Override
	public void onInitViews() {
		IbtnMore = (ImageButton) findViewById(R.id.video_details_layout_btn_more);
		mPullExpandableListview = (PullExpandableListview) findViewById(R.id.vedio_details_activity_expandablelistView);
		mDetailsBottomOparationLayout = (DetailsBottomOparationLayout) findViewById(R.id.home_dalvetor_period_vedio_bottom_operation_layout);
		initHeaderView();
	}

	private void initHeaderView() {
		View headerView = this.getLayoutInflater().inflate(
				R.layout.home_dalvetor_video_details_head_layout, null);

		mIbtnPlay = (ImageButton) headerView
				.findViewById(R.id.video_details_header_play);
		mThumb = (ImageView) headerView
				.findViewById(R.id.video_details_header_imageview);
		mTextTitle = (TextView) headerView
				.findViewById(R.id.video_details_header_title);
		mTextDescription = (TextView) headerView
				.findViewById(R.id.video_details_header_decription);

		// The thumbnail height is 45% of the screen width, truncated by the int cast; a 1080 px
		// wide screen gives 486 px.
		int height = (int) (ScreenUtil.getScreenWidth(HomeDalvetorVideoDetailsActivity.this) * 0.45);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT, height);
		mThumb.setLayoutParams(layoutParams);
		// The header is added here, before onInitLoadDatas calls setAdapter, which older ListView
		// versions require for headers.
		mPullExpandableListview.addHeaderView(headerView);
	}

	@Override
	protected void registerListener() {

		super.registerListener();

		IbtnMore.setOnClickListener(this);
		mIbtnPlay.setOnClickListener(this);
		mPullExpandableListview.setonRefreshListener(this);
		mPullExpandableListview
				.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

					@Override
					public boolean onGroupClick(ExpandableListView parent,
							View v, int groupPosition, long id) {
						// Returning true consumes the group click, so tapping a comment group
						// never collapses or expands it.
						return true;
					}
				});

		mDetailsBottomOparationLayout.setOnClickOperationListener(this);

	}

	@Override
	protected void onInitLoadDatas() {

		super.onInitLoadDatas();

		// 获取分享权限
		ShareSDK.initSDK(this);

		mCommentInfos = new ArrayList<CommentInfo>();
		mDetailsAdapter = new HomeArticleDetailsAdapter(this,
				mPullExpandableListview);
		mDetailsAdapter.setOnMoreClickListener(this);
		mDetailsAdapter.setOnCommandClick(this);
		mPullExpandableListview.setAdapter(mDetailsAdapter);

		// With no id in the intent, no request is made and the list stays empty.
		if (mVedioId != null) {
			VedioManager.getVedioDetailsInfo(this, mVedioId, this);

		}
	}

	@Override
	public int getCurrentLayoutId() {

		return R.layout.home_dalvetor_video_details_activity_layout;
	}

	@Override
	protected void onInitIntentData(Intent intent) {

		super.onInitIntentData(intent);

		if (intent != null) {
			mVedioId = intent.getStringExtra(VEDIO_ID);
		}
	}

	@Override
	public void onAddCollectionsSuccess() {

		ToastUtil.showConfirmToast(this, R.string.add_collections_tip);
	}

	@Override
	public void onAddCollectionsFail(String errorMessage) {

		ToastUtil.showAlertToast(this, errorMessage);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.video_details_layout_btn_more:
			clickMore();
			break;
		case R.id.video_details_header_play:
			clickPlay();
			break;
		default:
			break;
		}
	}

	@Override
	public void onPopupWindowClick(int position) {

	}

	@Override
	public void onRefresh() {

		VedioManager.getVedioDetailsInfo(this, mVedioId, this);
	}

	@Override
	public void onPeroidVedioDetailsSuccess(VedioDatilsInfo vedioDatilsInfo) {

		// Ends the refresh indicator first, so it also stops when the response is null.
		mPullExpandableListview.onRefreshComplete();
		if (vedioDatilsInfo != null) {

			mVedioDatilsInfo = vedioDatilsInfo;
			if (mVedioDatilsInfo.getVedioInfo() != null) {
				VedioInfo info = mVedioDatilsInfo.getVedioInfo();
				mTextTitle.setText(info.getTitle());
				mTextDescription.setText(info.getIntro());
				ImageLoader.getInstance().displayImage(info.getImg(), mThumb,
						DisplayImageOptionsFactory.getDefaultDisplayImageOptions());
			}

			// The list is cleared before it is rebuilt so that repeated refreshes do not pile up
			// entries. For example, one hot comment and no newest ones leave a single item.
			mCommentInfos.clear();

			if (mVedioDatilsInfo.getHotCommentInfos() != null
					&& mVedioDatilsInfo.getHotCommentInfos().size() > 0) {
				CommentInfo info = mVedioDatilsInfo.getHotCommentInfos().get(0);
				if (info != null) {
					mCommentInfos.add(info);
				}
			}

			if (mVedioDatilsInfo.getNewestCommentInfos() != null
					&& mVedioDatilsInfo.getNewestCommentInfos().size() > 0) {
				CommentInfo info = mVedioDatilsInfo.getNewestCommentInfos().get(
						0);
				if (info != null) {
					mCommentInfos.add(info);
				}
			}

			// reset datas;
			if (mCommentInfos.size() > 0) {
				mDetailsAdapter.resetDatas(mCommentInfos);
			}
		}
	}

	@Override
	public void onPeroidVedioDetailsFail(String errorMessage) {

		ToastUtil.showAlertToast(this, errorMessage);
		mPullExpandableListview.onRefreshComplete();
	}

	@Override
	public void onMoreClick(int position) {

		// Group 0 is the hot comment: the list's hot tab is 1, its newest tab 0.
		ArticleCommentListUI.startActivity(this, mVedioId, position == 0 ? 1 : 0, 2);
	}

	@Override
	public void onClickOperation(DetailsBottomOparationLayout.ACTION name, View v) {

		if (name == DetailsBottomOparationLayout.ACTION.COMMENT) {
			forward2Comment();
		} else if (name == DetailsBottomOparationLayout.ACTION.SHARE) {
			if (mVedioDatilsInfo != null && mVedioDatilsInfo.getVedioInfo() != null) {
				share(mVedioDatilsInfo.getVedioInfo());
			}

		} else if (name == DetailsBottomOparationLayout.ACTION.CLICK_LIKE) {

		}

	}

	private void forward2Comment() {
		// Users who are not logged in go to the login screen, and no dialog is created.
		if (!DalveTorApplication.getMasterLoginState()) {
			LoginUI.startActivity(this);
		} else {
			if (mInputDialog == null) {
				mInputDialog = new CommentInputDialog();
				mInputDialog.setInputListener(new CommentInputView.onInputListener() {
					@Override
					public void onInputComplete(String content, String imagePath, Object info) {
						mInputDialog.showLoading();
						publishComment(content, imagePath);
					}

					@Override
					public void onInputCancel() {
					}
				});
			}

			int is_image = 0;

			if (mVedioDatilsInfo != null && mVedioDatilsInfo.getVedioInfo() != null) {
				// A getIsCom value of 1 passes true as the second argument of setInputParams; any
				// other value, or missing details, passes false.
				is_image = mVedioDatilsInfo.getVedioInfo().getIsCom();
			}

			// The isAdded check keeps a repeated tap from showing the same fragment twice; the
			// input params are set after show.
			if (!mInputDialog.isAdded()) {
				mInputDialog.show(getSupportFragmentManager(), CommentInputDialog.class.getName());
				mInputDialog.setInputParams("", is_image == 1 ? true : false);
			}
		}
	}

	/**
	 * Posts the comment on this video (source type 2) and shows it as the newest one.
	 */
	private void publishComment(String content, String imagePath) {
		// On success the dialog is reset and dismissed, allowing state loss so this also works
		// after the activity state is saved, and then the comment is merged into the list. On
		// error the dialog stays open and only its loading state is hidden.
		BaseCommentsInteractor.getInteractor(mVedioId, 2).addComment(content, imagePath, new CommentModel.AddCallback() {
			@Override
			public void onSuccess(CommentInfo comment) {
				ToastUtil.showConfirmToast(HomeDalvetorVideoDetailsActivity.this, R.string.publish_comment_success);
				mInputDialog.resetView();
				mInputDialog.dismissAllowingStateLoss();
				refreshCommentDatas(comment);
			}

			@Override
			public void onError(int code, String msg) {
				ToastUtil.showAlertToast(HomeDalvetorVideoDetailsActivity.this, msg);
				mInputDialog.hintLoading();
			}
		});
	}

	/**
	 * A null comment is ignored. With an empty list, the new comment fills both the hot and the
	 * newest slot. With two entries, it replaces slot 1. With exactly one entry, the list and the
	 * adapter stay unchanged.
	 */
	private void refreshCommentDatas(CommentInfo newestInfo) {
		if (newestInfo != null) {
			if (mCommentInfos.size() == 0) {

				mCommentInfos.add(newestInfo);
				mCommentInfos.add(newestInfo);
				mDetailsAdapter.resetDatas(mCommentInfos);
			} else if (mCommentInfos.size() == 2) {
				mCommentInfos.remove(1);
				mCommentInfos.add(1, newestInfo);

				mDetailsAdapter.resetDatas(mCommentInfos);
			}
		}
	}

	private void clickMore() {
		if (mBarPopupWindow == null) {
			mBarPopupWindow = new ActionBarPopupWindow(this);
			mBarPopupWindow.setClickItemListener(this);
		}
		// Anchored to the More button with zero offsets.
		mBarPopupWindow.show(IbtnMore, 0, 0);
	}

	private void clickPlay() {
		// Before the details arrive, tapping play does nothing; the dialog reads the URL under the
		// key "videoPath".
		if (mVedioDatilsInfo != null && mVedioDatilsInfo.getVedioInfo() != null) {
			VideoTxDialog dialog = new VideoTxDialog();
			Bundle args = new Bundle();
			args.putString("videoPath",
					mVedioDatilsInfo.getVedioInfo().getUrl());
			dialog.setArguments(args);
			dialog.show(getSupportFragmentManager(), VideoTxDialog.class.getName());
		}
	}

	@Override
	public void onCommandClick(CommentInfo commentInfo) {

		if (commentInfo != null) {
			if (DalveTorApplication.getMasterLoginState()) {
				// A comment already praised by the user only triggers a toast, and no request is
				// sent.
				if (commentInfo.isPraised()) {
					ToastUtil.showAlertToast(this, R.string.nin_yet_command_tip);
				} else {
					CommandManager.commandComment(this, commentInfo.getId(),
							this);
				}

			} else {
				LoginUI.startActivity(this);
			}
		}
	}

	@Override
	public void oncommandCommentSuccess(String id) {

		// Marks the first comment whose id matches as praised and raises its count, for example
		// from 4 to 5. The loop stops at the first match. When refreshCommentDatas has put one
		// object in both slots, that single increment shows in both groups. The adapter is reset
		// only when a match is found.
		if (mCommentInfos != null) {
			boolean isHave = false;
			for (CommentInfo commentInfo : mCommentInfos) {
				if (commentInfo != null && id.equals(commentInfo.getId())) {
					commentInfo.setPraised(true);
					commentInfo.setPraise(commentInfo.getPraise() + 1);
					isHave = true;
					break;
				}
			}

			if (isHave) {
				mDetailsAdapter.resetDatas(mCommentInfos);
			}
		}
	}

	@Override
	public void oncommandCommentFail(String errorMessage) {

		ToastUtil.showAlertToast(this, errorMessage);

	}

	/**
	 * Shares the video through the app's share panel.
	 */
	private void share(VedioInfo info) {
		ShareInfo shareInfo = new ShareInfo();
		shareInfo.setTitle(info.getTitle());
		shareInfo.setDescription(info.getIntro());
		shareInfo.setHref(info.getUrl());
		shareInfo.setImageUrl(info.getImg());
		// Sent as an H5 share whose link is the video URL and whose target id is this video's id.
		shareInfo.setSrcType(ShareContract.SHARE_TYPE.H5);
		shareInfo.setTargedId(mVedioId);
		if (mSharePanelFrag == null) {
			mSharePanelFrag = SharePanelFrag.Companion.newInstance();
		}
		mSharePanelFrag.setShareInfo(shareInfo);
		mSharePanelFrag.setShareCallback(new CustomPlatformActionListener(this,
				getString(R.string.share_success_tip), shareInfo));
		mSharePanelFrag.show(getSupportFragmentManager(), SharePanelFrag.class.getSimpleName());
	}

}
