package com.app.common.image.loader.core;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;

import android.graphics.drawable.Drawable;

/**
 * The app's fluent image loading (with(context).load(model).placeholder(..).error(..).into(view)),
 * done by Glide; model is whatever Glide has a loader for (a URL, a resource, or a key type a
 * module registers, such as the encrypted camera image key).
 */
public final class ImageLoader {

    private final Context context;
    private Object model;
    private int placeholderResId;
    private int errorResId;

    private ImageLoader(Context context) {
        this.context = context;
    }

    public static ImageLoader with(Context context) {
        return new ImageLoader(context);
    }

    public ImageLoader load(Object model) {
        this.model = model;
        return this;
    }

    public ImageLoader placeholder(int resId) {
        this.placeholderResId = resId;
        return this;
    }

    public ImageLoader error(int resId) {
        this.errorResId = resId;
        return this;
    }

    public void into(ImageView imageView) {
        RequestOptions options = new RequestOptions();
        if (placeholderResId != 0) {
            options = options.placeholder(placeholderResId);
        }
        if (errorResId != 0) {
            options = options.error(errorResId);
        }
        RequestBuilder<Drawable> request = Glide.with(context).load(model).apply(options);
        request.into(imageView);
    }
}
