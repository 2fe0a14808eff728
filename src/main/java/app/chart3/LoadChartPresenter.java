package app.chart3;

/**
 * Chart loading: a page of logs that is not the last one ends with EmptyResultException, which
 * the query chain catches to fetch the next page.
 */
public class LoadChartPresenter {

    /**
     * Thrown while more data remains to be loaded; it asks the loading chain to query again.
     */
    public static class EmptyResultException extends Exception {
    }
}
