/*
 * Supplies a new, empty synchronized list of alarming events, used as the initializer of the
 * activity's lazy IFTTT alarm list.
 */
package com.evririo.aqara.alarming;

import com.evririo.aqara.alarming.event.AlarmingEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class IftttAlarmListFactory extends Lambda<List<AlarmingEvent>>
        implements Function0<List<AlarmingEvent>> {
    public static final IftttAlarmListFactory INSTANCE = new IftttAlarmListFactory();

    public IftttAlarmListFactory() {
        super(0);
    }

    @Override
    public final List<AlarmingEvent> invoke() {
        // Single calls are synchronized, but iteration still has to hold the list's lock.
        return Collections.synchronizedList(new ArrayList<>());
    }
}
