/*
 * Base visibility contract that the player overlay interfaces extend: a query, a plain show, a
 * show that takes an int, and hide through hint.
 */
package com.dalvetor.project.widget.player;

public interface MediaView {
  

  public boolean isShowing();
  
  public void show();

  public void show(int msec);

  public void hint();
  
}
