package com.evririo.aqara.common.ui.calendar.materialcalendarview;

/**
 * The month pages of the calendar (drawn by MaterialCalendarView): whether they draw today's date
 * as the "today" label instead of its number.
 */
public final class CalendarPagerView {

    private static boolean changeTodayText;

    private CalendarPagerView() {
    }

    public static void setChangeTodayText(boolean change) {
        changeTodayText = change;
    }

    public static boolean isChangeTodayText() {
        return changeTodayText;
    }
}
