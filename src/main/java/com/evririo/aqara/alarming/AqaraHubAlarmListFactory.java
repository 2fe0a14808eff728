/*
 * Supplies a new, empty synchronized list of hub alarm events, used as the initializer of the
 * activity's lazy hub alarm list.
 */
package com.evririo.aqara.alarming;

import com.evririo.aqara.alarming.event.AqaraHubAlarmEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class AqaraHubAlarmListFactory extends Lambda<List<AqaraHubAlarmEvent>>
        implements Function0<List<AqaraHubAlarmEvent>> {
    public static final AqaraHubAlarmListFactory INSTANCE = new AqaraHubAlarmListFactory();

    public AqaraHubAlarmListFactory() {
        super(0);
    }

    @Override
    public final List<AqaraHubAlarmEvent> invoke() {
        // Synchronization covers single calls only; per Collections.synchronizedList, iterating
        // still needs the list's own lock.
        return Collections.synchronizedList(new ArrayList<>());
    }
}
