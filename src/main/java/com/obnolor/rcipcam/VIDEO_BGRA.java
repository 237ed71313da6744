/*
 * One frame of packed pixels as an int array, with size and tick.
 */
package com.obnolor.rcipcam;

public class VIDEO_BGRA {
    public int[] data;
    public int height;
    public int tick;
    public int width;
}
