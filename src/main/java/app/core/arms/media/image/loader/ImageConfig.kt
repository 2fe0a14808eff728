package app.core.arms.media.image.loader

/**
 * What an ImageLoader call should do; built through [builder].
 */
class ImageConfig private constructor(builder: Builder) {

    /** Drop the images held in memory. */
    val isClearMemory: Boolean = builder.clearMemory

    class Builder {
        internal var clearMemory = false

        fun clearMemory(clearMemory: Boolean): Builder {
            this.clearMemory = clearMemory
            return this
        }

        fun build(): ImageConfig = ImageConfig(this)
    }

    companion object {
        fun builder(): Builder = Builder()
    }
}
