package com.drabevan.external.base.viewmodel;

/**
 * A paged list view model of the life-helper list pages: loadData() requests the page that starts
 * at startIndex (defaultPageSize items); refresh goes back to the first page, loadMore moves one
 * page on.
 */
public abstract class BaseLifeHelperViewModel extends BaseRefreshViewModel {
    private int startIndex = 0;
    private int defaultPageSize = 20;

    public int getStartIndex() {
        return startIndex;
    }

    public int getDefaultPageSize() {
        return defaultPageSize;
    }

    public void setDefaultPageSize(int defaultPageSize) {
        this.defaultPageSize = defaultPageSize;
    }

    /** Requests the page at startIndex; subclasses send their request here. */
    public void loadData() {
    }

    @Override
    public void refresh() {
        startIndex = 0;
        loadData();
    }

    @Override
    public void loadMore() {
        startIndex += getDefaultPageSize();
        loadData();
    }
}
