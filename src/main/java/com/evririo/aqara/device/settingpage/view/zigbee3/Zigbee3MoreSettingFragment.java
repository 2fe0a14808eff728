package com.evririo.aqara.device.settingpage.view.zigbee3;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evririo.aqara.R;
import com.evririo.aqara.common.ui.cell.CommonCell;
import com.evririo.aqara.device.settingpage.view.AbstractMoreSettingFragment;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import app.device.util2.DateUtils3;
import app.device.util2.MainThreadCallback;
import app.ui.dialog.ClearableEditDialog;
import app.ui.dialog.CustomAlertDialog;
import app.ui.picker.SinglePickerDialog;
import app.device.DeviceRepository;
import app.settingpage.callback.zigbee3.NamedFlag;
import app.settingpage.callback.zigbee3.TimeIntervalData;
import com.orhanobut.logger.Logger;

import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.Metadata;

@Metadata(bv = {1, 0, 3}, d1 = "\0t\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\u0010\u000e\n\0\n\u0002\u0010\t\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\b\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0010\u0002\n\u0002\b\u0002\n\u0002\u0010\b\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0004\n\u0002\u0018\u0002\n\u0002\b\n\u0018\0 C2\u00020\u0001:\u0001CB\u0005\u00a2\u0006\u0002\u0010\u0002J\u0010\u0010$\u001a\u00020%2\u0006\u0010&\u001a\u00020\u0007H\u0002J\b\u0010'\u001a\u00020(H\u0014J\b\u0010)\u001a\u00020%H\u0014J\b\u0010*\u001a\u00020%H\u0014J\b\u0010+\u001a\u00020%H\u0014J\u0010\u0010,\u001a\u00020%2\u0006\u0010-\u001a\u00020.H\u0002J&\u0010/\u001a\u0004\u0018\u00010.2\u0006\u00100\u001a\u0002012\b\u00102\u001a\u0004\u0018\u0001032\b\u00104\u001a\u0004\u0018\u000105H\u0016J\b\u00106\u001a\u00020%H\u0016J\b\u00107\u001a\u00020%H\u0016J\u0010\u00108\u001a\u00020%2\u0006\u00109\u001a\u00020:H\u0007J\u0010\u0010;\u001a\u00020%2\u0006\u0010<\u001a\u00020\u0005H\u0002J\b\u0010=\u001a\u00020%H\u0002J\b\u0010>\u001a\u00020%H\u0002J\u0010\u0010?\u001a\u00020%2\u0006\u0010@\u001a\u00020\u0007H\u0002J\b\u0010A\u001a\u00020%H\u0002J\b\u0010B\u001a\u00020%H\u0002R\u001a\u0010\u0003\u001a\u000e\u0012\u0004\u0012\u00020\u0005\u0012\u0004\u0012\u00020\u00050\u0004X\u0082\u0004\u00a2\u0006\u0002\n\0R\u001a\u0010\u0006\u001a\u00020\u0007X\u0080\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\b\u0010\t\"\u0004\b\n\u0010\u000bR\u001c\u0010\f\u001a\u0004\u0018\u00010\rX\u0080\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u000e\u0010\u000f\"\u0004\b\u0010\u0010\u0011R\u000e\u0010\u0012\u001a\u00020\u0013X\u0082.\u00a2\u0006\u0002\n\0R\u001a\u0010\u0014\u001a\u00020\u0015X\u0080.\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0016\u0010\u0017\"\u0004\b\u0018\u0010\u0019R\u001a\u0010\u001a\u001a\u00020\u0007X\u0080\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u001b\u0010\t\"\u0004\b\u001c\u0010\u000bR \u0010\u001d\u001a\b\u0012\u0004\u0012\u00020\u001f0\u001eX\u0080.\u00a2\u0006\u000e\n\0\u001a\u0004\b \u0010!\"\u0004\b\"\u0010#\u00a8\u0006D", d2 = {"Lcom/evririo/aqara/device/settingpage/view/zigbee3/Zigbee3MoreSettingFragment;", "Lcom/evririo/aqara/device/settingpage/view/AbstractMoreSettingFragment;", "()V", "changePropMap", "Ljava/util/HashMap;", "", "curTime", "", "getCurTime$app_homekitRelease", "()J", "setCurTime$app_homekitRelease", "(J)V", "mAlertDialog", "Lcom/evririo/aqara/common/ui/dialog/CustomAlertDialog;", "getMAlertDialog$app_homekitRelease", "()Lcom/evririo/aqara/common/ui/dialog/CustomAlertDialog;", "setMAlertDialog$app_homekitRelease", "(Lcom/evririo/aqara/common/ui/dialog/CustomAlertDialog;)V", "mCustomDialog", "Lcom/evririo/aqara/common/ui/dialog/ClearableEditDialog;", "mSenseTimeIntervalCell", "Lcom/evririo/aqara/common/ui/cell/CommonCell;", "getMSenseTimeIntervalCell$app_homekitRelease", "()Lcom/evririo/aqara/common/ui/cell/CommonCell;", "setMSenseTimeIntervalCell$app_homekitRelease", "(Lcom/evririo/aqara/common/ui/cell/CommonCell;)V", "preTime", "getPreTime$app_homekitRelease", "setPreTime$app_homekitRelease", "timePickerDialog", "Lcom/evririo/aqara/common/ui/dialog/wheel/picker/SinglePickerDialog;", "Lcom/evririo/aqara/device/settingpage/view/zigbee3/TimeIntervalData;", "getTimePickerDialog$app_homekitRelease", "()Lcom/evririo/aqara/common/ui/dialog/wheel/picker/SinglePickerDialog;", "setTimePickerDialog$app_homekitRelease", "(Lcom/evririo/aqara/common/ui/dialog/wheel/picker/SinglePickerDialog;)V", "changeTime", "", "time", "getInflaterViewId", "", "initProps", "initView", "loadData", "onClick", "view", "Landroid/view/View;", "onCreateView", "inflater", "Landroid/view/LayoutInflater;", "container", "Landroid/view/ViewGroup;", "savedInstanceState", "Landroid/os/Bundle;", "onDestroy", "onDestroyView", "onDispathEvent", "event", "Lcom/evririo/aqara/device/settingpage/view/zigbee3/ScenseTimeIntervalEvent;", "parseData", "json", "showConfiguringPage", "showCustomDialog", "showResult", "timeInterval", "showSinglePickerDialog", "showTimePickerDialog", "Companion", "app_homekitRelease"}, k = 1, mv = {1, 1, 15})
public final class Zigbee3MoreSettingFragment extends AbstractMoreSettingFragment {

    public static final Companion COMPANION = new Companion();
    public static final int PICKER_DIGITS = 3;
    @NotNull
    public static final String SAMPLE_PERIOD_KEY = "sample_period";
    @NotNull
    public static final String DETECT_TIME_KEY = "detect_time";
    public static long mMAX_INTERVAL = 200;
    public static long mMIN_INTERVAL = 1;
    public static final long[] INTERVAL_OPTIONS = {3, 10, 30, 60, 120, 180};
    public HashMap _$_findViewCache;
    public long curTime;
    @Nullable
    public CustomAlertDialog mAlertDialog;
    public ClearableEditDialog mCustomDialog;
    @NotNull
    public CommonCell mSenseTimeIntervalCell;
    public long preTime = -1;
    public final HashMap<String, String> changePropMap = new HashMap<>();
    @NotNull
    public SinglePickerDialog<TimeIntervalData> timePickerDialog;

    public static final class Companion {
        public Companion() {
        }

        @NotNull
        public final Fragment newInstance(@NotNull String did, @NotNull String model) {
            Fragment fragment = new Zigbee3MoreSettingFragment();
            fragment.setArguments(AbstractMoreSettingFragment.createArguments(did, model));
            return fragment;
        }

        @NotNull
        public final String getIntervalKey(@NotNull String model) {
            return ("lumi.motion.agl02".equals(model) || "lumi.motion.akr01".equals(model)) ? "detect_time" : "sample_period";
        }
    }

    private final void changeTime(final long time) {
        hideLoading5();
        this.changePropMap.clear();
        HashMap<String, String> hashMap = this.changePropMap;
        String model = this.deviceModel;
        hashMap.put(COMPANION.getIntervalKey(model), time + "");
        DeviceRepository.getInstance().sendDeviceProps(this.deviceId, this.changePropMap, new MainThreadCallback<String>() {
            @Override
            public void onFailedMain(int code, @NotNull String errorMessage) {
                Zigbee3MoreSettingFragment.this.dismissLoading();
            }

            @Override
            public void onSuccessMain(@NotNull String result) {
                Zigbee3MoreSettingFragment.this.dismissLoading();
                Zigbee3MoreSettingFragment.this.setCurTime$app_homekitRelease(time);
                Zigbee3MoreSettingFragment.this.showConfiguringPage();
            }
        });
    }

    private final void showResult(long time) {
        if (isAdded() && getActivity() != null) {
            this.curTime = time;
            this.preTime = this.curTime;
            FragmentActivity activity = getActivity();
            if (activity != null) {
                String text = DateUtils3.formatTimeInterval(activity, time);
                this.mSenseTimeIntervalCell.setTvCellRight(text);
            }
        }
    }

    private final void showSinglePickerDialog() {
    }

    private final void showTimePickerDialog() {
        List intervalList = TimeIntervalData.Companion.createList(INTERVAL_OPTIONS);
        int length = INTERVAL_OPTIONS.length;
        int index = -1;
        for (int i = 0; i < length; i++) {
            if (this.preTime == INTERVAL_OPTIONS[i]) {
                index = i;
            }
        }
        if (index == -1) {
            if (this.preTime > -1) {
                // A custom value outside the preset options is offered as the first entry.
                intervalList.add(0, new TimeIntervalData(this.preTime, true));
                index = 0;
            } else {
                index = 3;
            }
        }
        this.timePickerDialog = new SinglePickerDialog<>(getActivity(), intervalList);
        this.timePickerDialog.setCurrentItem(index);
        this.timePickerDialog.setTypeface(Typeface.SANS_SERIF);
        this.timePickerDialog.setOnItemPickListener(new SinglePickerDialog.OnItemPickListener<TimeIntervalData>() {
            @Override
            public final void onItemPick(TimeIntervalData item) {
                if (item == null) {
                    return;
                }
                if (item.getTimeInterval() <= 0L) {
                    Toast.makeText(Zigbee3MoreSettingFragment.this.getActivity(),
                            Zigbee3MoreSettingFragment.this.getString(R.string.not_allow_set_zero),
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                Zigbee3MoreSettingFragment.this.getTimePickerDialog$app_homekitRelease().dismiss();
                Zigbee3MoreSettingFragment.this.changeTime(item.getTimeInterval());
            }
        });
        this.timePickerDialog.setConfirmListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public final void onClick(View view) {
                Zigbee3MoreSettingFragment.this.getTimePickerDialog$app_homekitRelease().dismiss();
                Zigbee3MoreSettingFragment.this.showCustomDialog();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        this.timePickerDialog.show();
    }

    private final void showCustomDialog() {
        long time = this.preTime;
        if (time <= mMAX_INTERVAL) {
            int compare = Long.compare(time, mMIN_INTERVAL);
        }
        ClearableEditDialog.ClearableEditBuilder builder = new ClearableEditDialog.ClearableEditBuilder(getActivity()).setTitle(getString(R.string.customer)).setDescription(String.format(getString(R.string.moresetting_time_range), new Object[]{Long.valueOf(mMIN_INTERVAL), Long.valueOf(mMAX_INTERVAL)}));
        ClearableEditDialog dialog = builder.setRegex("^(200|1\\d{1,2}|[1-9]\\d|[1-9])$").setMaxLength(3).setLeftText(getString(R.string.cancel)).setRightText(getString(R.string.confirm)).build();
        this.mCustomDialog = dialog;
        this.mCustomDialog.setLeftClickListener(new ClearableEditDialog.OnLeftClickListener() {
            @Override
            public final void onLeftClick(String text) {
                Zigbee3MoreSettingFragment.this.mCustomDialog.dismiss();
            }
        });
        this.mCustomDialog.setRightClickListener(new ClearableEditDialog.OnRightClickListener() {
            @Override
            public final void onRightClick(String text) {
                Zigbee3MoreSettingFragment.this.mCustomDialog.dismiss();
                try {
                    Zigbee3MoreSettingFragment.this.changeTime(Long.parseLong(text));
                } catch (NullPointerException e) {
                    e.printStackTrace();
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        });
        this.mCustomDialog.show();
    }

    private final void showConfiguringPage() {
        if (getActivity() != null) {
            FragmentActivity activity = getActivity();
            String did = this.deviceId;
            String model = this.deviceModel;
            ConfigureSensorGuideActivity.start(activity, did, model, COMPANION.getIntervalKey(model), String.valueOf(this.curTime));
        }
    }

    private final void parseData(String json) {
        try {
            JSONObject result = JSON.parseObject(json);
            Set<String> keySet = result.keySet();
            for (String key : keySet) {
                if (key == null) {
                    continue;
                }
                if (key.equals(SAMPLE_PERIOD_KEY) || key.equals(DETECT_TIME_KEY)) {
                    String value = result.getString(key);
                    if (DateUtils3.isNumeric(value)) {
                        showResult(Long.parseLong(value));
                        return;
                    }
                }
            }
        } catch (Exception ignored) {
        }
        // Falls back to 60 when the response holds no usable interval.
        showResult(60);
    }

    private final void onClick(View view) {
        if (view.getId() == R.id.cell_sense_time_interval) {
            showTimePickerDialog();
        }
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
    public int resetViewCreated() {
        return R.layout.fragment_motion_setting_page;
    }

    @Override
    public void dismissLoadingDelayed() {
        List<String> list = this.stringItems;
        String model = this.deviceModel;
        list.add(COMPANION.getIntervalKey(model));
    }

    @Override
    public void initData() {
        View cellView = this.rootView.findViewById(R.id.cell_sense_time_interval);
        this.mSenseTimeIntervalCell = (CommonCell) cellView;
        this.mSenseTimeIntervalCell.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public final void onClick(View view) {
                Zigbee3MoreSettingFragment.this.onClick(view);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    @Override
    public void initListeners() {
        DeviceRepository.getInstance().queryPropsJson(this.deviceId, this.stringItems, new MainThreadCallback<String>() {
            @Override
            public void onFailedMain(int code, @NotNull String errorMessage) {
                Zigbee3MoreSettingFragment.this.showError(code, errorMessage);
            }

            @Override
            public void onSuccessMain(@NotNull String result) {
                Logger.json(result);
                Zigbee3MoreSettingFragment.this.parseData(result);
            }
        });
    }

    @Override
    @Nullable
    public View onCreateView(@NotNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        // Subscribes to ScenseTimeIntervalEvent until the view is destroyed.
        EventBus.getDefault().register(this);
        return super.onCreateView(layoutInflater, viewGroup, bundle);
    }

    @Override
    public void onDestroy() {
        HashMap<String, String> hashMap = this.changePropMap;
        if (hashMap != null) {
            hashMap.clear();
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
        _$_clearFindViewByIdCache();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onDispathEvent(@NotNull NamedFlag scenseTimeIntervalEvent) {
        if (Objects.equals(this.deviceId, scenseTimeIntervalEvent.getName()) && isAdded() && getActivity() != null) {
            if (scenseTimeIntervalEvent.getEnabled()) {
                showResult(this.curTime);
            } else {
                showResult(this.preTime);
            }
        }
    }

    public final long getCurTime$app_homekitRelease() {
        return this.curTime;
    }

    @Nullable
    public final CustomAlertDialog getMAlertDialog$app_homekitRelease() {
        return this.mAlertDialog;
    }

    @NotNull
    public final CommonCell getMSenseTimeIntervalCell$app_homekitRelease() {
        return this.mSenseTimeIntervalCell;
    }

    public final long getPreTime$app_homekitRelease() {
        return this.preTime;
    }

    @NotNull
    public final SinglePickerDialog<TimeIntervalData> getTimePickerDialog$app_homekitRelease() {
        return this.timePickerDialog;
    }

    public final void setCurTime$app_homekitRelease(long time) {
        this.curTime = time;
    }

    public final void setMAlertDialog$app_homekitRelease(@Nullable CustomAlertDialog customAlertDialog) {
        this.mAlertDialog = customAlertDialog;
    }

    public final void setMSenseTimeIntervalCell$app_homekitRelease(@NotNull CommonCell commonCell) {
        this.mSenseTimeIntervalCell = commonCell;
    }

    public final void setPreTime$app_homekitRelease(long time) {
        this.preTime = time;
    }

    public final void setTimePickerDialog$app_homekitRelease(@NotNull SinglePickerDialog<TimeIntervalData> singlePickerDialog) {
        this.timePickerDialog = singlePickerDialog;
    }
}
