/*
 * Screen for editing invite-info text: the starting value arrives as a router argument and is
 * shown in an EditText, and the toolbar confirm action writes the edited text into an
 * activity-scoped EditInviteInfoViewModel before popping the fragment. A text watcher keeps that
 * confirm action enabled and highlighted only while the text is not blank. onCreate injects the
 * argument before initData reads inviteInfo.
 */
package com.drabevan.module.position.ui.fragment.share

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import androidx.fragment.app.activityViewModels
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.drabevan.external.base.ui.fragment.BaseFragment
import com.drabevan.external.utils.clickWithFilter
import com.drabevan.module.position.R
import com.drabevan.module.position.viewmodel.EditInviteInfoViewModel
import org.jetbrains.anko.textColor

/**
 * 编辑邀请信息；
 */
@Route(path = "/position/WriteInfoFragment")
class EditInviteInfoFragment : BaseFragment() {
    /**
     * Looked up lazily from the fragment's view, so first access must come after the view exists;
     * if view is null the cast throws.
     */
    private val edInviteInfo by lazy {
        view?.findViewById<View>(R.id.ed_invite_info) as EditText
    }

    /**
     * Scoped to the host activity, so the text set on confirm is visible to other screens of that
     * activity.
     */
    private val editInviteInfoViewModel: EditInviteInfoViewModel by activityViewModels()

    /**
     * Recomputes the confirm state on every text change; blank includes whitespace-only text, so "
     * " disables confirm.
     */
    private val contentWatcher by lazy {
        ContentWatcher {
            updateConfirmUI(it.isBlank())
        }
    }

    @JvmField
    @Autowired(name = EXTRA_INVITE_INFO)
    var inviteInfo: String? = ""

    override fun isDarkMode(): Boolean = true

    override fun getResLayoutId(): Int {
        return R.layout.position_edit_invite_info_fragment
    }

    override fun initData(savedInstanceState: Bundle?) {
        edInviteInfo.setText(inviteInfo ?: "")
        if (!TextUtils.isEmpty(inviteInfo)) {
            // Moves the cursor to the end of prefilled text, e.g. index 3 after "abc".
            edInviteInfo.setSelection(edInviteInfo.length())
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate so inviteInfo is set before base-class setup.
        ARouter.getInstance().inject(this)
        super.onCreate(savedInstanceState)
        setTitle(R.string.position_home_setting_invite_info)
        setRightTitle(getString(R.string.public_confirm))
    }

    override fun onEnterAnimationEnd(savedInstanceState: Bundle?) {
        super.onEnterAnimationEnd(savedInstanceState)
        showSoftInput(edInviteInfo)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Sets the initial confirm state from the prefilled text before the watcher is attached.
        updateConfirmUI(edInviteInfo.text.isNullOrBlank())
        initListener()
    }

    private fun initListener() {
        tvToolbarRight?.clickWithFilter {
            hideSoftInput()
            editInviteInfoViewModel.
                getInviteInfo().
                value = edInviteInfo.text.toString()
            pop()
        }
        edInviteInfo.addTextChangedListener(contentWatcher)
    }


    private fun updateConfirmUI(isEmpty: Boolean) {
        tvToolbarRight?.textColor =
            resources.getColor(
                if (!isEmpty) R.color.public_color_7096e5
                else R.color.public_color_999999
            )
        tvToolbarRight?.isEnabled = !isEmpty
    }

    companion object {
        const val EXTRA_INVITE_INFO = "extra_invite_info"

        class ContentWatcher(val onChanged: (content: String) -> Unit) : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val content = s?.toString() ?: ""
                onChanged(content)
            }

            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }
        }
    }
}
