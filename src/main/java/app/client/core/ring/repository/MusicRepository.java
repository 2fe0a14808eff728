package app.client.core.ring.repository;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Collections;
import java.util.HashMap;

import app.device.DeviceRepository;
import app.device.util2.FastClickHelper;
import app.device.util2.ResultCallback;
import app.ring.music.MusicApi;

/**
 * The gateway's rings and music for the ring page (app.ring.music.RingMusicPresenter): the
 * gateway's values through DeviceRepository, its uploaded music through MusicApi.
 */
public class MusicRepository {

    private static final MusicRepository INSTANCE = new MusicRepository();

    public static MusicRepository getInstance() {
        return INSTANCE;
    }

    /**
     * The gateway's value of volumeKey as a number; -1 when it holds none.
     */
    public void fetchVolume(String did, String volumeKey, ResultCallback<Integer> callback) {
        DeviceRepository.getInstance().queryPropsRaw(did, Collections.singletonList(volumeKey), new ResultCallback<String>() {
            @Override
            public void onSuccess(String data) {
                int volume = -1;
                JSONArray values = JSON.parseArray(data);
                for (int i = 0; values != null && i < values.size(); i++) {
                    JSONObject value = values.getJSONObject(i);
                    if (volumeKey.equals(value.getString("attr"))) {
                        volume = FastClickHelper.getIntOrDefault(value.getString("value"), -1);
                    }
                }
                callback.onSuccess(volume);
            }

            @Override
            public void onFailed(int error, String desc) {
                callback.onFailed(error, desc);
            }
        });
    }

    /**
     * Stops what the gateway plays: its statusKey goes to 0.
     */
    public void cancelUpload(String did, String statusKey, ResultCallback<String> callback) {
        HashMap<String, String> props = new HashMap<>();
        props.put(statusKey, "0");
        DeviceRepository.getInstance().sendDeviceProps(did, props, callback);
    }

    /**
     * The gateway plays the music musicId at volume.
     */
    public void previewMusic(String did, String musicId, int volume, ResultCallback<String> callback) {
        HashMap<String, String> props = new HashMap<>();
        props.put("music_status", "1");
        props.put("music_volume", String.valueOf(volume));
        props.put("music_index", musicId);
        DeviceRepository.getInstance().sendDeviceProps(did, props, callback);
    }

    /**
     * Uploads the file at path to the gateway as its music musicName (RingUploadService).
     */
    public void uploadMusic(String did, String musicName, String path, int musicLength, ResultCallback<String> callback) {
        MusicApi.uploadMusic(did, path, musicName, musicLength, callback);
    }

    public void renameMusic(String did, String musicId, String name, ResultCallback<String> callback) {
        MusicApi.renameMusic(did, musicId, name, callback);
    }

    /**
     * Takes the uploaded music musicId off the gateway.
     */
    public void verifyMusic(String did, String musicId, ResultCallback<String> callback) {
        MusicApi.deleteMusic(did, musicId, callback);
    }
}
