/*
 * Holds the settings and state of one camera as a Serializable value object, and StorageHelper
 * keeps a list of them per user in cameras.dat under the device work folder. Most fields are
 * strings that start empty and pass through matching getter and setter pairs unchecked. Three
 * accessors transform data on the way in and out. The password goes through Tools.encrypt and
 * Tools.decrypt, and the cover is held as JPEG bytes and decoded into a fresh Bitmap on each read.
 * The model number is held as a string but exposed as an int.
 */
package com.obnolor.storage;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.obnolor.util.Tools;

import java.io.ByteArrayOutputStream;
import java.io.Serializable;

public class CAMERA_INFO implements Serializable
{
	/**
	 * Fixed version identifier for Java serialization. Keeping it at 1 lets data written by an
	 * earlier shape of this class still be read after compatible field additions, while
	 * incompatible field changes fail on read.
	 */
	private static final long serialVersionUID = 1L;
    /**
     * The pwd field never holds the value passed to setPwd: setPwd stores what Tools.encrypt
     * returns, and getPwd returns Tools.decrypt of it. Code reading the field directly sees only
     * the encrypted form.
     */
    private String alias = "", id = "", user = "", pwd = "";
    private boolean https = false;
    private int video_performance_level_4_lan = 0;
    private int video_performance_level_4_p2p = 0;
    /**
     * LAN and P2P cache values are kept apart and each is read and written on its own. An object
     * restored by Java deserialization takes the stored values rather than these initializers.
     */
    private int cache_4_lan = 50, cache_4_p2p = 1000;
    /**
     * The cover is kept as encoded JPEG bytes instead of a Bitmap field so the object stays
     * serializable. Null means no cover is set.
     */
    private byte[] cover = null;
    private String obj_id = "";
    private String ssl = "";
    private String type = "";
    private String relay = "";
    /**
     * The model number is stored as its decimal string; getModel describes how an unset or
     * non-numeric value reads back.
     */
    private String model = "";
    private String alarm_lv = "";
    private String firmware_ver = "";
    private String webui_ver = "";
    private String ddns_host = "";
    private String ddns_port = "";
    private String mode = "";
    private String relogin = "";
    private String email = "";
    private String push = "";
    private String weixin = "";
    private String synctime = "";
    private boolean master = false;
    private int stream = 0;

    public void setAlias(String alias)
    {
        this.alias = alias;
    }
    public String getAlias()
    {
        return alias;
    }

    public String getId()
    {
        return id;
    }
    public void setId(String id)
    {
        this.id = id;
    }

    public String getUser()
    {
        return user;
    }
    public void setUser(String user)
    {
        this.user = user;
    }

    /**
     * Decodes the stored value through Tools.decrypt on every call; nothing is cached.
     */
    public String getPwd()
    {
        return Tools.decrypt(pwd);
    }
    /**
     * Stores Tools.encrypt(pwd) rather than pwd itself, which pairs with getPwd.
     */
    public void setPwd(String pwd)
    {
        this.pwd = Tools.encrypt(pwd);
    }

    public boolean getHttps()
    {
        return https;
    }
    public void setHttps(boolean https)
    {
        this.https = https;
    }

    public int getVideo_performance_level_4_lan()
    {
        return video_performance_level_4_lan;
    }
    public void setVideo_performance_level_4_lan(int video_performance_level)
    {
        this.video_performance_level_4_lan = video_performance_level;
    }

    public int getVideo_performance_level_4_p2p()
    {
        return video_performance_level_4_p2p;
    }
    public void SetVideo_performance_level_4_p2p(int video_performance_level)
    {
        this.video_performance_level_4_p2p = video_performance_level;
    }

    public int getCache_4_lan()
    {
        return cache_4_lan;
    }
    public void SetCache_4_lan(int cache)
    {
        this.cache_4_lan = cache;
    }

    public int getCache_4_p2p()
    {
        return cache_4_p2p;
    }
    public void SetCache_4_p2p(int cache)
    {
        this.cache_4_p2p = cache;
    }

    /**
     * Decodes the stored bytes into a new Bitmap on every call, so each caller gets its own
     * instance. Returns null when no cover is set, and BitmapFactory also returns null for bytes
     * it cannot decode.
     */
    public Bitmap getCover()
    {
        if (cover == null)
            return null;
        else
            return BitmapFactory.decodeByteArray(cover, 0, cover.length);
    }
    /**
     * Passing null clears the cover. Otherwise the bitmap is re-encoded as JPEG at quality 100,
     * which drops any alpha channel and is lossy, so getCover later returns an image of the same
     * size but not the identical pixels.
     */
    public void SetCover(Bitmap cover)
    {
        if (cover == null)
            this.cover = null;
        else
        {
            try
            {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                cover.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                this.cover = baos.toByteArray();
                // Closing a ByteArrayOutputStream has no effect; the bytes were already copied out
                // by toByteArray.
                baos.close();
            }
            catch (Exception e)
            {
                // On any failure during encoding, the previous cover is dropped rather than kept,
                // leaving the object with no cover.
                this.cover = null;
            }
        }
    }

    public String getObj_id()
    {
        return obj_id;
    }
    public void setObj_id(String obj_id)
    {
        this.obj_id = obj_id;
    }

    public String getSsl()
    {
        return ssl;
    }
    public void setSsl(String ssl)
    {
        this.ssl = ssl;
    }

    public String getType()
    {
        return type;
    }
    public void setType(String type)
    {
        this.type = type;
    }

    public String getRelay()
    {
        return relay;
    }
    public void setRelay(String relay)
    {
        this.relay = relay;
    }

    /**
     * Parses the stored string on each call. The empty default or any non-numeric text makes
     * parseInt throw, and the method then returns 0. Example: setModel(7) stores "7", and getModel
     * returns 7.
     */
    public int getModel()
    {
        try
        {
            return Integer.parseInt(model);
        }
        catch (Exception e)
        {
            return 0;
        }
    }
    /**
     * Converts to the decimal string by concatenation, so negative values round-trip too; for
     * example, -3 becomes "-3" and reads back as -3.
     */
    public void setModel(int model)
    {
        this.model = "" + model;
    }

    public String getAlarm_lv()
    {
        return alarm_lv;
    }
    public void setAlarm_lv(String alarm_lv)
    {
        this.alarm_lv = alarm_lv;
    }

    public String getFirmware_ver()
    {
        return firmware_ver;
    }
    public void setFirmware_ver(String firmware_ver)
    {
        this.firmware_ver = firmware_ver;
    }

    public String getWebui_ver()
    {
        return webui_ver;
    }
    public void setWebui_ver(String webui_ver)
    {
        this.webui_ver = webui_ver;
    }

    public String getDdns_host()
    {
        return ddns_host;
    }
    public void setDdns_host(String ddns_host)
    {
        this.ddns_host = ddns_host;
    }

    public String getDdns_port()
    {
        return ddns_port;
    }
    public void setDdns_port(String ddns_port)
    {
        this.ddns_port = ddns_port;
    }

    public String getMode()
    {
        return mode;
    }
    public void setMode(String mode)
    {
        this.mode = mode;
    }

    public String getRelogin()
    {
        return relogin;
    }
    public void setRelogin(String relogin)
    {
        this.relogin = relogin;
    }

    public String getEmail()
    {
        return email;
    }
    public void setEmail(String email)
    {
        this.email = email;
    }

    public String getPush()
    {
        return push;
    }
    public void setPush(String push)
    {
        this.push = push;
    }

    public String getWeixin()
    {
        return weixin;
    }
    public void setWeixin(String weixin)
    {
        this.weixin = weixin;
    }

    public String getSynctime()
    {
        return synctime;
    }
    public void setSynctime(String synctime)
    {
        this.synctime = synctime;
    }

    public boolean get_master()
    {
        return master;
    }
    public void set_master(boolean master)
    {
        this.master = master;
    }

    public int get_stream()
    {
        return stream;
    }
    public void set_stream(int stream)
    {
        this.stream = stream;
    }
}
