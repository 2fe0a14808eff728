// Stand-in for the CS2 PPCS P2P SDK (com.p2p.pppp_api.PPCS_APIs), a native library that no registry
// serves. It is a stand-in: no camera is reachable here, so initialising works and every connect,
// check, read and write on a session fails with the SDK's own error codes.
package com.p2p.pppp_api;

public class PPCS_APIs {

    public static final int ERROR_PPCS_SUCCESSFUL = 0;
    public static final int ERROR_PPCS_NOT_INITIALIZED = -1;
    public static final int ERROR_PPCS_DEVICE_NOT_ONLINE = -6;
    public static final int ERROR_PPCS_INVALID_SESSION_HANDLE = -11;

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
        return initialized ? ERROR_PPCS_DEVICE_NOT_ONLINE : ERROR_PPCS_NOT_INITIALIZED;
    }

    public static int PPCS_Check(int sessionHandle, st_PPCS_Session sessionInfo) {
        return ERROR_PPCS_INVALID_SESSION_HANDLE;
    }

    public static int PPCS_Check_Buffer(int sessionHandle, byte channel, int[] writeSize, int[] readSize) {
        return ERROR_PPCS_INVALID_SESSION_HANDLE;
    }

    public static int PPCS_Read(int sessionHandle, byte channel, byte[] data, int[] size, int timeoutMs) {
        size[0] = 0;
        return ERROR_PPCS_INVALID_SESSION_HANDLE;
    }

    public static int PPCS_Write(int sessionHandle, byte channel, byte[] data, int size) {
        return ERROR_PPCS_INVALID_SESSION_HANDLE;
    }

    public static int PPCS_Close(int sessionHandle) {
        return ERROR_PPCS_INVALID_SESSION_HANDLE;
    }

    public static int PPCS_ForceClose(int sessionHandle) {
        return ERROR_PPCS_INVALID_SESSION_HANDLE;
    }

    public static String retToString(int ret) {
        switch (ret) {
            case ERROR_PPCS_SUCCESSFUL:
                return "ERROR_PPCS_SUCCESSFUL";
            case ERROR_PPCS_NOT_INITIALIZED:
                return "ERROR_PPCS_NOT_INITIALIZED";
            case ERROR_PPCS_DEVICE_NOT_ONLINE:
                return "ERROR_PPCS_DEVICE_NOT_ONLINE";
            case ERROR_PPCS_INVALID_SESSION_HANDLE:
                return "ERROR_PPCS_INVALID_SESSION_HANDLE";
            default:
                return "Unknown, something is wrong(" + ret + ")";
        }
    }
}
