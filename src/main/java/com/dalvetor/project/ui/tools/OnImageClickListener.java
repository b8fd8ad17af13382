/*
 * Callback for a tap on an image or attachment, giving the whole list, the tapped index and an
 * extra data object.
 */
package com.dalvetor.project.ui.tools;

import com.dalvetor.project.model.entity.Attache;

import java.util.List;

public interface OnImageClickListener {

    void onImageClick(List<String> images, int position, Object data);

    void onAttacheClick(List<Attache> attaches, int position, Object data);
}
