/*
 * Robolectric tests of IPCamVideoView: its inflated children, how the mask's layout follows the
 * image when it is zoomed, moved and turned, and the private pseudo-colour function, reached by
 * reflection.
 */
package com.obnolor.ipcam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.SurfaceView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.lang.reflect.Method;

import com.obnolor.lib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IPCamVideoViewTest {
    @Test
    public void inflates_its_layout_and_finds_its_views() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        IPCamVideoView view = new IPCamVideoView(activity, null);
        assertTrue(view.findViewById(R.id.video) instanceof SurfaceView);
        assertTrue(view.findViewById(R.id.video_hard) instanceof SurfaceView);
        assertTrue(view.findViewById(R.id.status) instanceof ImageView);
        assertTrue(view.findViewById(R.id.mask).getLayoutParams() instanceof RelativeLayout.LayoutParams);
    }

    /**
     * Laying the view out at 200 by 100 gives the mask real bounds to be sized against.
     */
    private static IPCamVideoView laid_out() {
        IPCamVideoView view = new IPCamVideoView(Robolectric.buildActivity(Activity.class).setup().get(), null);
        view.layout(0, 0, 200, 100);
        return view;
    }

    // The mask covers the image as it is shown
    @Test
    public void a_moved_image_keeps_its_size_and_a_turned_one_its_shape() {
        IPCamVideoView view = laid_out();
        view.set_image(new int[200 * 100], 200, 100);
        // At zoom 2 the image can be moved; the mask width read afterwards is the width the moves
        // must keep.
        view.set_zoom(2);
        int width = view.findViewById(R.id.mask).getLayoutParams().width;
        view.move_left();
        view.move_right();
        view.move_up();
        assertEquals(width, view.findViewById(R.id.mask).getLayoutParams().width);

        view = laid_out();
        // The 90-degree turn is set before the image arrives. The 20 by 10 image, twice as wide as
        // tall, must then show taller than it is wide, with a height above 1.5 times its width.
        view.set_degree(90);
        view.set_image(new int[20 * 10], 20, 10);
        RelativeLayout.LayoutParams shown = (RelativeLayout.LayoutParams) view.findViewById(R.id.mask).getLayoutParams();
        assertTrue(shown.height > shown.width * 3 / 2);
    }

    @Test
    public void infrared_grays_between_whole_numbers_get_a_colour() throws Exception {
        // The method is private and static, so it is looked up by its (int, float) signature and
        // called with a null target.
        Method colour = IPCamVideoView.class.getDeclaredMethod("GrayToPseColor", int.class, float.class);
        colour.setAccessible(true);
        assertNotEquals(0xff000000, colour.invoke(null, 2, 191.5f));	// 63.5 on the pseudo colour 2 scale
    }
}
