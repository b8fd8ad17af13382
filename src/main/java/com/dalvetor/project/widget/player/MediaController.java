package com.dalvetor.project.widget.player;

/**
 * The player as a control console sees it, handed to the console through
 * MediaConsoleView.setMediaController. The consoles drive the player through PlayerView
 * (setPlayerView); this type only marks what they are given here.
 */
public interface MediaController {
}
