/*
 * An event code paired with the record id it refers to.
 */
package com.obnolor.rcipcam;

public class TF_RECORD_EVENT {
    public int event;
    public int record_id;
}
