/*
 * A single name paired with its string value, used by several listener callbacks.
 */
package com.obnolor.rcipcam;

public class NAME_VALUE {
    public String name;
    public String value;
}
