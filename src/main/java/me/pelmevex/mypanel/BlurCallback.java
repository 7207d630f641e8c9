/*
 * Takes one screenshot through a media projection and passes it to the subclass's onBlurred. The
 * caller passes the result Intent of a granted capture request. capture mirrors the display at
 * screen size into a reader that holds one image. The first frame that arrives is copied into a
 * bitmap, and then the reader and the projection are shut down.
 */
package me.pelmevex.mypanel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.hardware.display.DisplayManager;
import android.media.Image;
import android.media.ImageReader;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Handler;
import android.util.DisplayMetrics;

public abstract class BlurCallback {

    public abstract void onBlurred(Bitmap backImage);

    public void capture(Context context, Intent data) {
        MediaProjectionManager manager = (MediaProjectionManager) context.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        final MediaProjection projection = manager.getMediaProjection(Activity.RESULT_OK, data);
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        final int width = metrics.widthPixels;
        final int height = metrics.heightPixels;
        Handler handler = new Handler(context.getMainLooper());
        final ImageReader reader = ImageReader.newInstance(width, height, PixelFormat.RGBA_8888, 1);
        reader.setOnImageAvailableListener(new ImageReader.OnImageAvailableListener() {
            @Override
            public void onImageAvailable(ImageReader r) {
                Image image = r.acquireLatestImage();
                Image.Plane plane = image.getPlanes()[0];
                // Rows can carry padding, so the bitmap is rowStride/pixelStride pixels wide to
                // match the buffer layout. For example, a row stride of 4352 with a pixel stride
                // of 4 gives 1088 columns for a 1080-wide screen.
                Bitmap bitmap = Bitmap.createBitmap(plane.getRowStride() / plane.getPixelStride(), height, Bitmap.Config.ARGB_8888);
                bitmap.copyPixelsFromBuffer(plane.getBuffer());
                image.close();
                // Closing the reader and stopping the projection here makes the capture one-shot,
                // so no later frames reach onBlurred.
                reader.close();
                projection.stop();
                // Cropping to width×height drops the padding columns.
                onBlurred(Bitmap.createBitmap(bitmap, 0, 0, width, height));
            }
        }, handler);
        // Newer Android releases reject createVirtualDisplay unless a callback is registered
        // first.
        projection.registerCallback(new MediaProjection.Callback() {
        }, handler);
        projection.createVirtualDisplay("blur", width, height, metrics.densityDpi,
                DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, reader.getSurface(), null, null);
    }
}
