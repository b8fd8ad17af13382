/*
 * Binds VedioInfo items to rows inflated from home_dalvetor_activity_list_item, keeping each row's
 * cover, title and intro views in a ViewHolder stored as the row's tag. resetDatas swaps the list
 * and redraws, and getView reuses a tagged row or inflates a new one before filling it from the
 * item at that position.
 */
package com.dalvetor.project.adapter.home.dalvetor;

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
import com.dalvetor.project.domain.home.VedioInfo;
import com.dalvetor.project.main.image.DisplayImageOptionsFactory;

import java.util.List;

/**
 * Rows of the video list: cover, title and intro of each video.
 */
public class HomeDalvetorPeriodAdapter extends BaseAdapter {

	private LayoutInflater mLayoutInflater;
	private List<VedioInfo> mVedioInfos;
	private DisplayImageOptions mDisplayImageOptions;

	public HomeDalvetorPeriodAdapter(Context context) {
		this.mLayoutInflater = LayoutInflater.from(context);
		this.mDisplayImageOptions = DisplayImageOptionsFactory
				.getDefaultDisplayImageOptions();
	}

	/**
	 * Keeps the caller's list by reference and redraws.
	 */
	public void resetDatas(List<VedioInfo> vedioInfos) {
		this.mVedioInfos = vedioInfos;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list, as before the first resetDatas, gives no rows.
		return mVedioInfos == null ? 0 : mVedioInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return mVedioInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		ViewHolder holder;
		// A recycled view without a tag is treated as new and inflated again, so the holder cast
		// only runs on rows built here.
		if (convertView != null && convertView.getTag() != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			// With a null parent the root's layout_ attributes in the XML are not applied.
			convertView = mLayoutInflater.inflate(R.layout.home_dalvetor_activity_list_item, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		}

		VedioInfo vedioInfo = mVedioInfos.get(position);
		// A null entry leaves the row's views as they were.
		if (vedioInfo != null) {
			ImageLoader.getInstance().displayImage(vedioInfo.getImg(), holder.mThumb, mDisplayImageOptions);
			holder.mTitle.setText(vedioInfo.getTitle());
			holder.mIntro.setText(vedioInfo.getIntro());
		}
		return convertView;
	}

	/**
	 * Holds the row's views so findViewById runs once per inflated row rather than on every bind.
	 */
	private final class ViewHolder {
		public ImageView mThumb;
		public TextView mTitle;
		public TextView mIntro;

		public ViewHolder(View view) {
			mThumb = (ImageView) view.findViewById(R.id.activity_dalvetor_article_thumb);
			mTitle = (TextView) view.findViewById(R.id.activity_dalvetor_article_main_title);
			mIntro = (TextView) view.findViewById(R.id.activity_dalvetor_article_sub_title);
		}
	}
}
