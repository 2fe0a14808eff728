/*
 * Exposes file reading, downloading, listing and unzipping to JavaScript under the name "AHFile".
 * Each operation is delegated to a FileOperateListener taken from the current UserSession when the
 * module is built. Every React method passes the stored context along with its own arguments. When
 * the listener is null, because no session existed at construction or because destory cleared it,
 * the method does nothing. Its callback or promise is then never invoked, so a JS caller waiting
 * on it gets no answer.
 */
package com.drabevan.arn.modules;

import com.facebook.react.bridge.BaseJavaModule;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;

import java.io.IOException;

import app.arn.bridge.base.UserSession;
import app.arn.bridge.base.FileOperateListener;

import org.jetbrains.annotations.NotNull;

public final class AHFile extends BaseJavaModule {

    /**
     * Set by the constructor and replaceable through setReactContext; each later call passes
     * whichever context was set last.
     */
    @NotNull
    public ReactApplicationContext reactContext;
    public FileOperateListener mFileOperateListener;


    @Override
    @NotNull
    public String getName() {
        return "AHFile";
    }


    @NotNull
    public final ReactApplicationContext getReactContext() {
        return this.reactContext;
    }


    public final void setReactContext(@NotNull ReactApplicationContext reactContext) {
        this.reactContext = reactContext;
    }


    @ReactMethod
    public final void readFileToBase64(@NotNull String fileName, @NotNull Callback successCallback) {
        if (this.mFileOperateListener != null) {
            this.mFileOperateListener.readFileToBase64(this.reactContext, fileName, successCallback);
        }

    }

    @ReactMethod
    public final void readFileToHexString(@NotNull String filePath, @NotNull Callback successCallback) {
        if (this.mFileOperateListener != null) {
            this.mFileOperateListener.readFileToHexString(this.reactContext, filePath, successCallback);
        }

    }


    @ReactMethod
    public final void downloadFile(@NotNull String url, @NotNull String fileName, @NotNull ReadableMap downloadParams, @NotNull Promise promise) {
        if (this.mFileOperateListener != null) {
            this.mFileOperateListener.downloadFile(this.reactContext, url, fileName, downloadParams, promise);
        }

    }

    /**
     * Takes no promise or callback, so this method itself returns nothing to JS.
     */
    @ReactMethod
    public final void downloadFileWithProgress(@NotNull String url, @NotNull String fileName, @NotNull ReadableMap downloadParams) {
        if (this.mFileOperateListener != null) {
            this.mFileOperateListener.downloadFileWithProgress(this.reactContext, url, fileName, downloadParams);
        }

    }


    @ReactMethod
    public final void readFileList(@NotNull String destPath, @NotNull Promise promise) {
        if (this.mFileOperateListener != null) {
            this.mFileOperateListener.readFileList(this.reactContext, destPath, promise);
        }

    }

    @ReactMethod
    public final void unzipFile(@NotNull final String fileName, @NotNull final String desPath, @NotNull final Promise promise) throws IOException {
        if (this.mFileOperateListener != null) {
            this.mFileOperateListener.unzipFile(this.reactContext, fileName, desPath, promise);
        }

    }


    /**
     * After this call every file method is a no-op, and nothing in this class reloads the
     * listener.
     */
    public final void destory() {
        this.mFileOperateListener = null;
    }


    public AHFile(@NotNull ReactApplicationContext reactContext) {
        super();
        this.reactContext = reactContext;
        // The listener is read only once, here, so a session that appears or changes later is not
        // seen by this instance.
        UserSession instance = UserSession.instance.get();
        this.mFileOperateListener = instance != null ? instance.getFileOperateListener() : null;

    }
}
