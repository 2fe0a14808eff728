/*
 * Holds the state of a list's load-more item: a view type chosen from the constants below, a
 * loading flag and two hint strings.
 */
package app.lock.cmd;

public class LoadMoreBean {

    /**
     * 加载中
     */
    public static final int VIEW_TYPE_LOADING = 100;
    /**
     * 加载失败
     */
    public static final int VIEW_TYPE_LOAD_FAILED = 101;
    /**
     * 没有更多
     */
    public static final int VIEW_TYPE_NO_MORE = 102;
    /**
     * 空，占位View
     */
    public static final int VIEW_TYPE_EMPTY = 103;
    /**
     * The footer type lies outside the 100 to 103 range of the other four types.
     */
    public static final int VIEW_TYPE_FOOTER = 1004;


    public boolean loading = false;

    /**
     * Starts at 0, which matches none of the view type constants until setLoadingViewType is
     * called.
     */
    public int loadingViewType;

    public String hintStr;

    public String hintSub;

    public void setLoadingViewType(int loadingViewType) {
        this.loadingViewType = loadingViewType;
    }

    public int getLoadingViewType() {
        return loadingViewType;
    }

    public String getHintSub() {
        return hintSub;
    }

    public String getHintStr() {
        return hintStr;
    }

    public void setHintStr(String hintStr) {
        this.hintStr = hintStr;
    }

    public void setHintSub(String hintSub) {
        this.hintSub = hintSub;
    }

    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    @Override
    public String toString() {
        // Prints under the name RvLoadMoreBean and leaves out hintSub.
        return "RvLoadMoreBean{" +
                "loadingViewType=" + loadingViewType +
                ", isLoading=" + loading +
                ", hintStr='" + hintStr + '\'' +
                '}';
    }
}
