/*
 * When invoked, releases ImmersionBar state tied to the fragment's dialog, returning null if there
 * is no dialog.
 */
package com.drabevan.commonui.dialog

import androidx.fragment.app.FragmentActivity
import com.gyf.immersionbar.ImmersionBar

class ImmersionBarDestroyer(
    private val activity: FragmentActivity,
    private val fragment: BaseDialogFragment,
) : () -> Unit? {
    override fun invoke() = fragment.dialog?.let { d -> ImmersionBar.destroy(activity, d) }
}
