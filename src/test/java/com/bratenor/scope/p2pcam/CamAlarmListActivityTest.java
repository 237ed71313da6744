/*
 * Covers two alarm paths. Alarms seeded into CloudStandIn.alarms are counted per camera by
 * CamAlarmListActivity, and opening CamFileListActivity marks them read; its result updates the
 * list row. A notification-received push broadcast makes the app flag the alarm, play its sound at
 * half the music volume, vibrate, and pass the message on to MainFrame. close() undoes the shared
 * static state both paths change.
 */
package com.bratenor.scope.p2pcam;

import static com.bratenor.scope.p2pcam.P2pcam.ID;
import static com.bratenor.scope.p2pcam.P2pcam.text;
import static com.obnolor.ipcam.IPCamTest.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Vibrator;
import android.widget.GridView;
import android.widget.ListView;

import com.bratenor.scope.R;
import com.bratenor.scope.p2pcam.jpush.MessagePush;
import com.bratenor.scope.p2pcam.jpush.MyReceiver;
import com.bratenor.scope.p2pcam.mainframe.CamAlarmListActivity;
import com.bratenor.scope.p2pcam.mainframe.CamFileListActivity;
import com.bratenor.scope.p2pcam.mainframe.MainFrame;
import com.obnolor.ipcammgr.IPCamMgr;
import com.obnolor.storage.Storage;
import com.obnolor.webservice.CloudStandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class CamAlarmListActivityTest {
    private final P2pcam p2pcam = new P2pcam();
    private final Storage.PUSH_MODE push = Storage.push_mode(); // MainFrame turns push off: later tests find it as it was

    @After
    public void close() {
        ObnoLorApplication.inited = false;
        p2pcam.close();
        Storage.set_push_mode(push);
        // The list is changed under its own lock, as the seeding code does, and only this camera's
        // alarms are removed.
        synchronized (CloudStandIn.alarms) {
            CloudStandIn.alarms.removeIf(alarm -> alarm.camera_id.equals(ID));
        }
    }

    @Test
    public void the_alarm_list_counts_the_clouds_alarms_and_a_cameras_alarms_become_read() throws IOException {
        CloudStandIn.start();
        synchronized (CloudStandIn.alarms) {
            for (int i = 0; i < 3; i++)
                CloudStandIn.alarms.add(new CloudStandIn.ALARM(ID, "camera-9", System.currentTimeMillis() - i * 60000L));
            CloudStandIn.alarms.get(CloudStandIn.alarms.size() - 1).read = true;
        }
        // Set beforehand so the test can see that opening the list clears it.
        MessagePush.isAlarmed = true;
        // Adding the camera gives the row its alias, Porch.
        IPCamMgr.add_camera("Porch", ID, "admin", "", false);
        CamAlarmListActivity alarms = p2pcam.open(CamAlarmListActivity.class, new Intent());
        ListView list = alarms.findViewById(R.id.cam_alarm_listView);
        await(() -> text(list.getChildAt(0), R.id.alarm_cam_total).equals(alarms.getString(R.string.total) + "(3)"));
        assertEquals(alarms.getString(R.string.unread) + "(2)", text(list.getChildAt(0), R.id.alarm_cam_unread));
        assertEquals("Porch", text(list.getChildAt(0), R.id.alarm_cam_alise));
        assertFalse(MessagePush.isAlarmed);

        list.performItemClick(list.getChildAt(0), 0, 0);
        CamFileListActivity camera = p2pcam.follow(CamFileListActivity.class);
        GridView grid = camera.findViewById(R.id.alarm_pic_gridview);
        await(() -> grid.getAdapter().getCount() == 3);
        camera.findViewById(R.id.title_back).performClick();
        assertTrue(camera.isFinishing());
        // The camera page returns result code 1 with its id and the new counts: all three alarms,
        // none unread.
        assertEquals(1, shadowOf(camera).getResultCode());
        Intent result = shadowOf(camera).getResultIntent();
        assertEquals(ID, result.getStringExtra("id"));
        assertEquals(3, result.getIntExtra("total", -1));
        assertEquals(0, result.getIntExtra("unread", -1));
        // The result is handed to the list directly, after which the row shows (0) unread.
        alarms.onActivityResult(0, 1, result);
        await(() -> text(list.getChildAt(0), R.id.alarm_cam_unread).equals(alarms.getString(R.string.unread) + "(0)"));
    }

    @Test
    public void a_push_message_sounds_and_vibrates_the_alarm_and_reaches_the_camera_home() {
        p2pcam.open(MainFrame.class, new Intent());
        Intent push = new Intent("cn.jpush.android.intent.NOTIFICATION_RECEIVED").setPackage(p2pcam.app.getPackageName())
                .putExtra("cn.jpush.android.NOTIFICATION_ID", 7).putExtra("cn.jpush.android.MESSAGE", "motion at the porch");
        AudioManager audio = (AudioManager) p2pcam.app.getSystemService(Context.AUDIO_SERVICE);
        // The music stream starts at its maximum so the halving during the alarm and the later
        // restore can be measured.
        int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, max, 0);
        p2pcam.app.sendBroadcast(push);
        P2pcam.idle();
        assertTrue(MessagePush.isAlarmed);
        assertTrue(MyReceiver.m_notification_id_list.contains(7));
        SoundPool sounds = ReflectionHelpers.getStaticField(MyReceiver.class, "mSoundPool");
        shadowOf(sounds).notifyResourceLoaded(R.raw.alarm, true); // the system has loaded the sound
        P2pcam.idle();
        assertTrue(shadowOf(sounds).wasResourcePlayed(R.raw.alarm));
        assertEquals(max / 2, audio.getStreamVolume(AudioManager.STREAM_MUSIC)); // sounds, holding no thread
        // Three seconds later, the volume is back at its maximum.
        P2pcam.idle(3000);
        assertEquals(max, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        // Eight 400 ms entries, which the vibrator reads alternately as wait and vibrate.
        assertArrayEquals(new long[] {400, 400, 400, 400, 400, 400, 400, 400},
                shadowOf((Vibrator) p2pcam.app.getSystemService(Context.VIBRATOR_SERVICE)).getPattern());
        boolean passed_on = false;
        // Any sent broadcast with MainFrame.MESSAGE_RECEIVED_ACTION and the original text under
        // KEY_MESSAGE counts.
        for (Intent sent : shadowOf(p2pcam.app).getBroadcastIntents())
            passed_on |= MainFrame.MESSAGE_RECEIVED_ACTION.equals(sent.getAction()) && "motion at the porch".equals(sent.getStringExtra(MainFrame.KEY_MESSAGE));
        assertTrue(passed_on);
    }
}
