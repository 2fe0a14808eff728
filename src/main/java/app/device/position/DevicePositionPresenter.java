/*
 * Drives a screen for naming a device and choosing its room. bindDevices fills the shared adapter
 * rows with a name cell, the device's shortcut service blocks and an optional security guard
 * section. It then loads the device's home and room, retrying failed calls, and pages through the
 * home's rooms before inserting the position rows. submit validates every name, moves the device
 * to the chosen room, creating that room first when the selection has an empty id, then saves
 * block order and block names, renames the device and closes the host activity. Most of the state
 * is shared through public fields that the view, the Rx chains and the callbacks all read and
 * change, so bindDevices must run before submit.
 */
package app.device.position;

import org.greenrobot.eventbus.EventBus;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.ViewGroup;

import com.evririo.aqara.R;
import com.evririo.aqara.application.base.BaseDeviceEntity;
import com.evririo.aqara.device.adddevicepage.bean.PosSetNameInfo;
import com.evririo.aqara.device.bean.DevicePositionInfo;
import com.evririo.aqara.device.lock.lockcontrolpage.LockBindEncryptkeyActivity;
import com.evririo.aqara.device.lock.lockcontrolpage.LockControlPageActivity;
import com.evririo.aqara.ifttt.bean.BlockSortRequestEntity;
import com.evririo.aqara.ifttt.bean.PanelPagingResponseEntity;
import com.evririo.aqara.ifttt.homealert.editpage.security.bean.SecurityInfo;
import com.evririo.aqara.ifttt.servicealarm.ServiceAlarmEditEntity;
import com.drabevan.module.camera.lg.entity.BlockDetailEntity;
import com.evririo.aqara.service.bean.HomeEntity;
import com.evririo.aqara.service.bean.RoomsEntity;
import com.evririo.aqara.service.repository.ServiceHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.home.core.ifttt.data.dao.IftttRepository;
import app.ifttt.describe.SecurityCellContentHelper;
import app.security.repository.SecurityRepository;
import app.automation.listener.ActionCell;
import app.core.common.base.mvp.BasePresenter;
import app.account.MainHandler;
import app.net.error.ApiException2;
import app.net.error.RxSchedulers;
import app.device.util2.DateUtils3;
import app.device.util2.ListUtils;
import app.device.util2.MainThreadCallback;
import app.device.util2.ResultCallback;
import app.device.DeviceRepository;
import app.bluetooth.gateway.model.DeviceStateHolder;
import app.device.common.LockModelUtils;
import app.camera.p2p.DeviceModelUtils;
import app.gateway.model.ItemInfo;
import app.gateway.model.SelectableItem;
import app.client.core.rx.observer.ApiSingleObserver;
import app.home.ui.PositionManager;
import app.home.ui.ResultEvent;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.schedulers.Schedulers;

import me.drakeet.multitype.Items;

/**
 * Results reach the view either through observeOn(mainThread), MainThreadCallback or a post to
 * MainHandler; every callback checks isViewAttached or getContext before using the view, except a
 * few direct viewRef.get() calls.
 */
public class DevicePositionPresenter extends BasePresenter<AddDeviceContract.View> implements AddDeviceContract.Presenter {

    /**
     * Device whose position is looked up by loadPosition; device is the entity that is renamed,
     * moved and reported in the finish event.
     */
    public BaseDeviceEntity originalDevice;

    //服务命名
    public List<ServiceAlarmEditEntity> serviceBlocks = new ArrayList<>();
    //所有需要命名的项
    public List<ItemInfo> cellItems = new ArrayList<>();
    //服务命名Cells
    public List<SelectableItem> serviceCells = new ArrayList<>();
    //Adapter Rows
    public Items rows = new Items();
    /**
     * Parallel to home.getRooms(): fillRoomPositions rebuilds it in the same order, and addRoom
     * and saveRoom append to both, because setPosition reads one index from both lists.
     */
    public List<PosSetNameInfo> roomPositions = new ArrayList<>();
    /**
     * Gets the new name and position id only after the server calls succeed.
     */
    public BaseDeviceEntity device;
    /**
     * Set by loadPosition, either as a fresh entity holding only id and name (rooms are filled
     * later by loadRoomsPage) or as the cached home; when null, submit skips the move and saves
     * blocks only.
     */
    public HomeEntity home;
    /**
     * Currently chosen room; an empty or null room id makes submit use the home id as the target
     * position.
     */
    public RoomsEntity room;
    //传递的房间信息
    public PosSetNameInfo selectedPosition;
    //当前设备保安信息
    public SecurityInfo.StrongDevice strongDevice;
    /**
     * bindDevices sets this to true for each service block, and that value is passed to each
     * SelectableItem.
     */
    public boolean isSortEnabled = true;
    //更新Block出错时的错误信息
    public int errorCode = -1;
    public String errorMessage = null;

    /**
     * Remaining retries for loadPosition; each failure decrements it and the error shows once it
     * drops below zero, so a start value of 8 allows 9 attempts (8, 7, … 0 retry, then -1 shows).
     */
    public int retryCount = 8;
    /**
     * Same budget as retryCount, but shared by all pages of loadRoomsPage rather than counted per
     * page; it is reset to 8 before the first page.
     */
    public int roomRetryCount = 8;

    @Override
    public void resetData() {
        // Only the lists are cleared here; home, room, selectedPosition and the device references
        // keep their values.
        super.resetData();
        if (serviceBlocks != null) {
            serviceBlocks.clear();
        }
        if (cellItems != null) {
            cellItems.clear();
        }
        if (serviceCells != null) {
            serviceCells.clear();
        }

        if (roomPositions != null) {
            roomPositions.clear();
        }

        if (rows != null) {
            rows.clear();
        }
    }

    @Override
    public List<HomeEntity> getHomeList() {
        return PositionManager.getDefault().getHomeList();
    }

    @Override
    public PosSetNameInfo getPosSetNameInfo() {
        return selectedPosition;
    }

    @Override
    public boolean isSupported() {
        return isSortEnabled;
    }

    @Override
    public List<PosSetNameInfo> getPosSetNameInfoList() {
        return roomPositions;
    }

    @Override
    public void submit() {
        if (!validateNames())
            return;

        // True when a home is known and the selection is not a new room, that is, selectedPosition
        // is null or carries a non-empty id; selectRoom clears the id to mark a new room.
        if (home != null && !(selectedPosition != null && TextUtils.isEmpty(selectedPosition.getId()))) {
            String roomId = null;
            // Falling back to the home id puts the device at home level when no room is chosen,
            // for example room null gives roomId = home.getHomeId().
            if (this.room == null || room.getRoomId() == null) {
                roomId = home.getHomeId();
            } else {
                roomId = this.room.getRoomId();
            }
            updateDevicePosition(roomId);
        } else if (home != null) {
            //创建房间
            if (home.getHomeId() == null || TextUtils.isEmpty(selectedPosition.getName())) {
                return;
            }
            PositionManager.getDefault().createRoom(home.getHomeId(), home.getRoomCount(), selectedPosition.getName(), false, selectedPosition.getBackground())
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(data -> {
                        // Event 101 tells other screens that the home's rooms changed before the
                        // device is moved into the new room.
                        EventBus.getDefault().post(new ResultEvent(101));
                        updateDevicePosition(data.getRoomId());
                    }, throwable -> {
                        if (isViewAttached()) {
                            showError(throwable);
                        }
                    });
        } else {
            //没有房间信息就走修改Block
            saveServiceBlocks();
        }
    }

    @Override
    public boolean isEditable() {
        // Every name cell must have a title; an empty or null list also reports false, so the
        // screen stays non-editable until bindDevices has added the name cell.
        if (cellItems != null && cellItems.size() > 0) {
            for (ItemInfo item : cellItems) {
                if (TextUtils.isEmpty(item.getTitle())) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Copies each panel block field by field into an editable entity in the same order; a null or
     * empty input yields an empty list rather than null.
     */
    private List<ServiceAlarmEditEntity> toServiceAlarmEntities(
            List<PanelPagingResponseEntity.BlocksBean> blocksBeans) {
        List<ServiceAlarmEditEntity> serviceAlarmEditEntities = new ArrayList<>();
        if (ListUtils.isNotEmpty(blocksBeans)) {
            for (PanelPagingResponseEntity.BlocksBean bean : blocksBeans) {
                ServiceAlarmEditEntity alarmEditEntity = new ServiceAlarmEditEntity();
                alarmEditEntity.setSubjectId(bean.getSubjectId());
                alarmEditEntity.setSubjectModel(bean.getSubjectModel());
                alarmEditEntity.setSubjectName(bean.getSubjectName());
                alarmEditEntity.setCategory(bean.getCategory());
                alarmEditEntity.setAccess(bean.getAccess());
                alarmEditEntity.setPositionId(bean.getPositionId());
                alarmEditEntity.setIconId(bean.getIconId());
                alarmEditEntity.setName(bean.getName());
                alarmEditEntity.setServiceId(bean.getServiceId());
                alarmEditEntity.setDataKey(bean.getDataKey());
                alarmEditEntity.setHasShow(bean.getHasShow());
                alarmEditEntity.setIndex(bean.getIndex());
                alarmEditEntity.setIconCount(bean.getIconCount());
                serviceAlarmEditEntities.add(alarmEditEntity);
            }
        }
        return serviceAlarmEditEntities;
    }


    /**
     * Marks the selection as a new, unsaved room by clearing its id, and replaces the current room
     * with a new entity carrying the same. resetPosition then creates that room before moving the device.
     */
    @Override
    public void selectRoom(final String newName, String background) {

        if (selectedPosition == null) {
            selectedPosition = new PosSetNameInfo();
        }
        selectedPosition.setName(newName);
        selectedPosition.setId("");
        selectedPosition.setBackground(background);

        // The room is replaced only when one is already set; with no room, only selectedPosition
        // records the new name and background.
        if (room != null) {
            room = new RoomsEntity();
            room.setRoomId("");
            room.setRoomName(newName);
            room.setBackground(background);
        }
    }


    @Override
    public void addRoom(String newName, String background) {
        if (home == null || home.getHomeId() == null) {
            return;
        }

        if (TextUtils.isEmpty(newName)) {
            return;
        }
        PositionManager.getDefault().createRoom(home.getHomeId(), home.getRoomCount(), newName, false, background)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(data -> {
                    // The contains check avoids a duplicate in the home's room list, but
                    // roomPositions is appended unconditionally.
                    if (!home.getRooms().contains(data)) {
                        home.getRooms().add(data);
                    }
                    EventBus.getDefault().post(new ResultEvent(101));
                    PosSetNameInfo posSetNameInfo = new PosSetNameInfo(data.getRoomName(), data.getRoomId(), data.getBackground());
                    roomPositions.add(posSetNameInfo);
                    // Looked up before setPosition, which changes selectedPosition in place, so
                    // the index still points at the same row object afterwards; a missing row
                    // gives -1.
                    int position = rows.indexOf(selectedPosition);

                    if (isViewAttached()) {
                        // Passes the last index so setPosition copies the new room into
                        // selectedPosition and room.
                        setPosition(-1, roomPositions.size() - 1);
                        if (position < 0 || position >= rows.size()) {
                            position = -1;
                        }
                        viewRef.get().showPosition(position);
                    }
                }, throwable -> {
                    if (isViewAttached()) {
                        showError(throwable);
                    }
                });
    }

    @Override
    public void setPosition(int first, int secondIndex) {
        // An out-of-range or negative index leaves room and selectedPosition unchanged; the view
        // still gets showPosition(-1).
        if (secondIndex >= 0 && home.getRooms().size() > secondIndex) {
            room = (RoomsEntity) home.getRooms().get(secondIndex);
        }
        if (roomPositions != null && !roomPositions.isEmpty() && secondIndex >= 0 && roomPositions.size() > secondIndex
                && selectedPosition != null) {
            // Values are copied into the existing selectedPosition rather than swapping objects,
            // because that same object is stored as a row in rows.
            PosSetNameInfo chooseRoom = roomPositions.get(secondIndex);
            selectedPosition.setId(chooseRoom.getId());
            selectedPosition.setName(chooseRoom.getName());
            selectedPosition.setBackground(chooseRoom.getBackground());
        }

        viewRef.get().showPosition(-1);
    }

    @Override
    public HomeEntity getHomeById(String id) {
        // A null id means the cached home; a linear scan over the home list returns the first home
        // with an equal id, or null when none matches.
        if (id == null) {
            id = PositionManager.getDefault().getHomeCache().getHomeId();
        }
        for (HomeEntity item : PositionManager.getDefault().getHomeList()) {
            if (item.getHomeId().equals(id)) {
                return item;
            }
        }
        return null;
    }

    @Override
    public String getHomeId() {
        if (home != null) {
            return home.getHomeId();
        } else {
            // An empty string rather than null tells callers there is no home.
            return "";
        }
    }

    @SuppressLint("CheckResult")
    @Override
    public void bindDevices(BaseDeviceEntity originalDevice, BaseDeviceEntity device) {
        // Both devices are stored before the cache check, so they are set even when no cached home
        // stops the row building.
        this.device = device;
        this.originalDevice = originalDevice;
        if (PositionManager.getDefault().getHomeCache() == null) {
            return;
        }

        List<String> deviceMacsList = new ArrayList<>();
        deviceMacsList.add(device.getDid());

        // Rebuilds the rows from scratch: the header, then the device-name cell at cellItems index
        // 0, which renameDevice later reads.
        rows.clear();
        serviceCells.clear();

        //命名视图
        ActionCell header = new ActionCell(false, false, getContext().getString(R.string.device_info_name));
        header.setLeftPadding(getContext().getResources().getDimensionPixelOffset(com.drabevan.arn.R.dimen.px11));
        header.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        header.setTopPadding(getContext().getResources().getDimensionPixelOffset(com.drabevan.arn.R.dimen.px14));
        header.setBottomPadding(getContext().getResources().getDimensionPixelOffset(com.drabevan.arn.R.dimen.px11));
        ItemInfo item = new ItemInfo(0, device.getDeviceName(), null, null);

        rows.add(header);
        cellItems.clear();
        cellItems.add(item);
        rows.add(item);

        // Equals 2 here (header and name cell), so loadPosition later inserts the position header
        // at 2 and the room row at 3, above the service and security rows added below.
        final int rowIndex = rows.size();
        // zipWith waits for both the shortcut panel blocks and the security device before building
        // the rest, so both sections appear in one pass.
        compositeDisposable.add(IftttRepository.getInstance(getContext())
                .fetchPanelPageByPosition(device.getDid(), "shortcut", null, false)
                .map(blocksBean -> blocksBean.getBlocks())
                .zipWith(
                        ((SecurityRepository) SecurityRepository.provider.get()).getStrongDevice(device.getDid()),
                        new BiFunction<List, SecurityInfo.StrongDevice, Boolean>() {
                            @Override
                            public Boolean apply(List blocksBeans,
                                                 SecurityInfo.StrongDevice strongDevice) throws Exception {
                                serviceBlocks = toServiceAlarmEntities(blocksBeans);
                                DevicePositionPresenter.this.strongDevice = strongDevice;
                                return (serviceBlocks != null);
                            }
                        })
                .observeOn(AndroidSchedulers.mainThread()).subscribe(aBoolean -> {
                    // The screen may have closed while the two requests ran.
                    if (getContext() == null) {
                        return;
                    }
                    //如果serviceBlocks有数据
                    if (serviceBlocks != null && serviceBlocks.size() > 0) {
                        String serviceTitle = getContext().getString(R.string.set_name_service_title) + "\n";

                        String serviceTitle2 = getContext().getString(R.string.home_modify_info_when_click);
                        String serviceTitle3 = getContext().getString(R.string.home_click_add_to_shortcut);
                        SpannableString spannableString = new SpannableString(
                                serviceTitle + serviceTitle2 + serviceTitle3);
                        // Only the last sentence is colored: the span starts after title plus
                        // newline plus the second sentence, for example lengths 6 + 1 + 10 give a
                        // span from 17 to the end.
                        spannableString.setSpan(new ForegroundColorSpan(getContext().getResources()
                                        .getColor(R.color.color_6E92DE)), (serviceTitle + serviceTitle2)
                                        .length()
                                , spannableString.length(), SpannableString.SPAN_EXCLUSIVE_INCLUSIVE);
                        ActionCell progressCell = new ActionCell(false, false, spannableString);
                        progressCell.setLeftPadding(getContext().getResources().getDimensionPixelOffset(com.drabevan.arn.R.dimen.px11));
                        progressCell.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                        progressCell.setBottomPadding(getContext().getResources().getDimensionPixelOffset(com.drabevan.arn.R.dimen.px17));
                        rows.add(progressCell);
                        // Each block becomes a type 1 cell shared by cellItems and serviceCells in
                        // the same order; saveBlockOrder uses the position in serviceCells as the
                        // block's sort index.
                        for (ServiceAlarmEditEntity block : serviceBlocks) {
                            ItemInfo itemInfo = new ItemInfo(1, block.getName(), block.getIconId(), block);
                            cellItems.add(itemInfo);
                            isSortEnabled = true;
                            SelectableItem serviceItem = new SelectableItem(itemInfo, isSortEnabled);
                            serviceCells.add(serviceItem);
                            rows.add(serviceItem);
                        }
                        // Empty spacer row that closes the service section.
                        progressCell = ActionCell.builder().height(getContext().getResources()
                                .getDimensionPixelSize(com.drabevan.arn.R.dimen.px11)).build();
                        rows.add(progressCell);
                    }

                    //如果当前设备有保安触发
                    if (strongDevice != null) {
                        // The security section is added only when the guard device has a subject
                        // id.
                        if (!TextUtils.isEmpty(strongDevice.getSubjectId())) {
                            String title = getContext().getString(R.string.security_guard_title);
                            //标题
                            ActionCell cell = ActionCell.builder().title(title)
                                    .leftPadding(getContext().getResources().getDimensionPixelSize(com.drabevan.arn.R.dimen.px11))
                                    .textColor(getContext().getResources().getColor(R.color.color_909090))
                                    .bottomPadding(getContext().getResources().getDimensionPixelSize(com.drabevan.arn.R.dimen.px11))
                                    .topPadding(getContext().getResources().getDimensionPixelSize(com.drabevan.arn.R.dimen.px10))
                                    .height(ViewGroup.LayoutParams.WRAP_CONTENT)
                                    .build();
                            rows.add(cell);

                            //保安触发内容
                            strongDevice.setSecurityCellContentBean(SecurityCellContentHelper
                                    .buildTriggerContent(getContext(), strongDevice.getDefaultTrigger()));

                            // The StrongDevice itself is an adapter row, showing the trigger
                            // content set just above.
                            rows.add(strongDevice);

                            //说明 标题
                            String tips = getContext().getString(strongDevice.ifCanUse() ? R.string.security_guard_device_close_tips : R.string.security_guard_device_open_tips);
                            rows.add(ActionCell.builder().title(tips)
                                    .leftPadding(getContext().getResources().getDimensionPixelSize(com.drabevan.arn.R.dimen.px11))
                                    .textColor(getContext().getResources().getColor(R.color.color_909090))
                                    .height(ViewGroup.LayoutParams.WRAP_CONTENT)
                                    .topPadding(getContext().getResources().getDimensionPixelSize(com.drabevan.arn.R.dimen.px11))
                                    .bottomPadding(getContext().getResources().getDimensionPixelSize(com.drabevan.arn.R.dimen.px20))
                                    .build());
                        }
                    }
                    if (getContext() != null) {
                        // Resets the retry budget so every bind starts with a full set of position
                        // attempts.
                        retryCount = 8;
                        loadPosition(this.originalDevice, rowIndex);
                    }
                }, throwable -> {
                    // Only ApiException2 failures reach the view; other errors are dropped.
                    if (isViewAttached() && throwable instanceof ApiException2) {
                        ApiException2 e = (ApiException2) throwable;
                        viewRef.get().showError(e.getCode(), e.getMessage());
                    }
                }));

    }

    /**
     * Pairs the stored errorCode (-1 unless a block update failed earlier) with the throwable's
     * own message.
     */
    private void showError(Throwable throwable) {
        viewRef.get().showError(errorCode, throwable.getMessage());
    }

    /**
     * An empty list counts as all true.
     */
    private boolean allTrue(List<Boolean> list) {
        for (Boolean bool : list) {
            if (!bool) {
                return false;
            }
        }
        return true;
    }

    private void saveServiceBlocks() {

        // With no blocks, the order and status steps are skipped and the device is renamed
        // directly.
        if (serviceBlocks.size() <= 0) {
            renameDevice();
            return;
        }
        // saveBlockOrder pushes one Boolean per status result into the emitter; buffer(size)
        // collects serviceBlocks.size() of them into one list, so the decision is made only after
        // every block has reported.
        Observable.create((ObservableEmitter<Boolean> emitter) -> saveBlockOrder(emitter))
                .onTerminateDetach()
                .buffer(serviceBlocks.size())
                .map(booleans -> allTrue(booleans))
                .onTerminateDetach()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (result) {
                        renameDevice();
                    } else {
                        if (isViewAttached()) {
                            viewRef.get().showError(errorCode, errorMessage);
                        }
                    }
                }, throwable -> {
                    showError(throwable);
                });
    }

    private void renameDevice() {

        // Index 0 is the device-name cell put first by bindDevices; validateNames has already
        // trimmed it.
        String newName = cellItems.get(0).getTitle();
        // An empty name means nothing to send, so saving ends as a success.
        if (TextUtils.isEmpty(newName)) {
            finishSaving();
            return;
        }
        // Sends the new name for the device id; the callback results are posted to the main
        // handler before the view is touched.
        DeviceRepository.getInstance().fetchDeviceProp(device.getDid(), newName, new ResultCallback<String>() {
            @Override
            public void onFailed(int code, String msg) {
                MainHandler.getInstance().getHandler().post(() -> {
                    if (isViewAttached()) {
                        viewRef.get().showError(code, msg);
                    }
                });
            }

            @Override
            public void onSuccess(String result) {
                // 名字更新成功后设置一下名字
                device.setDeviceName(newName);
                MainHandler.getInstance().getHandler().post(() -> finishSaving());
            }
        });
    }

    /**
     * Reports success, posts the updated device on the event bus and closes the host activity.
     */
    private void finishSaving() {
        if (isViewAttached()) {
            viewRef.get().showSaveSuccess();
            EventBus.getDefault().post(new DeviceStateHolder(device, true));
            //电子门锁结束还要绑定钥匙
            if (DeviceModelUtils.isLockAcnModel(device.getModel())
                    && !LockModelUtils.isLockAcn04(device.getModel())
                    && !DeviceModelUtils.isLockAcn04Exact(device.getModel())) {
                if (isViewAttached()) {
                    LockBindEncryptkeyActivity.start((Activity) viewRef.get().getHostContext(), device.getDid(), LockControlPageActivity.bindRequestCode);
                    ((Activity) getView().getHostContext()).finish();
                }
            } else {
                ((Activity) getView().getHostContext()).finish();
            }
        }
    }

    private boolean validateNames() {
        // Stops at the first empty or invalid name with a specific message; names checked before
        // that keep their trimmed value, for example "  Lamp " is stored as "Lamp". An empty list
        // passes.
        for (ItemInfo item : cellItems) {
            String newName = item.getTitle().trim();
            if (TextUtils.isEmpty(newName)) {
                viewRef.get().showError(-1, getContext().getString(R.string.input_right_name));
                return false;
            } else if (!DateUtils3.isValidName(newName)) {
                viewRef.get().showError(-1, getContext().getString(R.string.accessory_dialog_limit_character));
                return false;
            } else {
                item.setTitle(newName);
            }
        }
        return true;
    }

    /**
     * id is a room id or, when no room is chosen, the home id; on success the block saving chain
     * starts first and the local position id is recorded afterwards, only when id is non-empty.
     */
    private void updateDevicePosition(String id) {
        PositionManager.getDefault().updateNames(
                device.getDid(), id, new ResultCallback<String>() {
                    @Override
                    public void onFailed(int code, String msg) {
                        if (isViewAttached()) {
                            // The attach check runs on the callback's thread, while the error
                            // itself is shown on the main handler.
                            MainHandler.getInstance().getHandler().post(() -> viewRef.get().showError(code, msg));
                        }
                    }

                    @Override
                    public void onSuccess(String result) {
                        if (getContext() != null) {
                            saveServiceBlocks();
                            if (!TextUtils.isEmpty(id)) {
                                device.setPositionId(id);
                            }
                        }
                    }
                });
    }

    //帘A的设备
    public boolean isCurtainTypeA() {
        return device != null && ("lumi.curtain.aq2".equals(device.getModel())
                || "lumi.curtain.es1".equals(device.getModel())
                || "lumi.curtain.hagl04".equals(device.getModel())
                || "lumi.curtain.v1".equals(device.getModel())
                || "lumi.curtain.vakr01".equals(device.getModel())
                || "lumi.curtain.vagl02".equals(device.getModel())
                || "lumi.curtain.hagl06".equals(device.getModel()));
    }

    //帘B的设备
    public boolean isCurtainTypeB() {
        return device != null && ("lumi.curtain.v1".equals(device.getModel())
                || "lumi.curtain.es1".equals(device.getModel())
                || "lumi.curtain.hagl04".equals(device.getModel())
                || "lumi.curtain.hagl06".equals(device.getModel()));
    }

    //帘C的设备
    public boolean isCurtainTypeC() {
        return device != null && ("lumi.curtain.aq2".equals(device.getModel())
                || "lumi.curtain.vakr01".equals(device.getModel())
                || "lumi.curtain.vagl02".equals(device.getModel()));
    }

    //更新Block状态
    private void updateBlockStatus(ObservableEmitter<Boolean> emitter) {
        for (SelectableItem item : serviceCells) {
            BlockDetailEntity entity = item.getBlock();
            DeviceRepository.getInstance().sendPropsRx(entity.getSubjectId(), entity.getDataKey(), "",
                    entity.getName(), "")
                    .compose(RxSchedulers.singleSchedulers())
                    .subscribe(new ApiSingleObserver<String>() {
                        @Override
                        public void onFailed(int code, String msg) {
                            errorCode = code;
                            errorMessage = msg;
                            emitter.onNext(false);
                        }

                        @Override
                        public void onSuccess(String result) {
                            emitter.onNext(true);
                        }

                        @Override
                        public void onSubscribe(Disposable d) {

                        }
                    });
        }
    }

    /**
     * Function list sent with every block sort request.
     */
    public String[] functions = new String[]{"device", "linkage"};

    //保存Block排序
    private void saveBlockOrder(ObservableEmitter<Boolean> emitter) {
        // Selected cells are sent with their position in serviceCells as the order value, for
        // example cells 0 and 2 selected give (id0, 0) and (id2, 2).
        List<BlockSortRequestEntity.BlocksBean> resultList = new ArrayList<>();

        for (int index = 0; index < serviceCells.size(); index++) {
            SelectableItem item = serviceCells.get(index);
            if (item.isSelected()) {
                BlockSortRequestEntity.BlocksBean blockInfo = new BlockSortRequestEntity.BlocksBean(item.getBlock().getSubjectId(), index);
                resultList.add(blockInfo);
            }
        }

        // With nothing selected, the sort call is skipped and only the block names are updated.
        if (resultList.isEmpty()) {
            updateBlockStatus(emitter);
            return;
        }

        BlockSortRequestEntity request = new BlockSortRequestEntity();
        request.setBlocks(resultList);
        // The panel id is the cached home's id, and option 1 goes with the function list in the
        // request.
        request.setPanelId(PositionManager.getDefault().getHomeCache().getHomeId());
        request.setFunctions(Arrays.asList(functions));
        request.setOption(1);

        compositeDisposable.add(IftttRepository.getInstance(getContext())
                .sortBlocks(request)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(result -> updateBlockStatus(emitter), throwable -> {
                    showError(throwable);
                    emitter.onNext(false);
                }));
    }

    /**
     * Finds the block whose index matches the text in index, stores iconId as its icon id, and
     * shows iconId as the subtitle of every type 1 cell with the same block index.
     */
    @Override
    public void updateIcon(String index, String iconId) {

        for (ServiceAlarmEditEntity blockDetailEntity : serviceBlocks) {

            // The index argument is text, so the block index is turned into a string for the
            // match, for example 3 matches "3".
            if (String.valueOf(blockDetailEntity.getIndex()).equals(index)) {

                blockDetailEntity.setIconId(iconId);

                for (ItemInfo itemInfo : cellItems) {
                    if (itemInfo.getType() == 1) {
                        BlockDetailEntity blockDetailEntity1 = itemInfo.getBlock();
                        if (blockDetailEntity1 instanceof ServiceAlarmEditEntity) {
                            if (((ServiceAlarmEditEntity) blockDetailEntity1)
                                    .getIndex() == blockDetailEntity.getIndex()) {
                                itemInfo.setSubtitle(iconId);
                            }
                        }
                    }
                }
            }
        }

    }

    @Override
    public String getServiceId(ItemInfo itemInfo) {
        // The device-name cell is built with a null block, so it yields null here.
        if (itemInfo.getBlock() != null)
            return itemInfo.getBlock().getServiceId();
        return null;
    }


    private void loadPosition(BaseDeviceEntity device, int rowIndex) {
        // Retries repeat the same call with the same device and row index and draw from the shared
        // retryCount; once the view detaches, failures stop without a message.
        PositionManager.getDefault().loadDevicePosition(device, new MainThreadCallback<DevicePositionInfo>() {
            @Override
            public void onFailedMain(int code, String msg) {
                retryCount--;
                if (isViewAttached()) {
                    if (retryCount < 0) {
                        viewRef.get().showError(code, msg);
                    } else {
                        loadPosition(device, rowIndex);
                    }
                }
            }

            @Override
            public void onSuccessMain(DevicePositionInfo devicePositionInfo) {
                if (getContext() == null || devicePositionInfo == null) {
                    return;
                }
                getContext().getString(R.string.position);

                // An explicit home id builds a fresh home from the response; a room is attached
                // only when a room id is present.
                if (!TextUtils.isEmpty(devicePositionInfo.getHomeId())) {
                    home = new HomeEntity();
                    home.setHomeId(devicePositionInfo.getHomeId());
                    home.setHomeName(devicePositionInfo.getHomeName());

                    if (devicePositionInfo.getRoomId() != null) {
                        room = new RoomsEntity();
                        room.setRoomId(devicePositionInfo.getRoomId());
                        room.setRoomName(devicePositionInfo.getRoomName());
                        devicePositionInfo.setRoomInfo(room.getRoomId(), room.getRoomName());
                    }
                } else if (!TextUtils.isEmpty(devicePositionInfo.getRoomId())) {
                    home = PositionManager.getDefault().getHomeCache();
                    room = new RoomsEntity();
                    room.setRoomId(devicePositionInfo.getRoomId());
                    room.setRoomName(devicePositionInfo.getRoomName());
                }

                // With neither home nor room known, the cached home and the manager's current room
                // are used.
                if (room == null && home == null) {
                    home = PositionManager.getDefault().getHomeCache();
                    room = PositionManager.getDefault().getCurrentRoom();
                }

                //如果还是获取不到位置所在房间
                if (home == null) {
                    viewRef.get().showError(1001, getContext().getString(R.string.position_not_exist));
                    return;
                }
                // Starts room paging at offset 0 with a fresh list and a full retry budget.
                roomRetryCount = 8;
                loadRoomsPage(new ArrayList<>(), 0, rowIndex);
            }
        });
    }

    //更新服务名称，失败时按剩余次数重试
    private void updateServiceName(BlockDetailEntity block, boolean flag, int retryTimes, ObservableEmitter<Boolean> emitter) {
        ServiceHelper.getInstance().updateBlock(block.getServiceId(), block.getName(), new MainThreadCallback<String>() {
            @Override
            public void onFailedMain(int code, String msg) {
                if (isViewAttached() && retryTimes <= 0) {
                    errorCode = code;
                    errorMessage = msg;
                    emitter.onNext(false);
                } else if (retryTimes > 0) {
                    updateServiceName(block, flag, retryTimes - 1, emitter);
                }
            }

            @Override
            public void onSuccessMain(String result) {
                emitter.onNext(true);
            }
        });
    }

    private void loadRoomsPage(List<RoomsEntity> list, int pos, int rowIndex) {
        // Pages of up to 300 rooms are requested at an offset equal to the rooms collected so far;
        // a failure retries the same offset.
        PositionManager.getDefault().loadRooms(home.getHomeId(), pos, 300, new MainThreadCallback<List<RoomsEntity>>() {
            @Override
            public void onFailedMain(int code, String msg) {
                roomRetryCount--;
                if (isViewAttached()) {
                    if (roomRetryCount < 0) {
                        viewRef.get().showError(code, msg);
                    } else {
                        loadRoomsPage(list, pos, rowIndex);
                    }
                }
            }

            @Override
            public void onSuccessMain(List<RoomsEntity> rooms) {
                if (!isViewAttached()) {
                    return;
                }
                // A non-empty page asks for the next one, for example 300 rooms then an empty page
                // means calls at offsets 0 and 300; the first empty page ends paging.
                if (rooms.size() > 0) {
                    list.addAll(rooms);
                    loadRoomsPage(list, list.size(), rowIndex);
                } else {
                    home.setRooms(list);
                    String id = null;
                    // Keeps the known room when it has an id, otherwise falls back to the first
                    // room of the home and stores it in room; a home with no rooms passes a null
                    // id.
                    if (room != null && !TextUtils.isEmpty(room.getRoomId())) {
                        id = room.getRoomId();
                    } else if (home.getRooms().size() > 0) {
                        room = (RoomsEntity) home.getRooms().get(0);
                        id = room.getRoomId();
                    }
                    showPositionCells(home, id, rowIndex);
                }
            }
        });
    }

    private void showPositionCells(HomeEntity home, String roomId, int rowIndex) {
        //填充房间信息
        int index = fillRoomPositions(home, roomId);
        //位置编辑
        ActionCell positionHeader = new ActionCell(false, false, getContext().getString(R.string.position));
        positionHeader.setLeftPadding(getContext().getResources().getDimensionPixelOffset(com.drabevan.arn.R.dimen.px11));
        positionHeader.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        positionHeader.setTopPadding(getContext().getResources().getDimensionPixelOffset(com.drabevan.arn.R.dimen.px28));
        positionHeader.setBottomPadding(getContext().getResources().getDimensionPixelOffset(com.drabevan.arn.R.dimen.px11));
        // Inserted at the index captured in bindDevices, so the position block sits right after
        // the name cell and shifts the later rows down.
        rows.add(rowIndex, positionHeader);
        // The room row is shown only when the home has rooms; it is a new selectedPosition built
        // from the current room, or from the first room when room has no id.
        if (roomPositions != null && !roomPositions.isEmpty()) {
            if (room != null && !TextUtils.isEmpty(room.getRoomId())) {
                selectedPosition = new PosSetNameInfo(room.getRoomName(), room.getRoomId(), room.getBackground());
            } else {
                selectedPosition = new PosSetNameInfo(roomPositions.get(0).getName(), roomPositions.get(0).getId(), roomPositions.get(0).getBackground());
            }
            rows.add(rowIndex + 1, selectedPosition);
        }
        viewRef.get().showItems(rows);
    }

    private int fillRoomPositions(HomeEntity home, String roomId) {
        // Rebuilt in the same order as home.getRooms(); the returned index is that of the room
        // whose id equals roomId, and 0 when none matches.
        roomPositions.clear();
        int index = 0;
        for (int i = 0; i < home.getRooms().size(); i++) {
            RoomsEntity item = (RoomsEntity) home.getRooms().get(i);
            if (item.getRoomId() != null && item.getRoomId().equals(roomId)) {
                index = i;
            }
            PosSetNameInfo posSetNameInfo = new PosSetNameInfo(item.getRoomName(), item.getRoomId(), item.getBackground());
            roomPositions.add(posSetNameInfo);
        }
        return index;
    }

    @Override
    public void saveRoom(RoomsEntity data) {
        if (!home.getRooms().contains(data)) {
            home.getRooms().add(data);
        }
        EventBus.getDefault().post(new ResultEvent(101));
        PosSetNameInfo posSetNameInfo = new PosSetNameInfo(data.getRoomName(), data.getRoomId(), data.getBackground());
        if (selectedPosition != null) {
            selectedPosition.setId(posSetNameInfo.getId());
            selectedPosition.setName(posSetNameInfo.getName());
            selectedPosition.setBackground(posSetNameInfo.getBackground());
        }

        if (room != null) {
            room.setRoomId(posSetNameInfo.getId());
            room.setRoomName(posSetNameInfo.getName());
            room.setBackground(posSetNameInfo.getBackground());
        }
        roomPositions.add(posSetNameInfo);
    }
}
