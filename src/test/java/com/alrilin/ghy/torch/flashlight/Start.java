/*
 * Resolves the launcher activity from the package manager's launch intent and drives it through
 * create, start and resume with setup(). It then runs pending main-looper work before walking the
 * view tree.
 */
package com.alrilin.ghy.torch.flashlight;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as its host would under Robolectric, and prints what the first screen shows. It
 * is not named like a test, so the test command leaves it out: `mvn -q test -Dtest=Start`.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The user allows the camera when the permission prompt asks.
        shadowOf(app).grantPermissions("android.permission.CAMERA");
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> type = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, launch).setup().get();
        // Idling runs the tasks the screen posted during start-up, so the printed selected states
        // are the settled ones.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println(type.getName());
        print(activity.findViewById(android.R.id.content));
    }

    /**
     * Prints depth-first, one line per visible view with an id: its resource entry name, then
     * selected or not selected. A hidden view's whole subtree is skipped, and the content frame
     * itself is not printed.
     */
    static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view.getId() != View.NO_ID && view.getId() != android.R.id.content) {
            System.out.println("  " + view.getResources().getResourceEntryName(view.getId())
                    + (view.isSelected() ? " selected" : " not selected"));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
