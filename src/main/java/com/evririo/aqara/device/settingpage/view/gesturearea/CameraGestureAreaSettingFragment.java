package com.evririo.aqara.device.settingpage.view.gesturearea;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentViewModelLazyKt;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evririo.aqara.R;
import com.evririo.aqara.application.base.BaseFragment;
import com.evririo.aqara.common.ui.titlebar.TitleBar;
import com.evririo.aqara.device.devicewidgets.WidgetData;
import com.evririo.aqara.device.settingWidget.SettingPageViewModel;
import com.evririo.aqara.device.settingWidget.bean.SettingConfigUIEntity;
import com.evririo.aqara.device.settingWidget.bean.SettingUIElement;
import com.evririo.aqara.device.settingpage.view.bean.SingleChooseEntity;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import kotlin.Lazy;
import kotlin.Metadata;
import kotlin.jvm.internal.PropertyReference0Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import app.core.common.base.mvp.BasePresenter2;
import app.ui.dialog.CustomAlertDialog;
import app.device.settingwidget.PageRouter;
import app.device.DeviceRepository;

import org.jetbrains.anko.Sdk27PropertiesKt;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * function: Camera gesture control
 */
@Metadata(bv = {1, 0, 3}, d1 = "\0d\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u000e\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000b\n\0\n\u0002\u0010\u0015\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0004\n\u0002\u0018\u0002\u0018\0*\f\b\0\u0010\u0001*\u0006\u0012\u0002\b\u00030\u00022\b\u0012\u0004\u0012\u0002H\u00010\u00032\u00020\u0004B\u0005\u00a2\u0006\u0002\u0010\u0005J\b\u0010\u0013\u001a\u00020\u0014H\u0002J\u0006\u0010\u0015\u001a\u00020\u0014J\u000e\u0010\u0016\u001a\u00020\u00142\u0006\u0010\u0017\u001a\u00020\u0018J\u0012\u0010\u0019\u001a\u00020\u00142\b\u0010\u001a\u001a\u0004\u0018\u00010\rH\u0016J\b\u0010\u001b\u001a\u00020\u000bH\u0016J&\u0010\u001c\u001a\u0004\u0018\u00010\u00182\u0006\u0010\u001d\u001a\u00020\u001e2\b\u0010\u001f\u001a\u0004\u0018\u00010 2\b\u0010!\u001a\u0004\u0018\u00010\"H\u0016J\u001a\u0010#\u001a\u00020\u00142\u0006\u0010\u0017\u001a\u00020\u00182\b\u0010!\u001a\u0004\u0018\u00010\"H\u0016J\b\u0010$\u001a\u00020\u0014H\u0007R\u0010\u0010\u0006\u001a\u0004\u0018\u00010\u0007X\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010\b\u001a\u00020\tX\u0082.\u00a2\u0006\u0002\n\0R\u000e\u0010\n\u001a\u00020\u000bX\u0082\u000e\u00a2\u0006\u0002\n\0R\u0010\u0010\f\u001a\u0004\u0018\u00010\rX\u0082\u000e\u00a2\u0006\u0002\n\0R\u0010\u0010\u000e\u001a\u0004\u0018\u00010\rX\u0082\u000e\u00a2\u0006\u0002\n\0R\u0010\u0010\u000f\u001a\u0004\u0018\u00010\u0010X\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010\u0011\u001a\u00020\u0012X\u0082.\u00a2\u0006\u0002\n\0\u00a8\u0006%\u00b2\u0006\u0018\u0010&\u001a\u00020'\"\f\b\0\u0010\u0001*\u0006\u0012\u0002\b\u00030\u0002X\u008a\u0084\u0002", d2 = {"Lcom/evririo/aqara/device/settingpage/view/gesturearea/CameraGestureAreaSettingFragment;",
        "T", "Lcom/evririo/aqara/application/base/IBasePresenter;",
        "Lcom/evririo/aqara/application/base/BaseFragment;",
        "Lcom/evririo/aqara/device/settingpage/view/gesturearea/GestureAreaChooseView$OnAreaSelectedListener;",
        "()V", "dataKey", "", "gestureAreaChooseView",
        "Lcom/evririo/aqara/device/settingpage/view/gesturearea/GestureAreaChooseView;", "isChanged", "",
        "originData", "", "settingData", "singleChooseEntity",
        "Lcom/evririo/aqara/device/settingpage/view/bean/SingleChooseEntity;", "titleBar",
        "Lcom/evririo/aqara/common/ui/titlebar/TitleBar;", "checkDataIsChanged", "", "initData", "initView", "view",
        "Landroid/view/View;", "onAreaChanged", "areas", "onBackPressedSupport", "onCreateView", "inflater",
        "Landroid/view/LayoutInflater;", "container", "Landroid/view/ViewGroup;", "savedInstanceState",
        "Landroid/os/Bundle;", "onViewCreated", "saveData", "app_homekitRelease", "settingPageViewModel",
        "Lcom/evririo/aqara/device/settingWidget/SettingPageViewModel;"}, k = 1, mv = {1, 1, 15})
public final class CameraGestureAreaSettingFragment<T extends BasePresenter2<?>> extends BaseFragment<T> implements GestureAreaChooseView.OnAreaSelectedListener {
    // Reference for the local "settingPageViewModel" delegate used in initData()
    public static final KProperty[] $$delegatedProperties = {Reflection.property0(new PropertyReference0Impl(Reflection.getOrCreateKotlinClass(CameraGestureAreaSettingFragment.class), "settingPageViewModel", "<v#0>"))};

    public TitleBar titleBar;

    public GestureAreaChooseView gestureAreaChooseView;

    public SingleChooseEntity singleChooseEntity;
    public int[] originData;
    public int[] settingData;
    public boolean isChanged;
    public HashMap _$_findViewCache;
    public String dataKey = "";

    private final void checkDataIsChanged() {
        boolean changed;
        if (!Arrays.equals(this.originData, this.settingData)) {
            FrameLayout frameLayout = this.titleBar;
            frameLayout.setEnabled(true);
            TextView tvRight = this.titleBar.getTvRight();
            Sdk27PropertiesKt.setTextColor(tvRight, getResources().getColor(R.color.color_7096E5));
            changed = true;
        } else {
            FrameLayout frameLayout = this.titleBar;
            frameLayout.setEnabled(false);
            TextView tvRight = this.titleBar.getTvRight();
            Sdk27PropertiesKt.setTextColor(tvRight, getResources().getColor(R.color.item_sub_title_text_color));
            changed = false;
        }
        this.isChanged = changed;
    }

    @Override
    public void onAreaSelected(@Nullable int[] areas) {
        this.settingData = areas;
        checkDataIsChanged();
    }

    public final void initView(@NotNull View view) {
        View titleBarView = view.findViewById(com.evririo.aqarahome.R.id.title_bar);
        this.titleBar = (TitleBar) titleBarView;
        this.titleBar.setTextViewRight(getString(R.string.save));
        this.titleBar.setOnRightClickListener(new TitleBar.OnRightClickListener() {
            @Override
            public final void onRightClick() {
                CameraGestureAreaSettingFragment.this.saveData();
            }
        });
        View areaView = view.findViewById(R.id.gesture_area_view);
        this.gestureAreaChooseView = (GestureAreaChooseView) areaView;
        this.gestureAreaChooseView.setOnAreaSelectedListener(this);
        checkDataIsChanged();
    }

    public final void initData() {
        String json;
        Bundle arguments = getArguments();
        if (arguments != null && (json = arguments.getString(PageRouter.EXTRA_OBJECT_KEY)) != null) {
            this.singleChooseEntity = JSON.parseObject(json, SingleChooseEntity.class);
            Lazy<SettingPageViewModel> settingPageViewModel = FragmentViewModelLazyKt.createViewModelLazy(this,
                    Reflection.getOrCreateKotlinClass(SettingPageViewModel.class),
                    new ViewModelStoreProvider(this), new ViewModelFactoryProvider(this));
            KProperty property = $$delegatedProperties[0];
            SingleChooseEntity entity = this.singleChooseEntity;
            if (entity != null) {
                entity.update(settingPageViewModel.getValue());
            }
        }
        SingleChooseEntity entity = this.singleChooseEntity;
        if (entity != null) {
            this.titleBar.setTextCenter(entity.title);
            SettingUIElement settingUIElement = entity.mUIElement;
            this.dataKey = settingUIElement != null ? settingUIElement.getDataKey() : null;
            WidgetData widgetData = entity.valueList.get(this.dataKey);
            JSONObject areaObject = JSON.parseObject(widgetData != null ? widgetData.getValue() : null);
            if (areaObject != null) {
                int xBegin = areaObject.getIntValue("x_begin");
                int yBegin = areaObject.getIntValue("y_begin");
                int xEnd = areaObject.getIntValue("x_end");
                int yEnd = areaObject.getIntValue("y_end");
                int[] area = new int[this.gestureAreaChooseView.getNumberOfGird()];
                // Mark every cell of the stored rectangle; rows are 16 cells wide
                if (xBegin != -1 && yBegin != -1 && xEnd != -1 && yEnd != -1 && yBegin <= yEnd) {
                    int row = yBegin;
                    while (true) {
                        if (xBegin <= xEnd) {
                            int column = xBegin;
                            while (true) {
                                area[(row * 16) + column] = 1;
                                if (column == xEnd) {
                                    break;
                                }
                                column++;
                            }
                        }
                        if (row == yEnd) {
                            break;
                        }
                        row++;
                    }
                }
                this.originData = area;
                this.settingData = Arrays.copyOf(area, area.length);
                this.gestureAreaChooseView.setSelectedArea(area);
            }
        }
    }

    @SuppressLint({"AutoDispose"})
    public final void saveData() {
        SingleChooseEntity entity = this.singleChooseEntity;
        if (entity != null) {
            JSONObject jSONObject = new JSONObject();
            String key = this.dataKey;
            Map<String, Object> areaMap = new JSONObject();
            int[] vector = this.gestureAreaChooseView.getSelectedArrFirstAndLastIndex();
            areaMap.put("x_begin", Integer.valueOf(vector[0]));
            areaMap.put("y_begin", Integer.valueOf(vector[1]));
            areaMap.put("x_end", Integer.valueOf(vector[2]));
            areaMap.put("y_end", Integer.valueOf(vector[3]));
            jSONObject.put(key, areaMap);
            DeviceRepository repository = DeviceRepository.getInstance();
            String did = entity.did;
            SettingConfigUIEntity viewIdEntity = entity.mSettingConfigUIEntity;
            String viewId = viewIdEntity != null ? viewIdEntity.getViewId() : null;
            SettingConfigUIEntity optionsEntity = entity.mSettingConfigUIEntity;
            String options = optionsEntity != null ? optionsEntity.getOptions() : null;
            SettingConfigUIEntity versionEntity = entity.mSettingConfigUIEntity;
            Disposable disposable = repository.queryWithArg(did, viewId, options, versionEntity != null ? versionEntity.getVersion() : null, jSONObject, "").observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
                @Override
                public final void accept(String result) {
                    CameraGestureAreaSettingFragment.this.pop();
                }
            }, new Consumer<Throwable>() {
                @Override
                public final void accept(Throwable throwable) {
                    CameraGestureAreaSettingFragment.this.handleError(throwable);
                }
            });
            disposables.clear();
            disposables.add(disposable);
        }
    }

    @Override
    public boolean onBackPressedSupport() {
        if (this.isChanged) {
            CustomAlertDialog alertDialog = new CustomAlertDialog.Builder(getActivity()).setContent(getString(R.string.common_modify_quit_tips)).setContentGravity(17).setLeftAndRightText(getString(R.string.cancel), getString(R.string.common_exit)).build();
            alertDialog.setLeftCallback(DismissDialogListener.INSTANCE);
            alertDialog.setRightCallback(new CustomAlertDialog.RightClickListener() {
                @Override
                public final void onRightClick(View view, Dialog dialog) {
                    dialog.dismiss();
                    CameraGestureAreaSettingFragment.this.pop();
                }
            });
            alertDialog.show();
            return true;
        }
        return super.onBackPressedSupport();
    }

    @Override
    @Nullable
    public View onCreateView(@NotNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        return layoutInflater.inflate(R.layout.fragment_camera_gesture_area_setting, viewGroup, false);
    }

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle bundle) {
        super.onViewCreated(view, bundle);
        initView(view);
        initData();
    }

    @Override
    public void _$_clearFindViewByIdCache() {
        HashMap hashMap = this._$_findViewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public View _$_findCachedViewById(int id) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(id));
        if (view == null) {
            View rootView = getView();
            if (rootView == null) {
                return null;
            }
            view = rootView.findViewById(id);
            this._$_findViewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        _$_clearFindViewByIdCache();
    }
}
