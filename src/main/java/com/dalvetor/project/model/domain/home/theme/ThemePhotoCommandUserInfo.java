/*
 * Adds to LikerInfo one getter that runs the inherited head image through
 * ImageUrlBuilder.getThumbUrlV6.
 */
package com.dalvetor.project.model.domain.home.theme;

import com.dalvetor.project.model.entity.LikerInfo;
import com.dalvetor.project.model.utils.ImageUrlBuilder;

/**
 * 给作品点赞的用户，显示在作品详情中
 */
public class ThemePhotoCommandUserInfo extends LikerInfo {

    public String getThumbialUrl() {
        return ImageUrlBuilder.getThumbUrlV6(getHeadImg());
    }
}
