/*
 * Runs the naming step of the add-device flow, where the user names a bound device, picks icons
 * and assigns the device to a home and room before submitting. When the view is created it reads
 * the device entity from the arguments and asks the presenter to bind it. If the isGateway
 * argument is true the device is bound to itself; otherwise it is bound under a gateway built from
 * the gatewayId argument. The presenter later pushes a list back through showItems, which refills
 * the shared items list that the MultiTypeAdapter renders. Edits in the binders and in the room
 * dialog call back into the presenter, and the colour of the right title button follows
 * presenter.isEditable. After a submit, showSaveSuccess chooses the next screen from the device
 * model and the host activity.
 */
package com.evririo.aqara.device.adddevicepage.view.setname;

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
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.drabevan.api.position.IPosition;
import com.evririo.aqara.application.base.BaseDeviceEntity;
import com.evririo.aqara.common.ui.iosstyle.BottomListBinder;
import com.evririo.aqara.common.ui.titlebar.TitleBar;
import com.evririo.aqara.device.adddevicepage.AddDeviceBaseFragment;
import com.evririo.aqara.device.adddevicepage.bean.AutoTemplate;
import com.evririo.aqara.device.adddevicepage.bean.PosSetNameInfo;
import com.evririo.aqara.device.adddevicepage.gateway.view.AddGatewayWifiSetFragment;
import com.evririo.aqara.device.adddevicepage.view.AddDeviceChooseGatewayFragment;
import com.evririo.aqara.device.adddevicepage.view.AddDeviceMainActivity;
import com.evririo.aqara.device.adddevicepage.view.PositionSelectDialog;
import com.evririo.aqara.device.adddevicepage.view.viewbinder.AddDeviceSerNameEditBinder;
import com.evririo.aqara.device.adddevicepage.view.viewbinder.AddDeviceSerNameSelectBinder;
import com.evririo.aqara.device.adddevicepage.view.viewbinder.AddDeviceSetNameIconBinder;
import com.evririo.aqara.device.adddevicepage.view.viewbinder.AddStrongDeviceViewBinder;
import com.evririo.aqara.device.devicepage.subdevice.DeviceActivity;
import com.evririo.aqara.device.devicepage.choose.icon.ChangeIconActivity;
import com.evririo.aqara.device.lock.activity.BleLockAddDeviceMainActivity;
import com.evririo.aqara.ifttt.homealert.editpage.security.bean.SecurityInfo;
import com.evririo.aqara.common.ui.recycleritem.CommonRvSpaceBeanViewBinder;
import com.evririo.aqara.service.bean.HomeEntity;
import com.evririo.aqara.service.bean.RoomsEntity;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

import app.home.ui.ResultEvent;
import app.device.util2.DateUtils3;
import app.ui.dialog.ClearableEditDialog;
import app.ui.dialog.CustomAlertDialog;
import app.device.position.AddDeviceContract;
import app.device.position.DevicePositionPresenter;
import app.gateway.model.ItemInfo;
import app.gateway.model.SelectableItem;
import app.device.adddevice.category.SelectRoomBean;
import app.bluetooth.gateway.model.StringHolder;
import app.device.lock.push.LockDeviceHelper;
import app.camera.p2p.DeviceModelUtils;
import app.device.common.CurtainHelper;
import app.automation.listener.ActionCell;

import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

import me.drakeet.multitype.Items;

public class AddDeviceSetNameFragment extends AddDeviceBaseFragment
        <AddDeviceContract.Presenter>
        implements AddDeviceContract.View {

    /**
     * Passed to CurtainHelper.openRangeSetting as the caller tag when the range dialog is
     * confirmed.
     */
    public static final String SET_NAME_TAG = "AddDeviceSetNameActivity";

    /**
     * Renders items; initViews registers one binder per row type on it.
     */
    public MultiTypeAdapter adapter = new MultiTypeAdapter();
    public TitleBar titleBar;
    public RecyclerView recyclerView;
    /**
     * Rebuilt on every showItems(null) call, with one entry per home from the presenter.
     */
    public List<PosSetNameInfo> positionInfos = null;

    /**
     * Set by ARouter.inject in onCreate and used by onAddRoomClick to create a room.
     */
    @Autowired(name = "/position/IPosition")
    public IPosition positionService;

    /**
     * Read from the arguments in onCreateView. It picks both the binding path in showItems and the
     * fragment that back navigation returns to.
     */
    public boolean isGateway = false;
    /**
     * The same list instance is handed to the adapter once and then refilled in place, so the
     * adapter and the item decoration always read the current rows.
     */
    public Items items = new Items();
    public AddDeviceSetNameIconBinder iconBinder;
    public AddDeviceSerNameEditBinder nameEditBinder;
    public BaseDeviceEntity device;
    public ArrayList<AutoTemplate> autoTemplates;
    /**
     * First argument of presenter.setPosition, from both the bottom list and the room dialog.
     */
    public int selectedIndex;
    /**
     * Built lazily and reused by showAddRoomDialog.
     */
    public ClearableEditDialog addRoomDialog;

    /**
     * A name edit only re-evaluates the submit button, while an icon tap opens the icon chooser
     * for that item's block.
     */
    public AddDeviceSetNameIconBinder.ItemActionListener iconBinderListener = new AddDeviceSetNameIconBinder.ItemActionListener() {
        @Override
        public void onNameChanged(SelectableItem item) {
            refreshRightButton();
        }

        @Override
        public void onIconClicked(SelectableItem item) {
            openIconChooser(item);
        }
    };

    /**
     * The kind argument is ignored: any position change only recomputes the submit button state.
     */
    public AddDeviceSerNameEditBinder.PositionListener positionListener = kind -> refreshRightButton();

    /**
     * The clicked row index becomes the position for the entry at selectedIndex.
     */
    public BottomListBinder.OnItemClickListener bottomListListener = new BottomListBinder.OnItemClickListener() {
        @Override
        public void onClick(int position) {
            presenter.setPosition(selectedIndex, position);
        }
    };


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Injection runs before the base onCreate, so positionService is already set when the base
        // class's onCreate runs.
        ARouter.getInstance().inject(this);
        super.onCreate(savedInstanceState);
    }

    // Number of load failures still retried before the error is shown
    public int retryCount = 8;

    /**
     * Returns presenter.isEditable() and colours the right title text to match: the primary colour
     * when editable, the translucent colour otherwise. The right-click listener uses the return
     * value to decide whether to submit.
     */
    @SuppressLint("ResourceType")
    private boolean refreshRightButton() {
        if (presenter.isEditable()) {
            titleBar.getTvRight().setTextColor(getResources().getColor(com.evririo.aqara.R.color.colorPrimary));
            return true;
        } else {
            titleBar.getTvRight().setTextColor(getResources().getColor(com.evririo.aqara.R.color.color_80000000));
            return false;
        }
    }

    @Override
    public void showError(int code, String message) {
        // The counter drops before the attachment check, so failures that arrive while detached
        // still use up retries. With the reset value 5, calls one to five leave 4..0 and retry,
        // and the sixth leaves -1 and shows the error.
        retryCount--;
        if (!isAdded() || getActivity() == null || getActivity().isDestroyed()) {
            return;
        }
        if (retryCount < 0) {
            onError2(code, message);
        } else {
            // A retry rebinds from the arguments, which makes the presenter load again.
            showItems(null);
        }
    }


    @Override
    public void onEditStateChanged() {
        // Presenter callbacks can arrive after the fragment is detached, when the title bar is no
        // longer usable.
        if (isDetached()) {
            return;
        }
        refreshRightButton();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful result for request code 18410 changes an icon. The whole list is
        // redrawn because the position of the row holding that sid is not known here.
        if (requestCode == 18410 && resultCode == Activity.RESULT_OK) {
            String icon = data.getStringExtra("icon");
            String sid = data.getStringExtra("sid");
            presenter.updateIcon(sid, icon);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(com.evririo.aqara.R.layout.fragment_add_device_set_name, container, false);
        // getArguments is dereferenced directly, so the fragment must be created through
        // newInstance or newGatewayInstance.
        isGateway = getArguments().getBoolean("isGateway", false);
        // Each view creation resets the retry budget to 5, overriding the initial value of 8.
        retryCount = 5;
        // The loading dialog stays up until showItems gets a list or onError2 dismisses it.
        showLoading4(false);
        // initViews must run before showItems(null), because showItems calls refreshRightButton,
        // which needs titleBar.
        initViews(view);
        showItems(null);
        return view;
    }

    @Override
    public void onDestroy() {
        // Drops the row and template references when the fragment itself is destroyed, after the
        // view is already gone.
        if (items != null) {
            items.clear();
        }
        if (autoTemplates != null) {
            autoTemplates.clear();
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onViewCreated. The isRegistered checks matter because
        // EventBus rejects a second register of the same subscriber.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Sets isGateway to true, so the device is bound to itself and back navigation returns to
     * AddGatewayWifiSetFragment.
     */
    public static AddDeviceSetNameFragment newInstance(BaseDeviceEntity device) {
        Bundle data = new Bundle();
        data.putParcelable("entity", device);
        data.putBoolean("isGateway", true);
        AddDeviceSetNameFragment fragment = new AddDeviceSetNameFragment();
        fragment.setArguments(data);
        return fragment;
    }

    /**
     * Sets isGateway to false and stores gatewayId, so the device is bound under an entity
     * carrying only that did and back navigation returns to AddDeviceChooseGatewayFragment.
     */
    public static AddDeviceSetNameFragment newGatewayInstance(BaseDeviceEntity device, String selectDeviceDid) {
        Bundle data = new Bundle();
        data.putParcelable("entity", device);
        data.putBoolean("isGateway", false);
        data.putString("gatewayId", selectDeviceDid);
        AddDeviceSetNameFragment fragment = new AddDeviceSetNameFragment();
        fragment.setArguments(data);
        return fragment;
    }

    public AddDeviceSerNameSelectBinder.ItemSelectListener positionSelectListener
            = new AddDeviceSerNameSelectBinder.ItemSelectListener() {
        @Override
        public void onItemSelected(PosSetNameInfo info) {
            // The tapped info is ignored, because the dialog reads the current state from the
            // presenter.
            showPositionSelectDialog();
        }
    };

    public void initViews(View container) {
        // A two-column grid, in which the span lookup below decides how wide each row is.
        final GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2, RecyclerView.VERTICAL, false);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // SelectableItem cells take one column, so they sit two to a row, and every other
                // row type spans both columns.
                if (adapter.getItems().get(position) instanceof SelectableItem) {
                    return 1;
                }
                return 2;
            }
        });
        titleBar = container.findViewById(com.evririo.aqarahome.R.id.titleBar);
        titleBar.setOnLeftClickListener(this::onBackPressedSupport);
        recyclerView = container.findViewById(com.evririo.aqara.R.id.set_name_list);
        iconBinder = new AddDeviceSetNameIconBinder(iconBinderListener);
        nameEditBinder = new AddDeviceSerNameEditBinder(positionListener);
        adapter.register(SelectableItem.class, iconBinder);
        adapter.register(ItemInfo.class, nameEditBinder);

        adapter.register(PosSetNameInfo.class, new AddDeviceSerNameSelectBinder(positionSelectListener));
        adapter.register(ActionCell.class, new CommonRvSpaceBeanViewBinder());

        adapter.register(SecurityInfo.StrongDevice.class, new AddStrongDeviceViewBinder());
        adapter.setItems(items);
        final int spacing = getResources().getDimensionPixelOffset(com.evririo.aqara.R.dimen.px15);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Views tagged with the Integer 1 get px15 of right and bottom spacing. Those at
                // odd adapter positions also get an extra px20 on the left, so a view at position
                // 3 is shifted right while one at position 2 is not.
                if (view.getTag() != null && view.getTag().equals(1)) {
                    int position = layoutManager.getPosition(view);
                    int leftPadding = 0;
                    if (position % 2 == 1) {
                        leftPadding = view.getContext().getResources().getDimensionPixelOffset(com.evririo.aqara.R.dimen.px20);
                    }
                    outRect.set(outRect.left + leftPadding, outRect.top, outRect.right + spacing, outRect.bottom + spacing);
                } else  if (view.getTag() != null && view.getTag() instanceof  ActionCell) {
                    int position = layoutManager.getPosition(view);
                    // The target position is size-4 when there are more than 3 rows and the
                    // second-to-last row is a StrongDevice; otherwise it is the last index. With 8
                    // rows and a StrongDevice at index 6 the target is 4, and without that
                    // StrongDevice it is 7. Only the ActionCell at the target position is pulled
                    // up by px15.
                    if (position == (items.size() > 3 && items.get(items.size() - 2) instanceof SecurityInfo.StrongDevice ? items.size() - 4 :  items.size() - 1)) {
                        int temp = view.getContext().getResources().getDimensionPixelOffset(com.evririo.aqara.R.dimen.px15);
                        outRect.set(outRect.left, outRect.top - temp, outRect.right, outRect.bottom);
                    }
                } else {
                    super.getItemOffsets(outRect, view, parent, state);
                }
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        // Tapping while the button is not editable does nothing. Otherwise loading is shown and
        // the presenter submits, answering later through showSaveSuccess, showRangeSettingDialog
        // or an error callback.
        titleBar.setOnRightClickListener(() -> {
            if (refreshRightButton()) {
                showLoading4(false);
                presenter.submit();
            }
        });
    }

    private void hideKeyboard() {
        // The keyboard is hidden through the focused view's window token, so nothing happens
        // without an activity or a focused view.
        if (getActivity() != null && getActivity().getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getCurrentFocus().getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public boolean onBackPressedSupport() {
        hideKeyboard();
        if (getActivity() instanceof AddDeviceMainActivity) {
            AddDeviceMainActivity activity = (AddDeviceMainActivity) getActivity();
            if (isGateway) {
                activity.popBackTo(false, AddGatewayWifiSetFragment.class.getName());
            } else {
                activity.popBackTo(false, AddDeviceChooseGatewayFragment.class.getName());
            }
        } else {
            getActivity().onBackPressed();
        }
        return true;
    }

    @Override
    public void showSaveSuccess() {
        // The save result may arrive after the fragment has left its activity, and then nothing is
        // navigated.
        if (!isAdded() || getActivity() == null) {
            return;
        }
        // Air conditioner models open the device page and finish, and the later branches are
        // skipped.
        if (DeviceModelUtils.isAirconditionModel(device.getModel())) {
            // device must already be set, which showItems(null) does from the arguments.
            DeviceActivity.startWithDevice(getActivity(), device);
            getActivity().finish();
            return;
        }


        // Lock models jump through LockDeviceHelper and close this activity. Otherwise the host
        // type decides: AddDeviceMainActivity pops back with true, BleLockAddDeviceMainActivity
        // navigates back with true, and any other host finishes.
        if (LockDeviceHelper.INSTANCE.isLockDevice(device.getModel())) {
            LockDeviceHelper.INSTANCE.doJump(getContext(), device, false);
            getActivity().finish();
        } else {
            FragmentActivity activity = getActivity();
            if (activity instanceof AddDeviceMainActivity) {
                ((AddDeviceMainActivity)activity).popBackTo(true, null);
            } else if (activity instanceof BleLockAddDeviceMainActivity) {
                ((BleLockAddDeviceMainActivity)activity).navigateBack(true, null);
            } else {
                getActivity().finish();
            }
        }
    }

    @Override
    public synchronized void hideLoading() {
        if (isDetached()) {
            return;
        }
        if (loadingDialog != null) {
            dismissLoading();
            loadingDialog = null;
        }
    }

    @Override
    public void showPosition(int position) {
        // -1 asks for the whole list to be redrawn, and any other value redraws only that row.
        if (position == -1) {
            adapter.notifyDataSetChanged();
        } else {
            adapter.notifyItemChanged(position);
        }
    }


    @Override
    public void showRangeSettingDialog(String model, String devDid) {
        if (isDetached()) {
            return;
        }
        // Cancel continues as a normal save success. Yes opens the range setting for the device
        // and pops the AddDeviceMainActivity host back with true.
        new CustomAlertDialog.Builder(getActivity())
                .setTitle(getString(com.evririo.aqara.R.string.set_range_title))
                .setLeftTextWithCallback(getString(com.evririo.aqara.R.string.update_dialog_cancel),
                        (view, dialog) -> {
                            dialog.dismiss();
                            showSaveSuccess();
                        })
                .setRightTextWithCallback(getString(com.evririo.aqara.R.string.yes),
                        (view, dialog) -> {
                            dialog.dismiss();
                            CurtainHelper.openRangeSetting(getActivity(), model, devDid,  SET_NAME_TAG);
                            ((AddDeviceMainActivity) getActivity()).popBackTo(true, null);
                        })
                .build()
                .show();
    }

    @Override
    public void onError2(int code, String error) {
        if (isDetached()) {
            return;
        }
        // The base handler reports the error first, then the loading dialog is dismissed.
        super.onError2(code, error);
        dismissLoading();
    }

    @Override
    public void showItems(Items items) {
        if (!isAdded() || getActivity() == null) {
            return;
        }
        refreshRightButton();
        // A null argument means load from the arguments; a non-null argument is the presenter's
        // result, which replaces the rows.
        if (items == null) {
            // device is re-read on every load, so showSaveSuccess always has the entity.
            device = getArguments().getParcelable("entity");
            if (isGateway) {
                // The did is posted as a StringHolder on EventBus, unless the did is empty or the
                // model is a smart lock.
                if (!TextUtils.isEmpty(device.getDid()) && !DeviceModelUtils.isSmartLockModel(device.getModel())) {
                    StringHolder stringHolder = new StringHolder();
                    stringHolder.setText(device.getDid());
                    EventBus.getDefault().post(stringHolder);
                }
                this.presenter.bindDevices(device, device);
            } else {
                BaseDeviceEntity entity = new BaseDeviceEntity();
                entity.setDid(getArguments().getString("gatewayId"));
                this.presenter.bindDevices(entity, device);
            }
            // Built after binding, from whatever home list the presenter holds at that point.
            positionInfos = new ArrayList<>();
            for (HomeEntity home : presenter.getHomeList()) {
                positionInfos.add(new PosSetNameInfo(home.getHomeName(), home.getHomeId(), home.getBackground()));
            }
        } else {
            dismissLoading();
            // Refilling the same list keeps the reference that the adapter was given in initViews.
            this.items.clear();
            this.items.addAll(items);
            adapter.notifyDataSetChanged();

        }
    }

    private void openIconChooser(SelectableItem item) {
        ChangeIconActivity.start(getActivity(), item.getBlock());
    }

    @Override
    public boolean hasPresenter() {
        return true;
    }

    @Override
    public AddDeviceContract.Presenter createPresenter() {
        return new DevicePositionPresenter();
    }

    /*=======================================address dialog===========*/

    private void showPositionSelectDialog() {
        // The dialog gets the current home id, the current position info and the room list,
        // falling back to an empty list when the presenter has none.
        PositionSelectDialog dialog =
                PositionSelectDialog.newInstance(presenter.getHomeId(),
                        presenter.getPosSetNameInfo(),
                        presenter.getPosSetNameInfoList() != null ? (ArrayList<PosSetNameInfo>) presenter.getPosSetNameInfoList() : new ArrayList<>());
        dialog.setOnItemClickListener(new PositionSelectDialog.ClickListener() {

            @Override
            public void onRoomSelected(@NotNull SelectRoomBean roomBean) {

                // Each selection updates the presenter first and then redraws only the position
                // row.
                presenter.setPosition(selectedIndex, roomBean.getPos());
                notifyPositionItemChanged();
            }

            @Override
            public void onRecommendRoomSelected(@NotNull String name, @NotNull String background) {
                presenter.selectRoom(name,background);
                notifyPositionItemChanged();
            }

            @Override
            public void onAddRoomClick() {
                // Builds a HomeEntity holding the current home id, its room count (0 when the list
                // is null) and a RoomsEntity copy of each listed room. The entity is passed to
                // positionService.addRoom, and the new room is selected, shown and saved in the
                // callback.
                HomeEntity homeEntity = new HomeEntity();
                homeEntity.setHomeId(presenter.getHomeId());
                List<PosSetNameInfo> posSetNameInfoList = presenter.getPosSetNameInfoList();
                homeEntity.setRoomCount(posSetNameInfoList != null ? posSetNameInfoList.size() : 0);
                List<RoomsEntity> rooms = new ArrayList<>();
                if (presenter.getPosSetNameInfoList() != null) {
                    for (PosSetNameInfo posSetNameInfo : presenter.getPosSetNameInfoList()) {
                        RoomsEntity roomsEntity = new RoomsEntity();
                        roomsEntity.setBackground(posSetNameInfo.getBackground());
                        roomsEntity.setRoomName(posSetNameInfo.getName());
                        roomsEntity.setRoomId(posSetNameInfo.getId());
                        rooms.add(roomsEntity);
                    }
                }
                homeEntity.setRooms(rooms);
                positionService.addRoom(homeEntity, roomsEntity -> {
                    presenter.selectRoom(roomsEntity.getRoomName(),roomsEntity.getBackground());
                    notifyPositionItemChanged();
                    presenter.saveRoom(roomsEntity);

                    // The callback must return a value, and null is returned here.
                    return null;
                });
            }
        });
        dialog.show(getActivity().getSupportFragmentManager(), "position_select");
    }

    /**
     * Keeps the list order; an empty list gives an empty result.
     */
    private List<String> collectRoomNames(List<PosSetNameInfo> posSetNameInfoList) {
        List<String> strings = new ArrayList<>();
        for (PosSetNameInfo info : posSetNameInfoList) {
            strings.add(info.getName());
        }
        return strings;
    }

    private void notifyPositionItemChanged() {
        // The loop keeps overwriting index, so the last PosSetNameInfo row wins. When there is no
        // such row, nothing is redrawn.
        int index = -1;
        for (int i = 0; i <  items.size(); ++i) {
            if ( items.get(i) instanceof PosSetNameInfo) {
                index = i;
            }
        }
        if (index >= 0) {
            adapter.notifyItemChanged(index);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handlePositionSetChangeEvent(ResultEvent event) {
        // Only code 109 is handled; its extras carry the room under the key "room_entity", which
        // is saved before the position row is redrawn.
        if (event.getCode() == 109) {
            RoomsEntity roomsEntity = event.getExtras().getParcelable("room_entity");
            presenter.saveRoom(roomsEntity);
            notifyPositionItemChanged();
        }
    }

    @Deprecated
    private void showAddRoomDialog() {
        // Built once, so the listeners attached below are set only on the first call.
        if (addRoomDialog == null) {
             addRoomDialog = new ClearableEditDialog.ClearableEditBuilder(getActivity())
                    .setTitle(getString(com.evririo.aqara.R.string.add_room))
                    .setHint(getString(com.evririo.aqara.R.string.home_room_add_tip))
                    .setLeftText(getString(com.evririo.aqara.R.string.cancel))
                    .setRightText(getString(com.evririo.aqara.R.string.confirm))
                    .build();
             addRoomDialog.setLeftClickListener(input -> {
                 addRoomDialog.dismiss();
             });
             addRoomDialog.setRightClickListener(input ->  {
                 // The input is trimmed first, and the dialog is dismissed on every path. An empty
                 // name or one that DateUtils3.isValidName rejects is reported through onError2
                 // with code -1. A valid name is added with a fixed default background image.
                 input = input.trim();
                 if (TextUtils.isEmpty(input)) {
                    onError2(-1, getString(com.evririo.aqara.R.string.input_right_name));
                    addRoomDialog.dismiss();
                    return;
                 }

                 if (!DateUtils3.isValidName(input)) {
                     onError2(-1, getString(com.evririo.aqara.R.string.accessory_dialog_limit_character));
                     addRoomDialog.dismiss();
                     return;
                 }
                 addRoomDialog.dismiss();
                 presenter.addRoom(input, "http://cdn.example/service/icon/background/default1.png");
             });
        }
        addRoomDialog.show();
    }
}
