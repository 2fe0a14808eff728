// Stand-in for Luban's top.zibin.luban.Luban (top.zibin:Luban, not served by Maven Central): only the
// builder calls the app makes. It re-encodes the image as JPEG into the app's cache folder.
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;

public class Luban {

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context context;
        private File file;
        private int ignoreBy = 100;
        private OnRenameListener renameListener;
        private CompressionPredicate predicate;
        private OnCompressListener compressListener;

        Builder(Context context) {
            this.context = context;
        }

        public Builder load(File file) {
            this.file = file;
            return this;
        }

        /** Files up to this size in KB are passed on as they are. */
        public Builder ignoreBy(int size) {
            this.ignoreBy = size;
            return this;
        }

        public Builder setRenameListener(OnRenameListener listener) {
            this.renameListener = listener;
            return this;
        }

        public Builder filter(CompressionPredicate predicate) {
            this.predicate = predicate;
            return this;
        }

        public Builder setCompressListener(OnCompressListener listener) {
            this.compressListener = listener;
            return this;
        }

        public void launch() {
            final Handler handler = new Handler(Looper.getMainLooper());
            if (compressListener != null) {
                handler.post(compressListener::onStart);
            }
            new Thread(() -> {
                try {
                    final File result = compress();
                    if (compressListener != null) {
                        handler.post(() -> compressListener.onSuccess(result));
                    }
                } catch (final Throwable e) {
                    if (compressListener != null) {
                        handler.post(() -> compressListener.onError(e));
                    }
                }
            }).start();
        }

        private File compress() throws Exception {
            String path = file.getAbsolutePath();
            if ((predicate != null && !predicate.apply(path)) || file.length() <= ignoreBy * 1024L) {
                return file;
            }
            // This stub decodes the whole image at full size and writes it as JPEG at quality 60,
            // unlike Luban, which first shrinks the image by a sample size it computes from the
            // width and height.
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            if (bitmap == null) {
                return file;
            }
            String name = renameListener != null ? renameListener.rename(path) : System.currentTimeMillis() + ".jpg";
            File out = new File(context.getCacheDir(), name);
            try (FileOutputStream stream = new FileOutputStream(out)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 60, stream);
            }
            bitmap.recycle();
            return out;
        }
    }
}
