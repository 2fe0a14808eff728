/*
 * Gives a File-typed GalleryData whose getData, getThumbnail and download each return null, and
 * whose delete only builds a UBoxGalleryData with null arguments.
 */
package com.drabevan.module.camera.lg.uplusbox.ui.entity;

import java.io.File;

import io.reactivex.Single;

public class FileGalleryData extends GalleryData<File, File> {
    @Override
    public Single<File> getData() {
        return null;
    }

    @Override
    public Single<File> getThumbnail() {
        return null;
    }

    @Override
    public void delete() {
        new UBoxGalleryData(null, null);
    }

    @Override
    public Single<File> download() {
        return null;
    }
}
