package com.drabevan.external.manager

import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.ImageView
import app.arms.base.util.context.AppContextHolder
import app.core.arms.media.image.loader.ImageLoader
import app.core.arms.media.image.loader.ImageConfig
import app.core.arms.utils.provider.ExecutorProvider
import app.device.util2.SingletonHolder
import me.jessyan.retrofiturlmanager.RetrofitUrlManager

/**
 * Holds one image loader taken from the application context and turns each call into an
 * ImageConfig built for that request; the constructor is private, so instances come only through
 * the companion's getInstance.
 */
class ImageManager private constructor() {

    /**
     * Stays null if the provider gives no loader, and then every load and clear call below does
     * nothing, since each goes through a safe call.
     */
    private var mImageLoader: ImageLoader? = null

    init {
        // Runs once per instance, so AppContextHolder needs to hold a context by the time
        // getInstance is first called.
        val builder = ExecutorProvider.from(AppContextHolder.getContext())
        mImageLoader = builder.imageLoader()
    }

    fun clearBoth(context: Context) {
        // Memory is cleared before the disk cache, and each clear sends its own config with only
        // one flag set.
        clearMemory(context)
        clearDiskCache(context)
    }

    fun clearDiskCache(context: Context) {
        // Only the disk-cache flag is set here, so entries in memory stay until clearMemory runs.
        mImageLoader?.clear(context, ImageConfig.builder().clearDiskCache(true).build())
    }

    fun clearMemory(context: Context) {
        mImageLoader?.clear(context, ImageConfig.builder().clearMemory(true).build())
    }

    /**
     * 下载Drawable数据
     */
    fun downLoad(url: String, file: (Drawable?) -> Unit) {
        // type 2 hands the drawable to the listener, type 4 shows it in an ImageView
        mImageLoader?.load(AppContextHolder.getContext(), ImageConfig.builder()
                .url(RetrofitUrlManager.getInstance().setUrlNotChange(url)).type(2).listener(file).build())
    }

    /**
     * 显示图片
     */
    fun load(url: String, targetView: ImageView) {
        // Fade is fixed to true for URL loads; only load(resId, targetView, isFade) lets the
        // caller turn it off.
        mImageLoader?.load(AppContextHolder.getContext(), ImageConfig.builder()
                .url(url).type(4).fade(true).imageView(targetView).build())
    }

    /**
     * 显示圆角图片
     */
    fun loadCorner(url: String, targetView: ImageView, corner: Int) {
        // The corner value is passed straight to the config with no range check here.
        mImageLoader?.load(AppContextHolder.getContext(), ImageConfig.builder()
                .url(url).type(4).fade(true).corner(corner).imageView(targetView).build())
    }

    /**
     * 显示圆形图片
     */
    fun loadCircle(url: String, targetView: ImageView, placeholder: Int = 0, error: Int = 0) {
        // Placeholder and error default to 0 and are passed on as given, so what 0 means is left
        // to the loader.
        mImageLoader?.load(AppContextHolder.getContext(), ImageConfig.builder()
                .url(url).type(4).fade(true).circleCrop(true).placeholder(placeholder).error(error)
                .imageView(targetView).build())
    }

    /**
     * 下载Drawable数据
     */
    fun downLoad(resId: Int, file: (Drawable?) -> Unit) {
        // Unlike the URL downLoad, the resource id is not wrapped by RetrofitUrlManager, and the
        // result goes to the listener rather than to a view.
        mImageLoader?.load(AppContextHolder.getContext(), ImageConfig.builder()
                .resId(resId).type(2).listener(file).build())
    }

    /**
     * Works like load(url, targetView) but also hands the placeholder and error ids to the config.
     */
    fun load(url: String, targetView: ImageView, placeholder: Int, error: Int) {
        mImageLoader?.load(AppContextHolder.getContext(), ImageConfig.builder()
                .url(url).type(4).fade(true).placeholder(placeholder).error(error)
                .imageView(targetView).build())
    }

    /**
     * 显示图片
     */
    fun load(resId: Int, targetView: ImageView, isFade: Boolean = true) {
        // isFade defaults to true, which matches the other display calls.
        mImageLoader?.load(AppContextHolder.getContext(), ImageConfig.builder()
                .resId(resId).type(4).fade(isFade).imageView(targetView).build())
    }

    /**
     * 显示圆角图片
     */
    fun loadCorner(resId: Int, targetView: ImageView, corner: Int) {
        mImageLoader?.load(AppContextHolder.getContext(), ImageConfig.builder()
                .resId(resId).type(4).fade(true).corner(corner).imageView(targetView).build())
    }

    /**
     * 显示圆形图片
     */
    fun loadCircle(resId: Int, targetView: ImageView) {
        // Unlike the URL loadCircle, this one sets no placeholder or error.
        mImageLoader?.load(AppContextHolder.getContext(), ImageConfig.builder()
                .resId(resId).type(4).fade(true).circleCrop(true).imageView(targetView).build())
    }

    /**
     * The companion gets getInstance from SingletonHolder, which is given the private constructor
     * reference.
     */
    companion object : SingletonHolder<ImageManager>(::ImageManager)
}

/**
 * The extensions below forward to the shared instance and pass the receiver as the Context or the
 * target view.
 */
fun Context.clearBoth() {
    ImageManager.getInstance().clearBoth(this)
}

fun Context.clearDiskCache() {
    ImageManager.getInstance().clearDiskCache(this)
}

fun Context.clearMemory() {
    ImageManager.getInstance().clearMemory(this)
}

/**
 * The receiver view is not used; the drawable reaches only the callback.
 */
fun ImageView.downLoad(url: String, file: (Drawable?) -> Unit) {
    ImageManager.getInstance().downLoad(url, file)
}

fun ImageView.load(url: String) {
    ImageManager.getInstance().load(url, this)
}

fun ImageView.load(url: String, placeholder: Int, error: Int) {
    ImageManager.getInstance().load(url, this, placeholder, error)
}

fun ImageView.load(url: String, placeholder: Int, error: Int, isCircleCrop: Boolean = false) {
    ImageManager.getInstance().load(url, this, placeholder, error)
}

fun ImageView.loadCircle(url: String, placeholder: Int = 0, error: Int = 0) {
    ImageManager.getInstance().loadCircle(url, this, placeholder, error)
}

fun ImageView.loadCorner(url: String, corner: Int) {
    ImageManager.getInstance().loadCorner(url, this, corner)
}

/**
 * As with the URL version, the receiver view is not touched and only the callback gets the
 * drawable.
 */
fun ImageView.downLoad(resId: Int, file: (Drawable?) -> Unit) {
    ImageManager.getInstance().downLoad(resId, file)
}

fun ImageView.load(resId: Int) {
    // Leaves isFade at its default of true.
    ImageManager.getInstance().load(resId, this)
}

fun ImageView.loadCircle(resId: Int) {
    ImageManager.getInstance().loadCircle(resId, this)
}

fun ImageView.loadCorner(resId: Int, corner: Int) {
    ImageManager.getInstance().loadCorner(resId, this, corner)
}
