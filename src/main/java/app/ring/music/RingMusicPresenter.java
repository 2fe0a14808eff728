/*
 * Drives the ring music editor for either an automation trigger or a scene action, picked by the
 * start-from value in the launch bundle. initData loads the entity, resolves which device property
 * keys and parameter ids apply (alarm or music variant), then binds the entity params to show the
 * sound options and the volume, falling back to a default and an async device fetch. Later
 * preview, apply, volume and turn-off calls send device properties through those keys, and
 * saveEntity writes the choices back into the entity and posts it on the event bus. Item selection
 * and merging edit the shared ringItems list.
 */
package app.ring.music;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.evririo.aqara.R;
import com.evririo.aqara.ifttt.automationeditpage.TriggerEntity;
import com.evririo.aqara.ifttt.automationeditpage.TriggerParams;
import com.evririo.aqara.ifttt.sceneeditpage.bean.ActionEntity;
import com.evririo.aqara.ifttt.sceneeditpage.bean.ActionParams;
import com.evririo.aqara.ring.bean.RingItem;
import com.evririo.aqara.ring.service.RingUploadService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.core.common.base.context.AppContext;
import app.core.common.base.mvp.BasePresenter;
import app.device.util2.FastClickHelper;
import app.device.util2.MainThreadCallback;
import app.device.DeviceRepository;
import app.ifttt.actionbuild.ActionItemState;
import app.ifttt.automation.ui.TriggerState;
import app.cell.single.CellItem;
import app.client.core.ring.repository.MusicRepository;

import org.greenrobot.eventbus.EventBus;

/**
 * 提供自定义音乐的功能 itemList, 以及设备音乐的功能
 */
public class RingMusicPresenter extends BasePresenter<RingMusicContract.View> implements
        RingMusicContract.Presenter {

    /**
     * Ring items shown on screen; toggleItemSelection adds and removes entries, addMissingItems
     * merges upload entries and detachView clears it, so it must be non-null before those calls.
     */
    public ArrayList<RingItem> ringItems;
    public List<RingItem> selectedItems;
    /**
     * Device id taken from the loaded entity and used as the target of every device and repository
     * call.
     */
    public String subjectId;
    /**
     * Starts at 40 and is replaced by the entity's numeric volume, or else by its default value,
     * which the fetched device volume may later override.
     */
    public int volume = 40;
    /**
     * Device property names for status, sound index and volume; they stay empty until the variant
     * is resolved, and setVolume and applyVolume send nothing while volumeKey is empty.
     */
    public String statusKey = "";
    public String indexKey = "";
    public String volumeKey = "";

    /**
     * Param ids that pick out the sound-index and volume params inside the entity when binding and
     * saving.
     */
    public String indexParamId = "";
    public String volumeParamId = "";
    public ActionEntity actionEntity;
    public TriggerEntity triggerEntity;
    /**
     * String form of the chosen enum value; it is sent as the index property and written into the
     * index param on save.
     */
    public String selectedValue;
    /**
     * Position of the edited entity in its list, read from the bundle (default -1) and attached to
     * the posted event on save.
     */
    public int index;
    public int viewType;
    /**
     * 1 means a trigger is being edited; any other value, including the default 2, means an
     * action.
     */
    public int startFrom = 2;

    /**
     * Walks the trigger params once: the index param yields the option cells and the preselected
     * value, and the volume param yields the volume when it holds digits only.
     */
    private void bindTriggerParams() {
        List<CellItem> items = new ArrayList<>();
        boolean isGetVolume = false;
        TriggerParams valueItem = null;
        for (TriggerParams it : triggerEntity.getParams()) {
            if (indexParamId.equals(it.getParamId())) {
                HashMap<String, Integer> enums = it.getParamEnum();
                // A param without an enum map yields no option list, so the view is not asked to
                // show options for it.
                if (enums == null) {
                    continue;
                }
                final String value = it.getValue();
                CellItem checkedItem = null;
                // Each enum entry becomes a cell named by its key and tagged with its integer
                // value.
                for (HashMap.Entry<String, Integer> entry : enums.entrySet()) {
                    CellItem cellItem = new CellItem(entry.getKey());
                    cellItem.setTag(entry.getValue());
                    // The param stores the value as text, so the integer is compared as a string:
                    // an entry mapped to 3 is checked when the value is "3".
                    if (String.valueOf(entry.getValue()).equals(value)) {
                        selectedValue = value;
                        cellItem.setChecked(true);
                        checkedItem = cellItem;
                    }
                    items.add(cellItem);
                }

                // Sorts cells by ascending tag; if sorting throws, the exception is printed and
                // the cells keep the enum map's iteration order.
                try {
                    Collections.sort(items, (o1, o2) -> {
                        return (int) o1.getTag() - (int) o2.getTag();
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (isViewAttached()) {
                    viewRef.get().showMusicOptions(items, checkedItem);
                }
            } else if (volumeParamId.equals(it.getParamId())) {
                valueItem = it;
                // Only plain digit strings count, so "60" gives 60 while an empty value or "-5"
                // falls through to the default path.
                if (!TextUtils.isEmpty(it.getValue()) && TextUtils.isDigitsOnly(it.getValue())) {
                    // When the view is detached the volume is not taken and isGetVolume stays
                    // false, so the default and fetch below still run.
                    if (isViewAttached()) {
                        volume = Integer.parseInt(it.getValue());
                        isGetVolume = true;
                        viewRef.get().onVolumeChanged(volume);
                    }
                }
            }
        }
        // With no usable volume in the params, use the last volume param's default (or 40), then
        // ask the device, whose answer may replace it later.
        if (!isGetVolume) {
            volume = readDefaultVolume(valueItem);
            fetchVolume(triggerEntity.getSubjectId());
        }
    }

    /**
     * Same binding as for triggers, applied to the action's params and subject.
     */
    private void bindActionParams() {
        List<CellItem> items = new ArrayList<>();
        boolean isGetVolume = false;
        ActionParams valueItem = null;
        for (ActionParams it : actionEntity.getParams()) {
            if (indexParamId.equals(it.getParamId())) {
                HashMap<String, Integer> enums = it.getParamEnum();
                if (enums == null) {
                    continue;
                }
                final String value = it.getValue();
                CellItem checkedItem = null;
                for (HashMap.Entry<String, Integer> entry : enums.entrySet()) {
                    CellItem cellItem = new CellItem(entry.getKey());
                    cellItem.setTag(entry.getValue());
                    if (String.valueOf(entry.getValue()).equals(value)) {
                        selectedValue = value;
                        cellItem.setChecked(true);
                        checkedItem = cellItem;
                    }
                    items.add(cellItem);
                }

                try {
                    Collections.sort(items, (o1, o2) -> {
                        return (int) o1.getTag() - (int) o2.getTag();
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (isViewAttached()) {
                    viewRef.get().showMusicOptions(items, checkedItem);
                }
            } else if (volumeParamId.equals(it.getParamId())) {
                valueItem = it;
                if (!TextUtils.isEmpty(it.getValue()) && TextUtils.isDigitsOnly(it.getValue())) {
                    if (isViewAttached()) {
                        volume = Integer.parseInt(it.getValue());
                        isGetVolume = true;
                        viewRef.get().onVolumeChanged(volume);
                    }
                }
            }
        }
        if (!isGetVolume) {
            volume = readDefaultVolume(valueItem);
            fetchVolume(actionEntity.getSubjectId());
        }
    }

    /**
     * Failed entries are merged before uploading ones; since each merge appends to ringItems, a
     * name already added from the failed map is skipped when the uploading map is checked.
     */
    private void loadUploadingItems() {
        addMissingItems(RingUploadService.failedItems);
        addMissingItems(RingUploadService.uploadingItems);
    }

    /**
     * Asks the repository for the volume property of the given subject; results are delivered
     * through the main-thread callback.
     */
    private void fetchVolume(String subjectId) {
        MusicRepository.getInstance().fetchVolume(subjectId, volumeKey,
                new MainThreadCallback<Integer>() {
                    @Override
                    public void onSuccessMain(Integer data) {
                        if (viewRef.get() != null) {
                            // A value of -1 from the device keeps the current volume, but the view
                            // is told the volume either way.
                            if (data != -1) {
                                volume = data;
                            }
                            viewRef.get().onVolumeLoaded(volume);
                        }
                    }

                    @Override
                    public void onFailedMain(int error, String desc) {
                        if (viewRef.get() != null) viewRef.get().showError(error, desc);
                    }
                });
    }

    /**
     * Maps an index param id to the property keys and param ids of its variant; for example
     * "PD.musicIndex" selects music_status, music_index, music_volume and PD.vol. Any other id
     * leaves all keys as they were.
     */
    private void resolveParamKeys(String versionName) {
        switch (versionName) {
            case "PD.alarmIndex":
                statusKey = "alarm_status";
                indexKey = "alarm_bell_index";
                volumeKey = "alarm_bell_volume";
                volumeParamId = "PD.alarmVol";
                indexParamId = "PD.alarmIndex";
                break;
            case "PD.musicIndex":
                statusKey = "music_status";
                indexKey = "music_index";
                volumeKey = "music_volume";

                volumeParamId = "PD.vol";
                indexParamId = "PD.musicIndex";
                break;
            default:

                break;
        }
    }

    @Override
    public ArrayList<RingItem> getRingItems() {
        return ringItems;
    }

    /**
     * Stores the choice first so later volume changes send the same index, then turns the sound on
     * with the current volume and the chosen index; the device's reply is ignored.
     */
    @Override
    public void applyMusicValue(String selectedId) {
        this.selectedValue = selectedId;
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put(statusKey, "1");
        hashMap.put(volumeKey, volume + "");
        hashMap.put(indexKey, selectedId);
        DeviceRepository.getInstance().sendDeviceProps(subjectId, hashMap, new MainThreadCallback<String>() {
            @Override
            public void onSuccessMain(String data) {
            }

            @Override
            public void onFailedMain(int error, String desc) {
            }
        });

    }

    /**
     * Sends a single status property set to "0" to the device; the reply is ignored.
     */
    @Override
    public void turnOffMusic() {
        HashMap<String, String> hashMap = new HashMap<>();
        // Uses the current variant's status key, or the music status key when none is set.
        hashMap.put(TextUtils.isEmpty(statusKey) ? "music_status" : statusKey, "0");
        DeviceRepository.getInstance().sendDeviceProps(subjectId, hashMap, new MainThreadCallback<String>() {
            @Override
            public void onSuccessMain(String data) {
            }

            @Override
            public void onFailedMain(int error, String desc) {

            }
        });
    }

    /**
     * A null bundle leaves all state untouched; otherwise index defaults to -1 and startFrom to 2
     * when absent, and startFrom 1 routes to the trigger path.
     */
    @Override
    public void initData(Bundle bundle) {
        if (bundle != null) {
            index = bundle.getInt("index", -1);
            viewType = bundle.getInt("viewType");
            startFrom = bundle.getInt("key_start_from", 2);
            if (startFrom == 1) {
                loadTrigger(bundle);
            } else {
                loadAction(bundle);
            }
        }
    }

    @Override
    public int getVolume() {
        return volume;
    }

    /**
     * Cancels an upload for this device, passing the status key along; only failures reach the
     * view.
     */
    @Override
    public void stop() {
        MusicRepository.getInstance().cancelUpload(subjectId, statusKey, new MainThreadCallback<String>() {
            @Override
            public void onSuccessMain(String data) {

            }

            @Override
            public void onFailedMain(int error, String desc) {
                if (viewRef.get() != null) viewRef.get().showError(error, desc);
            }
        });
    }

    /**
     * A bundle without a parcelable trigger leaves the presenter unbound.
     */
    private void loadTrigger(Bundle bundle) {
        triggerEntity = bundle.getParcelable("data");
        if (triggerEntity == null) {
            return;
        }

        subjectId = triggerEntity.getSubjectId();
        List<TriggerParams> params = triggerEntity.getParams();
        // The variant comes from the first param id, unless there are exactly two params and the
        // second id contains "index" in any case; for example [PD.alarmVol, PD.alarmIndex]
        // resolves to the alarm keys. The params list must not be empty.
        String versionName = params.get(0).getParamId();
        if (params.size() == 2 && params.get(1).getParamId().toLowerCase().contains("index")) {
            versionName = params.get(1).getParamId();
        }
        resolveParamKeys(versionName);
        bindTriggerParams();
    }

    /**
     * Deselecting drops the item from the list when it is custom, matched by music id; the
     * failed-upload entry is keyed by the item's real path.
     */
    private void removeItem(RingItem item) {
        toggleItemSelection(false, item);
        RingUploadService.failedItems.remove(item.getRealPath());
    }

    /**
     * The name is set even when the view is detached, but params, the event and the save result
     * follow only while it is attached. The volume param receives the second argument, which
     * saveEntity passes as the chosen volume.
     */
    private void saveActionEdit(String actionName, String music) {
        actionEntity.setActionName(actionName);
        if (isViewAttached()) {
            for (ActionParams data : actionEntity.getParams()) {
                if (indexParamId.equals(data.getParamId())) {
                    data.setValue(selectedValue);
                } else if (volumeParamId.equals(data.getParamId())) {
                    data.setValue(music);
                }
            }
            ActionItemState itemState = new ActionItemState(actionEntity);
            itemState.setPosition(index);
            // The posted state carries the updated entity and its list position for event bus
            // subscribers.
            EventBus.getDefault().post(itemState);
            viewRef.get().onSaveResult(true);
        }
    }

    /**
     * Mirrors the action save for triggers, posting a TriggerState tagged with the list index.
     */
    private void saveTriggerEdit(String triggerName, String selectedVolume) {
        triggerEntity.setTriggerName(triggerName);
        if (isViewAttached()) {
            for (TriggerParams data : triggerEntity.getParams()) {
                if (indexParamId.equals(data.getParamId())) {
                    data.setValue(selectedValue);
                } else if (volumeParamId.equals(data.getParamId())) {
                    data.setValue(selectedVolume);
                }
            }
            TriggerState state = new TriggerState(triggerEntity);
            state.setIndex(index);
            EventBus.getDefault().post(state);
            viewRef.get().onSaveResult(true);
        }
    }

    @Override
    public void saveEntity(String name, String selectedValue, String selectedVolume) {
        // Nothing is saved without a chosen sound; the view gets error -1 instead.
        if (TextUtils.isEmpty(selectedValue)) {
            if (isViewAttached()) viewRef.get().showError(-1, "chooses music");
            return;
        }
        // The argument replaces the stored choice before routing, so both save paths write this
        // value into the index param.
        this.selectedValue = selectedValue;
        if (startFrom == 1) {
            saveTriggerEdit(name, selectedVolume);
        } else {
            saveActionEdit(name, selectedVolume);
        }

    }

    @Override
    public void setVolume(int progress) {
        // The volume is kept locally even when no variant is resolved; only with a volume key is
        // it sent, together with status 1 and the current sound index.
        volume = progress;
        if (TextUtils.isEmpty(volumeKey)) {
            return;
        }
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put(statusKey, "1");
        hashMap.put(volumeKey, progress + "");
        hashMap.put(indexKey, selectedValue);
        DeviceRepository.getInstance().sendDeviceProps(subjectId, hashMap, new MainThreadCallback<String>() {
            @Override
            public void onSuccessMain(String data) {

            }

            @Override
            public void onFailedMain(int error, String desc) {
            }
        });

    }

    /**
     * @param isSelected 选中or取消选中
     */
    @Override
    public boolean toggleItemSelection(boolean isSelected, RingItem item) {
        // Adding is refused while an upload for the same real path is running (toast), when an
        // existing item has the same non-null path (silent), or when one has the same name
        // (toast); for example adding "Bell" beside another "Bell" returns false.
        if (isSelected) {
            if (RingUploadService.uploadingItems.containsKey(item.getRealPath())) {
                Toast.makeText(AppContext.get(), getContext().getString(R.string.has_other_upload_tips), Toast.LENGTH_SHORT).show();
                return false;
            }
            for (RingItem item1 : ringItems) {
                if (item1.getPath() != null && item1.getPath().equals(item.getPath())) {
                    return false;
                }
                if (item1.getMusicName().equals(item.getMusicName())) {
                    Toast.makeText(AppContext.get(), getContext().getString(R.string.has_same_name_tips), Toast.LENGTH_SHORT).show();
                    return false;
                }
            }
            // A new item starts as not uploaded with zero progress before it is appended and the
            // view refreshed.
            item.setUnUploaded(true);
            item.setProgress(0);
            ringItems.add(item);
            viewRef.get().onItemsUpdated(ringItems, selectedItems);
            return true;
        } else {
            if (!isSelected) {
                // Only custom items can be removed, matched by music id; returning right after the
                // removal stops the loop from advancing over the changed list.
                for (RingItem el : ringItems) {
                    if (item.isCustom() && el.getMusicId().equals(item.getMusicId())) {
                        ringItems.remove(el);
                        viewRef.get().onItemsUpdated(ringItems, selectedItems);
                        return true;
                    }
                }
            }

        }

        // False means nothing was added or removed.
        return false;
    }

    @Override
    public void previewItem(RingItem item) {
        // Previews the item's music on the device at the current volume; only failures reach the
        // view.
        MusicRepository.getInstance().previewMusic(subjectId, item.getMusicId(), volume, new MainThreadCallback<String>() {
            @Override
            public void onSuccessMain(String data) {

            }

            @Override
            public void onFailedMain(int error, String desc) {
                if (viewRef.get() != null) viewRef.get().showError(error, desc);
            }
        });

    }

    @Override
    public void applyMusicTo(String selectedId, List<String> subjectIds) {
        // A null or empty list sends nothing and leaves the stored choice unchanged.
        if (subjectIds != null && !subjectIds.isEmpty()) {
            this.selectedValue = selectedId;
            HashMap<String, String> dataMap = new HashMap<>();
            dataMap.put(statusKey, "1");
            dataMap.put(volumeKey, volume + "");
            dataMap.put(indexKey, selectedId);
            // Every subject id maps to the same property map, so all targets receive identical
            // status, volume and index values in one nested request.
            Map<String, Map<String, String>> values = new HashMap<>();
            for (String it : subjectIds) {
                values.put(it, dataMap);
            }
            DeviceRepository.getInstance().sendNestedProps(values, new MainThreadCallback<String>() {
                @Override
                public void onSuccessMain(String data) {

                }

                @Override
                public void onFailedMain(int error, String desc) {

                }
            });
        }
    }

    @Override
    public void previewMusic(String musicId) {
        // Same as previewItem but takes the music id directly.
        MusicRepository.getInstance().previewMusic(subjectId, musicId, volume, new MainThreadCallback<String>() {
            @Override
            public void onSuccessMain(String data) {
            }

            @Override
            public void onFailedMain(int error, String desc) {
                if (viewRef.get() != null) viewRef.get().showError(error, desc);
            }
        });
    }

    private void loadAction(Bundle bundle) {
        actionEntity = bundle.getParcelable("data");
        if (actionEntity == null) {
            return;
        }
        subjectId = actionEntity.getSubjectId();
        // The action type decides the variant directly; unknown types fall back to the same
        // param-based resolution as triggers, which needs at least one param.
        switch (FastClickHelper.getActionType(actionEntity.getActionDefinitionId())) {
            case "alarm":
                statusKey = "alarm_status";
                indexKey = "alarm_bell_index";

                volumeKey = "alarm_bell_volume";
                volumeParamId = "PD.alarmVol";
                indexParamId = "PD.alarmIndex";
                break;
            case "music":
            case "play_music":
                statusKey = "music_status";
                indexKey = "music_index";
                volumeKey = "music_volume";

                volumeParamId = "PD.vol";
                indexParamId = "PD.musicIndex";
                break;
            default:
                List<ActionParams> params = actionEntity.getParams();
                String versionName = params.get(0).getParamId();
                if (params.size() == 2 && params.get(1).getParamId().toLowerCase().contains("index")) {
                    versionName = params.get(1).getParamId();
                }
                resolveParamKeys(versionName);
                break;
        }
        bindActionParams();
    }

    @Override
    public void applyVolume(int progress, List<String> subjectIdList) {
        // The stored volume changes only when there are targets; without a volume key nothing is
        // sent.
        if (subjectIdList != null && !subjectIdList.isEmpty()) {
            volume = progress;
            if (TextUtils.isEmpty(volumeKey)) {
                return;
            }
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put(statusKey, "1");
            hashMap.put(volumeKey, progress + "");
            hashMap.put(indexKey, selectedValue);
            // One shared map per subject id, as in applyMusicTo, carrying the stored sound index.
            Map<String, Map<String, String>> values = new HashMap<>();
            for (String it : subjectIdList) {
                values.put(it, hashMap);
            }
            DeviceRepository.getInstance().sendNestedProps(values, new MainThreadCallback<String>() {
                @Override
                public void onSuccessMain(String data) {

                }

                @Override
                public void onFailedMain(int error, String desc) {

                }
            });
        }

    }

    /**
     * Uses the param's default when it is digits only, for example "75" gives 75; a missing param
     * or any other default gives 40.
     */
    private int readDefaultVolume(ActionParams data) {
        if (data == null) {
            return 40;
        }
        if (!TextUtils.isEmpty(data.getDefaultValue()) && TextUtils.isDigitsOnly(data.getDefaultValue())) {
            return Integer.parseInt(data.getDefaultValue());
        }
        return 40;
    }

    /**
     * Trigger counterpart of the action overload, with the same rules.
     */
    private int readDefaultVolume(TriggerParams data) {
        if (data == null) {
            return 40;
        }
        if (!TextUtils.isEmpty(data.getDefaultValue()) && TextUtils.isDigitsOnly(data.getDefaultValue())) {
            return Integer.parseInt(data.getDefaultValue());
        }
        return 40;
    }

    private void addMissingItems(ConcurrentHashMap<String, RingItem> items) {
        // Only entries for this device whose name is not already in ringItems are taken; null
        // entries and other devices' entries are skipped.
        Enumeration<String> enume = items.keys();
        // Matches are collected first and added after the scan, so ringItems is not changed while
        // it is being read.
        List<RingItem> needAddItems = new ArrayList<>();
        while (enume.hasMoreElements()) {
            RingItem el = items.get(enume.nextElement());
            boolean missed = true;
            if (el == null || el.getDid() == null || !el.getDid().equals(subjectId)) {
                missed = false;
            } else {
                for (RingItem item : ringItems) {
                    if (el != null && el.getMusicName().equals(item.getMusicName())) {
                        missed = false;
                        break;
                    }
                }
            }

            if (missed) {
                needAddItems.add(el);
            }
        }
        ringItems.addAll(needAddItems);
    }

    @Override
    public void renameItem(RingItem item, String name) {
        // The local name changes only after the device confirms and while the view is present, and
        // the view is then told about the renamed item.
        MusicRepository.getInstance().renameMusic(subjectId, item.getMusicId(), name, new MainThreadCallback<String>() {
            @Override
            public void onSuccessMain(String data) {
                if (viewRef.get() != null) {
                    item.setMusicName(name);
                    viewRef.get().onItemRenamed(item);
                }
            }

            @Override
            public void onFailedMain(int error, String desc) {
                if (viewRef.get() != null) viewRef.get().showError(error, desc);
            }
        });
    }

    @Override
    public void verifyItem(RingItem item) {
        // On success the item leaves the list and the failed-upload map before the view is
        // notified; failure code 610 also removes it, and every failure is shown.
        MusicRepository.getInstance().verifyMusic(subjectId, item.getMusicId(), new MainThreadCallback<String>() {
            @Override
            public void onSuccessMain(String data) {
                if (viewRef.get() != null) {
                    RingMusicPresenter.this.removeItem(item);
                    viewRef.get().onItemVerified(item);
                }
            }

            @Override
            public void onFailedMain(int error, String desc) {
                if (viewRef.get() != null) {
                    if (error == 610) {
                        RingMusicPresenter.this.removeItem(item);
                    }
                    viewRef.get().showError(error, desc);
                }
            }
        });
    }


    @Override
    public void detachView() {
        // Both lists are cleared in place before the base detach, so any other holder of the same
        // list objects sees them empty.
        if (ringItems != null) {
            ringItems.clear();
        }
        if (selectedItems != null) {
            selectedItems.clear();
        }
        super.detachView();
    }

}
