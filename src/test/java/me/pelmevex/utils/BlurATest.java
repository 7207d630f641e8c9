/*
 * A Robolectric test of the whole flow. It starts the accessibility service so the window manager
 * exists, creates BlurA, and answers its capture request with an OK result. It then waits for an
 * overlay window, taps it, and expects the window to be gone and the activity to be finishing.
 */
package me.pelmevex.utils;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.projection.MediaProjectionManager;
import android.os.Binder;

import me.pelmevex.mygesture.MAS;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
public class BlurATest {

    @Test
    public void tapClosesOverlayOfAllowedCapture() throws Exception {
        Robolectric.setupService(MAS.class);
        // The shadow records the views added to the service's window manager.
        ShadowWindowManagerImpl windows = Shadow.extract(MAS.getWindowManager());
        BlurA blurA = Robolectric.buildActivity(BlurA.class).create().get();
        Intent grant = new Intent().putExtra(MediaProjectionManager.EXTRA_MEDIA_PROJECTION, new Binder());
        shadowOf(blurA).receiveResult(shadowOf(blurA).getNextStartedActivityForResult().intent, Activity.RESULT_OK, grant);
        // The capture finishes asynchronously, so the main looper is idled for up to about five
        // seconds (500 × 10 ms) until a view appears.
        for (int i = 0; i < 500 && windows.getViews().isEmpty(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        windows.getViews().get(0).performClick();
        assertTrue(windows.getViews().isEmpty() && blurA.isFinishing());
    }
}
