/*
 * One frame of YUV420P bytes in a single array, with size and tick.
 */
package com.obnolor.rcipcam;

public class VIDEO_YUV420P {
    public byte[] data;
    public int height;
    public int tick;
    public int width;
}
