/*
 * Callbacks telling a holder it has become active or inactive.
 */
package com.dalvetor.project.news.article.holder;

/**
 * 是否是激活状态
 */
public interface HolderActivated {

    void onActivate();

    void disActivate();
}
