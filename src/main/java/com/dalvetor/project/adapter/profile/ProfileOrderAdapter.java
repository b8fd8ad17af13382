/*
 * Supplies rows for an order list. The adapter reports a fixed count of ten rows and inflates the
 * order item layout for each row. It keeps a ViewHolder in each row's tag so that a recycled row
 * reuses its looked-up child views. The holder finds the pay button, status, order number, price,
 * date, thumbnail and goods text views once per inflated row.
 */
package com.dalvetor.project.adapter.profile;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvetor.project.R;

public class ProfileOrderAdapter extends BaseAdapter
{

	private Context mContext;
	private LayoutInflater mLayoutInflater;

	public ProfileOrderAdapter( Context context )
	{
		mContext = context;
		mLayoutInflater = LayoutInflater.from( mContext );

	}

	@Override
	public int getCount()
	{

		// The count does not depend on any data, so the list always asks for ten rows.
		return 10;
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

	@Override
	public View getView( int position, View convertView, ViewGroup viewGroup )
	{
		ViewHolder viewHolder = null;
		// A recycled row with no tag is treated like a missing one and inflated afresh, so the
		// cast in the else branch only runs on views this adapter has tagged.
		if( null == convertView || null == convertView.getTag() )
		{
			// Inflated with a null parent, so the view is not attached here; the list view adds
			// the returned row itself.
			convertView = mLayoutInflater.inflate( R.layout.profile_order_activity_list_item, null );
			viewHolder = new ViewHolder( convertView );
			convertView.setTag( viewHolder );
		}
		else
		{
			viewHolder = (ViewHolder)convertView.getTag();
		}
		return convertView;
	}

	private final class ViewHolder
	{
		private Button mBtnPay;
		private TextView mTvStatus;
		public TextView mTvOrderNum, mTvOrderGold;
		private TextView mTvOrderDate;
		private ImageView mIvOrderThumb;
		private TextView mTvgogoPrice;
		private TextView MtvGoodsDes, mTvGoodsName, mTvMartetPrice;

		/**
		 * Each findViewById runs once per inflated row, and later calls for the same row read the
		 * cached fields instead.
		 */
		public ViewHolder( View view )
		{
			mBtnPay = (Button)view.findViewById( R.id.profile_order_activity_list_item_pay );
			mTvStatus = (TextView)view.findViewById( R.id.profile_order_activity_list_item_order_status );
			mTvOrderNum = (TextView)view.findViewById( R.id.profile_order_activity_list_item_order_no );
			mTvOrderGold = (TextView)view.findViewById( R.id.profile_order_activity_list_item_buy_price );
			mTvOrderDate = (TextView)view.findViewById( R.id.profile_order_activity_list_item_create_time );
			mIvOrderThumb = (ImageView)view.findViewById( R.id.profile_order_activity_list_item_goods_thumb );
			mTvgogoPrice = (TextView)view.findViewById( R.id.profile_order_activity_list_item_gogo_price );
			MtvGoodsDes = (TextView)view.findViewById( R.id.profile_order_activity_list_item_goods_description );
			mTvGoodsName = (TextView)view.findViewById( R.id.profile_order_activity_list_item_goods_name );
			mTvMartetPrice = (TextView)view.findViewById( R.id.profile_order_activity_list_item_market_price );

		}
	}

}
