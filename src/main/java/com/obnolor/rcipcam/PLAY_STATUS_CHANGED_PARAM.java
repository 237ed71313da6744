/*
 * A status code with its error code, shared by several listener callbacks.
 */
package com.obnolor.rcipcam;

public class PLAY_STATUS_CHANGED_PARAM {
    public int error;
    public int status;
}
