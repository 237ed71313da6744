/*
 * Maps users and cameras onto two directory trees and persists app data in them. Under dev_path
 * plus /users it keeps global_ini.dat, users.dat and, per user, cameras.dat and collections.dat.
 * Under sd_path plus /obnolor it keeps per-user, per-camera folders for album files and an ALARM
 * subtree. All methods are static, build paths by string concatenation and hand file work to
 * FileSystemObject. Readers return an empty list or a default bean when the read gives null. The
 * per-user device folder is created by get_camera_list or get_collections_list, which must run
 * before either save method writes there.
 */
package com.obnolor.storage;

import android.content.Context;
import android.util.Log;

import com.obnolor.util.Tools;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Date;

public class StorageHelper
{
    private static final String    DEV_WORK_FOLDER             = "/users";
    private static final String    SD_WORK_FOLDER              = "/obnolor";
    private static final String    GLOBAL_FILE_NAME            = "/global_ini.dat";
    private static final String    USERS_FILE_NAME             = "/users.dat";
    private static final String    COLLECTIONS_FILE_NAME       = "/collections.dat";
    private static final String    CAMERAS_FILE_NAME           = "/cameras.dat";
    private static final String    CAMERA_COVER_FILE_NAME      = "/cover.dat";

    /**
     * Ensures both root folders exist. Each mkdir is guarded by an existence check, so repeated
     * calls change nothing once both exist.
     */
    public static void create_work_folder(String dev_path, String sd_path)
    {
        String sd_work_folder = sd_path + SD_WORK_FOLDER;
        if (!FileSystemObject.is_exist_file(sd_work_folder))
            FileSystemObject.mkdir(sd_work_folder);

        String dev_work_folder = dev_path + DEV_WORK_FOLDER;
        if (!FileSystemObject.is_exist_file(dev_work_folder))
            FileSystemObject.mkdir(dev_work_folder);
    }

    /**
     * When FileSystemObject.read returns null, a default bean is returned but not written back, so
     * the file stays absent until save_global_ini runs. If the file holds an object of another
     * type, the cast throws ClassCastException.
     */
    public static GLOBAL_INI_BEAN get_global_ini(String dev_path)
    {
        GLOBAL_INI_BEAN result = (GLOBAL_INI_BEAN) FileSystemObject.read(dev_path + DEV_WORK_FOLDER + GLOBAL_FILE_NAME);
        if (result == null)
        {
            return new GLOBAL_INI_BEAN();
        }

        return result;
    }
    public static void save_global_ini(GLOBAL_INI_BEAN global_ini, String dev_path)
    {
        String filename = dev_path + DEV_WORK_FOLDER + GLOBAL_FILE_NAME;
        FileSystemObject.write(global_ini, filename);
    }

    public static ArrayList<USER_INFO> get_users_list(String dev_path)
    {
        // The cast is unchecked and the element type is not verified, so a file holding other
        // objects fails only later, when an element is used as USER_INFO.
        ArrayList<USER_INFO> result_list = (ArrayList<USER_INFO>) FileSystemObject.read(dev_path + DEV_WORK_FOLDER + USERS_FILE_NAME);
        if (result_list == null)
            return new ArrayList<USER_INFO>();

        return result_list;
    }
    public static void save_users_list(ArrayList<USER_INFO> users, String dev_path)
    {
        String filename = dev_path + DEV_WORK_FOLDER + USERS_FILE_NAME;
        FileSystemObject.write(users, filename);
    }
    /**
     * Deletes the user's media folder and data folder entirely, including that user's cameras.dat
     * and collections.dat. The user's entry in users.dat is left as it is.
     */
    public static void remove_user(String user_name, String dev_path, String sd_path, Context context)
    {
        FileSystemObject.delete(sd_path + SD_WORK_FOLDER + "/" + user_name, context);
        FileSystemObject.delete(dev_path + DEV_WORK_FOLDER + "/" + user_name);
    }

    /**
     * Makes sure both per-user folders exist before reading, so the first call for a new user
     * creates them and returns an empty list. Only the device-side folder is read; the SD-side
     * folder is just created.
     */
    public static ArrayList<CAMERA_INFO> get_camera_list(String user_name, String dev_path, String sd_path)
    {
        String cameras_folder = sd_path + SD_WORK_FOLDER + "/" + user_name;
        if (!FileSystemObject.is_exist_file(cameras_folder))
            FileSystemObject.mkdir(cameras_folder);

        cameras_folder = dev_path + DEV_WORK_FOLDER + "/" + user_name;
        if (!FileSystemObject.is_exist_file(cameras_folder))
            FileSystemObject.mkdir(cameras_folder);

        String filename = cameras_folder + CAMERAS_FILE_NAME;
        ArrayList<CAMERA_INFO> result_list = (ArrayList<CAMERA_INFO>) FileSystemObject.read(filename);
        if (result_list == null)
            return new ArrayList<CAMERA_INFO>();

        return result_list;
    }
    /**
     * Unlike get_camera_list, this creates only the device-side user folder before reading
     * collections.dat.
     */
    public static ArrayList<Storage.COLLECTION_INFO> get_collections_list(String user_name, String dev_path)
    {
        String collections_folder = dev_path + DEV_WORK_FOLDER + "/" + user_name;
        if (!FileSystemObject.is_exist_file(collections_folder))
            FileSystemObject.mkdir(collections_folder);

        String filename = collections_folder + COLLECTIONS_FILE_NAME;
        ArrayList<Storage.COLLECTION_INFO> collections = (ArrayList<Storage.COLLECTION_INFO>) FileSystemObject.read(filename);
        if (collections == null)
            return new ArrayList<Storage.COLLECTION_INFO>();

        return collections;
    }
    /**
     * Writes into the device user folder without creating it; that folder comes from
     * get_camera_list or get_collections_list for the same user.
     */
    public static void save_camera_list(String user_name, ArrayList<CAMERA_INFO> cameras, String dev_path)
    {
        String filename = dev_path + DEV_WORK_FOLDER + "/" + user_name + CAMERAS_FILE_NAME;
        FileSystemObject.write(cameras, filename);
    }
    public static void save_collections_list(String user_name, ArrayList<Storage.COLLECTION_INFO> collections,
            String dev_path)
    {
        String filename = dev_path + DEV_WORK_FOLDER + "/" + user_name + COLLECTIONS_FILE_NAME;
        FileSystemObject.write(collections, filename);
    }

    /**
     * Creates the camera's folder under each root, ahead of album files and alarm folders. Nothing
     * is added to cameras.dat here.
     */
    public static void add_camera(String user_name, String cam_id, String dev_path, String sd_path)
    {
        String tmp = sd_path + SD_WORK_FOLDER + "/" + user_name + "/" + cam_id + "/";
        if (!FileSystemObject.is_exist_file(tmp))
            FileSystemObject.mkdir(tmp);

        tmp = dev_path + DEV_WORK_FOLDER + "/" + user_name + "/" + cam_id + "/";
        if (!FileSystemObject.is_exist_file(tmp))
            FileSystemObject.mkdir(tmp);
    }
    /**
     * Removes each per-camera folder that exists. The camera's entry in cameras.dat is not changed
     * here.
     */
    public static void remove_camera(String user_name, String cam_id, String dev_path, String sd_path, Context context)
    {
        String folder_name = sd_path + SD_WORK_FOLDER + "/" + user_name + "/" + cam_id + "/";
        if (FileSystemObject.is_exist_file(folder_name))
        {
            FileSystemObject.delete(folder_name, context);
        }

        folder_name = dev_path + DEV_WORK_FOLDER + "/" + user_name + "/" + cam_id + "/";
        if (FileSystemObject.is_exist_file(folder_name))
        {
            FileSystemObject.delete(folder_name);
        }
    }

    /**
     * Returns the camera's media folder path without a trailing slash, creating the folder first
     * if needed. The path is also logged at error level on every call.
     */
    public static String get_album_folder(String user_name, String cam_id, String sd_path)
    {
        String tmp = sd_path + SD_WORK_FOLDER + "/" + user_name + "/" + cam_id;
        if (!FileSystemObject.is_exist_file(tmp))
            FileSystemObject.mkdir(tmp);
        Log.e("storage helper", "folder--->>"+tmp);
        return tmp;
    }

    /**
     * Turns each non-empty regular file in the camera's media folder into an ALBUM_ITEM, provided
     * its name is digits, a dot and a three-character extension. Directories such as ALARM and
     * other names are skipped, and the result is empty when the folder is absent.
     */
    public static ArrayList<ALBUM_ITEM> get_local_records_list(String user_name, String cam_id, String sd_path)
    {
        ArrayList<ALBUM_ITEM> album_items = new ArrayList<ALBUM_ITEM>();

        String tmp = sd_path + SD_WORK_FOLDER + "/" + user_name + "/" + cam_id;
        if (FileSystemObject.is_exist_file(tmp))
        {
            ArrayList<File> files = new ArrayList<File>();
            FileSystemObject.getFiles(files, tmp);
            for (int i = 0; i < files.size(); i++)
            {
                File file = files.get(i);
                if (file.isFile() && file.getName().matches("^\\d*\\.\\w{3}$") && file.length() != 0)
                {
                    ALBUM_ITEM item = new ALBUM_ITEM();
                    String file_name = file.getName();
                    // Only a lower-case .jpg extension marks an image; any other matching
                    // extension, such as .mp4 or .JPG, gives a non-image item.
                    if (file_name.matches("^\\d*\\.jpg$"))
                        item.setImage(true);
                    else
                        item.setImage(false);
                    item.setSize(file.length());
                    // The first 14 characters of the name are handed to Tools.StrToDate, so a
                    // matching name needs at least 14 characters. For example, 12345678901234.mp4
                    // works, while 1.jpg passes the filter but makes substring throw. When
                    // StrToDate returns null, the item keeps its initial date.
                    Date date = Tools.StrToDate(file_name.substring(0, 14));
                    if (date != null)
                        item.setDate(date);
                    item.setPath(file.getAbsolutePath());
                    // Inserting at index 0 reverses the order in which getFiles returned the
                    // files.
                    album_items.add(0, item);
                }
            }
        }

        return album_items;
    }
    /**
     * Empties the camera's media folder, including its ALARM subtree, by deleting it and creating
     * it again, so later writes into the folder find it present.
     */
    public static void delete_local_records_list(String user_name, String cam_id, String sd_path, Context context)
    {
        String filepath = sd_path + SD_WORK_FOLDER + "/" + user_name + "/" + cam_id;

        if (FileSystemObject.is_exist_file(filepath))
            FileSystemObject.delete(filepath, context);

        FileSystemObject.mkdir(filepath);
    }

    /**
     * Creates ALARM first and then the date_str subfolder, one level at a time so each parent
     * exists before its child. Returns the date folder path without a trailing slash.
     */
    public static String get_alarm_folder(String user_name, String date_str, String cam_id, String sd_path)
    {
        String folder = sd_path + SD_WORK_FOLDER + "/" + user_name + "/" + cam_id + "/" + "ALARM";
        if (!FileSystemObject.is_exist_file(folder))
            FileSystemObject.mkdir(folder);

        folder += "/" + date_str;
        if (!FileSystemObject.is_exist_file(folder))
            FileSystemObject.mkdir(folder);

        return folder;
    }

    /**
     * Deletes the whole ALARM subtree, covering every date at once; returns without deleting
     * anything when it does not exist.
     */
    public static void delete_alarm_folder(String user_name, String cam_id, String sd_path, Context context)
    {
        String folder = sd_path + SD_WORK_FOLDER + "/" + user_name + "/" + cam_id + "/" + "ALARM";
        if (!FileSystemObject.is_exist_file(folder))
            return;

        FileSystemObject.delete(folder, context);
    }

    /**
     * Moves only the top-level regular files of src_dir into dst_dir, overwriting files of the
     * same name, then tries to delete src_dir. Nothing happens if src_dir is not a directory or if
     * dst_dir exists as a plain file.
     */
    public static void import_dir(String src_dir, String dst_dir)
    {
        File testFile = new File(src_dir);
        if (!testFile.exists() || (!testFile.isDirectory()))
            return;

        testFile = new File(dst_dir);
        // File.mkdir creates only the last path element, so dst_dir's parent must already exist;
        // otherwise the isDirectory check below fails and nothing moves.
        if (!testFile.exists())
            testFile.mkdir();

        if (testFile.isDirectory())
        {
            File[] files = new File(src_dir).listFiles();
            if (files != null)
            {
                for (int i = 0; i < files.length; i++)
                {
                    if (!files[i].isDirectory())
                    {
                        move_file(files[i].getPath(), testFile.getPath() + "/" + files[i].getName());
                    }
                }
            }

            // File.delete removes a directory only when it is empty, so src_dir remains whenever
            // it held subfolders or a file failed to move.
            testFile = new File(src_dir);
            testFile.delete();
        }
    }
    /**
     * Moves a file by copying it in 1024-byte chunks and then deleting the source. Any exception
     * is printed and swallowed. When opening or copying fails, the delete is skipped and the
     * source stays, though new_name may already exist partly written.
     */
    public static void move_file(String old_name, String new_name)
    {
        try
        {
            try (InputStream is = new FileInputStream(old_name); OutputStream os = new FileOutputStream(new_name))
            {
                int byteRead;
                byte[] buffer = new byte[1024];
                while ((byteRead = is.read(buffer)) > 0)
                {
                    os.write(buffer, 0, byteRead);
                }
            }
            // This runs only after try-with-resources has closed both streams, so the copy is
            // finished before the source is removed.
            File testFile = new File(old_name);
            if (testFile.exists())
                testFile.delete();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
