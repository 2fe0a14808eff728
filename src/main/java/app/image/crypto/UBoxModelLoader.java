/*
 * Glide model loader that turns an EncryptedImageKey into load data backed by UBoxDataFetcher,
 * whatever the requested size. Its factory owns one model cache of 500 entries shared by every
 * loader it builds, so equal keys resolve to the first instance stored.
 */
package app.image.crypto;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.ModelCache;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import java.nio.ByteBuffer;

public class UBoxModelLoader implements ModelLoader<EncryptedImageKey, ByteBuffer> {
    //超时默认时间2.5s
    public static final Option<Integer> TIMEOUT_OPTION = Option.memory(
            "com.bumptech.glide.load.model.stream.HttpGlideUrlLoader.Timeout", 2500);

    @Nullable
    public final ModelCache<EncryptedImageKey, EncryptedImageKey> modelCache;

    public UBoxModelLoader() {
        this(null);
    }

    public UBoxModelLoader(@Nullable ModelCache<EncryptedImageKey, EncryptedImageKey> modelCache) {
        this.modelCache = modelCache;
    }


    @Override
    public ModelLoader.LoadData<ByteBuffer> buildLoadData(@NonNull EncryptedImageKey model, int width, int height, @NonNull Options options) {
        EncryptedImageKey key = model;
        if (modelCache != null) {
            // Width and height are fixed at 0, so each key has one cache entry regardless of the
            // requested size.
            key = modelCache.get(model, 0, 0);
            if (key == null) {
                modelCache.put(model, 0, 0, model);
                key = model;
            }
        }
        int timeout = options.get(TIMEOUT_OPTION);
        // The cached key serves both as Glide's cache key and as the fetcher's source.
        return new LoadData<>(key, new UBoxDataFetcher(key, timeout));
    }

    @Override
    public boolean handles(@NonNull EncryptedImageKey model) {
        return true;
    }

    public static class Factory implements ModelLoaderFactory<EncryptedImageKey, ByteBuffer> {

        public final ModelCache<EncryptedImageKey, EncryptedImageKey> modelCache = new ModelCache<>(500);

        @NonNull
        @Override
        public ModelLoader<EncryptedImageKey, ByteBuffer> build(MultiModelLoaderFactory multiFactory) {
            return new UBoxModelLoader(modelCache);
        }

        @Override
        public void teardown() {
        }
    }
}
