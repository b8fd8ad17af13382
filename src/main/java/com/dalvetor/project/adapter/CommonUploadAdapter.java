/*
 * Adapter for the image-upload grid. resetDatas swaps in a new list of paths and refreshes the
 * grid, and at most four cells are shown. An entry equal to "empty" shows the add-picture
 * drawable. Any other entry is loaded as a local file through ImageLoader. Each cell is a square
 * sized so that four cells, with their spacing, fill the screen width.
 */
package com.dalvetor.project.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dalvetor.project.R;
import com.dalvetor.project.main.image.DisplayImageOptionsFactory;
import com.dalvetor.project.widget.ninegrideview.DensityUtil;
import com.dalvetor.project.model.utils.common.LogUtil;
import com.dalvetor.project.model.utils.common.ScreenUtil;

import java.util.List;

/**
 * 上传图片
 * 
 */
public class CommonUploadAdapter extends BaseAdapter {

	private List<String> mPaths;
	private LayoutInflater mLayoutInflater;
	private Context mContext;
	private DisplayImageOptions mDisplayImageOptions;
	
	
	public CommonUploadAdapter(Context context) {
		this.mContext = context;
		mLayoutInflater = LayoutInflater.from(mContext);
		mDisplayImageOptions = DisplayImageOptionsFactory.getDefaultDisplayImageOptions();
	}

	public void resetDatas(List<String> paths) {
		// Keeps the caller's list reference, so later edits to that list appear on the next
		// refresh.
		this.mPaths = paths;

		LogUtil.d("devtag", ">>>mPaths>>"+mPaths);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Caps the cells at four: null gives 0, three paths give 3, and six paths show only the
		// first 4.
		int count = 0;
		if(null == mPaths) {
			count = 0;
		}else if(mPaths.size() <= 4) {
			count = mPaths.size();
		}else{
			count = 4;
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		// Assumes resetDatas has already set a non-null list.
		return mPaths.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		if (null == convertView || null == convertView.getTag()) {
			convertView = mLayoutInflater.inflate(R.layout.common_upload_item_layout, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		final String path = mPaths.get(position);
		if(!"empty".equals(path)) {
			ImageLoader.getInstance().displayImage("file://"+path, holder.mPhotoImageView, mDisplayImageOptions);
		}else{
			holder.mPhotoImageView.setImageResource(R.drawable.selector_add_btn_picture_drawable);
		}
		
		return convertView;
	}


	private class ViewHolder {
		
		public ImageView mPhotoImageView;
		
		public ViewHolder(View rootView) {
			// Called once per inflated row, so each cell's size is worked out only when the row is
			// created.
			createViews(rootView);
		}
		
		private void createViews(View rootView) {
			mPhotoImageView = (ImageView)rootView.findViewById(R.id.common_upload_item_image);
			// 4列排版：屏宽减去16dp边距和3个6dp间距
			float w = ((float)(ScreenUtil.getScreenWidth(mContext) - DensityUtil.dp2px(mContext, 16)-DensityUtil.dp2px(mContext, 6)*3))/4;
			// On a 1080 px screen at density 3, the margins are 48 px and the gaps are 3 × 18 = 54
			// px, so (1080 − 48 − 54) / 4 = 244.5, and the int cast gives a 244 px square.
			android.widget.LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams((int)w, (int)w);
			mPhotoImageView.setLayoutParams(params);
		}
	}
	
}
