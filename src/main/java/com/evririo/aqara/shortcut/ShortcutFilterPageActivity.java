package com.evririo.aqara.shortcut;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.evririo.aqara.R;
import com.evririo.aqara.application.base.BaseActivity;
import app.core.common.base.mvp.BasePresenter;
import com.evririo.aqara.common.ui.titlebar.TitleBar;
import com.evririo.aqara.shortcut.bean.ShortcutDeviceInfo;

import java.util.ArrayList;
import java.util.HashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.Metadata;
import kotlin.jvm.JvmStatic;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

@Metadata(bv = {1, 0, 3}, d1 = {"\u0000D\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0000\n\u0002\u0018\u0002\n\u0000\n\u0002\u0018\u0002\n\u0000\n\u0002\u0010\u000b\n\u0000\n\u0002\u0010\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\u0006\u0018\u0000 \u00192\f\u0012\b\u0012\u0006\u0012\u0002\b\u00030\u00020\u00012\u00020\u00032\u00020\u00042\u00020\u0005:\u0001\u0019B\u0005\u00a2\u0006\u0002\u0010\u0006J\b\u0010\r\u001a\u00020\u000eH\u0002J\b\u0010\u000f\u001a\u00020\u0010H\u0002J\b\u0010\u0011\u001a\u00020\u0010H\u0016J\u0012\u0010\u0012\u001a\u00020\u00102\b\u0010\u0013\u001a\u0004\u0018\u00010\u0014H\u0014J\b\u0010\u0015\u001a\u00020\u0010H\u0016J\b\u0010\u0016\u001a\u00020\u0010H\u0016J\u0010\u0010\u0017\u001a\u00020\u00102\u0006\u0010\u0018\u001a\u00020\u000eH\u0016R\u0010\u0010\u0007\u001a\u0004\u0018\u00010\bX\u0082\u000e\u00a2\u0006\u0002\n\u0000R\u0010\u0010\t\u001a\u0004\u0018\u00010\nX\u0082\u000e\u00a2\u0006\u0002\n\u0000R\u0010\u0010\u000b\u001a\u0004\u0018\u00010\fX\u0082\u000e\u00a2\u0006\u0002\n\u0000\u00a8\u0006\u001a"}, d2 = {"Lcom/evririo/aqara/shortcut/ShortcutFilterPageActivity;", "Lcom/evririo/aqara/application/base/BaseActivity;", "Lcom/evririo/aqara/application/base/BasePresenter;", "Lcom/evririo/aqara/common/ui/titlebar/TitleBar$OnLeftClickListener;", "Lcom/evririo/aqara/common/ui/titlebar/TitleBar$OnRightClickListener;", "Lcom/evririo/aqara/shortcut/ShortcutFilterFragment$FilterFragmentListener;", "()V", "fragmentManager", "Landroidx/fragment/app/FragmentManager;", "mCurrentFragment", "Landroidx/fragment/app/Fragment;", "mShortcutFilterFragment", "Lcom/evririo/aqara/shortcut/ShortcutFilterFragment;", "backCheck", "", "initView", "", "onBackPressed", "onCreate", "savedInstanceState", "Landroid/os/Bundle;", "onLeftClick", "onRightClick", "toggleTitleBar", "isShow", "Companion", "app_homekitRelease"}, k = 1, mv = {1, 1, 15})
public final class ShortcutFilterPageActivity extends BaseActivity<BasePresenter<?>> implements TitleBar.OnLeftClickListener, TitleBar.OnRightClickListener, ShortcutFilterFragment.FilterFragmentListener {
    public static final Companion companion = new Companion(null);
    public FragmentManager fragmentManager;
    public Fragment mCurrentFragment;
    public ShortcutFilterFragment mShortcutFilterFragment;
    public HashMap _$_findViewCache;

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        @JvmStatic
        public final void start(@NotNull Activity activity, @Nullable ArrayList<ShortcutDeviceInfo> arrayList, @NotNull String positionId) {
            Intrinsics.checkParameterIsNotNull(activity, "activity");
            Intrinsics.checkParameterIsNotNull(positionId, "positionId");
            Intent intent = new Intent(activity, ShortcutFilterPageActivity.class).putParcelableArrayListExtra("data", arrayList).putExtra("positionId", positionId);
            Intrinsics.checkExpressionValueIsNotNull(intent, "Intent(activity, Shortcu\u2026\"positionId\", positionId)");
            activity.startActivityForResult(intent, 17);
        }

        @JvmStatic
        public final void startWithNetRequest(@NotNull Activity activity, @Nullable ArrayList<ShortcutDeviceInfo> arrayList, @NotNull String positionId, boolean netRequest) {
            Intrinsics.checkParameterIsNotNull(activity, "activity");
            Intrinsics.checkParameterIsNotNull(positionId, "positionId");
            Intent intent = new Intent(activity, ShortcutFilterPageActivity.class).putParcelableArrayListExtra("data", arrayList).putExtra("positionId", positionId).putExtra("netRequest", netRequest);
            Intrinsics.checkExpressionValueIsNotNull(intent, "Intent(activity, Shortcu\u2026(\"netRequest\",netRequest)");
            activity.startActivityForResult(intent, 17);
        }
    }

    @Override
    public void toggleTitleBar(boolean isShow) {
    }

    private final boolean backCheck() {
        Fragment fragment = this.mCurrentFragment;
        ShortcutFilterFragment shortcutFilterFragment = this.mShortcutFilterFragment;
        if (fragment != shortcutFilterFragment) {
            return false;
        }
        if (shortcutFilterFragment != null) {
            return shortcutFilterFragment.onBackPressed();
        }
        Intrinsics.throwNpe();
        throw null;
    }

    private final void initView() {
        this.fragmentManager = getSupportFragmentManager();
        if (this.mShortcutFilterFragment == null) {
            Intent intent = getIntent();
            ShortcutFilterFragment.Companion fragmentCompanion = ShortcutFilterFragment.Companion;
            ArrayList parcelableArrayListExtra = intent.getParcelableArrayListExtra("data");
            String stringExtra = intent.getStringExtra("positionId");
            Intrinsics.checkExpressionValueIsNotNull(stringExtra, "intent.getStringExtra(\"positionId\")");
            this.mShortcutFilterFragment = fragmentCompanion.newInstanceWithNetRequest(parcelableArrayListExtra, stringExtra, intent.getBooleanExtra("netRequest", false));
            FragmentManager manager = this.fragmentManager;
            if (manager == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            Fragment fragment = this.mShortcutFilterFragment;
            if (fragment != null) {
                manager.beginTransaction().add(R.id.ll_container, fragment).commitAllowingStateLoss();
                this.mCurrentFragment = fragment;
            } else {
                Intrinsics.throwNpe();
                throw null;
            }
        }
    }

    @Override
    public void onLeftClick() {
        if (!backCheck()) {
            finish();
        }
    }

    @Override
    public void onRightClick() {
        if (!backCheck()) {
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        if (!backCheck()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_shortcut_filter_page);
        initView();
    }

    @JvmStatic
    public static final void start(@NotNull Activity activity, @Nullable ArrayList<ShortcutDeviceInfo> arrayList, @NotNull String positionId) {
        companion.start(activity, arrayList, positionId);
    }

    @JvmStatic
    public static final void startWithNetRequest(@NotNull Activity activity, @Nullable ArrayList<ShortcutDeviceInfo> arrayList, @NotNull String positionId, boolean netRequest) {
        companion.startWithNetRequest(activity, arrayList, positionId, netRequest);
    }

    @Override
    public void _$_clearFindViewByIdCache() {
        HashMap map = _$_findViewCache;
        if (map != null) {
            map.clear();
        }
    }

    // Caches views looked up by id
    @Override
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
}
