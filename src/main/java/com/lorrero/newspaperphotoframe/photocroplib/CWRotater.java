/*
 * Rotates a bitmap clockwise by setting the inherited angle to 90 and then running the inherited
 * rotation.
 */
package com.lorrero.newspaperphotoframe.photocroplib;

import android.graphics.Bitmap;

/**
 * Utility class to rotate bitmap 90 degree clockwise
 *
 */

public class CWRotater extends BaseRotater {
    @Override
    void setmDegree() {
        mDegree = 90;
    }

    @Override
    public Bitmap rotate(Bitmap b2Rotate) {
        setmDegree();
        return super.rotate(b2Rotate);
    }
}
