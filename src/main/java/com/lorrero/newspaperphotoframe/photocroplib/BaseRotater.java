/*
 * Rotation base: rotate builds a Matrix turning by mDegree and draws the whole input bitmap
 * through it with filtering. mDegree is 0 until setmDegree fills it, and a subclass decides the
 * angle.
 */
package com.lorrero.newspaperphotoframe.photocroplib;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * Base class of the rotaters: a subclass sets mDegree, and rotate returns a new bitmap turned by
 * that many degrees.
 */
public abstract class BaseRotater {
    int mDegree;

    abstract void setmDegree();

    public Bitmap rotate(Bitmap b2Rotate) {
        Matrix matrix = new Matrix();
        matrix.postRotate(mDegree);
        return Bitmap.createBitmap(b2Rotate, 0, 0, b2Rotate.getWidth(), b2Rotate.getHeight(), matrix, true);
    }
}
