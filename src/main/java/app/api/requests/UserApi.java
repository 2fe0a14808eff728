package app.api.requests;

import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import app.account.HttpManager;
import app.device.util2.ResultCallback;

/**
 * Static wrappers for the signed-in user's endpoints (the notices of the Me tab, the user centre's
 * profile); every response reaches the caller through ResultCallback as a String.
 */
public class UserApi {
    public static final String NOTICE_READ = "app/v1.0/lumi/user/notice/read";
    public static final String NOTICE_UNREAD_COUNT = "app/v1.0/lumi/user/notice/unread/count";
    public static final String NICK_NAME_UPDATE = "app/v1.0/lumi/user/nickname/update";
    public static final String AVATAR_UPLOAD = "app/v1.0/lumi/user/avatar/upload";
    public static final String THIRD_PARTY_BIND = "app/v1.0/lumi/user/third/bind";
    public static final String WECHAT_UNBIND = "app/v1.0/lumi/user/wechat/unbind";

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

    /**
     * The signed-in user's new nickname (body nickName).
     */
    public static void updateNickName(String nickName, ResultCallback<String> callback) {
        JSONObject body = new JSONObject();
        body.put("nickName", nickName);
        HttpManager.getInstance().postJson(NICK_NAME_UPDATE, body, callback);
    }

    /**
     * The image at filePath as the signed-in user's avatar (multipart part "file"); the callback
     * gets the whole answer, whose "result" holds the avatar's avatarUrl.
     */
    public static void uploadAvatar(String filePath, ResultCallback<String> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("file", new File(filePath));
        try {
            HttpManager.getInstance().uploadFiles(AVATAR_UPLOAD, params, HttpManager.buildRequestHeaders(), callback);
        } catch (IOException e) {
            callback.onFailed(-1, e.getMessage());
        }
    }

    /**
     * Binds a third-party account to the signed-in user: param is the body field, value its value
     * (AccountHelper.updateUserField; nothing calls it, and no file names its endpoint beside the
     * login module's third/bind).
     */
    public static void bindThirdPart(String param, String value, ResultCallback<String> callback) {
        JSONObject body = new JSONObject();
        body.put(param, value);
        HttpManager.getInstance().postJson(THIRD_PARTY_BIND, body, callback);
    }

    /**
     * Unbinds the signed-in user's WeChat account (AccountHelper.unbindWechat; nothing calls it,
     * and no file names its endpoint).
     */
    public static void unbindWechat(ResultCallback<String> callback) {
        HttpManager.getInstance().postJson(WECHAT_UNBIND, new JSONObject(), callback);
    }
}
