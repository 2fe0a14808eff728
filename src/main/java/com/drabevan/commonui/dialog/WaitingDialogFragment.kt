/*
 * Shows a progress spinner with a message in a plain dialog. Builder sets up the dialog by writing
 * the fields of the one fragment it hands out. The message, timeout and width are saved in the
 * instance state and read back in onCreate, because a recreated fragment is built without the
 * Builder. Each onStart restarts the timeout, so the dialog dismisses itself timeoutMs after it
 * last started; onDestroy removes the pending callback.
 */
package com.drabevan.commonui.dialog

import android.app.Dialog
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.annotation.DimenRes
import androidx.fragment.app.DialogFragment

/**
 * A spinner with a message while a long request runs; it closes itself after its timeout.
 */
class WaitingDialogFragment : DialogFragment() {

    private var message: String = ""
    private var timeoutMs: Long = 0
    @DimenRes
    private var widthRes: Int = 0

    private val handler = Handler(Looper.getMainLooper())
    /**
     * dismissAllowingStateLoss lets the timeout close the dialog even after the state has been
     * saved, where a plain dismiss would throw.
     */
    private val timeout = Runnable { dismissAllowingStateLoss() }

    class Builder {
        /**
         * One fragment is made per Builder; each setter writes to it directly, and build returns
         * that same instance.
         */
        private val dialog = WaitingDialogFragment()

        fun setMessage(message: String) = apply { dialog.message = message }

        fun setTimeout(timeoutMs: Long) = apply { dialog.timeoutMs = timeoutMs }

        fun setCancelable(cancelable: Boolean) = apply { dialog.isCancelable = cancelable }

        fun setWidthRes(@DimenRes widthRes: Int) = apply { dialog.widthRes = widthRes }

        fun build(): WaitingDialogFragment = dialog
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) {
            // Each read uses the current field value as its default, so a missing key keeps what
            // the fragment already had.
            message = savedInstanceState.getString("waiting_message", message)
            timeoutMs = savedInstanceState.getLong("waiting_timeout", timeoutMs)
            widthRes = savedInstanceState.getInt("waiting_width", widthRes)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("waiting_message", message)
        outState.putLong("waiting_timeout", timeoutMs)
        outState.putInt("waiting_width", widthRes)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = requireContext()
        val content = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
            addView(ProgressBar(context))
            addView(TextView(context).apply { text = message })
        }
        return Dialog(context).apply { setContentView(content) }
    }

    override fun onStart() {
        super.onStart()
        // A widthRes of 0 means no width was given, and the window keeps its default size.
        if (widthRes != 0) {
            dialog?.window?.setLayout(resources.getDimensionPixelSize(widthRes), ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        // A timeout of 0 or less never dismisses. Removing the callback first keeps only one
        // pending; for example, with 5000 ms, a restart at 3 s moves the dismiss to 8 s.
        if (timeoutMs > 0) {
            handler.removeCallbacks(timeout)
            handler.postDelayed(timeout, timeoutMs)
        }
    }

    override fun onDestroy() {
        // Cleared before destruction so the main-looper handler cannot dismiss a destroyed
        // fragment later.
        handler.removeCallbacks(timeout)
        super.onDestroy()
    }
}
