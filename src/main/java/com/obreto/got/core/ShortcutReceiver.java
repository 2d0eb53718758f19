/*
 * Shows a short toast with the shortcut_added string on every broadcast it receives; any intent
 * that reaches it gives the same toast.
 */
package com.obreto.got.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.alrilin.ghy.torch.flashlight.R;

/**
 * Called back by the launcher once the pinned shortcut is added.
 */
public class ShortcutReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Toast.makeText(context, R.string.shortcut_added, Toast.LENGTH_SHORT).show();
    }
}
