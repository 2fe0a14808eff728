package app.core.arms.utils.provider;

import android.content.Context;

import java.util.concurrent.ExecutorService;

import app.arms.base.AppComponentHolder;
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

    /**
     * The application's common worker pool, from its app component.
     */
    public ExecutorService executor() {
        return ((AppComponentHolder) context).getAppComponent().commonExecutor();
    }
}
