/*
 * RxJava mapping function that reads an HTTP response body completely into a byte array in
 * 4096-byte chunks. After each chunk it passes the percentage read so far to the progress
 * callback, provided the total length is known. The untyped apply casts its argument and delegates
 * to the typed overload, which is what lets downloadFile in UpgradeFirmwareDepository use it
 * inside map.
 */
package com.evririo.aqara.device.devicepage.gateway.firmware;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.ResponseBody;

import org.jetbrains.annotations.NotNull;

import io.reactivex.functions.Function;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class DownloadProgressMapper<T, R> implements Function {
    public final Function1 progress;

    public final byte[] apply(@NotNull ResponseBody body) throws IOException {
        Intrinsics.checkParameterIsNotNull(body, "body");
        InputStream inputStream = body.byteStream();
        // contentLength() is -1 when the length is unknown, so no percentage is reported then.
        long totalBytes = body.contentLength();
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            byte[] bs = new byte[4096];
            while (true) {
                int length = inputStream.read(bs);
                if (length == -1) {
                    break;
                }
                bos.write(bs, 0, length);
                // report download progress in percent
                if (totalBytes > 0) {
                    // The byte count is multiplied as a long so that large files cannot overflow
                    // int. Example: with a total of 10000 bytes, 8192 bytes read gives 81, and all
                    // 10000 give 100.
                    progress.invoke((int) (((long) bos.size()) * 100 / totalBytes));
                }
            }
            bos.toByteArray();
            return bos.toByteArray();
        } finally {
            // Both streams are closed on success and on a read failure alike.
            bos.close();
            inputStream.close();
        }
    }

    @Override
    public Object apply(Object o) throws IOException {
        return apply((ResponseBody) o);
    }

    public DownloadProgressMapper(Function1 progress) {
        this.progress = progress;
    }
}
