/*
 * Shows the events under one subject and hands the chosen event, with its subject, back to the
 * caller as an OK result. For subject type 666 the events come from the subject's own tempEvents
 * JSON, and tapping one opens another copy of this screen for a new subject of type 777. Otherwise
 * the view model loads events by device id and subject id, and observe appends each emission to
 * the shared item list. An OK result from a nested copy is passed straight up, so a pick deep in
 * the chain closes every level in turn.
 */
package com.evririo.aqara.device.devicepage.subdevice.camera.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.event.constants.EventConstants;

import com.drabevan.external.utils.json.JsonsKt;
import com.evririo.aqara.R;
import com.evririo.aqara.common.ui.adapter.BaseMultiTypeAdapter;
import com.evririo.aqara.common.ui.slideList.SlideRecyclerView;
import com.evririo.aqara.common.ui.titlebar.TitleBar;
import com.evririo.aqara.device.devicepage.subdevice.camera.base.BaseCameraActivity;
import com.drabevan.module.camera.addevent.bean.ConnectEventEntity;
import com.drabevan.module.camera.addevent.bean.EventEntity;
import com.drabevan.module.camera.addevent.bean.SubjectEntity;
import com.evririo.aqara.device.devicepage.subdevice.camera.viewbinder.SubjectEventItemViewBinder;
import com.evririo.aqara.device.devicepage.subdevice.camera.viewmodel.ConnectEventViewModel;

import java.util.HashMap;
import java.util.List;

import kotlin.jvm.JvmStatic;
import kotlin.jvm.internal.Intrinsics;

import me.drakeet.multitype.Items;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ConnectEventActivity extends BaseCameraActivity<ConnectEventViewModel> {

    public static final Companion Companion = new Companion();

    /**
     * Backing list of the adapter. Both the tempEvents path and the events observer append to it,
     * and the adapter only knows about changes through notifyDataSetChanged.
     */
    public Items mShowItems;
    public BaseMultiTypeAdapter mAdapter;
    public SubjectEntity mSubjectEntity;
    public ConnectEventEntity mConnectEventEntity;
    /**
     * Lazily created view cache keyed by view id, used by _$_findCachedViewById.
     */
    public HashMap _$_findViewCache;

    private void initTitleBar() {
        ((TitleBar) _$_findCachedViewById(R.id.title_bar)).setOnLeftClickListener(new TitleBar.OnLeftClickListener() {
            @Override
            public final void onLeftClick() {
                finish();
            }
        });
    }

    @Override
    public void initView() {
        mConnectEventEntity = getIntent().getParcelableExtra(EventConstants.CONNECT_SUBJECT_EVENT_KEY);

        initTitleBar();

        final SubjectEventItemViewBinder subjectEventItemViewBinder = new SubjectEventItemViewBinder(this, false);
        /*
         * 点击某个主体下的事件时把主体信息和事件信息带回
         */
        subjectEventItemViewBinder.setOnItemClickListener(new SubjectEventItemViewBinder.OnItemClickListener() {
            @Override
            public void onItemClick(@NotNull EventEntity eventEntity, int position) {
                Intrinsics.checkParameterIsNotNull(eventEntity, "eventEntity");
                // A 666 subject groups nested events. The tapped event becomes a type 777 subject
                // whose name, id and model come from the event. It is shown in another copy of
                // this screen, and its OK result comes back through onActivityResult.
                if (mSubjectEntity != null && mSubjectEntity.getSubjectType() == 666) {
                    SubjectEntity subjectEntity = new SubjectEntity();
                    subjectEntity.setSubjectName(eventEntity.getEventName());
                    subjectEntity.setSubjectId(eventEntity.getEventDefinitionId());
                    subjectEntity.setSubjectType(777);
                    subjectEntity.setSubjectModel(eventEntity.getTempSubjectModel());
                    subjectEntity.setIconId(R.mipmap.event_security_guard);
                    String deviceId = getIntent().getStringExtra(EventConstants.DEVICE_ID_KEY);
                    // A missing device id extra throws here, before the nested screen is started.
                    if (deviceId == null) {
                        Intrinsics.throwNpe();
                    }
                    ConnectEventActivity.Companion.start(ConnectEventActivity.this, subjectEntity, deviceId);
                } else {
                    // A plain pick returns both the event and the current subject. The subject
                    // extra may be null if none was passed in.
                    Intent intent = new Intent()
                            .putExtra(EventConstants.CONNECT_EVENT_ENTITY_KEY, eventEntity)
                            .putExtra(EventConstants.CONNECT_SUBJECT_ENTITY_KEY, mSubjectEntity);

                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });

        mShowItems = new Items();
        mAdapter = new BaseMultiTypeAdapter(mShowItems);
        // Only EventEntity is registered, so every item added to mShowItems must be an
        // EventEntity.
        mAdapter.register(EventEntity.class, subjectEventItemViewBinder);
        ((SlideRecyclerView) _$_findCachedViewById(R.id.rv_items)).setLayoutManager(new LinearLayoutManager(this));
        ((SlideRecyclerView) _$_findCachedViewById(R.id.rv_items)).setAdapter(mAdapter);

        // The subject is read after the click listener is set. This is fine because the listener
        // reads mSubjectEntity only when an item is tapped.
        mSubjectEntity = getIntent().getParcelableExtra(EventConstants.CONNECT_SUBJECT_ENTITY_KEY);
        ((TitleBar) _$_findCachedViewById(R.id.title_bar)).getTvCenter().setText(
                mSubjectEntity == null || mSubjectEntity.getSubjectName() == null ? "" : mSubjectEntity.getSubjectName());
        if (mSubjectEntity != null && mSubjectEntity.getSubjectType() == 666) {
            // If tempEvents is null, this list is null. The list then stays empty.
            List<EventEntity> eventEntities = mSubjectEntity.getTempEvents() != null
                    ? JsonsKt.toList(mSubjectEntity.getTempEvents(), EventEntity.class) : null;
            if (eventEntities != null) {
                mShowItems.addAll(eventEntities);
            }
            // Called even when nothing was added, so the list simply shows empty.
            mAdapter.notifyDataSetChanged();
        } else {
            // With no subject extra, a null subject id is passed to loadEvents.
            if (getMViewModel() != null) {
                getMViewModel().loadEvents(getIntent().getStringExtra(EventConstants.DEVICE_ID_KEY),
                        mSubjectEntity != null ? mSubjectEntity.getSubjectId() : null);
            }
        }
    }

    @Override
    public void observe() {
        if (getMViewModel() == null) {
            return;
        }
        final LiveData<List<EventEntity>> events = getMViewModel().getEvents();
        if (events != null) {
            events.observe(this, new Observer<List<? extends EventEntity>>() {
                @Override
                public final void onChanged(List<? extends EventEntity> eventEntities) {
                    // Each emission is appended to the current items rather than replacing them.
                    // If the same list were emitted twice, its rows would appear twice. This
                    // relies on initView having already created mShowItems and mAdapter.
                    mShowItems.addAll(eventEntities);
                    mAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from a screen started with REQUEST_CODE_CONNECT_EVENT is relayed. A
        // cancel leaves this screen open so the user can pick again.
        if (requestCode == EventConstants.REQUEST_CODE_CONNECT_EVENT && resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            finish();
        }
    }

    /**
     * Static entry point that forwards to the Companion, so callers need not go through the
     * Companion instance.
     */
    @JvmStatic
    public static void start(@NotNull Activity activity, @NotNull SubjectEntity subjectEntity, @NotNull String deviceId) {
        Companion.start(activity, subjectEntity, deviceId);
    }

    @Override
    public int setLayoutId() {
        return R.layout.activity_select_link_subject_event;
    }

    public void _$_clearFindViewByIdCache() {
        if (_$_findViewCache != null) {
            _$_findViewCache.clear();
        }
    }

    /**
     * Returns a cached view when there is one. A null from findViewById is stored, but because get
     * then returns null, the next call looks the id up again.
     */
    public View _$_findCachedViewById(int id) {
        if (_$_findViewCache == null) {
            _$_findViewCache = new HashMap();
        }
        View view = (View) _$_findViewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            _$_findViewCache.put(id, view);
        }
        return view;
    }

    public static final class Companion {
        public Companion() {
        }

        @JvmStatic
        public final void start(@NotNull Activity activity, @NotNull SubjectEntity subjectEntity, @NotNull String deviceId) {
            Intrinsics.checkParameterIsNotNull(activity, "activity");
            Intrinsics.checkParameterIsNotNull(subjectEntity, "subjectEntity");
            Intrinsics.checkParameterIsNotNull(deviceId, "deviceId");
            // The subject and device id travel as extras. They are read back by initView and by
            // the click handler.
            Intent intent = new Intent(activity, ConnectEventActivity.class)
                    .putExtra(EventConstants.CONNECT_SUBJECT_ENTITY_KEY, subjectEntity)
                    .putExtra(EventConstants.DEVICE_ID_KEY, deviceId);
            // Started for a result with REQUEST_CODE_CONNECT_EVENT, so the caller's
            // onActivityResult (including this class's own) can recognise the reply.
            activity.startActivityForResult(intent, EventConstants.REQUEST_CODE_CONNECT_EVENT);
        }
    }
}
