/*
 * Lets the user set whether the light comes on at app start, whether that light is the camera LED
 * or the screen, and a background-light flag, each kept as a PreferenceStore boolean. bindViews
 * fills the view fields that bindClickListeners and onInitData use, so it must run first, and
 * onInitData then copies the stored values onto the switches. Taps reach onClick, which calls
 * setLaunchState, toggleBackLight or setLedOrScreen. Each of those updates icons, writes its key
 * and may log an event through reportEvent.
 */
package com.obreto.got.flash.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obreto.got.core.BaseActivity;
import com.obreto.got.core.EventLogger;
import com.obreto.got.core.InsertSorter;
import com.obreto.got.core.PreferenceStore;
import com.alrilin.ghy.torch.flashlight.R;

import java.util.HashMap;
import java.util.Map;

public class LaunchSettingActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Its selected state mirrors "flag_back_light_off", and toggleBackLight flips both together.
     */
    public ImageView backLightSwitch;
    public ImageView launchSwitch;
    public ImageView ledSwitch;
    public ImageView screenSwitch;
    public RelativeLayout ledLayout;
    public RelativeLayout screenLayout;
    public TextView ledLabel;
    public TextView screenLabel;

    @Override
    public void onInitData() {
        super.onInitData();
        // Decorative: trigger junk algorithm
        formatFraction(2, 7);
        // Prints "0.(285714)", the repeating decimal of 2/7.
        System.out.println(formatFraction(2, 7) + " -- junk code result...");

        backLightSwitch.setSelected(PreferenceStore.getInstance(this).getBoolean("flag_back_light_off", true));
        // Both keys default to true. setLaunchState writes the launch value back and, when it is
        // on, logs "open_auto_on_when_launch" every time this screen opens.
        setLaunchState(PreferenceStore.getInstance(this).getBoolean("flag_launch_off", true),
                PreferenceStore.getInstance(this).getBoolean("flag_led_or_screen", true));
    }

    @Override
    public void bindClickListeners() {
        super.bindClickListeners();
        findViewById(R.id.iconBack).setOnClickListener(this);
        findViewById(R.id.fl_bg_light).setOnClickListener(this);
        findViewById(R.id.fl_launch).setOnClickListener(this);
        ledLayout.setOnClickListener(this);
        screenLayout.setOnClickListener(this);
    }

    @Override
    public void bindViews() {
        super.bindViews();
        ((TextView) findViewById(R.id.title)).setText(R.string.title_select_mode);
        ledLayout = findViewById(R.id.rl_led);
        screenLayout = findViewById(R.id.rl_screen);
        backLightSwitch = findViewById(R.id.ivLightSwitch);
        launchSwitch = findViewById(R.id.ivLaunchSwitch);
        ledSwitch = findViewById(R.id.ivLedSwitch);
        screenSwitch = findViewById(R.id.ivScreenSwitch);
        ledLabel = findViewById(R.id.tv_led);
        screenLabel = findViewById(R.id.tv_screen);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_zeeq;
    }

    /**
     * 设置开屏启动开关状态及光源类型
     */
    public final void setLaunchState(boolean isOn, boolean isLed) {
        launchSwitch.setSelected(isOn);
        // A disabled view delivers no clicks, so the LED and screen rows respond only while launch
        // is on.
        ledLayout.setEnabled(isOn);
        screenLayout.setEnabled(isOn);
        ledLabel.setEnabled(isOn);
        screenLabel.setEnabled(isOn);
        if (isOn) {
            // When launch is on, the chosen source shows eomca and the other shows utbcc_invr;
            // when it is off, the chosen one shows miuncu_31 instead.
            ledSwitch.setImageResource(isLed ? R.drawable.eomca : R.drawable.utbcc_invr);
            screenSwitch.setImageResource(isLed ? R.drawable.utbcc_invr : R.drawable.eomca);
            reportEvent("open_auto_on_when_launch", "005");
        } else {
            ledSwitch.setImageResource(isLed ? R.drawable.miuncu_31 : R.drawable.utbcc_invr);
            screenSwitch.setImageResource(isLed ? R.drawable.utbcc_invr : R.drawable.miuncu_31);
        }
        // True stored under "flag_launch_off" means launch is enabled, and NewHomeActivity lights
        // up at start when it reads true.
        PreferenceStore.getInstance(this).putBoolean("flag_launch_off", isOn);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iconBack:
                finish();
                break;
            case R.id.fl_launch:
                // Only the launch state flips; the LED or screen choice is re-read from
                // preferences rather than taken from the icons.
                boolean launchOn = !launchSwitch.isSelected();
                setLaunchState(launchOn, PreferenceStore.getInstance(this).getBoolean("flag_led_or_screen", true));
                break;
            case R.id.fl_bg_light:
                toggleBackLight();
                break;
            case R.id.rl_led:
                setLedOrScreen(true);
                break;
            case R.id.rl_screen:
                setLedOrScreen(false);
                break;
            default:
                runSortDemo();
                break;
        }
    }

    /**
     * Decorative algorithm — insert sort demo
     */
    public final void runSortDemo() {
        int[] data = getResources().getIntArray(R.array.data_insert_sort);
        InsertSorter.sort(data);
    }

    public final void toggleBackLight() {
        // The icon and the stored value flip together, and an event is logged only on the change
        // to selected.
        boolean selected = backLightSwitch.isSelected();
        backLightSwitch.setSelected(!selected);
        PreferenceStore.getInstance(this).putBoolean("flag_back_light_off", !selected);
        if (!selected) {
            reportEvent("click_background_flash_light", "004");
        }
    }

    public final void setLedOrScreen(boolean isLed) {
        // Uses the "on" icon pair without checking the launch switch, then logs click_led with 006
        // or click_screen_light with 007.
        ledSwitch.setImageResource(isLed ? R.drawable.eomca : R.drawable.utbcc_invr);
        screenSwitch.setImageResource(isLed ? R.drawable.utbcc_invr : R.drawable.eomca);
        PreferenceStore.getInstance(this).putBoolean("flag_led_or_screen", isLed);
        reportEvent(isLed ? "click_led" : "click_screen_light",
                isLed ? "006" : "007");
    }

    public final void reportEvent(String... params) {
        // Needs at least two arguments; ("click_led", "006") gives "Param_Light_Content:click_led"
        // and "Param_Light_Type_006".
        String summary = String.format("%s%s", "Param_Light_Content:", params[0]);
        String category = String.format("%s%s", "Param_Light_Type_", params[1]);
        EventLogger.log(this, "", summary, category);
    }

    // ==================== Decorative Junk Code ====================

    @Override
    public String formatFraction(int numerator, int denominator) {
        // 0/0 also returns "0" here, while a nonzero numerator over zero throws
        // ArithmeticException at the first division.
        if (numerator == 0) return "0";
        StringBuilder builder = new StringBuilder();
        if (numerator < 0 ^ denominator < 0) builder.append("-");
        // Widening to long first lets Math.abs make Integer.MIN_VALUE positive.
        long num = Math.abs((long) numerator);
        long den = Math.abs((long) denominator);
        builder.append(num / den);
        long remainder = num % den;
        if (remainder == 0) return builder.toString();
        builder.append(".");
        // Maps each remainder to the index where its next digit is written, so a remainder seen
        // again means the digits from that index recur.
        Map<Long, Integer> remMap = new HashMap<>();
        while (remainder != 0) {
            // For 2/7 the remainders run 2, 6, 4, 5, 1, 3 and then 2 again, which was stored at
            // index 2, so "(" lands right after "0.".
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
