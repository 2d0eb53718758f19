/*
 * Shows only the activity_food_list layout; it reads no intent extras and adds no behaviour of its
 * own.
 */
package com.obreto.got.app.activity;

import android.os.Bundle;

import com.obreto.got.core.BaseScanActivity;
import com.alrilin.ghy.torch.flashlight.R;

/**
 * The screen that an entry of the app list opens: its layout holds the title.
 */
public class FoodListActivity extends BaseScanActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_food_list);
    }
}
