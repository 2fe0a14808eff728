// Stand-in for Material CalendarView's DayViewDecorator (see CalendarDay): decides which days it
// decorates and how.
package com.drabevan.commonui.materialcalendarview;

public interface DayViewDecorator {
    boolean shouldDecorate(CalendarDay day);

    void decorate(DayViewFacade view);
}
