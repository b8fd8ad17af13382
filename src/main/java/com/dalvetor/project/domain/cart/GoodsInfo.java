/*
 * Carries one goods record decoded from JSON by Gson. Its SerializedName annotations map keys such
 * as price, name, intro and img onto the fields, and the getters and setters only read and write
 * those fields. The unit price feeds CartItemInfo's total, and being Serializable lets it travel
 * inside CartItemInfo and OrderInfo.
 */
package com.dalvetor.project.domain.cart;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GoodsInfo implements Serializable
{

	/**
	 * A fixed serial id keeps Java serialization of stored or passed instances matching as long as
	 * the field layout stays compatible.
	 */
	private static final long serialVersionUID = 9157387028305903586L;

	/**
	 * The JSON key price fills mSignalPrice, the unit price that CartItemInfo multiplies by the
	 * quantity; a missing key leaves it at 0.
	 */
	@SerializedName( "price" )
	private float mSignalPrice;
	@SerializedName( "name" )
	private String mGoodsName;
	@SerializedName( "intro" )
	private String mGoodDesription;
	@SerializedName( "id" )
	private String mGoodsId;
	@SerializedName( "img" )
	private String mGoodsThumb;
	@SerializedName( "gogoprice" )
	private float gogoprice;
	@SerializedName( "marketprice" )
	private float marketprice;
	@SerializedName( "killprice" )
	private float killprice;
	/**
	 * type and supply are plain integers taken as they come from JSON, with no range checks.
	 */
	@SerializedName( "type" )
	private int type;
	@SerializedName( "supply" )
	private int supply;
	@SerializedName("groupprice")
	private float groupprice;

	public float getSignalPrice()
	{
		return mSignalPrice;
	}

	public void setSignalPrice( float mSignalPrice )
	{
		this.mSignalPrice = mSignalPrice;
	}

	public String getGoodsName()
	{
		return mGoodsName;
	}

	public void setGoodsName( String mGoodsName )
	{
		this.mGoodsName = mGoodsName;
	}

	public String getGoodDesription()
	{
		return mGoodDesription;
	}

	public void setGoodDesription( String mGoodDesription )
	{
		this.mGoodDesription = mGoodDesription;
	}

	public String getGoodsId()
	{
		return mGoodsId;
	}

	public void setGoodsId( String mGoodsId )
	{
		this.mGoodsId = mGoodsId;
	}

	public String getGoodsThumb()
	{
		return mGoodsThumb;
	}

	public void setGoodsThumb( String mGoodsThumb )
	{
		this.mGoodsThumb = mGoodsThumb;
	}

	public float getGogoprice()
	{
		return gogoprice;
	}

	public void setGogoprice( float gogoprice )
	{
		this.gogoprice = gogoprice;
	}

	public float getMarketprice()
	{
		return marketprice;
	}

	public void setMarketprice( float marketprice )
	{
		this.marketprice = marketprice;
	}

	public float getKillprice()
	{
		return killprice;
	}

	public void setKillprice( float killprice )
	{
		this.killprice = killprice;
	}

	public int getType()
	{
		return type;
	}

	public void setType( int type )
	{
		this.type = type;
	}

	public int getSupply()
	{
		return supply;
	}

	public void setSupply( int supply )
	{
		this.supply = supply;
	}
	
	public float getGroupprice()
	{
		return groupprice;
	}

	public void setGroupprice( float groupprice )
	{
		this.groupprice = groupprice;
	}

	/**
	 * Only the unit price, name, description and thumbnail appear; the id, the other prices, type
	 * and supply are left out of the text.
	 */
	@Override
	public String toString()
	{
		return "GoodsInfo [mSignalPrice=" + mSignalPrice + ", mGoodsName=" + mGoodsName + ", mGoodDesription=" + mGoodDesription
						+ ", mGoodsThumb=" + mGoodsThumb + "]";
	}

}
