/*
 * Fixes the start-up order for layout-based screens: the layout must be set before bindViews can
 * find views, and listeners and data follow. Subclasses supply the layout id and formatFraction;
 * the three hooks do nothing by default.
 */
package com.obreto.got.core;

import android.app.Activity;
import android.os.Bundle;

/**
 * Base of the screens built from one layout: onCreate sets getLayoutResId(), then runs
 * bindViews(), bindClickListeners() and onInitData(), in that order.
 */
public abstract class BaseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResId());
        bindViews();
        bindClickListeners();
        onInitData();
    }

    public abstract int getLayoutResId();

    public void bindViews() {
    }

    public void bindClickListeners() {
    }

    public void onInitData() {
    }

    public abstract String formatFraction(int numerator, int denominator);
}
