/*
 * Forwards FlashController's flash and SOS changes to NewHomeActivity's static postFlashIconUpdate
 * and postSosIconUpdate for the held screen, so that screen need not implement the listener
 * itself.
 */
package com.obreto.got.core;

import com.obreto.got.flash.activity.NewHomeActivity;

/**
 * Passes the flash controller's changes on to the main screen's icons.
 */
public class FlashStateListener implements FlashController.StateListener {

    public NewHomeActivity activity;

    public FlashStateListener(NewHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFlashStateChanged(boolean on) {
        NewHomeActivity.postFlashIconUpdate(activity, on);
    }

    @Override
    public void onSosStateChanged(boolean on) {
        NewHomeActivity.postSosIconUpdate(activity, on);
    }
}
