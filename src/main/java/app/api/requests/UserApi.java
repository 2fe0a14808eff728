package app.api.requests;

import app.account.HttpManager;
import app.device.util2.ResultCallback;

/**
 * Static wrappers for the signed-in user's endpoints (the notices of the Me tab); every response
 * reaches the caller through ResultCallback as a String.
 */
public class UserApi {
    public static final String NOTICE_READ = "app/v1.0/lumi/user/notice/read";
    public static final String NOTICE_UNREAD_COUNT = "app/v1.0/lumi/user/notice/unread/count";

    /**
     * Marks the user's notices read.
     */
    public static void markNoticesRead(ResultCallback<String> callback) {
        HttpManager.getInstance().getWithQuery(NOTICE_READ, "", callback);
    }

    /**
     * The number of the user's unread notices, as the response body.
     */
    public static void getUnreadNoticeCount(ResultCallback<String> callback) {
        HttpManager.getInstance().getWithQuery(NOTICE_UNREAD_COUNT, "", callback);
    }
}
