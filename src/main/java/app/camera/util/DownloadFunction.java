/*
 * Adapts one download request to an RxJava map step. The constructor captures every argument that
 * GalleryDownloadManager.downloadChunk needs, and apply forwards them together with the upstream
 * value. As a result, the blocking S3 fetch and decryption run on whatever scheduler the Single
 * subscribes on.
 */
package app.camera.util;

import com.evririo.aqara.device.devicepage.subdevice.camera.typepage.GallerySetData;

import java.io.File;

import app.device.util2.ResultCallback;

import io.reactivex.functions.Function;

public final class DownloadFunction implements Function<Object, Object> {
    private final GalleryDownloadManager owner;
    private final int requestId;
    private final File file;
    private final ResultCallback progressCallback;
    private final String keyHex;
    private final String fileName;
    private final GallerySetData setData;
    private final String path;

    public DownloadFunction(GalleryDownloadManager owner, int requestId, GallerySetData setData, String keyHex, String path, String fileName, File file, ResultCallback progressCallback) {
        this.owner = owner;
        this.requestId = requestId;
        this.setData = setData;
        this.keyHex = keyHex;
        this.path = path;
        this.fileName = fileName;
        this.file = file;
        this.progressCallback = progressCallback;
    }

    @Override
    public final Object apply(Object obj) throws Exception {
        // The upstream item must be an Integer or the cast throws. downloadChunk ignores that
        // value and returns either the request id or -1.
        return this.owner.downloadChunk(this.requestId, this.setData, this.keyHex, this.path, this.fileName, this.file, this.progressCallback, (Integer) obj);
    }
}
