/*
 * Thin static wrappers over the shared HttpManager instance for account, project and auth-code
 * endpoints. Each method pairs one path constant with its input: GET calls take either an empty
 * query string or a map of parameters, and POST calls take a fastjson object serialized to a
 * string. No method reads or parses the reply. The raw response string, or the failure code and
 * message, goes straight to the caller's ResultCallback. The path constants carry no host part.
 */
package app.api.requests;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.account.HttpManager;
import app.device.util2.ResultCallback;

public class AccountApi {

    /**
     * Relative endpoint paths; each one is used by exactly one method in this class.
     */
    public static final String ACCOUNT_QUERY = "app/v1.0/lumi/account/query";
    public static final String ACCOUNT_AUTH = "app/v1.0/lumi/account/auth";
    public static final String ACCOUNT_TRANSFER = "app/v1.0/lumi/account/transfer";
    public static final String ACCOUNT_TRANSFER_QUERY = "app/v1.0/lumi/account/transfer/query";
    public static final String USER_CATEGORY = "app/v1.0/lumi/user/category";
    public static final String PROJECT_QUERY = "app/v1.0/lumi/project/query";
    public static final String PROJECT_TOKEN = "app/v1.0/lumi/project/token";
    public static final String PROJECT_INFO = "app/v1.0/lumi/project/info";
    public static final String PROJECT_BIND = "app/v1.0/lumi/project/bind";
    public static final String USER_REGISTER_CHECK = "app/v1.0/lumi/user/register/check";
    public static final String USER_AUTHCODE_SEND = "app/v1.0/lumi/user/authcode/send";
    public static final String USER_AUTHCODE_CHECK = "app/v1.0/lumi/user/authcode/check";

    public static void queryAuthFamilyUserList(ResultCallback<String> callback) {
        // Passes an empty query string, so the request carries no parameters of its own and the
        // reply reaches the callback unparsed.
        HttpManager.getInstance().getWithQuery(ACCOUNT_QUERY, "", callback);
    }

    /**
     * Sends transferNo as a GET parameter rather than in a JSON body.
     */
    public static void queryTransferState(String transferNo, ResultCallback<String> callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("transferNo", transferNo);
        HttpManager.getInstance().getWithParams(ACCOUNT_TRANSFER_QUERY, map, callback);
    }

    /**
     * Posts only {"projectId": ...} to ACCOUNT_AUTH. Unlike transferOwner, it sends no account or
     * auth code.
     */
    public static void requestTransferOwner(String projectID, ResultCallback<String> callback) {
        JSONObject obj = new JSONObject();
        obj.put("projectId", projectID);
        HttpManager.getInstance().post(ACCOUNT_AUTH, obj.toString(), callback);
    }

    /**
     * The body keys are account, authCode and projectId. The account and authCode keys match the
     * ones verifyAuthCode sends.
     */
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
        // fastjson serializes the userIds list as a JSON array. For example, category "x" with ids
        // [a, b] gives {"category":"x","userIds":["a","b"]}, and an empty list sends [].
        JSONObject obj = new JSONObject();
        obj.put("category", category);
        obj.put("userIds", userIds);
        HttpManager.getInstance().post(USER_CATEGORY, obj.toString(), callback);
    }

    /**
     * The facilitator projects of the signed-in user (a JSON array of projects).
     */
    public static void fetchProjectList(ResultCallback<String> callback) {
        // Uses the same no-parameter GET pattern as queryAuthFamilyUserList.
        HttpManager.getInstance().getWithQuery(PROJECT_QUERY, "", callback);
    }

    /**
     * The token to act within one project.
     */
    public static void requestProjectToken(String projectId, ResultCallback<String> callback) {
        // The project id goes in a POST body here, while requestProjectInfo sends the same id as a
        // GET parameter.
        JSONObject obj = new JSONObject();
        obj.put("projectId", projectId);
        HttpManager.getInstance().post(PROJECT_TOKEN, obj.toString(), callback);
    }

    public static void requestProjectInfo(String projectId, ResultCallback<String> callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("projectId", projectId);
        HttpManager.getInstance().getWithParams(PROJECT_INFO, map, callback);
    }

    /**
     * Binds a device (did and model) to the project of the given token.
     */
    public static void bindProject(String deviceId, String model, String token, ResultCallback<String> callback) {
        // The body keys are did, model and token; the device id goes out under the short key did.
        JSONObject obj = new JSONObject();
        obj.put("did", deviceId);
        obj.put("model", model);
        obj.put("token", token);
        HttpManager.getInstance().post(PROJECT_BIND, obj.toString(), callback);
    }

    /**
     * Whether the account is registered; the answer holds "isreg" (1: registered).
     */
    public static void checkAccountRegistered(String accountName, ResultCallback<String> callback) {
        // This endpoint reads the account under userName, while the auth-code calls send it under
        // account.
        JSONObject obj = new JSONObject();
        obj.put("userName", accountName);
        HttpManager.getInstance().post(USER_REGISTER_CHECK, obj.toString(), callback);
    }

    /**
     * Sends an auth code to the account for the given purpose (type 3: a project transfer).
     */
    public static void requestAuthCode(String accountName, int type, ResultCallback<String> callback) {
        // type is sent as a JSON number, under the same key that verifyAuthCode uses.
        JSONObject obj = new JSONObject();
        obj.put("account", accountName);
        obj.put("type", type);
        HttpManager.getInstance().post(USER_AUTHCODE_SEND, obj.toString(), callback);
    }

    /**
     * Checks the auth code the account received for the given purpose.
     */
    public static void verifyAuthCode(String accountName, String authCode, int type, ResultCallback<String> callback) {
        // Sends account, authCode and type together. The reply string is returned unparsed, so the
        // caller reads the outcome itself.
        JSONObject obj = new JSONObject();
        obj.put("account", accountName);
        obj.put("authCode", authCode);
        obj.put("type", type);
        HttpManager.getInstance().post(USER_AUTHCODE_CHECK, obj.toString(), callback);
    }
}
