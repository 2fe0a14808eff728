package com.drabevan.module.position.ui.fragment.share

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.fragment.app.viewModels
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.drabevan.external.base.ui.fragment.BaseFragment
import com.drabevan.external.utils.clickWithFilter
import com.drabevan.module.position.R
import com.drabevan.module.position.viewmodel.MemberAgreedViewModel
import com.evririo.aqara.position.share.entity.ShareInfoEntity
import com.jeremyliao.liveeventbus.LiveEventBus
import commonui.dialog.edit.ClearableInputDialog

/**
 * A member who agreed to share the home, shown in the member page (MemberManagerFragment) with
 * the member under "extra_share_info": the member's name (the remark given, else the nickname or
 * account) and account; the name row renames the member.
 */
@Route(path = "/position/MemberAgreedFragment")
class MemberAgreedFragment : BaseFragment() {

    @Autowired(name = MemberManagerFragment.EXTRA_SHARE_INFO)
    @JvmField
    var shareInfo: ShareInfoEntity? = null

    @Autowired(name = MemberManagerFragment.EXTRA_HOME_NAME)
    @JvmField
    var homeName: String? = ""

    val viewModel: MemberAgreedViewModel by viewModels()

    val nameView by lazy { view?.findViewById<View>(R.id.tv_member_name) as TextView }

    private val accountView by lazy { view?.findViewById<View>(R.id.tv_member_account) as TextView }

    private val nameRow by lazy { view?.findViewById<View>(R.id.member_name_row) as View }

    override fun getResLayoutId(): Int = R.layout.position_member_agreed_fragment

    override fun isDarkMode(): Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        ARouter.getInstance().inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val member = shareInfo ?: return
        nameView.text = displayName(member)
        accountView.text = member.account
        nameRow.clickWithFilter { showRenameDialog(member) }
        viewModel.remarkResult.handleResultWithDialog(success = {
            member.remark = it
            nameView.text = it
            // The member list shows the new name.
            LiveEventBus.get<Any>("/position/_refresh_members").post(true)
        })
    }

    private fun showRenameDialog(member: ShareInfoEntity) {
        val name = nameView.text.toString()
        val dialog = ClearableInputDialog.Builder(_mActivity)
            .setTitle(getString(R.string.position_member_name))
            .setText2(name)
            .setLeftText(getString(R.string.position_cancel))
            .setRightText(getString(R.string.position_confirm))
            .create()
        dialog.setRightListener(NameInputCallback(dialog, this, name, member.account ?: ""))
        dialog.show()
    }
}

/** A member's name as the member pages show it: the remark, else the nickname, else the account. */
internal fun displayName(member: ShareInfoEntity): String = when {
    !TextUtils.isEmpty(member.remark) -> member.remark
    !TextUtils.isEmpty(member.nickName) -> member.nickName
    else -> member.account ?: ""
}
