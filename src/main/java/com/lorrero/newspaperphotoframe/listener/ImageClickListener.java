/*
 * Callback that receives a tapped image's position, used as a frame index.
 */
package com.lorrero.newspaperphotoframe.listener;

public interface ImageClickListener {
    void clickOnImage(int imgPos);
}
