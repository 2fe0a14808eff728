package com.evririo.aqara.common.ui.calendar.materialcalendarview;

import java.util.ArrayList;
import java.util.List;

/**
 * What decorators set on a day: spans over its text and whether it can be picked.
 */
public class CalendarDecoratorSink {

    final List<Object> spans = new ArrayList<>();
    boolean daysDisabled;

    public void addSpan(Object span) {
        spans.add(span);
    }

    public void setDaysDisabled(boolean daysDisabled) {
        this.daysDisabled = daysDisabled;
    }
}
