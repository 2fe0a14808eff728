package app.device.util2

/**
 * Base for a companion object that hands out one instance of T: the creator runs once, on the
 * first getInstance call, and is dropped afterwards.
 */
open class SingletonHolder<out T>(creator: () -> T) {
    private var creator: (() -> T)? = creator

    @Volatile
    private var instance: T? = null

    fun getInstance(): T {
        val existing = instance
        if (existing != null) {
            return existing
        }
        return synchronized(this) {
            val created = instance
            if (created != null) {
                created
            } else {
                val newInstance = creator!!()
                instance = newInstance
                creator = null
                newInstance
            }
        }
    }
}
