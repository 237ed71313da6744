/*
 * Per-stream rates: a byte rate plus a frame or sample rate each for a, v and s.
 */
package com.obnolor.rcipcam;

public class STATISTICS {
    public int a_byterate;
    public int a_sps;
    public int s_byterate;
    public int s_sps;
    public int v_byterate;
    public int v_fps;
}
