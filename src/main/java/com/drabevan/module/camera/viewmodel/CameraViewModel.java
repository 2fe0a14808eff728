package com.drabevan.module.camera.viewmodel;

import android.app.Activity;
import android.graphics.Bitmap;
import android.widget.Toast;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.SavedStateHandle;

import com.alibaba.android.arouter.launcher.ARouter;
import com.drabevan.arms.base.viewmodel.AutoDisposeViewModel;
import com.drabevan.external.http.ApiResponseWithJava;
import com.drabevan.module.camera.R;
import com.drabevan.module.camera.model.entity.CruiseEntity;
import com.drabevan.module.camera.model.entity.PresetPositionEntity;
import com.drabevan.module.camera.model.entity.UploadUrlEntity;
import com.drabevan.module.camera.model.repository.CameraRepository;
import com.drabevan.module.p2p.model.entity.ReadResourceRespondEntity;
import com.uber.autodispose.AutoDispose;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import camera.ui.CameraSettingKeys;
import io.reactivex.Flowable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * The camera panel's view model: the device (did, model) its pages show, the tracking/detection
 * modes, the cruises and the preset positions of the pan-tilt camera, and the sleep mode, all read
 * and written through the camera repository's resource and pan-tilt calls. The panel
 * (AqaraCameraPaneFragment, LGCameraFragmentV2) owns it; its child pages (CameraModeFragment,
 * ControllerFragment) and the cruise pages (CruiseListActivity's fragments) share it. The device is
 * taken from the owner's arguments/extras ("did", "model") or set by initDevice.
 */
public class CameraViewModel extends AutoDisposeViewModel {

    private static final String ATTR_HUMANS_TRACK = "humans_track_enable";
    private static final String ATTR_PETS_TRACK = "pets_track_enable";
    private static final String ATTR_FACE_DETECT = "face_detect_enable";
    private static final String ATTR_GESTURE_DETECT = "gesture_detect_enable";
    private static final String ATTR_PTZ_POSITION = "ptz_position";

    private final CameraRepository repository = CameraRepositoryFactory.INSTANCE.invoke();

    private String did = "";
    private String model = "";
    private String deviceExtra;

    private final CameraPlayer cameraPlayer = new CameraPlayer();

    private final MutableLiveData<List<CruiseEntity>> cruiseList = new MutableLiveData<>();
    private final MutableLiveData<Integer> currentCruiseId = new MutableLiveData<>();
    private final MutableLiveData<Boolean> cruiseEnable = new MutableLiveData<>();
    private final MutableLiveData<Boolean> humanTrackEnable = new MutableLiveData<>();
    private final MutableLiveData<Boolean> petTrackEnable = new MutableLiveData<>();
    private final MutableLiveData<Boolean> faceDetectEnable = new MutableLiveData<>();
    private final MutableLiveData<Boolean> gestureDetectEnable = new MutableLiveData<>();
    private final MutableLiveData<ApiResponseWithJava<String>> propertyResult = new MutableLiveData<>();

    private final MutableLiveData<List<PresetPositionEntity>> presetPositionList = new MutableLiveData<>();
    private final MutableLiveData<PresetPositionEntity> currentPresetPosition = new MutableLiveData<>();
    private final MutableLiveData<ApiResponseWithJava<String>> addPresetPositionResult = new MutableLiveData<>();

    /** The camera's "set_video" value: 1 = video on, 0 = asleep (no video). */
    private final MutableLiveData<Integer> sleepModeLive = new MutableLiveData<>();
    /** True while the time lapse photography prompt is to be shown. */
    private final MutableLiveData<Boolean> tlpPromptLive = new MutableLiveData<>(false);

    /** Made by a plain factory (no saved state): the device is set by initDevice or loadCruises. */
    public CameraViewModel() {
    }

    /** Made by a saved-state factory: the device comes from the owner's arguments or extras. */
    public CameraViewModel(SavedStateHandle handle) {
        String argDid = handle.get("did");
        String argModel = handle.get("model");
        if (argDid != null) {
            did = argDid;
        }
        if (argModel != null) {
            model = argModel;
        }
    }

    public void initDevice(String did, String model, String deviceExtra) {
        this.did = did;
        this.model = model;
        this.deviceExtra = deviceExtra;
    }

    /** initDevice with deviceExtra left out (bit 4 of mask), as the Kotlin default argument. */
    public static void initDevice$default(CameraViewModel viewModel, String did, String model, String deviceExtra, int mask, Object marker) {
        if ((mask & 4) != 0) {
            deviceExtra = null;
        }
        viewModel.initDevice(did, model, deviceExtra);
    }

    public String getDid() {
        return did;
    }

    public String getModel() {
        return model;
    }

    public String getDeviceExtra() {
        return deviceExtra;
    }

    public CameraPlayer getCameraPlayer() {
        return cameraPlayer;
    }

    /** The last frame the live view drew, for a new preset position's snapshot; null if none. */
    public Bitmap captureFrame() {
        return cameraPlayer.captureFrame();
    }

    // ---- modes ----

    public MutableLiveData<Boolean> getHumanTrackEnableLiveData() {
        return humanTrackEnable;
    }

    public MutableLiveData<Boolean> getPetTrackEnableLiveData() {
        return petTrackEnable;
    }

    public MutableLiveData<Boolean> getFaceDetectEnableLiveData() {
        return faceDetectEnable;
    }

    public MutableLiveData<Boolean> getGestureDetectEnableLiveData() {
        return gestureDetectEnable;
    }

    public MutableLiveData<ApiResponseWithJava<String>> getPropertyResultLiveData() {
        return propertyResult;
    }

    /** Reads the modes and the cruise state again (the panel came back to the front). */
    public void refreshOnResume() {
        repository.readResource(did, Arrays.asList(ATTR_HUMANS_TRACK, ATTR_PETS_TRACK, ATTR_FACE_DETECT, ATTR_GESTURE_DETECT))
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(this))
                .subscribe(response -> {
                    if (response.isSuccess() && response.data != null) {
                        for (ReadResourceRespondEntity entity : response.data) {
                            MutableLiveData<Boolean> live = modeLiveData(entity.getAttr());
                            if (live != null) {
                                live.setValue("1".equals(entity.getValue()));
                            }
                        }
                    }
                }, ThrowableLogConsumer.INSTANCE);
        loadCruiseStatus();
    }

    /**
     * Writes one mode resource ("1"/"0"); the result goes to getPropertyResultLiveData (loading
     * first), and on success the mode's LiveData takes the new value.
     */
    public void setProperty(String attr, String value) {
        Map<String, Object> attrs = new HashMap<>();
        attrs.put(attr, value);
        repository.writeResource(did, attrs)
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(this))
                .subscribe(response -> {
                    propertyResult.setValue(response);
                    if (response.isSuccess()) {
                        MutableLiveData<Boolean> live = modeLiveData(attr);
                        if (live != null) {
                            live.setValue("1".equals(value));
                        }
                    }
                }, ThrowableLogConsumer.INSTANCE);
    }

    private MutableLiveData<Boolean> modeLiveData(String attr) {
        if (attr == null) {
            return null;
        }
        switch (attr) {
            case ATTR_HUMANS_TRACK:
                return humanTrackEnable;
            case ATTR_PETS_TRACK:
                return petTrackEnable;
            case ATTR_FACE_DETECT:
                return faceDetectEnable;
            case ATTR_GESTURE_DETECT:
                return gestureDetectEnable;
            case CameraSettingKeys.PTZ_CRUISE_ENABLE:
                return cruiseEnable;
            default:
                return null;
        }
    }

    // ---- device check ----

    /** Runs action when the page is still there and the camera is awake; else tells why not. */
    public void runWithDeviceCheck(Activity activity, Runnable action) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        Integer sleepMode = sleepModeLive.getValue();
        if (sleepMode != null && sleepMode == 0) {
            Toast.makeText(activity, R.string.camera_sleep, Toast.LENGTH_SHORT).show();
            return;
        }
        action.run();
    }

    public void checkAndRun(Activity activity, Runnable action) {
        runWithDeviceCheck(activity, action);
    }

    // ---- cruises ----

    public MutableLiveData<List<CruiseEntity>> getCruiseListLiveData() {
        return cruiseList;
    }

    public MutableLiveData<List<CruiseEntity>> getCruiseList() {
        return cruiseList;
    }

    public MutableLiveData<Integer> getCurrentCruiseIdLiveData() {
        return currentCruiseId;
    }

    public MutableLiveData<Boolean> getCruiseEnableLiveData() {
        return cruiseEnable;
    }

    /** Sets the device of the cruise pages and loads the preset positions the cruises go through. */
    public void loadCruises(String did, String model) {
        this.did = did;
        this.model = model;
        refreshPresetPositions();
    }

    public void loadCruiseList() {
        queryCruiseList()
                .as(AutoDispose.autoDisposable(this))
                .subscribe(response -> {
                }, ThrowableLogConsumer.INSTANCE);
    }

    /** Asks for the device's cruises; a successful answer also goes to getCruiseList(). */
    public Single<ApiResponseWithJava<List<CruiseEntity>>> queryCruiseList() {
        return repository.queryCruiseList(did)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess(response -> {
                    if (response.isSuccess()) {
                        cruiseList.setValue(response.data != null ? new ArrayList<>(response.data) : new ArrayList<>());
                    }
                });
    }

    /**
     * Loads what the cruise editor chooses from: the device's preset positions (also to
     * getPresetPositionList()).
     */
    public Single<ApiResponseWithJava<List<PresetPositionEntity>>> queryCruise() {
        return repository.queryPresetPositionList(did)
                .filter(response -> !response.isLoading())
                .firstOrError()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess(response -> {
                    if (response.isSuccess()) {
                        presetPositionList.setValue(response.data);
                    }
                });
    }

    /** Reads whether the camera cruises and which cruise ("ptz_cruise", a JSON value with "id"). */
    public void loadCruiseStatus() {
        repository.readResource(did, Arrays.asList(CameraSettingKeys.PTZ_CRUISE_ENABLE, CameraSettingKeys.PTZ_CRUISE))
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(this))
                .subscribe(response -> {
                    if (response.isSuccess() && response.data != null) {
                        for (ReadResourceRespondEntity entity : response.data) {
                            if (CameraSettingKeys.PTZ_CRUISE_ENABLE.equals(entity.getAttr())) {
                                cruiseEnable.setValue("1".equals(entity.getValue()));
                            } else if (CameraSettingKeys.PTZ_CRUISE.equals(entity.getAttr()) && entity.getValue() != null) {
                                String id = new JSONObject(entity.getValue()).optString("id");
                                if (!id.isEmpty()) {
                                    currentCruiseId.setValue(Integer.parseInt(id));
                                }
                            }
                        }
                    }
                }, ThrowableLogConsumer.INSTANCE);
    }

    /** Starts the cruise with this id; on success it is the current one and cruising is on. */
    public void switchCruise(int id) {
        repository.runCruiseTask(did, id)
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(this))
                .subscribe(response -> {
                    if (response.isSuccess()) {
                        currentCruiseId.setValue(id);
                        cruiseEnable.setValue(true);
                    }
                }, ThrowableLogConsumer.INSTANCE);
    }

    /** Deletes a cruise; on success it leaves getCruiseList(). */
    public Flowable<ApiResponseWithJava<String>> deleteCruise(int id) {
        return repository.deleteCruiseItem(id)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(response -> {
                    List<CruiseEntity> list = cruiseList.getValue();
                    if (response.isSuccess() && list != null) {
                        List<CruiseEntity> rest = new ArrayList<>();
                        for (CruiseEntity entity : list) {
                            if (entity.getId() != id) {
                                rest.add(entity);
                            }
                        }
                        cruiseList.setValue(rest);
                    }
                });
    }

    /** Saves a new (id <= 0) or changed cruise; a changed one replaces its entry in getCruiseList(). */
    public Single<ApiResponseWithJava<String>> createOrUpdate(CruiseEntity cruise) {
        return repository.createOrUpdateCruise(cruise)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess(response -> {
                    List<CruiseEntity> list = cruiseList.getValue();
                    if (response.isSuccess() && cruise.getId() > 0 && list != null) {
                        List<CruiseEntity> updated = new ArrayList<>();
                        for (CruiseEntity entity : list) {
                            updated.add(entity.getId() == cruise.getId() ? cruise : entity);
                        }
                        cruiseList.setValue(updated);
                    }
                });
    }

    public Flowable<ApiResponseWithJava<String>> updateCruise(CruiseEntity cruise) {
        return createOrUpdate(cruise).toFlowable();
    }

    // ---- preset positions ----

    public MutableLiveData<List<PresetPositionEntity>> getPresetPositionList() {
        return presetPositionList;
    }

    public MutableLiveData<PresetPositionEntity> getCurrentPresetPosition() {
        return currentPresetPosition;
    }

    public MutableLiveData<ApiResponseWithJava<String>> getAddPresetPositionResult() {
        return addPresetPositionResult;
    }

    /** Loads the preset positions, then marks the one the camera stands at ("ptz_position"). */
    public void refreshPresetPositions() {
        repository.queryPresetPositionList(did)
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(this))
                .subscribe(response -> {
                    if (response.isSuccess()) {
                        presetPositionList.setValue(response.data != null ? response.data : Collections.emptyList());
                        loadCurrentPresetPosition();
                    }
                }, ThrowableLogConsumer.INSTANCE);
    }

    private void loadCurrentPresetPosition() {
        repository.getCurrentPosition(did)
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(this))
                .subscribe(response -> {
                    List<PresetPositionEntity> list = presetPositionList.getValue();
                    if (response.isSuccess() && response.data != null && list != null) {
                        String position = new JSONObject(response.data).optString(ATTR_PTZ_POSITION, null);
                        for (PresetPositionEntity entity : list) {
                            if (position != null && position.equals(entity.getPosition())) {
                                currentPresetPosition.setValue(entity);
                                return;
                            }
                        }
                    }
                }, ThrowableLogConsumer.INSTANCE);
    }

    /** Turns the camera to a preset position; on success it is the current one. */
    public void moveToPresetPosition(PresetPositionEntity entity) {
        Map<String, Object> attrs = new HashMap<>();
        attrs.put(ATTR_PTZ_POSITION, entity.getPosition() != null ? entity.getPosition() : "");
        repository.writeResource(did, attrs)
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(this))
                .subscribe(response -> {
                    if (response.isSuccess()) {
                        currentPresetPosition.setValue(entity);
                    }
                }, ThrowableLogConsumer.INSTANCE);
    }

    /** Sends one pan-tilt command ("up", "left_always", "stop" ...) to the camera. */
    public void sendControlCommand(String command) {
        repository.controlCamera(did, command, new HashMap<>())
                .as(AutoDispose.autoDisposable(this))
                .subscribe(StringResponseChecker.INSTANCE, ThrowableLogConsumer.INSTANCE);
    }

    /**
     * Saves the camera's current position as a preset named name, with snapshot as its picture:
     * asks for an upload place, uploads the JPEG there, then adds the preset. Each step's answer
     * goes to getAddPresetPositionResult(); a new list is loaded after success.
     */
    public void addPresetPosition(Bitmap snapshot, String name) {
        repository.getCurrentPosition(did)
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(this))
                .subscribe(response -> {
                    if (response.isSuccess() || response.isEmpty()) {
                        // The direct read answers {"ptz_position": value}.
                        String position = response.data != null ? new JSONObject(response.data).optString(ATTR_PTZ_POSITION, null) : null;
                        uploadPresetPosition(snapshot, name, position);
                    } else if (!response.isLoading()) {
                        addPresetPositionResult.setValue(ApiResponseWithJava.<String>copyStatus(response));
                    }
                }, ThrowableLogConsumer.INSTANCE);
    }

    private void uploadPresetPosition(Bitmap snapshot, String name, String position) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        snapshot.compress(Bitmap.CompressFormat.JPEG, 80, out);
        byte[] jpeg = out.toByteArray();
        String fileName = did + "_" + System.currentTimeMillis() + ".jpg";
        repository.getUploadUrl(fileName, "image")
                .filter(response -> !response.isLoading())
                .flatMap(response -> {
                    if (!response.isSuccess() || response.data == null || response.data.getUrl() == null) {
                        return Flowable.just(ApiResponseWithJava.<UploadUrlEntity>copyStatus(response));
                    }
                    return repository.uploadImage(response.data.getUrl(), jpeg).toFlowable()
                            .flatMap(new UploadUrlResponseMapper(response));
                })
                .flatMap(response -> {
                    if (!response.isSuccess()) {
                        return Flowable.just(ApiResponseWithJava.<String>copyStatus(response));
                    }
                    PresetPositionEntity entity = new PresetPositionEntity();
                    entity.setDid(did);
                    entity.setName(name);
                    entity.setPosition(position);
                    entity.setImgUrl(response.data.getFileUrl());
                    entity.setSecretKey(response.data.getSecretKey());
                    return repository.addPresetPosition(did, entity);
                })
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(this))
                .subscribe(response -> {
                    addPresetPositionResult.setValue(response);
                    if (response.isSuccess()) {
                        refreshPresetPositions();
                    }
                }, ThrowableLogConsumer.INSTANCE);
    }

    /** Opens the preset position list of this camera (rename, delete, order). */
    public void editPresetPositions() {
        ARouter.getInstance()
                .build("/camera/CameraPresetPositionList")
                .withString("did", did)
                .withString("model", model)
                .navigation();
    }

    // ---- sleep mode, time lapse photography ----

    public MutableLiveData<Integer> getSleepModeLive() {
        return sleepModeLive;
    }

    public MutableLiveData<Boolean> getTlpPromptLive() {
        return tlpPromptLive;
    }

    /** Reads the camera's "set_video" value; a sleeping camera shows no video. */
    public void refreshSleepMode() {
        repository.querySleepState(did)
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(this))
                .subscribe(response -> {
                    if (response.isSuccess() && response.data != null && !response.data.isEmpty()
                            && response.data.get(0).getValue() != null) {
                        setSleepMode(Integer.parseInt(response.data.get(0).getValue()));
                    }
                }, ThrowableLogConsumer.INSTANCE);
    }

    /**
     * Puts the camera to sleep ("set_video" 0). When time lapse photography runs, the prompt is
     * shown first (getTlpPromptLive) and executeTlpPrompt does it after the user agrees.
     */
    public void openSleepMode() {
        repository.queryTLP(did)
                .filter(response -> !response.isLoading())
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(this))
                .subscribe(response -> {
                    if (response.isSuccess() && response.data != null && !response.data.isEmpty()
                            && tlpRunning(response.data.get(0).getValue())) {
                        tlpPromptLive.setValue(true);
                    } else {
                        writeSleepMode(0);
                    }
                }, ThrowableLogConsumer.INSTANCE);
    }

    /** The user agreed to stop time lapse photography: the camera goes to sleep. */
    public void executeTlpPrompt() {
        tlpPromptLive.setValue(false);
        writeSleepMode(0);
    }

    public void closeSleepMode() {
        writeSleepMode(1);
    }

    private static boolean tlpRunning(String value) {
        if (value == null || value.isEmpty()) {
            return false;
        }
        try {
            return new JSONObject(value).optInt("status", 0) == 1;
        } catch (Exception e) {
            return "1".equals(value);
        }
    }

    private void writeSleepMode(int value) {
        repository.updateSleepState(did, value)
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(this))
                .subscribe(response -> {
                    if (response.isSuccess()) {
                        setSleepMode(value);
                    }
                }, ThrowableLogConsumer.INSTANCE);
    }

    private void setSleepMode(int value) {
        sleepModeLive.setValue(value);
        cameraPlayer.videoOffLiveData.setValue(value == 0);
    }
}
