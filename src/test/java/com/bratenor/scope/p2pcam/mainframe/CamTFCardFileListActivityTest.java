/*
 * Tests CamTFCardFileListActivity, which lists the TF card records of a camera set up by
 * TfCamera.open in expandable groups, one per day. Before each test the activity is built with the
 * camera id and the test waits for four day headers. The tests read the records through the
 * activity's static m_record_list, in which each day's records sit together in day order, and one
 * test calls IPCam.tf_record2_list_2_tf_record2_days_list directly to check the grouping rules.
 * Pull-to-refresh is driven with raw touch events on RefreshableView2.
 */
package com.bratenor.scope.p2pcam.mainframe;

import static com.bratenor.scope.p2pcam.TfCamera.all;
import static com.bratenor.scope.p2pcam.TfCamera.expand;
import static com.bratenor.scope.p2pcam.TfCamera.idle;
import static com.obnolor.ipcam.IPCamTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.bratenor.scope.R;
import com.bratenor.scope.p2pcam.TfCamera;
import com.bratenor.scope.p2pcam.function.RefreshableView2;
import com.obnolor.ipcam.IPCam;
import com.obnolor.storage.ALBUM_ITEM;
import com.obnolor.storage.Storage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Calendar;

// The TF card's file list (p2pcam's record settings open it with the camera's id)
@RunWith(RobolectricTestRunner.class)
public class CamTFCardFileListActivityTest {
    private IPCam cam;
    private ActivityController<CamTFCardFileListActivity> controller;
    private CamTFCardFileListActivity list;

    @Before
    public void open() throws Exception {
        cam = TfCamera.open();
        controller = Robolectric.buildActivity(CamTFCardFileListActivity.class, new Intent().putExtra("id", TfCamera.ID)).setup();
        list = controller.get();
        await(() -> titles().size() == 4);
    }

    @After
    public void close() {
        controller.pause().stop().destroy();
        TfCamera.close();
    }

    /**
     * Collects the shown day headers from the whole window, top to bottom.
     */
    private ArrayList<String> titles() {
        ArrayList<String> titles = new ArrayList<>();
        for (TextView title : TfCamera.<TextView>all(list.getWindow().getDecorView(), R.id.date_title)) {
            titles.add(title.getText().toString());
        }
        return titles;
    }

    @Test
    public void shows_the_records_by_day_with_type_alarm_size_and_length_and_refreshes_when_pulled() {
        String[] weeks = list.getResources().getStringArray(R.array.weeks);
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -12);
        // A day 12 days back shows as month-day, with the year in front only when it falls in
        // another year than today, as it does early in January.
        String old = c.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR) ? String.format("%02d-%02d", c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH))
                : String.format("%d-%02d-%02d", c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
        // Moving 9 days forward from 12 back gives 3 days back, named by weekday; DAY_OF_WEEK runs
        // from 1 for Sunday, hence the minus 1; weeks[8] is yesterday and weeks[7] today.
        c.add(Calendar.DAY_OF_MONTH, 9);
        assertEquals(java.util.List.of(old, weeks[c.get(Calendar.DAY_OF_WEEK) - 1], weeks[8], weeks[7]), titles());
        ExpandableListView exList = list.findViewById(R.id.list);
        expand(exList, weeks[7]);
        ArrayList<TextView> names = all(exList, R.id.tf_file_name), lengths = all(exList, R.id.tf_file_long), sizes = all(exList, R.id.tf_file_size);
        assertEquals(5, names.size());
        assertEquals("00:01:00", names.get(0).getText().toString());
        assertEquals("00:45", lengths.get(0).getText().toString()); // a video, then an audio record, then pictures without length
        assertEquals("00:25", lengths.get(1).getText().toString());
        assertEquals(3, lengths.size());
        assertTrue(sizes.get(0).getText().toString().matches("\\d+KB|\\d+MB"));
        // Two of today's records carry the alarm flag.
        assertEquals(2, all(exList, R.id.tf_file_alarm_flag).size());

        // another phone deletes today's first record; pulling the list down shows the card as it is now
        cam.del_tf_record2(CamTFCardFileListActivity.m_record_list.get(4).name, (ipcam, error) -> { });
        RefreshableView2 refreshable = list.findViewById(R.id.refreshable_view2);
        // Touches are sent only after loadOnce is set.
        await(() -> refreshable.loadOnce);
        long t = SystemClock.uptimeMillis();
        // Presses at y 100 and drags in 30-pixel steps to y 500, a 400-pixel pull, far enough for
        // the header to offer release.
        refreshable.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        for (int y = 110; y <= 500; y += 30)
            refreshable.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        assertEquals(list.getString(R.string.release_to_refresh), ((TextView) list.findViewById(R.id.description)).getText().toString());
        // Releasing reloads the card: eight records remain, and today's group, still expanded,
        // shows four.
        refreshable.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 500, 0));
        await(() -> CamTFCardFileListActivity.m_record_list.size() == 8);
        await(() -> all(exList, R.id.tf_file_name).size() == 4);
    }

    /**
     * Builds a record dated that many days back at noon local time, in epoch seconds; noon keeps
     * it inside that local day.
     */
    private static IPCam.list_tf_record2_listener.TF_RECORD2_INFO made_days_ago(int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -days);
        c.set(Calendar.HOUR_OF_DAY, 12);
        IPCam.list_tf_record2_listener.TF_RECORD2_INFO info = new IPCam.list_tf_record2_listener.TF_RECORD2_INFO();
        info.t = (int) (c.getTimeInMillis() / 1000);
        return info;
    }

    @Test
    public void records_group_by_local_day_in_their_order_with_the_recent_week_and_other_years_told_apart() {
        ArrayList<IPCam.list_tf_record2_listener.TF_RECORD2_INFO> records = new ArrayList<>();
        // The input index of each record is its position here, so the two records from 7 days back
        // are at 1 and 4.
        for (int days : new int[] {400, 7, 6, 2, 7, 0})
            records.add(made_days_ago(days));
        ArrayList<IPCam.TF_RECORD2_DAY> days = IPCam.tf_record2_list_2_tf_record2_days_list(records);
        // Five days from six records: same-day records join one group even when not adjacent, and
        // days keep their order of first appearance.
        assertEquals(5, days.size());
        assertFalse(days.get(0).thisyear);
        assertEquals(java.util.List.of(1, 4), java.util.List.of(days.get(1).records_list.get(0).index, days.get(1).records_list.get(1).index));
        // Seven days back is outside the recent week; six days back is inside it but is not the
        // day before yesterday.
        assertFalse(days.get(1).recentweek);
        assertTrue(days.get(2).recentweek && !days.get(2).dby);
        assertTrue(days.get(3).dby && !days.get(3).yesterday);
        assertTrue(days.get(4).today && days.get(4).recentweek);
        // The hour comes from the noon set in made_days_ago.
        assertEquals(12, days.get(4).records_list.get(0).hour);
    }

    @Test
    public void a_download_fetches_the_file_from_the_camera_into_its_album_with_progress() {
        ExpandableListView exList = list.findViewById(R.id.list);
        expand(exList, list.getResources().getStringArray(R.array.weeks)[7]);
        // The first download button in today's group belongs to m_record_list index 4, whose size
        // the saved item must match.
        all(exList, R.id.tf_file_download).get(0).performClick();
        idle();
        // A progress dialog is shown while the file downloads.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        await(() -> Storage.get_local_records_list2(TfCamera.ID).size() == 1);
        ALBUM_ITEM item = Storage.get_local_records_list2(TfCamera.ID).get(0);
        assertFalse(item.getImage());
        assertEquals(CamTFCardFileListActivity.m_record_list.get(4).size, item.getSize());
        // The progress dialog is dismissed once the download ends.
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void a_confirmed_delete_removes_the_record_from_the_camera_and_the_list() {
        ExpandableListView exList = list.findViewById(R.id.list);
        expand(exList, list.getResources().getStringArray(R.array.weeks)[8]);
        // Index 2 is yesterday's first record, the one under the first delete button of
        // yesterday's group.
        String name = CamTFCardFileListActivity.m_record_list.get(2).name;
        all(exList, R.id.tf_file_delete).get(0).performClick();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(list.getString(R.string.delete_file), ((TextView) dialog.findViewById(R.id.delete_album_title)).getText().toString());
        dialog.findViewById(R.id.ok).performClick();
        // Checked right after the click with no idle; group 2 is yesterday's.
        assertEquals(1, exList.getExpandableListAdapter().getChildrenCount(2)); // yesterday's other record, at once
        // The list is then reloaded from the camera with eight records, none with the deleted
        // name.
        await(() -> CamTFCardFileListActivity.m_record_list.size() == 8);
        for (IPCam.list_tf_record2_listener.TF_RECORD2_INFO info : CamTFCardFileListActivity.m_record_list)
            assertFalse(info.name.equals(name));
        // Only yesterday's group is expanded, so its one remaining file is the only one shown.
        await(() -> all(exList, R.id.tf_file_name).size() == 1);
    }
}
