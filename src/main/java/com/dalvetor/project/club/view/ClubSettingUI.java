/*
 * Club settings activity: shows a club's icon, name, intro and privileges. From here the user can
 * follow or unfollow the club, open their activities, or edit preferences in a web page. It reads
 * a ClubUserDetail serializable extra under "club". initData creates the presenter and hands it
 * that detail if setPresenter has run by then. Follow and unfollow clicks show a loading dialog,
 * which the success, failure and not-logged-in callbacks dismiss.
 */
package com.dalvetor.project.club.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvetor.project.R;
import com.dalvetor.project.club.ClubSettingContract;
import com.dalvetor.project.club.presenter.ClubSettingPresenter;
import com.dalvetor.project.main.image.GlideImageLoader;
import com.dalvetor.project.model.entity.ClubDetailInfo;
import com.dalvetor.project.model.sensorsdata.StatUtils;
import com.dalvetor.project.model.utils.ImageUrlBuilder;
import com.dalvetor.project.ui.BaseToolbarActivity;
import com.dalvetor.project.ui.ContentActivity;
import com.dalvetor.project.ui.TransContentActivity;
import com.dalvetor.project.ui.WebViewActivity;
import com.dalvetor.project.ui.account.LoginUI;

public class ClubSettingUI extends BaseToolbarActivity implements ClubSettingContract.View{
  /**
   * Request code that lets onActivityResult recognise a return from the preferences web page.
   */
  private static final int PREFER_CODE = 10100;
  ClubSettingContract.Presenter mPresenter;
  ImageView mClubIcon;
  TextView  mClubName;
  TextView  mDescriptionText;
  TextView  mEquityLabel;
  TextView  mEquityText;
  LinearLayout mMyActLayout;
  LinearLayout mMyPreferencesLayout;
  TextView  mFollowBtn;
  TextView  mNotFollowBtn;

  /**
   * Starts as the id from the intent detail and is replaced by each updateClubInfo.
   */
  String mClubId;

  /**
   * Does not open this activity: it opens ClubIndexFrag inside TransContentActivity, with the id
   * under "club".
   */
  public static void startAct(Context context, String clubId){
    Bundle bundle = new Bundle();
    bundle.putString("club" , clubId);
    TransContentActivity.startActivity(context, ClubIndexFrag.class , bundle);
  }

  /**
   * A null detail opens nothing; otherwise the detail travels as the "club" extra that initData
   * reads.
   */
  public static void startAct(Context context, ClubDetailInfo.ClubUserDetail detail){
    if (detail != null){
      Intent intent = new Intent(context , ClubSettingUI.class);
      intent.putExtra("club" , detail);
      context.startActivity(intent);
    }
  }

  @Override protected void initData() {

    new ClubSettingPresenter(this);

    // The extra has to be present, which the detail overload of startAct ensures.
    ClubDetailInfo.ClubUserDetail detail = (ClubDetailInfo.ClubUserDetail)getIntent().getSerializableExtra("club");
    mClubId = detail.getId();
    if (mPresenter != null){
      mPresenter.setClubInfo(detail);
    }
    // Screen event 22 with the club name; any exception is caught so analytics cannot stop the
    // screen from loading.
    try {
      StatUtils.addAppViewScreenEvent(22, detail.getName());
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override protected void initView() {

    mClubIcon = (ImageView) findViewById(R.id.club_icon);
    mClubName = (TextView) findViewById(R.id.club_name);
    mDescriptionText = (TextView) findViewById(R.id.description_text);
    mEquityLabel = (TextView) findViewById(R.id.equity_label);
    mEquityText = (TextView) findViewById(R.id.equity_text);
    mMyActLayout = (LinearLayout) findViewById(R.id.my_act_layout);
    mMyPreferencesLayout = (LinearLayout) findViewById(R.id.my_preferences_layout);
    mFollowBtn = (TextView) findViewById(R.id.follow_btn);
    mNotFollowBtn = (TextView) findViewById(R.id.not_follow_btn);
  }

  @Override protected void addListener() {
    mNotFollowBtn.setOnClickListener(view -> onViewClicked(view));
    mFollowBtn.setOnClickListener(view -> onViewClicked(view));
    mMyPreferencesLayout.setOnClickListener(view -> onViewClicked(view));
    mMyActLayout.setOnClickListener(view -> onViewClicked(view));
  }


  @Override
  protected int getLayoutId() {
    return R.layout.club_club_setting_ui;
  }

  /**
   * Followed state: the unfollow button and the preferences row are shown, and the follow button
   * is hidden.
   */
  @Override public void showFollowView() {
    mEquityLabel.setText("我的权益");
    mFollowBtn.setVisibility(View.GONE);
    mNotFollowBtn.setVisibility(View.VISIBLE);
    mMyPreferencesLayout.setVisibility(View.VISIBLE);
  }

  /**
   * Not-followed state, the inverse of showFollowView; the preferences row is hidden.
   */
  @Override public void showNotFollowView() {
    mEquityLabel.setText("关注后可获得下列权益");
    mFollowBtn.setVisibility(View.VISIBLE);
    mNotFollowBtn.setVisibility(View.GONE);
    mMyPreferencesLayout.setVisibility(View.GONE);

  }

  @Override public void updateClubInfo(ClubDetailInfo.ClubUserDetail detail) {
    if (detail.isAttention()) {
      showFollowView();
    } else {
      showNotFollowView();
    }
    mClubId = detail.getId();
    mClubName.setText(detail.getName());
    GlideImageLoader.loadCircleImage(this, ImageUrlBuilder.getAbsUrl(detail.getIcon()), mClubIcon, R.drawable.ic_default_round);
    mDescriptionText.setText(detail.getIntro());
    // Privileges are separated by full-width semicolons, and each one becomes a line break, so
    // "A；B" shows as two lines.
    String ability = detail.getPrivilege();
    String result = ability.replace("；", "\n");
    mEquityText.setText(result);
  }

  @Override
  public void setPresenter(ClubSettingContract.Presenter presenter) {
    mPresenter = presenter;
  }

  /**
   * For follow and unfollow, the loading dialog is shown before the request; the matching view
   * callback dismisses it.
   */
  private void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.not_follow_btn:
        if (mPresenter != null) {
          showLoadingDialog("");
          mPresenter.notFollowClub();
        }
        break;
      case R.id.follow_btn:
        if (mPresenter != null) {
          showLoadingDialog("");
          mPresenter.followClub();
        }
        break;
      case R.id.my_act_layout:
        ContentActivity.startActivity(this, MyActFrag.class, null);
        break;
      case R.id.my_preferences_layout: {
        // Appends the club id as a query parameter: a preferences URL u and club id 7 give
        // "u?clubId=7".
        String url = String.format("%s?clubId=%s", mPresenter.getClubInfo().getPreferencesUrl(),
            mClubId);

        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putBoolean("showMore", false);
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("data", bundle);
        startActivityForResult(intent, PREFER_CODE);
      }
      break;
    }
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Any result code counts: the detail is reloaded only when the cached detail does not yet mark
    // preferences as set.
    if (requestCode == PREFER_CODE) {
      if (mPresenter.getClubInfo().isPreferences()) {
        return;
      } else {
        mPresenter.loadClubInfo(mClubId);
      }
    }
  }

  @Override public void followClubSucceed() {
    dismissLoadingDialog();
    showToast("关注成功！");
  }

  @Override public void notFollowClubSucceed() {
    dismissLoadingDialog();
    showToast("取消关注成功！");
  }

  @Override public void followFail(int result, String state) {
    dismissLoadingDialog();
    showToast(state);
  }

  /**
   * Dismisses the dialog opened by the follow click before sending the user to log in.
   */
  @Override public void unLogin() {
    dismissLoadingDialog();
    LoginUI.startActivity(this);
  }
}
