/*
 * Holds the app's shared state in static fields: the user list, the global settings, the current
 * user's cameras and collections, and a second camera list used when uccam is set. Mutating calls
 * change the in-memory lists and then usually write them back through StorageHelper or
 * UCCamStorageHelper. init must run first, because almost every method returns early while
 * m_context is null. Outside uccam mode, set_current_user must select a user before any per-user
 * call has an effect. The media half writes images and videos into the shared MediaStore. It uses
 * a relative path on Android Q and later, and an absolute DATA path plus a media scan before that.
 * It lists a camera's album by a path-prefix query, moves older per-camera records into that
 * album, and deletes entries.
 */
package com.obnolor.storage;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import com.obnolor.util.Tools;
import com.obnolor.webservice.WebService;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Formatter;
import java.util.Iterator;
import java.util.Locale;

public class Storage {

    /**
     * Set by init and never cleared; null here means init has not run, and the public methods use
     * that as their guard.
     */
    private static Context m_context;
    /**
     * The first app-specific external DCIM directory, where per-user and per-camera media folders
     * are kept.
     */
    private static String data_path = "";
    /**
     * The app's internal files directory; the user list, global settings and per-user camera and
     * collection lists are saved under it.
     */
    private static String dev_path = "";
    private static File[] data_files;
    /**
     * Loaded from dev_path by init and written back in full after every setter below, so the file
     * and this object stay in step.
     */
    private static GLOBAL_INI_BEAN global_ini = new GLOBAL_INI_BEAN();
    /**
     * Kept in recency order: update_user moves the touched user to the end, so the most recently
     * updated user is last.
     */
    private static ArrayList<USER_INFO> user_list = new ArrayList<>();
    /**
     * An empty string means no current user is selected; per-user methods return early in that
     * case unless uccam is set.
     */
    private static String m_user_id = "";
    /**
     * Replaced by set_current_user with the list loaded for that user; get_cameras returns this
     * same object when uccam is false.
     */
    private static ArrayList<CAMERA_INFO> camera_list = new ArrayList<>();
    private static ArrayList<COLLECTION_INFO> collections_list = new ArrayList<>();
    /**
     * User type codes passed to update_user; only ACCOUNT_USER and the two token types after it
     * store credentials, and other types store only id, type and alias.
     */
    public static final int OFFLINE_USER = 0;
    public static final int ACCOUNT_USER = 1;
    public static final int QQ_USER = 2;
    public static final int FACEBOOK_USER = 3;
    /**
     * When true, camera calls work on uccam_cameras_list through UCCamStorageHelper and no longer
     * need a current user.
     */
    public static boolean uccam = false;
    /**
     * Filled once by UCCamStorageHelper.init during the first init call.
     */
    private static ArrayList<CAMERA_INFO> uccam_cameras_list = new ArrayList<>();
    /**
     * Used as the folder name directly under DCIM when get_album_folder2 builds album paths.
     */
    public static String APPNAME = "xrcam";

    /**
     * Notification setting kept in global_ini; read by push_mode and persisted by set_push_mode.
     */
    public static enum PUSH_MODE {
        NEVER,
        IN_RUNNING,
        ALWAYS,
    }

    /**
     * One shared collection entry for the current user; merge_collections fills it from the web
     * service, and the update_collection_* methods edit single fields.
     */
    public static class COLLECTION_INFO implements Serializable {
        /**
         * If instances are Java-serialized, changing this value makes streams written with the old
         * value fail to deserialize.
         */
        private static final long serialVersionUID = 1L;
        public String collection_id;
        public String alias;
        public String user;
        public String pwd;
        public String cover_url;
        public boolean valid;
        public int recent;
        public int stream;

        /**
         * Non-null defaults let merge_collections call equals on alias and cover_url of existing
         * entries; a new entry starts valid, with user "guest" and zero recent and stream.
         */
        public COLLECTION_INFO() {
            collection_id = "";
            alias = "";
            user = "guest";
            pwd = "";
            valid = true;
            cover_url = "";
            recent = 0;
            stream = 0;
        }
    }

    /**
     * Called after the collection list is saved by merge_collections, add_collection,
     * remove_collection and the valid, recent and stream updaters; update_collection_pwd does not
     * call it.
     */
    public interface collections_changed_listener {
        void on_collections_changed();
    }
    /**
     * Only one listener is held; setting a new one replaces the old, and passing null stops
     * notifications.
     */
    private static collections_changed_listener m_collections_changed_listener;
    public static void set_collections_changed_listener(collections_changed_listener listener) {
        m_collections_changed_listener = listener;
    }

    /**
     * Loads state only on the first call, while m_context is still null; later calls just swap the
     * stored context, so lists are not reloaded.
     */
    public static void init(Context context) {

        if (m_context == null) {
            dev_path = context.getApplicationContext().getFilesDir().getAbsolutePath();

            // Index 0 is used; the array comes from getExternalFilesDirs, whose first entry is
            // primary external storage.
            data_files = context.getApplicationContext().getExternalFilesDirs(Environment.DIRECTORY_DCIM);
            data_path = data_files[0].getPath();

            // The work folders are created before the user list and settings are read from
            // dev_path.
            StorageHelper.create_work_folder(dev_path, data_path);
            user_list = StorageHelper.get_users_list(dev_path);

            global_ini = StorageHelper.get_global_ini(dev_path);

            uccam_cameras_list = UCCamStorageHelper.init(context);
        }

        // Assigned after loading, so the null guards elsewhere stay closed until the paths and
        // lists are ready.
        m_context = context;
    }

    public static PUSH_MODE push_mode() {
        return global_ini.getPUSH_MODE();
    }

    /**
     * Updates the in-memory setting and rewrites the whole global settings file at once.
     */
    public static void set_push_mode(PUSH_MODE push_mode) {

        global_ini.setPUSH_MODE(push_mode);

        StorageHelper.save_global_ini(global_ini, dev_path);

    }

    public static boolean forbidden_with_mobile() {
        return global_ini.get_forbidden_with_mobile();
    }

    /**
     * Writes the entire settings object, so any other pending change in global_ini is saved too.
     */
    public static void set_forbidden_with_mobile(boolean forbidden_with_mobile) {
        global_ini.set_forbidden_with_mobile(forbidden_with_mobile);
        StorageHelper.save_global_ini(global_ini, dev_path);
    }

    /**
     * Returns the live list object, so callers see later updates and any change they make to it
     * affects this class.
     */
    public static ArrayList<USER_INFO> get_users_info() {
        return user_list;
    }

    /**
     * Adds or updates a user, marks it as the only latest user, moves it to the end of user_list,
     * and saves the list. Example: for [A, B, C], updating B gives [A, C, B] with only B latest.
     * name_or_openid and pwd_or_token are stored as a name and password for ACCOUNT_USER, or as an
     * open id and access token for the two token types.
     */
    public static void update_user(String user_id, String name_or_openid, String pwd_or_token, int user_type, String alias) {

        if (m_context == null)
            return;

        int user_idx = 0;
        boolean user_id_exist = false;
        // The loop goes on after a match so every other user's latest flag is cleared; if two
        // entries share the id, user_idx ends at the last one.
        for (USER_INFO ui : user_list) {
            ui.setLatest(false);
            if (ui.getId().equals(user_id)) {
                user_idx = user_list.indexOf(ui);
                user_id_exist = true;
                ui.setUserType(user_type);
                ui.setLatest(true);
                ui.setAlias(alias);
                if (user_type==ACCOUNT_USER) {
                    ui.setName(name_or_openid);
                    ui.setPwd(pwd_or_token);
                }
                else if (user_type==QQ_USER || user_type==FACEBOOK_USER) {
                    ui.setOpenID(name_or_openid);
                    ui.setAccessToken(pwd_or_token);
                }
            }
        }

        if (!user_id_exist) {
            USER_INFO ui = new USER_INFO();
            ui.setId(user_id);
            ui.setUserType(user_type);
            ui.setLatest(true);
            ui.setAlias(alias);
            if (user_type==ACCOUNT_USER) {
                ui.setName(name_or_openid);
                ui.setPwd(pwd_or_token);
            }
            else if (user_type==QQ_USER || user_type==FACEBOOK_USER) {
                ui.setOpenID(name_or_openid);
                ui.setAccessToken(pwd_or_token);
            }
            user_list.add(ui);
        }
        else {
            // Removing by index and appending moves the existing entry to the end without building
            // a new object.
            USER_INFO tmp_ui = user_list.remove(user_idx);
            user_list.add(tmp_ui);
        }

        // Saved on both the add path and the update path, after the reorder, so the stored order
        // matches memory.
        StorageHelper.save_users_list(user_list, dev_path);

    }

    /**
     * Clears every latest flag and saves, so no user is marked latest afterwards.
     */
    public static void clear_user_latest() {
        for (USER_INFO ui : user_list)
            ui.setLatest(false);
        StorageHelper.save_users_list(user_list, dev_path);
    }

    /**
     * Removes the first user with this id, deletes that user's stored data through StorageHelper,
     * and saves the shortened list. If it was the current user, the current id and loaded lists
     * are cleared too.
     */
    public static void remove_user(String user_id) {

        if (m_context == null)
            return;

        for (USER_INFO ui : user_list) {
            if (ui.getId().equals(user_id)) {
                user_list.remove(ui);

                StorageHelper.remove_user(user_id, dev_path, data_path, m_context);
                StorageHelper.save_users_list(user_list, dev_path);

                if (m_user_id.equals(user_id)) {
                    m_user_id = "";
                    camera_list.clear();
                    collections_list.clear();
                }
                // Returns at once after removing from the list being iterated, so the for-each
                // iterator is never advanced again.
                return;
            }
        }

    }

    /**
     * Copies each loaded camera's folder from the older external location into data_path, under
     * the same user and camera ids; it needs camera_list to be loaded first.
     */
    private static void import_old_data() {

        String old_folder = FileSystemObject.getExternalPath();

        for (CAMERA_INFO ci : camera_list) {
            String source_path = old_folder + "/obnolor/" + m_user_id + "/" + ci.getId();
            String dest_path = data_path + "/obnolor/" + m_user_id + "/" + ci.getId();
            StorageHelper.import_dir(source_path, dest_path);
        }

    }

    /**
     * Switches the current user and loads that user's cameras and collections. It does nothing
     * before init, when the id is already current, or when the id is not in user_list.
     */
    public static void set_current_user(String user_id) {

        if (m_context == null)
            return;

        if (m_user_id.equals(user_id))
            return;

        boolean user_exist = false;
        for (USER_INFO ui : user_list) {
            if (ui.getId().equals(user_id)) {
                user_exist = true;
                break;
            }
        }

        if (!user_exist)
            return;

        m_user_id = user_id;

        // These clear the old list objects before new ones are assigned, so a caller still holding
        // the old lists sees them empty rather than the new user's data.
        camera_list.clear();
        collections_list.clear();

        camera_list = StorageHelper.get_camera_list(user_id, dev_path, data_path);
        collections_list = StorageHelper.get_collections_list(user_id, dev_path);

        // Runs after camera_list is reloaded, because it walks the new user's cameras.
        import_old_data();
    }

    /**
     * Returns m_user_id only while that user is still in user_list; otherwise it returns an empty
     * string.
     */
    public static String get_current_user_id() {

        if (m_context == null)
            return "";

        if (m_user_id.equals(""))
            return "";

        for (USER_INFO ui : user_list) {
            if (ui.getId().equals(m_user_id))
                return ui.getId();
        }
        return "";
    }

    /**
     * Looks up the current user's alias in user_list, with an empty string when none is selected
     * or the id is gone.
     */
    public static String get_current_user_alias() {

        if (m_context == null)
            return "";

        if (m_user_id.equals(""))
            return "";

        for (USER_INFO ui : user_list) {
            if (ui.getId().equals(m_user_id))
                return ui.getAlias();
        }
        return "";
    }

    /**
     * Returns whichever live list uccam selects; callers get the list object itself, not a copy.
     */
    public static ArrayList<CAMERA_INFO> get_cameras() {
        if (uccam)
            return uccam_cameras_list;
        return camera_list;
    }

    public static ArrayList<COLLECTION_INFO> get_collections() {
        return collections_list;
    }

    /**
     * Makes camera_list match the service list by id. The first pass drops local cameras missing
     * from the service and updates https, obj_id and alias on matches. The second pass appends
     * service cameras not yet present. Example: local [c1, c2] and service [c2, c3] give [c2, c3],
     * with c2's fields refreshed. The list is saved once, only when something changed, and that
     * flag is returned.
     */
    public static boolean merge_cameras(ArrayList<WebService.SERVICE_CAMERA_INFO> cameras) {

        if (m_context == null)
            return false;

        if (m_user_id.equals(""))
            return false;

        boolean changed = false;

        // An explicit Iterator is used so remove can drop entries during the walk without breaking
        // the traversal.
        Iterator<CAMERA_INFO> iterator1 = camera_list.iterator();
        while (iterator1.hasNext()) {
            CAMERA_INFO current_camera = iterator1.next();
            boolean camera_exist = false;
            for (WebService.SERVICE_CAMERA_INFO new_camera : cameras) {
                if (current_camera.getId().equals(new_camera.id)) {
                    camera_exist = true;
                    // https is compared by value with !=, while obj_id and alias use equals, so a
                    // null local obj_id or alias would throw here.
                    if (current_camera.getHttps() != new_camera.https) {
                        current_camera.setHttps(new_camera.https);
                        changed = true;
                    }
                    if (!current_camera.getObj_id().equals(new_camera.obj_id)) {
                        current_camera.setObj_id(new_camera.obj_id);
                        changed = true;
                    }
                    if (!current_camera.getAlias().equals(new_camera.alias)) {
                        current_camera.setAlias(new_camera.alias);
                        changed = true;
                    }
                    // Stops at the first service entry with this id, so duplicate ids in the
                    // service list after it are ignored in this pass.
                    break;
                }
            }
            if (!camera_exist) {
                iterator1.remove();
                changed = true;
            }
        }

        // Runs after the pruning pass, so this search looks only at cameras that survived or were
        // just refreshed.
        for (WebService.SERVICE_CAMERA_INFO new_camera : cameras) {
            boolean camera_exist = false;
            for (CAMERA_INFO current_camera : camera_list) {
                if (current_camera.getId().equals(new_camera.id)) {
                    camera_exist = true;
                    break;
                }
            }
            if (!camera_exist) {
                CAMERA_INFO add_new_camera = new CAMERA_INFO();
                add_new_camera.setId(new_camera.id);
                add_new_camera.setObj_id(new_camera.obj_id);
                add_new_camera.setHttps(new_camera.https);
                add_new_camera.setAlias(new_camera.alias);
                // The model arrives as text; any parse failure, including a null or non-numeric
                // value, stores model 0.
                try {
                    int model = Integer.parseInt(new_camera.model);
                    add_new_camera.setModel(model);
                }
                catch (Exception e) {
                    add_new_camera.setModel(0);
                }
                // An empty service user falls back to user "admin" with an empty password.
                if (!new_camera.user.equals("")) {
                    add_new_camera.setUser(new_camera.user);
                    add_new_camera.setPwd(new_camera.pwd);
                }
                else {
                    add_new_camera.setUser("admin");
                    add_new_camera.setPwd("");
                }
                camera_list.add(add_new_camera);
                changed = true;
            }
        }

        if (changed)
            StorageHelper.save_camera_list(m_user_id, camera_list, dev_path);

        return changed;
    }

    /**
     * Runs the same two-pass merge as merge_cameras on collections_list, comparing alias and
     * cover_url. When anything changed it saves the list and notifies the collections listener
     * once.
     */
    public static boolean merge_collections(ArrayList<WebService.SERVICE_COLLECTION_INFO> collections) {
        if (m_context == null)
            return false;

        if (m_user_id.equals(""))
            return false;

        boolean changed = false;

        Iterator<COLLECTION_INFO> iterator1 = collections_list.iterator();
        while (iterator1.hasNext()) {
            COLLECTION_INFO current_collection = iterator1.next();
            boolean collection_exist = false;
            for (WebService.SERVICE_COLLECTION_INFO new_collection : collections) {
                if (current_collection.collection_id.equals(new_collection.collection_id)) {
                    collection_exist = true;
                    if (!current_collection.alias.equals(new_collection.alias)) {
                        current_collection.alias = new_collection.alias;
                        changed = true;
                    }
                    // New service entries keep the COLLECTION_INFO defaults for user, pwd, valid,
                    // recent and stream; only id, alias and cover_url are copied.
                    if (!current_collection.cover_url.equals(new_collection.cover_url)) {
                        current_collection.cover_url = new_collection.cover_url;
                        changed = true;
                    }
                    break;
                }
            }
            if (!collection_exist) {
                iterator1.remove();
                changed = true;
            }
        }

        for (WebService.SERVICE_COLLECTION_INFO new_collection : collections) {
            boolean collection_exist = false;
            for (COLLECTION_INFO current_collection : collections_list) {
                if (current_collection.collection_id.equals(new_collection.collection_id)) {
                    collection_exist = true;
                    break;
                }
            }
            if (!collection_exist) {
                COLLECTION_INFO add_new_collection = new COLLECTION_INFO();
                add_new_collection.collection_id = new_collection.collection_id;
                add_new_collection.alias = new_collection.alias;
                add_new_collection.cover_url = new_collection.cover_url;
                collections_list.add(add_new_collection);
                changed = true;
            }
        }

        if (changed) {
            StorageHelper.save_collections_list(m_user_id, collections_list, dev_path);
            if (m_collections_changed_listener != null)
                m_collections_changed_listener.on_collections_changed();
        }

        return changed;
    }

    /**
     * Writes the active camera list to storage. In non-uccam mode the update_camera_* setters
     * change only the in-memory entries, and this method writes camera_list out.
     */
    public static void save_cameras() {

        if (m_context == null)
            return;

        if (!uccam && m_user_id.equals(""))
            return;

        if (uccam)
            UCCamStorageHelper.save_camera_list(m_context);
        else
            StorageHelper.save_camera_list(m_user_id, camera_list, dev_path);

    }

    /**
     * Appends a camera unless its id is empty or already present, in which case it returns
     * silently. The non-uccam path passes only the camera id to StorageHelper.add_camera.
     */
    public static void add_camera(CAMERA_INFO ci) {

        if (m_context == null)
            return;

        if (!uccam && m_user_id.equals(""))
            return;

        if (ci.getId().equals(""))
            return;

        if (uccam) {
            for (CAMERA_INFO non_ci : uccam_cameras_list) {
                if (non_ci.getId().equals(ci.getId()))
                    return;
            }
            uccam_cameras_list.add(ci);
            UCCamStorageHelper.add_camera(ci);
        }
        else {
            for (CAMERA_INFO non_ci : camera_list) {
                if (non_ci.getId().equals(ci.getId()))
                    return;
            }
            camera_list.add(ci);
            StorageHelper.add_camera(m_user_id, ci.getId(), dev_path, data_path);
        }

    }

    /**
     * Appends a collection unless its id is empty or already listed, then saves and notifies. The
     * for statement covers only the duplicate check; the statements after it run once, after the
     * loop finds no match.
     */
    public static void add_collection(COLLECTION_INFO ci) {

        if (m_context == null)
            return;

        if (m_user_id.equals(""))
            return;

        if (ci.collection_id.equals(""))
            return;

        for (COLLECTION_INFO non_ci : collections_list)
            if (non_ci.collection_id.equals(ci.collection_id))
                return;
            collections_list.add(ci);
            StorageHelper.save_collections_list(m_user_id, collections_list, dev_path);
            if (m_collections_changed_listener != null)
                m_collections_changed_listener.on_collections_changed();
    }

    /**
     * Removes the first camera with this id from the active list and its store. The non-uccam path
     * deletes the stored data before removing the entry; the uccam path removes the entry first.
     */
    public static void remove_camera(String camera_id) {

        if (m_context == null)
            return;

        if (!uccam && m_user_id.equals(""))
            return;

        if (!uccam) {
            for (CAMERA_INFO ci : camera_list) {
                if (ci.getId().equals(camera_id)) {
                    StorageHelper.remove_camera(m_user_id, ci.getId(), dev_path, data_path, m_context);
                    camera_list.remove(ci);
                    // The break right after remove keeps the for-each from advancing over the list
                    // it just changed.
                    break;
                }
            }
        }
        else {
            for (CAMERA_INFO ci : uccam_cameras_list) {
                if (ci.getId().equals(camera_id)) {
                    uccam_cameras_list.remove(ci);
                    UCCamStorageHelper.remove_camera(ci.getId());
                    break;
                }
            }
        }

    }

    /**
     * Removes the first matching collection, saves the list, and notifies the listener; an unknown
     * id changes nothing.
     */
    public static void remove_collection(String collection_id) {

        if (m_context == null)
            return;

        if (m_user_id.equals(""))
            return;

        for (COLLECTION_INFO ci : collections_list) {
            if (ci.collection_id.equals(collection_id)) {
                collections_list.remove(ci);
                StorageHelper.save_collections_list(m_user_id, collections_list, dev_path);
                if (m_collections_changed_listener != null)
                    m_collections_changed_listener.on_collections_changed();
                break;
            }
        }

    }

    /**
     * Saves the new password but does not notify the collections listener, unlike the other
     * collection updaters.
     */
    public static void update_collection_pwd(String collection_id, String pwd) {

        if (m_context == null)
            return;

        if (m_user_id.equals(""))
            return;

        for (COLLECTION_INFO ci : collections_list) {
            if (ci.collection_id.equals(collection_id)) {
                ci.pwd = pwd;
                StorageHelper.save_collections_list(m_user_id, collections_list, dev_path);
                break;
            }
        }

    }

    /**
     * Sets the valid flag on the matching collection, saves the list, and notifies the listener.
     */
    public static void update_collection_valid(String collection_id, boolean valid) {

        if (m_context == null)
            return;

        if (m_user_id.equals(""))
            return;

        for (COLLECTION_INFO ci : collections_list) {
            if (ci.collection_id.equals(collection_id)) {
                ci.valid = valid;
                StorageHelper.save_collections_list(m_user_id, collections_list, dev_path);
                if (m_collections_changed_listener != null)
                    m_collections_changed_listener.on_collections_changed();
                break;
            }
        }

    }

    /**
     * Stores the recent value on the matching collection, saves, and notifies; the value is kept
     * as given.
     */
    public static void update_collection_recent(String collection_id, int recent) {

        if (m_context == null)
            return;

        if (m_user_id.equals(""))
            return;

        for (COLLECTION_INFO ci : collections_list) {
            if (ci.collection_id.equals(collection_id)) {
                ci.recent = recent;
                StorageHelper.save_collections_list(m_user_id, collections_list, dev_path);
                if (m_collections_changed_listener != null)
                    m_collections_changed_listener.on_collections_changed();
                break;
            }
        }

    }

    /**
     * Stores the stream value on the matching collection, saves, and notifies.
     */
    public static void update_collection_stream(String collection_id, int stream) {

        if (m_context == null)
            return;

        if (m_user_id.equals(""))
            return;

        for (COLLECTION_INFO ci : collections_list) {
            if (ci.collection_id.equals(collection_id)) {
                ci.stream = stream;
                StorageHelper.save_collections_list(m_user_id, collections_list, dev_path);
                if (m_collections_changed_listener != null)
                    m_collections_changed_listener.on_collections_changed();
                break;
            }
        }

    }

    /**
     * Sets the master flag; only the uccam path writes it through to storage right away.
     */
    public static void update_camera_master(String camera_id, boolean master) {

        if (m_context == null)
            return;

        if (!uccam && m_user_id.equals(""))
            return;

        if (!uccam) {
            for (CAMERA_INFO ci : camera_list) {
                if (ci.getId().equals(camera_id)) {
                    ci.set_master(master);
                    break;
                }
            }
        }
        else {
            for (CAMERA_INFO ci : uccam_cameras_list) {
                if (ci.getId().equals(camera_id)) {
                    ci.set_master(master);
                    UCCamStorageHelper.update_camera_master(camera_id, master);
                    break;
                }
            }
        }

    }

    /**
     * Changes the alias in memory, and in uccam mode also through UCCamStorageHelper; in non-uccam
     * mode save_cameras writes it out.
     */
    public static void update_camera_alias(String camera_id, String alias) {

        if (m_context == null)
            return;

        if (!uccam && m_user_id.equals(""))
            return;

        if (!uccam) {
            for (CAMERA_INFO ci : camera_list) {
                if (ci.getId().equals(camera_id)) {
                    ci.setAlias(alias);
                    break;
                }
            }
        }
        else {
            for (CAMERA_INFO ci : uccam_cameras_list) {
                if (ci.getId().equals(camera_id)) {
                    ci.setAlias(alias);
                    UCCamStorageHelper.update_camera_alias(camera_id, alias);
                    break;
                }
            }
        }

    }

    /**
     * Same lookup-and-set pattern as update_camera_alias, for the camera's user name.
     */
    public static void update_camera_user(String camera_id, String user) {

        if (m_context == null)
            return;

        if (!uccam && m_user_id.equals(""))
            return;

        if (!uccam) {
            for (CAMERA_INFO ci : camera_list) {
                if (ci.getId().equals(camera_id)) {
                    ci.setUser(user);
                    break;
                }
            }
        }
        else {
            for (CAMERA_INFO ci : uccam_cameras_list) {
                if (ci.getId().equals(camera_id)) {
                    ci.setUser(user);
                    UCCamStorageHelper.update_camera_user(camera_id, user);
                    break;
                }
            }
        }

    }

    /**
     * Same pattern for the camera password.
     */
    public static void update_camera_pwd(String camera_id, String pwd) {

        if (m_context == null)
            return;

        if (!uccam && m_user_id.equals(""))
            return;

        if (!uccam) {
            for (CAMERA_INFO ci : camera_list) {
                if (ci.getId().equals(camera_id)) {
                    ci.setPwd(pwd);
                    break;
                }
            }
        }
        else {
            for (CAMERA_INFO ci : uccam_cameras_list) {
                if (ci.getId().equals(camera_id)) {
                    ci.setPwd(pwd);
                    UCCamStorageHelper.update_camera_pwd(camera_id, pwd);
                    break;
                }
            }
        }

    }

    /**
     * Same pattern for the https flag.
     */
    public static void update_camera_https(String camera_id, boolean https) {

        if (m_context == null)
            return;

        if (!uccam && m_user_id.equals(""))
            return;

        if (!uccam) {
            for (CAMERA_INFO ci : camera_list) {
                if (ci.getId().equals(camera_id)) {
                    ci.setHttps(https);
                    break;
                }
            }
        }
        else {
            for (CAMERA_INFO ci : uccam_cameras_list) {
                if (ci.getId().equals(camera_id)) {
                    ci.setHttps(https);
                    UCCamStorageHelper.update_camera_https(camera_id, https);
                    break;
                }
            }
        }

    }

    /**
     * Stores the cover bitmap on the matching camera, and in uccam mode also passes it to
     * UCCamStorageHelper.
     */
    public static void update_camera_cover(String camera_id, Bitmap cover) {

        if (m_context == null)
            return;

        if (!uccam && m_user_id.equals(""))
            return;

        if (!uccam) {
            for (CAMERA_INFO ci : camera_list) {
                if (ci.getId().equals(camera_id)) {
                    ci.SetCover(cover);
                    break;
                }
            }
        }
        else {
            for (CAMERA_INFO ci : uccam_cameras_list) {
                if (ci.getId().equals(camera_id)) {
                    ci.SetCover(cover);
                    UCCamStorageHelper.update_camera_cover(camera_id, cover);
                    break;
                }
            }
        }

    }

    /**
     * Same pattern for the object id used by merge_cameras.
     */
    public static void update_camera_obj_id(String camera_id, String obj_id) {

        if (m_context == null)
            return;

        if (!uccam && m_user_id.equals(""))
            return;

        if (!uccam) {
            for (CAMERA_INFO ci : camera_list) {
                if (ci.getId().equals(camera_id)) {
                    ci.setObj_id(obj_id);
                    break;
                }
            }
        }
        else {
            for (CAMERA_INFO ci : uccam_cameras_list) {
                if (ci.getId().equals(camera_id)) {
                    ci.setObj_id(obj_id);
                    UCCamStorageHelper.update_camera_obj_id(camera_id, obj_id);
                    break;
                }
            }
        }

    }

    /**
     * Returns the object id of the camera in the active list, or an empty string when the camera
     * is unknown or the guards fail.
     */
    public static String get_camera_obj_id(String camera_id) {

        if (m_context == null)
            return "";

        if (!uccam && m_user_id.equals(""))
            return "";

        if (uccam) {
            for (CAMERA_INFO ci : uccam_cameras_list) {
                if (ci.getId().equals(camera_id)) {
                    return ci.getObj_id();
                }
            }
        }
        else {
            for (CAMERA_INFO ci : camera_list) {
                if (ci.getId().equals(camera_id)) {
                    return ci.getObj_id();
                }
            }
        }
        return "";

    }

    /**
     * Same pattern for the stream number read back by get_camera_stream.
     */
    public static void update_camera_stream(String camera_id, int stream) {

        if (m_context == null)
            return;

        if (!uccam && m_user_id.equals(""))
            return;

        if (!uccam) {
            for (CAMERA_INFO ci : camera_list) {
                if (ci.getId().equals(camera_id)) {
                    ci.set_stream(stream);
                    break;
                }
            }
        }
        else {
            for (CAMERA_INFO ci : uccam_cameras_list) {
                if (ci.getId().equals(camera_id)) {
                    ci.set_stream(stream);
                    UCCamStorageHelper.update_camera_stream(camera_id, stream);
                    break;
                }
            }
        }

    }

    /**
     * Returns 0 both for an unknown camera and when the guards fail, so callers cannot tell these
     * cases apart.
     */
    public static int get_camera_stream(String camera_id) {

        if (m_context == null)
            return 0;

        if (!uccam && m_user_id.equals(""))
            return 0;

        if (uccam) {
            for (CAMERA_INFO ci : uccam_cameras_list) {
                if (ci.getId().equals(camera_id)) {
                    return ci.get_stream();
                }
            }
        }
        else {
            for (CAMERA_INFO ci : camera_list) {
                if (ci.getId().equals(camera_id)) {
                    return ci.get_stream();
                }
            }
        }
        return 0;
    }

    /**
     * Resolves the older per-camera folder through the helper of the active mode, under data_path
     * for non-uccam users.
     */
    private static String get_album_folder(String camera_id) {
        if (m_context == null)
            return "";

        if (!uccam && m_user_id.equals(""))
            return "";

        if (uccam)
            return UCCamStorageHelper.get_album_folder(camera_id);
        else
            return StorageHelper.get_album_folder(m_user_id, camera_id, data_path);
    }

    /**
     * Builds the shared album location for a camera. On Q and later it returns a MediaStore
     * relative path such as "DCIM/xrcam/u1/cam1", with "localuser" in place of the user id in
     * uccam mode. Earlier versions get an absolute path under the public DCIM folder, and its
     * folders are created first.
     */
    public static String get_album_folder2(String camera_id) {

        if (m_context == null)
            return "";

        if (!uccam && m_user_id.equals(""))
            return "";

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (m_context == null)
                return "";

            if (!uccam && m_user_id.equals(""))
                return "";

            if (uccam)
                return "DCIM/" + APPNAME + "/localuser/" + camera_id;
            else
                return "DCIM/" + APPNAME + "/" + m_user_id + "/" + camera_id;
        } else {
            if (m_context == null)
                return "";

            if (!uccam && m_user_id.equals(""))
                return "";

            // mkdir makes one level only, so root, user and camera folders are created in this
            // order, each only if missing.
            String root_path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + "/" + APPNAME;
            File folder = new File(root_path);
            if (!folder.exists())
                folder.mkdir();

            String user_path;
            if (uccam)
                user_path = root_path + "/localuser";
            else
                user_path = root_path + "/" + m_user_id;
            folder = new File(user_path);
            if (!folder.exists())
                folder.mkdir();

            String path = user_path + "/" + camera_id;
            folder = new File(path);
            if (!folder.exists())
                folder.mkdir();

            return folder.getAbsolutePath();
        }
    }

    /**
     * Returns the app's external cache directory, or an empty string before init.
     */
    public static String get_temp_folder() {
        if (m_context == null)
            return "";
        return m_context.getExternalCacheDir().getAbsolutePath();
    }

    /**
     * Writes the bitmap as a JPEG at quality 100 to path/name.jpg and returns false on any
     * exception. The file is not added to the media store.
     */
    public static boolean save_jpeg(String path, String name, Bitmap bitmap) {
        try {
            File file = new File(path + "/" + name + ".jpg");
            FileOutputStream fOut = new FileOutputStream(file);

            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
            fOut.flush();
            fOut.close();
            return true;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Writes the bytes to path/name.jpg and registers the file through Tools.add_media; this
     * always returns true.
     */
    public static boolean save_jpeg(String path, String name, byte[] data) {
        String file_name = path + "/" + name + ".jpg";
        FileSystemObject.write_file(data, file_name);
        Tools.add_media(m_context, file_name);
        return true;
    }

    /**
     * Inserts a JPEG row into MediaStore and writes the bitmap into it. On Q and later, path must
     * be a relative path like the one from get_album_folder2. Before Q it must be an absolute
     * folder, and the file path/name.jpg is set as DATA. Returns false on any exception.
     */
    public static boolean save_media_jpeg(String path, String name, Bitmap bitmap) {
        ContentResolver resolver = m_context.getContentResolver();
        ContentValues cv = new ContentValues();
        Uri uri;
        String newfile = null;

        cv.put(MediaStore.Images.Media.DISPLAY_NAME, name);
        cv.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            cv.put(MediaStore.Images.Media.RELATIVE_PATH, path);
            uri = MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY);
        } else {
            newfile = path + "/" + name + ".jpg";
            cv.put(MediaStore.Images.ImageColumns.DATA, newfile);
            uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        }
        try {
            OutputStream outputStream = resolver.openOutputStream(resolver.insert(uri, cv));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            outputStream.close();
            // Before Q the new file is scanned so other apps' media views pick it up; on Q and
            // later the MediaStore insert itself registers it.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q)
                MediaScannerConnection.scanFile(m_context, new String[] {newfile}, null, null);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }
    /**
     * Same flow as the bitmap overload, but the bytes are written as given, with no re-encoding.
     */
    public static boolean save_media_jpeg(String path, String name, byte[] data) {
        ContentResolver resolver = m_context.getContentResolver();
        ContentValues cv = new ContentValues();
        Uri uri;
        String newfile = null;

        cv.put(MediaStore.Images.Media.DISPLAY_NAME, name);
        cv.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            cv.put(MediaStore.Images.Media.RELATIVE_PATH, path);
            uri = MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY);
        } else {
            newfile = path + "/" + name + ".jpg";
            cv.put(MediaStore.Images.ImageColumns.DATA, newfile);
            uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        }
        try {
            OutputStream outputStream = resolver.openOutputStream(resolver.insert(uri, cv));
            outputStream.write(data);
            outputStream.close();
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q)
                MediaScannerConnection.scanFile(m_context, new String[] {newfile}, null, null);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }
    /**
     * Copies the file at source into a new MediaStore video row with the given MIME type. On Q and
     * later the row is inserted with IS_PENDING 1 so it stays hidden while being written, then set
     * to 0. Before Q the stored file name comes from source, not name. For example, source
     * "/x/clip.mp4" becomes path + "/clip.mp4".
     */
    public static boolean save_media_video(String path, String name, String type, String source) {
        try {
            File file = new File(source);
            FileInputStream ins = new FileInputStream(file);

            ContentResolver resolver = m_context.getContentResolver();
            ContentValues cv = new ContentValues();
            Uri uri;
            String newfile = null;

            // The Images.Media column constants come from the shared MediaColumns interface, so
            // they name the same columns in a video row.
            cv.put(MediaStore.Images.Media.DISPLAY_NAME, name);
            cv.put(MediaStore.Images.Media.MIME_TYPE, type);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                cv.put(MediaStore.Images.Media.RELATIVE_PATH, path);
                cv.put(MediaStore.Images.Media.IS_PENDING, "1");
                uri = MediaStore.Video.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY);
            } else {
                newfile = path + "/" + source.substring(source.lastIndexOf("/") + 1);
                cv.put(MediaStore.Images.ImageColumns.DATA, newfile);
                uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            }
            Uri media_URI = resolver.insert(uri, cv);
            // try-with-resources closes both the input file and the MediaStore stream, even when
            // copying fails.
            try (ins; OutputStream ous = resolver.openOutputStream(media_URI)) {
                byte[] b = new byte[1024];
                int content;
                // Copies in 1024-byte chunks until read returns -1 at end of file.
                while ((content = ins.read(b)) > 0)
                    ous.write(b, 0, content);
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // Audio.Media.IS_PENDING is the same MediaColumns constant, so this clears the
                // pending flag on the video row and publishes it.
                cv.put(MediaStore.Audio.Media.IS_PENDING, "0");
                resolver.update(media_URI, cv, null, null);
            } else {
                MediaScannerConnection.scanFile(m_context, new String[] {newfile}, null, null);
            }

            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;

    }

    /**
     * Copies the file at source into MediaStore, choosing the MIME type and image or video
     * collection from the last extension. Matching is case-sensitive, so "JPG" returns false.
     * Example: "clip.v1.mp4" gives name "clip.v1" and type "video/mp4". A file name with no dot
     * makes substring throw, and the method returns false.
     */
    public static boolean save_media(String path, String source) {

        try {

            String name;
            String type;
            boolean is_image;

            String fileName = source.substring(source.lastIndexOf("/") + 1); // get file name

            String[] names = fileName.split("\\.");
            name = fileName.substring(0, fileName.lastIndexOf("."));

            Log.e("storage","save_media--- name ---->>"+name);
            switch (names[names.length - 1]) {
                case "jpg":
                    type = "image/jpeg";
                    is_image = true;
                    break;

                case "png":
                    type = "image/png";
                    is_image = true;
                    break;

                case "mov":
                    type = "video/quicktime";
                    is_image = false;
                    break;

                case "mp4":
                    type = "video/mp4";
                    is_image = false;
                    break;

                case "3gp":
                case "3gpp":
                    type = "video/3gpp";
                    is_image = false;
                    break;
                default:
                    return false;
            }

            File file = new File(source);
            FileInputStream ins = new FileInputStream(file);

            ContentResolver resolver = m_context.getContentResolver();
            ContentValues cv = new ContentValues();
            Uri uri;
            String newfile = null;

            // Images on Q and later are inserted without the pending flag; only videos take the
            // pending and publish steps.
            if (is_image) {
                cv.put(MediaStore.Images.Media.DISPLAY_NAME, name);
                cv.put(MediaStore.Images.Media.MIME_TYPE, type);
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                    newfile = path + "/" + fileName;
                    cv.put(MediaStore.Images.ImageColumns.DATA, newfile);
                    uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else {
                    cv.put(MediaStore.Images.Media.RELATIVE_PATH, path);
                    uri = MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY);
                }

            } else {

                cv.put(MediaStore.Images.Media.DISPLAY_NAME, name);
                cv.put(MediaStore.Images.Media.MIME_TYPE, type);
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                    newfile = path + "/" + fileName;
                    cv.put(MediaStore.Images.ImageColumns.DATA, newfile);
                    uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else {
                    cv.put(MediaStore.Images.Media.RELATIVE_PATH, path);
                    cv.put(MediaStore.Images.Media.IS_PENDING, "1");
                    uri = MediaStore.Video.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY);
                }
            }

            Uri media_uri = resolver.insert(uri, cv);

            try (ins; OutputStream ous = resolver.openOutputStream(media_uri)) {
                byte[] b = new byte[1024];
                int content;
                while ((content = ins.read(b)) > 0) {
                    ous.write(b, 0, content);
                }
            }

            // Publishes the video row once copying has finished; image rows were visible from the
            // insert.
            if (!is_image && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                cv.put(MediaStore.Images.Media.IS_PENDING,"0");
                resolver.update(media_uri, cv, null, null);
            }

            // newfile is set only on the pre-Q branches, which is the only case where it is
            // scanned.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q)
                MediaScannerConnection.scanFile(m_context, new String[] {newfile}, null, null);

            return true;

        } catch (Exception e) {
            e.printStackTrace();

        }
        return false;
    }

    /**
     * Lists records kept in the older per-camera location through the active mode's helper;
     * get_local_records_list2 uses it to find files still to move.
     */
    private static ArrayList<ALBUM_ITEM> get_local_records_list(String camera_id) {

        if (m_context == null)
            return new ArrayList<>();

        if (!uccam && m_user_id.equals(""))
            return new ArrayList<>();

        if (uccam)
            return UCCamStorageHelper.get_local_records_list(camera_id);
        else
            return StorageHelper.get_local_records_list(m_user_id, camera_id, data_path);

    }

    /**
     * First moves any older records into the shared album: each one saved with save_media is then
     * deleted from its old place. The old record list is dropped only if every item was saved. It
     * then queries MediaStore for videos and images under the album folder, builds ALBUM_ITEMs,
     * and returns them newest first.
     */
    public static ArrayList<ALBUM_ITEM> get_local_records_list2(String camera_id) {
        ArrayList<ALBUM_ITEM> old_list = get_local_records_list(camera_id);
        if (!old_list.isEmpty()) {
            boolean saved = true;
            for (ALBUM_ITEM ai : old_list) {
                if (save_media(get_album_folder2(camera_id), ai.getPath()))
                    FileSystemObject.delete_file(ai.getPath(), m_context);
                else
                    saved = false;
            }
            if (saved)
                delete_local_records_list(camera_id);
        }

        ArrayList<ALBUM_ITEM> items = new ArrayList<>();

        try {
            String filter;
            String album_folder = get_album_folder2(camera_id);
            // The trailing % makes LIKE a prefix match on the album folder, so every file stored
            // under that folder is returned.
            String[] filter_args = new String[] {album_folder + "%"};

            Uri video_uri = MediaStore.Video.Media.getContentUri(MediaStore.VOLUME_EXTERNAL);
            String[] video_projection;
            // From Q on, files are matched by RELATIVE_PATH and no file path is read; earlier
            // versions match and read the DATA column.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                video_projection = new String[] {
                        MediaStore.Video.VideoColumns._ID,
                        MediaStore.Video.VideoColumns.DURATION,
                        MediaStore.Video.VideoColumns.SIZE,
                        MediaStore.Video.VideoColumns.DATE_ADDED,
                        MediaStore.Video.VideoColumns.WIDTH,
                        MediaStore.Video.VideoColumns.HEIGHT,
                };
                filter = MediaStore.Video.VideoColumns.RELATIVE_PATH + " like ?";
            } else {
                video_projection = new String[] {
                        MediaStore.Video.VideoColumns._ID,
                        MediaStore.Video.VideoColumns.DURATION,
                        MediaStore.Video.VideoColumns.SIZE,
                        MediaStore.Video.VideoColumns.DATE_ADDED,
                        MediaStore.Video.VideoColumns.WIDTH,
                        MediaStore.Video.VideoColumns.HEIGHT,
                        MediaStore.Video.VideoColumns.DATA,
                };
                filter = MediaStore.Video.VideoColumns.DATA + " like ?";
            }
            // Any exception during the two queries ends collection early; items gathered before it
            // are still sorted and returned.
            Cursor video_cursor = m_context.getContentResolver().query(video_uri, video_projection,
                    filter,
                    filter_args, null);

            int id_col = video_cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns._ID);
            int duration_col = video_cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DURATION);
            int size_col = video_cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.SIZE);
            int date_col = video_cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DATE_ADDED);
            int width_col = video_cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.WIDTH);
            int height_col = video_cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.HEIGHT);
            // Read only on pre-Q devices, where the projection includes DATA.
            int data_col = 0;
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q)
                data_col = video_cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DATA);

            while (video_cursor.moveToNext()) {
                long id = video_cursor.getLong(id_col);
                int d = video_cursor.getInt(duration_col);
                int size = video_cursor.getInt(size_col);
                int date = video_cursor.getInt(date_col);
                int w = video_cursor.getInt(width_col);
                int h = video_cursor.getInt(height_col);
                // The row id appended to the external video URI gives a content URI that
                // delete_media can later use.
                Uri uri = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id);

                ALBUM_ITEM item = new ALBUM_ITEM();

                item.setImage(false);
                item.setSize(size);
                // DATE_ADDED is in seconds; the long cast comes before the multiply by 1000,
                // because an int value such as 1,700,000,000 times 1000 would overflow.
                item.setDate(new Date((long)date * 1000));
                item.width = w;
                item.height = h;
                // DURATION is in milliseconds and is stored as text, for example 65000 becomes
                // "00:01:05".
                item.setDuration(stringForTime(d));
                item.uri = uri;
                // On Q and later items carry only the content URI; the path stays unset.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q)
                    item.setPath(video_cursor.getString(data_col));
                items.add(item);

            }
            video_cursor.close();

            // The same filter_args are reused, so images are filtered by the same album prefix as
            // the videos.
            Uri picture_uri = MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL);
            String[] pic_projection;
            String where;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                pic_projection = new String[]{
                        MediaStore.Images.ImageColumns._ID,
                        MediaStore.Images.ImageColumns.SIZE,
                        MediaStore.Images.ImageColumns.DATE_ADDED,
                        MediaStore.Images.ImageColumns.WIDTH,
                        MediaStore.Images.ImageColumns.HEIGHT,
                };
                where = MediaStore.Images.Media.RELATIVE_PATH + " like ?";
            }
            else {
                pic_projection = new String[]{
                        MediaStore.Images.ImageColumns._ID,
                        MediaStore.Images.ImageColumns.SIZE,
                        MediaStore.Images.ImageColumns.DATE_ADDED,
                        MediaStore.Images.ImageColumns.WIDTH,
                        MediaStore.Images.ImageColumns.HEIGHT,
                        MediaStore.Images.ImageColumns.DATA,
                };
                where = MediaStore.Images.Media.DATA + " like ?";
            }

            Cursor picture_cursor = m_context.getContentResolver().query(picture_uri, pic_projection,
                    where,
                    filter_args, null);

            // The column indexes are looked up again because the image cursor has its own column
            // layout.
            id_col = picture_cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns._ID);
            size_col = picture_cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.SIZE);
            date_col = picture_cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATE_ADDED);
            width_col = picture_cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.WIDTH);
            height_col = picture_cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.HEIGHT);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q)
                data_col = picture_cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA);

            while (picture_cursor.moveToNext()) {
                long id = picture_cursor.getLong(id_col);
                int size = picture_cursor.getInt(size_col);
                int date = picture_cursor.getInt(date_col);
                int w = picture_cursor.getInt(width_col);
                int h = picture_cursor.getInt(height_col);
                Uri uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);

                ALBUM_ITEM item = new ALBUM_ITEM();
                item.setImage(true);
                item.setSize(size);
                item.setDate(new Date((long)date * 1000));
                item.width = w;
                item.height = h;
                item.uri = uri;
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q)
                    item.setPath(picture_cursor.getString(data_col));
                items.add(item);

            }
            picture_cursor.close();

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Sorts newest first; Collections.sort is stable, so items with equal dates keep their
        // order, with videos before images.
        Collections.sort(items, new Comparator<ALBUM_ITEM>() {
            public int compare(ALBUM_ITEM o1, ALBUM_ITEM o2) {
                if (o1.getDate().after(o2.getDate()))
                    return -1;
                else if (o1.getDate().before(o2.getDate()))
                    return 1;
                else
                    return 0;
            }
        });

        return items;
    }

    /**
     * Formats milliseconds as HH:MM:SS with hours not wrapped. For example, 3,725,000 ms is 3725
     * seconds, giving hours 1, minutes 2 and seconds 5, or "01:02:05". 90,000 seconds gives
     * "25:00:00".
     */
    private static String stringForTime(int timeMs) {
        StringBuilder stringBuilder = new StringBuilder();
        Formatter mFormatter = new Formatter(stringBuilder, Locale.getDefault());
        int totalSeconds = timeMs / 1000;

        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;

        stringBuilder.setLength(0);
        return mFormatter.format("%02d:%02d:%02d", hours, minutes, seconds).toString();

    }

    /**
     * Drops the older record list through the active mode's helper; called only once every old
     * item was moved.
     */
    private static void delete_local_records_list(String camera_id) {

        if (m_context == null)
            return;

        if (!uccam && m_user_id.equals(""))
            return;

        if (uccam)
            UCCamStorageHelper.delete_local_records_list(camera_id);
        else
            StorageHelper.delete_local_records_list(m_user_id, camera_id, data_path, m_context);
    }

    /**
     * Deletes every MediaStore video and then image row whose path starts with this camera's album
     * folder, matched the same way as in get_local_records_list2. Exceptions are printed and
     * ignored.
     */
    public static void delete_local_records_list2(String camera_id) {
        ContentResolver cr = m_context.getContentResolver();
        try {
            Uri video_uri = MediaStore.Video.Media.getContentUri(MediaStore.VOLUME_EXTERNAL);
            Uri pic_uri = MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL);
            String album_folder = get_album_folder2(camera_id);
            String[] filter_args = new String[] {album_folder + "%"};
            String filter;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
                filter = MediaStore.Video.VideoColumns.RELATIVE_PATH + " like ?";
            else
                filter = MediaStore.Video.VideoColumns.DATA + " like ?";
            cr.delete(video_uri, filter, filter_args);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
                filter = MediaStore.Images.Media.RELATIVE_PATH + " like ?";
            else
                filter = MediaStore.Images.Media.DATA + " like ?";
            cr.delete(pic_uri, filter, filter_args);
        }
        catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Deletes a single file by path, only if it exists.
     */
    public static void delete_local_records_list_file2(String path) {

        if (FileSystemObject.is_exist_file(path))
            FileSystemObject.delete_file(path, m_context);

    }

    /**
     * Returns true whenever delete does not throw, even if no row matched the URI.
     */
    public static boolean delete_media(Uri uri) {
        ContentResolver r = m_context.getContentResolver();
        try {
            r.delete(uri, null, null);
            return true;
        }
        catch(Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }

}
