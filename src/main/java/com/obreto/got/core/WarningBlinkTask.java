/*
 * A Runnable that calls NewHomeActivity.stepWarningBlink on the held screen, one step of the
 * warning blink per run.
 */
package com.obreto.got.core;

import com.obreto.got.flash.activity.NewHomeActivity;

/**
 * One step of the warning overlay's blink.
 */
public class WarningBlinkTask implements Runnable {

    public NewHomeActivity activity;

    public WarningBlinkTask(NewHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        NewHomeActivity.stepWarningBlink(activity);
    }
}
