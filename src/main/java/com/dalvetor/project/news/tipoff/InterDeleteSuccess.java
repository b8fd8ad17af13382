/*
 * Declares a callback interface with one avatar-image click method.
 */
package com.dalvetor.project.news.tipoff;

public interface InterDeleteSuccess {
    public void  onClickAvatarImage();
}
