package com.obreto.got.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.obreto.got.core.AppAdapter;
import com.obreto.got.core.AppItem;
import com.obreto.got.core.AppItemListener;
import com.obreto.got.core.BaseScanActivity;
import com.alrilin.ghy.torch.flashlight.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Shows a fixed list built from bundled icons and names; tapping any valid entry opens
 * FoodListActivity.
 */
public class SystemAppActivity extends BaseScanActivity implements AppItemListener {

    public List<AppItem> appList = new ArrayList<>();
    public AppAdapter adapter;
    /**
     * Order pairs with R.array.app_name by index. That array needs at least this many names, or
     * loadApps throws.
     */
    public int[] iconIds = new int[]{
            R.drawable.ewmvu,
            R.drawable.rubzo,
            R.drawable.qzxde,
            R.drawable.sahub,
            R.drawable.asdzz,
            R.drawable.orbz,
            R.drawable.rgrgr,
            R.drawable.undxx,
            R.drawable.oynm,
            R.drawable.piovv,
            R.drawable.tvbhh,
            R.drawable.iydcv,
            R.drawable.yui5b,
            R.drawable.trn54,
            R.drawable.pmnty7,
            R.drawable.abj3,
            R.drawable.tye44,
            R.drawable.yucbn6};

    @Override
    public void onItemClick(int position) {
        // Guards against stale or out-of-range positions; the target screen is the same for every
        // item.
        if (appList != null && appList.size() > position && appList.get(position) != null) {
            startActivity(new Intent(this, FoodListActivity.class));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zqput);
        RecyclerView rvContent = findViewById(R.id.rv_content);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        rvContent.setLayoutManager(manager);
        // The adapter receives appList itself, so items added later in loadApps show up after
        // refresh.
        adapter = new AppAdapter(this, appList);
        adapter.setListener(this);
        rvContent.setAdapter(adapter);
        loadApps();
    }

    public final void loadApps() {
        String[] appNameList = getResources().getStringArray(R.array.app_name);
        int size = iconIds.length;
        for (int i = 0; i < size; i++) {
            AppItem item = new AppItem();
            item.setIcon(iconIds[i]);
            item.setName(appNameList[i]);

            // a junk code for result..
            divideToString(7, 2);
            System.out.println(divideToString(7, 2) + " -- junk code result...");

            appList.add(item);
        }
        // One refresh after all items are added.
        adapter.refresh();
    }

    // junk code
    public String divideToString(int numerator, int denominator) {
        // Zero returns early, so a negative denominator never yields "-0". Results: 7/2 gives
        // "3.5", -1/3 gives "-0.(3)".
        if (numerator == 0) {
            return "0";
        }

        StringBuilder res = new StringBuilder();
        // If either one is negative, then the result is negative.
        if ((numerator < 0) ^ (denominator < 0)) {
            res.append("-");
        }

        // Convert to long and take absolute value
        long l1 = Math.abs((long)numerator);
        long l2 = Math.abs((long)denominator);
        // Get the integral part and remainder
        long integral = l1 / l2;
        long remainder = l1 % l2;
        res.append(integral);

        // No remainder, so no need to figure out the fraction part
        if (remainder == 0) {
            return res.toString();
        }

        res.append(".");

        // remainder map to record which remainder we have got before
        // key is remainder, value is the position of the quotient in the result StringBuilder
        HashMap<Long, Integer> map = new HashMap<>();
        // Remainders stay below l2, so the loop ends within l2 steps.
        while (remainder != 0) {
            // If we have met this remainder before, then we have met a recurring fraction
            if (map.containsKey(remainder)) {
                // Insert open bracket at the right place
                res.insert(map.get(remainder), "(");
                // Open bracket must be closed
                res.append(")");
                break;
            }

            // Record current remainder, so when we meet it again we know where the brackets should be
            map.put(remainder, res.length());
            remainder *= 10;
            res.append(remainder / l2);
            remainder %= l2;
        }

        return res.toString();
    }
}
