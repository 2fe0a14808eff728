/*
 * Lets the user pick the days a schedule repeats on and reports the choice as a comma-separated
 * string of day values. onCreateView wires six option cells to onClick. The preset cells send
 * fixed strings, while the custom cell opens a checklist dialog seeded from dayValue through
 * parseSelectedDays. Every result goes through onDaySelected, which passes it to a hosting
 * TimerSettingActivity or, under LockSelectRepeatDayActivity, posts a RepeatEvent on the default
 * EventBus. Under any other host the choice goes nowhere.
 */
package com.evririo.aqara.ifttt.automationeditpage.fragment;

import org.greenrobot.eventbus.EventBus;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evririo.aqara.R;
import com.evririo.aqara.application.base.BaseFragment;
import com.evririo.aqara.device.lock.activity.LockSelectRepeatDayActivity;
import com.evririo.aqara.device.lock.event.RepeatEvent;
import com.evririo.aqara.ifttt.automationeditpage.TimerSettingActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import app.ui.checkable.CheckableDialog;
import app.locale.RegionHelper;

public class ChooseRepeatDayFragment extends BaseFragment implements View.OnClickListener {



    public static int REPEAT_TYPE_SINGLE = 1;
    public static int REPEAT_TYPE_DOUBLE = 2;
    public static int REPEAT_TYPE_TRIPLE = 3;
    public static int DEFAULT_REPEAT_TYPE;


    /**
     * Zero-based positions in dayNames (0 = Monday … 6 = Sunday), rebuilt from dayValue each time
     * the custom dialog opens.
     */
    public List<Integer> selectedDays = new ArrayList<>();
    /**
     * Labels for the custom dialog, added in Monday-to-Sunday order so that each position matches
     * the day mapping used by parseSelectedDays and by the dialog listener.
     */
    public List<String> dayNames = new ArrayList<>();

    public View cellEveryday;
    public View cellWeekend;
    public View cellWorkDay;
    public View cellLegalWorkDay;
    public View cellLegalHoliday;
    public View cellCustom;
    public CheckableDialog repeatDialog;

    /**
     * The current selection as given in the "dayValue" argument; newInstance sets no arguments, so
     * in that case it stays empty.
     */
    public String dayValue = "";


    public static ChooseRepeatDayFragment newInstance() {
        return new ChooseRepeatDayFragment();
    }


    /**
     * Reads the incoming selection, builds the seven day labels and, under TimerSettingActivity,
     * sets the page title.
     */
    private void initData() {
        if (getArguments() != null) {
            dayValue = getArguments().getString("dayValue");
        }
        dayNames.add(getString(R.string.monday));
        dayNames.add(getString(R.string.tuesday));
        dayNames.add(getString(R.string.wednesday));
        dayNames.add(getString(R.string.thursday));
        dayNames.add(getString(R.string.friday));
        dayNames.add(getString(R.string.saturday));
        dayNames.add(getString(R.string.sunday));

        if (getActivity() instanceof TimerSettingActivity) {
            ((TimerSettingActivity) getActivity()).setTitleText(getString(R.string.set_repeat_time));
        }
    }

    /**
     * Day values are 1..6 for Monday..Saturday and 0 for Sunday;
     * the list positions start with Monday, so Sunday is the last one.
     */
    private void parseSelectedDays() {
        // For "1,6,0" this yields positions 0, 5 and 6. An empty dayValue splits into one empty
        // string, which fails to parse, so the list stays empty and the dialog opens with nothing
        // checked.
        String[] values = dayValue.split(",");
        selectedDays.clear();
        for (String value : values) {
            try {
                // An entry that is not an integer is skipped by the empty catch, and the rest of
                // the parse goes on.
                int intValue = Integer.parseInt(value);
                int addValue = intValue - 1;
                if (addValue < 0) {
                    addValue = 6;
                }
                selectedDays.add(addValue);
            } catch (Exception e) {

            }
        }
    }

    /**
     * Every choice, preset or custom, ends here; the host type decides whether the string goes to
     * the activity directly or through an event.
     */
    public void onDaySelected(String days) {
        if (getActivity() instanceof TimerSettingActivity) {
            TimerSettingActivity activity = (TimerSettingActivity) getActivity();
            activity.onDaysChanged(days);
        } else if (getActivity() instanceof LockSelectRepeatDayActivity) {
            EventBus.getDefault().post(new RepeatEvent(days));
        }
    }

    public void showCustomDayDialog() {
        parseSelectedDays();
        repeatDialog = new CheckableDialog.Builder<>(getActivity())
                .setTitle(getString(R.string.set_time))
                .setButtonText(getString(R.string.confirm))
                .setItems(dayNames)
                .setSelectedPositions(selectedDays)
                .build();
        repeatDialog.show();
        // Fires on confirm with one entry per dayNames position, checked or not.
        repeatDialog.setListener((dialog, selectIndexList) -> {
            StringBuilder selectSB = new StringBuilder();
            for (int i = 0; i < selectIndexList.size(); i++) {
                if (selectIndexList.get(i).isChecked()) {
                    // Maps a position back to its day value, the inverse of parseSelectedDays:
                    // Monday at 0 becomes 1 and Sunday at 6 becomes 0.
                    int add = i + 1;
                    if (i == 6) {
                        add = 0;
                    }
                    selectSB.append(add).append(",");
                }
            }
            // Each checked day appends two characters, so this holds only when at least one day is
            // checked; the trailing comma is then dropped, e.g. Monday and Sunday give "1,0". With
            // nothing checked no result is sent, but the dialog still closes.
            if (selectSB.length() >= 2) {
                onDaySelected(selectSB.substring(0, selectSB.length() - 1));
            }
            dialog.dismiss();
        });
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cell_everyday:
                // Preset strings use the same encoding as the custom dialog, with Sunday written
                // as 0.
                onDaySelected("1,2,3,4,5,6,0");
                break;
            case R.id.cell_work_day:
                onDaySelected("1,2,3,4,5");

                break;
            case R.id.cell_weekenday:
                onDaySelected("6,0");
                break;
            case R.id.cell_custom:
                showCustomDayDialog();
                break;
            case R.id.cell_legal_work_day:
                // The legal work day and legal holiday cells send the single values 8 and 7,
                // outside the 0–6 weekday range.
                onDaySelected("8");
                break;
            case R.id.cell_legal_holiday:
                onDaySelected("7");
                break;
            default:
                break;
        }
        // Click tracking runs for every view, including ids that match no case.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.layout_choose_repeat_day, container, false);
        cellEveryday = root.findViewById(R.id.cell_everyday);
        cellWorkDay = root.findViewById(R.id.cell_work_day);
        cellWeekend = root.findViewById(R.id.cell_weekenday);
        cellLegalWorkDay = root.findViewById(R.id.cell_legal_work_day);
        cellLegalHoliday = root.findViewById(R.id.cell_legal_holiday);
        cellCustom = root.findViewById(R.id.cell_custom);

        // The legal cells are shown in the China region, but the lock-page check below runs
        // afterwards, so under LockSelectRepeatDayActivity they end up hidden even there.
        if (RegionHelper.isChinaRegion()) {
            // 中国
            cellLegalHoliday.setVisibility(View.VISIBLE);
            cellLegalWorkDay.setVisibility(View.VISIBLE);
        }
        if (getActivity() instanceof LockSelectRepeatDayActivity) {
            // the lock page has no legal work day / holiday options
            cellLegalHoliday.setVisibility(View.GONE);
            cellLegalWorkDay.setVisibility(View.GONE);
        }
        cellEveryday.setOnClickListener(this);
        cellWeekend.setOnClickListener(this);
        cellWorkDay.setOnClickListener(this);
        cellLegalWorkDay.setOnClickListener(this);
        cellLegalHoliday.setOnClickListener(this);
        cellCustom.setOnClickListener(this);
        // Runs after the cells are wired; the title update needs the host activity, which is
        // attached by this point.
        initData();
        return root;
    }

    @Override
    public void onDestroy() {
        // Empties the day labels before the base class tears the fragment down.
        if (dayNames != null) {
            dayNames.clear();
        }
        super.onDestroy();
    }
}
