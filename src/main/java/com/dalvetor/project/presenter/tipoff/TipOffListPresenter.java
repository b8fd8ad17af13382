/*
 * Contract for the public tip-off list: paging, voting for or against an entry, building share
 * data, and reporting an entry with text.
 */
package com.dalvetor.project.presenter.tipoff;

import com.dalvetor.project.model.domain.ShareInfo;
import com.dalvetor.project.model.entity.TipOffInfo;
import com.dalvetor.project.presenter.ListPresenter;

public interface TipOffListPresenter extends ListPresenter {
    void supportTipOff(TipOffInfo mInfo, boolean isSupport, int position);

    ShareInfo getShareInfo();

    void reportTipoff(TipOffInfo mInfo, String reportContent);
}
