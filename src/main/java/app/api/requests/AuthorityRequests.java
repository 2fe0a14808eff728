/*
 * Sends the requests for the privacy authority setting and for user terms: it sets, clears and
 * reads the PrivacyAuthority flag, lists terms with or without login, and confirms a term. Setting
 * and clearing post the same key, type and endpoint and differ only in the value. Relative paths
 * go to postJson and postBody, while full URLs built with ApiUrls.waitForBaseUrl() go to request.
 * Clearing, confirming and listing terms for a logged-in user set HttpManager.pendingRefresh
 * before sending.
 */
package app.api.requests;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;

import app.account.HttpManager;
import n.v.c.h.url.ApiUrls;
import app.core.common.base.context.AppContext;
import app.device.util2.ResultCallback;
import app.locale.RegionHelper;

public class AuthorityRequests {
    public static final String KEY_PRIVACY_AUTHORITY = "PrivacyAuthority";
    public static final String NOT_LOGIN_TERM_LIST_URL = "app/v1.0/lumi/user/term/not/login/list";
    public static final String SET_ADDITIONAL_CONFIG_URL = "app/v1.0/lumi/app/additional/config/set";
    public static final String TERM_CONFIRM_URL = "app/v1.0/lumi/user/term/confirm";
    public static final String TERM_LIST_URL = "app/v1.0/lumi/user/term/list";
    public static final String TYPE_AUTHORITY = "Authority";
    public static final String TYPE_PRIVACY_AGREEMENT = "user_privacy_agreement";
    public static final String TYPE_TERMS_USE = "terms_use";

    /**
     * status is sent unchanged as the value; clearPrivacyAuthority is the same request with value
     * 0.
     */
    public static void setPrivacyAuthority(int status, final ResultCallback<String> callback) {
        JSONObject params = new JSONObject();
        params.put("key", KEY_PRIVACY_AUTHORITY);
        params.put("value", Integer.valueOf(status));
        params.put("type", TYPE_AUTHORITY);
        HttpManager.getInstance().postJson(SET_ADDITIONAL_CONFIG_URL, params, callback);
    }

    public static void clearPrivacyAuthority(final ResultCallback callback) {
        JSONObject params = new JSONObject();
        params.put("key", KEY_PRIVACY_AUTHORITY);
        params.put("value", 0);
        params.put("type", TYPE_AUTHORITY);
        HttpManager.pendingRefresh = true;
        HttpManager.getInstance().postJson(SET_ADDITIONAL_CONFIG_URL, params, callback);
    }

    public static void queryNotLoginTerms(String types, final ResultCallback<String> callback) {
        String url = ApiUrls.waitForBaseUrl() + NOT_LOGIN_TERM_LIST_URL;
        HashMap headers = HttpManager.buildRequestHeaders();
        // Both term list queries add an Area header, holding the region's country code, to the
        // common headers.
        headers.put("Area", RegionHelper.getCountryCode(AppContext.get()));
        // types is appended to the query as given, without encoding.
        HttpManager.getInstance().request(url, "GET", "termTypes=" + types, headers, callback);
    }

    public static void queryPrivacyAuthority(final ResultCallback<String> callback) {
        String url = ApiUrls.waitForBaseUrl() + "app/v1.0/lumi/app/additional/config/get";
        // The query string spells out the same key and type as KEY_PRIVACY_AUTHORITY and
        // TYPE_AUTHORITY.
        HttpManager.getInstance().request(url, "GET", "key=PrivacyAuthority&type=Authority", HttpManager.buildRequestHeaders(), callback);
    }

    public static void confirmTerms(String termId, final ResultCallback<String> callback) {
        HttpManager.pendingRefresh = true;
        // termId is posted as the raw body, not wrapped in JSON.
        HttpManager.getInstance().postBody(TERM_CONFIRM_URL, termId, callback);
    }

    public static void queryTermList(String types, final ResultCallback<String> callback) {
        String url = ApiUrls.waitForBaseUrl() + TERM_LIST_URL;
        HashMap headers = HttpManager.buildRequestHeaders();
        headers.put("Area", RegionHelper.getCountryCode(AppContext.get()));
        HttpManager.pendingRefresh = true;
        HttpManager.getInstance().request(url, "GET", "termTypes=" + types, headers, callback);
    }
}
