/*
 * Declares sharing support: a share configuration looked up by an int type, a poster for a share
 * type and target id, submitting a share record, and loadConfig. Both getters return their values
 * directly, without a callback.
 */
package com.dalvetor.project.model.interactors;

import com.dalvetor.project.model.domain.ShareInfo;
import com.dalvetor.project.model.entity.ShareConfigBean;
import com.dalvetor.project.model.entity.SharePosterBean;

public interface ShareInteractor extends BaseModel {
    ShareConfigBean getShareConfig(int type);
    void submitShareLog(ShareInfo shareInfo);
    SharePosterBean getSharePoster(int shareType, String targetId);
    void loadConfig();
}
