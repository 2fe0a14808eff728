/*
 * Hands CustomAlertDialog's right-button click to a lambda. A null dialog is force-unwrapped and
 * throws NullPointerException.
 */
package app.device.settingwidget

import android.app.Dialog
import android.view.View
import app.ui.dialog.CustomAlertDialog

class DialogCallbackAdapter(private val callback: (dia: Dialog) -> Unit) : CustomAlertDialog.RightClickListener {
    override fun onRightClick(v: View?, dia: Dialog?) = callback.invoke(dia!!)
}
