package com.obreto.got.app.activity;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obreto.got.core.BaseActivity;
import com.obreto.got.flash.activity.LaunchSettingActivity;
import com.obreto.got.flash.activity.NewHomeActivity;
import com.obreto.got.core.EventLogger;
import com.obreto.got.core.PreferenceStore;
import com.obreto.got.core.ShortcutReceiver;
import com.obreto.got.core.SortUtils;
import com.alrilin.ghy.torch.flashlight.R;

import java.util.HashMap;

/**
 * Settings screen: this one listener handles every bound click and dispatches on the view id.
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {

    public ImageView soundIcon;
    /**
     * The first setSoundOn call comes from onInitData restoring the stored value, so that call is
     * never logged as a user toggle.
     */
    public boolean isFirstToggle = true;
    @Override
    public int getLayoutResId() {
        return R.layout.activity_eeqi;
    }

    public final void createShortcut() {
        // Pinning through ShortcutManager exists from API 26; older launchers only take the
        // install broadcast.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            formatFraction(9, 2);
            System.out.println(formatFraction(9, 2) + " -- junk code result...");
            pinShortcut();
        } else {
            // Removal is sent before install with the same name and target, so the launcher drops
            // an existing copy before adding one.
            removeShortcut();
            addShortcut();
        }
        // Logged on every tap, whether or not the launcher supports pinning.
        logEvent("click_create_shortcut", "002");
    }

    public final void openSelectMode() {
        startActivity(new Intent(this, LaunchSettingActivity.class));
        logEvent("click_select_mode", "003");
    }

    public final void runSortDemo() {
        SortUtils.sort(getResources().getIntArray(R.array.data_select_sort));
    }

    /**
     * True means sound on, as NewHomeActivity.playSound reads the stored key. The icon's selected
     * state mirrors it, and onClick reads that state back to toggle.
     */
    public final void setSoundOn(boolean on) {
        soundIcon.setSelected(on);
        PreferenceStore.getInstance(this).putBoolean("flag_sound_off", on);
        if (on && !isFirstToggle) {
            logEvent("open_sound", "008");
        }
        isFirstToggle = false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iconBack:
                finish();
                break;
            case R.id.tv_create_shortcut:
                createShortcut();
                break;
            case R.id.rl_select_mode:
                openSelectMode();
                break;
            case R.id.fl_sound:
                setSoundOn(!soundIcon.isSelected());
                break;
            case R.id.fl_about:
                startActivity(new Intent(this, AboutActivity.class));
                break;
            // Any click id not listed above falls through to runSortDemo.
            default:
                runSortDemo();
                break;
        }
    }

    @Override
    public void onInitData() {
        super.onInitData();
        // With nothing stored yet, sound starts on.
        setSoundOn(PreferenceStore.getInstance(this).getBoolean("flag_sound_off", true));
    }

    @Override
    public void bindClickListeners() {
        super.bindClickListeners();
        findViewById(R.id.iconBack).setOnClickListener(this);
        findViewById(R.id.tv_create_shortcut).setOnClickListener(this);
        findViewById(R.id.rl_select_mode).setOnClickListener(this);
        findViewById(R.id.fl_sound).setOnClickListener(this);
        findViewById(R.id.fl_about).setOnClickListener(this);
    }

    @Override
    public void bindViews() {
        super.bindViews();
        ((TextView) findViewById(R.id.title)).setText(R.string.title_setting);
        soundIcon = findViewById(R.id.soundImage);
    }

    public final void addShortcut(){
        Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        // Asks the launcher not to add a second shortcut with the same name.
        shortcut.putExtra("duplicate" , false);
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME , getString(R.string.app_name));

        ComponentName component = new ComponentName( getPackageName(), getPackageName() + "." +  getLocalClassName());
        //实例化快捷方式的实际执行程序
        Intent actualIntent = new Intent(Intent.ACTION_MAIN).setComponent(component);
        // setClass replaces the component set above, so the shortcut always opens NewHomeActivity.
        actualIntent.setClass(this, NewHomeActivity.class);
        actualIntent.addCategory(Intent.CATEGORY_LAUNCHER);

        shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, actualIntent);
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(this, R.mipmap.app_icon));

        sendBroadcast(shortcut);
    }

    public final void removeShortcut(){
        // 移除快捷方式的ACTION
        Intent intent = new Intent("com.android.launcher.action.UNINSTALL_SHORTCUT");

        // 快捷方式的名称
        intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, getString(R.string.app_name));

        // This mirrors the target built in addShortcut, so both broadcasts describe the same
        // shortcut.
        Intent i = new Intent();
        i.setClass(this, NewHomeActivity.class);
        i.setAction(Intent.ACTION_MAIN);
        i.addCategory(Intent.CATEGORY_LAUNCHER);

        // 快捷方式的动作
        intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, i);

        // 发送广播
        sendBroadcast(intent);
    }

    public void pinShortcut(){
        ShortcutManager shortcutManager = getSystemService(ShortcutManager.class);
        //判断当前app是否支持创建桌面快捷方式
        if (shortcutManager.isRequestPinShortcutSupported()) {
            Intent launcherIntent = new Intent(this, NewHomeActivity.class);
            // A pinned shortcut's intent must carry an action, or ShortcutInfo.Builder.build
            // throws.
            launcherIntent.setAction(Intent.ACTION_VIEW);

            // The package name is the shortcut id, so repeated requests reuse one id.
            ShortcutInfo shortcut = new ShortcutInfo.Builder(this, getPackageName())
                    .setShortLabel(getString(R.string.app_name))
                    .setIcon(Icon.createWithResource(this, R.mipmap.app_icon))
                    .setIntent(launcherIntent)
                    .build();

            // 创建快捷方式后的回调
            Intent pinnedShortcutCallbackIntent = new Intent(this, ShortcutReceiver.class);

            // Request code 0 with FLAG_UPDATE_CURRENT makes repeated requests share one
            // PendingIntent.
            PendingIntent successCallback = PendingIntent.getBroadcast(this, 0,
                    pinnedShortcutCallbackIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            // 调用创建快捷方式方法，这里弹出对应的提示框
            shortcutManager.requestPinShortcut(shortcut, successCallback.getIntentSender());
        }
    }

    // Reports a click event with its content and type parameters.
    public final void logEvent(String...params) {
        // params needs at least two entries. ("click_select_mode", "003") sends
        // "Param_Light_Content:click_select_mode" and "Param_Light_Type_003".
        EventLogger.log(this, "",
                String.format("%s%s", "Param_Light_Content:" , params[0]),
                String.format("%s%s", "Param_Light_Type_" , params[1]));
    }

    // junk code
    @Override
    public String formatFraction(int numerator, int denominator) {
        // An early return avoids printing "-0" when only the denominator is negative. Results: 9/2
        // gives "4.5", 1/6 gives "0.1(6)".
        if (numerator == 0) {
            return "0";
        }

        StringBuilder res = new StringBuilder();
        // If either one is negative, then the result is negative.
        if ((numerator < 0) ^ (denominator < 0)) {
            res.append("-");
        }

        // Convert to long and take absolute value
        long l1 = Math.abs((long)numerator);
        long l2 = Math.abs((long)denominator);
        // Get the integral part and remainder
        long integral = l1 / l2;
        long remainder = l1 % l2;
        res.append(integral);

        // No remainder, so no need to figure out the fraction part
        if (remainder == 0) {
            return res.toString();
        }

        res.append(".");

        // remainder map to record which remainder we have got before
        // key is remainder, value is the position of the quotient in the result StringBuilder
        HashMap<Long, Integer> map = new HashMap<>();
        // Every remainder is below l2, so a remainder repeats or reaches zero within l2 steps.
        while (remainder != 0) {
            // If we have met this remainder before, then we have met a recurring fraction
            if (map.containsKey(remainder)) {
                // Insert open bracket at the right place
                res.insert(map.get(remainder), "(");
                // Open bracket must be closed
                res.append(")");
                break;
            }

            // Record current remainder, so when we meet it again we know where the brackets should be
            map.put(remainder, res.length());
            remainder *= 10;
            res.append(remainder / l2);
            remainder %= l2;
        }

        return res.toString();
    }
}
