package app.core.arms.media.image.loader;

import android.content.Context;

import com.bumptech.glide.Glide;

/**
 * The application's image loading, on Glide. Memory calls must come on the main thread.
 */
public final class ImageLoader {

    private static volatile ImageLoader instance;

    private final Context context;

    private ImageLoader(Context context) {
        this.context = context;
    }

    public static ImageLoader get(Context context) {
        if (instance == null) {
            synchronized (ImageLoader.class) {
                if (instance == null) {
                    instance = new ImageLoader(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public void clear(Context context, ImageConfig config) {
        if (config.isClearMemory()) {
            Glide.get(context).clearMemory();
        }
    }

    /**
     * Level is one of ComponentCallbacks2's TRIM_MEMORY_* values.
     */
    public void trimMemory(int level) {
        Glide.get(context).trimMemory(level);
    }
}
