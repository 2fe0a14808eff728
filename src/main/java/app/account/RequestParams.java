package app.account;

/**
 * Paging of a query: how many entries to return (size) and where to go on from (the scan id of
 * the previous page, or null for the first page).
 */
public class RequestParams {
    private final int size;
    private final String scanId;

    private RequestParams(int size, String scanId) {
        this.size = size;
        this.scanId = scanId;
    }

    public static RequestParams create(int size, String scanId) {
        return new RequestParams(size, scanId);
    }

    public int getSize() {
        return size;
    }

    public String getScanId() {
        return scanId;
    }
}
