/*
 * Shows a list of goods rows, one per GoodsInfo in a list that resetDatas supplies and replaces.
 * getCount sets how many rows the list asks for, and getView fills each row. getView reuses
 * recycled row views through a ViewHolder kept in the view's tag and loads the thumbnail through
 * the shared ImageLoader. The item's type picks the label and price shown: 2 uses the kill price,
 * 1 the group price, and 0 the single price with the label and time hidden.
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
import com.dalvetor.project.domain.cart.GoodsInfo;
import com.dalvetor.project.main.image.DisplayImageOptionsFactory;
import com.dalvetor.project.utils.countdown.GoodsCountDownTimer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeEveryDayAdapter extends BaseAdapter {

	private LayoutInflater mLayoutInflater;
	private Context mContext;
	private List<GoodsInfo> mGoodsInfos;
	private DisplayImageOptions mDisplayImageOptions;
	private Map<String, GoodsCountDownTimer> goodsTimer = new HashMap<String, GoodsCountDownTimer>();
	
	public HomeEveryDayAdapter(Context context){
		this.mContext = context;
		this.mLayoutInflater = LayoutInflater.from(mContext);
		// Fetched once in the constructor and passed to every thumbnail load in getView.
		this.mDisplayImageOptions = DisplayImageOptionsFactory
				.getDefaultDisplayImageOptions();
	}
	
	/**
	 * Keeps the caller's list itself rather than a copy, so later changes to that list show up
	 * after the next redraw; null is accepted.
	 */
	public void resetDatas(List<GoodsInfo> goodsInfos){
		this.mGoodsInfos = goodsInfos;
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		// A null list counts as zero rows, so getView is not called before data arrives.
		return mGoodsInfos == null ? 0 : mGoodsInfos.size();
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
		ViewHolder holder;
		// A recycled view is reused only if it carries a holder tag; otherwise a new row is
		// inflated and its holder is attached for later reuse.
		if (convertView != null && convertView.getTag() != null) {
			holder = (ViewHolder) convertView.getTag();
		} else{
			convertView = mLayoutInflater.inflate(R.layout.home_everyday_shop_activity_list_item,
					null);
			holder = new  ViewHolder(convertView);
			convertView.setTag(holder);
		}
		
		// A null entry leaves a recycled row showing its previous item's content.
		GoodsInfo goodsInfo = mGoodsInfos.get(position);
		if(goodsInfo != null){
			ImageLoader.getInstance().displayImage(goodsInfo.getGoodsThumb(), holder.mIvGoodThumb, mDisplayImageOptions);
			holder.mTvGoodsName.setText(goodsInfo.getGoodsName());
			holder.mTvGoodsDescription.setText(goodsInfo.getGoodDesription());
			
			// Every branch sets visibility, background and price again because a recycled row may
			// still hold another type's styling. For example, a row last drawn as type 2 and
			// reused for type 0 gets its label hidden and its backgrounds cleared.
			if(goodsInfo.getType() == 2){
				holder.mTvLeftTime.setVisibility(View.VISIBLE);
				holder.mTvShopType.setVisibility(View.VISIBLE);
				holder.mTvShopType.setBackgroundResource(R.drawable.icons_label_pink);
				holder.mTvShopType.setText("秒杀进度");
				holder.mTvBuyPrice.setBackgroundResource(R.drawable.tuangou_icons_miao);
				holder.mTvBuyPrice.setText(goodsInfo.getKillprice()+"");
			}else if(goodsInfo.getType() == 1){
				holder.mTvLeftTime.setVisibility(View.VISIBLE);
				holder.mTvShopType.setVisibility(View.VISIBLE);
				holder.mTvShopType.setBackgroundResource(R.drawable.icons_label_orange);
				holder.mTvShopType.setText("团购进度");
				holder.mTvBuyPrice.setBackgroundResource(R.drawable.tuangou_icons_tuan);
				holder.mTvBuyPrice.setText(goodsInfo.getGroupprice()+"");
			}else if(goodsInfo.getType() == 0){
				holder.mTvLeftTime.setVisibility(View.GONE);
				holder.mTvShopType.setVisibility(View.GONE);
				holder.mTvShopType.setBackgroundDrawable(null);
				holder.mTvBuyPrice.setBackgroundDrawable(null);
				holder.mTvBuyPrice.setText(goodsInfo.getSignalPrice()+"");
			}
			// Set for every non-null item whatever its type.
			holder.mTvGoGoPrice.setText(goodsInfo.getGogoprice()+"");
		}
		
		return convertView;
	}
	
	public final class ViewHolder {

		/**
		 * Views are looked up once per inflated row, so reused rows skip findViewById.
		 */
		public ViewHolder(View view) {
			mTvShopType = (TextView) view.findViewById(R.id.home_every_day_shop_type);
			mTvBuyPrice = (TextView) view.findViewById(R.id.home_every_day_buy_price);
			mTvGoGoPrice = (TextView) view.findViewById(R.id.home_every_day_gogo_price);
			mTvLeftTime = (TextView) view.findViewById(R.id.home_every_day_shop_left_time);
			mTvMarketPrice = (TextView) view.findViewById(R.id.home_every_day_market_price);
			mTvGoodsName = (TextView) view.findViewById(R.id.home_every_day_shop_goods_name);
			mIvGoodThumb = (ImageView) view.findViewById(R.id.home_every_day_shop_goods_thumb);
			mTvGoodsDescription = (TextView) view.findViewById(R.id.home_every_day_shop_goods_description);
			// setFlags replaces the whole flag set, so anti-aliasing is turned back on afterwards.
			mTvMarketPrice.getPaint().setFlags(
					Paint.STRIKE_THRU_TEXT_FLAG);
			mTvGoGoPrice.getPaint().setFlags(
					Paint.STRIKE_THRU_TEXT_FLAG);
			mTvMarketPrice.getPaint().setAntiAlias(true);
			mTvGoGoPrice.getPaint().setAntiAlias(true);
		}
		public TextView mTvShopType;
		private TextView mTvBuyPrice;
		public TextView mTvGoGoPrice;
		public TextView mTvLeftTime;
		public TextView mTvMarketPrice;
		public TextView mTvGoodsName;
		public ImageView mIvGoodThumb;
		public TextView mTvGoodsDescription;

	}

}
