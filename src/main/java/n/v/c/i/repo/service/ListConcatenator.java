/*
 * BiFunction for zipWith that appends the second list to the first through
 * ServiceResource.concatLists, so the first list is modified and returned.
 */
package n.v.c.i.repo.service;

import java.util.List;

import io.reactivex.functions.BiFunction;

public final class ListConcatenator implements BiFunction {

    public static final ListConcatenator INSTANCE = new ListConcatenator();

    private ListConcatenator() {
    }

    @Override
    public final Object apply(Object first, Object second) throws Exception {
        List firstList = (List) first;
        List secondList = (List) second;
        return ServiceResource.concatLists(firstList, secondList);
    }
}
