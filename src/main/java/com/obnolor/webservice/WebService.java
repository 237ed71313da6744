package com.obnolor.webservice;

import android.os.Handler;
import android.os.Looper;

import com.obnolor.storage.Storage;
import com.obnolor.util.Tools;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Set;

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

    private static final Handler m_handler = new Handler(Looper.getMainLooper());

    public static String server_url() {
        return System.getProperty("scope.cloud.url", "http://127.0.0.1:8686");
    }

    // Tells the server which cameras' alarms are pushed to this phone (its push registration id)
    public static boolean update_devices_to_push(String registration_id, Set tags, final update_devices_to_push_listener listener) {
        if (registration_id == null || registration_id.isEmpty() || tags == null)
            return false;

        final StringBuilder form = new StringBuilder("rid=" + encode(registration_id) + "&tags=");
        String separator = "";
        for (Object tag : tags) {
            form.append(separator).append(encode(tag.toString()));
            separator = ",";
        }

        Tools.threadpool.execute(new Runnable() {
            @Override
            public void run() {
                JSONObject reply = post("/update_devices_to_push", form.toString());
                final boolean result = reply != null && reply.optInt("error", -1) == 0;
                m_handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.on_update_devices_to_push_result(result);
                    }
                });
            }
        });
        return true;
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s, "utf-8");
        } catch (Exception e) {
            return s;
        }
    }

    // POSTs a form and returns the server's JSON reply, null on any failure
    private static JSONObject post(String path, String form) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(server_url() + path).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = connection.getOutputStream();
            out.write(form.getBytes(StandardCharsets.UTF_8));
            out.close();
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
                return null;

            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0)
                body.write(buffer, 0, n);
            in.close();
            return new JSONObject(new String(body.toByteArray(), StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (connection != null)
                connection.disconnect();
        }
    }

    public enum ERROR {
        NO_ERROR,
        REGISTERED_BY_OTHERS,
        BAD_PARAM,
        NETWORK_ERROR,
        SERVER_ERROR,
    }

    public interface add_camera_listener {
        void on_add_camera_result(ERROR error, String obnolor_id);
    }

    // Registers a camera with the current user's cloud account; alias comes URL-encoded. The server answers
    // the camera's cloud object id, or that another account has it
    public static ERROR add_camera(String alias, String camera_id, boolean https, int model, final add_camera_listener listener) {
        if (alias == null || camera_id == null || camera_id.isEmpty() || listener == null)
            return ERROR.BAD_PARAM;

        final String form = "user=" + encode(Storage.get_current_user_id()) + "&alias=" + alias + "&id=" + encode(camera_id)
                + "&https=" + (https ? 1 : 0) + "&model=" + model;
        Tools.threadpool.execute(new Runnable() {
            @Override
            public void run() {
                JSONObject reply = post("/add_camera", form);
                final ERROR error = reply == null ? ERROR.NETWORK_ERROR
                        : reply.optInt("error", -1) == 0 ? ERROR.NO_ERROR
                        : reply.optInt("error", -1) == 1 ? ERROR.REGISTERED_BY_OTHERS : ERROR.SERVER_ERROR;
                final String obnolor_id = reply == null ? "" : reply.optString("obj_id");
                m_handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.on_add_camera_result(error, obnolor_id);
                    }
                });
            }
        });
        return ERROR.NO_ERROR;
    }
}
