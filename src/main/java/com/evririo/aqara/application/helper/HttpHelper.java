package com.evririo.aqara.application.helper;

import android.content.Context;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import app.account.HttpManager;
import app.device.util2.ResultCallback;
import app.locale.BaseUrlManager;

/**
 * Requests on an API path of the app's base URL with extra headers (besides the signed-in
 * user's), and file downloads into the app's cache folder; the app's HTTP client does the work.
 */
public class HttpHelper {
    private static final HttpHelper INSTANCE = new HttpHelper();

    public static HttpHelper getInstance() {
        return INSTANCE;
    }

    /**
     * POST of the JSON text json to the API path, with headers and the signed-in user's headers.
     */
    public void postWithHeaders(String path, String json, Map<String, String> headers, ResultCallback<String> callback) {
        HttpManager.getInstance().postJsonWithHeaders(BaseUrlManager.getInstance().getCurrentBaseUrl() + path, json,
                HttpManager.addCommonHeaders(headers == null ? null : new HashMap<>(headers)), callback);
    }

    /**
     * GET on the API path with params as the query string ("a=1&b=2", or null for none), with
     * headers and the signed-in user's headers.
     */
    public void getWithParams(String path, String params, Map<String, String> headers, ResultCallback<String> callback) {
        HttpManager.getInstance().getWithQuery(BaseUrlManager.getInstance().getCurrentBaseUrl() + path, params,
                HttpManager.addCommonHeaders(headers == null ? null : new HashMap<>(headers)), callback);
    }

    /**
     * The folder downloaded files are kept under, with a trailing separator.
     */
    public static String getCacheRoot(Context context) {
        return HttpManager.getCacheRoot(context);
    }

    /**
     * Downloads url to getCacheRoot(context) + folderRelativePath + "/" + fileName, reporting the
     * percentage done; onDownloadSuccess gets the file's path.
     */
    public void downloadFile(String fileName, Context context, String url, String folderRelativePath, final OnDownloadListener listener) {
        final String path = new File(getCacheRoot(context) + folderRelativePath, fileName).getPath();
        HttpManager.getInstance().downloadFileByUrl(context, url, folderRelativePath, fileName, new HttpManager.ResultCallback() {
            @Override
            public void onSuccess(String folderPath) {
                listener.onDownloadSuccess(path);
            }

            @Override
            public void onProgressPercent(int progress) {
                listener.onDownloading(progress);
            }

            @Override
            public void onFailed(int code, String msg) {
                listener.onDownloadFailed(code, msg);
            }
        });
    }

    public interface OnDownloadListener {
        void onDownloadSuccess(String path);

        void onDownloading(int progress);

        void onDownloadFailed(int code, String error);
    }
}
