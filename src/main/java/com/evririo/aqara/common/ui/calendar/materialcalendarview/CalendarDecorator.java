package com.evririo.aqara.common.ui.calendar.materialcalendarview;

/**
 * Changes how chosen days look: decorate is applied to every day for which shouldDecorate is true.
 */
public interface CalendarDecorator {

    boolean shouldDecorate(CalendarDay day);

    void decorate(CalendarDecoratorSink sink);
}
