package com.evririo.aqara.application.helper;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import app.account.HttpManager;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * File downloads over the app's OkHttp client (HttpManager's), into folders under the cache root.
 */
public class HttpHelper {

    private static final HttpHelper INSTANCE = new HttpHelper();

    /**
     * Progress and result of downloadFile; called on OkHttp's thread.
     */
    public interface OnDownloadListener {
        void onDownloadSuccess(String path);

        void onDownloading(int progress);

        void onDownloadFailed(int code, String error);
    }

    public static HttpHelper getInstance() {
        return INSTANCE;
    }

    /**
     * The folder downloads are kept under, with a trailing separator.
     */
    public static String getCacheRoot(Context context) {
        return HttpManager.getCacheRoot(context);
    }

    /**
     * Downloads url to getCacheRoot(context) + dir + "/" + fileName; onDownloadSuccess gets the
     * file's path.
     */
    public void downloadFile(String fileName, Context context, String url, String dir, final OnDownloadListener listener) {
        final File folder = new File(getCacheRoot(context) + dir);
        final File target = new File(folder, fileName);
        Request request = new Request.Builder().url(url).get().build();
        HttpManager.getInstance().getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onDownloadFailed(-1, e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                if (!response.isSuccessful()) {
                    response.close();
                    listener.onDownloadFailed(response.code(), "Http response is unSuccessful");
                    return;
                }
                if (!folder.exists() && !folder.mkdirs()) {
                    response.close();
                    listener.onDownloadFailed(-1, "can not create " + folder);
                    return;
                }
                ResponseBody body = response.body();
                long total = body.contentLength();
                try (InputStream input = body.byteStream(); OutputStream output = new FileOutputStream(target)) {
                    byte[] buffer = new byte[8192];
                    long done = 0;
                    int read;
                    while ((read = input.read(buffer)) != -1) {
                        output.write(buffer, 0, read);
                        done += read;
                        if (total > 0) {
                            listener.onDownloading((int) (done * 100 / total));
                        }
                    }
                } catch (IOException e) {
                    target.delete();
                    listener.onDownloadFailed(-1, e.getMessage());
                    return;
                }
                listener.onDownloadSuccess(target.getPath());
            }
        });
    }
}
