/*
 * Shows an app update prompt as a full-width dialog fragment anchored to the bottom of the screen,
 * which the priority window interface can also manage. Callers chain the setters to store the
 * title, version, log, button texts and force flag in fields, then call show2. The views receive
 * nothing until onViewCreated binds them, applies the forced layout, wires the clicks and copies
 * in the stored texts. Values set after the view exists are therefore not displayed. The dismiss
 * listener goes onto the underlying Dialog, so that dialog must already exist.
 */
package com.drabevan.commonui.dialog

import android.app.Activity
import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import com.drabevan.commonui.R
import java.util.UUID
import ui.window.priority.IWindow as DialogWindow
import ui.window.priority.OnWindowDismissListener as DismissCallback

class AppUpdateDialog(
    private val cancel: () -> Unit,
    private val confirm: () -> Unit
) :
    BaseDialogFragment(), DialogWindow {


    private lateinit var tvUpdateLog: TextView
    private lateinit var tvVersion: TextView
    private lateinit var tvCancel: TextView
    private lateinit var tvTitle: TextView
    private lateinit var tvConfirm: TextView
    private lateinit var ivLine: View
    /**
     * When true, the cancel button and divider are hidden and confirm is stretched to the parent's
     * start. It must be set before the view is created.
     */
    private var isForce: Boolean = false
    private var updateLog: String = ""
    private var version: String = ""
    private var title: String = ""
    private var leftBtnText: String = ""
    private var rightBtnText: String = ""

    private fun initListener() {
        tvCancel.setOnClickListener {
            // The dialog is dismissed before the cancel callback runs. The confirm handler below
            // does not dismiss, so the dialog stays open after confirm is tapped.
            dismissAllowingStateLoss()
            cancel()
        }
        tvConfirm.setOnClickListener {
            confirm()
        }
    }

    private fun initData() {
        tvUpdateLog.text = updateLog
        tvVersion.text = version
        tvTitle.text = title
        tvCancel.text = leftBtnText
        tvConfirm.text = rightBtnText
        // Lets a long update log scroll inside its TextView.
        tvUpdateLog.movementMethod = ScrollingMovementMethod()
    }

    /**
     * Returns false before the Dialog exists and after it has been torn down, because dialog is
     * null then.
     */
    override fun isShowing(): Boolean = dialog?.isShowing ?: false

    override fun isCanceledOnTouchOutside(): Boolean {
        return false
    }

    override fun getWidth(): Int {
        return ConstraintLayout.LayoutParams.MATCH_PARENT
    }

    override fun getGravity(): Int {
        return Gravity.BOTTOM
    }

    override fun getResLayout(): Int {
        return R.layout.public_app_update_dialog
    }

    override fun paddingLeft(): Int {
        // The resource dimension in pixels is truncated to Int. The fallback of 15 applies when
        // the fragment has no context, such as when it is not attached. The same rule holds for
        // the right and bottom padding.
        return context?.resources?.getDimension(R.dimen.px15)?.toInt() ?: 15
    }

    override fun paddingRight(): Int {
        return context?.resources?.getDimension(R.dimen.px15)?.toInt() ?: 15
    }

    override fun paddingBottom(): Int {
        return context?.resources?.getDimension(R.dimen.px15)?.toInt() ?: 15
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Views must be bound before listeners and texts are applied
        hideSoftInput(view)
        initListener()
        initData()
    }

    private fun hideSoftInput(view: View) {
        tvTitle = view.findViewById(R.id.tv_title)
        tvCancel = view.findViewById(R.id.tv_cancel)
        tvConfirm = view.findViewById(R.id.tv_confirm)
        tvUpdateLog = view.findViewById(R.id.tv_update_log)
        tvVersion = view.findViewById(R.id.tv_version)
        ivLine = view.findViewById(R.id.line)
        // In forced mode the divider and cancel use GONE, not INVISIBLE, so they take up no space
        // in the layout.
        ivLine.visibility = if (isForce) View.GONE else View.VISIBLE
        tvCancel.visibility = if (isForce) View.GONE else View.VISIBLE
        if (isForce) {
            // Forced update: no cancel button, confirm spans from the parent's start
            val tvConfirmParams = tvConfirm.layoutParams
            // Requires tv_confirm to sit directly in a ConstraintLayout; any other layout params
            // would throw ClassCastException.
            val params = tvConfirmParams as ConstraintLayout.LayoutParams
            params.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
            tvConfirm.layoutParams = params
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }


    fun setLeftBtnText(leftBtnText: String): AppUpdateDialog {
        this.leftBtnText = leftBtnText
        return this
    }

    fun setRightBtnText(rightBtnText: String): AppUpdateDialog {
        this.rightBtnText = rightBtnText
        return this
    }

    fun setTitle(title: String): AppUpdateDialog {
        this.title = title
        return this
    }

    fun setVersion(version: String): AppUpdateDialog {
        this.version = version
        return this
    }

    fun setUpdateLog(updateLog: String): AppUpdateDialog {
        this.updateLog = updateLog
        return this
    }

    fun setForce(isForce: Boolean): AppUpdateDialog {
        this.isForce = isForce
        return this
    }

    override fun show2(activity: Activity?) {
        // A null activity, or one that is not a FragmentActivity, shows nothing.
        if (activity is FragmentActivity) {
            val fragmentManager = activity.supportFragmentManager
            // Each call uses a fresh random tag, so repeated calls add separate fragments instead
            // of matching an existing one by tag.
            show(fragmentManager, UUID.randomUUID().toString())
        }
    }

    override fun setDismissListener(onWindowDismissListener: DismissCallback) {
        // If the Dialog has not been created yet, the safe call skips this and the listener is
        // never registered.
        dialog?.setOnDismissListener(WindowDismissAdapter(onWindowDismissListener))
    }

}
