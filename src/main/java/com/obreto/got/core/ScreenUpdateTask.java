/*
 * A Runnable carrying one on or off value, which it applies to the selected state of both the main
 * screen's off button and its lamp image whenever it runs.
 */
package com.obreto.got.core;

import com.obreto.got.flash.activity.NewHomeActivity;

/**
 * Shows the light as on or off: the main button and the lamp image.
 */
public class ScreenUpdateTask implements Runnable {

    public NewHomeActivity activity;
    public boolean on;

    public ScreenUpdateTask(NewHomeActivity activity, boolean on) {
        this.activity = activity;
        this.on = on;
    }

    @Override
    public void run() {
        NewHomeActivity.getOffButton(activity).setSelected(on);
        NewHomeActivity.getLightImage(activity).setSelected(on);
    }
}
