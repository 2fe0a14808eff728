package app.account;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import app.locale.BaseUrlManager;
import app.arms.base.util.context.AppContextHolder;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.ResponseBody;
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

    /**
     * Set by requests that change what the cloud reports (authorizations, IR remotes, alarms,
     * projects), so the data shown from earlier answers is known to be stale.
     */
    public static volatile boolean pendingRefresh = false;

    public static final MediaType JSON_TYPE = MediaType.parse("application/json; charset=utf-8");

    public OkHttpClient getClient() {
        return client;
    }

    /**
     * The Sign header of a request: the headers' key=value pairs (keys lower-case, in key order,
     * joined with '&'), then '&' and the app secret, all lower-cased, as an MD5 hex string (the
     * scheme of the feedback request's signature in H5Presenter).
     */
    public static String signRequest(Map<String, String> headers) {
        java.util.TreeMap<String, String> sorted = new java.util.TreeMap<>();
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            if (entry.getKey() != null && entry.getValue() != null) {
                sorted.put(entry.getKey().toLowerCase(), entry.getValue());
            }
        }
        StringBuilder signBuilder = new StringBuilder();
        for (Map.Entry<String, String> entry : sorted.entrySet()) {
            if (signBuilder.length() > 0) {
                signBuilder.append("&");
            }
            signBuilder.append(entry.getKey()).append("=").append(entry.getValue());
        }
        signBuilder.append("&").append(app.api.requests.WebUrlBuilder.APP_SECRET);
        return com.drabevan.external.utils.EncryptUtils.encryptMD5ToString(signBuilder.toString().toLowerCase());
    }

    public static HttpManager getInstance() {
        return INSTANCE;
    }

    /**
     * GET on the API path url with params as the query; the signed-in user's token and id go in
     * the headers.
     */
    public void getWithParams(String url, Map<String, Object> params, final app.device.util2.ResultCallback<String> callback) {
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
    public void postJsonObject(String url, JSONObject json, final app.device.util2.ResultCallback<String> callback) {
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
    public static HashMap<String, String> buildRequestHeaders() {
        HashMap<String, String> headers = new HashMap<>();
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
                                final app.device.util2.ResultCallback<String> callback) {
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
    public void postJsonWithHeaders(String url, String json, Map<String, String> headers, final app.device.util2.ResultCallback<String> callback) {
        requestByMethod(url, "POST", json, headers, callback);
    }

    public void postApi(String url, String json, Map<String, String> headers, final app.device.util2.ResultCallback<String> callback) {
        requestByMethod(url, "POST", json, headers, callback);
    }

    /**
     * POST of the JSON text json to the API path.
     */
    public void postApi(String path, String json, final app.device.util2.ResultCallback<String> callback) {
        requestByMethod(BaseUrlManager.getInstance().getCurrentBaseUrl() + path, "POST", json, buildRequestHeaders(), callback);
    }

    public void postBody(String path, String json, final app.device.util2.ResultCallback<String> callback) {
        postApi(path, json, callback);
    }

    /**
     * POST of params as the JSON body to the API path.
     */
    public void requestApi(String path, JSONObject params, final app.device.util2.ResultCallback<String> callback) {
        postApi(path, params == null ? "{}" : params.toJSONString(), callback);
    }

    /**
     * GET on the API path with query as the query string ("a=1&b=2").
     */
    public void requestApi(String path, String query, final app.device.util2.ResultCallback<String> callback) {
        requestByMethod(BaseUrlManager.getInstance().getCurrentBaseUrl() + path, "GET", query, buildRequestHeaders(), callback);
    }

    /**
     * POST of the JSON text json to the API path, with the signed-in user's headers (as postBody).
     */
    public void post(String path, String json, final app.device.util2.ResultCallback<String> callback) {
        postApi(path, json, callback);
    }

    /**
     * POST of the JSON text json to the full url with the given headers.
     */
    public void post(String url, String json, Map<String, String> headers, final app.device.util2.ResultCallback<String> callback) {
        requestByMethod(url, "POST", json, headers, callback);
    }

    public void request(String url, String method, String params, Map<String, String> headers,
                        final app.device.util2.ResultCallback<String> callback) {
        requestByMethod(url, method, params, headers, callback);
    }

    /**
     * GET on the full url with query as the query string ("a=1&b=2") and the given headers.
     */
    public void getWithQuery(String url, String query, Map<String, String> headers,
                             final app.device.util2.ResultCallback<String> callback) {
        requestByMethod(url, "GET", query, headers, callback);
    }

    /**
     * GET on the API path with query as the query string, with the signed-in user's headers.
     */
    public void getWithQuery(String path, String query, final app.device.util2.ResultCallback<String> callback) {
        requestApi(path, query, callback);
    }

    /**
     * POST of json as the body to the API path, the same request as postJsonObject.
     */
    public void postJson(String path, JSONObject json, final app.device.util2.ResultCallback<String> callback) {
        postJsonObject(path, json, callback);
    }

    /**
     * GET on the API path with query as the query string ("a=1&b=2").
     */
    public void getRequest(String path, String query, final app.device.util2.ResultCallback<String> callback) {
        requestApi(path, query, callback);
    }

    /**
     * The signed-in user's headers, for requests that carry no headers of their own.
     */
    public static Map<String, String> buildDefaultHeaders() {
        return buildRequestHeaders();
    }

    /**
     * headers (a new map when null) with the signed-in user's headers added.
     */
    public static Map<String, String> addCommonHeaders(Map<String, String> headers) {
        Map<String, String> result = headers == null ? new HashMap<String, String>() : headers;
        result.putAll(buildRequestHeaders());
        return result;
    }

    /**
     * Multipart POST to the API path: File and InputStream values go as file parts, the others as
     * text fields. The callback gets the whole answer text; a stream that can't be read throws.
     */
    public void uploadFiles(String path, Map<String, Object> params, Map<String, String> headers,
                            final app.device.util2.ResultCallback<String> callback) throws IOException {
        MultipartBody.Builder bodyBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, Object> param : params.entrySet()) {
            Object value = param.getValue();
            if (value instanceof File) {
                File file = (File) value;
                bodyBuilder.addFormDataPart(param.getKey(), file.getName(),
                        RequestBody.create(MediaType.parse("application/octet-stream"), file));
            } else if (value instanceof InputStream) {
                bodyBuilder.addFormDataPart(param.getKey(), param.getKey(), RequestBody.create(
                        MediaType.parse("application/octet-stream"), okio.Okio.buffer(okio.Okio.source((InputStream) value)).readByteArray()));
            } else {
                bodyBuilder.addFormDataPart(param.getKey(), String.valueOf(value));
            }
        }
        Request.Builder builder = new Request.Builder()
                .url(BaseUrlManager.getInstance().getCurrentBaseUrl() + path)
                .post(bodyBuilder.build());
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
                    response.close();
                    callback.onFailed(response.code(), "Http response is unSuccessful");
                    return;
                }
                callback.onSuccess(response.body().string());
            }
        });
    }

    /**
     * The folder downloaded files are kept under (the app's files folder, with a trailing
     * separator); null without a context.
     */
    public static String getCacheRoot(Context context) {
        if (context == null) {
            return null;
        }
        return context.getFilesDir().getAbsolutePath() + File.separator;
    }

    /**
     * The last path segment of url, without its query.
     */
    public static String getFileName(String url) {
        if (url == null) {
            return "";
        }
        String path = url;
        int query = path.indexOf('?');
        if (query >= 0) {
            path = path.substring(0, query);
        }
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /**
     * Cancels the queued and running calls made with the tag (a download's folder path).
     */
    public void cancelRequest(String tag) {
        for (Call call : client.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : client.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }

    /**
     * Progress and result of downloadFileByUrl.
     */
    public interface ResultCallback {
        void onSuccess(String folderPath);

        void onProgressPercent(int progress);

        void onFailed(int code, String msg);
    }

    /**
     * Downloads url to getCacheRoot(context) + folderRelativePath + "/" + the url's file name;
     * the call is tagged with folderRelativePath (see cancelRequest) and onSuccess gets
     * folderRelativePath back.
     */
    public void downloadFileByUrl(Context context, String url, final String folderRelativePath, final ResultCallback callback) {
        downloadFileByUrl(context, url, folderRelativePath, getFileName(url), callback);
    }

    /** As above, saved under fileName. */
    public void downloadFileByUrl(Context context, String url, final String folderRelativePath, String fileName, final ResultCallback callback) {
        final File folder = new File(getCacheRoot(context) + folderRelativePath);
        final File target = new File(folder, fileName);
        Request request = new Request.Builder().url(url).tag(folderRelativePath).get().build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailed(-1, e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (!response.isSuccessful()) {
                    response.close();
                    callback.onFailed(response.code(), "Http response is unSuccessful");
                    return;
                }
                if (!folder.exists() && !folder.mkdirs()) {
                    response.close();
                    callback.onFailed(-1, "can not create " + folder);
                    return;
                }
                ResponseBody body = response.body();
                long total = body.contentLength();
                try (InputStream input = body.byteStream(); OutputStream output = new java.io.FileOutputStream(target)) {
                    byte[] buffer = new byte[8192];
                    long done = 0;
                    int read;
                    while ((read = input.read(buffer)) != -1) {
                        output.write(buffer, 0, read);
                        done += read;
                        if (total > 0) {
                            callback.onProgressPercent((int) (done * 100 / total));
                        }
                    }
                } catch (IOException e) {
                    target.delete();
                    callback.onFailed(-1, e.getMessage());
                    return;
                }
                callback.onSuccess(folderRelativePath);
            }
        });
    }

    private void enqueue(Request.Builder builder, final app.device.util2.ResultCallback<String> callback) {
        enqueue(builder, buildRequestHeaders(), callback);
    }

    private void enqueue(Request.Builder builder, Map<String, String> headers, final app.device.util2.ResultCallback<String> callback) {
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                builder.header(header.getKey(), header.getValue());
            }
        }
        client.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (callback != null) {
                    // classified as ApiClient does: 20 no connection, 100 timed out (the pages read them)
                    int code = app.device.util2.NetworkUtils2.classifyNetworkError(e.getMessage());
                    callback.onFailed(code, app.device.util2.NetworkUtils2.errorMessage(code, e.getMessage()));
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Fire-and-forget requests (e.g. subscriptions) pass no callback.
                if (callback == null) {
                    response.close();
                    return;
                }
                if (!response.isSuccessful()) {
                    response.close();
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
