/*
 * Holds an order's number, status, creation time and goods as a Serializable record, with no
 * accessors for its fields.
 */
package com.dalvetor.project.domain.cart;

import java.io.Serializable;

public class OrderInfo implements Serializable
{
	private static final long serialVersionUID = 1627029217054542910L;
	private String mOrderNo;
	private int mOrderStatus;
	private long mOrderCreateTime;
	private GoodsInfo mGoodsInfo;
}
