/*
 * Adds preparation, completion and first-frame callbacks and a title to MediaView's visibility
 * methods.
 */
package com.dalvetor.project.widget.player;

public interface MediaInfoView extends MediaView {

  public void onPrepared();

  public void onComplete();

  public void setTitle(final String pTitle);
  public void onReceiveFirstFrame();
}
