/*
 * RxJava Function that binds a fixed set of download arguments and, for each Integer it is applied
 * to, calls service.downloadPart with those arguments plus that Integer. All arguments are
 * captured once in the constructor and never change.
 */
package app.common.util;

import com.drabevan.external.utils.Callback;
import com.drabevan.module.camera.album.GallerySetData;
import io.reactivex.functions.Function;

import java.io.File;

public final class GalleryFunction implements Function {

    private final GalleryFileManager service;

    private final int requestCode;

    private final GallerySetData settings;

    private final String folderName;

    private final String fileName;

    private final String tag;

    private final File file;

    private final Callback callback;

    public GalleryFunction(GalleryFileManager service,
                    int requestCode,
                    GallerySetData settings,
                    String folderName,
                    String fileName,
                    String tag,
                    File file,
                    Callback callback) {

        this.service = service;
        this.requestCode = requestCode;
        this.settings = settings;
        this.folderName = folderName;
        this.fileName = fileName;
        this.tag = tag;
        this.file = file;
        this.callback = callback;

    }

    @Override
    public final Object apply(Object arg0) throws Exception {

        return service.downloadPart(requestCode,
                settings,
                folderName,
                fileName,
                tag,
                file,
                callback,
                (java.lang.Integer) arg0);

    }

}
