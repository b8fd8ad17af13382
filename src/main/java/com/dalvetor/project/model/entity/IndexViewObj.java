package com.dalvetor.project.model.entity;

/**
 * 首页推广内容类
 **/
public class IndexViewObj {

	/** 标题 **/
	String title;

	/** 地址跳转 **/
	String appLink;

	/** 图片 **/
	String imageUrl;

}
