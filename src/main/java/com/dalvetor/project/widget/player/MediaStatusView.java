/*
 * Playback-state callbacks for a player overlay: lifecycle events, play and load progress, and
 * errors that carry a code and a message, on top of MediaView's visibility methods.
 */
package com.dalvetor.project.widget.player;

/**
 * 视频播放View控制类
 * 
 */
public interface MediaStatusView extends MediaView {

  public void onBegin();
  
  public void onPause();

  public void onComplete();

  public void onPrepared();

  public void release();
  
  public void showPlayProgress(int palyedMs, int totalMs);

  public void showLoadProgress(int progress);
  
  public void showError(int error,String msg);
}
