package com.drabevan.module.camera.addevent.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drabevan.external.utils.json.JsonsKt;
import com.drabevan.module.camera.addevent.bean.ConnectEventEntity;
import com.drabevan.module.camera.addevent.bean.EventEntity;
import com.drabevan.module.camera.addevent.bean.SubjectEntity;
import camera.addevent.constants.EventConstants;
import com.drabevan.module.camera.addevent.viewbinder.SubjectEventItemViewBinder;
import com.drabevan.module.camera.addevent.viewmodel.ConnectEventViewModel;
import com.drabevan.module.camera.ui.adapter.BaseMultiTypeAdapter;
import com.drabevan.module.camera.ui.titlebar.TitleBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Metadata;
import kotlin.jvm.JvmStatic;

import me.drakeet.multitype.Items;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 联动事件页面
 */
@Metadata(bv = {1, 0, 3}, d1 = {"\0\\\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\b\n\0\n\u0002\u0010\u000b\n\u0002\b\u0004\n\u0002\u0018\u0002\n\u0002\b\u0002\u0018\0 #2\u00020\u0001:\u0001#B\u0005\u00a2\u0006\u0002\u0010\u0002J\u0012\u0010\u0015\u001a\u00020\u00162\b\u0010\u0017\u001a\u0004\u0018\u00010\u0018H\u0016J\b\u0010\u0019\u001a\u00020\u0016H\u0002J\u0012\u0010\u001a\u001a\u00020\u001b2\b\u0010\u0017\u001a\u0004\u0018\u00010\u0018H\u0016J\b\u0010\u001c\u001a\u00020\u001dH\u0016J\"\u0010\u001e\u001a\u00020\u00162\u0006\u0010\u001f\u001a\u00020\u001b2\u0006\u0010 \u001a\u00020\u001b2\b\u0010!\u001a\u0004\u0018\u00010\"H\u0014R\u000e\u0010\u0003\u001a\u00020\u0004X\u0082.\u00a2\u0006\u0002\n\0R\u0010\u0010\u0005\u001a\u0004\u0018\u00010\u0006X\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010\u0007\u001a\u00020\bX\u0082.\u00a2\u0006\u0002\n\0R\u0010\u0010\t\u001a\u0004\u0018\u00010\nX\u0082\u000e\u00a2\u0006\u0002\n\0R\u001b\u0010\u000b\u001a\u00020\f8BX\u0082\u0084\u0002\u00a2\u0006\f\n\u0004\b\u000f\u0010\u0010\u001a\u0004\b\r\u0010\u000eR\u000e\u0010\u0011\u001a\u00020\u0012X\u0082.\u00a2\u0006\u0002\n\0R\u000e\u0010\u0013\u001a\u00020\u0014X\u0082.\u00a2\u0006\u0002\n\0\u00a8\u0006$"}, d2 = {"Lcom/drabevan/module/camera/addevent/activity/ConnectEventActivity;", "Lcom/drabevan/external/base/ui/activity/BaseActivity;", "()V", "mAdapter", "Lcom/drabevan/module/camera/ui/adapter/BaseMultiTypeAdapter;", "mConnectEventEntity", "Lcom/drabevan/module/camera/addevent/bean/ConnectEventEntity;", "mShowItems", "Lme/drakeet/multitype/Items;", "mSubjectEntity", "Lcom/drabevan/module/camera/addevent/bean/SubjectEntity;", "mViewModel", "Lcom/drabevan/module/camera/addevent/viewmodel/ConnectEventViewModel;", "getMViewModel", "()Lcom/drabevan/module/camera/addevent/viewmodel/ConnectEventViewModel;", "mViewModel$delegate", "Lkotlin/Lazy;", "rvItems", "Landroidx/recyclerview/widget/RecyclerView;", "titleBar", "Lcom/drabevan/module/camera/ui/titlebar/TitleBar;", "initData", "", "savedInstanceState", "Landroid/os/Bundle;", "initEvent", "initView", "", "isDarkMode", "", "onActivityResult", "requestCode", "resultCode", "data", "Landroid/content/Intent;", "Companion", "module-camera_mavenDebug"}, k = 1, mv = {1, 1, 16})
public final class ConnectEventActivity extends com.drabevan.external.base.ui.activity.BaseActivity {
    public com.drabevan.module.camera.addevent.bean.SubjectEntity mSubjectEntity;
    public java.util.HashMap _$_findViewCache;
    public androidx.recyclerview.widget.RecyclerView rvItems;
    public com.drabevan.module.camera.ui.titlebar.TitleBar titleBar;
    public final Lazy mViewModel$delegate;
    public Items mShowItems;
    public com.drabevan.module.camera.ui.adapter.BaseMultiTypeAdapter mAdapter;
    public com.drabevan.module.camera.addevent.bean.ConnectEventEntity mConnectEventEntity;
    @org.jetbrains.annotations.NotNull()
    public static final com.drabevan.module.camera.addevent.activity.ConnectEventActivity.Companion Companion = new Companion();
    
    @java.lang.Override()
    public boolean isDarkMode() {
        return true;
    }
    
    @java.lang.Override()
    public int initView(@Nullable
    android.os.Bundle savedInstanceState) {
        return com.drabevan.module.camera.R.layout.camera_activity_select_link_subject_event;
    }
    
    @java.lang.Override()
    public void initData(@Nullable
    android.os.Bundle savedInstanceState) {
        View view = findViewById(com.drabevan.module.camera.R.id.rv_items);
        rvItems = (RecyclerView) view;
        View view1 = findViewById(com.drabevan.module.camera.R.id.title_bar);
        this.titleBar = (TitleBar) view1;
        mConnectEventEntity = (ConnectEventEntity) getIntent().getParcelableExtra(EventConstants.EXTRA_KEY_CONNECT_EVENT_ENTITY);
        initEvent();
        SubjectEventItemViewBinder binder = new SubjectEventItemViewBinder(this, false);
        binder.setOnItemClickListener(new SubjectEventItemViewBinder.OnItemClickListener() {
            @Override
            public void onItemClick(@NotNull EventEntity eventEntity, int position) {
                SubjectEntity entity = mSubjectEntity;
                // Subject type 666 carries its own event list; picking an event opens a nested selection
                if (entity != null && entity.getSubjectType() == 666) {
                    SubjectEntity nestedSubject = new SubjectEntity();
                    nestedSubject.setSubjectName(eventEntity.getEventName());
                    nestedSubject.setSubjectId(eventEntity.getEventDefinitionId());
                    nestedSubject.setSubjectType(777);
                    nestedSubject.setSubjectModel(eventEntity.getTempSubjectModel());
                    nestedSubject.setIconId(com.drabevan.module.camera.R.drawable.camera_event_security_guard);
                    String deviceId = ConnectEventActivity.this.getIntent().getStringExtra(EventConstants.EXTRA_KEY_DEVICE_ID);
                    if (deviceId == null) {
                        throw new NullPointerException();
                    }
                    ConnectEventActivity.Companion.start(ConnectEventActivity.this, nestedSubject, deviceId);
                } else {
                    Intent intent = new Intent().putExtra(EventConstants.EXTRA_KEY_EVENT_ENTITY, eventEntity)
                            .putExtra(EventConstants.EXTRA_KEY_SUBJECT_ENTITY, mSubjectEntity);
                    ConnectEventActivity.this.setResult(-1, intent);
                    ConnectEventActivity.this.finish();
                }
            }
        });
        this.mShowItems = new Items();
        mAdapter = new BaseMultiTypeAdapter(mShowItems);
        mAdapter.register(EventEntity.class, binder);
        rvItems.setLayoutManager(new LinearLayoutManager(this));
        rvItems.setAdapter(mAdapter);
        mSubjectEntity = (SubjectEntity) getIntent().getParcelableExtra(EventConstants.EXTRA_KEY_SUBJECT_ENTITY);
        TextView tvCenter = titleBar.getTvCenter();
        SubjectEntity subjectEntity = mSubjectEntity;
        String subjectName;
        if (subjectEntity == null || (subjectName = subjectEntity.getSubjectName()) == null) {
            subjectName = "";
        }
        tvCenter.setText(subjectName);
        ConnectEventViewModel model = getMViewModel();
        if (model != null) {
            LiveData data = model.getEventList();
            if (data != null) {
                data.observe(this, new Observer<List<? extends EventEntity>>() {
                    @Override
                    public final void onChanged(List<? extends EventEntity> list) {
                        mShowItems.addAll(list);
                        mAdapter.notifyDataSetChanged();
                    }
                });
            }
        }
        SubjectEntity currentSubject = mSubjectEntity;
        List list = null;
        if (currentSubject != null && currentSubject.getSubjectType() == 666) {
            SubjectEntity tempSubject = mSubjectEntity;
            if (tempSubject != null) {
                String tempEvents = tempSubject.getTempEvents();
                if (tempEvents != null) {
                    list = JsonsKt.toList(tempEvents, EventEntity.class);
                }
            }
            ArrayList items = this.mShowItems;
            if (list != null) {
                items.addAll(list);
            }
            mAdapter.notifyDataSetChanged();
        } else {
            String deviceId = getIntent().getStringExtra(EventConstants.EXTRA_KEY_DEVICE_ID);
            if (deviceId != null) {
                ConnectEventViewModel viewModel = getMViewModel();
                if (viewModel != null) {
                    SubjectEntity selectedSubject = mSubjectEntity;
                    viewModel.loadEvents(deviceId, selectedSubject != null ? selectedSubject.getSubjectId() : null);
                }
            }
        }
    }
    
    private final void initEvent() {
        titleBar.setOnLeftClickListener(new TitleBar.OnLeftClickListener() {
            @Override
            public final void onLeftClick() {
                ConnectEventActivity.this.finish();
            }
        });
    }
    
    private final ConnectEventViewModel getMViewModel() {
        return (ConnectEventViewModel) mViewModel$delegate.getValue();
    }
    
    @java.lang.Override()
    public void onActivityResult(int requestCode, int resultCode, @Nullable
    android.content.Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == EventConstants.REQUEST_CODE_CONNECT_EVENT && resultCode == -1) {
            setResult(-1, data);
            finish();
        }
    }
    
    public ConnectEventActivity() {
        super();
        mViewModel$delegate = LazyKt.lazy(() -> ViewModelProviders.of(ConnectEventActivity.this).get(ConnectEventViewModel.class));
    }
    
    @java.lang.Override()
    public void _$_clearFindViewByIdCache() {
        HashMap cache = this._$_findViewCache;
        if (cache != null) {
            cache.clear();
        }
    }
    
    @java.lang.Override()
    public android.view.View _$_findCachedViewById(int i) {
        if (_$_findViewCache == null) {
            _$_findViewCache = new HashMap<>();
        }
        View view = (View) _$_findViewCache.get(i);
        if (view == null) {
            view = findViewById(i);
            _$_findViewCache.put(i, view);
        }
        return view;
    }
    
    @JvmStatic
    public static final void start(@org.jetbrains.annotations.NotNull()
    android.app.Activity activity, @org.jetbrains.annotations.NotNull()
    com.drabevan.module.camera.addevent.bean.SubjectEntity subjectEntity, @org.jetbrains.annotations.NotNull()
    java.lang.String deviceId) {
        Companion.start(activity, subjectEntity, deviceId);
    }
    
    public static final class Companion {
        
        @JvmStatic
        public final void start(@org.jetbrains.annotations.NotNull()
        android.app.Activity activity, @org.jetbrains.annotations.NotNull()
        com.drabevan.module.camera.addevent.bean.SubjectEntity subjectEntity, @org.jetbrains.annotations.NotNull()
        java.lang.String deviceId) {
            Intent intent = new Intent(activity, ConnectEventActivity.class).putExtra(EventConstants.EXTRA_KEY_SUBJECT_ENTITY, subjectEntity)
                    .putExtra(EventConstants.EXTRA_KEY_DEVICE_ID, deviceId);
            activity.startActivityForResult(intent, EventConstants.REQUEST_CODE_CONNECT_EVENT);
        }
        
        public Companion() {
            super();
        }
    }
}
