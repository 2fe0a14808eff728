/*
 * Builds the Glide request options for the wallpaper images: a center crop followed by 20-pixel
 * rounded corners, a fallback drawable on error, high priority and automatic disk caching. It is a
 * no-argument Kotlin function object with one shared instance, so a lazy delegate can call it to
 * create the options.
 */
package com.evririo.aqara.position.positionsetting;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.evririo.aqara.R;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import android.graphics.Bitmap;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import org.jetbrains.annotations.NotNull;

final class RequestOptionsProvider extends Lambda<RequestOptions> implements Function0<RequestOptions> {
    public static final RequestOptionsProvider INSTANCE = new RequestOptionsProvider();

    @NotNull
    public final RequestOptions invoke() {
        // The final transform() call comes after dontTransform() and centerCrop(), so the
        // crop-then-round MultiTransformation is the transformation applied last.
        return (new RequestOptions()).dontTransform().centerCrop().error(R.drawable.homepage_bg1).priority(Priority.HIGH).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).transform(new MultiTransformation<Bitmap>(new CenterCrop(), new RoundedCorners(20))) ;
    }

    RequestOptionsProvider() {
        // Arity 0 matches Function0, which takes no arguments.
        super(0);
    }
}
