/*
 * Shows the linked events recorded for one device, whose id comes from the launching intent, and
 * lets the user add, edit, switch or delete them. initData binds the views and the list adapter,
 * wires the click handlers, registers the LiveData observers and then starts the queries. Results
 * go from the view model to the observers, into the shared showItems list, and out through the
 * adapter. Each change (switch, delete, or a return from the editor) queries the events again and
 * raises eventIsUpdate, which onBackPressed hands back to the caller as a result extra.
 */
package com.drabevan.module.camera.addevent.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.Toast;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import commonui.dialog.edit.CustomAlertDialog;
import com.drabevan.commonui.recycleview.SlideRecyclerView;
import com.drabevan.external.base.ui.activity.BaseActivity;
import com.drabevan.external.http.ApiResponseWithJava;
import com.drabevan.module.camera.R;
import com.drabevan.module.camera.addevent.bean.ConnectEventEntity;
import com.drabevan.module.camera.addevent.bean.DeleteEventEntity;
import app.device.state.LinkState;
import com.drabevan.module.camera.addevent.bean.SubjectEntity;
import com.drabevan.module.camera.addevent.bean.UpdateEventEntity;
import camera.addevent.constants.EventConstants;
import com.drabevan.module.camera.addevent.viewbinder.LinkEventRdItemViewBinder;
import com.drabevan.module.camera.addevent.viewmodel.ConnectEventViewModel;
import app.analytics.EventTracker;
import com.drabevan.module.camera.ui.adapter.BaseMultiTypeAdapter;
import com.drabevan.module.camera.ui.titlebar.TitleBar;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;

import me.drakeet.multitype.Items;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ConnectEventRecordActivity extends BaseActivity {
    /**
     * Rebuilt on every call to showDeleteConfirmDialog; the dialog's own buttons read it to
     * dismiss themselves.
     */
    public CustomAlertDialog deleteDialog;
    public String deviceId;
    public View emptyView;
    public Items showItems;
    public BaseMultiTypeAdapter adapter;
    /**
     * Paging window for the subject query: it starts at index 0 and asks for 30 subjects.
     */
    public int startIndex;
    public int size = 30;
    /**
     * Stays null until the first subject result arrives; the add button only checks for emptiness
     * once a list has been received.
     */
    public List<? extends SubjectEntity> subjectList;
    public DeleteEventEntity deleteEntity;
    public FloatingActionButton addEventFab;
    public SlideRecyclerView recyclerView;
    /**
     * Tells the caller, through the back-press result, whether any event was changed while this
     * screen was open.
     */
    public Boolean eventIsUpdate = false;
    public Button addEventButton;
    public TitleBar titleBar;
    /**
     * Lazily created map from view id to view, used only by the two cache methods at the end of
     * the class.
     */
    public HashMap _$_findViewCache;

    // The view model is created on first access
    public final Lazy<ConnectEventViewModel> viewModelLazy = LazyKt.lazy(new Function0<ConnectEventViewModel>() {
        @Override
        @NotNull
        public final ConnectEventViewModel invoke() {
            // The view model is scoped to this activity through ViewModelProviders, so the same
            // instance is returned for the activity's lifetime.
            return ViewModelProviders.of(ConnectEventRecordActivity.this).get(ConnectEventViewModel.class);
        }
    });

    /**
     * Replaces the list with the empty-state layout. The ViewStub is inflated only on the first
     * call; later calls reuse the kept view and attach the click listener again.
     */
    private final void showEmptyView() {
        this.setViewGone();
        if (this.emptyView == null) {
            this.emptyView = ((ViewStub) this.findViewById(R.id.view_stub)).inflate();
        }
        if (this.emptyView != null) {
            this.emptyView.setVisibility(View.VISIBLE);
        }
        this.addEventButton = (Button) this.emptyView.findViewById(R.id.btn_add_event);
        this.addEventButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public final void onClick(View view) {
                EventTracker.trackAddClick();
                EditConnectEventActivity.Companion.start(ConnectEventRecordActivity.this, deviceId);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    private final void loadEvents() {
        // String.valueOf turns a missing extra into the text "null", so deviceId is never a null
        // reference.
        this.deviceId = String.valueOf(this.getIntent().getStringExtra(EventConstants.deviceIdKey));
        ConnectEventViewModel viewModel = this.getViewModel();
        if (viewModel != null) {
            // Two separate queries follow: the device's linked events, which feed the list, and
            // its subjects, which are paged by startIndex and size and used only by the add-button
            // check.
            viewModel.queryConnectEvent(this.deviceId);
        }
        viewModel = this.getViewModel();
        if (viewModel != null) {
            viewModel.queryConnectSubject(this.deviceId, this.startIndex, this.size);
        }
    }

    private final void initEvent() {
        this.titleBar.setOnLeftClickListener(new TitleBar.LeftClickListener() {
            @Override
            public final void onLeftClick() {
                ConnectEventRecordActivity.this.onBackPressed();
            }
        });
        this.titleBar.getIvRight().setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public final void onClick(View view) {
                // Passing null picks the general delete prompt and sends a delete request that
                // carries no event ids for this device.
                ConnectEventRecordActivity.this.showDeleteConfirmDialog(null);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        this.addEventFab.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public final void onClick(View view) {
                List<? extends SubjectEntity> list = subjectList;
                // A null list means the subjects have not arrived yet, so this check is skipped
                // and the count check below decides.
                if (list != null && list.isEmpty()) {
                    Toast.makeText(ConnectEventRecordActivity.this, R.string.camera_device_camera_no_connect_event, Toast.LENGTH_SHORT).show();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                // For example, if showItems already holds as many rows as eventCountLimit, the
                // toast is shown and the editor is not opened.
                if (showItems.size() >= EventConstants.eventCountLimit) {
                    Toast.makeText(ConnectEventRecordActivity.this, R.string.camera_device_camera_count_limit, Toast.LENGTH_SHORT).show();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                EventTracker.trackAddClick();
                EditConnectEventActivity.Companion.start(ConnectEventRecordActivity.this, deviceId);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    /**
     * Setting the floating button's visibility directly raises a restricted-API lint warning,
     * which this annotation silences.
     */
    @SuppressLint(value={"RestrictedApi"})
    private final void setViewGone() {
        // Hides the list, the add button and the title bar's right icon, the delete-all control,
        // but not the empty view.
        this.recyclerView.setVisibility(View.GONE);
        this.addEventFab.setVisibility(View.GONE);
        this.titleBar.getIvRight().setVisibility(View.GONE);
    }

    @SuppressLint(value={"RestrictedApi"})
    private final void setViewVisible() {
        this.recyclerView.setVisibility(View.VISIBLE);
        this.addEventFab.setVisibility(View.VISIBLE);
        this.titleBar.getIvRight().setVisibility(View.VISIBLE);
        // emptyView exists only after showEmptyView has inflated it, hence the null check.
        if (this.emptyView != null) {
            this.emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * Registers five observers tied to this activity's lifecycle: events, subjects, update
     * results, delete results and errors. Each callback runs on the main thread.
     */
    public final void observe() {
        ConnectEventViewModel viewModel = this.getViewModel();
        if (viewModel != null) {
            LiveData liveData = viewModel.getConnectEventLiveData();
            if (liveData != null) {
                liveData.observe(this, new Observer<List<? extends ConnectEventEntity>>() {

                    @Override
                    public final void onChanged(List<? extends ConnectEventEntity> it) {
                        // Records a loading result with a fixed success label and an empty detail.
                        EventTracker.trackLoadingResult("\u6210\u529f", "");
                        // When the list is empty, the empty view is shown and showItems is left as
                        // it was, so any earlier rows stay in the adapter but are hidden.
                        if (it.isEmpty()) {
                            ConnectEventRecordActivity.this.showEmptyView();
                            return;
                        }
                        // showItems is the list the adapter was built with, so it is refilled in
                        // place before the adapter is notified.
                        showItems.clear();
                        showItems.addAll(it);
                        adapter.notifyDataSetChanged();
                        ConnectEventRecordActivity.this.setViewVisible();
                    }
                });
            }
        }
        viewModel = this.getViewModel();
        if (viewModel != null) {
            LiveData liveData = viewModel.getSubjectLiveData();
            if (liveData != null) {
                liveData.observe(this, new Observer<List<? extends SubjectEntity>>() {

                    @Override
                    public final void onChanged(List<? extends SubjectEntity> it) {
                        // Only stored here; it is read when the add button is clicked.
                        ConnectEventRecordActivity.this.subjectList = it;
                    }
                });
            }
        }
        viewModel = this.getViewModel();
        if (viewModel != null) {
            LiveData liveData = viewModel.getUpdateLiveData();
            if (liveData != null) {
                liveData.observe(this, new Observer<String>() {

                    @Override
                    public final void onChanged(String it) {
                        ConnectEventViewModel model = ConnectEventRecordActivity.this.getViewModel();
                        if (model != null) {
                            // After a successful switch, the events are fetched again so the row
                            // shows its new link state.
                            model.queryConnectEvent(deviceId);
                        }
                        ConnectEventRecordActivity.this.eventIsUpdate = Boolean.valueOf(true);
                    }
                });
            }
        }
        viewModel = this.getViewModel();
        if (viewModel != null) {
            LiveData liveData = viewModel.getDeleteLiveData();
            if (liveData != null) {
                liveData.observe(this, new Observer<ApiResponseWithJava<String>>() {

                    @Override
                    public final void onChanged(ApiResponseWithJava<String> it) {
                        // A successful delete triggers a fresh query. If that query returns no
                        // events, the events observer then shows the empty view.
                        if (it.isSuccess()) {
                            ConnectEventViewModel model = ConnectEventRecordActivity.this.getViewModel();
                            if (model != null) {
                                model.queryConnectEvent(deviceId);
                            }
                            ConnectEventRecordActivity.this.eventIsUpdate = Boolean.valueOf(true);
                            return;
                        }
                        // Network errors get no toast here; other failures show the delete-failed
                        // message.
                        if (!it.isNetworkError()) {
                            Toast.makeText(ConnectEventRecordActivity.this, R.string.camera_device_camera_delete_failed, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        }
        viewModel = this.getViewModel();
        if (viewModel != null) {
            LiveData liveData = viewModel.getErrorLiveData();
            if (liveData != null) {
                liveData.observe(this, new Observer<String>() {

                    @Override
                    public final void onChanged(String it) {
                        // Records the failure label together with the error text.
                        EventTracker.trackLoadingResult("\u5931\u8d25", it);
                        // If nothing is loaded, the list controls are hidden without showing the
                        // empty view. If rows are already shown, they stay on screen.
                        if (showItems.isEmpty()) {
                            ConnectEventRecordActivity.this.setViewGone();
                        }
                    }
                });
            }
        }
    }

    @Override
    public int getLayoutId(@Nullable Bundle savedInstanceState) {
        return R.layout.camera_activity_query_link_event_record;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // These views must be bound before initEvent and observe run, because both use them.
        this.recyclerView = (SlideRecyclerView) this.findViewById(R.id.rv_items);
        this.addEventFab = (FloatingActionButton) this.findViewById(R.id.fab_add_event);
        this.titleBar = (TitleBar) this.findViewById(R.id.title_bar);
        LinkEventRdItemViewBinder.OnSlideItemClickListener listener = new LinkEventRdItemViewBinder.OnSlideItemClickListener() {

            @Override
            public void onItemClick(@NotNull ConnectEventEntity entity, int position) {
                // Opens the editor in edit mode for the tapped event. Its result comes back
                // through onActivityResult.
                EditConnectEventActivity.Companion.startForEdit(ConnectEventRecordActivity.this, deviceId, true, entity);
            }

            @Override
            public void onDeleteClick(@NotNull ConnectEventEntity entity, int position) {
                // Closes any open slide menus before the confirmation dialog appears, so no row is
                // left showing its delete button.
                recyclerView.closeAllMenus();
                ConnectEventRecordActivity.this.showDeleteConfirmDialog(entity);
            }

            @Override
            public void onSwitchClick(@NotNull ConnectEventEntity entity, int position) {
                // Toggle between linked and unlinked
                int linkState = entity.getLinkState() == LinkState.LINKED.getState() ? LinkState.UNLINKED.getState() : LinkState.LINKED.getState();
                // Copies every field of the event unchanged except the link state. For example, a
                // LINKED event is sent as UNLINKED, and the reverse.
                UpdateEventEntity updateEntity = new UpdateEventEntity(entity.getColor(), entity.getEventDefinitionId(), entity.getEventId(), linkState, deviceId, entity.getSubjectId(), entity.getSubjectModel(), entity.getLinkEventType());
                ConnectEventViewModel viewModel = ConnectEventRecordActivity.this.getViewModel();
                if (viewModel != null) {
                    viewModel.updateConnectEvent(updateEntity);
                }
            }
        };
        LinkEventRdItemViewBinder binder = new LinkEventRdItemViewBinder(this, listener);
        this.showItems = new Items();
        this.adapter = new BaseMultiTypeAdapter(this.showItems);
        // Only ConnectEventEntity rows are registered, so showItems must hold only that type.
        this.adapter.register(ConnectEventEntity.class, binder);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        this.recyclerView.setAdapter(this.adapter);
        this.initEvent();
        this.observe();
        // The queries run last, after the click handlers and observers are in place.
        this.loadEvents();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Handles only a successful return from the edit request code. Other results fall straight
        // through to the superclass.
        if (requestCode == EventConstants.editEventRequestCode && resultCode == RESULT_OK) {
            // Clears the old rows first, so stale data is not shown while the new query runs.
            this.showItems.clear();
            this.adapter.notifyDataSetChanged();
            ConnectEventViewModel viewModel = this.getViewModel();
            if (viewModel != null) {
                viewModel.queryConnectEvent(this.deviceId);
            }
            // The editor's flag replaces any earlier value, so a true set by a switch or delete is
            // lost when the editor reports false. With no data Intent, the flag becomes null.
            this.eventIsUpdate = data != null ? Boolean.valueOf(data.getBooleanExtra(EventConstants.eventUpdateKey, false)) : null;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // The result code is always RESULT_OK; the caller learns whether anything changed only
        // from the extra.
        Intent intent = new Intent().putExtra(EventConstants.eventUpdateKey, this.eventIsUpdate);
        this.setResult(RESULT_OK, intent);
        this.finish();
    }

    private final void showDeleteConfirmDialog(final ConnectEventEntity eventEntity) {
        String message;
        // A single event gets the per-event prompt; null gets the prompt for deleting everything.
        if (eventEntity != null) {
            message = this.getResources().getString(R.string.camera_device_camera_delete_event_tips);
        } else {
            message = this.getResources().getString(R.string.camera_device_camera_delete_tips);
        }
        this.deleteDialog = new CustomAlertDialog.Builder(this).withLeftTextAndListener(this.getString(R.string.camera_cancel), new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public final void onClick(View it) {
                deleteDialog.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(it);
            }
        }).withRightTextAndListener(this.getString(R.string.camera_delete), new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public final void onClick(View it) {
                // Built with no ids for the device. When a row was chosen, only that event's id is
                // added; otherwise the request goes out with no id list.
                ConnectEventRecordActivity.this.deleteEntity = new DeleteEventEntity(null, deviceId);
                if (eventEntity != null) {
                    deleteEntity.setLinkEventIds(Arrays.asList(new String[]{eventEntity.getEventId()}));
                }
                ConnectEventViewModel viewModel = ConnectEventRecordActivity.this.getViewModel();
                if (viewModel != null) {
                    viewModel.deleteConnectEvent(deleteEntity);
                }
                // The dialog is dismissed right after the request is sent. The outcome arrives
                // later through the delete observer.
                deleteDialog.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(it);
            }
        }).withTitle(message).build();
        this.deleteDialog.show();
    }

    @Override
    public boolean isDarkMode() {
        return true;
    }

    private final ConnectEventViewModel getViewModel() {
        // The first call creates the view model; later calls return the same instance.
        return this.viewModelLazy.getValue();
    }

    /**
     * Looks up the cache first and falls back to findViewById on a miss. A null result is stored
     * too, and because it reads back as null it is searched again on the next call.
     */
    public View _$_findCachedViewById(int id) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this._$_findViewCache.put(id, view);
        }
        return view;
    }

    /**
     * Empties the view cache, so later lookups go back to findViewById.
     */
    public void _$_clearFindViewByIdCache() {
        if (this._$_findViewCache != null) {
            this._$_findViewCache.clear();
        }
    }

}
