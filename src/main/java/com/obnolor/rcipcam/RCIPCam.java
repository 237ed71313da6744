/*
 * Declares the Java face of a native camera library: every method here is native, bound to the
 * rcipcam library loaded in the static block, and the int constants name the status, connection
 * type, init flag, error and record-event codes passed across that boundary. Per-camera calls take
 * an int handle, while the echo-cancellation calls share a long value from CreateEC. The listener
 * given to ConnectCamera has callbacks paired by name with many calls here, such as GetParams with
 * OnGetParam and WriteComm with OnWriteCommResult.
 */
package com.obnolor.rcipcam;

import java.nio.ByteBuffer;

public class RCIPCam {
    /**
     * Sample-rate codes are small indexes, 0 and 1, not rates in hertz.
     */
    public static final int AUDIO_SAMPLE_RATE_16000 = 1;
    public static final int AUDIO_SAMPLE_RATE_8000 = 0;
    /**
     * Connection state codes run 0 to 6 and share values with the playback codes STOPPED,
     * REQUESTING, PLAYING and PAUSED, so a bare 3 means CONNECTED or PAUSED depending on which
     * kind of status it came from.
     */
    public static final int AUTHING = 2;
    public static final int CONNECTED = 3;
    public static final int CONNECTING = 1;
    public static final int CONNECT_FAIL = 4;
    /**
     * Connection type codes 0 to 2; they overlap in value with the state codes, so the field a
     * number came from decides its meaning.
     */
    public static final int CONN_LOCAL = 0;
    public static final int CONN_P2P = 1;
    public static final int CONN_RELAY = 2;
    public static final int DISCONNECTED = 0;
    public static final int FORMAT_3GP = 1;
    public static final int FORMAT_MOV = 0;
    public static final int FORMAT_MP4 = 2;
    /**
     * Init flags are distinct bits, 1, 2, 4 and 8, so they can be combined with bitwise OR; P2P
     * plus DECODE gives 5, and RECORD plus P2P_PPCN gives 10.
     */
    public static final int INIT_FLAG_DECODE = 4;
    public static final int INIT_FLAG_P2P = 1;
    public static final int INIT_FLAG_P2P_PPCN = 2;
    public static final int INIT_FLAG_RECORD = 8;
    public static final int P2P_CONNECTING = 5;
    public static final int P2P_FAIL = 6;
    public static final int PAUSED = 3;
    public static final int PLAYING = 2;
    /**
     * Error codes are zero for success and negative otherwise; by prefix, -1 to -4 are general, -5
     * to -17 cover relay, RUDP and P2P transport, -18 to -32 carry the DEVICE prefix and -33 to
     * -35 the RECORD prefix.
     */
    public static final int RC_ERROR_BAD_PARAM = -3;
    public static final int RC_ERROR_BAD_STATUS = -2;
    public static final int RC_ERROR_DEVICE_BAD_AUTH = -18;
    public static final int RC_ERROR_DEVICE_BAD_ID = -30;
    public static final int RC_ERROR_DEVICE_BAD_PACKET = -26;
    public static final int RC_ERROR_DEVICE_BAD_PARAM = -21;
    public static final int RC_ERROR_DEVICE_BAD_STATUS = -24;
    public static final int RC_ERROR_DEVICE_BROKEN = -29;
    public static final int RC_ERROR_DEVICE_CLOSED = -28;
    public static final int RC_ERROR_DEVICE_DONE = -32;
    public static final int RC_ERROR_DEVICE_FORBIDDEN = -22;
    public static final int RC_ERROR_DEVICE_INTERNAL = -20;
    public static final int RC_ERROR_DEVICE_MAX_SESSIONS = -19;
    public static final int RC_ERROR_DEVICE_NOT_DISCOVERED = -27;
    public static final int RC_ERROR_DEVICE_OPERATION_FAIL = -23;
    public static final int RC_ERROR_DEVICE_TIMEOUT = -31;
    public static final int RC_ERROR_DEVICE_UNKNOWN = -25;
    public static final int RC_ERROR_INTERNAL = -1;
    public static final int RC_ERROR_OK = 0;
    public static final int RC_ERROR_P2P_INVALID_ID = -14;
    public static final int RC_ERROR_P2P_MAX_SESSIONS = -12;
    public static final int RC_ERROR_P2P_OFFLINE = -16;
    public static final int RC_ERROR_P2P_PEER_TIMEOUT = -8;
    public static final int RC_ERROR_P2P_SERVER = -15;
    public static final int RC_ERROR_P2P_TIMEOUT = -7;
    public static final int RC_ERROR_P2P_UNKNOWN = -17;
    public static final int RC_ERROR_RECORD_DISK = -34;
    public static final int RC_ERROR_RECORD_PARAM_CHANGED = -35;
    public static final int RC_ERROR_RECORD_UNSUPPORT_CODEC = -33;
    public static final int RC_ERROR_RELAY_CLOSED = -11;
    public static final int RC_ERROR_RELAY_MAX_SESSIONS = -13;
    public static final int RC_ERROR_RELAY_PEER_TIMEOUT = -6;
    public static final int RC_ERROR_RELAY_TIMEOUT = -5;
    public static final int RC_ERROR_RESTART_CONN = -4;
    public static final int RC_ERROR_RUDP_CLOSED = -10;
    public static final int RC_ERROR_RUDP_TIMEOUT = -9;
    public static final int REQUESTING = 1;
    public static final int STOPPED = 0;
    /**
     * TF record event codes: 0 for a new clip, 1 for an error clip.
     */
    public static final int TF_RECORD_EVENT_ERROR_CLIP = 1;
    public static final int TF_RECORD_EVENT_NEW_CLIP = 0;

    static {
        // Runs once when the class is first initialized, so the library is linked before any
        // native method below can be reached; if it cannot be found, class initialization fails
        // with UnsatisfiedLinkError and every later use of the class fails too.
        System.loadLibrary("rcipcam");
    }

    /**
     * Each plane is passed as a buffer with its own row stride and pixel stride, which lets padded
     * rows and interleaved chroma layouts be described; dstWidth and dstHeight are given apart
     * from the source width and height.
     */
    public static native boolean ARGBToFlexYUV420(int[] argb, int width, int height, ByteBuffer yPlane, int yRowStride, int yPixelStride, ByteBuffer uPlane, int uRowStride, int uPixelStride, ByteBuffer vPlane, int vRowStride, int vPixelStride, int dstWidth, int dstHeight);

    /**
     * Takes the same int handle as the other per-camera calls plus one frame, its size, a key flag
     * and a timestamp.
     */
    public static native int AddManualH264ToLocalRecord(int handle, byte[] frame, int size, int key, int timestamp);

    public static native byte[] AdpcmDecode(byte[] data);

    public static native byte[] AdpcmEncode(byte[] data);

    /**
     * Returns an int, the same type as the handle every per-camera call takes, and is the only
     * method here that receives a ManipulateListener.
     */
    public static native int ConnectCamera(String cameraId, String ip, int port, String server, int serverPort, boolean https, String user, String password, String extra, boolean p2p, int group, ManipulateListener manipulateListener);

    public static native int ContinueTFRecord(int handle);

    /**
     * The returned long is the sole link between CreateEC, ECFarData, ECLocalData and DestroyEC;
     * each of those takes it back as ec.
     */
    public static native long CreateEC(int sampleRate, int frameSize, int tailLength);

    public static native int[] DecodeOneH264Keyframe2ARGB(byte[] data, int size, int resolution);

    public static native int[] DecodeOneH265Keyframe2ARGB(byte[] data, int size, int resolution);

    public static native String DecryptCameraID(String encryptedId, int type);

    public static native void Deinit();

    public static native void DestroyEC(long ec);

    public static native void DisconnectCamera(int handle);

    public static native int DiscoverRestoreFactory(String cameraId);

    public static native int DiscoverScanWifi(String cameraId, String user, String password);

    public static native int DiscoverSetWifi(String cameraId, String user, String password, String ssid, String key);

    /**
     * ECFarData returns nothing while ECLocalData returns a byte array, so far data is only passed
     * in and local data yields the array that comes back.
     */
    public static native void ECFarData(long ec, byte[] data);

    public static native byte[] ECLocalData(long ec, byte[] data);

    /**
     * One call fills two outputs, argbOut and yuvOut, from a plane-and-stride source; the 422
     * variant below takes the identical argument list.
     */
    public static native boolean FlexYUV420ToARGBAndYUV420P(ByteBuffer yPlane, int yRowStride, int yPixelStride, ByteBuffer uPlane, int uRowStride, int uPixelStride, ByteBuffer vPlane, int vRowStride, int vPixelStride, int width, int height, int[] argbOut, byte[] yuvOut);

    public static native boolean FlexYUV422ToARGBAndYUV420P(ByteBuffer yPlane, int yRowStride, int yPixelStride, ByteBuffer uPlane, int uRowStride, int uPixelStride, ByteBuffer vPlane, int vRowStride, int vPixelStride, int width, int height, int[] argbOut, byte[] yuvOut);

    /**
     * GetParams, GetProperties and MonitorStatus take names as a byte array and return an int at
     * once; the listener has matching NAME_VALUE callbacks OnGetParam, OnGetProperty and
     * OnMonitoredStatusChanged.
     */
    public static native int GetParams(int handle, byte[] names);

    public static native int GetProperties(int handle, byte[] names);

    public static native byte[] HttpClientGet(String url, int timeout);

    public static native byte[] HttpPostMultipartFile(String url, String fieldName, String fileName, byte[] content, int timeout);

    public static native boolean Init(int flags);

    public static native int MonitorStatus(int handle, byte[] names);

    public static native int PTZControl(int handle, int command, int param);

    public static native int PauseTFRecord(int handle);

    public static native int PlayAudio(int handle);

    public static native int PlayIRVideo(int handle);

    public static native int PlayTFRecord(int handle, int recordId, String path);

    public static native int PlayVideo(int handle, int mode);

    public static native int PlayVideoOverUdp(int handle, int mode);

    public static native int PlayVideoOverUdp2(int handle, int mode);

    public static native int RegisterCommDataEvent(int handle);

    /**
     * Takes a crop rectangle as left, top, right and bottom within a srcWidth by srcHeight array,
     * plus a destination array with its own width and height.
     */
    public static native boolean ScaleBGRA(int[] src, int cropLeft, int cropTop, int cropRight, int cropBottom, int srcWidth, int srcHeight, int[] dst, int dstWidth, int dstHeight);

    public static native void SendSpeakData(int handle, byte[] data);

    public static native int SetParams(int handle, byte[] params);

    public static native int SetTFRecordDownloadMode(int handle, boolean download);

    public static native int SetTFRecordPlaySpeed(int handle, int speed);

    /**
     * Takes the only DiscoverListener in this class; StopDiscoverCameras below takes neither a
     * listener nor a handle.
     */
    public static native void StartDiscoverCameras(DiscoverListener discoverListener);

    /**
     * Length is bounded by maxSeconds here; the manual-H264 variant takes width and height
     * instead, and AddManualH264ToLocalRecord feeds frames with the same handle.
     */
    public static native int StartLocalRecord(int handle, int format, String path, int maxSeconds, int sampleRate);

    public static native int StartLocalRecordWithManualH264(int handle, int format, String path, int width, int height, int sampleRate);

    public static native int StartSpeak(int handle);

    public static native int StartVideoDecode(int handle);

    public static native void StopAudio(int handle);

    public static native void StopDiscoverCameras();

    public static native void StopIRVideo(int handle);

    public static native void StopLocalRecord(int handle);

    public static native void StopSpeak(int handle);

    public static native void StopTFRecord(int handle);

    public static native void StopVideo(int handle);

    public static native void StopVideoDecode(int handle);

    public static native void UnregisterCommDataEvent(int handle);

    public static native int WriteComm(int handle, byte[] data);

    public static native boolean YUV420PToFlexYUV420(byte[] yuv, int width, int height, ByteBuffer yPlane, int yRowStride, int yPixelStride, ByteBuffer uPlane, int uRowStride, int uPixelStride, ByteBuffer vPlane, int vRowStride, int vPixelStride, int dstWidth, int dstHeight);
}
