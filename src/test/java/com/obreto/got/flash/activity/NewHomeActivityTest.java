/*
 * Robolectric tests of NewHomeActivity with the camera permission granted before each test. They
 * cover the launch state chosen from stored preferences, the main button toggling the torch with a
 * sound and log events, and SOS Morse blinking timed in real time. They also cover the warning,
 * white and red-blue overlays and how back closes them. ledOn reads the torch mode from the
 * FlashController singleton's camera, store writes flags through PreferenceStore, and logged
 * searches Robolectric's captured log under the "EventLogger" tag. The controller field holds the
 * latest activity so that a test can destroy it before starting another, and the After hook
 * releases the shared camera.
 */
package com.obreto.got.flash.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import com.alrilin.ghy.torch.flashlight.R;
import com.obreto.got.core.FlashController;
import com.obreto.got.core.PreferenceStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class NewHomeActivityTest {

    /**
     * Overwritten by each start call, so only the most recent activity can be destroyed through
     * it.
     */
    ActivityController<NewHomeActivity> controller;

    @Before
    public void grantCamera() {
        // Granted up front so that no permission request interrupts launch or the buttons.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CAMERA");
    }

    @After
    public void releaseCamera() {
        FlashController.getInstance().release();
    }

    NewHomeActivity start() {
        controller = Robolectric.buildActivity(NewHomeActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    static void store(String key, boolean value) {
        // Writes go to the application's store, so they outlive a destroyed activity and shape the
        // next launch within the same test.
        PreferenceStore.getInstance(RuntimeEnvironment.getApplication()).putBoolean(key, value);
    }

    static boolean ledOn() {
        Camera camera = FlashController.getInstance().camera;
        // The LED counts as on only when the singleton holds a camera whose flash mode is torch. A
        // released or never-opened camera reads as off.
        return camera != null && Camera.Parameters.FLASH_MODE_TORCH.equals(camera.getParameters().getFlashMode());
    }

    public static boolean logged(String message) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("EventLogger")) {
            // This is a substring match, so "open_flash_light" also finds
            // "Param_Light_Content:open_flash_light". Captured logs build up during a test, so
            // once a message has been logged, it keeps being found.
            if (item.msg.contains(message)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void startLightsTheLedOrTheWhiteScreenAsStored() {
        NewHomeActivity activity = start();
        // With default preferences, launch lights the LED and keeps the white view hidden.
        assertTrue(ledOn());
        assertTrue(activity.offButton.isSelected() && activity.lightImage.isSelected());
        assertEquals(View.GONE, activity.whiteView.getVisibility());
        // Destroyed before the next start so that two activities never hold the shared camera at
        // once.
        controller.destroy();

        // With this flag false, launch shows the white view at full window brightness instead of
        // lighting the LED.
        store("flag_led_or_screen", false);
        activity = start();
        assertFalse(ledOn());
        assertEquals(View.VISIBLE, activity.whiteView.getVisibility());
        assertEquals(1.0f, activity.getWindow().getAttributes().screenBrightness, 0f);
        controller.destroy();

        // Preferences build up, so both flags are now false and launch lights nothing at all.
        store("flag_launch_off", false);
        activity = start();
        assertFalse(ledOn());
        assertEquals(View.GONE, activity.whiteView.getVisibility());
        assertFalse(activity.offButton.isSelected());
    }

    @Test
    public void mainButtonTogglesTheLedWithItsSound() {
        NewHomeActivity activity = start();
        // Sounds played during launch are cleared so that only the click's sound is checked.
        shadowOf(activity.soundPool).clearPlayed();
        activity.offButton.performClick();
        assertFalse(ledOn());
        assertFalse(activity.offButton.isSelected() || activity.lightImage.isSelected());
        assertTrue(shadowOf(activity.soundPool).wasResourcePlayed(R.raw.switch_sound));
        // Neither the launch that lit the LED nor this switch-off has logged open_flash_light.
        assertFalse(logged("open_flash_light"));

        activity.offButton.performClick();
        assertTrue(ledOn());
        assertTrue(activity.offButton.isSelected() && activity.lightImage.isSelected());
        assertTrue(logged("Param_Light_Content:open_flash_light") && logged("Param_Light_Type_010"));

        // The sound flag takes effect on the running activity, without a restart.
        store("flag_sound_off", false);
        shadowOf(activity.soundPool).clearPlayed();
        activity.offButton.performClick();
        assertFalse(ledOn());
        assertFalse(shadowOf(activity.soundPool).wasResourcePlayed(R.raw.switch_sound));
    }

    @Test
    public void sosBlinksTheMorsePatternUntilStopped() throws InterruptedException {
        NewHomeActivity activity = start();
        activity.sosButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, FlashController.getInstance().mode);
        assertTrue(activity.sosButton.isSelected() && activity.offButton.isSelected()
                && activity.lightImage.isSelected());

        // Times the first nine flashes: S, O, S is three short, three long, three short.
        StringBuilder signals = new StringBuilder();
        // The blinking advances in real time while the main looper sits idle, so the loop polls
        // the LED every 5 ms and times each change with nanoTime.
        boolean lit = ledOn();
        long since = System.nanoTime();
        // The 3 s cap makes the test fail instead of hang if the LED stops changing.
        while (signals.length() < 9 && System.nanoTime() - since < 3_000_000_000L) {
            Thread.sleep(5);
            if (ledOn() != lit) {
                long millis = (System.nanoTime() - since) / 1_000_000;
                if (lit) {
                    // Only lit periods are classified. A flash shorter than two units becomes '.',
                    // so a one-unit flash gives '.' and a flash of two or more units gives '-'.
                    signals.append(millis < 2 * FlashController.UNIT_MILLIS ? '.' : '-');
                }
                lit = !lit;
                // The start time resets at every change, so each measurement covers exactly one
                // lit or dark period.
                since = System.nanoTime();
            }
        }
        assertEquals("...---...", signals.toString());

        // A second SOS press stops the blinking, turns the LED off and clears all three
        // selections.
        activity.sosButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, FlashController.getInstance().mode);
        assertFalse(ledOn());
        assertFalse(activity.sosButton.isSelected() || activity.offButton.isSelected()
                || activity.lightImage.isSelected());

        activity.sosButton.performClick();
        // Pressing the main button during SOS also stops everything rather than switching to a
        // steady light.
        activity.offButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, FlashController.getInstance().mode);
        assertFalse(ledOn());
        assertFalse(activity.sosButton.isSelected() || activity.offButton.isSelected());
    }

    static String flashing(NewHomeActivity activity) {
        // Returns "R", "B", "RB" or "" according to which strips are visible.
        return (activity.flashRedView.getVisibility() == View.VISIBLE ? "R" : "")
                + (activity.flashBlueView.getVisibility() == View.VISIBLE ? "B" : "");
    }

    @Test
    public void overlaysBlinkAndBackClosesOneAtATime() {
        NewHomeActivity activity = start();
        // Captured at launch so that the test can later check that closing an overlay restores it.
        float startBrightness = activity.originalBrightness;
        long start = SystemClock.uptimeMillis();
        activity.findViewById(R.id.warningBtn).performClick();
        activity.findViewById(R.id.whiteBtn).performClick();
        // Back later closes these one press at a time: warning first, then white, then red-blue.
        activity.findViewById(R.id.redBlueBtn).performClick();
        assertEquals(1.0f, activity.getWindow().getAttributes().screenBrightness, 0f);
        assertEquals(View.VISIBLE, activity.warningOne.getVisibility());
        assertEquals(View.INVISIBLE, activity.warningTwo.getVisibility());

        // Each step, 100 ms apart, red shows or hides, three times each, then blue does.
        StringBuilder flashes = new StringBuilder(flashing(activity));
        // The paused looper is advanced 10 ms at a time, and a step is recorded only when
        // flashCycle changes. The initial state plus 11 steps gives 12 entries.
        for (int steps = 1, cycle = activity.flashCycle; steps < 12; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (activity.flashCycle != cycle) {
                cycle = activity.flashCycle;
                flashes.append(',').append(flashing(activity));
                steps++;
            }
        }
        assertEquals("R,,R,,R,,B,,B,,B,", flashes.toString());
        // Eleven steps of 100 ms need at least 1100 ms of looper time.
        assertTrue(SystemClock.uptimeMillis() - start >= 1100);
        assertEquals(View.INVISIBLE, activity.warningOne.getVisibility());
        assertEquals(View.VISIBLE, activity.warningTwo.getVisibility());

        activity.onBackPressed();
        assertEquals(View.GONE, activity.warningLayout.getVisibility());
        assertEquals(View.VISIBLE, activity.whiteView.getVisibility());
        // Closing the warning restores the launch brightness even though the white view is still
        // open.
        assertEquals(startBrightness, activity.getWindow().getAttributes().screenBrightness, 0f);
        activity.onBackPressed();
        assertEquals(View.GONE, activity.whiteView.getVisibility());
        assertEquals(View.VISIBLE, activity.redBlueLayout.getVisibility());
        activity.onBackPressed();
        assertEquals(View.GONE, activity.redBlueLayout.getVisibility());
        // With all three overlays closed, only the fourth press finishes the activity.
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());

        controller.destroy();
        // Destroying the activity releases the singleton's camera and logs the exit event.
        assertTrue(FlashController.getInstance().camera == null);
        assertTrue(logged("Param_Light_Content:exit"));
    }
}
