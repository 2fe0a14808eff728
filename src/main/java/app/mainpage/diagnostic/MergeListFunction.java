/*
 * RxJava mapping function that calls MainPageViewModel.firstList with its stored list and the
 * incoming list, then emits the stored list rather than the incoming one.
 */
package app.mainpage.diagnostic;

import com.evririo.aqara.main.MainPageViewModel;

import java.util.List;

import io.reactivex.functions.Function;

public final class MergeListFunction implements Function {
    private final List list;

    @Override
    public final Object apply(Object o) throws Exception {
        List list = this.list;
        MainPageViewModel.firstList(list, (List) o);
        return list;
    }

    public MergeListFunction(List list) {
        this.list = list;
    }
}
