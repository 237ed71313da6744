// Stand-in for the camera's TF card, part of the camera stand-in ShadowRCIPCam: the records it made itself, listed, played, served and deleted.
package com.obnolor.rcipcam;

import static java.util.concurrent.TimeUnit.MILLISECONDS;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ScheduledFuture;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.annotation.internal.DoNotInstrument;

/**
 * The TF card: video (JPEG frames, one a second, a new picture every 5 s), audio (8 kHz 16-bit tones) and picture (JPEG) records the camera
 * made today, yesterday, three and twelve days ago, and the pictures it is told to take, as param {@code tf_record2_list};
 * {@code del_tf_record2=name} deletes one; PlayTFRecord plays one by name from an offset, or by play id (yyyyMMdd: a day's first video,
 * yyyyMMdd*100+n: its n-th video), sending its frames, progress and DONE at the end, at the set speed (1X in download
 * mode); what it plays goes into the handle's local record, if one runs. Its HTTP CGI get_record.cgi serves a record's
 * file. All state is guarded by ShadowRCIPCam.lock.
 */
@DoNotInstrument
final class CameraTf {
    static final int VIDEO = 0, AUDIO = 1, PICTURE = 2;
    static final int SNAPSHOT = 100; // the PTZ command RECORD_SNAPSHOT
    // days ago, minute after midnight (today) or hour (other days), type, seconds, alarm
    private static final int[][] MADE = {{12, 12, VIDEO, 40, 0}, {3, 8, AUDIO, 20, 1}, {1, 18, VIDEO, 30, 0}, {1, 19, PICTURE, 0, 0},
            {0, 1, VIDEO, 45, 0}, {0, 2, AUDIO, 25, 0}, {0, 3, PICTURE, 0, 1}, {0, 4, VIDEO, 35, 1}, {0, 5, PICTURE, 0, 0}};
    private static final Map<String, byte[][]> made = new HashMap<>(); // a record's parts, by name: kept across resets
    private static final List<Record> card = new ArrayList<>();
    private static final Map<Integer, Play> plays = new HashMap<>();

    private CameraTf() { }

    @DoNotInstrument
    static final class Record {
        final String name;
        final int t, period, type, alarm;

        Record(String name, int t, int period, int type, int alarm) {
            this.name = name; this.t = t; this.period = period; this.type = type; this.alarm = alarm;
        }

        /** The parts of the file: a frame or a second of sound each, or the one picture. */
        byte[][] parts() {
            synchronized (made) { return made.computeIfAbsent(name, n -> make(type, period, t)); }
        }

        byte[] file() {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            for (byte[] part : parts()) out.write(part, 0, part.length);
            return out.toByteArray();
        }
    }

    /** One playback on a handle. */
    @DoNotInstrument
    private static final class Play {
        final ShadowRCIPCam.Conn conn;
        final Record record;
        int position, speed;
        boolean paused, download;
        ScheduledFuture<?> ticker;

        Play(ShadowRCIPCam.Conn conn, Record record, int position) { this.conn = conn; this.record = record; this.position = position; }
    }

    // ---- the card

    /** (locked) Puts the made records back on the card, with a ready card's status. */
    static void restore() {
        for (Play p : plays.values()) stop(p);
        plays.clear();
        card.clear();
        Calendar now = Calendar.getInstance();
        for (int[] m : MADE) {
            Calendar c = (Calendar) now.clone();
            c.add(Calendar.DAY_OF_MONTH, -m[0]);
            c.set(Calendar.HOUR_OF_DAY, 0); c.set(Calendar.MINUTE, 0); c.set(Calendar.SECOND, 0); c.set(Calendar.MILLISECOND, 0);
            long day = c.getTimeInMillis();
            c.setTimeInMillis(day + (m[0] == 0 ? m[1] * 60_000L : m[1] * 3600_000L + m[1] * 60_000L));
            String name = String.format("%c%tY%<tm%<td_%<tH%<tM%<tS.%s", "VAP".charAt(m[2]), c, new String[] {"mp4", "3gp", "jpg"}[m[2]]);
            card.add(new Record(name, (int) (c.getTimeInMillis() / 1000), m[3], m[2], m[4]));
        }
        ShadowRCIPCam.params.put("tf_record2_list", list_json());
        ShadowRCIPCam.status.put("tf_status", "3");
    }

    /** (locked) */
    static Record find(String name) {
        for (Record r : card) if (r.name.equals(name)) return r;
        return null;
    }

    /** (locked) A PTZ command: RECORD_SNAPSHOT takes a picture of the handle's current frame onto the card, a picture record of this moment. */
    static void ptz(ShadowRCIPCam.Conn c, int command) {
        if (command != SNAPSHOT) return;
        Calendar now = Calendar.getInstance();
        String name = String.format("P%tY%<tm%<td_%<tH%<tM%<tS.jpg", now);
        synchronized (made) { made.put(name, new byte[][] {ShadowRCIPCam.picture(c.stream == 1, c.frames)}); }
        card.remove(find(name)); // a second picture in the same second takes its name
        card.add(new Record(name, (int) (now.getTimeInMillis() / 1000), 0, PICTURE, 0));
        ShadowRCIPCam.params.put("tf_record2_list", list_json());
    }

    /** (locked) Deletes a record (SetParams del_tf_record2=name). */
    static void delete(String name) {
        card.remove(find(name));
        ShadowRCIPCam.params.put("tf_record2_list", list_json());
    }

    private static String list_json() {
        JSONArray list = new JSONArray();
        try {
            for (Record r : card) {
                list.put(new JSONObject().put("name", r.name).put("t", r.t).put("period", r.period).put("size", r.file().length)
                        .put("type", r.type).put("alarm", r.alarm));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return list.toString();
    }

    private static byte[][] make(int type, int period, int t) {
        if (type == PICTURE) return new byte[][] {ShadowRCIPCam.picture(false, t % 1000)};
        byte[][] parts = new byte[period][];
        for (int s = 0; s < period; s++) {
            if (type == VIDEO) {
                parts[s] = s % 5 == 0 ? ShadowRCIPCam.picture(false, s) : parts[s - 1]; // a new picture every 5 s
                continue;
            }
            parts[s] = new byte[16000]; // a second of a 440 Hz tone, louder each second
            for (int i = 0; i < 8000; i++) {
                int v = (int) (Math.sin(2 * Math.PI * 440 * i / 8000) * 2000 * (s + 1));
                parts[s][2 * i] = (byte) v; parts[s][2 * i + 1] = (byte) (v >> 8);
            }
        }
        return parts;
    }

    // ---- playback, for the natives

    static int play(int handle, int id, String name) {
        synchronized (ShadowRCIPCam.lock) {
            ShadowRCIPCam.Conn c = ShadowRCIPCam.connected(handle);
            if (c == null) return RCIPCam.RC_ERROR_BAD_STATUS;
            Record record = name != null ? find(name) : by_play_id(id);
            if (record == null || record.type == PICTURE) return RCIPCam.RC_ERROR_BAD_PARAM;
            Play old = plays.get(handle);
            if (old != null) stop(old);
            Play p = new Play(c, record, name != null ? Math.max(0, Math.min(id, record.period)) : 0);
            p.speed = old != null ? old.speed : speeds.getOrDefault(handle, 0);
            p.download = downloads.getOrDefault(handle, false);
            plays.put(handle, p);
            ShadowRCIPCam.later(0, () -> status(p, RCIPCam.REQUESTING, 0));
            ShadowRCIPCam.later(20, () -> {
                status(p, RCIPCam.PLAYING, 0);
                TF_RECORD_EVENT e = new TF_RECORD_EVENT();
                e.event = RCIPCam.TF_RECORD_EVENT_NEW_CLIP; e.record_id = record.period;
                if (current(p)) ShadowRCIPCam.send(c, l -> l.OnTFRecordEvent(e));
                synchronized (ShadowRCIPCam.lock) { if (current(p)) schedule(p); }
            });
            return 0;
        }
    }

    private static final Map<Integer, Integer> speeds = new HashMap<>();
    private static final Map<Integer, Boolean> downloads = new HashMap<>();

    static int set_speed(int handle, int speed) {
        synchronized (ShadowRCIPCam.lock) {
            speeds.put(handle, speed);
            Play p = plays.get(handle);
            if (p != null) p.speed = speed;
            return 0;
        }
    }

    static int set_download(int handle, boolean download) {
        synchronized (ShadowRCIPCam.lock) {
            downloads.put(handle, download);
            Play p = plays.get(handle);
            if (p != null) p.download = download;
            return 0;
        }
    }

    static int pause(int handle, boolean pause) {
        synchronized (ShadowRCIPCam.lock) {
            Play p = plays.get(handle);
            if (p == null || p.paused == pause || ShadowRCIPCam.connected(handle) == null) return RCIPCam.RC_ERROR_BAD_STATUS;
            p.paused = pause;
            if (pause && p.ticker != null) p.ticker.cancel(false);
            if (!pause) schedule(p);
            ShadowRCIPCam.later(0, () -> status(p, pause ? RCIPCam.PAUSED : RCIPCam.PLAYING, 0));
            return 0;
        }
    }

    /** A stop by the app: silent, as the library's is. */
    static void stop(int handle) {
        synchronized (ShadowRCIPCam.lock) {
            Play p = plays.remove(handle);
            if (p != null) stop(p);
        }
    }

    /** (locked) Whether a handle's local record is fed by its TF playback rather than the live picture. */
    static boolean downloading(ShadowRCIPCam.Conn c) {
        return plays.containsKey(c.handle);
    }

    /** (locked) Forgets every setting and playback of the handles that are gone. */
    static void closed(int handle) {
        stop(handle);
        speeds.remove(handle);
        downloads.remove(handle);
    }

    /** (locked) */
    private static void stop(Play p) {
        if (p.ticker != null) p.ticker.cancel(false);
        p.ticker = null;
    }

    /** (locked) Sends the part at the position and moves on, once a second at 1X, 8, 16 or 32 times as often. */
    private static void schedule(Play p) {
        int factor = p.download ? 1 : p.speed == 3 ? 8 : p.speed == 4 ? 16 : p.speed == 5 ? 32 : 1;
        p.ticker = ShadowRCIPCam.executor().scheduleAtFixedRate(() -> tick(p), 0, 1000 / factor, MILLISECONDS);
    }

    private static void tick(Play p) {
        byte[] part;
        int position;
        synchronized (ShadowRCIPCam.lock) {
            if (!current(p) || p.paused) return;
            position = p.position++;
            if (position >= p.record.period) {
                stop(p);
                plays.remove(p.conn.handle);
                ShadowRCIPCam.later(0, () -> ShadowRCIPCam.send(p.conn, l -> l.OnTFRecordStatusChanged(ShadowRCIPCam.play_status(RCIPCam.STOPPED, RCIPCam.RC_ERROR_DEVICE_DONE))));
                return;
            }
            part = p.record.parts()[position];
            if (p.conn.rec != null) ShadowRCIPCam.write_record(p.conn, part, part.length);
        }
        if (p.record.type == VIDEO) {
            VIDEO_FRAME frame = new VIDEO_FRAME();
            frame.codec = VIDEO_FRAME.CODEC_MJPG; frame.key = true; frame.data = part; frame.resolution = VIDEO_FRAME.RESOLUTION_VGA;
            frame.tick = position * 1000; frame.ms = position * 1000L;
            ShadowRCIPCam.send(p.conn, l -> l.OnVideoData(frame));
        }
        ShadowRCIPCam.send(p.conn, l -> l.OnTFRecord2Progress(position));
    }

    private static boolean current(Play p) {
        synchronized (ShadowRCIPCam.lock) { return plays.get(p.conn.handle) == p && ShadowRCIPCam.connected(p.conn.handle) == p.conn; }
    }

    private static void status(Play p, int state, int error) {
        if (current(p)) ShadowRCIPCam.send(p.conn, l -> l.OnTFRecordStatusChanged(ShadowRCIPCam.play_status(state, error)));
    }

    /** (locked) yyyyMMdd: the day's first video; yyyyMMdd * 100 + n: its n-th video. */
    private static Record by_play_id(int id) {
        int day = id >= 100_000_000 ? id / 100 : id, n = id >= 100_000_000 ? id % 100 : 0;
        Calendar c = Calendar.getInstance();
        for (Record r : card) {
            c.setTimeInMillis(r.t * 1000L);
            if (r.type != VIDEO || c.get(Calendar.YEAR) * 10000 + (c.get(Calendar.MONTH) + 1) * 100 + c.get(Calendar.DAY_OF_MONTH) != day) continue;
            if (n-- == 0) return r;
        }
        return null;
    }

    // ---- the web server's get_record.cgi and the library's HTTP client

    /** The file of the record that the query's path names, or null. */
    static byte[] get_record(Map<String, String> query) {
        Record r;
        synchronized (ShadowRCIPCam.lock) { r = find(query.getOrDefault("path", "")); }
        return r == null ? null : r.file();
    }

    static String type(Map<String, String> query) {
        String path = query.getOrDefault("path", "");
        return path.endsWith(".jpg") ? "image/jpeg" : path.endsWith(".mp4") ? "video/mp4" : "video/3gpp";
    }

    /** A plain HTTP GET: the body of a 200 answer, else null. */
    static byte[] http_get(String url, int timeout) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(timeout);
            conn.setReadTimeout(timeout);
            try (InputStream in = conn.getResponseCode() == 200 ? conn.getInputStream() : null) {
                return in == null ? null : in.readAllBytes();
            } finally {
                conn.disconnect();
            }
        } catch (IOException | IllegalArgumentException e) {
            return null;
        }
    }
}
