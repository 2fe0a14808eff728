/*
 * Singleton downloader: download builds an OkHttp GET and enqueues it on HttpManager's shared
 * client. For a successful response it copies the body in 8 KB chunks into a file in dirPath while
 * reporting progress. Failures reach onFailed, and a fully written file reaches onSuccess.
 */
package com.evririo.aqara.application.net;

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
 * Downloads a file (a firmware package) into a folder, under the last part of its URL. The
 * listener is called on the download's thread.
 */
public final class DownloadManager {

    public interface OnDownloadListener {
        void onSuccess(String filePath);

        /** Percent of the file received so far. */
        void onProgress(int progress);

        /**
         * errorCode is the HTTP status of an unsuccessful response, and -1 for a bad URL, a
         * network failure or a read or write error.
         */
        void onFailed(int errorCode, String errorMessage);
    }

    private static final DownloadManager INSTANCE = new DownloadManager();

    public static DownloadManager getInstance() {
        return INSTANCE;
    }

    private DownloadManager() {
    }

    public void download(Context context, String url, String dirPath, OnDownloadListener listener) {
        Request request;
        try {
            // OkHttp rejects a URL it cannot parse here, so that failure reaches the listener at
            // once, on the caller's thread.
            request = new Request.Builder().url(url).build();
        } catch (IllegalArgumentException e) {
            listener.onFailed(-1, e.getMessage());
            return;
        }
        HttpManager.getInstance().getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onFailed(-1, e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful() || body == null) {
                        listener.onFailed(response.code(), response.message());
                        return;
                    }
                    // The name is what follows the last '/': a URL ending in /fw/a.bin gives
                    // a.bin, and one ending in '/' gives an empty name, so "download" is used
                    // instead.
                    String name = url.substring(url.lastIndexOf('/') + 1);
                    File file = new File(dirPath, name.isEmpty() ? "download" : name);
                    long total = body.contentLength();
                    long received = 0;
                    byte[] buffer = new byte[8192];
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                        int read;
                        while ((read = in.read(buffer)) != -1) {
                            out.write(buffer, 0, read);
                            received += read;
                            // contentLength is -1 when the size is unknown, and progress is then
                            // never reported. With 8192 of 20000 bytes received it is 819200 /
                            // 20000 = 40, rounded down.
                            if (total > 0) {
                                listener.onProgress((int) (received * 100 / total));
                            }
                        }
                    }
                    // Called after both streams are closed, so the file is complete on disk.
                    listener.onSuccess(file.getPath());
                } catch (IOException e) {
                    listener.onFailed(-1, e.getMessage());
                }
            }
        });
    }
}
