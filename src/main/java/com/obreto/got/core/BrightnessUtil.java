/*
 * Reads the window's screenBrightness attribute directly. It writes the value by changing the
 * attributes object and handing it back to setAttributes, because a changed field takes effect
 * only once the window receives the attributes again.
 */
package com.obreto.got.core;

import android.app.Activity;
import android.view.WindowManager;

/**
 * Reads and sets the screen brightness of an activity's window (0..1, or -1 for the system's).
 */
public class BrightnessUtil {

    public static float getBrightness(Activity activity) {
        return activity.getWindow().getAttributes().screenBrightness;
    }

    public static void setBrightness(Activity activity, float brightness) {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.screenBrightness = brightness;
        activity.getWindow().setAttributes(params);
    }
}
