/*
 * Binds a list of SliderViewObj to image views: getView reuses or creates a full-size,
 * centre-cropped ImageView, loads the slide's image URL through Universal Image Loader with the
 * default options, and sends a tap to InternalLinksTool.gotoLink, which opens http(s) links in the
 * web view and dalvetor: links on the screen for their type.
 */
package com.dalvetor.project.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dalvetor.project.InternalLinksTool;
import com.dalvetor.project.main.image.DisplayImageOptionsFactory;
import com.dalvetor.project.model.entity.SliderViewObj;

import java.util.List;

/**
 * Pages of the image slider: one picture per slide; a tap opens the slide's link.
 */
public class SliderAdapter extends BaseAdapter {

	private Context mContext;
	private List<SliderViewObj> mSliderInfos;
	private DisplayImageOptions mDisplayImageOptions;

	public SliderAdapter(Context context, List<SliderViewObj> sliderInfos) {
		mContext = context;
		mSliderInfos = sliderInfos;
		mDisplayImageOptions = DisplayImageOptionsFactory.getDefaultDisplayImageOptions();
	}

	@Override
	public int getCount() {
		// A null list counts as no slides; getItem and getView read the list directly, which is
		// only reached when this count was above zero.
		return mSliderInfos == null ? 0 : mSliderInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return mSliderInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled views come from this method, so they are ImageViews already sized and cropped.
		ImageView imageView = (ImageView) convertView;
		if (imageView == null) {
			imageView = new ImageView(mContext);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
		}
		final SliderViewObj sliderInfo = mSliderInfos.get(position);
		ImageLoader.getInstance().displayImage(sliderInfo.getImageUrl(), imageView, mDisplayImageOptions);
		// The listener is set again on every bind, so a recycled view opens the link of the slide
		// it now shows.
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A slide with no link takes the tap but opens nothing.
				if (!TextUtils.isEmpty(sliderInfo.getAppLink())) {
					InternalLinksTool.gotoLink(mContext, sliderInfo.getAppLink());
				}
			}
		});
		return imageView;
	}
}
