// Stand-in for the CS2 PPCS P2P SDK (com.p2p.pppp_api.PPCS_APIs), a native library that no registry
// serves. It is a stand-in: initialising works; a connect reaches only a camera a test put online
// (StandInCamera), and its session carries that camera's channels; any other connect, and every
// call on a session that is not open, fails with the SDK's own error codes.
package com.p2p.pppp_api;

/**
 * Static SDK calls that answer from StandInCamera by session handle: initialising only sets a flag
 * and ignores its parameter, connect ignores LAN search and port, PPCS_Check fills only the mode,
 * and PPCS_Check_Buffer always reports an empty write buffer.
 */
public class PPCS_APIs {

    public static final int ERROR_PPCS_SUCCESSFUL = 0;
    public static final int ERROR_PPCS_NOT_INITIALIZED = -1;
    public static final int ERROR_PPCS_TIME_OUT = -3;
    public static final int ERROR_PPCS_DEVICE_NOT_ONLINE = -6;
    public static final int ERROR_PPCS_INVALID_SESSION_HANDLE = -11;
    public static final int ERROR_PPCS_SESSION_CLOSED_REMOTE = -12;

    private static boolean initialized;

    public static synchronized int PPCS_Initialize(byte[] parameter) {
        initialized = true;
        return ERROR_PPCS_SUCCESSFUL;
    }

    public static synchronized int PPCS_DeInitialize() {
        initialized = false;
        return ERROR_PPCS_SUCCESSFUL;
    }

    public static synchronized int PPCS_Connect(String did, byte enableLanSearch, int udpPort) {
        return initialized ? StandInCamera.connect(did) : ERROR_PPCS_NOT_INITIALIZED;
    }

    public static int PPCS_Check(int sessionHandle, st_PPCS_Session sessionInfo) {
        if (StandInCamera.isOpen(sessionHandle)) {
            sessionInfo.mode = 0;
            return ERROR_PPCS_SUCCESSFUL;
        }
        return ERROR_PPCS_INVALID_SESSION_HANDLE;
    }

    public static int PPCS_Check_Buffer(int sessionHandle, byte channel, int[] writeSize, int[] readSize) {
        int buffered = StandInCamera.buffered(sessionHandle, channel);
        if (buffered < 0) {
            return buffered;
        }
        writeSize[0] = 0;
        readSize[0] = buffered;
        return ERROR_PPCS_SUCCESSFUL;
    }

    public static int PPCS_Read(int sessionHandle, byte channel, byte[] data, int[] size, int timeoutMs) {
        return StandInCamera.read(sessionHandle, channel, data, size, timeoutMs);
    }

    public static int PPCS_Write(int sessionHandle, byte channel, byte[] data, int size) {
        return StandInCamera.write(sessionHandle, channel, data, size);
    }

    public static int PPCS_Close(int sessionHandle) {
        return StandInCamera.close(sessionHandle);
    }

    public static int PPCS_ForceClose(int sessionHandle) {
        return StandInCamera.close(sessionHandle);
    }

    public static String retToString(int ret) {
        switch (ret) {
            case ERROR_PPCS_SUCCESSFUL:
                return "ERROR_PPCS_SUCCESSFUL";
            case ERROR_PPCS_NOT_INITIALIZED:
                return "ERROR_PPCS_NOT_INITIALIZED";
            case ERROR_PPCS_TIME_OUT:
                return "ERROR_PPCS_TIME_OUT";
            case ERROR_PPCS_SESSION_CLOSED_REMOTE:
                return "ERROR_PPCS_SESSION_CLOSED_REMOTE";
            case ERROR_PPCS_DEVICE_NOT_ONLINE:
                return "ERROR_PPCS_DEVICE_NOT_ONLINE";
            case ERROR_PPCS_INVALID_SESSION_HANDLE:
                return "ERROR_PPCS_INVALID_SESSION_HANDLE";
            default:
                return "Unknown, something is wrong(" + ret + ")";
        }
    }
}
