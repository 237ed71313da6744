/*
 * After the policy is agreed, SelectedDeviceToAdd lists eight device types. Clicking the one at
 * position 3 stores 3 under endscope in the share_data preferences and finishes the screen.
 */
package com.bratenor.scope;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.GridView;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SelectedDeviceToAddTest {
    @Test
    public void choosing_a_device_type_saves_it() {
        App.agreed().close();
        SelectedDeviceToAdd activity = Robolectric.buildActivity(SelectedDeviceToAdd.class).setup().get();
        GridView grid = (GridView) ((LinearLayout) activity.findViewById(R.id.device_add_container)).getChildAt(1);
        assertEquals(8, grid.getCount());
        // The click passes a null view. Reading with a default of -1 shows whether anything was
        // stored at all.
        grid.performItemClick(null, 3, 3);
        assertEquals(3, activity.getSharedPreferences("share_data", Context.MODE_PRIVATE).getInt("endscope", -1));
        assertTrue(activity.isFinishing());
    }
}
