/*
 * A Runnable that sets the selected state of the main screen's SOS button to the value it was
 * built with, each time it runs.
 */
package com.obreto.got.core;

import com.obreto.got.flash.activity.NewHomeActivity;

/**
 * Shows SOS as on or off on its button.
 */
public class UiUpdateTask implements Runnable {

    public NewHomeActivity activity;
    public boolean on;

    public UiUpdateTask(NewHomeActivity activity, boolean on) {
        this.activity = activity;
        this.on = on;
    }

    @Override
    public void run() {
        NewHomeActivity.getSosButton(activity).setSelected(on);
    }
}
