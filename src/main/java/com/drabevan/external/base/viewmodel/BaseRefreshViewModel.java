package com.drabevan.external.base.viewmodel;

import androidx.lifecycle.MutableLiveData;

import org.jetbrains.annotations.NotNull;

/**
 * View model of a list that refreshes and loads further pages: it posts to loadMoreComplete when a
 * page arrived and to loadMoreEnd when there are no more pages.
 */
public abstract class BaseRefreshViewModel extends BaseViewModel {

    @NotNull
    private final MutableLiveData<Boolean> loadMoreComplete = new MutableLiveData<>();

    @NotNull
    private final MutableLiveData<Boolean> loadMoreEnd = new MutableLiveData<>();

    @NotNull
    public final MutableLiveData<Boolean> getLoadMoreComplete() {
        return loadMoreComplete;
    }

    @NotNull
    public final MutableLiveData<Boolean> getLoadMoreEnd() {
        return loadMoreEnd;
    }

    /**
     * Loads the first page again.
     */
    public abstract void refresh();

    /**
     * Loads the next page.
     */
    public abstract void loadMore();
}
