/*
 * Holds the listener, slot number and delay of one ad request. show() writes those three values to
 * the log under the AdManager tag, then calls the listener's onAdShown.
 */
package com.obreto.got.core;

import android.util.Log;

/**
 * Stand-in for a loaded ad of the ad network, which is not rebuilt here: show() shows nothing,
 * writes one log line and tells the listener.
 */
public class AdHandle {

    public AdLoadListener listener;
    public int slot;
    public int delay;

    public AdHandle(AdLoadListener listener, int slot) {
        this.listener = listener;
        this.slot = slot;
    }

    public void setDelay(int delay) {
        this.delay = delay;
    }

    public void show() {
        Log.i("AdManager", "no ad shown in slot " + slot + " after " + delay + " ms");
        listener.onAdShown();
    }
}
