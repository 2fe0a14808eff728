package com.drabevan.module.p2p.entity;

/**
 * Message types of the PPCS IO-control channel. The camera firmware defines the numbering; only
 * 4100 (the stream start request) and 4126 (the camera's "stream changed" notice that makes the
 * connector pull the stream again) are seen on the wire, the other requests follow on from them.
 * The app and the P2P stand-in both take the values from here.
 */
public final class PpcsIotType {
    public static final int PPCS_IOTYPE_STREAM_START_REQ = 4100;
    public static final int PPCS_IOTYPE_STREAM_STOP_REQ = 4101;
    public static final int PPCS_IOTYPE_SPEAKER_START_REQ = 4102;
    public static final int PPCS_IOTYPE_SPEAKER_STOP_REQ = 4103;
    public static final int PPCS_IOTYPE_SET_STREAM_INFO_REQ = 4104;
    public static final int PPCS_IOTYPE_GET_FRAME_REQ = 4105;
    public static final int PPCS_IOTYPE_GET_RECORDLIST_REQ = 4106;
    public static final int PPCS_IOTYPE_PLAYRBACK_START_REQ = 4107;
    public static final int PPCS_IOTYPE_PLAYRBACK_STOP_REQ = 4108;
    public static final int PPCS_IOTYPE_SET_PLAYBACK_CH_REQ = 4109;
    public static final int PPCS_IOTYPE_SET_VIDEOSPEED_REQ = 4110;
    public static final int PPCS_IOTYPE_AEC_KEY_REQ = 4111;
    public static final int PPCS_IOTYPE_AUTH_REQ = 4112;
    public static final int PPCS_IOTYPE_STREAM_CHANGED_NOTIFY = 4126;

    private PpcsIotType() {
    }

    /**
     * The name of a message type, for logs.
     */
    public static String toString(int type) {
        switch (type) {
            case PPCS_IOTYPE_STREAM_START_REQ:
                return "PPCS_IOTYPE_STREAM_START_REQ";
            case PPCS_IOTYPE_STREAM_STOP_REQ:
                return "PPCS_IOTYPE_STREAM_STOP_REQ";
            case PPCS_IOTYPE_SPEAKER_START_REQ:
                return "PPCS_IOTYPE_SPEAKER_START_REQ";
            case PPCS_IOTYPE_SPEAKER_STOP_REQ:
                return "PPCS_IOTYPE_SPEAKER_STOP_REQ";
            case PPCS_IOTYPE_SET_STREAM_INFO_REQ:
                return "PPCS_IOTYPE_SET_STREAM_INFO_REQ";
            case PPCS_IOTYPE_GET_FRAME_REQ:
                return "PPCS_IOTYPE_GET_FRAME_REQ";
            case PPCS_IOTYPE_GET_RECORDLIST_REQ:
                return "PPCS_IOTYPE_GET_RECORDLIST_REQ";
            case PPCS_IOTYPE_PLAYRBACK_START_REQ:
                return "PPCS_IOTYPE_PLAYRBACK_START_REQ";
            case PPCS_IOTYPE_PLAYRBACK_STOP_REQ:
                return "PPCS_IOTYPE_PLAYRBACK_STOP_REQ";
            case PPCS_IOTYPE_SET_PLAYBACK_CH_REQ:
                return "PPCS_IOTYPE_SET_PLAYBACK_CH_REQ";
            case PPCS_IOTYPE_SET_VIDEOSPEED_REQ:
                return "PPCS_IOTYPE_SET_VIDEOSPEED_REQ";
            case PPCS_IOTYPE_AEC_KEY_REQ:
                return "PPCS_IOTYPE_AEC_KEY_REQ";
            case PPCS_IOTYPE_AUTH_REQ:
                return "PPCS_IOTYPE_AUTH_REQ";
            case PPCS_IOTYPE_STREAM_CHANGED_NOTIFY:
                return "PPCS_IOTYPE_STREAM_CHANGED_NOTIFY";
            default:
                return "PPCS_IOTYPE_UNKNOWN(" + type + ")";
        }
    }
}
