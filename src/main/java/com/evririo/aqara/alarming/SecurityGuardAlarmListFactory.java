/*
 * Supplies a new, empty synchronized list of guard events, used as the initializer of the
 * activity's lazy security guard alarm list.
 */
package com.evririo.aqara.alarming;

import com.evririo.aqara.alarming.event.GuardEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class SecurityGuardAlarmListFactory extends Lambda<List<GuardEvent>>
        implements Function0<List<GuardEvent>> {
    public static final SecurityGuardAlarmListFactory INSTANCE = new SecurityGuardAlarmListFactory();

    public SecurityGuardAlarmListFactory() {
        super(0);
    }

    @Override
    public final List<GuardEvent> invoke() {
        // Single calls are synchronized, but iteration still has to hold the list's lock.
        return Collections.synchronizedList(new ArrayList<>());
    }
}
