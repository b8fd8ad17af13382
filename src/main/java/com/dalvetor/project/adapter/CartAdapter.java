/*
 * Adapter for the shopping-cart list. Each row is inflated from the cart item layout, and a view
 * holder caches the row's widgets in the view tag so recycled rows skip the lookups. Each row's
 * thumbnail is then loaded through the shared ImageLoader with the default display options.
 */
package com.dalvetor.project.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dalvetor.project.R;
import com.dalvetor.project.main.image.DisplayImageOptionsFactory;
import com.dalvetor.project.views.logic.CartSteper;

/**
 * 购物车
 */
public class CartAdapter extends BaseAdapter {

	private LayoutInflater mLayoutInflater;
	private Context mContext;
	private DisplayImageOptions mDisplayImageOptions;
	private final String url = "http://pic18.nipic.com/20111130/8783620_154753285167_2.jpg";
	
	/**
	 * The inflater and display options are built once here and shared by every row.
	 */
	public CartAdapter(Context context) {
		this.mContext = context;
		mLayoutInflater = LayoutInflater.from(mContext);
		mDisplayImageOptions = DisplayImageOptionsFactory.getDefaultDisplayImageOptions();
	}
	
	@Override
	public int getCount() {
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
		
		ViewHolder viewHolder = null;
		// A recycled row is reused only if it already carries a holder; otherwise a new row is
		// inflated and tagged.
		if(null != convertView && null != convertView.getTag()) {
			viewHolder = (ViewHolder)convertView.getTag();
		}else{
			convertView = mLayoutInflater.inflate(R.layout.fragment_cart_list_item, null);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		}
		
		// Every row loads the same fixed image URL into its thumbnail.
		ImageLoader.getInstance().displayImage(url, viewHolder.mGoodThumb, mDisplayImageOptions);
		
		return convertView;
	}

	private final class ViewHolder {
		private CheckBox mCheckBox;//选择框
		private ImageView mGoodThumb;//商品图片
		private TextView mGoodName;//商品名称
		private TextView mGoodSignPrice;
		private TextView mGoodNum;
		private CartSteper mCartSteper;//调整数量
		
		/**
		 * Looks up the checkbox, thumbnail and name views from the inflated row.
		 */
		public ViewHolder(View rootView) {
			mCheckBox = (CheckBox)rootView.findViewById(R.id.fragment_cart_list_item_checkbox);
			mGoodThumb = (ImageView)rootView.findViewById(R.id.fragment_cart_list_item_good_thumb);
			mGoodName =(TextView)rootView.findViewById(R.id.fragment_cart_list_item_good_name);
		}
	}
	
}
