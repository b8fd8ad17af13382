/*
 * Binds a list of comment records to reusable row views; each row shows the author's nickname and
 * avatar, a praise count beside a button whose background reflects the praised state, optional
 * text, up to four images and a formatted creation time. Callers pass the list to resetDatas,
 * which refreshes the list view. getView then reuses or inflates a row, caches its child views in
 * a ViewHolder kept as the row's tag, and hands it to bindCommentDatas. Pressing the praise button
 * reports that row's comment to the listener set by setOnCommandClick, if one is set.
 */
package com.dalvetor.project.adapter.home;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dalvetor.project.R;
import com.dalvetor.project.model.domain.home.CommentInfo;
import com.dalvetor.project.main.image.DisplayImageOptionsFactory;
import com.dalvetor.project.model.utils.common.DateUtil;
import com.dalvetor.project.widget.ninegrideview.DensityUtil;
import com.dalvetor.project.model.utils.common.ScreenUtil;

import java.util.List;

public class HomeICommentAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mLayoutInflater;
	private DisplayImageOptions mImageOptions;
	private DisplayImageOptions mDisplayImageOptions;
	/**
	 * Null until resetDatas is called; getCount reports zero rows in that state.
	 */
	private List<CommentInfo> mCommentInfos;
	private IonCommandClick mIonCommandClick;

	public HomeICommentAdapter(Context context) {
		mContext = context;
		mLayoutInflater = LayoutInflater.from(mContext);
		mImageOptions = DisplayImageOptionsFactory
				.getDefaultDisplayImageOptions();
		// Avatar options are built from 20 dp converted to pixels for the current screen density.
		mDisplayImageOptions = DisplayImageOptionsFactory
				.getAvatarDisplayImageOptions(DensityUtil.dp2px(mContext,
						20.0f));
	}

	public void setOnCommandClick(IonCommandClick mIonCommandClick) {
		this.mIonCommandClick = mIonCommandClick;
	}

	/**
	 * Keeps the caller's list itself rather than a copy, so later edits to that list appear after
	 * the next refresh.
	 */
	public void resetDatas(List<CommentInfo> commentInfos) {
		this.mCommentInfos = commentInfos;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list and an empty list both give zero rows.
		return (mCommentInfos == null || mCommentInfos.size() == 0) ? 0
				: mCommentInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		ViewHolder holder = null;
		// A view without a tag did not come from this adapter's inflation, so it is inflated anew
		// rather than cast.
		if (convertView == null || convertView.getTag() == null) {
			convertView = mLayoutInflater.inflate(
					R.layout.home_interaction_activity_list_item, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		bindCommentDatas(position, holder);

		return convertView;
	}

	private void bindCommentDatas(int position, ViewHolder viewHolder) {
		// The position must be below getCount, which the list view guarantees while the list is
		// set.
		final CommentInfo commentInfo = mCommentInfos.get(position);
		if (commentInfo != null) {
			viewHolder.mNickname.setText(commentInfo.getUsername());
			// Appending an empty string passes text to setText, so a numeric count is not read as
			// a resource id.
			viewHolder.mSupportNum.setText(commentInfo.getPraise() + "");

			if (commentInfo.isPraised()) {
				viewHolder.mBtnCommand
						.setBackgroundResource(R.drawable.commentary_btn_dianzan_selected);
			} else {
				viewHolder.mBtnCommand
						.setBackgroundResource(R.drawable.commentary_btn_dianzan);
			}

			if (TextUtils.isEmpty(commentInfo.getContent())) {
				viewHolder.mCommentContent.setVisibility(View.GONE);
			} else {
				viewHolder.mCommentContent.setVisibility(View.VISIBLE);
				viewHolder.mCommentContent.setText(commentInfo.getContent());
			}

			// Recycled rows may still hold images from an earlier comment, so all four slots are
			// cleared and hidden before this comment's images are shown.
			for (int i = 0; i < 4; i++) {
				viewHolder.mImageViews[i].setImageBitmap(null);
				viewHolder.mImageViews[i].setVisibility(View.GONE);
			}

			if (commentInfo.getRealImageUrls() != null
					&& commentInfo.getRealImageUrls().size() != 0) {
				viewHolder.mLinearLayout.setVisibility(View.VISIBLE);
				// only as many images as there are image views are shown
				for (int i = 0, size = Math.min(commentInfo.getRealImageUrls().size(),
						viewHolder.mImageViews.length); i < size; i++) {
					viewHolder.mImageViews[i].setVisibility(View.VISIBLE);
					ImageLoader.getInstance().displayImage(
							commentInfo.getRealImageUrls().get(i),
							viewHolder.mImageViews[i], mImageOptions);
				}
			} else {
				viewHolder.mLinearLayout.setVisibility(View.GONE);
			}

			viewHolder.mCommentDate.setText(DateUtil
					.convertStringWithTimeStamp(commentInfo.getCreatetime()));

			ImageLoader.getInstance().displayImage(commentInfo.getAvatar(),
					viewHolder.mAvatar, mDisplayImageOptions);

			// The listener is replaced on every bind so a recycled button reports the comment now
			// shown in its row, not the one it showed before.
			viewHolder.mBtnCommand.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// With no listener registered, taps are ignored.
					if (mIonCommandClick != null) {
						mIonCommandClick.onCommandClick(commentInfo);
					}
				}
			});
		}
	}

	private class ViewHolder {
		public TextView mCommentDate;
		public Button mBtnCommand;
		public ImageView mAvatar;
		public TextView mNickname;
		public TextView mCommentContent;
		public TextView mSupportNum;
		/**
		 * The four image slots are filled in order, so a comment with two URLs shows slots 0 and
		 * 1.
		 */
		public ImageView[] mImageViews = new ImageView[4];
		public LinearLayout mLinearLayout;

		public ViewHolder(View convertView) {
			mCommentDate = (TextView) convertView
					.findViewById(R.id.home_dalvetor_interaction_comment_date);
			mBtnCommand = (Button) convertView
					.findViewById(R.id.home_dalvetor_interaction_comment_command);
			mAvatar = (ImageView) convertView
					.findViewById(R.id.home_dalvetor_interaction_comment_user_avatar);
			mImageViews[0] = (ImageView) convertView
					.findViewById(R.id.home_dalvetor_interaction_image_one);
			mImageViews[1] = (ImageView) convertView
					.findViewById(R.id.home_dalvetor_interaction_image_two);
			mImageViews[2] = (ImageView) convertView
					.findViewById(R.id.home_dalvetor_interaction_image_three);
			mImageViews[3] = (ImageView) convertView
					.findViewById(R.id.home_dalvetor_interaction_image_four);
			mNickname = (TextView) convertView
					.findViewById(R.id.home_dalvetor_interaction_comment_user_nickname);
			mCommentContent = (TextView) convertView
					.findViewById(R.id.home_dalvetor_interaction_comment_content);
			mSupportNum = (TextView) convertView
					.findViewById(R.id.home_dalvetor_interaction_comment_support_num);
			mLinearLayout = (LinearLayout) convertView
					.findViewById(R.id.home_dalvetor_interaction_image_layout);

			// four square images share the remaining row width
			float screenWidth = ScreenUtil.getScreenWidth(mContext)
					- DensityUtil.dp2px(mContext, 62.25f) - 21.0f;
			// The 21 pixels subtracted above equal the three 7-pixel left margins set below; for
			// example, a 1080-pixel screen whose 62.25 dp converts to 187 pixels leaves 872,
			// giving 218-pixel squares.
			float wh = screenWidth / 4;
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((int) wh, (int) wh);
			lp.leftMargin = 0;
			mImageViews[0].setLayoutParams(lp);
			// Slots 1 to 3 share this one LayoutParams object, each offset by a 7-pixel gap, while
			// slot 0 sits flush left.
			lp = new LinearLayout.LayoutParams((int) wh, (int) wh);
			lp.leftMargin = 7;
			mImageViews[1].setLayoutParams(lp);
			mImageViews[2].setLayoutParams(lp);
			mImageViews[3].setLayoutParams(lp);
		}
	}

	/**
	 * Implemented by the screen that hosts the list to act on a praise-button tap for the given
	 * comment.
	 */
	public interface IonCommandClick {
		public void onCommandClick(CommentInfo commentInfo);
	}
}
