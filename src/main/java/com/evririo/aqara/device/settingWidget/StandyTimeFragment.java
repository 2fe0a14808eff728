package com.evririo.aqara.device.settingWidget;

import android.util.ArrayMap;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.drabevan.external.utils.log.Logs;
import com.evririo.aqara.R;
import app.device.util2.TextParseUtils;
import app.ui.picker.DoublePickerDialog;
import app.ui.picker.PickerDialog;
import com.evririo.aqara.common.ui.lifehelper.BaseSingleLifeHelperListFragment;
import com.evririo.aqara.common.ui.recycleritem.LifeHelperItemViewBean;
import com.evririo.aqara.common.ui.recycleritem.RecycleActionBean;
import com.evririo.aqara.common.ui.titlebar.TitleBar;
import com.evririo.aqara.device.architecture.viewmodel.DeviceViewModel;
import com.evririo.aqara.device.devicewidgets.WidgetData;
import com.evririo.aqara.device.settingWidget.bean.SettingUIElement;
import com.evririo.aqara.device.settingWidget.bean.SettingUITextContent;
import com.evririo.aqara.device.settingpage.view.bean.SingleChooseEntity;
import com.evririo.aqara.ifttt.sceneeditpage.view.ButtonItemBean;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import kotlin.Metadata;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.IntProgression;
import kotlin.ranges.IntRange;
import kotlin.ranges.RangesKt;
import kotlin.text.StringsKt;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

@Metadata(mv = {1, 1, 15}, bv = {1, 0, 3}, d1 = "\0Z\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u000e\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0006\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\u0002\b\u0004\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0001\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\u0004\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u000b\n\u0002\b\u0002\n\u0002\u0010\b\n\0\u0018\u00002\u00020\u0001B\u0005\u00a2\u0006\u0002\u0010\u0002J\u0018\u0010\u0010\u001a\u00020\u00112\u0006\u0010\u0012\u001a\u00020\u00042\u0006\u0010\u0013\u001a\u00020\u0004H\u0002J\u0010\u0010\u0014\u001a\u00020\u00112\u0006\u0010\u0015\u001a\u00020\u0016H\u0014J\n\u0010\u0017\u001a\u0004\u0018\u00010\u0018H\u0014J\n\u0010\u0019\u001a\u0004\u0018\u00010\u0018H\u0014J\u0010\u0010\u001a\u001a\u00020\u00112\u0006\u0010\u001b\u001a\u00020\u001cH\u0014J \u0010\u001d\u001a\u00020\u00112\u0006\u0010\u001e\u001a\u00020\u001c2\u0006\u0010\u001f\u001a\u00020\u00042\u0006\u0010 \u001a\u00020!H\u0014J \u0010\"\u001a\u00020\u00112\u0006\u0010\u001e\u001a\u00020\u001c2\u0006\u0010\u001f\u001a\u00020\u00042\u0006\u0010 \u001a\u00020!H\u0014J\b\u0010#\u001a\u00020$H\u0014J\u0010\u0010%\u001a\u00020\u00112\u0006\u0010&\u001a\u00020'H\u0002R\u000e\u0010\u0003\u001a\u00020\u0004X\u0082\u000e\u00a2\u0006\u0002\n\0R\u0010\u0010\u0005\u001a\u0004\u0018\u00010\u0006X\u0082\u000e\u00a2\u0006\u0002\n\0R\u001c\u0010\u0007\u001a\u0004\u0018\u00010\bX\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\t\u0010\n\"\u0004\b\u000b\u0010\fR\u000e\u0010\r\u001a\u00020\u0004X\u0082\u000e\u00a2\u0006\u0002\n\0R\u0010\u0010\u000e\u001a\u0004\u0018\u00010\u000fX\u0082\u000e\u00a2\u0006\u0002\n\0\u00a8\u0006(", d2 = {"Lcom/evririo/aqara/device/settingWidget/StandyTimeFragment;",
        "Lcom/evririo/aqara/common/ui/lifehelper/BaseSingleLifeHelperListFragment;", "()V", "dataKey", "",
        "deviceViewModel", "Lcom/evririo/aqara/device/architecture/viewmodel/DeviceViewModel;", "doublePickerDialog",
        "Lcom/evririo/aqara/common/ui/dialog/wheel/picker/PickerDialog;", "getDoublePickerDialog",
        "()Lcom/evririo/aqara/common/ui/dialog/wheel/picker/PickerDialog;", "setDoublePickerDialog",
        "(Lcom/evririo/aqara/common/ui/dialog/wheel/picker/PickerDialog;)V", "mDid", "pageEntity",
        "Lcom/evririo/aqara/device/settingpage/view/bean/SingleChooseEntity;", "changeProp", "", "prop", "value",
        "configTitleBar", "titleBar", "Lcom/evririo/aqara/common/ui/titlebar/TitleBar;", "createFooterSpaceBean", "",
        "createHeaderSpaceBean", "initView", "view", "Landroid/view/View;", "onItemClickListener", "v", "action",
        "viewBean", "Lcom/evririo/aqara/common/ui/recycleritem/RecycleActionBean;", "onItemRightClickListener",
        "openRefresh", "", "showTimeDialog", "second", "", "app_homekitRelease"}, k = 1)
public final class StandyTimeFragment extends BaseSingleLifeHelperListFragment {
    private String dataKey = "";
    private PickerDialog doublePickerDialog;
    private DeviceViewModel deviceViewModel;
    private String mDid = "";
    private SingleChooseEntity pageEntity;
    private HashMap viewCache;

    public static final String access$getDataKey$p(StandyTimeFragment $this) {
        return $this.dataKey;
    }

    public static final void access$setDataKey$p(StandyTimeFragment $this, String str) {
        $this.dataKey = str;
    }

    public static final void access$showMessage(StandyTimeFragment $this, String msg) {
        $this.showToast(msg);
    }

    public static final void access$changeProp(StandyTimeFragment $this, String prop, String value) {
        $this.changeProp(prop, value);
    }

    @Override
    public ButtonItemBean createHeaderSpaceBean() {
        return (ButtonItemBean) (Object) headerSpaceBean();
    }

    @Override
    public ButtonItemBean createFooterSpaceBean() {
        return (ButtonItemBean) (Object) footerSpaceBean();
    }

    public final PickerDialog getDoublePickerDialog() {
        return this.doublePickerDialog;
    }

    public final void setDoublePickerDialog(PickerDialog dialog) {
        this.doublePickerDialog = dialog;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        SingleChooseEntity singleChooseEntity = null;
        if (this.pageJson != null) {
            singleChooseEntity = JSONObject.parseObject(this.pageJson, SingleChooseEntity.class);
        }
        this.pageEntity = singleChooseEntity;
        SingleChooseEntity singleChooseEntity2 = this.pageEntity;
        String str = "";
        SettingUIElement uiElement = singleChooseEntity2 != null ? singleChooseEntity2.mUIElement : null;
        String dataKey2 = uiElement != null ? uiElement.getDataKey() : null;
        if (dataKey2 == null) {
            dataKey2 = str;
        }
        this.dataKey = dataKey2;
        SingleChooseEntity singleChooseEntity3 = this.pageEntity;
        String did = singleChooseEntity3 != null ? singleChooseEntity3.did : null;
        if (did == null) {
            did = str;
        }
        this.mDid = did;
        TitleBar titleBar = getTitleBar();
        SingleChooseEntity singleChooseEntity4 = this.pageEntity;
        if (singleChooseEntity4 != null) {
            String entityTitle = singleChooseEntity4 != null ? singleChooseEntity4.title : null;
            str = entityTitle != null ? entityTitle : str;
        }
        titleBar.setTextCenter(str);
        if (this.deviceViewModel == null) {
            FragmentActivity activity = getActivity();
            if (activity != null) {
                this.deviceViewModel = (DeviceViewModel) ViewModelProviders.of(activity).get(DeviceViewModel.class);
            } else {
                throw new NullPointerException();
            }
        }
        getMShowItems().add(new ButtonItemBean(true, true));
        SingleChooseEntity singleChooseEntity5 = this.pageEntity;
        if (singleChooseEntity5 != null) {
            SettingUIElement mUIElement = singleChooseEntity5.mUIElement;
            if (mUIElement != null) {
                JSONArray valueList = mUIElement.getValueList();
                if (valueList != null) {
                    Iterable<Object> iterable = valueList;
                    for (Object valueItem : iterable) {
                        if (valueItem instanceof JSONObject) {
                            String name = TextParseUtils.parseText(((JSONObject) valueItem).getString("name"));
                            LifeHelperItemViewBean lifeHelperItemViewBean = new LifeHelperItemViewBean();
                            lifeHelperItemViewBean.setItemType(102);
                            lifeHelperItemViewBean.setLeftMainInfo(TextParseUtils.formatText(name));
                            JSONObject jsonObject = (JSONObject) valueItem;
                            String value = jsonObject.getString("value");
                            SingleChooseEntity singleChooseEntity6 = this.pageEntity;
                            ArrayMap<String, WidgetData> widgetValues = singleChooseEntity6 != null ? singleChooseEntity6.valueList : null;
                            WidgetData widgetData = widgetValues != null ? widgetValues.get(this.dataKey) : null;
                            // An option without its own value stands for the device's current value
                            lifeHelperItemViewBean.setData((value == null || value.length() == 0)
                                    ? (widgetData != null ? widgetData.getValue() : null)
                                    : jsonObject.getString("value"));
                            Object data2 = lifeHelperItemViewBean.getData();
                            lifeHelperItemViewBean.setSelected(Intrinsics.areEqual(data2, widgetData != null ? widgetData.getValue() : null));
                            lifeHelperItemViewBean.setShowBottomLine(true);
                            getMShowItems().add(lifeHelperItemViewBean);
                        }
                    }
                }
            }
        }
        Object lastItem = CollectionsKt.lastOrNull((List) getMShowItems());
        if (!(lastItem instanceof LifeHelperItemViewBean)) {
            lastItem = null;
        }
        LifeHelperItemViewBean lifeHelperItemViewBean3 = (LifeHelperItemViewBean) lastItem;
        if (lifeHelperItemViewBean3 != null) {
            lifeHelperItemViewBean3.setShowBottomLine(false);
        }
        // Collects the selected preset items; the trailing custom item is skipped
        Iterable items = getMShowItems();
        Collection selectedItems = new ArrayList();
        int i = 0;
        for (Object element : items) {
            int nextIndex = i + 1;
            if (i < 0) {
                CollectionsKt.throwIndexOverflow();
            }
            Object it = element;
            boolean matches = false;
            if (i == getMShowItems().size() - 1) {
                matches = false;
            } else if (!(it instanceof LifeHelperItemViewBean) ? false : ((LifeHelperItemViewBean) it).isSelected()) {
                matches = true;
            }
            if (matches) {
                selectedItems.add(element);
            }
            i = nextIndex;
        }
        List list = (List) selectedItems;
        if (lifeHelperItemViewBean3 != null) {
            lifeHelperItemViewBean3.setAction("custom");
        }
        if (!list.isEmpty()) {
            if (lifeHelperItemViewBean3 != null) {
                lifeHelperItemViewBean3.setLeftSubInfo(getString(R.string.device_custom_time));
            }
            if (lifeHelperItemViewBean3 != null) {
                lifeHelperItemViewBean3.setSelected(false);
            }
        } else {
            Integer parsedSeconds = StringsKt.toIntOrNull(String.valueOf(lifeHelperItemViewBean3 != null ? lifeHelperItemViewBean3.getData() : null));
            int second = parsedSeconds != null ? parsedSeconds.intValue() : 0;
            int last = second % 60;
            if (last == 0) {
                StringBuilder sb = new StringBuilder();
                sb.append(second / 60);
                sb.append(getString(R.string.minutes_full));
                str = sb.toString();
            } else if (second > 60) {
                StringBuilder sb2 = new StringBuilder();
                sb2.append(second / 60);
                sb2.append(getString(R.string.minutes_full));
                sb2.append(last);
                sb2.append(getString(R.string.seconds));
                str = sb2.toString();
            } else {
                StringBuilder sb3 = new StringBuilder();
                sb3.append(last);
                sb3.append(getString(R.string.seconds));
                str = sb3.toString();
            }
            if (lifeHelperItemViewBean3 != null) {
                lifeHelperItemViewBean3.setLeftSubInfo(str);
            }
        }
        Logs.d("bean?.leftSubInfo", lifeHelperItemViewBean3 != null ? lifeHelperItemViewBean3.getLeftSubInfo() : null);
        getMAdapter().notifyDataSetChanged();
    }

    @Override
    protected void configTitleBar(TitleBar titleBar) {
        SingleChooseEntity singleChooseEntity = this.pageEntity;
        String titleText = null;
        SettingUIElement mUIElement = singleChooseEntity != null ? singleChooseEntity.mUIElement : null;
        if (mUIElement != null) {
            SettingUITextContent title = mUIElement.getTitle();
            if (title != null) {
                titleText = title.getDefault();
            }
        }
        titleBar.setTextCenter(TextParseUtils.parseText(titleText));
    }

    @Override
    protected void onItemClickListener(View v, String action, RecycleActionBean bean) {
        if (bean instanceof LifeHelperItemViewBean) {
            if (Intrinsics.areEqual(bean.getAction(), "custom")) {
                int second = 0;
                if (((LifeHelperItemViewBean) bean).isSelected()) {
                    Integer parsedSeconds = StringsKt.toIntOrNull(String.valueOf(bean.getData()));
                    if (parsedSeconds != null) {
                        second = parsedSeconds.intValue();
                    }
                }
                showTimeDialog(second);
                return;
            }
            changeProp(this.dataKey, String.valueOf(bean.getData()));
        }
    }

    private final void showTimeDialog(int second) {
        ArrayList seconds = new ArrayList();
        ArrayList minuteStays = new ArrayList();
        for (int i = 0; i <= 59; i++) {
            seconds.add(Integer.valueOf(i));
        }
        IntProgression progression = RangesKt.step(new IntRange(0, 55), 5);
        int first = progression.getFirst();
        int last = progression.getLast();
        int step = progression.getStep();
        if (step >= 0 ? first <= last : first >= last) {
            while (true) {
                minuteStays.add(Integer.valueOf(first));
                if (first == last) {
                    break;
                }
                first += step;
            }
        }
        DoublePickerDialog dialog = new DoublePickerDialog(getContext(), getString(R.string.hint_choose_time), seconds, minuteStays);
        dialog.setLabels(getString(R.string.minutes_full), getString(R.string.seconds));
        dialog.setFirstPosition(second / 60);
        dialog.setSecondPosition((second % 60) / 5);
        dialog.setOnConfirmListener(new DoublePickerDialog.OnItemsConfirmedListener() {
            @Override
            public void onConfirm(Object minuteValue, Object secondValue) {
                int total = ((Integer) minuteValue).intValue() * 60 + ((Integer) secondValue).intValue();
                if (total == 0) {
                    showToast(getString(R.string.setting_time_not_zero));
                    PickerDialog pickerDialog = getDoublePickerDialog();
                    if (pickerDialog != null) {
                        pickerDialog.dismiss();
                    }
                    return;
                }
                changeProp(dataKey, String.valueOf(total));
            }
        });
        this.doublePickerDialog = (PickerDialog) dialog;
        PickerDialog pickerDialog = this.doublePickerDialog;
        if (pickerDialog != null) {
            pickerDialog.show();
        }
    }

    private final void changeProp(String prop, String value) {
        DeviceViewModel deviceViewModel = this.deviceViewModel;
        if (deviceViewModel != null) {
            disposables.add(deviceViewModel.controlDevice(this.mDid, prop, value, false).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
                @Override
                public void accept(String result) {
                    PickerDialog pickerDialog = getDoublePickerDialog();
                    if (pickerDialog != null) {
                        pickerDialog.dismiss();
                    }
                    FragmentActivity activity = getActivity();
                    if (activity != null) {
                        activity.finish();
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable error) {
                    handleError(error);
                }
            }));
        }
    }

    @Override
    public void _$_clearFindViewByIdCache() {
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    protected boolean openRefresh() {
        return false;
    }

    @Override
    protected void onItemRightClickListener(View v, String action, RecycleActionBean bean) {
        // Right-side clicks need no handling on this page
    }

    protected Void headerSpaceBean() {
        return null;
    }

    protected Void footerSpaceBean() {
        return null;
    }

    @Override
    public View _$_findCachedViewById(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap<>();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        if (view == null) {
            View rootView = getView();
            if (rootView == null) {
                return null;
            }
            view = rootView.findViewById(id);
            this.viewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        _$_clearFindViewByIdCache();
    }
}
