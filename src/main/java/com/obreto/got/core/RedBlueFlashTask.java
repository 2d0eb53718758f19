/*
 * A Runnable that performs one step of the red and blue flashing by calling
 * NewHomeActivity.stepRedBlueFlash on the held screen each time it runs.
 */
package com.obreto.got.core;

import com.obreto.got.flash.activity.NewHomeActivity;

/**
 * One step of the red and blue overlay's flashing.
 */
public class RedBlueFlashTask implements Runnable {

    public NewHomeActivity activity;

    public RedBlueFlashTask(NewHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        NewHomeActivity.stepRedBlueFlash(activity);
    }
}
