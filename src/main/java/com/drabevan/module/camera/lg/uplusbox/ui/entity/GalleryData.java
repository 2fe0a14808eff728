/*
 * Base for one gallery entry with a loaded value of type DATA and a thumbnail of type THUMB;
 * subclasses supply loading, thumbnail, delete and download as Singles. It keeps a load state and
 * two LiveData values for observers: download progress, and a flag for showing progress that
 * setState drives. It also holds the title, subtitle and media type used for display.
 */
package com.drabevan.module.camera.lg.uplusbox.ui.entity;

import androidx.annotation.IntDef;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import java.io.File;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import io.reactivex.Single;

/**
 * @param <DATA>  Data's class
 * @param <THUMB> Thumbnail's class.
 */
public abstract class GalleryData<DATA, THUMB> {
    public static final int UNKNOWN_TYPE = 0;
    public static final int VIDEO_TYPE = 1;
    public static final int PHOTO_TYPE = 2;

    @Retention(RetentionPolicy.SOURCE)
    @IntDef(value = {UNKNOWN_TYPE, VIDEO_TYPE, PHOTO_TYPE})
    public @interface MEDIA_TYPE {}
    public long timestamp;
    public DATA data;

    public abstract Single<DATA> getData();

    public abstract Single<THUMB> getThumbnail();

    public abstract void delete();

    public abstract Single<File> download();

    public THUMB thumbnail;
    public MutableLiveData<Integer> currentProgress = new MutableLiveData<>();

    public MutableLiveData<Integer> getCurrentProgress() {
        return currentProgress;
    }



    public static final int NO_LOADED = 0;
    public static final int LOADING = 1;
    public static final int LOADED = 2;

    @Retention(RetentionPolicy.SOURCE)
    @IntDef(value = {NO_LOADED, LOADING, LOADED})
    public @interface State {}

    /**
     * Starts at NO_LOADED (0); change it through setState so progressVisibility follows.
     */
    public int state;

    public MutableLiveData<Boolean> progressVisibility = new MutableLiveData<>();

    public LiveData<Boolean> getProgressVisibility() {
        return progressVisibility;
    }

    /**
     * A call with the current state does nothing, so LOADING followed by LOADING posts nothing.
     * Any move to NO_LOADED or LOADED posts false. postValue lets this run off the main thread.
     */
    public void setState(@State int state) {
        if (state == this.state) return;
        this.state = state;
        if (state== LOADING) {
            progressVisibility.postValue(true);
        } else {
            progressVisibility.postValue(false);
        }
    }

    public String title = "";

    public String getSubTitle() {
        return subTitle;
    }
    public String name;
    public String subTitle = "";

    public String getTitle() {
        return title;
    }

    public int sourceType;
    public int mediaType = UNKNOWN_TYPE;

    public int getMediaType() {
        return mediaType;
    }

}
