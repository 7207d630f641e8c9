/*
 * Approximates a blur by shrinking the image by radius and scaling it back up with filtering, then
 * wraps the result as a drawable.
 */
package me.pelmevex.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public class BlurProcessor {

    public Drawable blur(Context context, Bitmap image, int radius, boolean recycle) {
        // radius must be at least 1 and no larger than either side. Zero divides by zero, and a
        // larger value gives a zero-sized bitmap.
        Bitmap small = Bitmap.createScaledBitmap(image, image.getWidth() / radius, image.getHeight() / radius, true);
        Bitmap blurred = Bitmap.createScaledBitmap(small, image.getWidth(), image.getHeight(), true);
        if (recycle) {
            image.recycle();
        }
        return new BitmapDrawable(context.getResources(), blurred);
    }
}
