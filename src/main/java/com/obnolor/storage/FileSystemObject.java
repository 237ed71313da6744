/*
 * Static helpers for local storage: checking and creating paths, reading and writing
 * Java-serialized objects or raw bytes, listing a directory, and deleting. Deletion collects the
 * absolute paths of removed files and, when a Context is given, hands them to the media scanner in
 * one call.
 */
package com.obnolor.storage;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

public class FileSystemObject {

    public static boolean is_exist_file(String path) {
        return new File(path).exists();
    }

    public static boolean mkdir(String path) {
        return new File(path).mkdir();
    }

    public static boolean mkdirs(String path) {
        return new File(path).mkdirs();
    }

    /**
     * Returns null on any failure (missing file, unreadable stream, unknown class), so a failure
     * cannot be told apart from a stored null.
     */
    public static Object read(String path) {
        try (FileInputStream fin = new FileInputStream(path); ObjectInputStream in = new ObjectInputStream(fin)) {
            return in.readObject();
        } catch (Exception e) {
            return null;
        }
    }

    public static void write(Object obj, String path) {
        try (FileOutputStream fout = new FileOutputStream(path); ObjectOutputStream out = new ObjectOutputStream(fout)) {
            out.writeObject(obj);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void write_file(byte[] data, String path) {
        try (FileOutputStream out = new FileOutputStream(path)) {
            out.write(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Children go first because File.delete fails on a non-empty directory; listFiles gives null
     * for a plain file, which ends the recursion.
     */
    private static void delete(File file, ArrayList<String> deleted) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children)
                delete(child, deleted);
        }
        // isFile is read before deleting because a deleted path no longer reports as a file; so
        // for folder a holding a/b.jpg only b.jpg's path is recorded.
        boolean is_file = file.isFile();
        if (file.delete() && is_file)
            deleted.add(file.getAbsolutePath());
    }

    public static void delete(String path) {
        delete(new File(path), new ArrayList<String>());
    }

    public static void delete(String path, Context context) {
        ArrayList<String> deleted = new ArrayList<>();
        delete(new File(path), deleted);
        scan_deleted(deleted, context);
    }

    public static void delete_file(String path, Context context) {
        ArrayList<String> deleted = new ArrayList<>();
        // A single delete, so a non-empty directory stays, and the path is recorded as given
        // rather than made absolute.
        if (new File(path).delete())
            deleted.add(path);
        scan_deleted(deleted, context);
    }

    private static void scan_deleted(ArrayList<String> paths, Context context) {
        if (context != null && !paths.isEmpty())
            MediaScannerConnection.scanFile(context, paths.toArray(new String[0]), null, null);
    }

    public static void getFiles(ArrayList<File> files, String dir) {
        // Appends the direct entries without clearing the list or descending; a missing path or
        // plain file leaves it unchanged.
        File[] list = new File(dir).listFiles();
        if (list == null)
            return;
        for (File f : list)
            files.add(f);
    }

    public static String getExternalPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }
}
