/*
 * Keeps a reference to the main screen for the ad callbacks; onAdShown has an empty body, so a
 * shown ad leaves that screen as it was.
 */
package com.obreto.got.core;

import com.obreto.got.flash.activity.NewHomeActivity;

/**
 * Stand-in for the main screen's listener of the ad network, which is not rebuilt here: as no ad
 * covers the screen, being told one was shown changes nothing.
 */
public class AdLoadListener {

    public NewHomeActivity activity;

    public AdLoadListener(NewHomeActivity activity) {
        this.activity = activity;
    }

    public void onAdShown() {
    }
}
