/*
 * Marker view contract for the photo detail screen, with no methods beyond BaseView.
 */
package com.dalvetor.project.ui;

import com.dalvetor.project.view.BaseView;

public interface ShowPhotoDetailView extends BaseView {
}
