/*
 * Extends the playback-status contract with links to a media controller and a player view, plus
 * screen-mode updates.
 */
package com.dalvetor.project.widget.player;

public interface MediaConsoleView extends MediaStatusView{

  public void setMediaController(MediaController media);

  public void setPlayerView(PlayerView view);

  void updateScreenMode(int screenMode);


}
