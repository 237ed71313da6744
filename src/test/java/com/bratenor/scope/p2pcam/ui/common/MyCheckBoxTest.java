/*
 * Checks that the check box, built in a bare activity with no attributes, starts unchecked and
 * that each click on its inner image toggles its state and switches the image between select_on
 * and select_off.
 */
package com.bratenor.scope.p2pcam.ui.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ImageView;

import com.bratenor.scope.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyCheckBoxTest {
    @Test
    public void clicking_its_image_switches_the_picture() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MyCheckBox box = new MyCheckBox(activity, null);
        ImageView img = box.findViewById(R.id.img);
        assertFalse(box.isChecked());
        img.performClick();
        assertTrue(box.isChecked());
        // getCreatedFromResId gives the drawable resource the image was last set from.
        assertEquals(R.drawable.select_on, shadowOf(img.getDrawable()).getCreatedFromResId());
        img.performClick();
        assertEquals(R.drawable.select_off, shadowOf(img.getDrawable()).getCreatedFromResId());
    }
}
