/*
 * Static helpers shared across the app: reversible XOR-and-Base64 string scrambling, media-store
 * registration, a single replaceable toast, timestamp parsing, app version and language lookup, a
 * video decoder size probe, password rating and character replacement. The only shared state is
 * m_toast, which each new toast replaces, and threadpool, the pool WebService queues its requests
 * on.
 */
package com.obnolor.util;

import android.content.Context;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaScannerConnection;
import android.util.Base64;
import android.widget.Toast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class Tools {

    private static final byte[] m_key = "obnolor.storage".getBytes(StandardCharsets.US_ASCII);
    private static Toast m_toast;

    /**
     * A cached pool creates threads on demand and reuses idle ones, so a queued task never waits
     * behind a busy thread.
     */
    public static Executor threadpool = Executors.newCachedThreadPool();

    /**
     * XORs in place with the key repeated; the key is 15 bytes, so byte 15 uses key[0] again.
     * Applying it twice restores the input, which is how decrypt undoes encrypt.
     */
    private static byte[] xor(byte[] data) {
        for (int i = 0; i < data.length; i++)
            data[i] ^= m_key[i % m_key.length];
        return data;
    }

    public static String encrypt(String s) {
        // Null and "" both give "", so a round trip of null comes back as "" rather than null.
        if (s == null || s.equals(""))
            return "";
        return Base64.encodeToString(xor(s.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
    }

    public static String decrypt(String s) {
        if (s == null || s.equals(""))
            return "";
        try {
            return new String(xor(Base64.decode(s, Base64.NO_WRAP)), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            // Text that is not valid Base64 yields "" instead of an exception.
            return "";
        }
    }

    public static void add_media(Context context, String path) {
        // Only absolute paths to existing files reach the media scanner; anything else is ignored
        // silently.
        if (context == null || path == null || !path.startsWith("/"))
            return;
        if (!new File(path).exists())
            return;
        MediaScannerConnection.scanFile(context, new String[] {path}, null, null);
    }

    private static void show_toast(Context context, String text, int duration) {
        // Cancelling the previous toast first keeps quick successive messages from queueing behind
        // each other.
        cancelToast();
        m_toast = Toast.makeText(context, text, duration);
        m_toast.show();
    }

    public static void showShortToast(Context context, String text) {
        show_toast(context, text, Toast.LENGTH_SHORT);
    }

    public static void showLongToast(Context context, String text) {
        show_toast(context, text, Toast.LENGTH_LONG);
    }

    public static void cancelToast() {
        if (m_toast != null) {
            m_toast.cancel();
            m_toast = null;
        }
    }

    public static Date StrToDate(String str) {
        // Only the first 14 characters are parsed as yyyyMMddHHmmss, so trailing text is ignored;
        // strict parsing turns an impossible field such as month 13 into null.
        if (str == null || str.length() < 14)
            return null;
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
            format.setLenient(false);
            return format.parse(str.substring(0, 14));
        } catch (Exception e) {
            return null;
        }
    }

    public static String GetCurrentVersion(Context context) {
        try {
            String version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return version == null ? "" : version;
        } catch (Exception e) {
            return "";
        }
    }

    public static String check_language() {
        if (Locale.getDefault().getLanguage().equals("zh"))
            return "";
        return "en";
    }

    public static boolean is_support_hard_video_decode(int w, int h) {
        try {
            // Any decoder listing video/avc whose capabilities accept exactly w by h counts; an
            // exception while querying reports false.
            for (MediaCodecInfo info : new MediaCodecList(MediaCodecList.REGULAR_CODECS).getCodecInfos()) {
                if (info.isEncoder())
                    continue;
                for (String type : info.getSupportedTypes()) {
                    if (!type.equalsIgnoreCase("video/avc"))
                        continue;
                    MediaCodecInfo.VideoCapabilities caps = info.getCapabilitiesForType(type).getVideoCapabilities();
                    if (caps != null && caps.isSizeSupported(w, h))
                        return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static int passwordStrength(String pwd) {
        if (pwd == null || pwd.equals(""))
            return 0;
        boolean lower = false, upper = false, digit = false, other = false;
        for (char c : pwd.toCharArray()) {
            if (c >= 'a' && c <= 'z')
                lower = true;
            else if (c >= 'A' && c <= 'Z')
                upper = true;
            else if (c >= '0' && c <= '9')
                digit = true;
            else
                other = true;
        }
        // One point per character class present plus one for length 8 or more, so non-empty input
        // scores 1 to 5 and returns 5 to 1: "abc123" has two classes and 6 characters, giving 6 -
        // 2 = 4, while "Abcdef1!" scores 5 and gives 1.
        int level = (lower ? 1 : 0) + (upper ? 1 : 0) + (digit ? 1 : 0) + (other ? 1 : 0);
        if (pwd.length() >= 8)
            level++;
        // Callers read 5 as the weakest and 1 as the strongest
        return 6 - Math.min(level, 5);
    }

    public static String replaceExceptonChar(String str) {
        if (str == null)
            return "";
        // Each character outside ASCII letters, digits and underscore becomes an underscore, so "a
        // b.c" turns into "a_b_c".
        return str.replaceAll("[^A-Za-z0-9_]", "_");
    }
}
