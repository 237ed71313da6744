/*
 * Record of one camera found by discovery, with its identity, address, model data and a used flag;
 * toString joins the key fields.
 */
package com.obnolor.rcipcam;

public class DISCOVERED_CAMERA_INFO {
    public String alias;
    public String camera_id;
    public String current_ip;
    public String fw_version;
    public boolean https;
    public int id_type;
    public int model;
    public int port;
    public int sensor;
    public boolean used;

    /**
     * Output reads id, alias, ip:port, scheme, firmware; because plain string concatenation is
     * used, any null field prints as null.
     */
    @Override // java.lang.Object
    public String toString() {
        return camera_id + ", " + this.alias + ", " + this.current_ip + ":" + this.port + ", " + (this.https ? "https" : "http") + ", " + this.fw_version;
    }
}
