/*
 * Plain record of one camera status change: status and error codes, connection type, address,
 * retry counts.
 */
package com.obnolor.rcipcam;

public class CAMERA_STATUS_CHANGED_PARAM {
    public int conn_type;
    public int delay_of_retry_auth;
    public int error;
    public int group;
    public boolean https;
    public String ip;
    public int port;
    public int status;
    public int times_of_retry_auth;
}
