/*
 * Pairs a GoodsInfo with a quantity and derives the line total from the goods' unit price.
 */
package com.dalvetor.project.domain.cart;

import java.io.Serializable;

public class CartItemInfo implements Serializable
{

	private static final long serialVersionUID = -2767634691395225656L;

	private float mTotalPrice;
	private int mTotalNumber;
	private GoodsInfo mGoodsInfo;

	public CartItemInfo()
	{

	}

	public CartItemInfo( GoodsInfo goodsInfo )
	{
		this.mGoodsInfo = goodsInfo;
	}

	public float getTotalPrice()
	{
		// Computed on each call rather than read from mTotalPrice: 3 items at 2.5 give 7.5. Goods
		// must be set first, because the no-argument constructor leaves mGoodsInfo null and this
		// call would then throw.
		return ( mTotalNumber * mGoodsInfo.getSignalPrice() );
	}

	public int getTotalNumber()
	{
		return mTotalNumber;
	}

	public void setmTotalNumber( int mTotalNumber )
	{
		this.mTotalNumber = mTotalNumber;
	}

	@Override
	public String toString()
	{
		return "CartItemInfo [mTotalPrice=" + mTotalPrice + ", mTotalNumber=" + mTotalNumber + ", mGoodsInfo=" + mGoodsInfo + "]";
	}

}
