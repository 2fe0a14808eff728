/*
 * Lets the user edit a start and end time for one device setting and saves the pair as a single
 * encoded value. After the view is created, the stored value for dataKey is queried and decoded by
 * the current ITimeIntervalRule into the two "H:mm" strings, and the list is redrawn from them.
 * Picking a time in the dialog updates the setting field, redraws the list and recomputes the
 * changed flag. Save checks the minimum interval through the same rule before encoding and
 * submitting. initData chooses between the cron-style rule and the night-light rule, so it has to
 * run before the first query or save.
 */
package com.evririo.aqara.device.settingpage.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.evririo.aqara.R;
import com.evririo.aqara.application.base.BaseFragment;
import app.ui.dialog.CustomAlertDialog;
import app.ui.picker.TimePickerDialog;
import com.evririo.aqara.common.ui.recycleritem.LifeHelperItemViewBean;
import com.evririo.aqara.common.ui.titlebar.TitleBar;
import com.evririo.aqara.device.devicewidgets.NextPage;
import com.evririo.aqara.device.devicewidgets.NextPageParams;
import com.evririo.aqara.device.settingpage.view.bean.SingleChooseEntity;
import app.device.util2.FastClickHelper;
import app.device.util2.TextParseUtils;
import app.automation.listener.ActionCell;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import kotlin.text.StringsKt;

public final class DeviceTimeIntervalFragment extends BaseFormSettingFragment {
    
    /**
     * Strategy for turning two "H:mm" times into one stored string and back, and for validating
     * the gap between them. decodeTimeRange must return exactly three entries, with the times at
     * indexes 1 and 2, for the result to be used.
     */
    public interface ITimeIntervalRule {
        @NotNull
        String encodeTimeRange(@NotNull String startTime, @NotNull String endTime);

        @NotNull
        List<String> decodeTimeRange(@Nullable String dataValue);

        boolean checkInterval(@NotNull String startTime, @NotNull String endTime, @NotNull String interval);
    }

    public static class TimeIntervalRule implements ITimeIntervalRule {

        /**
         * Holds the fragment weakly so the rule does not keep it alive; when the reference is
         * cleared, checkInterval still returns false but shows no message.
         */
        public WeakReference<DeviceTimeIntervalFragment> fragmentRef;

        public TimeIntervalRule(@NotNull DeviceTimeIntervalFragment fragment) {
            fragmentRef = new WeakReference<DeviceTimeIntervalFragment>(fragment);
        }

        @Override
        @NotNull
        public String encodeTimeRange(@NotNull String startTime, @NotNull String endTime) {
            // Each time becomes "minute hour * * *" with the minute parsed to drop leading zeros
            // and the hour kept as typed. For example, "21:05" and "9:00" give "1-5 21 * * *-0 9 *
            // * *".
            List<String> startValues = StringsKt.split(startTime, new String[]{":"}, false, 0);
            String start =
                    Integer.parseInt(startValues.get(1)) + " " + startValues.get(0) + " * * *";
            List<String> endValues = StringsKt.split(endTime, new String[]{":"}, false, 0);
            String end = Integer.parseInt(endValues.get(1)) + " " + endValues.get(0) + " * * *";
            return "1-" + start + "-" + end;
        }

        @Override
        @NotNull
        public List<String> decodeTimeRange(@Nullable String dataValue) {
            List<String> timeList = new ArrayList<String>();
            if (dataValue != null) {
                List<String> result = StringsKt.split(dataValue, new String[]{"-"}, false, 0);
                // Anything that does not split into exactly three parts on "-" yields an empty
                // list, which makes the caller fall back to default times.
                if( null != result && result.size() == 3) {
                    // Index 0 keeps the leading prefix, so the start and end times land at indexes
                    // 1 and 2.
                    timeList.add(result.get(0));
                    List<String> startTime = StringsKt.split(result.get(1), new String[]{" "}, false, 0);
                    List<String> temp = new ArrayList<String>();
                    // Blank pieces are dropped, so repeated spaces do not shift the minute and
                    // hour positions.
                    for (String item : startTime) {
                        if (!StringsKt.isBlank((CharSequence) item)) {
                            temp.add(item);
                        }
                    }
                    // Minute is at position 0 and hour at position 1, the reverse of the display
                    // order. For example, "5 21 * * *" becomes "21:05".
                    Object[] objects = new Object[]{Integer.parseInt(temp.get(0))};
                    String minutes = String.format("%02d", Arrays.copyOf(objects, objects.length));
                    timeList.add(temp.get(1) + ":" + minutes);
                    List<String> endTime = StringsKt.split(result.get(2), new String[]{" "}, false, 0);
                    temp = new ArrayList<String>();
                    for (String item : endTime) {
                        if (!StringsKt.isBlank((CharSequence) item)) {
                            temp.add(item);
                        }
                    }

                    objects = new Object[]{Integer.parseInt(temp.get(0))};
                    minutes = String.format("%02d", Arrays.copyOf(objects, objects.length));
                    timeList.add(temp.get(1) + ":" + minutes);
                }
            }
            return timeList;
        }

        @Override
        public boolean checkInterval(@NotNull String startTime, @NotNull String endTime, @NotNull String interval) {
            int startTimeMinutes;
            int endTimeMinutes;

            // A non-numeric interval throws here; the minimum gap is counted in minutes.
            int minTime = Integer.parseInt(interval);

            List<String> startTimeList = StringsKt.split(startTime, new String[]{":"}, false, 0);
            startTimeMinutes = Integer.parseInt(startTimeList.get(0)) * 60 + Integer.parseInt(startTimeList.get(1));

            List<String> endTimeList = StringsKt.split(endTime, new String[]{":"}, false, 0);
            endTimeMinutes = Integer.parseInt(endTimeList.get(0)) * 60 + Integer.parseInt(endTimeList.get(1));

            // An end time at or before the start counts as the next day. For example, 21:00 to
            // 9:00 becomes 1260 to 1980 minutes, a gap of 720. Equal times give a full 1440-minute
            // gap.
            if (endTimeMinutes <= startTimeMinutes) {
                endTimeMinutes += 24 * 60;
            }

            // With the default interval of "0", this branch is never taken, because the gap is
            // always at least one minute.
            if (endTimeMinutes - startTimeMinutes < minTime) {
                String minTimeText;
                // The limit is shown in hours: 60 gives "1", and 90 gives "1.50".
                if (minTime % 60 == 0) {
                    minTimeText = minTime / 60 + "";
                } else {
                    Object[] objects = new Object[]{minTime / 60.00f};
                    String formatted = String.format("%.2f", Arrays.copyOf(objects, objects.length));
                    minTimeText = formatted;
                }
                String s = null;
                DeviceTimeIntervalFragment fragment = fragmentRef.get();
                if(null != fragment){
                    String value = fragment.getString(R.string.interval_time_not_be_less_than);
                    if (value != null) {
                        Object[] objects2 = new Object[]{minTimeText};
                        s = String.format(value, Arrays.copyOf(objects2, objects2.length));
                    }
                }
                BaseFragment fragment1 = fragmentRef.get();
                if(fragment1 != null){
                    // Reports the error through the fragment with code -1; the message is null if
                    // the fragment was gone when it was read.
                    fragment1.onError2(-1, s);
                }
                return false;
            } else {
                return true;
            }
        }

    }

    /**
     * Packs the start and end minutes into one integer, with the start scaled by 4096 and the end
     * by 2. The decoded list starts with a placeholder so it has the same three-entry shape as the
     * other rule.
     */
    public static final class NightLightTimeRule extends TimeIntervalRule{
        public NightLightTimeRule(@NotNull DeviceTimeIntervalFragment fragment) {
            super(fragment);
        }

        @Override
        @NotNull
        public String encodeTimeRange(@NotNull String startTime, @NotNull String endTime) {
            List<String> startTimeList = StringsKt.split(startTime, new String[]{":"}, false, 0);
            // Minutes since midnight, for example "21:00" gives 1260.
            int startTimeMinutes = 60 * FastClickHelper.toInt((startTimeList.get(0))) + FastClickHelper.toInt((startTimeList.get(1)));

            List<String> endTimeList = StringsKt.split(endTime, new String[]{":"}, false, 0);
            int endTimeMinutes = 60 * FastClickHelper.toInt((endTimeList.get(0))) + FastClickHelper.toInt((endTimeList.get(1)));

            /*开始分钟数乘4096，结束分钟数乘2，合并为一个数值*/
            long values = startTimeMinutes * 4096 + endTimeMinutes * 2;
            // For example, 21:00 to 9:00 gives 1260*4096 + 540*2 = 5162040. The largest value,
            // 1439*4096 + 1439*2, still fits in int before it widens to long.
            return String.valueOf(values);
        }

        @Override
        @NotNull
        public List<String> decodeTimeRange(@Nullable String dataValue) {
            long nightLightTime = FastClickHelper.toLong(dataValue);
            // The end term is below 4096, so the remainder isolates it: 5162040 % 4096 = 1080, and
            // 1080 / 2 = 540 (9:00). Integer division then recovers the start as 1260.
            long endTimeMinutes = nightLightTime % 4096 / 2;
            long startTimeMinutes = (nightLightTime - endTimeMinutes) / 4096;
            List<String> timeList = new ArrayList<String>();
            // Placeholder at index 0, so the times sit at indexes 1 and 2 as the caller expects.
            timeList.add("00:00");
            Object[] objects = new Object[]{startTimeMinutes % 60};
            String startTimeMinutesText = String.format("%02d", Arrays.copyOf(objects, objects.length));
            // Hours are not zero-padded, for example "9:00", which matches the format the picker
            // writes.
            timeList.add(startTimeMinutes / 60 + ":" + startTimeMinutesText);

            objects = new Object[]{endTimeMinutes % 60};
            String endTimeText = String.format("%02d", Arrays.copyOf(objects, objects.length));
            timeList.add(endTimeMinutes / 60 + ":" + endTimeText);

            return timeList;
        }
    }

    /**
     * Action tags put on the two time rows; onItemClickListener uses them to tell which time is
     * being edited.
     */
    @NotNull
    public static final String actionSetStartTime = "ACTION_SET_START_TIME";
    @NotNull
    public static final String actionSetEndTime = "ACTION_SET_END_TIME";

    /**
     * Defaults to the cron-style rule; initData replaces it for the night-light type.
     */
    public ITimeIntervalRule timeIntervalRule = new TimeIntervalRule(this);
    /**
     * Key of the setting being edited; initData may set it to null, and then nothing is queried or
     * saved for a real key.
     */
    public String dataKey = "";
    /**
     * The original* fields hold the loaded values and the setting* fields hold the values being
     * edited. Comparing the two drives the changed flag and the exit prompt.
     */
    public String originalStartTime;
    public String originalEndTime;
    public String settingStartTime;
    public String settingEndTime;
    @NotNull
    public static final String typeNormal = "0";
    @NotNull
    public static final String typeNightLight = "1";

    @Override
    public void submitSuccess(@NotNull String s) {
        pop();
    }

    @Override
    public boolean onBackPressedSupport() {
        // Unsaved edits show a confirm dialog, and returning true consumes the back press. Exit
        // pops the page without saving, and Cancel only closes the dialog.
        if (isDataChanged()) {
            CustomAlertDialog exitDialog = new CustomAlertDialog.Builder(getActivity())
                    .setTitle(getString(R.string.common_modify_quit_tips))
                    .setContentGravity(Gravity.CENTER)
                    .setLeftAndRightText(
                            getString(R.string.cancel),
                            getString(R.string.common_exit)
                    ).build();
            exitDialog.setLeftCallback((view, dialog) -> dialog.dismiss());
            exitDialog.setRightCallback(new CustomAlertDialog.RightClickListener() {
                @Override
                public final void onRightClick(View view, Dialog dialog) {
                    dialog.dismiss();
                    pop();
                }
            });
            exitDialog.show();
            return true;
        }
        return super.onBackPressedSupport();
    }

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Loads the stored value once the view exists; it relies on initData having already set
        // dataKey and the rule.
        queryValueByDataKey();
    }

    @Override
    public void initData() {
        // Reads the key and the type from the page's UI element; if any level is missing, type
        // stays "0" and the default rule is kept.
        SingleChooseEntity entity = this.getSingleChooseEntity();
        String key = null;
        if( null != entity && entity.mUIElement != null){
            key = entity.mUIElement.getDataKey();
        }
        this.dataKey = key;

        SingleChooseEntity typeEntity = this.getSingleChooseEntity();
        String type = typeNormal;
        if( null != typeEntity && typeEntity.mUIElement != null) {
            NextPage nextPage = typeEntity.mUIElement.getNextPage();
            if( null != nextPage) {
                NextPageParams params = nextPage.getParams();
                if( null != params) {
                   String value = params.getType();
                   if(value != null){
                       type = value;
                   }
                }
            }
        }

        // 49 is the hash code of "1", and equals() confirms the match before the night-light rule
        // is chosen.
        switch(type.hashCode()){
            case 49: {
                if(type.equals("1")){
                    this.timeIntervalRule = new NightLightTimeRule(this);
                }
                break;
            }
        }
    }

    @Override
    public void configTitleBar(@NotNull TitleBar titleBar) {
        super.configTitleBar(titleBar);
        // The right title-bar button saves; an invalid interval keeps the page open with an error.
        titleBar.setTextViewRight(getString(R.string.save));
        titleBar.setOnRightClickListener(new TitleBar.OnRightClickListener() {
            @Override
            public final void onRightClick() {
                saveTimeSetting();
            }
        });
    }

    @Override
    public void onItemClickListener(@NotNull final View v, @NotNull String action, @NotNull LifeHelperItemViewBean viewBean) {
        // Any action other than the start tag is treated as editing the end time.
        boolean isStartTimeSetting = TextUtils.equals(action, actionSetStartTime);
        // The row's data holds the "H:mm" string set in updateTimeSettingUI, which is split to
        // preset the picker.
        List<String> timeValues = StringsKt.split(String.valueOf(viewBean.getData()), new String[]{":"}, false, 0);
        final int preHour = Integer.parseInt(timeValues.get(0));
        final int preMinute = Integer.parseInt(timeValues.get(1));
        final String title;
        if(isStartTimeSetting){
            title = getString(R.string.start_time);
        }else{
            title = getString(R.string.end_time);
        }

        showTimeChooseDialog(isStartTimeSetting, preHour, preMinute, title);
    }

    private final void showTimeChooseDialog(final boolean isStartTimeSetting, int preHour, int preMinute, String title) {
        // No dialog is shown when the fragment is detached or its activity is finishing.
        if (getActivity() == null) {
            return;
        } else {
            Activity activity = getActivity();
            if (activity.isFinishing()) {
                return;
            }
        }
        final TimePickerDialog picker = new TimePickerDialog(getActivity(), 1);
        picker.setTitle(title);
        picker.setFirstIndexAlt(preHour);
        picker.setSecondIndexAlt(preMinute);
        picker.setOnPairPickListener(new TimePickerDialog.OnPairPickListener() {
            @Override
            public final void onPairPick(@NotNull String first, @NotNull String second) {
                int hour = Integer.parseInt(first);
                int minute = Integer.parseInt(second);
                Object[] objects = new Object[]{hour, minute};
                // Formats without hour padding, for example hour 9 and minute 5 give "9:05", the
                // same form that decode and the defaults use.
                String timeValue = String.format("%d:%02d", Arrays.copyOf(objects, objects.length));
                if (isStartTimeSetting) {
                    settingStartTime = timeValue;
                } else {
                    settingEndTime = timeValue;
                }
                picker.dismiss();
                /*更新UI和数据变化情况*/
                updateTimeSettingUI();
                checkTimeDataChanged();
            }
        });
        picker.show();
    }

    @SuppressLint("AutoDispose")
    private final void queryValueByDataKey() {
        // A null dataKey sends an empty key list, and the later lookup then uses a null key.
        List<String> keys = new ArrayList<>();
        if(dataKey != null){
            keys.add(dataKey);
        }
        // Results are delivered on the main thread because the consumer touches the UI.
        // onTerminateDetach drops references to the consumer once the stream ends.
        io.reactivex.Single<Map<String, String>> single = queryValues(getDeviceId(), keys).onTerminateDetach().observeOn(AndroidSchedulers.mainThread());
        Consumer consumer = new Consumer<Map<String, String>>() {
            @Override
            public final void accept(Map<String, String> map) {
                /*回显UI*/
                List<String> result = timeIntervalRule.decodeTimeRange(map.get(dataKey));
                // When the stored value is missing or does not decode to three entries, the page
                // shows 21:00 to 9:00 as both original and edited values, so it starts unchanged.
                if (result.size() == 3) {
                    originalStartTime = result.get(1);
                    settingStartTime = result.get(1);
                    originalEndTime = result.get(2);
                    settingEndTime = result.get(2);
                } else {
                    originalStartTime = "21:00";
                    settingStartTime = "21:00";
                    originalEndTime = "9:00";
                    settingEndTime = "9:00";
                }

                updateTimeSettingUI();
            }
        };

        // Request errors go to the common handler; keeping the Disposable in disposables lets it
        // be cleared together with the fragment.
        Disposable disposable = single.subscribe(consumer, this::handleCommonRxHttpError);
        disposables.add(disposable);
    }

    private final void checkTimeDataChanged() {
        boolean dataChanged = !TextUtils.equals(originalStartTime, settingStartTime)
                || !TextUtils.equals(originalEndTime, settingEndTime);
        // Equal strings mean unchanged, so picking the same time again clears the flag.
        setDataChanged(dataChanged);
    }

    private final void saveTimeSetting() {
        /*检查时间间隔数据是否合法，如果合法，进行提交*/
        if (checkTimeParamLegal(settingStartTime, settingEndTime)) {
            if(dataKey != null){
                Map settingDatas = new LinkedHashMap();
                // Exactly one entry is sent: dataKey mapped to the rule's encoding of the edited
                // pair. When submitSuccess is called, it pops the page.
                settingDatas.put(dataKey, timeIntervalRule.encodeTimeRange(settingStartTime, settingEndTime));
                BaseFormSettingFragment.submitSettings$default(this, getDeviceId(), settingDatas, false, 4, null);
            }
        }
    }

    private final boolean checkTimeNextDay(String startTime, String endTime) {
        int startTimeMinutes;
        int endTimeMinutes;
        List<String> startTimeList = StringsKt.split(startTime, new String[]{":"}, false, 0);
        startTimeMinutes = Integer.parseInt(startTimeList.get(0)) * 60 + Integer.parseInt(startTimeList.get(1));
        List<String> endTimeList = StringsKt.split(endTime, new String[]{":"}, false, 0);
        endTimeMinutes = Integer.parseInt(endTimeList.get(0)) * 60 + Integer.parseInt(endTimeList.get(1));
        // Same wrap rule as checkInterval: an end at or before the start is on the next day, and
        // equal times count too.
        return endTimeMinutes <= startTimeMinutes;
    }

    /**
     * 检查时间间隔数据是否合法
     */
    private final boolean checkTimeParamLegal(String startTime, String endTime) {
        // The minimum gap in minutes comes from the page parameter "interval", and it defaults to
        // "0", meaning no minimum.
        String interval = "0";
        SingleChooseEntity entity = getSingleChooseEntity();
        if( null != entity && entity.mUIElement != null) {
            NextPage nextPage = entity.mUIElement.getNextPage();
            if( null != nextPage) {
                NextPageParams params = nextPage.getParams();
                if( null != params) {
                    String value = params.getInterval();
                    if(value != null){
                        interval = value;
                    }
                }
            }
        }
        return timeIntervalRule.checkInterval(startTime, endTime, interval);
    }

    private final void updateTimeSettingUI() {
        // Rebuilds the whole list each time: a leading cell, the start row, the end row, and an
        // optional trailing cell.
        getMShowItems().clear();
        getMShowItems().add(new ActionCell());

        /*时间间隔 - start, end*/
        LifeHelperItemViewBean timeItem;
        ArrayList timeItems = getMShowItems();
        timeItem = new LifeHelperItemViewBean();
        timeItem.setTitle(getString(R.string.start_time));
        timeItem.setCaption(settingStartTime);
        timeItem.setAction(actionSetStartTime);
        timeItem.setToggleOn(true);
        timeItem.setData(settingStartTime);
        timeItem.setClickable(true);
        timeItems.add(timeItem);
        timeItems = getMShowItems();
        timeItem = new LifeHelperItemViewBean();
        timeItem.setTitle(getString(R.string.end_time));

        StringBuilder sb = new StringBuilder();
        String next = "";
        // Prefixes the end caption with the next-day label when the range crosses midnight, for
        // example 21:00 to 9:00. The row data stays the bare time so the picker can parse it.
        if (checkTimeNextDay(settingStartTime, settingEndTime)) {
            next = getString(R.string.next_day);
        }
        timeItem.setCaption(sb.append(next).append(settingEndTime).toString());
        timeItem.setAction(actionSetEndTime);
        timeItem.setToggleOn(true);
        timeItem.setData(settingEndTime);
        timeItems.add(timeItem);

        // Adds a trailing cell with the page's parsed title text only when the parameters supply
        // one.
        SingleChooseEntity entity = getSingleChooseEntity();
        if( null != entity && entity.mUIElement != null) {
            NextPage nextPage = entity.mUIElement.getNextPage();
            if( null != nextPage) {
                NextPageParams params = nextPage.getParams();
                if( null != params) {
                   String value = params.getTitle();
                   if(null != value) {
                       ArrayList items = getMShowItems();
                       ActionCell item = new ActionCell(false, true, TextParseUtils.parseText(value));
                       items.add(item);
                   }
                }
            }
        }
        // Refreshes the adapter after the list has been replaced in place.
        getMAdapter().notifyDataSetChanged();
    }

    @Deprecated
    public static final DeviceTimeIntervalFragment.Companion companion = new DeviceTimeIntervalFragment.Companion();
    public static final class Companion {
        public Companion() {
        }
    }
    /**
     * Cache of views looked up by id, created on first use and cleared when the view is destroyed.
     */
    public HashMap cachedViews;

    @Override
    public void _$_clearFindViewByIdCache() {
        if (cachedViews != null) {
            cachedViews.clear();
        }
    }

    @Override
    public View _$_findCachedViewById(int id) {
        if (null == cachedViews) {
            cachedViews = new HashMap();
        }
        View view = (View) cachedViews.get(id);
        // A null cache entry triggers a fresh lookup in the root view; with no root view, null is
        // returned and nothing is cached.
        if (null == view) {
            View rootView = getView();
            if (null == rootView) {
                return null;
            }
            view = rootView.findViewById(id);
            cachedViews.put(id, view);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the cache so no views from the destroyed hierarchy are returned once a new view
        // is created.
        _$_clearFindViewByIdCache();
    }
}
