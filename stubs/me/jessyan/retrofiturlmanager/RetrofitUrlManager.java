// Stand-in for me.jessyan:retrofit-url-manager (RetrofitUrlManager), which no registry serves.
// Only the members the code calls. The real library swaps a request's base URL at run time unless
// the URL is marked "not to change"; here URLs are never swapped, so the mark leaves them as they are.
package me.jessyan.retrofiturlmanager;

public class RetrofitUrlManager {

    private static final RetrofitUrlManager INSTANCE = new RetrofitUrlManager();

    public static RetrofitUrlManager getInstance() {
        return INSTANCE;
    }

    /**
     * The URL marked as one whose base URL must not be replaced; nothing replaces base URLs here,
     * so it comes back unchanged.
     */
    public String setUrlNotChange(String url) {
        return url;
    }
}
