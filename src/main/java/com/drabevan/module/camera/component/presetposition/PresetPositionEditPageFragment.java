package com.drabevan.module.camera.component.presetposition;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentViewModelLazyKt;

import com.drabevan.external.base.ui.fragment.BaseFragment;
import com.drabevan.module.camera.R;
import com.drabevan.module.camera.viewmodel.CameraViewModel;

import java.util.HashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Reflection;
import kotlin.jvm.internal.Lambda;
import kotlin.Metadata;

@Metadata(bv = {1, 0, 3}, d1 = {"\u0000.\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0010\b\n\u0000\n\u0002\u0010\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0000\n\u0002\u0018\u0002\n\u0000\u0018\u00002\u00020\u0001B\u0005¢\u0006\u0002\u0010\u0002J\b\u0010\t\u001a\u00020\nH\u0014J\b\u0010\u000b\u001a\u00020\fH\u0016J\u001a\u0010\r\u001a\u00020\f2\u0006\u0010\u000e\u001a\u00020\u000f2\b\u0010\u0010\u001a\u0004\u0018\u00010\u0011H\u0016R\u001b\u0010\u0003\u001a\u00020\u00048BX\u0082\u0084\u0002¢\u0006\f\n\u0004\b\u0007\u0010\b\u001a\u0004\b\u0005\u0010\u0006¨\u0006\u0012"}, d2 = {"Lcom/drabevan/module/camera/component/presetposition/PresetPositionEditPageFragment;", "Lcom/drabevan/external/base/ui/fragment/BaseFragment;", "()V", "cameraViewModel", "Lcom/drabevan/module/camera/viewmodel/CameraViewModel;", "getCameraViewModel", "()Lcom/drabevan/module/camera/viewmodel/CameraViewModel;", "cameraViewModel$delegate", "Lkotlin/Lazy;", "getResLayoutId", "", "onDestroy", "", "onViewCreated", "view", "Landroid/view/View;", "savedInstanceState", "Landroid/os/Bundle;", "module-camera_mavenDebug"}, k = 1, mv = {1, 1, 16})
public final class PresetPositionEditPageFragment extends BaseFragment {
    public HashMap _$_findViewCache;
    public final Lazy cameraViewModel$delegate;

    public PresetPositionEditPageFragment() {
        // Scopes the view model to the parent fragment.
        final class ParentFragmentProducer extends Lambda<Fragment> implements Function0<Fragment> {
            public ParentFragmentProducer() {
                super(0);
            }

            @Override
            @NotNull
            public final Fragment invoke() {
                return PresetPositionEditPageFragment.this.requireParentFragment();
            }
        }
        ParentFragmentProducer ownerProducer = new ParentFragmentProducer();
        this.cameraViewModel$delegate = FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(CameraViewModel.class), new ViewModelStoreProducer(ownerProducer), null);
    }

    private final CameraViewModel getCameraViewModel() {
        return (CameraViewModel) this.cameraViewModel$delegate.getValue();
    }

    @Override
    public int getResLayoutId() {
        return R.layout.camera_preset_position_add;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle bundle) {
        super.onViewCreated(view, bundle);
    }

    @Override
    public void _$_clearFindViewByIdCache() {
        HashMap hashMap = this._$_findViewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public View _$_findCachedViewById(int i) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(i));
        if (view != null) {
            return view;
        }
        View rootView = getView();
        if (rootView == null) {
            return null;
        }
        View foundView = rootView.findViewById(i);
        this._$_findViewCache.put(Integer.valueOf(i), foundView);
        return foundView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        _$_clearFindViewByIdCache();
    }
}
