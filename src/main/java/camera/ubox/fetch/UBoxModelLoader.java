/*
 * Tells Glide how to load a VideoUrlKey: every key is accepted, and each load pairs the key, as
 * its cache key, with a new UBoxDataFetcher. The Factory owns one ModelCache and hands it to every
 * loader it builds.
 */
package camera.ubox.fetch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.ModelCache;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import java.nio.ByteBuffer;

public class UBoxModelLoader implements ModelLoader<VideoUrlKey, ByteBuffer> {

    /**
     * A memory-only option, so it is not part of the disk cache key. It reuses the key string of
     * Glide's HttpGlideUrlLoader timeout, so a value set for that option is read here too. The
     * default is 2500.
     */
    public static final Option<Integer> TIMEOUT =
            Option.memory("com.bumptech.glide.load.model.stream.HttpGlideUrlLoader.Timeout", 2500);

    @Nullable
    public final ModelCache<VideoUrlKey, VideoUrlKey> modelCache;

    /**
     * The default factory for {@link UBoxModelLoader}s.
     */
    public static class Factory implements ModelLoaderFactory<VideoUrlKey, ByteBuffer> {
        /**
         * Created once per factory with room for 500 entries, and shared by all loaders that this
         * factory builds.
         */
        public final ModelCache<VideoUrlKey, VideoUrlKey> modelCache = new ModelCache<>(500);

        @NonNull
        @Override
        public ModelLoader<VideoUrlKey, ByteBuffer> build(MultiModelLoaderFactory multiFactory) {
            return new UBoxModelLoader(modelCache);
        }

        @Override
        public void teardown() {
            // Do nothing.
        }
    }


    /**
     * Creates a loader without a model cache.
     */
    public UBoxModelLoader() {
        this(null);
    }

    /**
     * Creates a loader with the given model cache.
     *
     * @param modelCache a model cache, may be null
     */
    public UBoxModelLoader(@Nullable ModelCache<VideoUrlKey, VideoUrlKey> modelCache) {
        this.modelCache = modelCache;
    }

    @Override
    public LoadData<ByteBuffer> buildLoadData(@NonNull VideoUrlKey key, int width, int height, @NonNull Options options) {
        // If the caller set no timeout, options.get returns the option's default of 2500.
        int timeout = options.get(TIMEOUT);

        // The key is both Glide's source cache key and the fetcher's source of url, file id, auth
        // and key.
        return new LoadData<>(key, new UBoxDataFetcher(key, timeout));
    }

    @Override
    public boolean handles(@NonNull VideoUrlKey model) {
        // Every VideoUrlKey is accepted, so this loader never passes one on to another loader.
        return true;
    }

}
