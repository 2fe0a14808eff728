package com.drabevan.module.camera.lg.uplusbox.ui.entity;

import java.io.File;

import s.a.k0;

public class FileGalleryData extends GalleryData<File, File> {
    @Override
    public k0<File> getData() {
        return null;
    }

    @Override
    public k0<File> getThumbnail() {
        return null;
    }

    @Override
    public void delete() {
        new UBoxGalleryData(null, null);
    }

    @Override
    public k0<File> download() {
        return null;
    }
}
