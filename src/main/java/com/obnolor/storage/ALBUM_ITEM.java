/*
 * Holds one album entry: its content Uri, pixel width and height, a view reference and a selection
 * flag as public fields, plus accessor-backed flags for being an image, size, date, path and
 * duration text.
 */
package com.obnolor.storage;

import android.net.Uri;
import android.widget.ImageView;

import java.util.Date;

public class ALBUM_ITEM {

    public boolean selected = false;
    public Uri uri;
    public int width;
    public int height;
    public ImageView image_view;

    /**
     * m_image starts false and m_size 0; date, path and duration stay null until their setters
     * run.
     */
    private boolean m_image = false;
    private long m_size = 0;
    private Date m_date;
    private String m_path;
    private String m_duration;

    public boolean getImage() {
        return m_image;
    }
    public void setImage(boolean image) {
        m_image = image;
    }

    public long getSize() {
        return m_size;
    }
    public void setSize(long size) {
        m_size = size;
    }

    public Date getDate() {
        return m_date;
    }
    public void setDate(Date date) {
        m_date = date;
    }

    public String getPath() {
        return m_path;
    }
    public void setPath(String path) {
        m_path = path;
    }

    public String getDuration() {
        return m_duration;
    }
    public void setDuration(String duration) {
        m_duration = duration;
    }
}
