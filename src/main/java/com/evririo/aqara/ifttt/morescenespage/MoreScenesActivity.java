package com.evririo.aqara.ifttt.morescenespage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.evririo.aqara.R;
import com.evririo.aqara.application.base.BaseActivity;
import com.evririo.aqara.ifttt.bean.SceneExecuteDetailEntity;

import java.util.HashMap;

import com.evririo.aqara.application.base.IBasePresenter;
import app.device.util2.PageSkipUtils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.JvmStatic;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.Metadata;

/**
 * 更多场景
 */
@Metadata(
        bv = {1, 0, 3},
        d1 = {"\u0000&\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u000b\n\u0002\b\u0004\n\u0002\u0010\u0002\n\u0000\n\u0002\u0018\u0002\n\u0002\b\u0002\u0018\u0000 \r2\f\u0012\b\u0012\u0006\u0012\u0002\b\u00030\u00020\u0001:\u0001\rB\u0005¢\u0006\u0002\u0010\u0003J\u0012\u0010\t\u001a\u00020\n2\b\u0010\u000b\u001a\u0004\u0018\u00010\fH\u0014R\u001a\u0010\u0004\u001a\u00020\u0005X\u0086\u000e¢\u0006\u000e\n\u0000\u001a\u0004\b\u0004\u0010\u0006\"\u0004\b\u0007\u0010\b¨\u0006\u000e"},
        d2 = {"Lcom/evririo/aqara/ifttt/morescenespage/MoreScenesActivity;", "Lcom/evririo/aqara/application/base/BaseActivity;", "Lcom/evririo/aqara/application/base/IBasePresenter;", "()V", "isOnlyEditScene", "", "()Z", "setOnlyEditScene", "(Z)V", "onCreate", "", "savedInstanceState", "Landroid/os/Bundle;", "Companion", "app_homekitRelease"},
        k = 1,
        mv = {1, 1, 15}
)
public final class MoreScenesActivity extends BaseActivity<IBasePresenter<?>> {
    public boolean onlyEditScene;
    public static final String FRAGMENT_TYPE = "fragment_type";
    public static final String EXECUTE_ENTITY = "execute_entity";
    public static final String IS_EDIT = "is_edit";
    public static final int TYPE_MORE_SCENES = 0;
    public static final int TYPE_EXECUTE_DETAIL = 1;
    public HashMap _$_findViewCache;
    public static final MoreScenesActivity.Companion companion = new MoreScenesActivity.Companion((DefaultConstructorMarker)null);

    public final void setOnlyEditScene(boolean onlyEditScene) {
        this.onlyEditScene = onlyEditScene;
    }

    public final boolean isOnlyEditScene() {
        return this.onlyEditScene;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_more_scenes);
        this.onlyEditScene = this.getIntent().getBooleanExtra(IS_EDIT, false);
        switch(this.getIntent().getIntExtra(FRAGMENT_TYPE, TYPE_MORE_SCENES)) {
            case TYPE_EXECUTE_DETAIL:
                if (this.findFragment(SceneExecuteDetailFragment.class) == null) {
                    SceneExecuteDetailFragment.Companion detailCompanion = SceneExecuteDetailFragment.Companion;
                    Parcelable executeEntity = this.getIntent().getParcelableExtra(EXECUTE_ENTITY);
                    Intrinsics.checkExpressionValueIsNotNull(executeEntity, "intent.getParcelableExtra(EXECUTE_ENTITY)");
                    this.loadRootFragment(R.id.fl_content, detailCompanion.newInstance((SceneExecuteDetailEntity)executeEntity));
                }
                break;
            case TYPE_MORE_SCENES:
                if (this.findFragment(MoreScenesFragment.class) == null) {
                    this.loadRootFragment(R.id.fl_content, MoreScenesFragment.Companion.newInstance());
                }
        }

    }

    @JvmStatic
    public static final void startWithType(@NotNull Context context, int type) {
        companion.startWithType(context, type);
    }

    @JvmStatic
    public static final void startWithEntity(@NotNull Context context, @NotNull SceneExecuteDetailEntity entity) {
        companion.startWithEntity(context, entity);
    }

    @JvmStatic
    public static final void startForResult(@NotNull Fragment fragment, int type, int requestCode, boolean isEdit) {
        companion.startForResult(fragment, type, requestCode, isEdit);
    }

    @Override
    public void _$_clearFindViewByIdCache() {
        if (this._$_findViewCache != null) {
            this._$_findViewCache.clear();
        }

    }

    @Override
    public View _$_findCachedViewById(int id) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }

        View view = (View)this._$_findViewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this._$_findViewCache.put(id, view);
        }

        return view;
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        @JvmStatic
        public final void startWithEntity(@NotNull Context context, @NotNull SceneExecuteDetailEntity execDetailEntity) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            Intrinsics.checkParameterIsNotNull(execDetailEntity, "execDetailEntity");
            Intent intent = new Intent(context, MoreScenesActivity.class);
            intent.putExtra(MoreScenesActivity.FRAGMENT_TYPE, MoreScenesActivity.TYPE_EXECUTE_DETAIL);
            intent.putExtra(MoreScenesActivity.EXECUTE_ENTITY, (Parcelable)execDetailEntity);
            PageSkipUtils.startIntent(context, intent);
        }

        @JvmStatic
        public final void startForResult(@NotNull Fragment fragment, int type, int requestCode, boolean isEdit) {
            Intrinsics.checkParameterIsNotNull(fragment, "fragment");
            Intent intent = new Intent(fragment.getActivity(), MoreScenesActivity.class);
            intent.putExtra(MoreScenesActivity.FRAGMENT_TYPE, type);
            intent.putExtra(MoreScenesActivity.IS_EDIT, isEdit);
            fragment.startActivityForResult(intent, requestCode);
        }

        @JvmStatic
        public final void startWithType(@NotNull Context context, int type) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            Intent intent = new Intent(context, MoreScenesActivity.class);
            intent.putExtra(MoreScenesActivity.FRAGMENT_TYPE, type);
            PageSkipUtils.startIntent(context, intent);
        }
    }
}
