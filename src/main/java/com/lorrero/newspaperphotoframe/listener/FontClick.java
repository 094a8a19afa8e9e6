/*
 * Callback that receives the position of a chosen font.
 */
package com.lorrero.newspaperphotoframe.listener;

public interface FontClick {
    void clickFont(int fontPos);
}
