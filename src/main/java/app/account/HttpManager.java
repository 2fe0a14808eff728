package app.account;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import app.device.util2.ResultCallback;
import app.locale.BaseUrlManager;
import app.arms.base.util.context.AppContextHolder;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Requests to the app's cloud API on the current region's base URL. An answer is
 * {"code":0,"result":...,"message":...}: code 0 hands "result" (as text) to onSuccess, any other
 * code goes to onFailed with the server's message; the callbacks run on OkHttp's thread.
 */
public class HttpManager {
    public static final HttpManager INSTANCE = new HttpManager();

    public final OkHttpClient client = new OkHttpClient();

    private static final MediaType JSON_TYPE = MediaType.parse("application/json; charset=utf-8");

    public static HttpManager getInstance() {
        return INSTANCE;
    }

    /**
     * GET on the API path url with params as the query; the signed-in user's token and id go in
     * the headers.
     */
    public void getWithParams(String url, Map<String, Object> params, final ResultCallback<String> callback) {
        HttpUrl base = HttpUrl.parse(BaseUrlManager.getInstance().getCurrentBaseUrl() + url);
        if (base == null) {
            callback.onFailed(-1, "bad url " + url);
            return;
        }
        HttpUrl.Builder urlBuilder = base.newBuilder();
        if (params != null) {
            for (Map.Entry<String, Object> param : params.entrySet()) {
                urlBuilder.addQueryParameter(param.getKey(), String.valueOf(param.getValue()));
            }
        }
        enqueue(new Request.Builder().url(urlBuilder.build()).get(), callback);
    }

    /**
     * POST of json as the body to the API path url, with the same headers as getWithParams.
     */
    public void postJsonObject(String url, JSONObject json, final ResultCallback<String> callback) {
        HttpUrl base = HttpUrl.parse(BaseUrlManager.getInstance().getCurrentBaseUrl() + url);
        if (base == null) {
            callback.onFailed(-1, "bad url " + url);
            return;
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toJSONString());
        enqueue(new Request.Builder().url(base).post(body), callback);
    }

    /**
     * The signed-in user's headers (Token and Userid), each only when known.
     */
    public static Map<String, String> buildRequestHeaders() {
        Map<String, String> headers = new HashMap<>();
        String token = UserAccount.getToken(AppContextHolder.getContext());
        String userId = UserAccount.getUserId(AppContextHolder.getContext());
        if (!TextUtils.isEmpty(token)) {
            headers.put("Token", token);
        }
        if (!TextUtils.isEmpty(userId)) {
            headers.put("Userid", userId);
        }
        return headers;
    }

    /**
     * A request on the full url: for "GET" (and "DELETE") params is the query ("a=1&b=2"), for any
     * other method it is sent as the JSON body.
     */
    public void requestByMethod(String url, String method, String params, Map<String, String> headers,
                                final ResultCallback<String> callback) {
        String fullUrl = url;
        RequestBody body = null;
        if ("GET".equalsIgnoreCase(method) || "DELETE".equalsIgnoreCase(method)) {
            if (!TextUtils.isEmpty(params)) {
                fullUrl = url + (url.contains("?") ? "&" : "?") + params;
            }
        } else {
            body = RequestBody.create(JSON_TYPE, params == null ? "" : params);
        }
        HttpUrl httpUrl = HttpUrl.parse(fullUrl);
        if (httpUrl == null) {
            callback.onFailed(-1, "bad url " + url);
            return;
        }
        Request.Builder builder = new Request.Builder().url(httpUrl).method(method.toUpperCase(), body);
        enqueue(builder, headers, callback);
    }

    /**
     * POST of the JSON text json to the full url with the given headers.
     */
    public void postJsonWithHeaders(String url, String json, Map<String, String> headers, final ResultCallback<String> callback) {
        requestByMethod(url, "POST", json, headers, callback);
    }

    public void postApi(String url, String json, Map<String, String> headers, final ResultCallback<String> callback) {
        requestByMethod(url, "POST", json, headers, callback);
    }

    /**
     * POST of the JSON text json to the API path.
     */
    public void postApi(String path, String json, final ResultCallback<String> callback) {
        requestByMethod(BaseUrlManager.getInstance().getCurrentBaseUrl() + path, "POST", json, buildRequestHeaders(), callback);
    }

    public void postBody(String path, String json, final ResultCallback<String> callback) {
        postApi(path, json, callback);
    }

    /**
     * POST of params as the JSON body to the API path.
     */
    public void requestApi(String path, JSONObject params, final ResultCallback<String> callback) {
        postApi(path, params == null ? "{}" : params.toJSONString(), callback);
    }

    /**
     * GET on the API path with query as the query string ("a=1&b=2").
     */
    public void requestApi(String path, String query, final ResultCallback<String> callback) {
        requestByMethod(BaseUrlManager.getInstance().getCurrentBaseUrl() + path, "GET", query, buildRequestHeaders(), callback);
    }

    private void enqueue(Request.Builder builder, final ResultCallback<String> callback) {
        enqueue(builder, buildRequestHeaders(), callback);
    }

    private void enqueue(Request.Builder builder, Map<String, String> headers, final ResultCallback<String> callback) {
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                builder.header(header.getKey(), header.getValue());
            }
        }
        client.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailed(-1, e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (!response.isSuccessful()) {
                    callback.onFailed(response.code(), "Http response is unSuccessful");
                    return;
                }
                JSONObject result;
                try {
                    result = JSON.parseObject(response.body().string());
                } catch (Exception e) {
                    callback.onFailed(-1, e.getMessage());
                    return;
                }
                Integer code = result.getInteger("code");
                String resultStr = result.get("result") != null ? result.get("result").toString() : "";
                if (code != null && code == 0) {
                    callback.onSuccess(resultStr);
                } else {
                    callback.onFailed(code != null ? code : -1, result.getString("message"));
                }
            }
        });
    }
}
