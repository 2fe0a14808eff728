/*
 * Shows a centred notification prompt whose confirm and cancel buttons run callbacks given at
 * construction. The companion's show builds the dialog through newInstance and adds it under a
 * fixed tag. Cancel runs its callback and then dismisses the dialog, while confirm only runs its
 * callback.
 */
package com.drabevan.module.login.ui.widget

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.drabevan.commonui.dialog.BaseDialogFragment
import com.drabevan.external.utils.clickWithFilter
import com.drabevan.module.login.R

class OpenNotificationDialogFragment(
    private val onConfirm: () -> Unit,
    private val onCancel: () -> Unit
) : BaseDialogFragment() {

    /**
     * The framework uses this constructor when it re-creates the fragment, and the callbacks are
     * then empty.
     */
    constructor() : this({}, {})

    /**
     * The lookup runs on first use in onViewCreated, after the view exists.
     */
    private val mTvConfirm by lazy {
        view?.findViewById<View>(R.id.tv_dialog_right) as TextView
    }

    private val mTvCancel by lazy {
        view?.findViewById<View>(R.id.tv_dialog_left) as TextView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A re-created instance has no callbacks, so it closes itself.
        if (savedInstanceState != null) {
            dismissAllowingStateLoss()
            return
        }
        mTvCancel.clickWithFilter {
            onCancel()
            dismissAllowingStateLoss()
        }
        // Confirm does not dismiss here, so the dialog stays open unless the callback closes it.
        mTvConfirm.clickWithFilter {
            onConfirm()
        }
    }

    override fun getResLayout() =
        R.layout.login_widget_open_notification_dialog

    override fun getDimAmount() = 0.35f

    override fun getGravity() = Gravity.CENTER

    override fun isCanceledOnTouchOutside() = false

    companion object {

        fun show(
            fragmentManager: FragmentManager,
            onConfirm: () -> Unit,
            onCancel: () -> Unit
        ) {
            // newInstance takes cancel first, so show(fm, a, b) calls newInstance(b, a), which
            // gives onConfirm = a and onCancel = b.
            newInstance(onCancel, onConfirm)
                .show(fragmentManager, "open_notification")
        }


        fun newInstance(onCancel: () -> Unit, onConfirm: () -> Unit) =
            OpenNotificationDialogFragment(onConfirm, onCancel)

    }
}
