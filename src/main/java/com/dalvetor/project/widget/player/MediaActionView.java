/*
 * Adds a title setter to MediaView's show, hide and visibility-query contract.
 */
package com.dalvetor.project.widget.player;

public interface MediaActionView extends MediaView {

  public void setTitle(final String pTitle);
}
