/*
 * Adapts ServiceResource.mergeAlarmStatus to RxJava's BiFunction for zipWith, casting the block
 * list and the status list, through one shared INSTANCE.
 */
package n.v.c.i.repo.service;

import java.util.List;

import io.reactivex.functions.BiFunction;

public final class AlarmStatusMerger implements BiFunction {

    public static final AlarmStatusMerger INSTANCE = new AlarmStatusMerger();

    private AlarmStatusMerger() {

    }

    @Override
    public final Object apply(Object first, Object second) throws Exception {
        List blocks = (List) first;
        List statuses = (List) second;
        return ServiceResource.mergeAlarmStatus(blocks, statuses);
    }
}
