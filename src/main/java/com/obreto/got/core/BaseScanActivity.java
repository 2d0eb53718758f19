package com.obreto.got.core;

import android.app.Activity;

/**
 * Base of the screens that set their own layout after super.onCreate.
 */
public class BaseScanActivity extends Activity {
}
