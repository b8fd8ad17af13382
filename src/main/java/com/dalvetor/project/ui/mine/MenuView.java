/*
 * Chainable contract for a menu row: each setter returns the MenuView itself, and a click is
 * reported by passing the row to OnMenuItemClickListener.
 */
package com.dalvetor.project.ui.mine;

import android.graphics.drawable.Drawable;

public interface MenuView {
    MenuView setIcon(Drawable icon);

    MenuView setIcon(int iconResId);

    MenuView setTitle(CharSequence title);

    MenuView setTitle(int titleRes);

    CharSequence getTitle();

    MenuView setDescription(CharSequence title);

    MenuView setDescription(int titleRes);

    CharSequence getDescription();

    boolean isChecked();

    MenuView setVisible(boolean visible);

    boolean isVisible();

    MenuView setOnMenuItemClickListener(
            final MenuView.OnMenuItemClickListener itemClickListener);

    int getId();

    interface OnMenuItemClickListener {
        /**
         * TaskItemView calls this on a row click and ignores the returned boolean.
         */
        boolean onMenuItemClick(MenuView item);
    }
}
