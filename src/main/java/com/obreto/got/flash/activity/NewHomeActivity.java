/*
 * Drives the main light screen: it runs the camera flash and SOS through the FlashController
 * singleton, plus three full-brightness screen modes (warning, white, red-blue) whose blinking
 * runs as postDelayed loops. On API 23 and above, each flash or SOS action first checks the camera
 * permission. If the permission is missing, the action requests it with a code, and
 * onRequestPermissionsResult or onActivityResult later uses that code to resume it. Views must be
 * bound before onInitData, which may switch a light on at start according to the launch
 * preferences. Opening a mode logs an event and may show an ad, and back press closes one mode at
 * a time and restores the saved brightness.
 */
package com.obreto.got.flash.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.support.v7.widget.AppCompatImageButton;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obreto.got.app.activity.SettingActivity;
import com.obreto.got.core.AdHandle;
import com.obreto.got.core.AdLoadListener;
import com.obreto.got.core.AdManager;
import com.obreto.got.core.BaseActivity;
import com.obreto.got.core.BrightnessUtil;
import com.obreto.got.core.EventLogger;
import com.obreto.got.core.FlashController;
import com.obreto.got.core.FlashStateListener;
import com.obreto.got.core.PermissionChecker;
import com.obreto.got.core.PermissionDialog;
import com.obreto.got.core.PermissionResultCallback;
import com.obreto.got.core.PermissionUtil;
import com.obreto.got.core.PreferenceStore;
import com.obreto.got.core.QuickSorter;
import com.obreto.got.core.RedBlueFlashTask;
import com.obreto.got.core.ScreenUpdateTask;
import com.obreto.got.core.UiUpdateTask;
import com.obreto.got.core.WarningBlinkTask;
import com.alrilin.ghy.torch.flashlight.R;

import java.util.HashMap;
import java.util.Map;

public class NewHomeActivity extends BaseActivity implements View.OnClickListener {

    public ImageButton offButton;
    public AppCompatImageButton sosButton;
    public ImageView lightImage;
    public View warningOne;
    public View warningTwo;
    public View flashRedView;
    public View flashBlueView;
    public View whiteView;
    public FrameLayout redBlueLayout;
    public LinearLayout warningLayout;
    public AdHandle adHandle;

    /**
     * These codes tag a permission request with the action to resume: 100 is the start-up flash,
     * 200 a flash-button tap and 300 SOS.
     */
    public final int requestCodeLight = 100;
    public final int requestCodeFlash = 200;
    public final int requestCodeSos = 300;
    public String[] cameraPermissions = new String[]{Manifest.permission.CAMERA};

    /**
     * Cleared after the first denial, so the permission dialog can appear only from the second
     * denial on.
     */
    public boolean firstPermissionAsk = true;
    /**
     * Shared by applyFlashState and startWhite: the first turn-on after creation, whether
     * automatic or tapped, consumes this flag and skips the event and the ad.
     */
    public boolean firstLaunch = true;
    public SoundPool soundPool;
    /**
     * Odd values show warningOne and even values show warningTwo; back press resets it to 1.
     */
    public int warningToggle = 1;
    /**
     * Counts 1 to 6 within one colour of the red-blue cycle and is reset to 1 on back press.
     */
    public int flashCycle = 1;
    /**
     * The blink loops post these same steps, so back press can remove the one still pending.
     */
    public WarningBlinkTask warningTask = new WarningBlinkTask(this);
    public RedBlueFlashTask redBlueTask = new RedBlueFlashTask(this);
    public boolean redTurn = true;
    /**
     * Read in onInitData, before any mode raises brightness to 1.0, so back press can put it back.
     */
    public float originalBrightness;

    public FlashController.StateListener flashListener = new FlashStateListener(this);

    public int adChance = 30;

    // Accessors used by the helper tasks and listeners
    public static AppCompatImageButton getSosButton(NewHomeActivity activity) {
        return activity.sosButton;
    }

    public static ImageButton getOffButton(NewHomeActivity activity) {
        return activity.offButton;
    }

    public static ImageView getLightImage(NewHomeActivity activity) {
        return activity.lightImage;
    }

    /**
     * Forwards to runWarningBlinkStep; one call is one blink step, which schedules the next
     * itself.
     */
    public static void stepWarningBlink(NewHomeActivity activity) {
        activity.runWarningBlinkStep();
    }

    public static void stepRedBlueFlash(NewHomeActivity activity) {
        activity.runRedBlueFlashStep();
    }

    public static void postFlashIconUpdate(NewHomeActivity activity, boolean on) {
        activity.updateFlashIcons(on);
    }

    public static void postSosIconUpdate(NewHomeActivity activity, boolean on) {
        activity.updateSosIcons(on);
    }

    @Override
    public void onInitData() {
        super.onInitData();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // API 23 and above use SoundPool.Builder with up to 10 streams, while older versions
            // use the legacy constructor with 4 music streams.
            soundPool = new SoundPool.Builder().setMaxStreams(10).build();
        } else {
            soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 100);
        }
        soundPool.load(this, R.raw.switch_sound, 1);
        originalBrightness = BrightnessUtil.getBrightness(this);
        boolean ledOrScreen = PreferenceStore.getInstance(this).getBoolean("flag_led_or_screen", true);

        // Both keys default to true, so with nothing stored the flash turns on at start; a false
        // "flag_led_or_screen" opens the white screen instead.
        if (PreferenceStore.getInstance(this).getBoolean("flag_launch_off", true)) {
            if (ledOrScreen) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // Without the permission, the request carries requestCodeLight, and
                    // onRequestPermissionsResult calls turnOnFlash once it is granted.
                    if (hasCameraPermission()) {
                        turnOnFlash();
                    } else {
                        requestCameraPermission(requestCodeLight);
                    }
                } else {
                    // Below API 23 the camera permission is granted at install, so no runtime
                    // check is made.
                    turnOnFlash();
                }
            } else {
                startWhite();
            }
        }
    }

    @Override
    public void bindClickListeners() {
        super.bindClickListeners();
        offButton.setOnClickListener(this);
        findViewById(R.id.settingBtn).setOnClickListener(this);
        findViewById(R.id.sosBtn).setOnClickListener(this);
        findViewById(R.id.warningBtn).setOnClickListener(this);
        findViewById(R.id.whiteBtn).setOnClickListener(this);
        findViewById(R.id.redBlueBtn).setOnClickListener(this);
        // Registers this activity's listener on the shared controller, which onDestroy releases.
        FlashController.getInstance().setListener(flashListener);
    }

    @Override
    public void bindViews() {
        super.bindViews();
        offButton = findViewById(R.id.offBtn);
        sosButton = findViewById(R.id.sosBtn);
        lightImage = findViewById(R.id.lightImage);
        warningOne = findViewById(R.id.warning1);
        warningTwo = findViewById(R.id.warning2);
        flashRedView = findViewById(R.id.flashRed);
        flashBlueView = findViewById(R.id.flashBlue);
        whiteView = findViewById(R.id.whiteView);
        redBlueLayout = findViewById(R.id.redBlueLayout);
        warningLayout = findViewById(R.id.warningLayout);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.settingBtn:
                startActivity(new Intent(this, SettingActivity.class));
                reportEvent("click_setting_button", "001");
                break;
            case R.id.offBtn:
                // The button's selected state is the current on/off state, so a tap asks for the
                // opposite.
                setFlashOn(!offButton.isSelected());
                break;
            case R.id.sosBtn:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (hasCameraPermission()) {
                        toggleSos();
                    } else {
                        requestCameraPermission(requestCodeSos);
                    }
                } else {
                    toggleSos();
                }
                break;
            case R.id.warningBtn:
                startWarning();
                break;
            case R.id.whiteBtn:
                startWhite();
                break;
            case R.id.redBlueBtn:
                startRedBlue();
                break;
            default:
                // Ids without a case run runQuickSortDemo, which sorts the data_quick_sort array
                // resource.
                runQuickSortDemo();
                break;
        }
    }

    /**
     * Decorative algorithm — trigger quick sort demo
     */
    public final void runQuickSortDemo() {
        int[] data = getResources().getIntArray(R.array.data_quick_sort);
        QuickSorter.sort(data);
    }

    // ==================== SOS ====================

    public final void toggleSos() {
        playSound();
        // The SOS state is read from sosButton's selected flag, so the setSelected calls below are
        // what record the new state.
        boolean isSos = isSosOn();
        if (!isSos) {
            FlashController.getInstance().startSos();
            reportEvent("open_sos", "009");
            if (shouldShowAd()) {
                showAd();
            }
        } else {
            FlashController.getInstance().turnOff();
        }
        offButton.setSelected(!isSos);
        updateSosIcons(!isSos);
        lightImage.setSelected(!isSos);
        sosButton.setSelected(!isSos);
    }

    // ==================== Flash ====================

    public final void turnOnFlash() {
        setFlashOn(true);
    }

    public final void setFlashOn(boolean turnOn) {
        if (turnOn) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (hasCameraPermission()) {
                    applyFlashState(true);
                } else {
                    // Turning on without the permission only requests it, and the icons and
                    // controller stay untouched until the result arrives.
                    requestCameraPermission(requestCodeFlash);
                }
            } else {
                applyFlashState(true);
            }
        } else {
            applyFlashState(false);
        }
    }

    public final void applyFlashState(boolean on) {
        offButton.setSelected(on);
        lightImage.setSelected(on);
        playSound();

        // When the controller's mode equals 1, the light is turned off and the SOS icons cleared
        // whatever on is, and the method returns with offButton and lightImage as set above.
        if (FlashController.getInstance().mode == 1) {
            FlashController.getInstance().turnOff();
            updateSosIcons(false);
            return;
        }

        if (on) {
            FlashController.getInstance().turnOn();
            // The first turn-on after creation only clears firstLaunch, while later turn-ons log
            // "open_flash_light" and may show an ad.
            if (firstLaunch) {
                firstLaunch = false;
            } else {
                reportEvent("open_flash_light", "010");
                if (shouldShowAd()) {
                    showAd();
                }
            }
        } else {
            FlashController.getInstance().turnOff();
            updateSosIcons(false);
        }

        offButton.setSelected(on);
    }

    // ==================== Warning ====================

    public final void startWarning() {
        BrightnessUtil.setBrightness(this, 1.0f);
        // The layout must be visible before the first step, because runWarningBlinkStep returns at
        // once when it is GONE.
        warningLayout.setVisibility(View.VISIBLE);
        runWarningBlinkStep();
        reportEvent("open_warning", "011");
        if (shouldShowAd()) {
            showAd();
        }
    }

    // ==================== White ====================

    public final void startWhite() {
        BrightnessUtil.setBrightness(this, 1.0f);
        whiteView.setVisibility(View.VISIBLE);
        if (firstLaunch) {
            firstLaunch = false;
        } else {
            reportEvent("open_white", "012");
            if (shouldShowAd()) {
                showAd();
            }
        }
    }

    // ==================== RedBlue ====================

    public final void startRedBlue() {
        BrightnessUtil.setBrightness(this, 1.0f);
        // Needs the same order as startWarning; the first step starts the 100 ms repost loop.
        redBlueLayout.setVisibility(View.VISIBLE);
        runRedBlueFlashStep();
        reportEvent("open_red_blue", "013");
        if (shouldShowAd()) {
            showAd();
        }
    }

    /**
     * Randomly decides whether to show an ad, based on adChance (percent).
     */
    public boolean shouldShowAd() {
        // Math.random()*100 truncates to 0 through 99, and the test passes for 0 through adChance,
        // so with 30 the chance is 31 in 100.
        return (int) (Math.random() * 100) <= adChance;
    }

    public final void showAd() {
        // Each call replaces adHandle with a new handle, and a null handle shows nothing.
        adHandle = AdManager.getInstance(this).load(new AdLoadListener(this), 1);
        if (adHandle != null) {
            adHandle.setDelay(0);
            adHandle.show();
        }
    }

    public final void playSound() {
        // Sound plays when the stored value is true, which is also the default when the key is
        // unset.
        if (PreferenceStore.getInstance(this).getBoolean("flag_sound_off", true)) {
            // Plays sample id 1 at full volume on both channels, with priority 0, no loop and
            // normal rate.
            soundPool.play(1, 1, 1, 0, 0, 1.0f);
        }
    }

    // ==================== Animation Loops ====================

    /**
     * 闪烁动画步进
     */
    public final void runWarningBlinkStep() {
        // Back press sets the layout GONE and removes the pending step, which ends the
        // postDelayed loop.
        if (warningLayout.getVisibility() == View.GONE) return;
        // With warningToggle at 1 warningOne shows, at 2 warningTwo, at 3 warningOne again,
        // changing once per second.
        if ((warningToggle & 1) != 0) {
            warningOne.setVisibility(View.VISIBLE);
            warningTwo.setVisibility(View.INVISIBLE);
        } else {
            warningOne.setVisibility(View.INVISIBLE);
            warningTwo.setVisibility(View.VISIBLE);
        }
        // Scheduling before the increment is fine, because the posted step runs later on the main
        // thread.
        warningLayout.postDelayed(warningTask, 1000);
        warningToggle++;
    }

    /**
     * 红蓝闪烁步进
     */
    public final void runRedBlueFlashStep() {
        if (redBlueLayout.getVisibility() == View.GONE) return;
        // With redTurn true, cycles 1, 3 and 5 show red and 2, 4 and 6 hide it. At 6 the count
        // drops to 0 and the colour flips, and the increment below makes the next step cycle 1.
        // Each colour therefore blinks three times in 600 ms.
        if (redTurn) {
            flashBlueView.setVisibility(View.GONE);
            if ((flashCycle & 1) != 0) {
                flashRedView.setVisibility(View.VISIBLE);
            } else {
                flashRedView.setVisibility(View.GONE);
            }
        } else {
            flashRedView.setVisibility(View.GONE);
            if ((flashCycle & 1) != 0) {
                flashBlueView.setVisibility(View.VISIBLE);
            } else {
                flashBlueView.setVisibility(View.GONE);
            }
        }
        if (flashCycle == 6) {
            flashCycle = 0;
            redTurn = !redTurn;
        }
        redBlueLayout.postDelayed(redBlueTask, 100);
        flashCycle++;
    }

    // ==================== Back Press ====================

    @Override
    public void onBackPressed() {
        // Only the first visible mode, checked in the order warning, white, red-blue, is closed
        // per press, and the default back handling runs only when none is visible.
        if (warningLayout.getVisibility() == View.VISIBLE) {
            warningLayout.setVisibility(View.GONE);
            // Removing the pending step ends the loop, and resetting the counter makes the next
            // start begin on warningOne.
            warningLayout.removeCallbacks(warningTask);
            warningToggle = 1;
            BrightnessUtil.setBrightness(this, originalBrightness);
        } else if (whiteView.getVisibility() == View.VISIBLE) {
            whiteView.setVisibility(View.GONE);
            BrightnessUtil.setBrightness(this, originalBrightness);
        } else if (redBlueLayout.getVisibility() == View.VISIBLE) {
            redBlueLayout.setVisibility(View.GONE);
            redBlueLayout.removeCallbacks(redBlueTask);
            // Resets to the start state so the next run begins with red at cycle 1.
            flashCycle = 1;
            redTurn = true;
            BrightnessUtil.setBrightness(this, originalBrightness);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        // Releases the controller and the sound pool, then logs "exit" before the base class tears
        // down.
        FlashController.getInstance().release();
        soundPool.release();
        reportEvent("exit", "014");
        super.onDestroy();
    }

    // ==================== Permission ====================

    public final void requestCameraPermission(int requestCode) {
        PermissionUtil.request(this, cameraPermissions, requestCode);
    }

    public final void showPermissionDialog(int requestCode) {
        PermissionDialog dialog = new PermissionDialog(this);
        // The callback is built with the request code of the denied action.
        dialog.setCallback(new PermissionResultCallback(this, requestCode));
        dialog.show();
    }

    public final boolean hasCameraPermission() {
        // Returns false at the first denied permission; with the single camera entry this is a
        // camera check, and an empty array would pass.
        for (String perm : cameraPermissions) {
            if (PermissionChecker.check(this, perm) == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    public final boolean isSosOn() {
        // The null check lets this run before bindViews sets sosButton, and in that case SOS reads
        // as off.
        return sosButton != null && sosButton.isSelected();
    }

    // ==================== UI Updates ====================

    public final void updateFlashIcons(boolean on) {
        // runOnUiThread runs the task at once when called on the UI thread and posts it to that
        // thread otherwise.
        runOnUiThread(new ScreenUpdateTask(this, on));
    }

    public final void updateSosIcons(boolean on) {
        runOnUiThread(new UiUpdateTask(this, on));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        boolean granted = true;
        // An empty grantResults array leaves granted true, so the action for the request code
        // runs.
        for (int result : grantResults) {
            if (result == PackageManager.PERMISSION_DENIED) {
                granted = false;
                break;
            }
        }

        if (!granted) {
            boolean denied = false;
            for (String perm : permissions) {
                // denied becomes true when PermissionUtil.shouldShowRationale is false for any
                // requested permission.
                if (!PermissionUtil.shouldShowRationale(this, perm)) {
                    denied = true;
                    break;
                }
            }
            // The dialog needs both that result and an earlier denial, so the first denial never
            // shows it.
            if (denied && !firstPermissionAsk) {
                showPermissionDialog(requestCode);
            }

            // Decorative: trigger junk algorithm on denial
            formatFraction(4, 7);
            // Prints "0.(571428)": the remainders of 4/7 run 4, 5, 1, 3, 2, 6 and then 4 again.
            System.out.println(formatFraction(4, 7) + " -- junk code result...");

            firstPermissionAsk = false;
            return;
        }

        // requestCodeLight goes through turnOnFlash, which rechecks the permission in setFlashOn,
        // while the other two codes act directly.
        if (requestCode == requestCodeLight) {
            turnOnFlash();
        } else if (requestCode == requestCodeFlash) {
            applyFlashState(true);
        } else if (requestCode == requestCodeSos) {
            toggleSos();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the flash and SOS actions resume here, and only if the permission is now held; a
        // requestCodeLight result does nothing.
        if (requestCode == requestCodeFlash && hasCameraPermission()) {
            applyFlashState(true);
        } else if (requestCode == requestCodeSos && hasCameraPermission()) {
            toggleSos();
        }
    }

    public final void reportEvent(String... params) {
        // Needs at least two arguments; ("exit", "014") yields "Param_Light_Content:exit" and
        // "Param_Light_Type_014".
        String summary = String.format("%s%s", "Param_Light_Content:", params[0]);
        String category = String.format("%s%s", "Param_Light_Type_", params[1]);
        EventLogger.log(this, "", summary, category);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_ewqwe;
    }

    // ==================== Decorative Junk Code ====================

    @Override
    public String formatFraction(int numerator, int denominator) {
        // 0/0 returns "0" here, while any other numerator over zero throws ArithmeticException at
        // the first division.
        if (numerator == 0) return "0";
        StringBuilder builder = new StringBuilder();
        // XOR adds a minus sign only when exactly one operand is negative.
        if (numerator < 0 ^ denominator < 0) builder.append("-");
        // Widening to long before Math.abs keeps Integer.MIN_VALUE from staying negative.
        long num = Math.abs((long) numerator);
        long den = Math.abs((long) denominator);
        builder.append(num / den);
        long remainder = num % den;
        if (remainder == 0) return builder.toString();
        builder.append(".");
        // Keys are remainders and values are the builder index of the digit each one produces; a
        // repeat marks where "(" goes.
        Map<Long, Integer> remMap = new HashMap<>();
        while (remainder != 0) {
            if (remMap.containsKey(remainder)) {
                int start = remMap.get(remainder);
                builder.insert(start, "(");
                builder.append(")");
                break;
            }
            remMap.put(remainder, builder.length());
            remainder *= 10;
            builder.append(remainder / den);
            remainder %= den;
        }
        return builder.toString();
    }

}
