/*
 * Drives a screen where the user edits a device's name, picks the home and room the device sits
 * in, and saves the device's shortcut blocks. addDevice builds the adapter list and fetches the
 * blocks. loadDevicePosition, loadRooms and showPositionSection then resolve the device's home and
 * room and insert the position rows. submit runs the saves as one chain. It may create a room
 * first, then runs saveRoomPosition, saveBlockNames (block sort plus one save per block),
 * saveDeviceName and finally notifyDeviceUpdated. Every step reads and writes the public fields
 * below, so addDevice must run before submit.
 */
package app.device.position.presenter;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.evririo.aqara.R;
import com.evririo.aqara.application.base.BaseDeviceEntity;
import com.evririo.aqara.device.adddevicepage.bean.PosSetNameInfo;
import com.evririo.aqara.device.bean.DevicePositionInfo;
import com.evririo.aqara.ifttt.bean.BlockSortRequestEntity;
import com.evririo.aqara.ifttt.bean.PanelPagingResponseEntity;
import com.drabevan.module.camera.lg.entity.BlockDetailEntity;
import com.evririo.aqara.service.bean.HomeEntity;
import com.evririo.aqara.service.bean.RoomsEntity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.account.MainHandler;
import app.automation.listener.ActionCell;
import app.bluetooth.gateway.model.DeviceStateHolder;
import app.camera.p2p.DeviceModelUtils;
import app.core.common.base.mvp.BasePresenter;
import app.device.DeviceRepository;
import app.device.util2.DateUtils3;
import app.device.util2.JsonUtils;
import app.device.util2.MainThreadCallback;
import app.device.util2.ResultCallback;
import app.camera.p2p.StringCallback;
import app.gateway.model.ItemInfo;
import app.gateway.model.SelectableItem;
import app.home.ui.PositionManager;
import app.home.ui.ResultEvent;
import app.home.core.ifttt.data.dao.IftttRepository;
import app.net.error.ApiException2;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.functions.Consumer;

import me.drakeet.multitype.Items;

/**
 * All state lives in public fields that async callbacks mutate. Each callback checks
 * isViewAttached() or getContext() before touching the view, because results can arrive after the
 * screen is gone.
 */
public class DevicePositionPresenter extends BasePresenter<HomeSetupContract.View> implements HomeSetupContract.Presenter {
    /**
     * One parsed entry per shortcut block returned for the device. Its size is the number of
     * results saveBlockNames waits for.
     */
    public List<BlockDetailEntity> blockDetails = new ArrayList<>();
    /**
     * Index 0 is always the device-name item (type 0), added by addDevice. The remaining entries
     * are type-1 block items in fetch order. saveDeviceName reads index 0, and validateNames trims
     * every title in place.
     */
    public List<ItemInfo> blockItems = new ArrayList<>();
    /**
     * Selectable wrappers in the same order as blockDetails. A wrapper's index here becomes the
     * sort position sent by saveBlockSort.
     */
    public List<SelectableItem> blockAdapterItems = new ArrayList<>();
    /**
     * Set by addDevice before any early return, so later saves always target the last device
     * passed in.
     */
    public BaseDeviceEntity deviceEntity;
    /**
     * The whole list handed to the view. Headers, the device-name item, block rows and the
     * position rows all share it, so insert positions depend on what addDevice added first.
     */
    public Items adapterItems = new Items();
    /**
     * The chosen home. When it is null, submit skips room handling and only saves block and device
     * names.
     */
    public HomeEntity homeEntity;
    public RoomsEntity roomEntity;
    /**
     * Built by fillRoomList in the same order as homeEntity's rooms. setCoordinates relies on
     * that, because one index selects the same room in both lists.
     */
    public List<PosSetNameInfo> posSetNameInfos = new ArrayList<>();
    /**
     * The very object inserted into adapterItems as the position row. Selections copy fields into
     * it in place so that row shows the change. An empty id marks a room that submit must create
     * first.
     */
    public PosSetNameInfo posSetNameInfo;
    /**
     * Returned by isSelected, and set to true for every block as it is added, so each block starts
     * selected.
     */
    public boolean nameChecked = true;
    /**
     * Starts at -1 and is overwritten by a failed block save. showSaveError pairs it with whatever
     * throwable it is given.
     */
    public int errorCode = -1;
    public String errorMessage = null;
    /**
     * Sent as the functions list of the block sort request.
     */
    public String[] linkageFunctions = {"device", "linkage"};

    /**
     * Last step of a successful submit. If the view is gone it stops before the event post and the
     * success callback.
     */
    private void notifyDeviceUpdated() {
        if (!isViewAttached()) return;
        getView().onRefresh();
        // Other listeners learn of the changed entity through a bus event rather than a direct
        // call.
        DeviceStateHolder deviceStateHolder = new DeviceStateHolder(deviceEntity, true);
        EventBus.getDefault().post(deviceStateHolder);
        getView().onSubmitSuccess();
    }

    /**
     * Called after block saves succeed, or directly when there are no blocks.
     */
    private void saveDeviceName() {
        // Index 0 is the device-name item, so addDevice must have filled blockItems first or this
        // throws.
        final String deviceName = blockItems.get(0).getTitle();
        // An empty name sends nothing and the submit still counts as done.
        if (TextUtils.isEmpty(deviceName)) {
            notifyDeviceUpdated();
            return;
        }
        DeviceRepository.getInstance().fetchDeviceProp(deviceEntity.getDid(), deviceName,
                new ResultCallback<String>() {
                    @Override
                    public void onFailed(int errorCode, String errorMsg) {
                        // Errors are posted to the main handler before touching the view.
                        MainHandler.getInstance().getHandler().post(() -> {
                            if (isViewAttached()) {
                                getView().showError(errorCode, errorMsg);
                            }
                        });
                    }

                    @Override
                    public void onSuccess(String s) {
                        // The local entity is updated only after the server accepts the name, so a
                        // failure leaves the old name in place.
                        deviceEntity.setDeviceName(deviceName);
                        MainHandler.getInstance().getHandler().post(() -> notifyDeviceUpdated());
                    }
                });
    }

    /**
     * With no blocks the buffer would have a size of zero, so the chain goes straight to the
     * device-name save.
     */
    private void saveBlockNames() {
        if (blockDetails.size() > 0) {
            // collects one result per block and succeeds only if all of them did
            Observable.<Boolean>create(emitter -> saveBlockSort(emitter))
                    .onTerminateDetach().buffer(blockDetails.size())
                    .map(list -> allTrue(list)).onTerminateDetach()
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(aBoolean -> {
                        // A single false in the buffered list stops the chain here, and the device
                        // name is not saved.
                        if (aBoolean) saveDeviceName();
                        else if (isViewAttached()) {
                            // Shows the code and message recorded by the last failed block save.
                            getView().showError(errorCode, errorMessage);
                        }
                    }, throwable -> showSaveError(throwable));
        } else saveDeviceName();
    }

    /**
     * Model check delegated to the shared model table. It is false when no device is set.
     */
    public boolean isSmartCurtain() {
        return deviceEntity != null && app.chart.DeviceModels.isCurtainModel(deviceEntity.getModel());
    }

    /**
     * Compares against a fixed set of four model strings only. It is also false when no device is
     * set.
     */
    public boolean isCurtainModel() {
        return deviceEntity != null &&
                ("lumi.curtain.v1".equals(deviceEntity.getModel())
                        || "lumi.curtain.es1".equals(deviceEntity.getModel())
                        || "lumi.curtain.hagl04".equals(deviceEntity.getModel())
                        || "lumi.curtain.hagl06".equals(deviceEntity.getModel()));
    }

    @Override
    public List<HomeEntity> getHomeList() {
        // Comes straight from the shared position manager. This presenter keeps no copy.
        return PositionManager.getDefault().getHomeList();
    }

    @Override
    public PosSetNameInfo getPosSetNameInfo() {
        return posSetNameInfo;
    }

    @Override
    public boolean isSelected() {
        return nameChecked;
    }

    @Override
    public List<PosSetNameInfo> getPosSetNameInfoList() {
        return posSetNameInfos;
    }

    /**
     * Runs the save chain. The branch depends on whether a home is known and whether the chosen
     * room already has an id.
     */
    @Override
    public void submit() {
        // A bad name stops the submit before any request is sent.
        if (!validateNames()) return;
        // An empty id is what renameItem leaves behind, meaning the typed room does not exist yet
        // and must be created before the device can be placed in it.
        if (homeEntity != null && posSetNameInfo != null && TextUtils.isEmpty(posSetNameInfo.getId())) {
            // A missing home id or an empty room name ends the submit with no message.
            if (homeEntity.getHomeId() == null) return;
            if (TextUtils.isEmpty(posSetNameInfo.getName())) return;
            // The new room is created with the home's current room count passed along, on an IO
            // thread with results on the main thread.
            PositionManager.getDefault().createRoom(homeEntity.getHomeId(), homeEntity.getRoomCount(),
                    posSetNameInfo.getName(), false, posSetNameInfo.getBackground())
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(result -> {
                        // Tells other screens the room list changed, then places the device in the
                        // new room's id.
                        EventBus.getDefault().post(new ResultEvent(101));
                        saveRoomPosition(result.getRoomId());
                    }, throwable -> {
                        if (isViewAttached()) showSaveError(throwable);
                    });
        } else if (homeEntity != null) {
            // An existing room's id is used when there is one, otherwise the home's id, so the
            // device can be placed at home level.
            String roomId = roomEntity != null && roomEntity.getRoomId() != null ?
                    roomEntity.getRoomId() : homeEntity.getHomeId();
            saveRoomPosition(roomId);
        } else {
            // Without a home only the block and device names are saved.
            saveBlockNames();
        }
    }

    /**
     * True only if at least one item exists and every title is non-empty. For example, items named
     * "Lamp" and "" give false.
     */
    @Override
    public boolean hasPermission() {
        if (blockItems == null || blockItems.size() <= 0) return false;
        for (ItemInfo itemInfo : blockItems) {
            if (TextUtils.isEmpty(itemInfo.getTitle())) return false;
        }
        return true;
    }

    /**
     * Calls the view without an attach check, so callers that may run late check isViewAttached()
     * first.
     */
    private void showSaveError(Throwable throwable) {
        getView().showError(errorCode, throwable.getMessage());
    }

    /**
     * Used on the buffered block results. An empty list counts as all true.
     */
    private boolean allTrue(List<Boolean> list) {
        for (Boolean b : list) {
            if (!b) return false;
        }
        return true;
    }

    /**
     * Rebuilds the adapter list from scratch for the given device, then starts the async chain
     * that fills in blocks and the position rows.
     */
    @Override
    public void addDevice(final BaseDeviceEntity entity) {
        deviceEntity = entity;
        // Without a cached home nothing is built, but deviceEntity is already stored.
        if (PositionManager.getDefault().getHomeCache() == null) return;
        ArrayList<String> dids = new ArrayList<>();
        dids.add(entity.getDid());
        adapterItems.clear();
        blockAdapterItems.clear();
        ActionCell cell = new ActionCell(false, false, getContext().getString(R.string.device_info_name));
        // Only the first of the four padding values is non-zero.
        cell.setPaddings(new int[]{getContext().getResources().getDimensionPixelOffset(com.drabevan.arn.R.dimen.px11), 0, 0, 0});
        cell.setHeight(-2);
        cell.setMargins(new int[]{getContext().getResources().getDimensionPixelOffset(com.drabevan.arn.R.dimen.px14), 0, 0, 0});
        cell.setMarginEnd(getContext().getResources().getDimensionPixelOffset(com.drabevan.arn.R.dimen.px11));
        // Type 0 marks the device-name item. Its title is the device's current name.
        ItemInfo deviceInfo = new ItemInfo(0, entity.getDeviceName(), null, null);
        adapterItems.add(cell);
        blockItems.clear();
        blockItems.add(deviceInfo);
        adapterItems.add(deviceInfo);
        // the position section is later inserted right after the device name item
        int index = adapterItems.size();
        String showServiceTitle = getContext().getString(R.string.set_name_service_title) + "\n";
        String showServiceInfo = getContext().getString(R.string.home_modify_info_when_click);
        String showServiceTip = getContext().getString(R.string.home_click_add_to_shortcut);
        // The three strings are joined into one text. For example, with a 2-character title, a
        // 5-character info and a 3-character tip, the colour span covers characters 7 to 10, which
        // is only the tip.
        SpannableString spannableString = new SpannableString(showServiceTitle + showServiceInfo + showServiceTip);
        spannableString.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.color_6E92DE))
                , (showServiceTitle + showServiceInfo).length(), spannableString.length()
                , Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        ActionCell all = new ActionCell(false, false, spannableString);
        all.setPaddings(new int[]{getContext().getResources().getDimensionPixelOffset(com.drabevan.arn.R.dimen.px11), 0, 0, 0});
        all.setHeight(-2);
        all.setMarginEnd(getContext().getResources().getDimensionPixelOffset(com.drabevan.arn.R.dimen.px17));
        adapterItems.add(all);
        // The subscription is held in compositeDisposable, so disposing it drops a fetch that is
        // still pending.
        compositeDisposable.add(IftttRepository.getInstance(getContext())
                .fetchPanelPageByPosition(entity.getDid(), "shortcut", null, false)
                .map(panelPagingResponseEntity -> panelPagingResponseEntity.getBlocks())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<PanelPagingResponseEntity.BlocksBean>>() {
                    @Override
                    public void accept(List<PanelPagingResponseEntity.BlocksBean> blocksBeans) throws Exception {
                        // Only blockDetails is cleared here, because blockItems and
                        // blockAdapterItems were already reset above.
                        blockDetails.clear();
                        if (blocksBeans.size() > 0) {
                            for (PanelPagingResponseEntity.BlocksBean block1 : blocksBeans) {
                                // Each block is copied into the other entity type by a JSON round
                                // trip, so only fields whose names match carry over.
                                BlockDetailEntity block = JsonUtils.parseObject(JsonUtils.toJsonString(block1), BlockDetailEntity.class);
                                blockDetails.add(block);
                                // The same block object goes into both blockDetails and the item.
                                // updateDeviceName depends on this when it matches items to blocks
                                // by reference.
                                ItemInfo itemInfo = new ItemInfo(1, block1.getName(), block1.getIconId(), block);
                                blockItems.add(itemInfo);
                                nameChecked = true;
                                SelectableItem selectableItem = new SelectableItem(itemInfo, nameChecked);
                                blockAdapterItems.add(selectableItem);
                                adapterItems.add(selectableItem);
                            }
                        }
                        // The position load runs even when there are no blocks, as long as the
                        // context still exists.
                        if (getContext() != null) {
                            ActionCell cell1 = new ActionCell(false, false, "");
                            adapterItems.add(cell1);
                            loadDevicePosition(entity, index);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (isViewAttached()) {
                            // A failed block fetch closes the screen instead of showing a partial
                            // list.
                            getView().onBackPressed();
                        }
                    }
                }));
    }

    /**
     * Selects room number y. This works because homeEntity's rooms and posSetNameInfos share the
     * same order. Any y out of range leaves the selection unchanged, but the submit state is still
     * refreshed.
     */
    @Override
    public void setCoordinates(int x, int y) {
        // homeEntity must be set here, because its rooms are read without a null check.
        if (y >= 0 && homeEntity.getRooms().size() > y) {
            roomEntity = homeEntity.getRooms().get(y);
        }
        if (posSetNameInfos != null && y >= 0 && posSetNameInfos.size() > y && posSetNameInfo != null) {
            PosSetNameInfo entity = posSetNameInfos.get(y);
            // The fields are copied into the existing row object instead of replacing it, so the
            // adapter row reflects the choice.
            posSetNameInfo.setId(entity.getId());
            posSetNameInfo.setName(entity.getName());
            posSetNameInfo.setBackground(entity.getBackground());
        }
        getView().refreshSubmitState();
    }

    /**
     * A null id falls back to the cached home's id. The result is null when no home in the list
     * matches.
     */
    @Override
    public HomeEntity getHomeById(String id) {
        if (id == null) {
            id = PositionManager.getDefault().getHomeCache().getHomeId();
        }
        for (HomeEntity entity : PositionManager.getDefault().getHomeList()) {
            if (entity.getHomeId().equals(id)) {
                return entity;
            }
        }
        return null;
    }

    /**
     * Returns the current home's id, or an empty string when no home is set.
     */
    @Override
    public String getRoomName() {
        String name = "";
        if (homeEntity != null) {
            name = homeEntity.getHomeId();
        }
        return name;
    }

    /**
     * Creates a room in the current home and selects it. It returns quietly if there is no home or
     * home id, or if the name is empty.
     */
    @Override
    public void createRoom(String name, String background) {
        if (homeEntity == null) return;
        if (homeEntity.getHomeId() == null) return;
        if (TextUtils.isEmpty(name)) return;
        PositionManager.getDefault().createRoom(homeEntity.getHomeId(), homeEntity.getRoomCount(),
                name, false, background)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    // The room is added only if the list does not already contain an equal entry,
                    // which keeps duplicates out of the home's rooms.
                    if (!homeEntity.getRooms().contains(result)) {
                        homeEntity.getRooms().add(result);
                    }
                    EventBus.getDefault().post(new ResultEvent(101));
                    PosSetNameInfo newPos = new PosSetNameInfo(result.getRoomName(), result.getRoomId()
                            , result.getBackground());
                    // Both lists grow by one together here. For example, with 3 rooms the new room
                    // lands at index 3, and the selection call below picks it.
                    posSetNameInfos.add(newPos);
                    // Looked up before selecting, and found only if the position row object is
                    // still in adapterItems.
                    int deviceLocationIndex = adapterItems.indexOf(posSetNameInfo);
                    if (isViewAttached()) {
                        //滚动值最新房间
                        setCoordinates(-1, posSetNameInfos.size() - 1);
                        // The view gets the row index when it is found, or -1 otherwise.
                        if (deviceLocationIndex >= 0 && deviceLocationIndex < adapterItems.size()) {
                            getView().onTabChanged(deviceLocationIndex);
                        } else {
                            getView().onTabChanged(-1);
                        }
                    }
                }, throwable -> {
                    if (isViewAttached()) showSaveError(throwable);
                });
    }

    /**
     * Applies displayPicKey as the icon of every block and as the subtitle of each type-1 item
     * that holds that same block instance. The result argument is not read.
     */
    @Override
    public void updateDeviceName(String result, String displayPicKey) {
        for (BlockDetailEntity block : blockDetails) {
            block.setIconId(displayPicKey);
            for (ItemInfo info : blockItems) {
                if (info.getType() == 1 && info.getBlock() == block) {
                    info.setSubtitle(displayPicKey);
                }
            }
        }
    }

    /**
     * Starts one save per selected-or-not block in list order, without waiting for the one before.
     * Each save emits a single boolean once its request succeeds or its retries run out, which
     * fills the buffer sized from blockDetails.
     */
    private void saveBlocksSequentially(ObservableEmitter<Boolean> emitter) {
        for (SelectableItem selectableItem : blockAdapterItems) {
            saveBlock(selectableItem.getBlock(), selectableItem.isSelected(), 2, emitter);
        }
    }

    /**
     * Each failure retries with retryCount - 1, so a block is tried at most retryCount + 1 times,
     * three in all when started at 2. An ApiException2 on the last try records errorCode and
     * errorMessage and emits false. Any other error type on the last try records errorMessage and
     * emits false, so the buffer still fills.
     */
    private void saveBlock(BlockDetailEntity block, final boolean checked, final int retryCount, final ObservableEmitter<Boolean> emitter) {
        // Sends the block's name as its value for the block's subject and data key.
        compositeDisposable.add(DeviceRepository.getInstance().sendPropsRx(block.getSubjectId(),
                block.getDataKey(), (String) null, block.getName(),
                (String) null)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(stringStringMap -> emitter.onNext(true), new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (throwable instanceof ApiException2 && retryCount <= 0) {
                            errorCode = ((ApiException2) throwable).getCode();
                            errorMessage = throwable.getMessage();
                            emitter.onNext(false);
                        } else if (retryCount > 0) {
                            saveBlock(block, checked, retryCount - 1, emitter);
                        } else {
                            errorMessage = throwable.getMessage();
                            emitter.onNext(false);
                        }
                    }
                }));
    }

    /**
     * Pages through the home's rooms 300 at a time, and each request passes the count loaded so
     * far as pageNum. Only an empty page ends the loop, so 300 plus 12 rooms takes three requests.
     */
    private void loadRooms(final List<RoomsEntity> rooms, final int pageNum, final int itemIndex) {
        PositionManager.getDefault().loadRooms(homeEntity.getHomeId(), pageNum, 300, new MainThreadCallback<List<RoomsEntity>>() {
            @Override
            public void onFailedMain(int errorCode, String errorMsg) {
                if (isViewAttached()) {
                    getView().showError(errorCode, errorMsg);
                    // On failure the error is shown and the page is not requested again.
                }
            }

            @Override
            public void onSuccessMain(List<RoomsEntity> list) {
                // A late result after the view has gone stops the paging.
                if (!isViewAttached()) return;
                RoomsEntity defaultRoom = null;
                int size = list.size();
                if (size > 0) {
                    rooms.addAll(list);
                    loadRooms(rooms, rooms.size(), itemIndex);
                } else {
                    // The accumulated list replaces the home's rooms, so a home built from
                    // position info gets its full room list here.
                    homeEntity.setRooms(rooms);
                    String roomId = null;
                    // A room already known from the device's position is kept. Otherwise the first
                    // room becomes the current room, and with no rooms the room id stays null.
                    if (roomEntity != null && !TextUtils.isEmpty(roomEntity.getRoomId())) {
                        roomId = roomEntity.getRoomId();
                    } else if (homeEntity.getRooms().size() > 0) {
                        defaultRoom = homeEntity.getRooms().get(0);
                        roomEntity = defaultRoom;
                        roomId = defaultRoom.getRoomId();
                    }
                    showPositionSection(homeEntity, roomId, itemIndex);
                }
            }
        });
    }

    /**
     * Fills the room list, then inserts the position header at itemIndex and the chosen room row
     * right after it. The full list is then handed back to the view.
     */
    private void showPositionSection(HomeEntity homeEntity, String roomId, int itemIndex) {
        fillRoomList(homeEntity, roomId);
        ActionCell cell = new ActionCell(false, false, getContext().getString(R.string.position));
        cell.setHeight(getContext().getResources().getDimensionPixelOffset(com.drabevan.arn.R.dimen.px68));
        adapterItems.add(itemIndex, cell);
        if (posSetNameInfos != null) {
            if (roomEntity != null && !TextUtils.isEmpty(roomEntity.getRoomId())) {
                // A new row object is built from the current room, so later in-place edits do not
                // touch entries in posSetNameInfos.
                posSetNameInfo = new PosSetNameInfo(roomEntity.getRoomName(), roomEntity.getRoomId()
                        , roomEntity.getBackground());
            } else if (!posSetNameInfos.isEmpty()) {
                // Falls back to the first room in the list. If fillRoomList produced no rooms,
                // an empty entry is used.
                posSetNameInfo = new PosSetNameInfo(posSetNameInfos.get(0).getName(),
                        posSetNameInfos.get(0).getId(), posSetNameInfos.get(0).getBackground());
            } else {
                posSetNameInfo = new PosSetNameInfo();
            }
            adapterItems.add(itemIndex + 1, posSetNameInfo);
        }
        getView().onItemSelected(adapterItems);
    }

    /**
     * Rebuilds posSetNameInfos in the same order as the home's rooms. It returns the index of the
     * room matching roomId, which is 0 when none matches, and the last match when ids repeat.
     */
    private int fillRoomList(HomeEntity homeEntity, String roomId) {
        posSetNameInfos.clear();
        int index = 0;
        for (int i = 0; i < homeEntity.getRooms().size(); i++) {
            RoomsEntity entity = homeEntity.getRooms().get(i);
            if (entity.getRoomId() != null && entity.getRoomId().equals(roomId)) {
                index = i;
            }
            posSetNameInfos.add(new PosSetNameInfo(entity.getRoomName(), entity.getRoomId(),
                    entity.getBackground()));
        }
        return index;
    }

    /**
     * Turns the position into a new, unsaved room with the given name and background. The empty id
     * makes submit create the room first.
     */
    @Override
    public void renameItem(String s, String background) {
        if (posSetNameInfo == null) {
            posSetNameInfo = new PosSetNameInfo();
        }
        posSetNameInfo.setName(s);
        posSetNameInfo.setId("");
        posSetNameInfo.setBackground(background);
        // The current room is replaced only when one exists. It becomes an unsaved entity with an
        // empty id that carries the typed name.
        if (roomEntity != null) {
            roomEntity = new RoomsEntity();
            roomEntity.setRoomId("");
            roomEntity.setRoomName(s);
            roomEntity.setBackground(background);
        }
    }

    /**
     * Block items yield their block's service id. The device-name item has no block, so it yields
     * null.
     */
    @Override
    public String resolveName(ItemInfo itemInfo) {
        if (itemInfo.getBlock() != null) {
            return itemInfo.getBlock().getServiceId();
        }
        return null;
    }

    /**
     * Makes the given room current, adding it to the home if it is new. homeEntity must be
     * non-null.
     */
    @Override
    public void selectRoom(RoomsEntity entity) {
        boolean isNewRoom = !homeEntity.getRooms().contains(entity);
        if (isNewRoom) {
            homeEntity.getRooms().add(entity);
        }
        // The change event is posted even when the room was already in the list.
        EventBus.getDefault().post(new ResultEvent(101));
        PosSetNameInfo newPos = new PosSetNameInfo(entity.getRoomName(), entity.getRoomId(), entity.getBackground());
        // The row object is updated in place so the adapter row follows the choice.
        if (posSetNameInfo != null) {
            posSetNameInfo.setId(newPos.getId());
            posSetNameInfo.setName(newPos.getName());
            posSetNameInfo.setBackground(newPos.getBackground());
        }
        if (roomEntity != null) {
            roomEntity = entity;
        }
        // The row list grows only with a new room, in step with the home's rooms, which keeps the
        // shared index used by setCoordinates valid.
        if (isNewRoom) {
            posSetNameInfos.add(newPos);
        }
    }

    /**
     * Sends the order of the selected blocks, then starts the per-block saves. With nothing
     * selected the sort request is skipped.
     */
    private void saveBlockSort(ObservableEmitter<Boolean> emitter) {
        List<BlockSortRequestEntity.BlocksBean> list = new ArrayList<>();
        for (int i = 0; i < blockAdapterItems.size(); i++) {
            SelectableItem selectableItem = blockAdapterItems.get(i);
            if (selectableItem.isSelected()) {
                // The position is the index among all blocks, not among the selected ones. For
                // example, with three blocks and the middle one unselected, the entries are
                // (first, 0) and (third, 2).
                list.add(new BlockSortRequestEntity.BlocksBean(selectableItem.getBlock().getSubjectId(), i));
            }
        }
        if (list.isEmpty()) {
            saveBlocksSequentially(emitter);
            return;
        }
        BlockSortRequestEntity entity = new BlockSortRequestEntity();
        entity.setBlocks(list);
        // The panel id comes from the cached home, not from homeEntity.
        entity.setPanelId(PositionManager.getDefault().getHomeCache().getHomeId());
        entity.setFunctions(Arrays.asList(linkageFunctions));
        entity.setOption(1);
        compositeDisposable.add(IftttRepository.getInstance(getContext()).sortBlocks(entity)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(objectObjectMap -> saveBlocksSequentially(emitter), throwable -> {
                    showSaveError(throwable);
                    emitter.onNext(false);
                }));
    }

    /**
     * Clears every list this presenter owns before the base reset, so a later addDevice starts
     * empty.
     */
    @Override
    public void resetData() {
        if (blockDetails != null) blockDetails.clear();
        if (blockItems != null) blockItems.clear();
        if (blockAdapterItems != null) blockAdapterItems.clear();
        if (posSetNameInfos != null) posSetNameInfos.clear();
        if (adapterItems != null) adapterItems.clear();
        super.resetData();
    }

    /**
     * Places the device in roomId, which is a home id when no room was chosen, then continues with
     * the name saves.
     */
    private void saveRoomPosition(final String roomId) {
        PositionManager.getDefault().updateNames(deviceEntity.getDid(), roomId, new ResultCallback<String>() {
            @Override
            public void onFailed(int errorCode, String errorMsg) {
                if (isViewAttached()) {
                    // The attach check runs on the callback's thread, before the post to the main
                    // handler.
                    MainHandler.getInstance().getHandler().post(() -> getView().showError(errorCode, errorMsg));
                }
            }

            @Override
            public void onSuccess(String s) {
                // The chain continues only while a context exists. The local position id changes
                // only after the server accepted it, and only for a non-empty id.
                if (getContext() != null) {
                    saveBlockNames();
                    if (!TextUtils.isEmpty(roomId)) {
                        deviceEntity.setPositionId(roomId);
                    }
                }
            }
        });
    }

    /**
     * Stops at the first bad item and reports it with code -1. Valid names are written back
     * trimmed, so "  Lamp " becomes "Lamp" before saving.
     */
    private boolean validateNames() {
        for (ItemInfo itemInfo : blockItems) {
            String name = itemInfo.getTitle().trim();
            if (TextUtils.isEmpty(name)) {
                getView().showError(-1, getContext().getString(R.string.input_right_name));
                return false;
            }
            // Trimmed names must also pass this format check before anything is sent.
            if (!DateUtils3.isValidName(name)) {
                getView().showError(-1, getContext().getString(R.string.accessory_dialog_limit_character));
                return false;
            }
            itemInfo.setTitle(name);
        }
        return true;
    }

    /**
     * Resolves where the device sits, then loads the home's rooms so the position rows can be
     * inserted at itemIndex.
     */
    private void loadDevicePosition(BaseDeviceEntity entity, int itemIndex) {
        PositionManager.getDefault().loadDevicePosition(entity, new MainThreadCallback<DevicePositionInfo>() {
            @Override
            public void onFailedMain(int errorCode, String errorMsg) {
                if (isViewAttached()) {
                    getView().showError(errorCode, errorMsg);
                }
            }

            @Override
            public void onSuccessMain(DevicePositionInfo positionInfo) {
                // Returns with nothing shown when the context is gone or no info arrived.
                if (getContext() == null || positionInfo == null) return;
                String position = getContext().getString(R.string.position);
                // A known home id builds a fresh home. Its rooms stay empty until loadRooms fills
                // them. The room is set only when a room id comes back, and is also written back
                // to the position info.
                if (!TextUtils.isEmpty(positionInfo.getHomeId())) {
                    homeEntity = new HomeEntity();
                    homeEntity.setHomeId(positionInfo.getHomeId());
                    homeEntity.setHomeName(positionInfo.getHomeName());
                    if (positionInfo.getRoomId() != null) {
                        roomEntity = new RoomsEntity();
                        roomEntity.setRoomId(positionInfo.getRoomId());
                        roomEntity.setRoomName(positionInfo.getRoomName());
                        positionInfo.setRoomInfo(roomEntity.getRoomId(), roomEntity.getRoomName());
                    }
                } else if (!TextUtils.isEmpty(positionInfo.getRoomId())) {
                    homeEntity = PositionManager.getDefault().getHomeCache();
                    roomEntity = new RoomsEntity();
                    roomEntity.setRoomId(positionInfo.getRoomId());
                    roomEntity.setRoomName(positionInfo.getRoomName());
                }
                // When neither a home nor a room was found, the cached home and current room are
                // used.
                if (roomEntity == null && homeEntity == null) {
                    homeEntity = PositionManager.getDefault().getHomeCache();
                    roomEntity = PositionManager.getDefault().getCurrentRoom();
                }
                if (homeEntity == null) {
                    // Still no home means the position cannot be shown. Code 1001 goes to the view
                    // with a position message.
                    getView().showError(1001, getContext().getString(R.string.position_not_exist));
                } else {
                    // Paging starts from 0 with a new, empty list.
                    loadRooms(new ArrayList<RoomsEntity>(), 0, itemIndex);
                }
            }
        });
    }
}
