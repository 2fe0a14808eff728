/*
 * Presents a camera's live view. It ties the P2P stream controller for one device to a
 * VideoController whose callbacks start or stop two-way talk and route call audio to the speaker,
 * a wired headset or Bluetooth SCO. Routing is worked out again from three shared flags
 * (streaming, bluetoothConnected, headsetPlugged) whenever one of them changes. Device properties
 * are read and written through DeviceSecurityApi and DeviceRepository, and the results go to
 * LiveData or the view. setDeviceId must run before playback or getFrameQueue, which use
 * streamController. Calls to attachView and detachView must pair, because they register and
 * unregister the receiver.
 */
package app.camera.presenter;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothHeadset;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.ArrayMap;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evririo.aqara.application.base.BaseDeviceEntity;
import com.evririo.aqara.device.bean.P2pCameraAttrRespondEntity;
import com.evririo.aqara.device.devicepage.subdevice.p2p.entity.FrameEntity;

import java.util.ArrayList;
import java.util.List;

import app.home.main.common.callback.MainResultCallback;
import app.device.util2.ResultCallback;
import app.core.common.base.context.AppContext;
import app.device.DeviceRepository;
import app.camera.core.BaseSubDevicePresenter;
import app.camera.player2.FrameQueue;
import app.camera.device.P2pSessionManager;
import app.camera.device.frame.FrameHeader;
import app.camera.device.frame.P2pStreamController;
import app.camera.p2p.DeviceSecurityApi;

public class CameraPresenter extends BaseSubDevicePresenter<CameraContract.View2, BaseDeviceEntity> implements CameraContract.Presenter {
    public static final String TAG = "CameraPresenter";
    /**
     * Null while detached, so every callback checks it before use.
     */
    public CameraContract.View2 view;
    public String deviceId;
    /**
     * Assigned only in setDeviceId and null before then.
     */
    public P2pStreamController streamController;
    public VideoController videoController;

    public MutableLiveData<Long> timeLiveData = new MutableLiveData<>();
    /**
     * Starts at -1 and changes only when a query or set posts a device value or a fallback.
     */
    public MutableLiveData<Integer> videoModeLiveData = new MutableLiveData<>();
    public MutableLiveData<Integer> stateLiveData = new MutableLiveData<>();

    // 蓝牙耳机已经连接
    public boolean bluetoothConnected = false;
    public boolean headsetPlugged = false;
    // 音视频正在播放
    public boolean streaming = false;
    /**
     * Bound to the main looper. The VideoController callbacks post their flag and audio changes
     * here, so the flags change on the same thread as the receiver.
     */
    public Handler handler;

    /**
     * For Bluetooth, only the CONNECTED and DISCONNECTED states change anything; connecting and
     * disconnecting pass through the default branch. For wired plugs, "state" 1 means plugged and
     * 0 means unplugged, and other values are ignored.
     */
    public BroadcastReceiver headsetReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED.equals(action)) {
                int state = intent.getIntExtra(BluetoothHeadset.EXTRA_STATE, -1);
                switch (state) {
                    case BluetoothHeadset.STATE_CONNECTED:
                        applyBluetoothConnected(true);
                        break;
                    case BluetoothHeadset.STATE_DISCONNECTED:
                        applyBluetoothConnected(false);
                        break;
                    default:
                        break;
                }
            } else if (Intent.ACTION_HEADSET_PLUG.equals(action)) {
                // Without this check a missing extra would read as the default 0 and be taken as
                // an unplug.
                if (intent.hasExtra("state")) {
                    int state = intent.getIntExtra("state", 0);
                    if (state == 1) {
                        setHeadsetPlugged(true);
                    } else if (state == 0) {
                        setHeadsetPlugged(false);
                    }
                }
            }
        }
    };

    /**
     * Reads the adapter's current state instead of waiting for a broadcast. The connection-state
     * action reports only changes after registration.
     */
    private void updateBluetoothState() {
        if (isBluetoothHeadsetConnected()) {
            applyBluetoothConnected(true);
        } else {
            applyBluetoothConnected(false);
        }
    }

    /**
     * False when the device has no adapter or Bluetooth is off, even if a headset was paired.
     */
    private boolean isBluetoothHeadsetConnected() {
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        return mBluetoothAdapter != null && mBluetoothAdapter.isEnabled()
                && mBluetoothAdapter.getProfileConnectionState(BluetoothHeadset.HEADSET) == BluetoothHeadset.STATE_CONNECTED;
    }

    private void applyBluetoothConnected(boolean bluetoothConnected) {
        this.bluetoothConnected = bluetoothConnected;
        updateScoState();
    }

    /**
     * SCO runs only while both flags are true. For example, a connected headset with streaming
     * false leads to stopBluetoothSco.
     */
    private void updateScoState() {
        if (bluetoothConnected && streaming) {
            audioManager.startBluetoothSco();
        } else {
            audioManager.stopBluetoothSco();
        }
    }

    public void setHeadsetPlugged(boolean headsetPlugged) {
        this.headsetPlugged = headsetPlugged;
        updateSpeakerState();
    }

    /**
     * The speakerphone goes off only for a plugged headset during a stream. After a stream stops
     * with the headset still plugged, it goes back on.
     */
    private void updateSpeakerState() {
        if (headsetPlugged && streaming) {
            audioManager.setSpeakerphoneOn(false);
        } else {
            audioManager.setSpeakerphoneOn(true);
        }
    }

    /**
     * Taken from the application context in the constructor and used by every routing method.
     */
    public final AudioManager audioManager;
    public CameraPresenter() {
        super();
        videoController = new VideoController(new VideoControllerListener() {
            @Override
            public void onStopped() {
                if (view != null) {
                    view.onVideoStopped(true, 0);
                }
                // Talk is stopped on the calling thread, while the flag and audio changes are
                // posted to the main handler.
                streamController.stopTalk();
                handler.post(() -> {
                    streaming = false;
                    updateScoState();
                    updateSpeakerState();
                    audioManager.setMode(AudioManager.MODE_NORMAL);
                });
            }

            @Override
            public void onStarted() {
                if (view != null) {
                    view.onVideoStarted();
                }
                // Stopping before starting means each video start begins talk from a stopped
                // session.
                streamController.stopTalk();
                streamController.startTalk();
                handler.post(() -> {
                    streaming = true;
                    updateScoState();
                    updateSpeakerState();
                    // The communication mode is set after the SCO and speaker routing for the new
                    // streaming state have been applied.
                    audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
                });
            }

            @Override
            public void onError(int code) {
                if (view != null) {
                    view.onVideoStopped(true, code);
                }
                // As in onStopped, talk is stopped before the audio state is reset.
                streamController.stopTalk();
                handler.post(() -> {
                    streaming = false;
                    updateScoState();
                    updateSpeakerState();
                    audioManager.setMode(AudioManager.MODE_NORMAL);
                });
            }

            @Override
            public void onFrame(byte[] frame) {
                // Wraps each outgoing chunk in a header whose length equals the array size and
                // whose type is fixed at 136. A 320-byte frame gets length 320 and type 136.
                FrameHeader frameHeader = new FrameHeader();
                frameHeader.setLength(frame.length);
                frameHeader.setType((short) 136);
                FrameEntity frameEntity = new FrameEntity();
                frameEntity.setFrameHeader(frameHeader);
                frameEntity.setFrame(frame);
                streamController.sendFrame(frameEntity);
            }
        });
        // setValue is only allowed on the main thread under LiveData's rules, so the presenter has
        // to be built there.
        videoModeLiveData.setValue(-1);
        stateLiveData.setValue(0);
        handler = new Handler(Looper.getMainLooper());
        audioManager = (AudioManager) AppContext.get().getSystemService(Context.AUDIO_SERVICE);
    }

    @Override
    public void initData(Bundle bundle) {

    }

    @Override
    public void onDataReady() {

    }

    @Override
    @NonNull
    public BaseDeviceEntity createDevice() {
        return new BaseDeviceEntity();
    }

    @Override
    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
        // The controller comes from the session manager's registry for this id. Callbacks and
        // getFrameQueue use whatever is stored here.
        streamController = P2pSessionManager.getInstance().getDevice(deviceId);
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public ArrayMap<String, String> getExtras() {
        return null;
    }

    @Override
    public void attachView(CameraContract.View2 view) {
        this.view = view;
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
        filter.addAction(Intent.ACTION_HEADSET_PLUG);
        // ACTION_HEADSET_PLUG is a sticky broadcast, so registering delivers the current wired
        // state at once. Bluetooth is read directly on the next line.
        AppContext.get().registerReceiver(headsetReceiver, filter);
        updateBluetoothState();
    }

    @Override
    public void detachView() {
        this.view = null;
        // Unregistering a receiver that is not registered throws IllegalArgumentException. Each
        // detach needs a matching earlier attach.
        AppContext.get().unregisterReceiver(headsetReceiver);
        // Runs the SCO decision again from the adapter's present state once broadcasts stop
        // arriving.
        updateBluetoothState();
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public MutableLiveData<Long> getTimeLiveData() {
        return timeLiveData;
    }

    @Override
    public FrameQueue getFrameQueue() {
        // Hands out the stream controller's frame cache, so a device id must already be set.
        return streamController.getFrameCache();
    }

    @Override
    public void playVideo() {
        videoController.play(true);
    }

    @Override
    public void stopVideo() {
        videoController.stop();
    }

    @Override
    public MutableLiveData<Integer> getVideoModeData() {
        return videoModeLiveData;
    }

    @Override
    public void querySleepState() {
        // Both outcomes use postValue, so the callback may run on any thread.
        DeviceSecurityApi.querySetVideo(deviceId, new ResultCallback<P2pCameraAttrRespondEntity>() {
            @Override
            public void onSuccess(P2pCameraAttrRespondEntity p2pCameraAttrRespondEntity) {
                Log.e(TAG, "p2p query sleep success. " + JSON.toJSON(p2pCameraAttrRespondEntity));
                videoModeLiveData.postValue(p2pCameraAttrRespondEntity.getSetVideo());
            }

            @Override
            public void onFailed(int i, String s) {
                Log.e(TAG, "p2p query sleep. code: " + i + " errorMsg: " + s);
                // On failure the value falls back to 1, the same value a successful
                // setVideoOn(true) posts.
                videoModeLiveData.postValue(1);
            }
        });
    }

    @Override
    public void setVideoOn(boolean value) {
        // The boolean is sent as "1" or "0". On success the matching value is posted right away,
        // then querySleepState posts whatever the device reports.
        DeviceRepository.getInstance().setDeviceProp(deviceId, CameraAttrKeys.SET_VIDEO, String.valueOf(value ? 1 : 0), new MainResultCallback<String>() {
            @Override
            public void onSuccessMain(String s) {
                Log.d(TAG, "p2p update sleep success. video status = " + (value ? "video_on" : "video_off"));
                videoModeLiveData.postValue(value ? 1 : 0);
                querySleepState();
            }

            @Override
            public void onFailedMain(int i, String s) {
                Log.e(TAG, "p2p update sleep code: " + i + " errorMsg: " + s);
                // On failure LiveData keeps its old value, and only the view hears of the error.
                if (view != null) {
                    view.onSetVideoFailed(i, s);
                }
            }
        });
    }

    @Override
    public void queryTlpEnable() {
        // Only the view is told when TLP is enabled. Every other outcome turns video off.
        List<String> attrs = new ArrayList<>();
        attrs.add(CameraAttrKeys.TLP);
        DeviceRepository.getInstance().queryPropsJson(deviceId, attrs, new MainResultCallback<String>() {
            @Override
            public void onSuccessMain(String s) {
                JSONObject jsonObject = JSON.parseObject(s);
                // An empty or missing response is treated like a disabled TLP.
                if (jsonObject == null || jsonObject.size() <= 0) {
                    setVideoOn(false);
                    return;
                }
                JSONObject tlpJO = jsonObject.getJSONObject(CameraAttrKeys.TLP);
                // For example, {"tlp":{"enable":"0"}} or a response without a "tlp" object falls
                // through to setVideoOn(false).
                if (tlpJO != null && "1".equals(tlpJO.getString("enable"))) {
                    if (view != null) {
                        view.onTlpEnabled();
                    }
                    return;
                }
                setVideoOn(false);
            }

            @Override
            public void onFailedMain(int i, String s) {
                setVideoOn(false);
            }
        });
    }

    @Override
    public void handleTlpEnabled() {

    }

    @Override
    public void queryLiveChannel() {
        List<String> attrs = new ArrayList<>();
        attrs.add(CameraAttrKeys.LIVE_CHANNEL);
        // The success response is ignored. Only a failed query acts, and it turns video off.
        DeviceRepository.getInstance().queryPropsJson(deviceId, attrs, new MainResultCallback<String>() {
            @Override
            public void onSuccessMain(String s) {

            }

            @Override
            public void onFailedMain(int i, String s) {
                setVideoOn(false);
            }
        });
    }
}
