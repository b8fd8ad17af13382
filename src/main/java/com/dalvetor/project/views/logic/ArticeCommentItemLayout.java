/*
 * Shows one comment in an article's detail view by inflating a fixed layout into itself during
 * construction. setCommentData fills the type, content, like count, user name and formatted time,
 * and loads the avatar through Universal Image Loader. Tapping the "more" text hands the whole
 * item layout to whatever listener is registered at that moment.
 */
package com.dalvetor.project.views.logic;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dalvetor.project.R;
import com.dalvetor.project.model.domain.home.CommentInfo;
import com.dalvetor.project.model.utils.common.DateUtil;

/**
 * 文章详情评论条目。
 * 
 */
public class ArticeCommentItemLayout extends LinearLayout {

	private TextView mtvType;

	private TextView mTvContent;

	private TextView mTvMore;

	private ImageView mUserAvatar;

	private TextView mTvUserName;

	private TextView mTvLikeNum;

	private TextView mTvCreateTime;

	@SuppressLint("NewApi")
	public ArticeCommentItemLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		// Every constructor calls init, so the child layout exists however the view is created.
		init(context);
	}

	public ArticeCommentItemLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ArticeCommentItemLayout(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		LayoutInflater inflate = LayoutInflater.from(context);
		// With a null root the inflated view carries no layout params, which is why MATCH_PARENT
		// width and WRAP_CONTENT height are set explicitly below.
		View view = inflate.inflate(R.layout.details_comment_item_layout, null);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		view.setLayoutParams(layoutParams);
		initViews(view);
		addView(view);
	}

	private void initViews(View view) {

		mTvMore = ((TextView) view
				.findViewById(R.id.details_comment_item_layout_more));
		mtvType = ((TextView) view
				.findViewById(R.id.details_comment_item_layout_type_tv));
		mTvContent = ((TextView) view
				.findViewById(R.id.details_comment_item_layout_content));

		mUserAvatar = ((ImageView) view
				.findViewById(R.id.details_comment_item_layout_avatar));
		mTvUserName = ((TextView) view
				.findViewById(R.id.details_comment_item_layout_username));
		mTvLikeNum = ((TextView) view
				.findViewById(R.id.details_comment_item_layout_like_number));
		mTvCreateTime = ((TextView) view
				.findViewById(R.id.details_comment_item_layout_create_time));

		// The listener is read at click time, so it can be registered after construction; taps
		// before that do nothing.
		mTvMore.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mIonClickMoreListener != null) {
					mIonClickMoreListener.onMoreClick(ArticeCommentItemLayout.this);
				}
			}
		});
	}

	/**
	 * commentInfo is dereferenced without a check and must not be null; type is displayed exactly
	 * as passed.
	 */
	public void setCommentData(String type, CommentInfo commentInfo,
			DisplayImageOptions displayImageOptions) {
		mtvType.setText(type);
		mTvContent.setText(commentInfo.getContent());
		// Appending "" turns the value into a String so the text overload of setText is used, not
		// the resource-id one.
		mTvLikeNum.setText(commentInfo.getPraise() + "");
		mTvUserName.setText(commentInfo.getUsername());
		mTvCreateTime.setText(DateUtil.formatArticleTime(commentInfo
				.getCreatetime()));
		// The avatar loads asynchronously through the shared ImageLoader instance, which must have
		// been initialised beforehand, using the caller's display options.
		ImageLoader
				.getInstance()
				.displayImage(commentInfo.getAvatar(), mUserAvatar, displayImageOptions);
	}

	/**
	 * Replaces any earlier listener; passing null makes the "more" text ignore taps.
	 */
	public void setOnClickMoreListener(
			IonClickMoreListener mIonClickMoreListener) {
		this.mIonClickMoreListener = mIonClickMoreListener;
	}

	private IonClickMoreListener mIonClickMoreListener;

	/**
	 * onMoreClick receives the item layout itself, not the tapped "more" TextView.
	 */
	public interface IonClickMoreListener {
		void onMoreClick(View view);
	}

}
