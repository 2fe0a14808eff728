// Stand-in for Material CalendarView's DayViewFacade (see CalendarDay): what decorators set on a
// day cell: disabled, and text spans.
package com.drabevan.commonui.materialcalendarview;

import java.util.ArrayList;
import java.util.List;

public class DayViewFacade {
    boolean daysDisabled;
    final List<Object> spans = new ArrayList<>();

    public void setDaysDisabled(boolean daysDisabled) {
        this.daysDisabled = daysDisabled;
    }

    public void addSpan(Object span) {
        if (span != null) {
            spans.add(span);
        }
    }
}
