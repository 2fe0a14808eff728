/*
 * Screen for naming and placing a device while a remote controller is being matched. It shows
 * presenter-built rows in a two-column grid: icon rows sit two per line, and every other row spans
 * the full width. The first onItemSelected(null), called from onCreateView, hands the "entity"
 * argument to the presenter and builds homeList. Later presenter calls with data replace the rows.
 * The position dialog, the add-room dialog, the icon-change result and EventBus room events all
 * send changes to the presenter and then refresh the affected rows. The right title button submits
 * only while the presenter reports permission, and success pops back through
 * MatchRemoteControllerActivity.
 */
package com.evririo.aqara.device.meldador.match.setname;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.drabevan.api.position.IPosition;
import com.evririo.aqara.R;
import com.evririo.aqara.application.base.BaseDeviceEntity;
import com.evririo.aqara.common.ui.titlebar.TitleBar;
import com.evririo.aqara.device.adddevicepage.bean.PosSetNameInfo;
import com.evririo.aqara.device.adddevicepage.view.PositionSelectDialog;
import com.evririo.aqara.device.adddevicepage.view.viewbinder.AddDeviceSerNameEditBinder;
import com.evririo.aqara.device.adddevicepage.view.viewbinder.AddDeviceSerNameListBinder;
import com.evririo.aqara.device.adddevicepage.view.viewbinder.AddDeviceSerNameSelectBinder;
import com.evririo.aqara.device.adddevicepage.view.viewbinder.AddDeviceSetNameIconBinder;
import com.evririo.aqara.device.devicepage.choose.icon.ChangeIconActivity;
import com.evririo.aqara.device.meldador.match.MatchBaseFragment;
import com.evririo.aqara.device.meldador.match.MatchRemoteControllerActivity;
import com.evririo.aqara.common.ui.recycleritem.CommonRvSpaceBeanViewBinder;
import com.evririo.aqara.service.bean.HomeEntity;
import com.evririo.aqara.service.bean.RoomsEntity;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import app.home.ui.ResultEvent;
import app.device.util2.DateUtils3;
import app.ui.dialog.ClearableEditDialog;
import app.gateway.model.ItemInfo;
import app.gateway.model.SelectableItem;
import app.device.position.presenter.HomeSetupContract;
import app.device.position.presenter.DevicePositionPresenter;
import app.device.adddevice.category.SelectRoomBean;
import app.automation.listener.ActionCell;

import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

public class MatchControllerSetNameFragment extends MatchBaseFragment<HomeSetupContract.Presenter> implements HomeSetupContract.View {

    public static final String TAG = "MatchControllerSetNameFragment";
    public TitleBar titleBar;
    public RecyclerView recyclerView;
    /**
     * The adapter keeps a reference to the single items list set in initViews, so rows are changed
     * by editing that list in place.
     */
    public MultiTypeAdapter adapter = new MultiTypeAdapter();
    public List<PosSetNameInfo> homeList = null;
    public boolean isGateway = false;
    public Items items = new Items();
    /**
     * Filled by ARouter.inject in onCreate; the position dialog's add-room path calls addRoom on
     * it.
     */
    @Autowired(name = "/position/IPosition")
    public IPosition positionService;
    /**
     * Passed as the first argument of every presenter.setCoordinates call from this screen.
     */
    public int selectedIndex;
    public AddDeviceSetNameIconBinder iconBinder;
    public AddDeviceSerNameEditBinder editBinder;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Injection runs before super.onCreate, so positionService is set before any view or
        // dialog can reach it.
        ARouter.getInstance().inject(this);
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_add_device_set_name, container, false);
        // newInstance does not put "isGateway", so fragments built through it keep the false
        // default.
        if (getArguments() != null) {
            isGateway = getArguments().getBoolean("isGateway", false);
        }
        dismissLoading();
        // Views must exist first because onItemSelected recolors titleBar through
        // updateRightButtonState.
        initViews(view);
        // A null argument selects the setup path that registers the argument entity with the
        // presenter.
        onItemSelected(null);
        return view;
    }

    @Override
    public void onDestroy() {
        // Both lists are cleared in place; the fields stay non-null.
        if (homeList != null) {
            homeList.clear();
        }
        if (items != null) {
            items.clear();
        }
        super.onDestroy();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering here pairs with the registration in onViewCreated, so events stop arriving
        // while no view exists.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The isRegistered guard stops a recreated view from registering twice, which EventBus
        // rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

    }

    /**
     * 1.绑定ViewBinder
     * 2.初始化数据
     * 3.绑定RecyclerView和Adapter
     * 4.设置RecyclerView布局
     * 5.设置TitleBar左右点击的事件监听者
     */
    public void initViews(View view) {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2, GridLayoutManager.VERTICAL, false);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The span is looked up per adapter position. SelectableItem rows take one of the
                // two spans, so two icons share a line; every other type spans both.
                if (adapter.getItems().get(position) instanceof SelectableItem) {
                    return 1;
                }
                return 2;
            }
        });
        /**5.设置TitleBar左右点击的事件监听者*/
        titleBar = view.findViewById(com.evririo.aqarahome.R.id.titleBar);
        titleBar.setOnLeftClickListener(() -> resetViewCreated());
        recyclerView = view.findViewById(R.id.set_name_list);
        iconBinder = new AddDeviceSetNameIconBinder(iconListener);
        editBinder = new AddDeviceSerNameEditBinder(editListener);

        adapter.register(SelectableItem.class, iconBinder);
        adapter.register(ItemInfo.class, editBinder);
        adapter.register(PosSetNameInfo.class, new AddDeviceSerNameSelectBinder(selectListener));
        adapter.register(ActionCell.class, new CommonRvSpaceBeanViewBinder());
        adapter.setItems(items);
        int px60 = getResources().getDimensionPixelOffset(R.dimen.px15);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Views tagged with the Integer 1 get px60 extra right and bottom space. Those at
                // odd positions also shift right by px20: position 3 gets px20 left, position 2
                // gets none.
                if (view.getTag() != null && view.getTag().equals(1)) {
                    int pos = gridLayoutManager.getPosition(view);
                    int offset;
                    offset = pos % 2 == 1 ? view.getContext().getResources().getDimensionPixelOffset(R.dimen.px20) : 0;
                    outRect.set(outRect.left + offset, outRect.top, outRect.right + px60, outRect.bottom + px60);
                } else if (view.getTag() != null && view.getTag() instanceof ActionCell) {
                    int pos = gridLayoutManager.getPosition(view);
                    // Only an ActionCell in the last row has its top pulled up by px16.
                    if (pos == items.size() - 1) {
                        int offset = view.getContext().getResources().getDimensionPixelOffset(R.dimen.px16);
                        outRect.set(outRect.left, outRect.top - offset, outRect.right, outRect.bottom);
                    }
                } else {
                    super.getItemOffsets(outRect, view, parent, state);
                }

            }
        });
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(adapter);
        /**5.设置TitleBar左右点击的事件监听者*/
        titleBar.setOnRightClickListener(() -> {
            // updateRightButtonState both recolors the button and returns the permission flag, so
            // the tap submits only when allowed.
            if (updateRightButtonState()) {
                dismissLoading();
                presenter.submit();
            }
        });
    }

    @Override
    public void onItemSelected(@Nullable Items data) {
        // Presenter callbacks can arrive when the fragment is not attached; returning early avoids
        // touching views or arguments.
        if (!isAdded() || getActivity() == null) {
            return;
        }
        updateRightButtonState();
        if (data == null) {
            BaseDeviceEntity baseDeviceEntity = getArguments().getParcelable("entity");
            // Without an entity argument, only the button color is updated and nothing is loaded.
            if (baseDeviceEntity == null) {
                return;
            }
            presenter.addDevice(baseDeviceEntity);
            homeList = new ArrayList<>();
            // homeList is rebuilt from scratch on every null call, one PosSetNameInfo per home
            // holding name, id and background.
            List<HomeEntity> homeEntityList = presenter.getHomeList();
            for (HomeEntity h : homeEntityList) {
                homeList.add(new PosSetNameInfo(h.getHomeName(), h.getHomeId(), h.getBackground()));
            }
        } else {
            dismissLoading();
            // The contents are replaced rather than the list itself, so the adapter's reference
            // stays valid and one notifyDataSetChanged redraws everything.
            items.clear();
            items.addAll(data);
            adapter.notifyDataSetChanged();

        }
    }

    @Override
    public void onError2(int error, String msg) {
        // Errors reported after detachment are dropped.
        if (isDetached()) {
            return;
        }
        super.onError2(error, msg);
        dismissLoading();
    }

    public ClearableEditDialog addRoomDialog;

    @SuppressLint("ResourceType")
    private boolean updateRightButtonState() {
        // The presenter's permission check is the single source for both the button color and
        // whether submit runs.
        boolean canRight = presenter.hasPermission();
        if (canRight) {
            titleBar.getTvRight().setTextColor(getResources().getColor(R.color.colorPrimary));
        } else {
            titleBar.getTvRight().setTextColor(getResources().getColor(R.color.color_80000000));
        }
        return canRight;
    }

    public AddDeviceSetNameIconBinder.ItemActionListener iconListener = new AddDeviceSetNameIconBinder.ItemActionListener() {
        @Override
        public void onNameChanged(SelectableItem item) {
            updateRightButtonState();
        }

        @Override
        public void onIconClicked(SelectableItem item) {
            // The result comes back through onActivityResult with the "icon" and "sid" extras.
            ChangeIconActivity.start(getActivity(), item.getBlock());
        }
    };
    public AddDeviceSerNameEditBinder.PositionListener editListener = position -> updateRightButtonState();
    public AddDeviceSerNameListBinder.RoomSelectListener listListener = new AddDeviceSerNameListBinder.RoomSelectListener() {
        @Override
        public void onRoomSelected(PosSetNameInfo value, int pos) {
            // An entry without an id opens the add-room dialog; any other entry places the device
            // at that room position.
            if (value.getId() == null) {
                showAddRoomDialog();
            } else {
                presenter.setCoordinates(selectedIndex, pos);
            }

        }

        @Override
        public void onRoomAddClick() {
        }
    };

    private List<String> getNames(List<PosSetNameInfo> roomList) {
        List<String> tab = new ArrayList<>();
        for (PosSetNameInfo p : roomList) {
            tab.add(p.getName());
        }
        return tab;
    }

    private void hideKeyboard() {
        // A focused view is needed for its window token; without one the call does nothing.
        if (getActivity() != null && getActivity().getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getCurrentFocus().getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            //隐藏软键盘
            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }


    public AddDeviceSerNameSelectBinder.ItemSelectListener selectListener = new AddDeviceSerNameSelectBinder.ItemSelectListener() {
        @Override
        public void onItemSelected(PosSetNameInfo item) {
            // Tapping any position row opens the room picker, whatever item was tapped.
            showPositionSelectDialog();

        }
    };

    private void showAddRoomDialog() {
        // The dialog is built once and reused, so its listeners are attached only on first use.
        if (addRoomDialog == null) {
            addRoomDialog = new ClearableEditDialog.ClearableEditBuilder(getActivity())
                    .setTitle(getString(R.string.add_room))
                    .setHint(getString(R.string.home_room_add_tip))
                    .setLeftText(getString(R.string.cancel))
                    .setRightText(getString(R.string.confirm))
                    .build();
            addRoomDialog.setLeftClickListener(new ClearableEditDialog.OnLeftClickListener() {
                @Override
                public void onLeftClick(String c) {
                    addRoomDialog.dismiss();
                }
            });
            addRoomDialog.setRightClickListener(new ClearableEditDialog.OnRightClickListener() {
                @Override
                public void onRightClick(String c) {
                    // Input is trimmed before checks: "  Kitchen " becomes "Kitchen", and input of
                    // only spaces becomes empty and is rejected.
                    String name = c.trim();
                    if (TextUtils.isEmpty(name)) {
                        // On an error the dialog stays open so the user can correct the name.
                        onError2(-1, getString(R.string.input_right_name));
                        return;
                    }
                    // Names that fail DateUtils3.isValidName are also rejected with the dialog
                    // left open.
                    if (!DateUtils3.isValidName(name)) {
                        onError2(-1, getString(R.string.accessory_dialog_limit_character));
                        return;
                    }
                    // Only a name that passes both checks closes the dialog and asks the presenter
                    // to create the room with a fixed default background.
                    addRoomDialog.dismiss();
                    presenter.createRoom(name, "http://cdn.example/service/icon/background/default1.png");
                }
            });
        }
        addRoomDialog.show();
    }

    private void showPositionSelectDialog() {
        // A null list from the presenter is replaced with an empty one before it is passed to the
        // dialog.
        List<PosSetNameInfo> posSetNameInfos = presenter.getPosSetNameInfoList() != null ? presenter.getPosSetNameInfoList() : new ArrayList<>();
        PositionSelectDialog dialog = PositionSelectDialog.newInstance(presenter.getRoomName(), presenter.getPosSetNameInfo(), (ArrayList) posSetNameInfos);
        dialog.setOnItemClickListener(new PositionSelectDialog.ClickListener() {
            @Override
            public void onRoomSelected(@NotNull SelectRoomBean selectRoomBean) {
                // Each choice updates the presenter first and then redraws only the position row.
                presenter.setCoordinates(selectedIndex, selectRoomBean.getPos());
                refreshSelectedItem();
            }

            @Override
            public void onRecommendRoomSelected(@NotNull String roomKey, @NotNull String background) {
                presenter.renameItem(roomKey, background);
                refreshSelectedItem();
            }

            @Override
            public void onAddRoomClick() {
                // Builds a home snapshot from the presenter's current rooms so the position
                // service can add a room to it. The home id is taken from getRoomName.
                HomeEntity homeEntity = new HomeEntity();
                homeEntity.setHomeId(presenter.getRoomName());
                homeEntity.setRoomCount(presenter.getPosSetNameInfoList().size());
                List<RoomsEntity> roomList = new ArrayList<>();
                if (presenter.getPosSetNameInfoList() != null) {
                    List<PosSetNameInfo> roomInfo = presenter.getPosSetNameInfoList();
                    for (PosSetNameInfo h : roomInfo) {
                        RoomsEntity roomsBean = new RoomsEntity();
                        roomsBean.setBackground(h.getBackground());
                        roomsBean.setRoomName(h.getName());
                        roomsBean.setRoomId(h.getId());
                        roomList.add(roomsBean);
                    }
                }
                homeEntity.setRooms(roomList);
                positionService.addRoom(homeEntity, new Function1<RoomsEntity, Unit>() {
                    @Override
                    public Unit invoke(RoomsEntity roomsEntity) {
                        // The callback receives the new room; it renames the row, redraws it and
                        // selects the room in the presenter.
                        presenter.renameItem(roomsEntity.getRoomName(), roomsEntity.getBackground());
                        refreshSelectedItem();
                        presenter.selectRoom(roomsEntity);
                        return null;
                    }
                });
            }
        });
        dialog.show(getActivity().getSupportFragmentManager(), "position_select");
    }

    private void refreshSelectedItem() {
        int refreshIndex = -1;
        // The loop runs to the end, so the last PosSetNameInfo index wins. For rows
        // [SelectableItem, ItemInfo, PosSetNameInfo, ActionCell] row 2 is redrawn; with no such
        // row nothing is notified.
        for (int j = 0; j < items.size(); j++) {
            if (items.get(j) instanceof PosSetNameInfo) {
                refreshIndex = j;
            }
        }
        if (refreshIndex >= 0) {
            adapter.notifyItemChanged(refreshIndex);
        }
    }

    @Override
    public void refreshSubmitState() {
        // Called by the presenter; skipped once detached.
        if (isDetached()) {
            return;
        }
        updateRightButtonState();
    }


    public static MatchControllerSetNameFragment newInstance(BaseDeviceEntity entity) {
        Bundle args = new Bundle();
        // Stored under "entity", the key the null path of onItemSelected reads.
        args.putParcelable("entity", entity);
        MatchControllerSetNameFragment fragment = new MatchControllerSetNameFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public boolean resetViewCreated() {
        // The keyboard is hidden before popping, while the current focus still exists.
        hideKeyboard();
        ((MatchRemoteControllerActivity) getActivity()).popBackTo(true, null);
        return true;
    }

    @Override
    public void onSubmitSuccess() {
        // Pops back only while attached, since the activity cast needs a live host.
        if (isAdded() && getActivity() != null) {
            ((MatchRemoteControllerActivity) getActivity()).popBackTo(true, null);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results from ChangeIconActivity are handled; the sid and icon go to the
        // presenter. The changed row is not tracked, so the whole list is redrawn.
        if (requestCode == ChangeIconActivity.REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            String icon = data.getStringExtra("icon");
            String sid = data.getStringExtra("sid");
            presenter.updateDeviceName(sid, icon);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onBackPressed() {
        if (isAdded() && getActivity() != null) {
            // Reruns the setup path, which calls presenter.addDevice again with the argument
            // entity and rebuilds homeList.
            onItemSelected(null);
        }
    }

    @Override
    public HomeSetupContract.Presenter createPresenter() {
        return new DevicePositionPresenter();
    }


    @Override
    public void onTabChanged(int index) {
        // -1 asks for a full redraw; any other value is the single row to redraw.
        if (index == -1) {
            adapter.notifyDataSetChanged();
        } else {
            adapter.notifyItemChanged(index);
        }
    }


    @Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
    public void handlePositionSetChangeEvent(ResultEvent event) {
        // Only events with code 109 are handled, and they must carry a "room_entity" parcelable in
        // their extras.
        if (event.getCode() == 109) {
            RoomsEntity roomsEntity = event.getExtras().getParcelable("room_entity");
            presenter.selectRoom(roomsEntity);
            refreshSelectedItem();
        }
    }

    @Override
    public boolean hasPresenter() {
        return true;
    }

    @Override
    public synchronized void onRefresh() {
        if (isDetached()) {
            return;
        }
        // The dialog reference is cleared after dismissal so later refreshes skip it.
        if (loadingDialog != null) {
            dismissLoading();
            loadingDialog = null;

        }
    }
}
