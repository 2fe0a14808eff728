package app.api.requests;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.account.HttpManager;
import app.device.util2.ResultCallback;

/**
 * Static wrappers for the account query, ownership transfer and user category endpoints; every
 * response reaches the caller through ResultCallback as a String.
 */
public class AccountApi {

    public static final String ACCOUNT_QUERY = "app/v1.0/lumi/account/query";
    public static final String ACCOUNT_AUTH = "app/v1.0/lumi/account/auth";
    public static final String ACCOUNT_TRANSFER = "app/v1.0/lumi/account/transfer";
    public static final String ACCOUNT_TRANSFER_QUERY = "app/v1.0/lumi/account/transfer/query";
    public static final String USER_CATEGORY = "app/v1.0/lumi/user/category";

    public static void queryAuthFamilyUserList(ResultCallback<String> callback) {
        HttpManager.getInstance().getWithQuery(ACCOUNT_QUERY, "", callback);
    }

    public static void queryTransferState(String transferNo, ResultCallback<String> callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("transferNo", transferNo);
        HttpManager.getInstance().getWithParams(ACCOUNT_TRANSFER_QUERY, map, callback);
    }

    /**
     * Posts only the project id to the auth path; transferOwner below sends the same project id
     * together with the account and the auth code.
     */
    public static void requestTransferOwner(String projectID, ResultCallback<String> callback) {
        JSONObject obj = new JSONObject();
        obj.put("projectId", projectID);
        HttpManager.getInstance().post(ACCOUNT_AUTH, obj.toString(), callback);
    }

    public static void transferOwner(String accountName, String accountAuth, String projectID, ResultCallback<String> callback) {
        JSONObject obj = new JSONObject();
        obj.put("account", accountName);
        obj.put("authCode", accountAuth);
        obj.put("projectId", projectID);
        HttpManager.getInstance().post(ACCOUNT_TRANSFER, obj.toString(), callback);
    }

    /**
     * 批量设置用户分类
     */
    public static void batchSetFamilyUserType(String category, List<String> userIds, ResultCallback<String> callback) {
        JSONObject obj = new JSONObject();
        obj.put("category", category);
        // Every id in the list gets the same category in one request.
        obj.put("userIds", userIds);
        HttpManager.getInstance().post(USER_CATEGORY, obj.toString(), callback);
    }
}
