package com.obnolor.rcipcam;

public class VIDEO_FRAME {
    public static final int CODEC_H264 = 2;
    public static final int CODEC_H265 = 3;
    public static final int CODEC_MJPG = 0;
    public static final int RESOLUTION_D1 = 8;
    public static final int RESOLUTION_D1_W704 = 7;
    public static final int RESOLUTION_H720P = 11;
    public static final int RESOLUTION_VGA = 6;
    public static final int RESOLUTION_W1280_H960 = 19;
    public static final int RESOLUTION_W1600_H1200 = 22;
    public static final int RESOLUTION_W1920_H1080 = 21;
    public static final int RESOLUTION_W480_H480 = 9;
    public static final int RESOLUTION_W640_H360 = 15;
    public int accel_x;
    public int accel_y;
    public int accel_z;
    public int codec;
    public byte[] data;
    public boolean key;
    public long ms;
    public int ref;
    public int resolution;
    public int t;
    public int tick;

    public static int get_resolution_width(int i) {
        if (i != 11) {
            if (i != 15) {
                if (i == 19) {
                    return 1280;
                }
                if (i == 21) {
                    return 1920;
                }
                if (i == 22) {
                    return 1600;
                }
                switch (i) {
                    case 6:
                        break;
                    case 7:
                        return 704;
                    case 8:
                        return 720;
                    case 9:
                        return 480;
                    default:
                        return 0;
                }
            }
            return 640;
        }
        return 1280;
    }

    public static int get_resolution_height(int i) {
        if (i != 11) {
            if (i != 15) {
                if (i != 19) {
                    if (i != 21) {
                        if (i != 22) {
                            switch (i) {
                                case 6:
                                case 9:
                                    return 480;
                                case 7:
                                case 8:
                                    return 576;
                                default:
                                    return 0;
                            }
                        } else {
                            return 1200;
                        }
                    } else {
                        return 1080;
                    }
                } else {
                    return 960;
                }
            } else {
                return 360;
            }
        } else {
            return 720;
        }
    }
}
