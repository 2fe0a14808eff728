/*
 * Shows the child devices of one parent device (given by did and model in the arguments) as a
 * swipe-refresh list with add, open, rename and delete actions. The list first comes from a JSON
 * copy cached in preferences. It is refetched on every resume and kept in step by EventBus
 * device-state events. deviceList holds the entities, and items wraps the same objects between two
 * ActionCell spacers for the MultiTypeAdapter, so renaming an entity changes both. Each successful
 * fetch, event, rename or delete rewrites the cache with the whole of deviceList, so the next
 * opening starts from it.
 */
package com.evririo.aqara.device.meldador;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.evririo.aqara.R;
import com.evririo.aqara.application.base.BaseDeviceEntity;
import com.evririo.aqara.application.base.BaseFragment;
import com.evririo.aqara.common.ui.slideList.SlideRecyclerView;
import com.evririo.aqara.common.ui.titlebar.TitleBar;
import com.evririo.aqara.device.meldador.ctrl.MeldaDorCtrlActivity;
import com.evririo.aqara.device.meldador.match.MatchRemoteControllerActivity;
import com.evririo.aqara.common.ui.recycleritem.CommonRvSpaceBeanViewBinder;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import app.home.ui.PositionManager;
import app.api.requests.IftttRepository;
import app.device.util2.PrefsUtils;
import app.device.util2.MainThreadCallback;
import app.device.util2.DateUtils3;
import app.ui.dialog.ClearableEditDialog;
import app.ui.dialog.CustomAlertDialog;
import app.bluetooth.gateway.model.ChangeDeviceNameEvent;
import app.bluetooth.gateway.model.DeviceStateHolder;
import app.automation.listener.ActionCell;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SubMeldaDorListFragment extends BaseFragment {

    /**
     * Name passed with did to PrefsUtils for every read and write of the serialized device list.
     */
    public static final String CACHE_KEY = "ir_device_list";
    /**
     * Upper bound checked by addClickListener: with 32 devices listed, adding opens the limit
     * dialog instead of the matching screen.
     */
    public static final int MAX_DEVICE_COUNT = 32;
    @BindView(com.evririo.aqarahome.R.id.title_bar)
    public TitleBar mTitleBar;
    @BindView(R.id.cl_root_layout)
    public ConstraintLayout mRootLayout;
    @BindView(R.id.ll_empty_layout)
    public LinearLayout mEmptyLayout;
    @BindView(com.drabevan.commonui.R.id.swipe_refresh_layout)
    public SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.ll_bottom_layout)
    public LinearLayout mBottomLayout;
    @BindView(R.id.rv_ir_list)
    public SlideRecyclerView mIrListView;
    public String did;
    public String model;
    public String title;
    /**
     * Source list of child entities; fetches and the cache replace it whole, while events and
     * deletion edit it in place.
     */
    public List<BaseDeviceEntity> deviceList = new ArrayList<>();
    public ClearableEditDialog renameDialog;
    public CustomAlertDialog deleteDialog;
    public MultiTypeAdapter adapter;
    /**
     * Adapter contents are a leading ActionCell, then every entity of deviceList, then a trailing
     * ActionCell, so a device at deviceList index i sits at items index i + 1.
     */
    public Items items = new Items();
    /**
     * Built on first need and then reused, whereas messageDialog is rebuilt for each message.
     */
    public CustomAlertDialog exceedLimitDialog;
    public CustomAlertDialog messageDialog;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Arguments must be set through newInstance before this runs, because getArguments() is
        // dereferenced without a check; title may be absent.
        View view = inflater.inflate(R.layout.fragment_sub_ir_dev_list, container, false);
        did = getArguments().getString("did");
        model = getArguments().getString("model");
        title = getArguments().getString("title");
        // The guard avoids a second register call when the view is recreated while still
        // registered, which EventBus would reject with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Binding must come before initViews, which reads every bound view.
        ButterKnife.bind(this, view);
        initViews();
        return view;
    }

    @Override
    public void onDestroy() {
        // Drops the held entities when the fragment itself is destroyed; view-level cleanup
        // happens in onDestroyView.
        if (deviceList != null) {
            deviceList.clear();
        }
        if (items != null) {
            items.clear();
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Pairs with the registration in onCreateView, so events stop reaching a fragment that has
        // no view.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs after onCreateView, so the cached list shows first and the server response then
        // replaces it; coming back from the add or control screens refetches as well.
        fetchDeviceList();
    }

    private void showMessageDialog(String msg) {
        // Any dialog still open is closed before a new one with the new text takes over the
        // reference.
        if (messageDialog != null && messageDialog.isShowing()) {
            messageDialog.dismiss();
        }
        messageDialog = new CustomAlertDialog.Builder(getContext())
                .setTitle(msg)
                .setOkText(getString(R.string.confirm), view -> {
                    messageDialog.dismiss();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                })
                .build();
        messageDialog.show();
    }

    private void fetchDeviceList() {
        // Both callbacks turn the spinner off, but only while the fragment is still attached.
        mSwipeRefreshLayout.setRefreshing(true);
        IftttRepository.getControllerList(did, new MainThreadCallback<String>() {
            @Override
            public void onSuccessMain(String s) {
                // A response that arrives after detaching is dropped, since the views and
                // getActivity() are no longer usable.
                if (!isAdded() || getActivity() == null) {
                    return;
                }
                // Parses the response as a JSON array of entities, replaces the whole list and
                // stores that same list as the new cache.
                List<BaseDeviceEntity> deviceEntities = JSON.parseArray(s, BaseDeviceEntity.class);
                deviceList.clear();
                deviceList.addAll(deviceEntities);
                PrefsUtils.putPref(getActivity(), did, JSON.toJSONString(deviceList), CACHE_KEY);
                mSwipeRefreshLayout.setRefreshing(false);
                updateContentState();
            }

            @Override
            public void onFailedMain(int code, String message) {
                if (!isAdded() || getActivity() == null) {
                    return;
                }
                mSwipeRefreshLayout.setRefreshing(false);
                // A failure leaves deviceList and the cache unchanged, so the cached or previous
                // list stays on screen.
                onError2(code, message);
            }
        });
    }

    private void initViews() {
        // Without a non-empty title, the bar keeps its layout visibility and gets no back handler.
        if (!TextUtils.isEmpty(title)) {
            mTitleBar.setVisibility(View.VISIBLE);
            mTitleBar.setTextCenter(title);
            mTitleBar.setOnLeftClickListener(() -> {
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            });
        }
        // Read before the adapter is built; an empty string means no list has been cached for this
        // did.
        String cacheData = (String) PrefsUtils.getPref(getActivity(), did, "", CACHE_KEY);
        adapter = new MultiTypeAdapter(items);
        // ActionCell rows render as spacers, and BaseDeviceEntity rows get the click listener and
        // the slide-action listener.
        adapter.register(ActionCell.class, new CommonRvSpaceBeanViewBinder());
        adapter.register(BaseDeviceEntity.class,
                new MeldaDorListBinder(itemClickListener, itemActionListener));
        mIrListView.setAdapter(adapter);
        mEmptyLayout.setOnClickListener(addClickListener);
        mBottomLayout.setOnClickListener(addClickListener);
        mSwipeRefreshLayout.setOnRefreshListener(refreshListener);
        // With no cache, the empty, list and bottom areas are all hidden until the first fetch
        // chooses between the empty state and the content state.
        if (TextUtils.isEmpty(cacheData)) {
            mEmptyLayout.setVisibility(View.GONE);
            mSwipeRefreshLayout.setVisibility(View.GONE);
            mBottomLayout.setVisibility(View.GONE);
        } else {
            // A non-empty cache string goes straight to the content state without checking the
            // list size, so a cached "[]" shows only the two spacer rows until the fetch finishes.
            deviceList.clear();
            deviceList.addAll(JSON.parseArray(cacheData, BaseDeviceEntity.class));
            showContentState();
        }
    }

    /**
     * Pull-to-refresh reruns the same fetch that onResume starts.
     */
    public SwipeRefreshLayout.OnRefreshListener refreshListener = () -> fetchDeviceList();
    public MeldaDorListBinder.ItemActionListener itemActionListener = new MeldaDorListBinder.ItemActionListener() {
        @Override
        public void onDelete(BaseDeviceEntity entity) {
            showDeleteDialog(entity);
        }

        @Override
        public void onRename(BaseDeviceEntity entity) {
            showRenameDialog(entity);
        }
    };

    /**
     * Shared by the empty area and the bottom bar. The position check comes first, so a not-ready
     * position shows its message even when the limit is also reached. The tracking call runs on
     * each of the three exit paths.
     */
    public View.OnClickListener addClickListener = v -> {
        if (!PositionManager.getDefault().isPositionReady()) {
            showMessageDialog(getString(R.string.homesetting_administrator_operation));
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        } else if (deviceList.size() >= MAX_DEVICE_COUNT) {
            showExceedLimitDialog();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        // Opens the matching screen for this parent; when this fragment resumes afterwards,
        // onResume refetches the list.
        MatchRemoteControllerActivity.start(getActivity(), did, model, 0, 0);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    };


    private void showExceedLimitDialog() {
        if (exceedLimitDialog == null) {
            exceedLimitDialog = new CustomAlertDialog.Builder(getActivity())
                    .setTitle(getString(R.string.add_exceed_limit_hint))
                    .setOkText(getString(R.string.confirm), view -> {
                        exceedLimitDialog.dismiss();
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    })
                    .build();
        }
        exceedLimitDialog.show();
    }

    public View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Ignores clicks after detaching, since starting an activity needs getActivity().
            if (!isAdded() || getActivity() == null) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            // Clicks are ignored while a slide menu is open
            if (!mIrListView.isMenuClosed()) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            // The entity is read from the clicked view's tag, so the row must carry it; its did,
            // model, name and type open the control screen.
            BaseDeviceEntity entity = (BaseDeviceEntity) v.getTag();
            MeldaDorCtrlActivity.startWithDevice(getActivity(), entity.getDid(), entity.getModel(),
                    entity.getDeviceName(), entity.getType());
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    public void showEmptyState() {
        // In the empty state only the empty area shows, on a white background, and that area also
        // acts as the add button.
        mRootLayout.setBackgroundColor(Color.WHITE);
        mEmptyLayout.setVisibility(View.VISIBLE);
        mSwipeRefreshLayout.setVisibility(View.GONE);
        mBottomLayout.setVisibility(View.GONE);
    }

    private void showContentState() {
        // Rebuilds items from deviceList with a spacer on each side and redraws the whole list;
        // for example, 3 devices give 5 items.
        mRootLayout.setBackgroundColor(getResources().getColor(R.color.pageBack));
        items.clear();
        items.add(new ActionCell(false, true));
        items.addAll(deviceList);
        items.add(new ActionCell(true, false));
        adapter.notifyDataSetChanged();
        mEmptyLayout.setVisibility(View.GONE);
        mSwipeRefreshLayout.setVisibility(View.VISIBLE);
        mBottomLayout.setVisibility(View.VISIBLE);
    }

    private void updateContentState() {
        // Needed because this also runs from fetch and event callbacks that can arrive while the
        // fragment is detached.
        if (!isAdded() || getActivity() == null) {
            return;
        }
        if (deviceList.isEmpty()) {
            showEmptyState();
        } else {
            showContentState();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dispatchEvent(DeviceStateHolder event) {
        // Only events for virtual.ir children whose parent model contains this fragment's model
        // apply. The list is saved to the cache and the displayed state is refreshed.
        if (event.getDevice().getParentModel().contains(model)
                && event.getDevice().getModel().equals("virtual.ir")) {
            // Devices are matched by did: an online event for a new did appends it at the end, and
            // a repeated online event changes nothing.
            updateDeviceList(event.getDevice(), event.isOnline());
            // The cache is written even when updateDeviceList changed nothing.
            PrefsUtils.putPref(getActivity(), did, JSON.toJSONString(deviceList), CACHE_KEY);
            updateContentState();
        }
    }

    // Appends the device if it is missing and online is true; removes it if present and online is false
    private void updateDeviceList(BaseDeviceEntity baseDeviceEntity, boolean online) {
        // Matching uses did rather than object identity, so an event carrying a fresh entity still
        // finds the listed one.
        ListIterator<BaseDeviceEntity> listIterator = deviceList.listIterator();
        while (listIterator.hasNext()) {
            BaseDeviceEntity itemEntity = listIterator.next();
            if (itemEntity.getDid().equals(baseDeviceEntity.getDid())) {
                if (online) {
                    return;
                }
                listIterator.remove();
                return;
            }
        }
        if (online) {
            // The iterator is exhausted at this point, so add places the entity after the last
            // element.
            listIterator.add(baseDeviceEntity);
        }
    }

    private void showRenameDialog(BaseDeviceEntity entity) {
        // A new dialog is built on each call, prefilled with the current name.
        renameDialog = new ClearableEditDialog.ClearableEditBuilder(getActivity())
                .setTitle(getString(R.string.rename))
                .setDescription(getString(R.string.setting_service_name_desc_title))
                .setText(entity.getDeviceName())
                .setLeftText(getString(android.R.string.cancel))
                .setRightText(getString(R.string.confirm))
                .build();
        renameDialog.setRightClickListener(name -> {
            // Both rejections report the error and close the dialog, so the user has to reopen it
            // to try again.
            if (TextUtils.isEmpty(name)) {
                onError2(-1, getString(R.string.name_can_not_null));
                renameDialog.dismiss();
                return;
            } else if (!DateUtils3.isValidName(name)) {
                onError2(-1, getString(R.string.accessory_dialog_limit_character));
                renameDialog.dismiss();
                return;
            }
            renameDialog.dismiss();
            // The slide menu is closed before the request, so the row goes back to its normal
            // position.
            mIrListView.closeMenu();
            renameDevice(entity, name);
        });
        renameDialog.setOnCancelListener(dialog -> renameDialog.dismiss());
        renameDialog.setLeftClickListener(name -> renameDialog.dismiss());
        renameDialog.show();
    }

    private void renameDevice(BaseDeviceEntity entity, String newName) {
        IftttRepository.updateController(entity.getDid(), newName, new MainThreadCallback<String>() {
            @Override
            public void onSuccessMain(String s) {
                if (!isAdded() || getActivity() == null) {
                    return;
                }
                // The position is looked up in items, so it already includes the leading spacer;
                // -1 means the entity is no longer shown, and the success is then ignored locally.
                int pos = items.indexOf(entity);
                if (pos < 0) {
                    return;
                }
                // Other subscribers learn of the new name before the local entity changes.
                EventBus.getDefault().post(new ChangeDeviceNameEvent(entity.getDid(), -1, newName));
                // Setting the name on the shared object updates both deviceList and items, so the
                // cache written next already holds it.
                entity.setDeviceName(newName);
                PrefsUtils.putPref(getActivity(), did, JSON.toJSONString(deviceList), CACHE_KEY);
                adapter.notifyItemChanged(pos);
            }

            @Override
            public void onFailedMain(int code, String message) {
                onError2(code, message);
            }
        });
    }

    private void showDeleteDialog(BaseDeviceEntity entity) {
        if (entity == null) {
            return;
        }
        // The content text depends on getDevicetype(): a value of 1 selects
        // device_delete_hub_confirm_tips, and any other value selects device_delete_confirm_tips.
        deleteDialog = new CustomAlertDialog.Builder(getActivity())
                .setTitle(getString(R.string.delete_ir_device_hint))
                .setContent(getString(entity.getDevicetype() == 1 ? R.string.device_delete_hub_confirm_tips : R.string.device_delete_confirm_tips))
                .setContentGravity(Gravity.CENTER)
                .setLeftText(getString(R.string.cancel), view -> {
                    deleteDialog.dismiss();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                })
                .setRightText(getString(R.string.delete_device), v->{
                    deleteDialog.dismiss();
                    // Presence is checked again because the list may have been refreshed while the
                    // dialog was open; a missing entity cancels the delete.
                    int pos = items.indexOf(entity);
                    if (pos < 0) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    mIrListView.closeMenu();
                    removeDevice(entity);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                })
                .build();
        deleteDialog.show();
    }

    private void removeDevice(BaseDeviceEntity entity) {
        IftttRepository.deleteController(entity.getDid(), new MainThreadCallback<String>() {
            @Override
            public void onSuccessMain(String s) {
                if (!isAdded() || getActivity() == null) {
                    return;
                }
                // The position is taken before removal because notifyItemRemoved needs the old
                // index; with one device, items is [spacer, device, spacer] and pos is 1.
                int pos = items.indexOf(entity);
                if (pos < 0) {
                    return;
                }
                deviceList.remove(entity);
                items.remove(entity);
                // Tells other subscribers about the deletion. If the event matches this fragment's
                // own filter, dispatchEvent finds no such did left and only rewrites the cache and
                // redraws.
                EventBus.getDefault().post(new DeviceStateHolder(entity, false));
                PrefsUtils.putPref(getActivity(), did, JSON.toJSONString(deviceList), CACHE_KEY);
                adapter.notifyItemRemoved(pos);
                // When the last device goes, the spacer rows are dropped too and the empty state
                // replaces the list.
                if (deviceList.size() <= 0) {
                    items.clear();
                    showEmptyState();
                }
            }

            @Override
            public void onFailedMain(int code, String message) {
                onError2(code, message);
            }
        });
    }

    /**
     * Builds the fragment without a title, so initViews leaves the title bar as the layout defines
     * it.
     */
    public static SubMeldaDorListFragment newInstance(String did, String model) {
        SubMeldaDorListFragment fragment = new SubMeldaDorListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("did", did);
        bundle.putString("model", model);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Adds a title to the two-argument form, which makes initViews show the title bar with a back
     * action.
     */
    public static SubMeldaDorListFragment newInstance(String did, String model, String title) {
        SubMeldaDorListFragment fragment = new SubMeldaDorListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("did", did);
        bundle.putString("model", model);
        bundle.putString("title", title);
        fragment.setArguments(bundle);
        return fragment;
    }
}
