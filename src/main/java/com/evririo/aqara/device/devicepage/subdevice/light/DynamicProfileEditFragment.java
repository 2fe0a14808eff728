/*
 * Drives the screen for creating or editing a dynamic light profile: a list of settings rows
 * followed by an ordered queue of light states, each with brightness, duration, transition time
 * and optionally colour or colour temperature. On view creation it reads its inputs from the
 * activity's shared ProfilesViewModel, builds the row objects, wires the adapter and touch
 * handling, then fills the list. Every edit sets the dirty flag and rebuilds or refreshes the
 * shared items list, which mirrors queueEntities in the same order. Saving and previewing
 * serialize the queue to JSON in one of two formats, chosen by newApi, and hand it to the
 * presenter, whose callbacks flip the preview state or leave the screen.
 */
package com.evririo.aqara.device.devicepage.subdevice.light;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evririo.aqara.R;
import com.evririo.aqara.application.base.BaseFragment;
import com.evririo.aqara.common.ui.adapter.StickyHeadersLinearLayoutManager;
import com.evririo.aqara.common.ui.fullwidthcell.FullWidthButtonViewBinder;
import com.evririo.aqara.common.ui.recycleritem.LifeHelperViewBinder;
import com.evririo.aqara.common.ui.simplelist.CommonItemDecoration;
import com.evririo.aqara.common.ui.slideList.SlideRecyclerView;
import com.evririo.aqara.common.ui.titlebar.TitleBar;
import com.evririo.aqara.device.PelraRoEntity;
import com.evririo.aqara.device.devicepage.choose.icon.ChangeIconActivity;
import com.evririo.aqara.device.devicepage.subdevice.light.entity.LightQueueEntity;
import com.evririo.aqara.device.devicepage.subdevice.light.entity.ProfilesManageParams;
import com.evririo.aqara.device.devicepage.subdevice.light.itemviewbinder.LightQueueViewBinder;
import com.evririo.aqara.device.devicepage.subdevice.light.viewmodel.ProfilesViewModel;
import com.evririo.aqara.common.ui.recycleritem.CommonRvSpaceBeanViewBinder;
import com.evririo.aqara.position.ItemTouchCallback;
import com.evririo.aqara.service.mainpage.bean.ProfilesEntity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import app.camera.p2p.DeviceModelUtils;
import app.device.profile.ControlPresenterImpl;
import app.device.profile.DeviceContracts;
import app.automation.listener.ActionCell;
import app.automation.listener.ClickableSpaceAdapter;
import app.automation.listener.SpaceItem;
import app.picker.model.MenuItem;
import app.ui.dialog.ClearableEditDialog;
import app.ui.dialog.ColorPickerDialog;
import app.ui.dialog.CustomAlertDialog;
import app.ui.dialog.OptionDialog;
import app.ui.picker.TimePickerDialog;
import app.ui.widget.item.ActionItemBean;
import app.rallator.codec.ColorUtils;
import app.device.util2.DateUtils3;
import app.device.util2.FastClickHelper;
import app.device.util2.IconResources;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import me.drakeet.multitype.Items;

public class DynamicProfileEditFragment extends BaseFragment<DeviceContracts.ControlPresenter> implements DeviceContracts.ControlView {

    /**
     * Row identifiers. COPY_EXISTED is passed to the copy SpaceItem and later read back through
     * getSpaceHeight; the others are stored in each ActionItemBean's iconColor slot, which
     * rowClickListener switches on.
     */
    public static final int COPY_EXISTED = 99;
    public static final int NAME_ROW = 100;
    public static final int ICON_ROW = 101;
    public static final int CYCLE_ROW = 102;
    public static final int END_ROW = 103;

    /**
     * Button identifiers kept in each MenuItem's icon slot and matched in fullWidthClickListener.
     */
    public static final int ADD_STATE = 200;
    public static final int PREVIEW = 201;
    public static final int DELETE = 202;

    /**
     * Queue formats; the value is written as "mode" in the saved JSON and decides which colour
     * fields buildQueueJson adds per state.
     */
    public static final int MODE_BRIGHTNESS = 0;
    public static final int MODE_TEMP_BRIGHTNESS = 1;
    public static final int MODE_RGB_BRIGHTNESS = 2;
    public static final int MODE_RGB_TEMP_BRIGHTNESS = 3;

    /**
     * Values of endState; they map to endAction "02" and "00" when building JSON.
     */
    public static final int END_LAST_STATE = 0;
    public static final int END_TURN_OFF = 1;

    @BindView(com.evririo.aqarahome.R.id.title_bar)
    public TitleBar mTitleBar;
    @BindView(R.id.fragment_root_layout)
    public ViewGroup mRootView;
    @BindView(R.id.list)
    public SlideRecyclerView mSlideRecyclerView;
    @BindView(R.id.view_sticky)
    public TextView mStickyView;

    /**
     * The adapter renders items, the one flat list holding header rows, queue entities and
     * buttons.
     */
    public DynamicEditStickyAdapter adapter;
    public StickyHeadersLinearLayoutManager layoutManager;
    public ItemTouchCallback touchCallback;
    public ItemTouchCallback.TouchListener touchListener;
    /**
     * Kept as a field so the rendered queue type can be changed after the mode picker or a copy
     * replaces mode.
     */
    public LightQueueViewBinder queueBinder;
    public ProfilesViewModel profileViewModel;
    /**
     * Inputs shared through the activity-scoped view model; its "channel" attribute is read on
     * every save.
     */
    public ProfilesManageParams manageParams;
    //entry mode : 1-modify mode 0 - create mode
    public int entryMode;
    /**
     * Page key that selects the initial mode in create mode.
     */
    public String nextPage;
    public String did;
    public String model;

    /**
     * Profile being edited; null in create mode, so edit-only paths such as delete depend on it.
     */
    public PelraRoEntity pelraRoEntity;
    public String iconId;
    public ProfilesEntity.DefaultCustomActionsBean preBean;
    /**
     * True when the edited profile's action type is "0"; disables clicks, dragging, sliding, the
     * add and delete buttons and the save button.
     */
    public boolean readOnly;
    public String customName;
    /**
     * Zero means cycle forever; any other value is a repeat count, and only then is the end-state
     * row shown.
     */
    public int cycles;
    public int endState; // 0 付同上一状态; 1 关灯
    public int mode; // 0 brightness; 1 temperature; 2 color; 3 color and temperature
    public boolean newApi;

    /**
     * Row objects are created once in initItems and reused across rebuilds, so items.indexOf on
     * them finds their current position.
     */
    public SpaceItem copyItem;
    public ActionItemBean nameItem;
    public ActionItemBean iconItem;
    public ActionItemBean cyclicItem;
    public ActionItemBean endItem;
    public SpaceItem sequenceHeader;
    public MenuItem addItem;
    public MenuItem previewItem;
    public MenuItem deleteItem;

    /**
     * The authoritative state order used to build JSON; items holds the same entity objects after
     * the header rows.
     */
    public List<LightQueueEntity> queueEntities;
    public Items items;

    /**
     * Index in items of the first queue entity, recomputed on every rebuild.
     */
    public int queueStart;
    /**
     * True after the presenter confirms a preview started; flips the preview button between start
     * and stop.
     */
    public boolean previewing;
    /**
     * Set by any edit; makes back press ask before leaving and makes the save button actually
     * send.
     */
    public boolean dirty;
    /**
     * Index in items of the entity being edited by the time or colour picker.
     */
    public int selectedIndex;

    public TimePickerDialog timePickerDialog;
    public ColorPickerDialog colorPickerDialog;

    public static DynamicProfileEditFragment newInstance() {
        return new DynamicProfileEditFragment();
    }

    /**
     * Lists are allocated here rather than in onViewCreated so they persist across view
     * recreation; newApi defaults to true until loadArgs checks the model.
     */
    public DynamicProfileEditFragment() {
        super();
        this.queueEntities = new ArrayList<>();
        this.items = new Items();
        this.newApi = true;
    }

    public ClearableEditDialog editDialog;
    public OptionDialog optionDialog;
    public CustomAlertDialog quitDialog;
    public CustomAlertDialog deleteDialog;

    @Override
    public DeviceContracts.ControlPresenter createPresenter() {
        return new ControlPresenterImpl();
    }

    @Override
    public boolean hasPresenter() {
        return true;
    }

    @Override
    public void onControlSuccess() {
        previewing = true;
        previewItem.setTitle(getString(R.string.device_dynamic_end_preview));
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onRefresh() {
        previewing = false;
        previewItem.setTitle(getString(R.string.device_dynamic_preview));
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onResult(String result) {
        if (!result.isEmpty() && newApi) {
            this.start(SequenceSetLoadingFragment.Companion.newInstance(result, getString(R.string.device_dynamic_setting_waitting)));
        } else {
            this.goBack();
        }
    }

    @Override
    public void onDone() {
        goBack();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ChangeIconActivity.REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            String iconName = data.getStringExtra("iconId");
            if (!TextUtils.isEmpty(iconId)) {
                if (TextUtils.equals(iconName, iconId)) {
                    return;
                }
            }
            dirty = true;
            iconId = iconName;
            iconItem.setSortIndex(IconResources.getScenarioIconRes(iconId));
            adapter.notifyItemChanged(items.indexOf(iconItem));
        }
    }

    @Override
    public boolean onBackPressedSupport() {
        if (getActivity() == null || !isAdded()) {
            return false;
        }
        if (dirty) {
            showQuitDialog();
            return true;
        }
        goBack();
        return true;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dynamic_profile_edit, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, @NotNull Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_CANCELED) {
            return;
        }
        switch (requestCode) {
            // A cycle change rebuilds the whole list because the end-state row appears only when
            // cycles is not zero, e.g. going from 0 to 3 inserts it.
            case CYCLE_ROW: {
                int cycle = data.getInt("loop.type");
                if (cycle != cycles) {
                    dirty = true;
                    cycles = cycle;
                    cyclicItem.setCaption(cycleText());
                    refreshItems();
                }
                break;
            }
            // The end state does not change the row set, so refreshing captions is enough.
            case END_ROW:
                int end = data.getInt("end.condition");
                if (end != endState) {
                    dirty = true;
                    endState = end;
                    endItem.setCaption(endStateText());
                    adapter.notifyDataSetChanged();
                }
                break;
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadArgs();
        initItems();
        setupAdapter();
        refreshItems();
    }

    private void loadArgs() {
        // The view model is scoped to the activity so the previous page's ProfilesManageParams are
        // visible here.
        profileViewModel = ViewModelProviders.of(getActivity()).get(ProfilesViewModel.class);
        this.manageParams = profileViewModel.getManageParams().getValue();

        if (manageParams != null) {
            did = manageParams.mDid;
            model = manageParams.mModel;
            nextPage = manageParams.mNextPage;
            pelraRoEntity = manageParams.mPelraRoEntity;
            preBean = manageParams.mPreBean;
            entryMode = manageParams.mMode;
        }
        // Models matched by DeviceModelUtils.isLightCbEicn use the older scene_set format and
        // preview path.
        newApi = !DeviceModelUtils.isLightCbEicn(model);

        // Mode from the page key is the create-mode default; in modify mode it is overwritten by
        // the stored "mode" value below.
        switch (nextPage) {
            case "profiles_dynamic_brightness":
                mode = MODE_BRIGHTNESS;
                break;
            case "profiles_dynamic_temp_brightness":
                mode = MODE_TEMP_BRIGHTNESS;
                break;
            case "profiles_dynamic_rgb_brightness":
                mode = MODE_RGB_BRIGHTNESS;
                break;
            case "profiles_dynamic_rgb_temp_brightness":
                mode = MODE_RGB_TEMP_BRIGHTNESS;
                break;
        }
        // Create mode: default icon and cycles 0, which cycleText shows as always cycling;
        // endState keeps its field default 0, last state.
        if (entryMode == 0) {
            // create
            iconId = "scenario_a";
            cycles = 0; // always
            mTitleBar.setTextCenter(getString(R.string.device_create_dynamic_mode));
        } else {
            // Modify mode requires preBean; its stored JSON value supplies cycles, mode, end
            // action and the queue list.
            readOnly = "0".equals(preBean.getActionType());
            customName = preBean.getCustomName();
            mTitleBar.setTextCenter(customName);
            iconId = TextUtils.isEmpty(preBean.getIcon()) ? "scenario_a" : preBean.getIcon();

            JSONObject valueObj = preBean.parseValueObject();
            cycles = valueObj.getIntValue("cycles");
            String ea = valueObj.getString("endAction");
            mode = valueObj.getIntValue("mode");
            // Any endAction other than "02", including a missing one, is read as turning the light
            // off.
            endState = END_TURN_OFF;
            if ("02".equals(ea)) {
                endState = END_LAST_STATE;
            }
            queueEntities.addAll(JSON.parseArray(valueObj.getString("queues"), LightQueueEntity.class));
            mSlideRecyclerView.setSlideEnable(!readOnly);
        }
        updateTitleBar();
    }

    private void setupAdapter() {
        // Each item class gets its own binder; in read-only mode the copy and row binders get null
        // listeners so those rows ignore taps.
        adapter = new DynamicEditStickyAdapter(this.items);
        adapter.register(SpaceItem.class, new ClickableSpaceAdapter(readOnly ? null : copyClickListener));
        adapter.register(ActionCell.class, new CommonRvSpaceBeanViewBinder());
        adapter.register(ActionItemBean.class, new LifeHelperViewBinder(readOnly ? null : rowClickListener));
        adapter.register(MenuItem.class, new FullWidthButtonViewBinder(fullWidthClickListener));
        queueBinder = new LightQueueViewBinder(!readOnly, queueActionListener, queueValueListener, mode);
        adapter.register(LightQueueEntity.class, queueBinder);

        mSlideRecyclerView.setAdapter(adapter);

        layoutManager = new StickyHeadersLinearLayoutManager<>(getActivity());
        mSlideRecyclerView.setLayoutManager(layoutManager);
        mSlideRecyclerView.addItemDecoration(new CommonItemDecoration(getContext()));
        // Shows the floating sticky header once the first fully visible row is past the sequence
        // header, e.g. header at 5 and first visible row 6.
        mSlideRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (manager == null) {
                    return;
                }
                int position = manager.findFirstCompletelyVisibleItemPosition();

                int headIndex = items.indexOf(sequenceHeader);

                if (position > headIndex) {
                    mStickyView.setVisibility(View.VISIBLE);
                } else {
                    mStickyView.setVisibility(View.GONE);
                }
            }
        });
        // Dragging is disabled up front for read-only profiles; addQueueItems also limits drag to
        // the queue range.
        touchCallback = new ItemTouchCallback(!readOnly);
        touchListener = new ItemTouchCallback.TouchListener() {
            @Override
            public void onSwiped(int position) {
            }

            @Override
            public boolean onMove(int from, int to) {
                if (items.get(from) instanceof LightQueueEntity &&
                        items.get(to) instanceof LightQueueEntity) {
                    swap(items, from, to);
                    swap(queueEntities, queueEntities.indexOf(items.get(from)), queueEntities.indexOf(items.get(to)));
                    adapter.notifyItemMoved(from, to);
                    dirty = true;
                    return true;
                }
                return false;
            }

            @Override
            public void onDragStart() {
                updateTouchState();
            }

            @Override
            public void onDragEnd() {
                touchCallback.setDragEnabled(true);
            }
        };
        touchCallback.setTouchListener(touchListener);
        ItemTouchHelper helper = new ItemTouchHelper(touchCallback);
        helper.attachToRecyclerView(mSlideRecyclerView);
        // Save sends the profile only when something changed; otherwise the button just leaves.
        mTitleBar.setOnRightClickListener(() -> {
            if (dirty) {
                sendSave(0);
            } else {
                goBack();
            }
        });
    }

    /**
     * Shows a 15-character name editor prefilled with the current name; the title says rename when
     * editing an existing profile.
     */
    private void showRenameDialog(boolean rename) {
        if (editDialog != null && editDialog.isShowing()) {
            editDialog.dismiss();
        }
        editDialog = new ClearableEditDialog.ClearableEditBuilder(getContext())
                .setTitle(getString(rename ? R.string.rename : R.string.please_input_name))
                .setHint(getString(R.string.input_scene_name))
                .setMaxLength(15)
                .setText(customName)
                .setLeftText(getString(android.R.string.cancel))
                .setRightText(getString(R.string.confirm))
                .build();
        editDialog.getEditText().requestFocus();
        editDialog.setRightClickListener((input) -> {
            String newName = input.trim();
            // Empty or invalid names show an error and keep the dialog open.
            if (TextUtils.isEmpty(newName) || !DateUtils3.isValidName(newName)) {
                onError2(-1, getString(R.string.input_right_name));
                return;
            }
            if (!TextUtils.equals(newName, customName)) {
                dirty = true;
                customName = newName;
                nameItem.setCaption(newName);
                adapter.notifyItemChanged(items.indexOf(nameItem));
            }
            editDialog.dismiss();
            updateTitleBar();
        });
        editDialog.show();
    }

    public View.OnClickListener copyClickListener = view -> {
        // The view tag holds the adapter position; only the copy row opens the picker of existing
        // dynamic profiles, whose choice replaces the current settings through applyCopiedAction.
        int position = (int) view.getTag();
        if (!(items.get(position) instanceof SpaceItem)) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        SpaceItem item = (SpaceItem) items.get(position);
        if (item.getSpaceHeight() == COPY_EXISTED) {
            ExistedDynamicChooseDialogFragment fragment = ExistedDynamicChooseDialogFragment.newInstance(did, model, manageParams);
            fragment.setListener((bean, type) -> {
                applyCopiedAction(bean, type);
                fragment.dismiss();
            });
            if (getFragmentManager() != null) {
                fragment.show(getFragmentManager(), ExistedDynamicChooseDialogFragment.class.getName());
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    };

    public View.OnClickListener rowClickListener = view -> {
        // The row id kept in iconColor selects the action; the icon picker returns to
        // onActivityResult and the two list pickers to onFragmentResult under their row ids.
        ActionItemBean item = (ActionItemBean) view.getTag();
        switch (item.getIconColor()) {
            case NAME_ROW:
                showRenameDialog(preBean != null);
                break;
            case ICON_ROW:
                Intent intent = new Intent(getContext(), ChangeIconActivity.class);
                intent.putExtra("preIcon", iconId);
                intent.putExtra("viewType", 103);
                intent.putExtra("isLocal", true);
                intent.putExtra("title", getString(R.string.device_dynamic_icon));
                startActivityForResult(intent, ChangeIconActivity.REQUEST_CODE);
                break;
            case CYCLE_ROW:
                startForResult(
                        ExtraInfoListFragment.newInstance(0, cycles),
                        CYCLE_ROW);
                break;
            case END_ROW:
                startForResult(
                        ExtraInfoListFragment.newInstance(1, endState),
                        END_ROW);
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    };

    public View.OnClickListener fullWidthClickListener = view -> {
        // Position comes from the view tag; if the row there is no longer a MenuItem the list is
        // only redrawn.
        int position = (int) view.getTag();
        if (!(items.get(position) instanceof MenuItem)) {
            adapter.notifyDataSetChanged();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        MenuItem item = (MenuItem) items.get(position);
        switch (item.getIcon()) {
            // For the combined colour and temperature format the user first chooses which kind of
            // state to add.
            case ADD_STATE:
                // add seq item
                if (mode == MODE_RGB_TEMP_BRIGHTNESS) {
                    // add mode picker
                    showModeDialog(position);
                } else {
                    addLightState(position);
                }
                break;
            case PREVIEW:
                if (previewing) {
                    stopPreview();
                } else {
                    startPreview();
                }
                break;
            case DELETE:
                showDeleteDialog();
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    };

    /**
     * Appends a default state and expands it for editing: level 50, duration 10000 ms, transition
     * 3000 ms, colour temperature 50 and the default colour. Nothing happens at 20 states,
     * matching the limit shown by updateHeaders.
     */
    private void addLightState(int position) {
        if (queueEntities.size() >= 20) {
            return;
        }
        // close opened
        if (openedIndex != -1 && items.get(openedIndex) instanceof LightQueueEntity) {
            LightQueueEntity pre = (LightQueueEntity) items.get(openedIndex);
            if (openedIndex != position && pre.isOpen()) {
                pre.setOpen(false);
                adapter.notifyItemChanged(openedIndex);
            }
        }
        LightQueueEntity queueEntity = new LightQueueEntity();
        // default value
        queueEntity.setLight_level(String.valueOf(50));
        queueEntity.setDuration(String.valueOf(10000));
        queueEntity.setTransition_time(String.valueOf(3000));
        queueEntity.setColorTemperature(50);
        queueEntity.setRgb(LightQueueEntity.DEFAULT_RGB);
        queueEntity.setXy(ColorUtils.fromRgbColor(LightQueueEntity.DEFAULT_RGB));
        queueEntity.setOpen(true);
        queueEntities.add(queueEntity);

        // The list is rebuilt so the new entity gets its position after the existing queue, then
        // openedIndex points at it.
        refreshItems();

        openedIndex = items.indexOf(queueEntity);
        dirty = true;
        mSlideRecyclerView.requestLayout();
        updateTitleBar();
        // Swipe menus stay off while the new state is expanded.
        setSlideEnabled(false);
    }

    /**
     * Create mode starts with the copy-existing row, modify mode with a plain spacer; the
     * end-state row is present only for a finite cycle count.
     */
    private void addHeaderItems() {
        if (entryMode == 0) {
            items.add(copyItem);
        } else {
            items.add(new ActionCell());
        }
        items.add(nameItem);
        items.add(iconItem);
        items.add(cyclicItem);
        if (cycles != 0) {
            items.add(endItem);
        }
        items.add(sequenceHeader);
    }

    /**
     * Sets the draggable range to the queue rows, e.g. five header rows and three states give
     * start 5 and end 7; read-only uses start -1.
     */
    private void addQueueItems() {
        queueStart = items.size();
        // 控制touch范围
        touchCallback.setDragStart(readOnly ? -1 : queueStart);
        items.addAll(queueEntities); // add queue
        touchCallback.setDragEnd(items.size() - 1);
        updateHeaders();
    }

    /**
     * The add button is hidden for read-only profiles, but the spacer below it is always added.
     */
    private void addAddButton() {
        // add button to add a light state
        addItem.setChecked(queueEntities.size() > 0);
        if (!readOnly) {
            items.add(addItem);
        }
        items.add(new ActionCell());
    }

    /**
     * Preview is always available; delete needs an existing editable profile.
     */
    private void addBottomItems() {
        // add button to start preview
        items.add(previewItem);
        items.add(new ActionCell());

        // add button to delete mode, only when modifying an existing mode
        if (entryMode == 1 && !readOnly) {
            items.add(deleteItem);
            items.add(new ActionCell());
        }
    }

    /**
     * Items index of the expanded queue state, or -1 when none has been expanded yet.
     */
    public int openedIndex = -1;
    public LightQueueViewBinder.QueueActionListener queueActionListener = new LightQueueViewBinder.QueueActionListener() {
        @Override
        public void onDynamicContentClick(int position) {
            // Toggles one state open or closed, first collapsing any other open state; swipe menus
            // and drag are disabled while a state is open. openedIndex records this position even
            // when it was just closed.
            if (!(items.get(position) instanceof LightQueueEntity)) return;
            LightQueueEntity toggleItem = (LightQueueEntity) items.get(position);
            if (openedIndex != -1 && items.get(openedIndex) instanceof LightQueueEntity) {
                LightQueueEntity previousItem = (LightQueueEntity) items.get(openedIndex);
                if (openedIndex != position && previousItem.isOpen()) {
                    previousItem.setOpen(false);
                    adapter.notifyItemChanged(openedIndex);
                }
            }
            toggleItem.setOpen(!toggleItem.isOpen());
            adapter.notifyItemChanged(position);
            setSlideEnabled(!toggleItem.isOpen());
            updateTouchState();
            openedIndex = position;
        }

        @Override
        public void onDurationClick(int position) {
            // Opens the time picker in duration mode for this row.
            selectedIndex = position;
            // 1: duration
            showTimePicker(1);
        }

        @Override
        public void onIntervalClick(int position) {
            // Opens the time picker in transition mode for this row.
            selectedIndex = position;
            // 2: transition time
            showTimePicker(2);
        }

        @Override
        public void onRgbAreaClick(int position) {
            selectedIndex = position;
            showColorPicker();
        }

        @Override
        public void onDelete(int position) {
            dirty = true;
            LightQueueEntity toggleItem = (LightQueueEntity) items.get(position);
            queueEntities.remove(toggleItem);
            items.remove(toggleItem);
            updateHeaders();

            mSlideRecyclerView.closeMenu();
            adapter.notifyDataSetChanged();
            updateTitleBar();
        }
    };

    public LightQueueViewBinder.QueueValueListener queueValueListener = new LightQueueViewBinder.QueueValueListener() {
        @Override
        public void onBrightnessChanged(int position, int level) {
            // Position -1 means the binder had no valid row, so the change is dropped.
            if (position == -1) {
                return;
            }
            LightQueueEntity entity = (LightQueueEntity) items.get(position);

            // Negative levels are ignored; the value is stored as a string like the other queue
            // fields.
            if (level >= 0) {
                entity.setLight_level(String.valueOf(level));
            }
        }

        @Override
        public void onColorTempChanged(int position, int kelvin) {
            if (position == -1) {
                return;
            }
            LightQueueEntity entity = (LightQueueEntity) items.get(position);
            entity.setKelvins(kelvin);
        }

        @Override
        public void onColorChanged(int position, long xy) {
            if (position == -1) {
                return;
            }
            LightQueueEntity entity = (LightQueueEntity) items.get(position);
            entity.setXy(xy);
        }

        // Slider changes mark the profile dirty only once the user releases the slider.
        @Override
        public void onSeekStop() {
            dirty = true;
        }
    };

    private void stopPreview() {
        // New-API devices stop preview through presenter.delete; older ones are stopped by setting
        // light level 50.
        if (newApi) {
            this.presenter.delete(did);
        } else {
            presenter.setLightLevel(did, 50);
        }
    }

    public void startPreview() {
        // New-API preview sends the full profile with method 1; older devices get the scene_set
        // JSON as a data update.
        if (newApi) {
            sendSave(1);
        } else {
            JSONObject body = JSON.parseObject(buildSceneSet());
            presenter.updateData(did, body);
        }
    }

    /**
     * Builds the reusable row objects from the current name, icon, cycles and end state; it is
     * called again after a copy so captions reflect the new values.
     */
    private void initItems() {
        copyItem = new SpaceItem(getString(R.string.copy_existed_dynamic), getResources().getColor(R.color.color_primary), COPY_EXISTED, R.mipmap.copy_dynamic_arrow);
        nameItem = new ActionItemBean.ActionItemBuilder()
                .title(getString(R.string.device_dynamic_name))
                .caption(TextUtils.isEmpty(customName) ? getString(R.string.please_input_name) : customName)
                .iconColor(NAME_ROW)
                .toggleOn(!readOnly)
                .clickable(false)
                .build();
        iconItem = new ActionItemBean.ActionItemBuilder()
                .title(getString(R.string.device_dynamic_icon))
                .sortIndex(IconResources.getScenarioIconRes(iconId))
                .actionType(103)
                .iconColor(ICON_ROW)
                .toggleOn(!readOnly)
                .clickable(false)
                .build();
        cyclicItem = new ActionItemBean.ActionItemBuilder()
                .title(getString(R.string.device_dynamic_cyclic_mode))
                .caption(cycleText())
                .iconColor(CYCLE_ROW)
                .toggleOn(!readOnly)
                .clickable(false)
                .build();
        endItem = new ActionItemBean.ActionItemBuilder()
                .title(getString(R.string.device_dynamic_end_state))
                .caption(endStateText())
                .iconColor(END_ROW)
                .toggleOn(!readOnly)
                .clickable(false)
                .build();
        // The sequence header is also the sticky header; its title carries the state count.
        sequenceHeader = new SpaceItem(getString(R.string.device_dynamic_light_state_sequence), getResources().getColor(R.color.color_999999), 0);
        addItem = new MenuItem(getString(R.string.device_dynamic_add_light_state), ADD_STATE, getResources().getColor(R.color.color_primary), true);
        previewItem = new MenuItem(getString(R.string.device_dynamic_preview), PREVIEW, getResources().getColor(R.color.color_primary), true);
        deleteItem = new MenuItem(getString(R.string.delete), DELETE, getResources().getColor(R.color.red_FF4C4C), true);
    }

    /**
     * Rebuilds items from scratch in display order and registers the sequence header position as
     * the only sticky position.
     */
    private void refreshItems() {
        // reset items and add them
        this.items.clear();
        addHeaderItems();
        addQueueItems();
        addAddButton();
        addBottomItems();

        List<Integer> headPos = new ArrayList<>();
        headPos.add(items.indexOf(sequenceHeader));
        adapter.setStickyPositions(headPos);

        adapter.notifyDataSetChanged();
    }

    /**
     * With 3 states the header reads the sequence title plus " (3)"; at 20 the add button changes
     * text, turns grey and is disabled. The sticky view copies the header title.
     */
    private void updateHeaders() {
        sequenceHeader.setTitle(queueEntities.size() == 0 ?
                getString(R.string.device_dynamic_light_state_sequence) :
                getString(R.string.device_dynamic_light_state_sequence) + " (" + queueEntities.size() + ")");
        addItem.setTitle(getString(queueEntities.size() < 20 ?
                R.string.device_dynamic_add_light_state : R.string.device_dynamic_reach_max_sequence));
        addItem.setSort(queueEntities.size() < 20 ?
                getResources().getColor(R.color.color_primary) : getResources().getColor(R.color.color_777777));
        addItem.setEnabled(queueEntities.size() < 20);
        mStickyView.setText(sequenceHeader.getTitle());
    }

    /**
     * Zero shows always cycling; otherwise the count is formatted into the text, e.g. 3 becomes
     * "3".
     */
    private String cycleText() {
        return cycles == 0 ?
                getString(R.string.device_dynamic_always_cycling) : String.format(getString(R.string.device_dynamic_cycle_times), String.valueOf(cycles));
    }

    private String endStateText() {
        return endState == END_LAST_STATE ?
                getString(R.string.device_dynamic_last_sequence_state) : getString(R.string.device_dynamic_turn_off_light);
    }

    /**
     * Method 0 saves and method 1 previews; a preview is sent under a fixed preview name instead
     * of the custom name. The format and profile mode string follow newApi, and the custom id is
     * null when creating.
     */
    private void sendSave(int method) {
        String json;
        String profileMode;
        if (newApi) {
            json = buildSaveJson();
            profileMode = "new_dynamic_scene_mode";
        } else {
            json = buildSceneSet();
            profileMode = "dynamic_scene_mode";
        }
        String name = method == 1 ? "预览" : customName;
        String customId = preBean == null ? null : preBean.getCustomActionId();
        presenter.sendControlCommand(did, model, "1", name, iconId, customId, profileMode, json, null, method, manageParams.getAttrByKey("channel"));
    }

    private void goBack() {
        // Pops this page when the activity has more back stack entries, otherwise closes the
        // activity.
        if (getActivity() == null) return;
        if (getActivity().getSupportFragmentManager().getBackStackEntryCount() > 1) {
            getActivity().getSupportFragmentManager().popBackStack();
        } else {
            getActivity().finish();
        }
    }

    private void showTimePicker(int type) {
        // Splits the stored milliseconds into picker columns, e.g. 73500 gives 1 min, 13 s and 500
        // ms.
        LightQueueEntity item = (LightQueueEntity) items.get(selectedIndex);

        int duration = 0;
        if (type == 1) {
            duration = Integer.valueOf(item.getDuration());
        } else {
            duration = Integer.valueOf(item.getTransition_time());
        }
        int seconds = duration / 1000;
        int min = seconds / 60;
        int sec = seconds % 60;
        int msec = duration % 1000;
        timePickerDialog = new TimePickerDialog(getActivity(), getString(R.string.device_dynamic_choose_time), true, 2, R.layout.layout_base_picker_dialog_new_ui);

        timePickerDialog.setFirstIndex(min);
        timePickerDialog.setSecondIndexAlt(sec);
        timePickerDialog.setThirdIndex(msec);
        timePickerDialog.setOnTriplePickListener((m, s, ms) -> {
            // COMPUTE TIME
            int time = Integer.parseInt(m) * 60 * 1000 + Integer.parseInt(s) * 1000 + Integer.parseInt(ms);
            if (type == 1 && time == 0) {
                showToast(getString(R.string.device_dynamic_duration_not_zero));
                return;
            }
            if (type == 1) {
                // Dirty only turns on when the value really changed, and never turns off here.
                dirty = dirty || time != FastClickHelper.toInt(item.getDuration());
                item.setDuration(String.valueOf(time));
            } else {
                dirty = dirty || time != FastClickHelper.toInt(item.getTransition_time());
                item.setTransition_time(String.valueOf(time));
            }
            timePickerDialog.dismiss();
            adapter.notifyItemChanged(selectedIndex);
        });
        timePickerDialog.show();
    }

    private void showColorPicker() {
        // Preselects the colour from the stored xy value and stores the chosen colour back as xy.
        LightQueueEntity item = (LightQueueEntity) items.get(selectedIndex);
        colorPickerDialog = new ColorPickerDialog.Builder(getActivity())
                .setTitle(getString(R.string.common_color))
                .setCancelText(getString(R.string.cancel))
                .setConfirmText(getString(R.string.confirm))
                .setSelectedColor(item.getRgbByXy())
                .setListener(new ColorPickerDialog.ColorPickerListener() {
                    @Override
                    public void onColorSelected(int color) {
                        long xy = ColorUtils.fromRgbColor(color);
                        dirty = true;
                        item.setXy(xy);
                        adapter.notifyItemChanged(selectedIndex);
                        colorPickerDialog.dismiss();
                    }

                    @Override
                    public void onCancel() {
                        colorPickerDialog.dismiss();
                    }
                })
                .build();
        colorPickerDialog.show();
    }

    /**
     * Option values "2" and "1" match MODE_RGB_BRIGHTNESS and MODE_TEMP_BRIGHTNESS; choosing one
     * overwrites mode, so the profile is saved in that format.
     */
    private void showModeDialog(int position) {
        // mode select
        List<OptionDialog.OptionItem> options = new ArrayList<>();
        options.add(new OptionDialog.OptionItem(getString(R.string.device_add_ipl_sequence), "2"));
        options.add(new OptionDialog.OptionItem(getString(R.string.device_add_ct_sequence), "1"));
        if (options.size() == 0) {
            return;
        }
        optionDialog = new OptionDialog.OptionDialogBuilder(getActivity())
                .setOptions(options, view -> {
                    mode = FastClickHelper.toInt(((OptionDialog.OptionItem) view.getTag()).getValue());
                    queueBinder.setType(mode);
                    addLightState(position);
                    optionDialog.dismiss();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                })
                .setCancelButton(getString(R.string.cancel), null)
                .build();
        optionDialog.show();
    }

    /**
     * Confirm calls presenter.rename with the profile's custom action id and "dynamic_scene_mode";
     * the title includes the name caption.
     */
    private void showDeleteDialog() {
        if (deleteDialog != null && deleteDialog.isShowing()) {
            deleteDialog.dismiss();
        }
        deleteDialog = new CustomAlertDialog.Builder(getContext())
                .setTitle(getString(R.string.device_sequence_delete_confirm_tips, nameItem.getCaption()))
                .setLeftText(getString(R.string.cancel), view -> {
                    deleteDialog.cancel();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                })
                .setRightText(getString(R.string.common_confirm), view -> {
                    presenter.rename(preBean.getCustomActionId(), "dynamic_scene_mode");
                    deleteDialog.cancel();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                })
                .build();
        deleteDialog.show();
    }

    /**
     * Exit leaves without saving pending edits.
     */
    private void showQuitDialog() {
        if (quitDialog != null && quitDialog.isShowing()) {
            quitDialog.dismiss();
        }
        quitDialog = new CustomAlertDialog.Builder(getContext())
                .setTitle(getString(R.string.common_modify_quit_tips))
                .setLeftText(getString(android.R.string.cancel), view -> {
                    quitDialog.cancel();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                })
                .setRightText(getString(R.string.common_exit), view -> {
                    quitDialog.cancel();
                    goBack();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                })
                .build();
        quitDialog.show();
    }

    private void updateTouchState() {
        // Leaves the drag state untouched when openedIndex points at a non-queue row.
        LightQueueEntity opened;
        if (openedIndex != -1) {
            if (!(items.get(openedIndex) instanceof LightQueueEntity)) {
                return;
            }
            opened = (LightQueueEntity) items.get(openedIndex);
        } else {
            opened = null;
        }
        // dragging only while sliding is enabled and no queue item is expanded
        boolean allowInteract = mSlideRecyclerView.isSlideEnable() && (opened == null || !opened.isOpen());
        touchCallback.setDragEnabled(!readOnly && allowInteract);
    }

    /**
     * Save is enabled only with a name and at least one state; read-only profiles hide it.
     */
    private void updateTitleBar() {
        if (readOnly) {
            mTitleBar.getTvRight().setVisibility(View.GONE);
        } else {
            mTitleBar.getTvRight().setVisibility(View.VISIBLE);
            boolean enable = !TextUtils.isEmpty(customName) && queueEntities.size() > 0;
            mTitleBar.getTvRight().setEnabled(enable);
            mTitleBar.showRightTextColored(getString(R.string.save), getResources().getColor(enable ? R.color.color_primary : R.color.color_999999));
        }
    }

    /**
     * Read-only always forces swiping and touch interception off.
     */
    private void setSlideEnabled(boolean enabled) {
        mSlideRecyclerView.setSlideEnable(!readOnly && enabled);
        mSlideRecyclerView.setInterceptTouchEnabled(!readOnly && enabled);
    }

    //for new_dynamic_scene_mode
    private String buildSaveJson() {
        // New format: a one-element array with the full queue object including channel and mode.
        JSONArray scenes = new JSONArray();
        JSONObject object = buildQueueJson(mode);
        scenes.add(object);
        return scenes.toJSONString();
    }

    //for dynamic_scene_mode
    private String buildSceneSet() {
        // Old format: the queue object wrapped under "scene_set", without mode, channel or colour
        // fields.
        JSONObject root = new JSONObject();
        root.put("scene_set", buildSceneSetJson());
        return root.toJSONString();
    }

    private JSONObject buildSceneSetJson() {
        JSONObject object = new JSONObject();
        // Encodes endState 0 as "02" and any other value as "00", the same codes read back in
        // loadArgs.
        object.put("endAction", endState == 0 ? "02" : "00");
        object.put("cycles", cycles);
        JSONArray qes = new JSONArray();
        for (int i = 0; i < queueEntities.size(); i++) {
            LightQueueEntity entity = queueEntities.get(i);
            JSONObject queueObj = new JSONObject();
            queueObj.put("light_level", entity.getLight_level());
            queueObj.put("duration", entity.getDuration());
            queueObj.put("transition_time", entity.getTransition_time());
            qes.add(queueObj);
        }
        object.put("queues", qes);
        return object;
    }

    private JSONObject buildQueueJson(int mode) {
        JSONObject object = new JSONObject();
        // Channel comes from the shared params as a string and is stored as an int.
        object.put("channel", FastClickHelper.toInt(manageParams.getAttrByKey("channel")));
        object.put("mode", mode);
        object.put("endAction", endState == 0 ? "02" : "00");
        object.put("cycles", cycles);
        JSONArray qes = new JSONArray();
        for (int i = 0; i < queueEntities.size(); i++) {
            LightQueueEntity entity = queueEntities.get(i);
            JSONObject queueObj = new JSONObject();
            queueObj.put("light_level", entity.getLight_level());
            queueObj.put("duration", entity.getDuration());
            queueObj.put("transition_time", entity.getTransition_time());
            // Colour temperature is added only in mode 1 and xy only in mode 2; modes 0 and 3
            // carry just level and timings.
            if (mode == MODE_TEMP_BRIGHTNESS) { // for cct;
                queueObj.put("color_temperature", entity.getColorTemperature());
            } else if (mode == MODE_RGB_BRIGHTNESS) { // for color mode;
                queueObj.put("xy", entity.getXy());
            }
            qes.add(queueObj);
        }
        object.put("queues", qes);
        return object;
    }

    private void applyCopiedAction(ProfilesEntity.DefaultCustomActionsBean bean, String type) {
        // Copies icon, cycles, mode, end action and queue from another profile, not its name. An
        // endAction that is neither "02" nor "00" keeps the current end state.
        this.iconId = bean.getIcon();
        JSONObject valueObj = bean.parseValueObject();
        cycles = valueObj.getIntValue("cycles");
        mode = valueObj.getIntValue("mode");
        queueBinder.setType(mode);
        String ea = valueObj.getString("endAction");
        if ("02".equals(ea)) {
            endState = 0;
        } else if ("00".equals(ea)) {
            endState = 1;
        }
        queueEntities.clear();
        queueEntities.addAll(JSON.parseArray(valueObj.getString("queues"), LightQueueEntity.class));
        // Rows are rebuilt so the new captions and icon show, then the copy counts as an unsaved
        // edit.
        initItems();
        refreshItems();
        updateTitleBar();
        showToast(getString(R.string.home_transfer_copy_success));
        dirty = true;
    }

    /**
     * Exchanges two positions in place; both indexes must be valid.
     */
    private void swap(List list, int from, int to) {
        Object o = list.get(from);
        list.set(from, list.get(to));
        list.set(to, o);
    }

}
