/*
 * Holds only relative request-path constants for device music query, delete, rename, upload and
 * upload cancel, plus a sub-device connect start path and a device RPC path; there are no methods.
 */
package app.api.requests;

public class MusicApi {
    public final static String musicQueryPath = "app/v1.0/lumi/dev/music/query";
    public final static String musicDeletePath = "app/v1.0/lumi/dev/music/delete";
    public final static String musicRenamePath = "app/v1.0/lumi/dev/music/rename";
    public final static String musicUploadPath = "app/v1.0/lumi/dev/music/upload";
    public final static String musicUploadCancelPath = "app/v1.0/lumi/dev/music/upload/cancel";
    public static final String subdeviceConnectStartPath = "app/v1.0/lumi/dev/connect/subdevice/start";
    public static final String rpcPath = "app/v1.0/lumi/dev/rpc";
}
