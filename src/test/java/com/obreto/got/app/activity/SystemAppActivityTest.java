/*
 * Checks the app list screen row by row against the app_name string array and the activity's
 * iconIds. Further checks: tapping the last row opens FoodListActivity, and ScanMemoryActivity's
 * first content child is its title. Rows exist only once the RecyclerView is measured and laid
 * out, so the test sizes it by hand.
 */
package com.obreto.got.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrilin.ghy.torch.flashlight.R;
import com.obreto.got.flash.activity.ScanMemoryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SystemAppActivityTest {

    @Test
    public void listShowsTheBundledAppsAndATapOpensTheFoodList() {
        SystemAppActivity activity = Robolectric.buildActivity(SystemAppActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_content);
        // Tall enough to lay out every row.
        list.measure(0, 0);
        // 480 by 20000 pixels; the measure above passes 0, an unspecified spec, for both
        // dimensions.
        list.layout(0, 0, 480, 20000);
        // Idling lets any pending layout work finish before rows are read.
        shadowOf(Looper.getMainLooper()).idle();
        String[] names = activity.getResources().getStringArray(R.array.app_name);
        assertEquals(18, list.getAdapter().getItemCount());
        // 18 children means every row was bound at once and none was left off screen.
        assertEquals(18, list.getChildCount());
        for (int i = 0; i < 18; i++) {
            RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(i);
            assertEquals(names[i], ((TextView) row.itemView.findViewById(R.id.name)).getText().toString());
            // Each icon's drawable must come from the resource id at the same index in iconIds, so
            // rows and ids stay in the same order.
            assertEquals(activity.iconIds[i], shadowOf(((ImageView) row.itemView.findViewById(R.id.icon))
                    .getDrawable()).getCreatedFromResId());
        }

        // Position 17 is the last of the 18 rows.
        list.findViewHolderForAdapterPosition(17).itemView.performClick();
        assertEquals(FoodListActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // FoodListActivity is built separately to show that it inflates its layout without
        // failing.
        assertNotNull(Robolectric.buildActivity(FoodListActivity.class).setup().get().findViewById(android.R.id.content));
    }

    @Test
    public void scanMemoryOpensWithItsLayout() {
        ScanMemoryActivity activity = Robolectric.buildActivity(ScanMemoryActivity.class).setup().get();
        // The title is read as the first child of the content frame, which is the root of the
        // inflated layout.
        TextView title = (TextView) ((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(activity.getString(R.string.title_scan_memory), title.getText().toString());
    }
}
