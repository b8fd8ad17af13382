/*
 * Shows a list of published articles. A caller hands in a list through resetDatas, which refreshes
 * the list view, and getView binds each ArticleInfo to a recycled row of the article item layout.
 * Thumbnails go through the shared ImageLoader with one options object built in the constructor,
 * while titles, counts and the publish date are set as text. A ViewHolder stored in each row's tag
 * caches the child views.
 */
package com.dalvetor.project.adapter.profile;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dalvetor.project.R;
import com.dalvetor.project.main.image.DisplayImageOptionsFactory;
import com.dalvetor.project.model.domain.home.ArticleInfo;
import com.dalvetor.project.model.utils.common.DateUtil;

import java.util.List;

public class ProfilepublishAdapter extends BaseAdapter
{

	private Context mContext;
	private LayoutInflater mLayoutInflater;
	private List<ArticleInfo> mArticeInfos;
	private DisplayImageOptions mDisplayImageOptions;

	public ProfilepublishAdapter( Context context )
	{
		mContext = context;
		mLayoutInflater = LayoutInflater.from( mContext );
		// Built once and reused for every thumbnail request rather than built per row.
		mDisplayImageOptions = DisplayImageOptionsFactory.getDefaultDisplayImageOptions();
	}

	public void resetDatas( List<ArticleInfo> datas )
	{
		// The list is kept by reference, so later changes the caller makes to it show up on the
		// next refresh; notifyDataSetChanged makes the list view re-read the count and the rows.
		this.mArticeInfos = datas;
		notifyDataSetChanged();
	}

	@Override
	public int getCount()
	{
		// A null list and an empty one both yield zero rows, so getView is never asked for a row
		// of a null list.
		if( null == mArticeInfos || mArticeInfos.size() == 0 )
		{
			return 0;
		}
		return mArticeInfos.size();

	}

	@Override
	public Object getItem( int position )
	{

		return null;
	}

	@Override
	public long getItemId( int position )
	{

		return 0;
	}

	@SuppressLint( "InflateParams" )
	@Override
	public View getView( int position, View convertView, ViewGroup viewGroup )
	{
		ViewHolder viewHolder = null;
		if( null == convertView || null == convertView.getTag() )
		{
			convertView = mLayoutInflater.inflate( R.layout.home_dalvetor_activity_list_item, null );
			viewHolder = new ViewHolder( convertView );
			convertView.setTag( viewHolder );
		}
		else
		{
			viewHolder = (ViewHolder)convertView.getTag();
		}
		// The list view only asks for positions below getCount, so the list is non-null here and
		// the index is in range.
		ArticleInfo articeInfo = mArticeInfos.get( position );
		if( null != articeInfo )
		{
			ImageLoader.getInstance().displayImage( articeInfo.getThumb(), viewHolder.mArticleThumb, mDisplayImageOptions );
			viewHolder.mArticleMainTitle.setText( articeInfo.getTitle() );
			viewHolder.mArticleSubTitle.setText( articeInfo.getDescription() );
			// Numbers are turned into strings first because TextView.setText with an int argument
			// treats it as a string resource id; a like count of 12, for example, becomes the text
			// "12".
			viewHolder.mArticleCommandNum.setText( new StringBuilder().append( articeInfo.getLikeNum() ).toString() );
			viewHolder.mArticleCommentNum.setText( new StringBuilder().append( articeInfo.getCommentNum() ).toString() );
			viewHolder.mArticlePublishDate.setText( DateUtil.convertStringWithTimeStamp( articeInfo.getPublishTime() ) );

		}
		return convertView;
	}

	private final class ViewHolder
	{
		public ImageView mArticleThumb;
		public TextView mArticleSubTitle, mArticleMainTitle, mArticlePublishDate, mArticleCommandNum, mArticleCommentNum;

		public ViewHolder( View view )
		{
			mArticleThumb = (ImageView)view.findViewById( R.id.activity_dalvetor_article_thumb );
			mArticleSubTitle = (TextView)view.findViewById( R.id.activity_dalvetor_article_sub_title );
			mArticleMainTitle = (TextView)view.findViewById( R.id.activity_dalvetor_article_main_title );
			mArticlePublishDate = (TextView)view.findViewById( R.id.activity_dalvetor_article_publish_date );
			mArticleCommandNum = (TextView)view.findViewById( R.id.activity_dalvetor_article_publish_command );
			mArticleCommentNum = (TextView)view.findViewById( R.id.activity_dalvetor_article_publish_comment );
		}
	}
}
