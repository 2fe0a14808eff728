package app.core.arms.media.image.loader

import android.graphics.drawable.Drawable
import android.widget.ImageView

/**
 * What an ImageLoader call should do; built through [builder].
 */
class ImageConfig private constructor(builder: Builder) {

    /** The image's address; null to load [resId] instead. */
    val url: String? = builder.url

    /** The drawable resource to load when there is no url. */
    val resId: Int = builder.resId

    /** [TYPE_DRAWABLE]: hand the loaded drawable to [listener]; [TYPE_IMAGE_VIEW]: show it in [imageView]. */
    val type: Int = builder.type

    /** Cross-fade the image in. */
    val isFade: Boolean = builder.fade

    val imageView: ImageView? = builder.imageView

    /** Rounded corners in px; 0 for none. */
    val corner: Int = builder.corner

    val isCircleCrop: Boolean = builder.circleCrop

    /** Drawable resources shown while loading and on failure; 0 for none. */
    val placeholder: Int = builder.placeholder
    val error: Int = builder.error

    /** Gets the loaded drawable (null when loading failed) for [TYPE_DRAWABLE]. */
    val listener: ((Drawable?) -> Unit)? = builder.listener

    /** Drop the images held in memory. */
    val isClearMemory: Boolean = builder.clearMemory

    /** Drop the images stored on disk. */
    val isClearDiskCache: Boolean = builder.clearDiskCache

    class Builder {
        internal var url: String? = null
        internal var resId = 0
        internal var type = 0
        internal var fade = false
        internal var imageView: ImageView? = null
        internal var corner = 0
        internal var circleCrop = false
        internal var placeholder = 0
        internal var error = 0
        internal var listener: ((Drawable?) -> Unit)? = null
        internal var clearMemory = false
        internal var clearDiskCache = false

        fun url(url: String?): Builder {
            this.url = url
            return this
        }

        fun resId(resId: Int): Builder {
            this.resId = resId
            return this
        }

        fun type(type: Int): Builder {
            this.type = type
            return this
        }

        fun fade(fade: Boolean): Builder {
            this.fade = fade
            return this
        }

        fun imageView(imageView: ImageView): Builder {
            this.imageView = imageView
            return this
        }

        fun corner(corner: Int): Builder {
            this.corner = corner
            return this
        }

        fun circleCrop(circleCrop: Boolean): Builder {
            this.circleCrop = circleCrop
            return this
        }

        fun placeholder(placeholder: Int): Builder {
            this.placeholder = placeholder
            return this
        }

        fun error(error: Int): Builder {
            this.error = error
            return this
        }

        fun listener(listener: (Drawable?) -> Unit): Builder {
            this.listener = listener
            return this
        }

        fun clearMemory(clearMemory: Boolean): Builder {
            this.clearMemory = clearMemory
            return this
        }

        fun clearDiskCache(clearDiskCache: Boolean): Builder {
            this.clearDiskCache = clearDiskCache
            return this
        }

        fun build(): ImageConfig = ImageConfig(this)
    }

    companion object {
        const val TYPE_DRAWABLE = 2
        const val TYPE_IMAGE_VIEW = 4

        fun builder(): Builder = Builder()
    }
}
