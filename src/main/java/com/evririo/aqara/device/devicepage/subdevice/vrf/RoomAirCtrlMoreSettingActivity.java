/*
 * Lets the user rename one indoor unit and move it to another room. onCreate reads the extras and
 * wires both cells. showUnit first draws the name from the extras with an empty room, and loadRoom
 * then resolves the room from the cloud's aliases and draws again. A rename from the dialog and a
 * pick returned from RoomSelectActivity both go through saveUnit. saveUnit always writes name and
 * room together, so each change resends the other's current value. Local fields change only on
 * success, after which an event is posted.
 */
package com.evririo.aqara.device.devicepage.subdevice.vrf;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.evririo.aqara.R;
import com.evririo.aqara.application.base.BaseActivity;
import com.evririo.aqara.common.ui.cell.CommonCell;
import com.evririo.aqara.common.ui.titlebar.TitleBar;
import com.evririo.aqara.position.RoomSelectActivity;
import com.evririo.aqara.service.bean.HomeEntity;
import com.evririo.aqara.service.bean.RoomsEntity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import app.api.requests.ResourceApi;
import app.device.roomaircontrol.scene.ValueHolder;
import app.device.util2.DateUtils3;
import app.device.util2.MainThreadCallback;
import app.device.util2.PageSkipUtils;
import app.home.ui.PositionManager;
import app.ui.dialog.ClearableEditDialog;

/**
 * The settings page of one indoor unit of a VRF gateway, opened from the unit's row menu on the
 * units page (RoomAirCtrlPresenter) with the gateway's did and the unit's resource (attr) and name.
 * It shows the unit's name and the room it stands in (the alias's options, as the units page groups
 * them; the home's default room when none), and changes either through the cloud's resource alias
 * (ResourceApi.setResourceAlias: the unit's name with its room). The room is chosen on the home's
 * room list (RoomSelectActivity). A change made makes the units page load its list again.
 */
public class RoomAirCtrlMoreSettingActivity extends BaseActivity {

    /**
     * The request code that onActivityResult matches to recognise the room picker's answer.
     */
    public static final int REQUEST_ROOM = 1;

    /**
     * The unit's resource: loadRoom matches alias entries against it, and every write sends it.
     */
    public String attr;
    public String name;
    /** The room id the unit stands in. */
    public String roomId;
    /**
     * Starts empty, so the room cell shows a blank until a name is resolved.
     */
    public String roomName = "";
    /**
     * The cached home; when it is null, choosing a room does nothing and room lookups give empty
     * or null.
     */
    public HomeEntity home;
    public TitleBar titleBar;
    public CommonCell nameCell;
    public CommonCell roomCell;
    public ClearableEditDialog renameDialog;

    /**
     * Starts the page with the gateway did and the unit's attr and name as extras, which onCreate
     * reads back under the same keys.
     */
    public static void launch(Context context, String did, StateBean bean) {
        Intent intent = new Intent(context, RoomAirCtrlMoreSettingActivity.class);
        intent.putExtra("did", did);
        intent.putExtra("attr", bean.getAttr());
        intent.putExtra("name", bean.getName());
        PageSkipUtils.startIntent(context, intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_room_air_ctrl_more_setting);
        did = getIntent().getStringExtra("did");
        attr = getIntent().getStringExtra("attr");
        name = getIntent().getStringExtra("name");
        home = PositionManager.getDefault().getHomeCache();
        titleBar = findViewById(R.id.title_bar);
        titleBar.setOnLeftClickListener(this::finish);
        nameCell = findViewById(R.id.cell_room_air_ctrl_name);
        nameCell.setTvCellLeft(getString(R.string.device_name));
        nameCell.setOnClickListener(v -> {
            showRenameDialog();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        roomCell = findViewById(R.id.cell_room_air_ctrl_room);
        roomCell.setTvCellLeft(getString(R.string.filter_room_title));
        roomCell.setOnClickListener(v -> {
            chooseRoom();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // The first draw uses only the extras; the room fills in once the alias query answers.
        showUnit();
        loadRoom();
    }

    private void showUnit() {
        titleBar.setTextCenter(name);
        nameCell.setTvCellRight(name);
        roomCell.setTvCellRight(roomName);
    }

    /** The unit's room as the cloud holds its alias. */
    private void loadRoom() {
        ResourceApi.queryResourceAliases(did, new MainThreadCallback<String>() {
            @Override
            public void onSuccessMain(String data) {
                List<StateBean> units = JSON.parseArray(data, StateBean.class);
                if (units != null) {
                    // If several entries share attr, the last one's options wins; with no match,
                    // roomId keeps its previous value.
                    for (StateBean unit : units) {
                        if (TextUtils.equals(attr, unit.getAttr())) {
                            roomId = unit.getOptions();
                        }
                    }
                }
                // Empty or unmatched options fall back to the home's default room. That room may
                // itself be null, in which case roomName becomes "".
                if (TextUtils.isEmpty(roomId)) {
                    roomId = defaultRoomId();
                }
                roomName = roomName(roomId);
                showUnit();
            }

            @Override
            public void onFailedMain(int code, String message) {
                // On failure roomId stays unset and the room cell stays blank.
                showErrorMessage(code, message);
            }
        });
    }

    private void showRenameDialog() {
        renameDialog = new ClearableEditDialog.ClearableEditBuilder(this)
                .setTitle(getString(R.string.rename))
                .setText(name)
                .setLeftText(getString(android.R.string.cancel))
                .setRightText(getString(android.R.string.ok))
                .build();
        renameDialog.setRightClickListener((ClearableEditDialog.OnRightClickListener) text -> {
            // Trimmed so that surrounding spaces are neither saved nor enough to pass as a name;
            // for example, "  " becomes empty and is rejected.
            String newName = text.trim();
            // The dialog closes before validation, so an invalid name only shows a toast and the
            // user must reopen the dialog.
            renameDialog.dismiss();
            if (TextUtils.isEmpty(newName) || !DateUtils3.isValidName(newName)) {
                showToastShort(getString(R.string.accessory_dialog_limit_character));
                return;
            }
            // The alias holds name and room together, so the current room is sent unchanged
            // alongside the new name.
            saveUnit(newName, roomId, roomName);
        });
        renameDialog.show();
    }

    private void chooseRoom() {
        // Without a cached home there is no room list to pass to the picker.
        if (home == null) {
            return;
        }
        Intent intent = new Intent(this, RoomSelectActivity.class);
        intent.putExtra(RoomSelectActivity.EXTRA_HOME_ENTITY, home);
        intent.putExtra(RoomSelectActivity.EXTRA_MODE, RoomSelectActivity.DEFAULT_MODE);
        intent.putExtra(RoomSelectActivity.EXTRA_ORIGIN_ROOM_ID, roomId);
        intent.putExtra(RoomSelectActivity.EXTRA_TITLE_NAME, getString(R.string.position_change_room_title));
        startActivityForResult(intent, REQUEST_ROOM);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a completed pick from the room picker that returns data is handled; cancels and
        // other request codes are ignored.
        if (requestCode == REQUEST_ROOM && resultCode == RESULT_OK && data != null) {
            RoomsEntity room = data.getParcelableExtra("roomEntity");
            // Picking the room the unit is already in writes nothing; otherwise the current name
            // is resent with the new room.
            if (room != null && !TextUtils.equals(room.getRoomId(), roomId)) {
                saveUnit(name, room.getRoomId(), room.getRoomName());
            }
        }
    }

    /** Writes the unit's name with its room; shown, and the units page reloads, once written. */
    private void saveUnit(String newName, String newRoomId, String newRoomName) {
        // The loading dialog covers the write, and both callbacks dismiss it.
        showLoadingDialog();
        ResourceApi.setResourceAlias(did, attr, newName, newRoomId, new MainThreadCallback<String>() {
            @Override
            public void onSuccessMain(String data) {
                dismissLoadingDialog();
                // Fields are updated only after the cloud confirms, so a failed write leaves what
                // is shown unchanged.
                name = newName;
                roomId = newRoomId;
                roomName = newRoomName;
                showUnit();
                // No values are set on the ValueHolder here; its posting alone is the signal to
                // subscribers.
                EventBus.getDefault().post(new ValueHolder());
            }

            @Override
            public void onFailedMain(int code, String message) {
                dismissLoadingDialog();
                showErrorMessage(code, message);
            }
        });
    }

    /**
     * Returns the id of the first room the cached home flags as default, or null when no home, no
     * rooms or no default room exists.
     */
    private String defaultRoomId() {
        if (home != null && home.getRooms() != null) {
            for (RoomsEntity room : home.getRooms()) {
                if (room.isDefault()) {
                    return room.getRoomId();
                }
            }
        }
        return null;
    }

    /**
     * Returns the name of the room whose id equals id. It gives "" when id is null, no home is
     * cached or no room matches, so the cell shows blank rather than null.
     */
    private String roomName(String id) {
        if (id != null && home != null && home.getRooms() != null) {
            for (RoomsEntity room : home.getRooms()) {
                if (id.equals(room.getRoomId())) {
                    return room.getRoomName();
                }
            }
        }
        return "";
    }
}
