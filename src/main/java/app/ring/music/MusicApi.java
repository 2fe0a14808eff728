/*
 * Builds request bodies for the device music endpoints and the automation app query, then hands
 * each one to the shared HTTP manager along with the caller's callback. The JSON posts carry the
 * device id plus the fields each operation needs, while the upload sends a field map that includes
 * the file itself. Every method is static and keeps no state, so results reach the caller only
 * through its callback.
 */
package app.ring.music;

import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import app.account.HttpManager;
import app.account.UserManager;
import app.device.util2.ResultCallback;

public class MusicApi {

    /**
     * Relative endpoint paths handed straight to the HTTP manager; the methods below pick from
     * these.
     */
    public static final String PATH_MUSIC_UPLOAD = "app/v1.0/lumi/dev/music/upload";
    public static final String PATH_MUSIC_UPLOAD_CANCEL = "app/v1.0/lumi/dev/music/upload/cancel";
    public static final String PATH_MUSIC_RENAME = "app/v1.0/lumi/dev/music/rename";
    public static final String PATH_MUSIC_DELETE = "app/v1.0/lumi/dev/music/delete";
    public static final String PATH_MUSIC_QUERY = "app/v1.0/lumi/dev/music/query";
    public static final String PATH_IFTTT_APP_QUERY_ALL = "app/v1.0/lumi/ifttt/app/query/all";

    /**
     * Asks for the music stored on one device; the body holds only the device id.
     */
    public static void queryMusic(String did, final ResultCallback<String> callback) {
        JSONObject obj = new JSONObject();
        obj.put("did", did);
        HttpManager.getInstance().postJsonObject(PATH_MUSIC_QUERY, obj, callback);
    }

    /**
     * The body always carries the current user's id; appType is added as a list only when
     * non-null, so a null argument omits that field entirely.
     */
    public static void queryIftttApps(List<String> appType, final ResultCallback<String> callback){
        JSONObject obj = new JSONObject();
        obj.put("userId",UserManager.getInstance().getUserInfo().getUserId());
        if (appType != null) obj.put("appType",appType);
        HttpManager.getInstance().postJsonObject(PATH_IFTTT_APP_QUERY_ALL, obj, callback);
    }

    /**
     * Sends did, musicName, musicLength and the file at path as one field map; the anonymous
     * callback only relays success and failure to the caller unchanged.
     */
    public static void uploadMusic(String did, String path, String musicName,
                                   int musicLength, final ResultCallback<String> callback) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("did", did);
        map.put("musicName", musicName);
        map.put("musicLength", musicLength);
        map.put("musicFile", new File(path));
        try {
            HttpManager.getInstance().uploadFiles(PATH_MUSIC_UPLOAD, map, HttpManager.buildRequestHeaders(), new ResultCallback<String>() {
                @Override
                public void onSuccess(String data) {
                    callback.onSuccess(data);
                }

                @Override
                public void onFailed(int error, String desc) {
                    callback.onFailed(error, desc);
                }
            });
        } catch (IOException e) {
            // An IOException thrown while starting the upload is printed and reported to the
            // caller as failure code -1 instead of being propagated, so this path also ends in the
            // callback rather than an exception.
            e.printStackTrace();
            callback.onFailed(-1, "file not found");
        }
    }

    /**
     * Deletes one track, identified by music id, on the given device.
     */
    public static void deleteMusic(String did, String musicId,final ResultCallback<String> callback){
        JSONObject obj = new JSONObject();
        obj.put("did", did);
        obj.put("musicId", musicId);
        HttpManager.getInstance().postJsonObject(PATH_MUSIC_DELETE, obj, callback);
    }

    /**
     * Renames one track; the body carries the device id, the music id and the new name.
     */
    public static void renameMusic(String did, String musicId, String newMusicName,
                                   final ResultCallback<String> callback) {
        JSONObject obj = new JSONObject();
        obj.put("did", did);
        obj.put("musicId", musicId);
        obj.put("newMusicName", newMusicName);
        HttpManager.getInstance().postJsonObject(PATH_MUSIC_RENAME, obj, callback);
    }

    /**
     * Builds and posts the same body to the same path as queryIftttApps.
     */
    public static void queryIftttAppList(List<String> appType, final ResultCallback<String> callback){
        JSONObject obj = new JSONObject();
        obj.put("userId", UserManager.getInstance().getUserInfo().getUserId());
        if(appType !=null) obj.put("appType", appType);
        HttpManager.getInstance().postJsonObject(PATH_IFTTT_APP_QUERY_ALL, obj, callback);

    }

}
