/*
 * Injects shareInfo in onCreate, fills the name and account rows in onViewCreated, and hooks the
 * undo row to a confirm dialog. The dialog's confirm calls removeShare on a MemberManagerViewModel
 * owned by the parent fragment. Because that instance is shared, the parent sees the pop this page
 * posts once removeResult succeeds.
 */
package com.drabevan.module.position.ui.fragment.share

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.viewModels
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.drabevan.external.base.ui.fragment.BaseFragment
import com.drabevan.external.utils.clickWithFilter
import com.drabevan.module.position.R
import com.drabevan.module.position.viewmodel.MemberManagerViewModel
import com.evririo.aqara.position.share.entity.ShareInfoEntity
import com.jeremyliao.liveeventbus.LiveEventBus
import commonui.dialog.edit.CustomAlertDialog

/**
 * A member whose invitation is still waiting, shown to the host in the member page
 * (MemberManagerFragment) with the member under "extra_share_info": the member's name and account;
 * the invitation can be undone (the share removed), and the member page then goes back.
 */
@Route(path = "/position/MemberWaitingAgreeFragment")
class MemberWaitingAgreeFragment : BaseFragment() {

    @Autowired(name = MemberManagerFragment.EXTRA_SHARE_INFO)
    @JvmField
    var shareInfo: ShareInfoEntity? = null

    /**
     * Scoped to the parent fragment's store, so this page and the member page share one instance,
     * and with it pop and removeResult.
     */
    private val memberManagerViewModel: MemberManagerViewModel by viewModels({ requireParentFragment() })

    override fun getResLayoutId(): Int = R.layout.position_member_waiting_agree_fragment

    override fun isDarkMode(): Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        // Fields are injected before super.onCreate, so shareInfo is set before any view code
        // reads it.
        ARouter.getInstance().inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without share info nothing is filled in and no listener or observer is attached.
        val member = shareInfo ?: return
        view.findViewById<TextView>(R.id.tv_member_name).text = displayName(member)
        view.findViewById<TextView>(R.id.tv_member_account).text = member.account
        view.findViewById<View>(R.id.tv_undo_invitation).clickWithFilter { showUndoDialog(member) }
        // Pop is set only from this success callback, not from the dialog's confirm.
        memberManagerViewModel.removeResult.handleResultWithDialog(success = {
            // The member list drops the member; the member page goes back.
            LiveEventBus.get<Any>("/position/_refresh_members").post(true)
            memberManagerViewModel.pop.value = true
        })
    }

    private fun showUndoDialog(member: ShareInfoEntity) {
        CustomAlertDialog.Builder(_mActivity).withTitle(getString(R.string.home_setting_invite_undo))
            .withContent(getString(R.string.confirm_to_undo_invitation))
            .withLeftTextAndOnDialogLeftClickListener(getString(R.string.position_cancel)) { _, dialog -> dialog?.dismiss() }
            .withRightTextAndOnDialogRightClickListener(getString(R.string.position_confirm)) { _, dialog ->
                dialog?.dismiss()
                // A null shareId is sent as an empty string instead of the call being skipped.
                memberManagerViewModel.removeShare(member.shareId ?: "")
            }.build().show()
    }
}
