/*
 * Sends form POSTs to the cloud server and hands each parsed JSON reply to a per-operation
 * listener. Several calls check their arguments first and, on bad input, return BAD_PARAM or false
 * at once without calling the listener. Otherwise request runs HttpClient.post_json on
 * Tools.threadpool and reposts the reply to the main thread through m_handler. error_of maps the
 * reply's "error" field to an ERROR, and other fields are read with opt getters, so missing keys
 * become "", 0 or false. A NO_ERROR return only means the request was queued.
 */
package com.obnolor.webservice;

import android.os.Handler;
import android.os.Looper;

import com.obnolor.storage.Storage;
import com.obnolor.util.HttpClient;
import com.obnolor.util.Tools;

import org.json.JSONObject;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Set;

import org.json.JSONArray;

/**
 * Client of the cloud server. Requests run on Tools.threadpool; their results reach the listeners on the
 * main thread. The server's address is the setting "scope.cloud.url".
 */
public class WebService {

    public static class SERVICE_CAMERA_INFO {
        public String id = "";
        public String obj_id = "";
        public String alias = "";
        public String model = "";
        public String user = "";
        public String pwd = "";
        public boolean https = false;
    }

    public static class SERVICE_COLLECTION_INFO {
        public String collection_id = "";
        public String alias = "";
        public String cover_url = "";
    }

    public interface update_devices_to_push_listener {
        void on_update_devices_to_push_result(Boolean result);
    }

    /**
     * error_of yields NO_ERROR, NETWORK_ERROR for no reply, or SERVER_ERROR; REGISTERED_BY_OTHERS
     * comes only from add_camera, and BAD_PARAM is only returned synchronously before anything is
     * sent.
     */
    public enum ERROR {
        NO_ERROR,
        REGISTERED_BY_OTHERS,
        BAD_PARAM,
        NETWORK_ERROR,
        SERVER_ERROR,
    }

    public interface update_camera_listener {
        void on_update_camera_result(ERROR error);
    }

    public interface share_camera_listener {
        void on_share_camera_result(ERROR error, String obnolor_id, String camera_id, String sosoviewer_id);
    }

    public interface disshare_camera_listener {
        void on_disshare_camera_result(ERROR error);
    }

    public interface check_latest_version_listener {
        enum ERROR {
            LATEST_VERSION_AVAIABLE,
            NO_LATEST_VERSION,
            NETWORK_ERROR,
        }

        void on_check_latest_verion_result(ERROR error, String version, String changelog_url, String bin_url);
    }

    public interface get_cameras_alarm_list_listener {
        class CAMERA_ALARM_INFO {
            public String id = "";
            public String obj_id = "";
            public int total = 0;
            public int unread = 0;
        }

        void on_get_cameras_alarm_list_result(ERROR error, ArrayList<CAMERA_ALARM_INFO> alarm_list);
    }

    /**
     * Internal callback for request; it runs on the main thread and receives null when the HTTP
     * call failed.
     */
    private interface reply_listener {
        void on_reply(JSONObject reply);
    }

    /**
     * Bound to the main looper so listener callbacks run on the UI thread, whichever pool thread
     * did the network work.
     */
    private static final Handler m_handler = new Handler(Looper.getMainLooper());

    /**
     * Read on each request, so a changed system property applies to the next call; without it the
     * local default address is used.
     */
    public static String server_url() {
        return System.getProperty("scope.cloud.url", "http://127.0.0.1:8686");
    }

    // Tells the server which cameras' alarms are pushed to this phone (its push registration id)
    public static boolean update_devices_to_push(String registration_id, Set tags, final update_devices_to_push_listener listener) {
        // Rejected input returns false without calling the listener; an empty tags set is accepted
        // and sends an empty tag list.
        if (registration_id == null || registration_id.isEmpty() || tags == null)
            return false;

        // Each tag is URL-encoded on its own and joined with raw commas, so a comma inside a tag
        // arrives as %2C: rid "r1" with tags "a" and "b c" gives rid=r1&tags=a,b+c, in the set's
        // iteration order.
        final StringBuilder form = new StringBuilder("rid=" + encode(registration_id) + "&tags=");
        String separator = "";
        for (Object tag : tags) {
            form.append(separator).append(encode(tag.toString()));
            separator = ",";
        }

        request("/update_devices_to_push", form.toString(), new reply_listener() {
            @Override
            public void on_reply(JSONObject reply) {
                // Success is reduced to a boolean, so network and server failures look the same to
                // the listener.
                listener.on_update_devices_to_push_result(error_of(reply) == ERROR.NO_ERROR);
            }
        });
        return true;
    }

    // Changes a camera's fields on the cloud: params is a form such as "alias=<url-encoded>"
    public static ERROR update_camera(String obj_id, String params, final update_camera_listener listener) {
        if (obj_id == null || obj_id.isEmpty() || params == null)
            return ERROR.BAD_PARAM;

        // params is appended as is, so the caller must URL-encode its values; only obj_id is
        // encoded here.
        request("/update_camera", "obj_id=" + encode(obj_id) + "&" + params, new reply_listener() {
            @Override
            public void on_reply(JSONObject reply) {
                listener.on_update_camera_result(error_of(reply));
            }
        });
        return ERROR.NO_ERROR;
    }

    // Shares the camera with guests (its guest password and group stay on the camera)
    public static ERROR share_camera(final String obnolor_id, final share_camera_listener listener) {
        if (obnolor_id == null || obnolor_id.isEmpty())
            return ERROR.BAD_PARAM;

        request("/share_camera", "obj_id=" + encode(obnolor_id), new reply_listener() {
            @Override
            public void on_reply(JSONObject reply) {
                // The id passed in is echoed back, and the two returned ids are "" when the reply
                // is missing or lacks them.
                listener.on_share_camera_result(error_of(reply), obnolor_id,
                        reply == null ? "" : reply.optString("camera_id"), reply == null ? "" : reply.optString("sosoviewer_id"));
            }
        });
        return ERROR.NO_ERROR;
    }

    public static ERROR disshare_camera(String obnolor_id, final disshare_camera_listener listener) {
        if (obnolor_id == null || obnolor_id.isEmpty())
            return ERROR.BAD_PARAM;

        request("/disshare_camera", "obj_id=" + encode(obnolor_id), new reply_listener() {
            @Override
            public void on_reply(JSONObject reply) {
                listener.on_disshare_camera_result(error_of(reply));
            }
        });
        return ERROR.NO_ERROR;
    }

    // Asks for the latest app version: newer than current_version or not, with its change log and download addresses
    public static ERROR check_latest_apk(final String current_version, final check_latest_version_listener listener) {
        request("/check_latest_apk", "version=" + encode(current_version), new reply_listener() {
            @Override
            public void on_reply(JSONObject reply) {
                // Every failure, server errors included, is reported as NETWORK_ERROR with empty
                // strings.
                if (error_of(reply) != ERROR.NO_ERROR) {
                    listener.on_check_latest_verion_result(check_latest_version_listener.ERROR.NETWORK_ERROR, "", "", "");
                    return;
                }
                // A missing version reads as "", which splits into one non-numeric part counting
                // as 0, so it is not reported as newer than a version whose first part is
                // positive.
                String version = reply.optString("version");
                listener.on_check_latest_verion_result(newer(version, current_version) ? check_latest_version_listener.ERROR.LATEST_VERSION_AVAIABLE
                                : check_latest_version_listener.ERROR.NO_LATEST_VERSION,
                        version, reply.optString("changelog_url"), reply.optString("bin_url"));
            }
        });
        return ERROR.NO_ERROR;
    }

    // Whether dotted version a is newer than b ("1.10" is newer than "1.9")
    private static boolean newer(String a, String b) {
        // Compares part by part as integers, padding the shorter list with zeros: "1.10" against
        // "1.9" ties at 1, then 10 > 9 gives true; "1.2" against "1.2.0" ties everywhere and gives
        // false.
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(number(x, i), number(y, i));
            if (d != 0)
                return d > 0;
        }
        return false;
    }

    private static int number(String[] parts, int i) {
        try {
            // A missing position counts as 0, and a part that is no plain integer, such as "2b" or
            // "", also becomes 0 instead of throwing.
            return i < parts.length ? Integer.parseInt(parts[i].trim()) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    // The alarms the cloud holds, totals and unread counts per camera
    public static ERROR get_cameras_alarm_list(final get_cameras_alarm_list_listener listener) {
        request("/get_cameras_alarm_list", "", new reply_listener() {
            @Override
            public void on_reply(JSONObject reply) {
                ArrayList<get_cameras_alarm_list_listener.CAMERA_ALARM_INFO> list = new ArrayList<>();
                JSONArray cameras = reply == null ? null : reply.optJSONArray("cameras");
                // A missing reply or cameras array gives an empty list, which is still passed on
                // with the status from error_of.
                for (int i = 0; cameras != null && i < cameras.length(); i++) {
                    JSONObject camera = cameras.optJSONObject(i);
                    get_cameras_alarm_list_listener.CAMERA_ALARM_INFO info = new get_cameras_alarm_list_listener.CAMERA_ALARM_INFO();
                    info.id = camera.optString("id");
                    info.obj_id = camera.optString("obj_id");
                    info.total = camera.optInt("total");
                    info.unread = camera.optInt("unread");
                    list.add(info);
                }
                listener.on_get_cameras_alarm_list_result(error_of(reply), list);
            }
        });
        return ERROR.NO_ERROR;
    }

    // Sends the form to the server on Tools.threadpool; its reply (null if none) reaches the listener on the main thread
    private static void request(final String path, final String form, final reply_listener listener) {
        Tools.threadpool.execute(new Runnable() {
            @Override
            public void run() {
                // One pool task per call; 10000 ms bounds the connect and the read separately, and
                // any HTTP failure arrives as a null reply.
                final JSONObject reply = HttpClient.post_json(server_url() + path, form, 10000);
                // The reply is posted even when null, so each queued request ends in one listener
                // call.
                m_handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.on_reply(reply);
                    }
                });
            }
        });
    }

    private static ERROR error_of(JSONObject reply) {
        if (reply == null)
            return ERROR.NETWORK_ERROR;
        // A reply without an "error" field reads as -1 and counts as SERVER_ERROR; only 0 means
        // success.
        return reply.optInt("error", -1) == 0 ? ERROR.NO_ERROR : ERROR.SERVER_ERROR;
    }

    private static String encode(String s) {
        try {
            // Percent-encodes in UTF-8 with spaces as '+'; if encoding throws, the raw text is
            // sent instead.
            return URLEncoder.encode(s, "utf-8");
        } catch (Exception e) {
            return s;
        }
    }

    public interface add_camera_listener {
        void on_add_camera_result(ERROR error, String obnolor_id);
    }

    // Registers a camera with the current user's cloud account; alias comes URL-encoded. The server answers
    // the camera's cloud object id, or that another account has it
    public static ERROR add_camera(String alias, String camera_id, boolean https, int model, final add_camera_listener listener) {
        // Unlike the other calls, this one also rejects a null listener up front; an empty alias
        // is allowed.
        if (alias == null || camera_id == null || camera_id.isEmpty() || listener == null)
            return ERROR.BAD_PARAM;

        // alias goes in unencoded because it arrives URL-encoded; user and id are encoded here,
        // and https is sent as 1 or 0.
        String form = "user=" + encode(Storage.get_current_user_id()) + "&alias=" + alias + "&id=" + encode(camera_id)
                + "&https=" + (https ? 1 : 0) + "&model=" + model;
        request("/add_camera", form, new reply_listener() {
            @Override
            public void on_reply(JSONObject reply) {
                // Server code 1 is tested before error_of, which would fold it into SERVER_ERROR;
                // obj_id is "" when there is no reply.
                listener.on_add_camera_result(reply != null && reply.optInt("error", -1) == 1 ? ERROR.REGISTERED_BY_OTHERS : error_of(reply),
                        reply == null ? "" : reply.optString("obj_id"));
            }
        });
        return ERROR.NO_ERROR;
    }

    public interface delete_camera_listener {
        void on_delete_camera_result(ERROR error);
    }

    public interface get_camera_alarm_list_listener {
        class ALARM_INFO {
            public long time = 0;
            public boolean read = false;
        }

        void on_get_camera_alarm_list_result(ERROR error, ArrayList<ALARM_INFO> alarm_list);
    }

    // The alarms the cloud holds for one camera (its cloud object id), newest first; from then on the cloud
    // counts them as read
    public static ERROR get_camera_alarm_list(String obj_id, final get_camera_alarm_list_listener listener) {
        if (obj_id == null || obj_id.isEmpty())
            return ERROR.BAD_PARAM;

        request("/get_camera_alarm_list", "obj_id=" + encode(obj_id), new reply_listener() {
            @Override
            public void on_reply(JSONObject reply) {
                ArrayList<get_camera_alarm_list_listener.ALARM_INFO> list = new ArrayList<>();
                // A missing reply or alarms array gives an empty list; entries keep the server's
                // order, and absent fields read as time 0 and unread.
                JSONArray alarms = reply == null ? null : reply.optJSONArray("alarms");
                for (int i = 0; alarms != null && i < alarms.length(); i++) {
                    get_camera_alarm_list_listener.ALARM_INFO info = new get_camera_alarm_list_listener.ALARM_INFO();
                    info.time = alarms.optJSONObject(i).optLong("time");
                    info.read = alarms.optJSONObject(i).optBoolean("read");
                    list.add(info);
                }
                listener.on_get_camera_alarm_list_result(error_of(reply), list);
            }
        });
        return ERROR.NO_ERROR;
    }
}
