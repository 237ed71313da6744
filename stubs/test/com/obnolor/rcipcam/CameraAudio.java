// Stand-in for the camera's audio, part of ShadowRCIPCam: what its microphone hears goes out to the phone
// (PlayAudio/StopAudio), and what the phone sends plays on its speaker (StartSpeak/SendSpeakData/StopSpeak);
// also its lens, which PTZ zoom commands move (status "zoom"), and the params the live view sets.
package com.obnolor.rcipcam;

import static java.util.concurrent.TimeUnit.MILLISECONDS;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ScheduledFuture;

import org.robolectric.annotation.internal.DoNotInstrument;

/**
 * The camera's audio for each connected handle. Its microphone hears a 440 Hz tone, sent as 16-bit mono PCM
 * at 8000 Hz in blocks of {@link #BLOCK_MS} while the audio plays; what the phone sends while it speaks is kept
 * as the speaker's output ({@link #heard()}). State is guarded by {@code ShadowRCIPCam.lock}.
 */
@DoNotInstrument
public class CameraAudio {
    static final int RATE = 8000, BLOCK_MS = 40, TONE_HZ = 440;
    static final int ZOOM_IN = 16, ZOOM_OUT = 18, ZOOM_STEP = 25; // the camera's PTZ zoom commands
    private static final Map<ShadowRCIPCam.Conn, ScheduledFuture<?>> playing = new HashMap<>();
    private static final Map<ShadowRCIPCam.Conn, Integer> sent = new HashMap<>();
    private static final Map<ShadowRCIPCam.Conn, Boolean> speaking = new HashMap<>();
    private static final ByteArrayOutputStream speaker = new ByteArrayOutputStream();

    /** What the camera's speaker has played from the phone, oldest first. */
    public static byte[] heard() {
        synchronized (ShadowRCIPCam.lock) { return speaker.toByteArray(); }
    }

    /** Whether a handle is speaking to the camera now. */
    public static boolean speaking() {
        synchronized (ShadowRCIPCam.lock) { return speaking.containsValue(true); }
    }

    static int play(int handle) {
        synchronized (ShadowRCIPCam.lock) {
            ShadowRCIPCam.Conn c = ShadowRCIPCam.connected(handle);
            if (c == null) return RCIPCam.RC_ERROR_BAD_STATUS;
            if (playing.containsKey(c)) return 0;
            sent.put(c, 0);
            ShadowRCIPCam.later(0, () -> ShadowRCIPCam.send(c, l -> l.OnAudioStatusChanged(ShadowRCIPCam.play_status(RCIPCam.PLAYING, 0))));
            playing.put(c, ShadowRCIPCam.executor().scheduleAtFixedRate(() -> ShadowRCIPCam.guarded(() -> block(c)), BLOCK_MS, BLOCK_MS, MILLISECONDS));
            return 0;
        }
    }

    static void stop(int handle) {
        synchronized (ShadowRCIPCam.lock) {
            ShadowRCIPCam.Conn c = ShadowRCIPCam.connected(handle);
            if (c == null || playing.get(c) == null) return;
            playing.remove(c).cancel(false);
            ShadowRCIPCam.later(0, () -> ShadowRCIPCam.send(c, l -> l.OnAudioStatusChanged(ShadowRCIPCam.play_status(RCIPCam.STOPPED, 0))));
        }
    }

    static int start_speak(int handle) {
        synchronized (ShadowRCIPCam.lock) {
            ShadowRCIPCam.Conn c = ShadowRCIPCam.connected(handle);
            if (c == null) return RCIPCam.RC_ERROR_BAD_STATUS;
            speaking.put(c, true);
            ShadowRCIPCam.later(0, () -> ShadowRCIPCam.send(c, l -> l.OnSpeakStatusChanged(ShadowRCIPCam.play_status(RCIPCam.PLAYING, 0))));
            return 0;
        }
    }

    static void speak_data(int handle, byte[] data) {
        synchronized (ShadowRCIPCam.lock) {
            ShadowRCIPCam.Conn c = ShadowRCIPCam.connected(handle);
            if (c != null && data != null && speaking.getOrDefault(c, false)) speaker.write(data, 0, data.length);
        }
    }

    static void stop_speak(int handle) {
        synchronized (ShadowRCIPCam.lock) {
            ShadowRCIPCam.Conn c = ShadowRCIPCam.connected(handle);
            if (c == null || speaking.remove(c) == null) return;
            ShadowRCIPCam.later(0, () -> ShadowRCIPCam.send(c, l -> l.OnSpeakStatusChanged(ShadowRCIPCam.play_status(RCIPCam.STOPPED, 0))));
        }
    }

    /** The camera's param of that name, as set by the phone. */
    public static String param(String name) {
        synchronized (ShadowRCIPCam.lock) { return ShadowRCIPCam.params.get(name); }
    }

    /** (locked) A PTZ command: zooming in or out moves the lens by ZOOM_STEP within 1..100 and reports it. */
    static void ptz(int command) {
        if (command != ZOOM_IN && command != ZOOM_OUT) return;
        int zoom = Math.max(1, Integer.parseInt(ShadowRCIPCam.status.get("zoom")));
        ShadowRCIPCam.set_status("zoom", Math.max(1, Math.min(100, zoom + (command == ZOOM_IN ? ZOOM_STEP : -ZOOM_STEP))));
    }

    /** (locked) A handle is gone: its audio ends without a callback. */
    static void close(ShadowRCIPCam.Conn c) {
        ScheduledFuture<?> f = playing.remove(c);
        if (f != null) f.cancel(false);
        speaking.remove(c);
        sent.remove(c);
    }

    /** (locked) */
    static void reset() {
        speaker.reset();
    }

    /** The next block of the tone for a handle whose audio plays. */
    private static void block(ShadowRCIPCam.Conn c) {
        int first, n = RATE * BLOCK_MS / 1000;
        synchronized (ShadowRCIPCam.lock) {
            if (!ShadowRCIPCam.alive(c) || !playing.containsKey(c)) return;
            first = sent.get(c);
            sent.put(c, first + n);
        }
        byte[] pcm = new byte[n * 2];
        for (int i = 0; i < n; i++) {
            int v = (int) Math.round(8000 * Math.sin(2 * Math.PI * TONE_HZ * (first + i) / RATE));
            pcm[2 * i] = (byte) v;
            pcm[2 * i + 1] = (byte) (v >> 8);
        }
        ShadowRCIPCam.send(c, l -> l.OnAudioData(pcm));
    }
}
