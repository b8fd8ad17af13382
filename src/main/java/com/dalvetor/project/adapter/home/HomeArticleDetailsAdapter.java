/*
 * Adapts a list of CommentInfo to an ExpandableListView: each comment is a group drawn by
 * ArticeCommentItemLayout, and its CommentReplyInfo list gives plain text child rows. resetDatas
 * swaps the list and expands every group, and the two listener interfaces pass taps back to
 * whichever screen set them; while a listener is null its tap does nothing.
 */
package com.dalvetor.project.adapter.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.dalvetor.project.R;
import com.dalvetor.project.main.image.DisplayImageOptionsFactory;
import com.dalvetor.project.model.domain.home.CommentInfo;
import com.dalvetor.project.model.domain.home.CommentReplyInfo;
import com.dalvetor.project.views.logic.ArticeCommentItemLayout;

import java.util.List;

/**
 * Comments under a detail screen: group 0 is the hot comment, group 1 the newest one, each an
 * ArticeCommentItemLayout whose "more" opens the full list (IonMoreClickListener) and whose like
 * count likes the comment (IonCommandClick); a comment's replies are its children, always shown.
 */
public class HomeArticleDetailsAdapter extends BaseExpandableListAdapter {

	/**
	 * Receives the group position of the comment whose "more" was tapped.
	 */
	public interface IonMoreClickListener {
		void onMoreClick(int position);
	}

	/**
	 * Receives the whole comment whose like count was tapped.
	 */
	public interface IonCommandClick {
		void onCommandClick(CommentInfo commentInfo);
	}

	private Context mContext;
	/**
	 * Kept so resetDatas can expand the groups itself.
	 */
	private ExpandableListView mListView;
	private List<CommentInfo> mCommentInfos;
	private DisplayImageOptions mAvatarOptions;
	private IonMoreClickListener mIonMoreClickListener;
	private IonCommandClick mIonCommandClick;

	public HomeArticleDetailsAdapter(Context context, ExpandableListView listView) {
		mContext = context;
		mListView = listView;
		mAvatarOptions = DisplayImageOptionsFactory.getUserAvatarImageOptions();
	}

	public void setOnMoreClickListener(IonMoreClickListener listener) {
		mIonMoreClickListener = listener;
	}

	public void setOnCommandClick(IonCommandClick listener) {
		mIonCommandClick = listener;
	}

	/**
	 * Keeps the caller's list by reference, redraws and opens every comment's replies.
	 */
	public void resetDatas(List<CommentInfo> commentInfos) {
		mCommentInfos = commentInfos;
		notifyDataSetChanged();
		// Expansion comes after notifyDataSetChanged so the list already knows the new group
		// count; e.g. two comments expand groups 0 and 1.
		for (int i = 0; i < getGroupCount(); i++) {
			mListView.expandGroup(i);
		}
	}

	@Override
	public int getGroupCount() {
		return mCommentInfos == null ? 0 : mCommentInfos.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A comment whose reply list is null has no children.
		List<CommentReplyInfo> replies = mCommentInfos.get(groupPosition).getCommentReplyInfos();
		return replies == null ? 0 : replies.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return mCommentInfos.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// The list only asks for positions below getChildrenCount, so the reply list is non-null
		// here.
		return mCommentInfos.get(groupPosition).getCommentReplyInfos().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are positions, so they change whenever the list changes.
		return false;
	}

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		// convertView is reused only when it is already an ArticeCommentItemLayout; anything else
		// gets a new layout.
		ArticeCommentItemLayout itemLayout = convertView instanceof ArticeCommentItemLayout
				? (ArticeCommentItemLayout) convertView : new ArticeCommentItemLayout(mContext);
		final CommentInfo commentInfo = mCommentInfos.get(groupPosition);
		// The label depends only on position: group 0 is titled hot and every later group newest,
		// e.g. with three comments groups 1 and 2 both get the newest label.
		itemLayout.setCommentData(mContext.getString(groupPosition == 0
				? R.string.home_dalvetor_interaction_comment_hot
				: R.string.home_dalvetor_interaction_comment_newest), commentInfo, mAvatarOptions);
		// Listeners are set on every bind so a reused layout reports the position and comment it
		// shows now.
		itemLayout.setOnClickMoreListener(new ArticeCommentItemLayout.IonClickMoreListener() {
			@Override
			public void onMoreClick(View view) {
				if (mIonMoreClickListener != null) {
					mIonMoreClickListener.onMoreClick(groupPosition);
				}
			}
		});
		// The like count view is found inside the item layout by its id, and the whole comment is
		// handed to the listener.
		itemLayout.findViewById(R.id.details_comment_item_layout_like_number).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mIonCommandClick != null) {
					mIonCommandClick.onCommandClick(commentInfo);
				}
			}
		});
		return itemLayout;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_1, parent, false);
		}
		CommentReplyInfo replyInfo = (CommentReplyInfo) getChild(groupPosition, childPosition);
		((TextView) convertView).setText(replyInfo.getName() + "：" + replyInfo.getContent());
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}
}
