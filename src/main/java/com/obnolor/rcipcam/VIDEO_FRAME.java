/*
 * Holds one encoded video frame with codec and resolution codes, key-frame flag, timing fields and
 * accelerometer axes, and maps a resolution code to pixel dimensions. The two static methods cover
 * the same nine RESOLUTION codes and both return 0 for any other code, so a caller can test either
 * result against 0 to spot an unknown resolution.
 */
package com.obnolor.rcipcam;

public class VIDEO_FRAME {
    public static final int CODEC_H264 = 2;
    public static final int CODEC_H265 = 3;
    public static final int CODEC_MJPG = 0;
    /**
     * Resolution codes are not ordered by size: D1_W704 is 7 but D1 is 8, and 1920 by 1080 is 21
     * while 1600 by 1200 is 22.
     */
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

    /**
     * Checks the five higher codes with ifs and the four lower ones with a switch; for example 11
     * gives 1280, 7 gives 704, and an unlisted code such as 10 gives 0.
     */
    public static int get_resolution_width(int resolution) {
        if (resolution != RESOLUTION_H720P) {
            if (resolution != RESOLUTION_W640_H360) {
                if (resolution == RESOLUTION_W1280_H960) {
                    return 1280;
                }
                if (resolution == RESOLUTION_W1920_H1080) {
                    return 1920;
                }
                if (resolution == RESOLUTION_W1600_H1200) {
                    return 1600;
                }
                switch (resolution) {
                    // VGA breaks out of the switch to share the 640 return with W640_H360, so code
                    // 6 yields 640.
                    case RESOLUTION_VGA:
                        break;
                    case RESOLUTION_D1_W704:
                        return 704;
                    case RESOLUTION_D1:
                        return 720;
                    case RESOLUTION_W480_H480:
                        return 480;
                    // Unknown codes return 0 rather than throwing.
                    default:
                        return 0;
                }
            }
            return 640;
        }
        return 1280;
    }

    /**
     * Mirrors get_resolution_width over the same codes; VGA and W480_H480 both give 480 and the
     * two D1 codes both give 576, so code 7 maps to 704 by 576.
     */
    public static int get_resolution_height(int resolution) {
        if (resolution != RESOLUTION_H720P) {
            if (resolution != RESOLUTION_W640_H360) {
                if (resolution != RESOLUTION_W1280_H960) {
                    if (resolution != RESOLUTION_W1920_H1080) {
                        if (resolution != RESOLUTION_W1600_H1200) {
                            switch (resolution) {
                                case RESOLUTION_VGA:
                                case RESOLUTION_W480_H480:
                                    return 480;
                                case RESOLUTION_D1_W704:
                                case RESOLUTION_D1:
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
