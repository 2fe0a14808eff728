/*
 * Combines two lists for RxJava by handing both to IftttRepository.mergeLists and returning the
 * first list, so the result is t1 itself.
 */
package app.api.requests;

import java.util.List;

import io.reactivex.functions.BiFunction;

public final class ListMergeFunction implements BiFunction<List, List, List> {
    public static final ListMergeFunction INSTANCE = new ListMergeFunction();

    private ListMergeFunction() {
    }

    @Override
    public final List apply(List t1, List t2) throws Exception {
        IftttRepository.mergeLists(t1, t2);
        return t1;
    }
}
