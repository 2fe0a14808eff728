package app.core.util

import android.content.Context
import com.drabevan.arms.cache.ICache
import com.drabevan.arms.cache.di.component.CacheComponent

/**
 * Reaches the application's services from any context.
 */
object AppUtils {

    /**
     * The application must implement ICache (BaseApplication does) and be past onCreate.
     */
    fun obtain(context: Context): CacheComponent {
        return (context.applicationContext as ICache).getCacheComponent()
    }
}
