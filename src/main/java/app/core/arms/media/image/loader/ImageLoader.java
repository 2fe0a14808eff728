/*
 * Wraps Glide behind one process-wide instance that holds the application context. Callers build
 * an ImageConfig and pass it to load. load turns the config's source, shape, placeholder, error
 * and fade settings into one Glide request and sends the result to an ImageView or to the config's
 * listener. clear and trimMemory act on Glide's caches, and the disk cache is cleared on a new
 * thread.
 */
package app.core.arms.media.image.loader;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * The application's image loading, on Glide. Memory calls must come on the main thread.
 */
public final class ImageLoader {

    /**
     * Volatile so that a thread reading it outside the lock in get sees a fully built instance.
     */
    private static volatile ImageLoader instance;

    private final Context context;

    private ImageLoader(Context context) {
        this.context = context;
    }

    public static ImageLoader get(Context context) {
        if (instance == null) {
            synchronized (ImageLoader.class) {
                if (instance == null) {
                    // Only the first caller's application context is kept; contexts passed to
                    // later get calls are ignored.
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
        if (config.isClearDiskCache()) {
            // Glide clears its disk cache only off the main thread.
            Context appContext = context.getApplicationContext();
            new Thread(() -> Glide.get(appContext).clearDiskCache()).start();
        }
    }

    /**
     * Loads the config's url (or its resId) with its options into its ImageView, or hands the
     * drawable to its listener, by the config's type.
     */
    public void load(Context context, ImageConfig config) {
        // A non-null url wins; otherwise the resource id is loaded.
        RequestBuilder<Drawable> request = config.getUrl() != null
                ? Glide.with(context).load(config.getUrl())
                : Glide.with(context).load(config.getResId());
        RequestOptions options = new RequestOptions();
        // Circle crop takes precedence: when it is set, the corner radius is ignored, and a radius
        // of 0 or below adds no rounding.
        if (config.isCircleCrop()) {
            options = options.circleCrop();
        } else if (config.getCorner() > 0) {
            options = options.transform(new RoundedCorners(config.getCorner()));
        }
        // A value of 0 means no placeholder or error image, so those options are left unset.
        if (config.getPlaceholder() != 0) {
            options = options.placeholder(config.getPlaceholder());
        }
        if (config.getError() != 0) {
            options = options.error(config.getError());
        }
        request = request.apply(options);
        if (config.isFade()) {
            request = request.transition(DrawableTransitionOptions.withCrossFade());
        }
        // With the drawable type and a listener, the listener gets the drawable on success and
        // null on failure. A config that matches neither branch builds the request but never
        // starts it.
        if (config.getType() == ImageConfig.TYPE_DRAWABLE && config.getListener() != null) {
            request.into(new CustomTarget<Drawable>() {
                @Override
                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                    config.getListener().invoke(resource);
                }

                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    config.getListener().invoke(null);
                }

                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {
                }
            });
        } else if (config.getType() == ImageConfig.TYPE_IMAGE_VIEW && config.getImageView() != null) {
            request.into(config.getImageView());
        }
    }

    /**
     * Level is one of ComponentCallbacks2's TRIM_MEMORY_* values.
     */
    public void trimMemory(int level) {
        Glide.get(context).trimMemory(level);
    }
}
