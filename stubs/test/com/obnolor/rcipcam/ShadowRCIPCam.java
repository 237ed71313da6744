// Stand-in for the camera and its SDK's native library "rcipcam" (RCIPCam's natives): plays one camera in-process.
package com.obnolor.rcipcam;

import static java.util.concurrent.TimeUnit.MILLISECONDS;

import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.function.Consumer;
import javax.imageio.ImageIO;
import javax.imageio.stream.ImageOutputStream;
import javax.imageio.stream.MemoryCacheImageOutputStream;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.internal.DoNotInstrument;

/**
 * Robolectric shadow of {@link RCIPCam} playing the one camera whose id, address, port, user, password,
 * firmware version, model and alias are the system properties {@code scope.camera.*}. Its callbacks come
 * from its own thread, never from inside the call that caused them. A run drives the camera with
 * {@link #press_button(int)} and {@link #set_battery(int)}; tests call {@link #reset()} between tests.
 * All state is guarded by {@code lock}; methods marked "(locked)" expect the caller to hold it, and
 * listeners are always called without it.
 */
@DoNotInstrument // it sits in an instrumented package, but its clock and threads must stay real
@Implements(value = RCIPCam.class, isInAndroidSdk = false)
public class ShadowRCIPCam {
    private static final int FRAME_MS = 100;
    static final int AUTH_TRIES = 5;
    private static final String[] GLYPHS = {"111101101101111", "010110010010111", "111001111100111",
            "111001111001111", "101101111001001", "111100111001111", "111100111101111", "111001001001001",
            "111101111101111", "111101111001111"}; // 3x5 pixel digits, row by row

    static final Object lock = new Object();
    private static final Map<Integer, Conn> conns = new HashMap<>();
    static final Map<String, String> params = new HashMap<>();
    static final Map<String, String> status = new HashMap<>();
    private static final List<Integer> ptz = new ArrayList<>();
    private static ScheduledThreadPoolExecutor executor;
    private static int next_handle, discovery_gen;
    static int auth_tries_left;

    static {
        if (System.getProperty("java.awt.headless") == null) System.setProperty("java.awt.headless", "true");
        restore_tables();
    }

    /** One handle returned by ConnectCamera. */
    @DoNotInstrument
    static final class Conn {
        final int handle, port;
        final String ip;
        final ManipulateListener listener;
        int state = RCIPCam.CONNECTING, video = RCIPCam.STOPPED, video_gen, stream, frames;
        long video_start, rec_start, rec_end;
        Set<String> monitored = new HashSet<>();
        OutputStream rec;
        boolean rec_manual;
        ScheduledFuture<?> ticker;

        Conn(int handle, String ip, int port, ManipulateListener listener) {
            this.handle = handle; this.ip = ip; this.port = port; this.listener = listener;
        }
    }

    // ---- settings, read each time they are needed
    private static String setting(String name, String dflt) { return System.getProperty("scope.camera." + name, dflt); }
    static String camera_id() { return setting("id", "SCOPE-000001-ABCDE"); }
    static String address() { return setting("address", "127.0.0.1"); }
    static int port() { return Integer.parseInt(setting("port", "80").trim()); }
    static String user() { return setting("user", "admin"); }
    static String password() { synchronized (lock) { return params.getOrDefault("pwd1", setting("password", "")); } } // pwd1: a new password set
    private static String fw_version() { synchronized (lock) { return params.getOrDefault("fw_version", setting("fw_version", "1.0.0.1.2")); } } // fw_version: an upgrade
    private static String model() { return setting("model", "0").trim(); }
    private static String alias() { return setting("alias", "Scope"); }

    // ---- calls a run makes on the stand-in

    /** Presses the camera's button n: status "button<n>" counts up and is reported. */
    public static void press_button(int n) {
        synchronized (lock) { set_status("button" + n, Integer.parseInt(status.getOrDefault("button" + n, "0")) + 1); }
    }

    /** Sets the battery level (status "dijia_power", -1..4) and reports it. */
    public static void set_battery(int level) {
        synchronized (lock) { set_status("dijia_power", level); }
    }

    /** Drops every connection, as when the camera goes out of reach: each handle is told CONNECT_FAIL, closed by the device. */
    public static void drop_connections() {
        synchronized (lock) {
            for (Conn c : conns.values()) later(0, () -> connect_status(c, RCIPCam.CONNECT_FAIL, RCIPCam.RC_ERROR_DEVICE_CLOSED));
        }
    }

    /** The PTZ commands the camera was sent, oldest first. */
    public static List<Integer> ptz_commands() {
        synchronized (lock) { return new ArrayList<>(ptz); }
    }

    /** Stops everything and restores the camera's tables and counters to their initial values. */
    public static void reset() {
        synchronized (lock) {
            stop_all();
            restore_tables();
            ptz.clear();
            CameraAudio.reset();
        }
    }

    // ---- the natives

    @Implementation
    protected static void __staticInitializer__() { } // no System.loadLibrary("rcipcam"): this class is the library

    @Implementation
    public static boolean Init(int flags) { return true; }

    @Implementation
    public static void Deinit() { synchronized (lock) { stop_all(); } }

    @Implementation
    public static void StartDiscoverCameras(DiscoverListener listener) {
        if (listener == null) return;
        synchronized (lock) {
            int gen = ++discovery_gen;
            CameraWifi.discover_listener = listener;
            later(100, () -> discover(gen, listener, true));
        }
    }

    @Implementation
    public static int DiscoverScanWifi(String cameraId, String user, String password) { return CameraWifi.scan_wifi(cameraId, user, password); }

    @Implementation
    public static int DiscoverSetWifi(String cameraId, String user, String password, String ssid, String key) {
        return CameraWifi.set_wifi(cameraId, user, password, ssid, key);
    }

    @Implementation
    public static void StopDiscoverCameras() { synchronized (lock) { discovery_gen++; } }

    @Implementation
    public static int ConnectCamera(String cameraId, String ip, int port, String server, int serverPort, boolean https,
            String user, String password, String extra, boolean p2p, int group, ManipulateListener manipulateListener) {
        CameraHttp.serve();
        synchronized (lock) {
            Conn c = new Conn(next_handle++, ip == null ? "" : ip, port, manipulateListener);
            conns.put(c.handle, c);
            boolean by_id = cameraId != null && !cameraId.isEmpty() && cameraId.equals(camera_id());
            boolean by_address = c.ip.equals(address()) && port == port();
            later(0, () -> connect_status(c, RCIPCam.CONNECTING, 0));
            if (by_id || by_address) {
                later(50, () -> authenticate(c, user, password));
            } else {
                int error = c.ip.isEmpty() ? RCIPCam.RC_ERROR_DEVICE_NOT_DISCOVERED : RCIPCam.RC_ERROR_DEVICE_TIMEOUT;
                later(300, () -> connect_status(c, RCIPCam.CONNECT_FAIL, error));
            }
            return c.handle;
        }
    }

    @Implementation
    public static void DisconnectCamera(int handle) {
        synchronized (lock) {
            Conn c = conns.remove(handle);
            if (c != null) close(c);
        }
    }

    @Implementation
    public static int GetProperties(int handle, byte[] names) {
        List<String> list = names(names);
        return answer(handle, c -> {
            for (String name : list) {
                String value = property(name);
                if (value != null) send(c, l -> l.OnGetProperty(name_value(name, value)));
            }
            send(c, ManipulateListener::OnPropertiesFetched);
        });
    }

    @Implementation
    public static int GetParams(int handle, byte[] names) {
        List<String> list = names(names);
        return answer(handle, c -> {
            for (String name : list) {
                String value;
                synchronized (lock) { value = params.getOrDefault(name, ""); }
                send(c, l -> l.OnGetParam(name_value(name, value)));
            }
        });
    }

    // pairs: name=value joined by '&', the values URL-encoded as in set_params.cgi's query
    @Implementation
    public static int SetParams(int handle, byte[] pairs) {
        synchronized (lock) {
            if (connected(handle) == null) return RCIPCam.RC_ERROR_BAD_STATUS;
            for (String pair : text(pairs).split("&")) {
                int eq = pair.indexOf('=');
                String name = eq < 0 ? pair : pair.substring(0, eq), value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
                if (name.isEmpty()) continue;
                int refused = CameraSettings.set(name, value);
                if (refused != 0) return refused;
                params.put(name, value);
                if (name.equals("del_tf_record2")) CameraTf.delete(value);
                report_change(name, value);
            }
            return 0;
        }
    }

    @Implementation
    public static int MonitorStatus(int handle, byte[] names) {
        List<String> list = names(names);
        synchronized (lock) {
            if (connected(handle) != null) connected(handle).monitored = new HashSet<>(list);
            return answer(handle, c -> {
                for (String name : list) {
                    String value;
                    synchronized (lock) { value = name.equals("sta_ok") ? params.get(name) : status.get(name); }
                    if (value != null) send(c, l -> l.OnMonitoredStatusChanged(name_value(name, value)));
                }
            });
        }
    }

    @Implementation
    public static int PTZControl(int handle, int command, int param) {
        synchronized (lock) { if (conns.containsKey(handle)) ptz.add(command); }
        synchronized (lock) {
            Conn c = connected(handle);
            if (c != null) {
                CameraAudio.ptz(command);
                CameraTf.ptz(c, command);
            }
        }
        return answer(handle, c -> send(c, ManipulateListener::OnPTZControlResult));
    }

    @Implementation
    public static int PlayVideo(int handle, int mode) {
        synchronized (lock) {
            Conn c = connected(handle);
            if (c == null) return RCIPCam.RC_ERROR_BAD_STATUS;
            int gen = ++c.video_gen;
            c.video = RCIPCam.REQUESTING; c.stream = mode;
            later(0, () -> video_status(c, gen, RCIPCam.REQUESTING));
            later(0, () -> video_status(c, gen, RCIPCam.PLAYING));
            return 0;
        }
    }

    @Implementation
    public static int PlayVideoOverUdp(int handle, int mode) { return PlayVideo(handle, mode); }

    @Implementation
    public static void StopVideo(int handle) {
        synchronized (lock) {
            Conn c = connected(handle);
            if (c == null || c.video == RCIPCam.STOPPED) return;
            c.video_gen++; c.video = RCIPCam.STOPPED;
            later(0, () -> send(c, l -> l.OnVideoStatusChanged(play_status(RCIPCam.STOPPED, 0))));
        }
    }

    @Implementation
    public static int StartLocalRecord(int handle, int format, String path, int maxSeconds, int sampleRate) {
        return start_record(handle, path, false, maxSeconds);
    }

    @Implementation
    public static int StartLocalRecordWithManualH264(int handle, int format, String path, int width, int height, int sampleRate) {
        return start_record(handle, path, true, 0);
    }

    @Implementation
    public static int AddManualH264ToLocalRecord(int handle, byte[] frame, int size, int key, int timestamp) {
        synchronized (lock) {
            Conn c = connected(handle);
            if (c == null || c.rec == null || !c.rec_manual) return RCIPCam.RC_ERROR_BAD_STATUS;
            if (frame == null || size < 0 || size > frame.length) return RCIPCam.RC_ERROR_BAD_PARAM;
            return write_record(c, frame, size);
        }
    }

    /** ARGB pixels, scaled to dst_w x dst_h, into the planes of a YUV 4:2:0 picture (BT.601), as for an encoder's input. */
    @Implementation
    public static boolean ARGBToFlexYUV420(int[] argb, int w, int h, java.nio.ByteBuffer y_plane, int y_row, int y_pixel,
            java.nio.ByteBuffer u_plane, int u_row, int u_pixel, java.nio.ByteBuffer v_plane, int v_row, int v_pixel, int dst_w, int dst_h) {
        if (argb == null || argb.length < w * h || dst_w <= 0 || dst_h <= 0) return false;
        for (int y = 0; y < dst_h; y++) {
            for (int x = 0; x < dst_w; x++) {
                int c = argb[(y * h / dst_h) * w + x * w / dst_w];
                int r = (c >> 16) & 0xff, g = (c >> 8) & 0xff, b = c & 0xff;
                y_plane.put(y * y_row + x * y_pixel, (byte) (((66 * r + 129 * g + 25 * b + 128) >> 8) + 16));
                if ((x & 1) == 0 && (y & 1) == 0) {
                    u_plane.put((y / 2) * u_row + (x / 2) * u_pixel, (byte) (((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128));
                    v_plane.put((y / 2) * v_row + (x / 2) * v_pixel, (byte) (((112 * r - 94 * g - 18 * b + 128) >> 8) + 128));
                }
            }
        }
        return true;
    }

    @Implementation
    public static void StopLocalRecord(int handle) {
        synchronized (lock) {
            Conn c = connected(handle);
            if (c != null && c.rec != null) close_record(c, true, 0);
        }
    }

    @Implementation
    public static int PlayTFRecord(int handle, int recordId, String path) { return CameraTf.play(handle, recordId, path); }

    @Implementation
    public static int PauseTFRecord(int handle) { return CameraTf.pause(handle, true); }

    @Implementation
    public static int ContinueTFRecord(int handle) { return CameraTf.pause(handle, false); }

    @Implementation
    public static void StopTFRecord(int handle) { CameraTf.stop(handle); }

    @Implementation
    public static int SetTFRecordPlaySpeed(int handle, int speed) { return CameraTf.set_speed(handle, speed); }

    @Implementation
    public static int SetTFRecordDownloadMode(int handle, boolean download) { return CameraTf.set_download(handle, download); }

    @Implementation
    public static byte[] HttpClientGet(String url, int timeout) { return CameraTf.http_get(url, timeout); }

    @Implementation
    public static int PlayAudio(int handle) { return CameraAudio.play(handle); }

    @Implementation
    public static void StopAudio(int handle) { CameraAudio.stop(handle); }

    @Implementation
    public static int StartSpeak(int handle) { return CameraAudio.start_speak(handle); }

    @Implementation
    public static void SendSpeakData(int handle, byte[] data) { CameraAudio.speak_data(handle, data); }

    @Implementation
    public static void StopSpeak(int handle) { CameraAudio.stop_speak(handle); }

    // ---- the camera's work, on the stand-in's thread

    private static void discover(int gen, DiscoverListener listener, boolean first) {
        synchronized (lock) {
            if (gen != discovery_gen) return;
            later(1000, () -> discover(gen, listener, false));
        }
        DISCOVERED_CAMERA_INFO info = new DISCOVERED_CAMERA_INFO();
        info.camera_id = camera_id(); info.alias = alias(); info.fw_version = fw_version();
        info.current_ip = address(); info.port = port(); info.https = false;
        info.model = Integer.parseInt(model()); info.used = false;
        if (first) listener.OnCameraDiscovered(info); else listener.OnCameraUpdated(info);
    }

    private static void authenticate(Conn c, String user, String password) {
        connect_status(c, RCIPCam.AUTHING, 0);
        boolean ok = user().equals(user) && password().equals(password);
        synchronized (lock) {
            if (!alive(c)) return;
            auth_tries_left = ok ? AUTH_TRIES : Math.max(0, auth_tries_left - 1);
        }
        if (ok) connect_status(c, RCIPCam.CONNECTED, 0);
        else synchronized (lock) { later(1000, () -> connect_status(c, RCIPCam.CONNECT_FAIL, RCIPCam.RC_ERROR_DEVICE_BAD_AUTH)); } // a wrong login is answered late
    }

    private static void connect_status(Conn c, int state, int error) {
        CAMERA_STATUS_CHANGED_PARAM p = new CAMERA_STATUS_CHANGED_PARAM();
        synchronized (lock) {
            if (!alive(c)) return;
            c.state = p.status = state;
            p.error = error; p.conn_type = RCIPCam.CONN_LOCAL; p.https = false;
            p.ip = state == RCIPCam.CONNECTED ? address() : c.ip;
            p.port = state == RCIPCam.CONNECTED ? port() : c.port;
            p.times_of_retry_auth = auth_tries_left; p.delay_of_retry_auth = 0;
        }
        c.listener.OnCameraStatusChanged(p);
    }

    private static void video_status(Conn c, int gen, int state) {
        synchronized (lock) {
            if (!alive(c) || c.video_gen != gen) return;
            c.video = state;
            if (state == RCIPCam.PLAYING) {
                c.video_start = System.currentTimeMillis();
                start_ticker(c);
            }
        }
        send(c, l -> l.OnVideoStatusChanged(play_status(state, 0)));
    }

    /** (locked) Makes a frame every FRAME_MS while the video plays or a (not manual) record runs. */
    private static void start_ticker(Conn c) {
        if (c.ticker == null) c.ticker = executor().scheduleAtFixedRate(() -> guarded(() -> tick(c)), 0, FRAME_MS, MILLISECONDS);
    }

    private static void tick(Conn c) {
        boolean play, rec;
        int gen, number, resolution;
        long ms, now = System.currentTimeMillis();
        synchronized (lock) {
            if (!alive(c)) return;
            if (c.rec != null && !c.rec_manual && c.rec_end > 0 && now >= c.rec_end) close_record(c, true, 0);
            play = c.video == RCIPCam.PLAYING;
            rec = c.rec != null && !c.rec_manual;
            if (CameraTf.downloading(c)) rec = false; // the TF playback writes the record
            if (!play && !rec) {
                c.ticker.cancel(false);
                c.ticker = null;
                return;
            }
            gen = c.video_gen; number = c.frames++;
            resolution = c.stream == 1 ? VIDEO_FRAME.RESOLUTION_H720P : VIDEO_FRAME.RESOLUTION_VGA;
            ms = now - (play ? c.video_start : c.rec_start);
        }
        byte[] jpeg = picture(resolution == VIDEO_FRAME.RESOLUTION_H720P, number);
        synchronized (lock) {
            if (rec && alive(c) && c.rec != null && !c.rec_manual) write_record(c, jpeg, jpeg.length);
            if (!play || !alive(c) || c.video != RCIPCam.PLAYING || c.video_gen != gen) return;
        }
        VIDEO_FRAME frame = new VIDEO_FRAME();
        frame.codec = VIDEO_FRAME.CODEC_MJPG; frame.key = true; frame.data = jpeg; frame.resolution = resolution;
        frame.tick = (int) ms; frame.ms = ms;
        send(c, l -> l.OnVideoData(frame));
    }

    private static int start_record(int handle, String path, boolean manual, int max_seconds) {
        synchronized (lock) {
            Conn c = connected(handle);
            if (c == null || c.rec != null) return RCIPCam.RC_ERROR_BAD_STATUS;
            if (path == null) return RCIPCam.RC_ERROR_BAD_PARAM;
            try { c.rec = new FileOutputStream(path); } catch (IOException e) { return RCIPCam.RC_ERROR_RECORD_DISK; }
            c.rec_manual = manual; c.rec_start = System.currentTimeMillis();
            c.rec_end = max_seconds > 0 ? c.rec_start + max_seconds * 1000L : 0;
            later(0, () -> send(c, l -> l.OnLocalRecordStatusChanged(play_status(RCIPCam.PLAYING, 0))));
            if (!manual) start_ticker(c);
            return 0;
        }
    }

    /** (locked) Appends to the record file; a failed write ends the record with RC_ERROR_RECORD_DISK. */
    static int write_record(Conn c, byte[] data, int size) {
        try {
            c.rec.write(data, 0, size);
            return 0;
        } catch (IOException e) {
            close_record(c, true, RCIPCam.RC_ERROR_RECORD_DISK);
            return RCIPCam.RC_ERROR_RECORD_DISK;
        }
    }

    /** (locked) Closes the record file and, if asked, reports STOPPED. */
    private static void close_record(Conn c, boolean report, int error) {
        try { c.rec.close(); } catch (IOException ignored) { } // the file is as complete as it gets
        c.rec = null;
        if (report) later(0, () -> send(c, l -> l.OnLocalRecordStatusChanged(play_status(RCIPCam.STOPPED, error))));
    }

    /** (locked) Stops a handle's video and recording without a callback. */
    private static void close(Conn c) {
        c.video_gen++; c.video = RCIPCam.STOPPED;
        CameraAudio.close(c);
        if (c.rec != null) close_record(c, false, 0);
        if (c.ticker != null) c.ticker.cancel(false);
        c.ticker = null;
        CameraTf.closed(c.handle);
    }

    /** (locked) */
    private static void stop_all() {
        discovery_gen++;
        for (Conn c : conns.values()) close(c);
        conns.clear();
        if (executor != null) executor.shutdown(); // drops pending tasks, interrupts nobody
        executor = null;
    }

    /** (locked) */
    private static void restore_tables() {
        params.clear(); params.putAll(Map.of("wifi_ssid", "Scope-Camera", "wifi_psk", "12345678", "sta_ok", setting("sta_ok", "0"), "apn", "",
                "arm_schedule", "0", "record_stream", "0", "record_time", "300"));
        CameraCgi.restore(params);
        status.clear(); status.putAll(Map.of("button1", "0", "button2", "0", "dijia_power", "4", "zoom", "0"));
        status.put("tf_status", "3"); // a TF card, ready
        params.put("arm_schedule", setting("arm_schedule", "0"));
        params.put("light", "0");
        for (String name : new String[] {"brightness", "contrast", "saturation", "hue", "sharpness"}) params.put(name, "50");
        next_handle = 1; auth_tries_left = AUTH_TRIES;
        CameraTf.restore();
        CameraSettings.restore();
    }

    /** (locked) */
    static void set_status(String name, int value) {
        status.put(name, Integer.toString(value));
        report_change(name, Integer.toString(value));
    }

    /** (locked) Reports a new value to every connected handle that monitors it. */
    static void report_change(String name, String value) {
        for (Conn c : conns.values()) {
            if (c.state == RCIPCam.CONNECTED && c.monitored.contains(name)) {
                later(0, () -> send(c, l -> l.OnMonitoredStatusChanged(name_value(name, value))));
            }
        }
    }

    // ---- helpers

    private static String property(String name) {
        Map<String, String> own = Map.of("camera_id", camera_id(), "fw_version", fw_version(), "model", model(), "alias", alias(), "voudp", "0");
        synchronized (lock) { return own.containsKey(name) ? own.get(name) : params.get(name); }
    }

    static boolean alive(Conn c) { return conns.get(c.handle) == c; }

    static Conn connected(int handle) {
        Conn c = conns.get(handle);
        return c != null && c.state == RCIPCam.CONNECTED ? c : null;
    }

    /** Runs work on the stand-in's thread for a connected handle: 0, or RC_ERROR_BAD_STATUS if not connected. */
    private static int answer(int handle, Consumer<Conn> work) {
        synchronized (lock) {
            Conn c = connected(handle);
            if (c == null) return RCIPCam.RC_ERROR_BAD_STATUS;
            later(0, () -> work.accept(c));
            return 0;
        }
    }

    /** Calls the handle's listener (without the lock) unless the handle is gone. */
    static void send(Conn c, Consumer<ManipulateListener> call) {
        synchronized (lock) {
            if (!alive(c)) return;
        }
        call.accept(c.listener);
    }

    /** (locked) Runs task on the stand-in's thread after ms milliseconds. */
    static void later(long ms, Runnable task) {
        executor().schedule(() -> guarded(task), ms, MILLISECONDS);
    }

    /** (locked) */
    static ScheduledThreadPoolExecutor executor() {
        if (executor == null) {
            executor = new ScheduledThreadPoolExecutor(1, r -> {
                Thread t = new Thread(r, "rcipcam-stand-in");
                t.setDaemon(true);
                return t;
            });
            executor.setExecuteExistingDelayedTasksAfterShutdownPolicy(false);
            executor.setContinueExistingPeriodicTasksAfterShutdownPolicy(false);
        }
        return executor;
    }

    static void guarded(Runnable task) {
        try { task.run(); } catch (Throwable t) { t.printStackTrace(); } // a native library has no caller to throw to
    }

    /** "a=&b=", "a&b" or "apn" (UTF-8, maybe NUL-terminated) to its names. */
    private static List<String> names(byte[] names) {
        List<String> list = new ArrayList<>();
        for (String part : text(names).split("&")) {
            int eq = part.indexOf('=');
            String name = eq < 0 ? part : part.substring(0, eq);
            if (!name.isEmpty()) list.add(name);
        }
        return list;
    }

    private static String text(byte[] bytes) {
        String s = bytes == null ? "" : new String(bytes, StandardCharsets.UTF_8);
        return s.indexOf('\0') < 0 ? s : s.substring(0, s.indexOf('\0'));
    }

    private static NAME_VALUE name_value(String name, String value) {
        NAME_VALUE nv = new NAME_VALUE();
        nv.name = name; nv.value = value;
        return nv;
    }

    static PLAY_STATUS_CHANGED_PARAM play_status(int state, int error) {
        PLAY_STATUS_CHANGED_PARAM p = new PLAY_STATUS_CHANGED_PARAM();
        p.status = state; p.error = error;
        return p;
    }

    /** A JPEG of a gradient with a moving white bar and the frame number in the top left corner. */
    static byte[] picture(boolean hd, int number) {
        int w = hd ? 1280 : 640, h = hd ? 720 : 480, bar = number * 16 % w, s = h / 48;
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        int[] px = ((DataBufferInt) image.getRaster().getDataBuffer()).getData();
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                px[y * w + x] = x >= bar && x < bar + w / 32 ? 0xFFFFFF : (x * 255 / w) << 16 | (y * 255 / h) << 8 | 0x60;
            }
        }
        String digits = Integer.toString(number);
        fill(px, w, s, s, (digits.length() * 4 + 1) * s, 7 * s, 0x000000);
        for (int i = 0; i < digits.length(); i++) {
            for (int k = 0; k < 15; k++) {
                if (GLYPHS[digits.charAt(i) - '0'].charAt(k) == '1') fill(px, w, (2 + i * 4 + k % 3) * s, (2 + k / 3) * s, s, s, 0xFFFFFF);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ImageOutputStream stream = new MemoryCacheImageOutputStream(out)) { // no cache file per frame
            ImageIO.write(image, "jpg", stream);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    private static void fill(int[] px, int w, int x0, int y0, int width, int height, int rgb) {
        for (int y = y0; y < y0 + height; y++) {
            for (int x = x0; x < Math.min(x0 + width, w); x++) px[y * w + x] = rgb;
        }
    }
}
