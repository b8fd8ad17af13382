/*
 * Lets list items report vote taps, article-detail requests and messages to their host.
 * LiveTopicFragment turns the first vote overload into a popup or a direct vote, ignores the
 * second, and shows messages as toasts.
 */
package com.dalvetor.project.ui.live;

import android.widget.FrameLayout;

import com.dalvetor.project.model.entity.InteractionInfo;
import com.dalvetor.project.model.entity.InteractionOptionInfo;

public interface LiveVoteCallBack {
    /**
     * 点击投票按钮可以投票
     */
    void callBack(int type, FrameLayout frameLayout, InteractionInfo interactionInfo, InteractionOptionInfo interactionOptionInfo, boolean isSingle, String articleId);

    void callBack(int type, FrameLayout frameLayout,
                  InteractionOptionInfo interactionOptionInfo, boolean isSingle, String articleId);

    void callLookDetail(String id, boolean voted);

    void callMessage(String message);

}
