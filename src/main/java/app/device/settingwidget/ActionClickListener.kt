/*
 * Adapts a Kotlin lambda to a View click listener and ignores the clicked view.
 */
package app.device.settingwidget

import android.view.View

class ActionClickListener(private val action: () -> Unit) : View.OnClickListener {
    override fun onClick(v: View?) {
        action.invoke()
    }
}
