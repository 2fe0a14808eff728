package app.core.arms.utils.provider;

import android.content.Context;

import app.core.arms.media.image.loader.ImageLoader;

/**
 * Hands out the application-wide workers for a context.
 */
public final class ExecutorProvider {

    private final Context context;

    private ExecutorProvider(Context context) {
        this.context = context;
    }

    public static ExecutorProvider from(Context context) {
        return new ExecutorProvider(context.getApplicationContext());
    }

    public ImageLoader imageLoader() {
        return ImageLoader.get(context);
    }
}
