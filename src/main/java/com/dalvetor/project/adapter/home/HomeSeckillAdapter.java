/*
 * Supplies a fixed ten rows, each inflated from the seckill item layout and loaded with the same
 * image in its thumbnail. Each row's ViewHolder looks up its price, time, name and description
 * views once, when the row is inflated. It also draws the market price and the second price with a
 * strike-through. Later binds reuse the cached holder and only request the thumbnail again.
 */
package com.dalvetor.project.adapter.home;

import android.content.Context;
import android.graphics.Paint;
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

public class HomeSeckillAdapter extends BaseAdapter {

	/**
	 * Every row loads this one image address.
	 */
	private String url = "http://img30.360buyimg.com/da/jfs/t1099/295/42850636/39972/303d14d3/54f153d2Nd1356556.jpg";
	private Context mContext;
	private LayoutInflater mLayoutInflater;
	private DisplayImageOptions mDisplayImageOptions;

	public HomeSeckillAdapter(Context context) {
		mContext = context;
		mLayoutInflater = LayoutInflater.from(mContext);

		mDisplayImageOptions = DisplayImageOptionsFactory
				.getDefaultDisplayImageOptions();
	}

	@Override
	public int getCount() {
		// The row count is constant and does not depend on any data.
		return 10;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		ViewHolder holder = null;
		// A view without a tag did not come from this adapter's inflation, so it is inflated anew
		// rather than cast.
		if (convertView == null || convertView.getTag() == null) {
			convertView = mLayoutInflater.inflate(
					R.layout.home_seckill_activity_list_item, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Runs on every bind, so a recycled row requests its thumbnail again.
		ImageLoader.getInstance().displayImage(url, holder.mIvGoodThumb,
				mDisplayImageOptions);
		return convertView;
	}

	private final class ViewHolder {
		public TextView mTvBuyPrice;
		public TextView mTvGoGoPrice;
		public TextView mTvLeftTime;
		public TextView mTvMarketPrice;
		public TextView mTvGoodsName;
		public ImageView mIvGoodThumb;
		public TextView mTvGoodsDescription;

		public ViewHolder(View convertView) {
			mTvBuyPrice = (TextView) convertView
					.findViewById(R.id.home_sec_kill_buy_price);
			mTvGoGoPrice = (TextView) convertView
					.findViewById(R.id.home_sec_kill_gogo_price);
			mTvLeftTime = (TextView) convertView
					.findViewById(R.id.home_sec_kill_left_time);
			mTvMarketPrice = (TextView) convertView
					.findViewById(R.id.home_sec_kill_market_price);
			mTvGoodsName = (TextView) convertView
					.findViewById(R.id.home_sec_kill_goods_name);
			mIvGoodThumb = (ImageView) convertView
					.findViewById(R.id.home_sec_kill_goods_thumb);
			mTvGoodsDescription = (TextView) convertView
					.findViewById(R.id.home_sec_kill_goods_description);

			// setFlags replaces the paint's whole flag set, so anti-aliasing is switched back on
			// below after the strike-through is applied.
			mTvMarketPrice.getPaint().setFlags(
					Paint.STRIKE_THRU_TEXT_FLAG);
			mTvGoGoPrice.getPaint().setFlags(
					Paint.STRIKE_THRU_TEXT_FLAG);
			
			mTvMarketPrice.getPaint().setAntiAlias(true);
			mTvGoGoPrice.getPaint().setAntiAlias(true);
		}
	}
}
