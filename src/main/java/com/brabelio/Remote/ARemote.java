/*
 * Keeps the pixel size of a remote's background image and maps a touch, given as fractions of that
 * image, to the first button whose rectangle contains it; subclasses supply the button list and
 * name.
 */
package com.brabelio.Remote;

import android.content.res.Resources;
import android.graphics.BitmapFactory;

import com.zalveVel.samsungUniversal.R;

/**
 * Base class for all remotes.
 */
public abstract class ARemote {

    private int mWidth;
    private int mHeight;

    public abstract IRButton[] getButtons();
    public abstract String getName();

    protected ARemote(Resources resources) {
        this(resources, R.drawable.img_remote);
    }

    protected ARemote(Resources resources, int resourceId) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the bounds are read into options, so no bitmap is allocated.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(resources, resourceId, options);
        mWidth = options.outWidth;
        mHeight = options.outHeight;
    }

    /**
     * x and y are fractions of the image: with width 300, x 0.5 becomes pixel 150. Buttons are
     * checked in array order and the first hit wins; returns null when none contains the point.
     */
    public IRButton GetButton(float x, float y) {

        int tx = (int)(getWidth()*x);
        int ty = (int)(getHeight()*y);
        for (IRButton b : getButtons()) {
            if (b.getLocation().contains(tx, ty)) {
                return b;
            }
        }
        return null;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }
}
