package app.rn.util

import android.content.Context
import android.widget.Toast

/**
 * Short messages of the React Native pages.
 */
object ToastUtil {
    fun showToast(context: Context, message: String, duration: Int = Toast.LENGTH_SHORT) {
        Toast.makeText(context, message, duration).show()
    }
}
