package com.evririo.aqara.device.devicepage.gateway.fm.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ximalaya.ting.android.opensdk.datatrasfer.StandInCatalogue;
import com.ximalaya.ting.android.opensdk.model.live.radio.Radio;
import com.ximalaya.ting.android.opensdk.model.live.schedule.Schedule;

/** What the FM page tests share: the catalogue they set up and finding rows on the screens. */
final class FmTestViews {

    static final long RADIO_ID = 1011;
    static final String RADIO_NAME = "Radio One";
    static final String PROGRAM = "Morning News";

    private FmTestViews() {
    }

    /** Two radios in the stand-in's catalogue; the first plays PROGRAM (schedule 7), 06:00 to 09:00. */
    static void catalogue() {
        StandInCatalogue.clear();
        StandInCatalogue.addRadio(radio(RADIO_ID, RADIO_NAME, 7), 1, 11);
        StandInCatalogue.addRadio(radio(1012, "Radio Two", 0), 1, 11);
        StandInCatalogue.addSchedule(RADIO_ID, schedule(7, "06:00", "09:00", PROGRAM));
        StandInCatalogue.addSchedule(RADIO_ID, schedule(8, "09:00", "12:00", "Midday Music"));
    }

    private static Radio radio(long id, String name, long scheduleId) {
        Radio radio = new Radio();
        radio.setDataId(id);
        radio.setRadioName(name);
        radio.setRate64AacUrl("live/" + id + "/64.m3u8");
        radio.setProgramName(PROGRAM);
        radio.setScheduleID(scheduleId);
        return radio;
    }

    private static Schedule schedule(long id, String start, String end, String name) {
        Schedule schedule = new Schedule();
        schedule.setDataId(id);
        schedule.setStartTime(start);
        schedule.setEndTime(end);
        schedule.setProgramName(name);
        return schedule;
    }

    /** The shown TextView under root with this text, or null. */
    static TextView text(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText()) && root.getVisibility() == View.VISIBLE) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = text(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The row view of the list at position, laid out as on a phone screen. */
    static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
