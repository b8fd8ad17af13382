/*
 * Callbacks the presenter uses: redraw for new info, report a successful vote, and open login.
 */
package com.dalvetor.project.ui.live;

import com.dalvetor.project.model.entity.InteractionInfo;
import com.dalvetor.project.model.entity.InteractionOptionInfo;

public interface InteractionDetailView {
    void updateInfoUI(InteractionInfo info);
    void showVoteSuccess(InteractionInfo info, InteractionOptionInfo option);

    void goLogin();
}
