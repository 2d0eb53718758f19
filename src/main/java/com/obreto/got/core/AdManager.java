/*
 * Lazily creates one shared AdManager under the class lock. Each load call returns a fresh
 * AdHandle carrying the given listener and slot, with its delay at 0 until setDelay.
 */
package com.obreto.got.core;

import android.content.Context;

/**
 * Stand-in for the ad network, which is not rebuilt here: load hands back a handle whose show()
 * shows no ad.
 */
public class AdManager {

    public static AdManager instance;

    public static synchronized AdManager getInstance(Context context) {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    public AdHandle load(AdLoadListener listener, int slot) {
        return new AdHandle(listener, slot);
    }
}
