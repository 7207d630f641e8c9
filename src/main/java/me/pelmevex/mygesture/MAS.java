/*
 * An accessibility service that ignores its events. Its only job is to keep the window manager it
 * gets on creation and expose it to other code through a static getter.
 */
package me.pelmevex.mygesture;

import android.accessibilityservice.AccessibilityService;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;

public class MAS extends AccessibilityService {

    /**
     * Null until onCreate has run, and shared by every instance.
     */
    private static WindowManager windowManager;

    public static WindowManager getWindowManager() {
        return windowManager;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
    }

    @Override
    public void onInterrupt() {
    }
}
