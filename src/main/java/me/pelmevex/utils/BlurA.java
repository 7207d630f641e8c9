/*
 * Asks for screen-capture consent as soon as the activity is created and, once the user approves,
 * shows a blurred copy of the screen behind a floating panel. On approval a background thread
 * builds the panel, adds it through MAS's window manager on the UI thread, and starts a capture.
 * The capture's callback blurs the image and posts it into the panel's blur_back image view.
 * Closing the panel removes it and finishes the activity, and a denied request finishes it at
 * once.
 */
package me.pelmevex.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.projection.MediaProjectionManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import me.pelmevex.mygesture.MAS;
import me.pelmevex.mygesture.R;
import me.pelmevex.mypanel.BlurCallback;

public class BlurA extends Activity {

    /**
     * Gets the projection service from the application context and launches the system consent
     * screen; when no manager is returned nothing is launched, so no result arrives and the
     * activity stays open.
     */
    private void requestScreenCapture() {
        MediaProjectionManager projectionManager = (MediaProjectionManager) getApplicationContext().getSystemService(MEDIA_PROJECTION_SERVICE);
        if (projectionManager != null) {
            Intent captureIntent = projectionManager.createScreenCaptureIntent();
            startActivityForResult(captureIntent, 80);
        }
    }
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Only results tagged with the request code 80 used in requestScreenCapture are handled;
        // any other result is ignored.
        if (requestCode == 80) {
            if (resultCode == RESULT_OK) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        final View overlay = new OverlayFactory() {
                            @Override
                            public void onClose(final View panel) {
                                if (MAS.getWindowManager() != null) {
                                    try {
                                        MAS.getWindowManager().removeView(panel);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                BlurA.this.finish();
                            }
                        }.create(getApplicationContext(), getIntent().getIntExtra("80", 0));
                        // Window changes are made on the UI thread; if there is no window manager
                        // or adding the panel throws, the activity finishes, yet the capture below
                        // is still started.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (MAS.getWindowManager() != null) {
                                    try {
                                        MAS.getWindowManager().addView(overlay, overlay.getLayoutParams());
                                        return;
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                finish();
                            }
                        });
                        final ImageView blurView = overlay.findViewById(R.id.blur_back);
                        BlurCallback bc = new BlurCallback() {
                            @Override
                            public void onBlurred(Bitmap backImage) {
                                // The blurred drawable is built inside the callback, and only the
                                // call to setImageDrawable is posted to blurView so the view is
                                // changed on its UI thread.
                                final Drawable drawable = new BlurProcessor().blur(BlurA.this.getApplicationContext(), backImage, 10, true);
                                blurView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        blurView.setImageDrawable(drawable);
                                    }
                                });
                            }
                        };
                        // Hands the consent Intent from the system to the capture, whose image
                        // comes back through onBlurred.
                        bc.capture(getApplicationContext(), data);
                    }
                }).start();
            } else {
                finish();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Passing 0 for both animations suppresses the enter transition, and the consent request
        // is started before super.onCreate runs.
        overridePendingTransition(0, 0);
        requestScreenCapture();
        super.onCreate(savedInstanceState);
    }
}
