/*
 * Builds the about screen from activity_about, putting the app_name string in one text view and,
 * in another, the versionName that the package manager reports for this app's own package.
 */
package com.obreto.got.app.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.obreto.got.core.BaseScanActivity;
import com.alrilin.ghy.torch.flashlight.R;

/**
 * Shows the app's name and the version name of its package.
 */
public class AboutActivity extends BaseScanActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        ((TextView) findViewById(R.id.about_name)).setText(R.string.app_name);
        // Only the version lookup is guarded. If it fails, the version view keeps its layout text,
        // and the name is already set.
        try {
            ((TextView) findViewById(R.id.about_version)).setText(
                    getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            // The app's own package is always installed.
        }
    }
}
