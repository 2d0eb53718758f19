/*
 * Robolectric tests for the settings, launch settings and about screens, and for how the main
 * screen follows what they store. A click only records the next intent, so each screen is built
 * directly with buildActivity. Checks cover the intent's class, the flags read back through
 * PreferenceStore and the events asserted with logged. Preferences persist between screens inside
 * a test, which is how a later NewHomeActivity sees choices made earlier.
 */
package com.obreto.got.app.activity;

import static com.obreto.got.flash.activity.NewHomeActivityTest.logged;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.os.Build;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrilin.ghy.torch.flashlight.R;
import com.obreto.got.core.FlashController;
import com.obreto.got.core.PreferenceStore;
import com.obreto.got.flash.activity.LaunchSettingActivity;
import com.obreto.got.flash.activity.NewHomeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    /**
     * FlashController is a static singleton; without this release, a camera or SOS thread left by
     * one test would still be held in the next.
     */
    @After
    public void releaseCamera() {
        FlashController.getInstance().release();
    }

    /**
     * The default is true, so false comes back only after a screen has explicitly stored false.
     */
    static boolean stored(String key) {
        return PreferenceStore.getInstance(RuntimeEnvironment.getApplication()).getBoolean(key, true);
    }

    /**
     * The id of the resource the image view's drawable was created from, so tests can compare
     * drawables by resource.
     */
    static int drawableOf(View view) {
        return shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
    }

    /**
     * Taps the view of the id and returns the class of the screen that this opened.
     */
    static String open(android.app.Activity activity, int id) {
        // Robolectric does not start the target, so the intent is read from the shadow's record of
        // started activities.
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void settingButtonOpensSettingsAndBackClosesThem() {
        NewHomeActivity home = Robolectric.buildActivity(NewHomeActivity.class).setup().get();
        assertEquals(SettingActivity.class.getName(), open(home, R.id.settingBtn));
        assertTrue(logged("Param_Light_Content:click_setting_button") && logged("Param_Light_Type_001"));

        // Built separately, because the click above only recorded the intent.
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals("Settings", ((TextView) settings.findViewById(R.id.title)).getText().toString());
        assertEquals(LaunchSettingActivity.class.getName(), open(settings, R.id.rl_select_mode));
        assertTrue(logged("Param_Light_Type_003"));
        assertEquals(AboutActivity.class.getName(), open(settings, R.id.fl_about));
        settings.findViewById(R.id.iconBack).performClick();
        assertTrue(settings.isFinishing());
    }

    @Test
    public void createShortcutPinsOneOrBroadcastsBelowOreo() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // At the test's default SDK the click pins through ShortcutManager; exactly one shortcut
        // is expected, keyed by the package name.
        settings.findViewById(R.id.tv_create_shortcut).performClick();
        List<ShortcutInfo> pinned = settings.getSystemService(ShortcutManager.class).getPinnedShortcuts();
        assertEquals(1, pinned.size());
        assertEquals(settings.getPackageName(), pinned.get(0).getId());
        assertEquals("Flashlight", pinned.get(0).getShortLabel().toString());
        assertEquals(NewHomeActivity.class.getName(), pinned.get(0).getIntent().getComponent().getClassName());
        assertTrue(logged("Param_Light_Content:click_create_shortcut") && logged("Param_Light_Type_002"));
        // Idling runs the main-looper work that follows the pin, after which the latest toast
        // reads Shortcut added.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Shortcut added", ShadowToast.getTextOfLatestToast());
        // Clears earlier broadcasts, so the sends from the branch below start at index 0.
        shadowOf(RuntimeEnvironment.getApplication()).clearBroadcastIntents();

        // N_MR1 is API 25, below Oreo, so the click takes the broadcast path. finally restores the
        // SDK even if the click throws, so later tests see the default.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.N_MR1);
        try {
            settings.findViewById(R.id.tv_create_shortcut).performClick();
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.VANILLA_ICE_CREAM);
        }
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // The uninstall broadcast is expected first; the install broadcast second carries the
        // target intent and the label.
        assertEquals("com.android.launcher.action.UNINSTALL_SHORTCUT", sent.get(0).getAction());
        assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", sent.get(1).getAction());
        Intent target = sent.get(1).getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        assertEquals(NewHomeActivity.class.getName(), target.getComponent().getClassName());
        assertEquals("Flashlight", sent.get(1).getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
    }

    @Test
    public void soundRowStoresTheSwitchSoundAndLogsOnlyTheUsersTurnOn() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // The sound icon starts selected with nothing stored, and building the screen logs nothing
        // about sound.
        assertTrue(settings.soundIcon.isSelected());
        assertFalse(logged("open_sound"));
        settings.findViewById(R.id.fl_sound).performClick();
        assertFalse(settings.soundIcon.isSelected());
        // A tap stores false and deselects the icon. With false stored, tapping the main screen's
        // off button plays no switch sound.
        assertFalse(stored("flag_sound_off"));

        NewHomeActivity home = Robolectric.buildActivity(NewHomeActivity.class).setup().get();
        home.offButton.performClick();
        assertFalse(shadowOf(home.soundPool).wasResourcePlayed(R.raw.switch_sound));

        // A fresh settings screen reads the stored false back into the icon, and only the tap that
        // stores true logs open_sound with type 008.
        settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertFalse(settings.soundIcon.isSelected());
        settings.findViewById(R.id.fl_sound).performClick();
        assertTrue(stored("flag_sound_off"));
        assertTrue(logged("Param_Light_Content:open_sound") && logged("Param_Light_Type_008"));
    }

    @Test
    public void launchSettingsStoreWhatTheNextStartDoes() {
        LaunchSettingActivity launch = Robolectric.buildActivity(LaunchSettingActivity.class).setup().get();
        // With nothing stored, the LED switch starts on the eomca drawable.
        assertEquals(R.drawable.eomca, drawableOf(launch.ledSwitch));
        // Storing false for flag_launch_off disables both choice rows and their labels, and moves
        // both switches to other drawables.
        launch.findViewById(R.id.fl_launch).performClick();
        assertFalse(stored("flag_launch_off"));
        assertFalse(launch.ledLayout.isEnabled() || launch.screenLayout.isEnabled()
                || launch.ledLabel.isEnabled() || launch.screenLabel.isEnabled());
        assertEquals(R.drawable.miuncu_31, drawableOf(launch.ledSwitch));
        assertEquals(R.drawable.utbcc_invr, drawableOf(launch.screenSwitch));

        // The second tap stores true and enables the rows again, so the LED or screen choice can
        // be made.
        launch.findViewById(R.id.fl_launch).performClick();
        assertTrue(stored("flag_launch_off"));
        assertTrue(launch.ledLayout.isEnabled() && launch.screenLabel.isEnabled());
        // Choosing the screen stores false for flag_led_or_screen and moves eomca to the screen
        // switch. Choosing the LED stores true and moves it back; each choice logs its own type.
        launch.screenLayout.performClick();
        assertFalse(stored("flag_led_or_screen"));
        assertEquals(R.drawable.utbcc_invr, drawableOf(launch.ledSwitch));
        assertEquals(R.drawable.eomca, drawableOf(launch.screenSwitch));
        assertTrue(logged("Param_Light_Type_007"));
        launch.ledLayout.performClick();
        assertTrue(stored("flag_led_or_screen"));
        assertEquals(R.drawable.eomca, drawableOf(launch.ledSwitch));
        assertTrue(logged("Param_Light_Type_006"));

        // The back light switch starts selected; only the tap that stores true again logs type
        // 004, not the one that stores false.
        assertTrue(launch.backLightSwitch.isSelected());
        launch.findViewById(R.id.fl_bg_light).performClick();
        assertFalse(stored("flag_back_light_off"));
        assertFalse(logged("Param_Light_Type_004"));
        launch.findViewById(R.id.fl_bg_light).performClick();
        assertTrue(stored("flag_back_light_off"));
        assertTrue(logged("Param_Light_Type_004"));

        // With the screen chosen and the camera granted, a new main screen shows the white view
        // and leaves the light shown as off.
        launch.screenLayout.performClick();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CAMERA");
        NewHomeActivity home = Robolectric.buildActivity(NewHomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, home.whiteView.getVisibility());
        assertFalse(home.offButton.isSelected());
    }

    @Test
    public void aboutShowsTheNameAndVersion() {
        // The name view gets the app_name string, and the version view the package's versionName.
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("Flashlight", ((TextView) about.findViewById(R.id.about_name)).getText().toString());
        assertEquals("1.0", ((TextView) about.findViewById(R.id.about_version)).getText().toString());
    }
}
