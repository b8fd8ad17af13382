/*
 * Loading-state contract that adds a prompt with an action button and a mobile-network prompt.
 * ErrorTryAction lets the host retry and receives the error code behind the prompt.
 */
package com.dalvetor.project.widget.player;

import android.view.View;

public interface MediaLoadingView extends MediaStatusView {

  void showAction(String tip, String actionText, View.OnClickListener onClickListener);

  void showMobileNetworkHint(View.OnClickListener onClickListener);

  public interface ErrorTryAction {

    public void onClickTry(int error);
  }
}
