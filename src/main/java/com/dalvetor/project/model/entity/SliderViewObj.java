package com.dalvetor.project.model.entity;

/**
 * 轮播图的一项
 */
public class SliderViewObj extends PromoItem {
}
