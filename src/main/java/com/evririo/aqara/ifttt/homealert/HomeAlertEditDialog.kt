/*
 * Shows a bottom-anchored dialog that lists the security alert entries passed to `newInstance`,
 * and tapping an entry opens `SecurityMainActivity` for it before the dialog closes. `newInstance`
 * stores the list in the fragment arguments. `onViewCreated` binds the views, builds the adapter
 * and row binder, and then fills the rows from those arguments. Row taps go through
 * `onClickListener` to `onItemClickListener`. `onStart` sizes, positions and dims the window.
 */
package com.evririo.aqara.ifttt.homealert

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView

import androidx.appcompat.app.AppCompatDialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import butterknife.BindView
import butterknife.ButterKnife

import com.evririo.aqara.R
import com.evririo.aqara.common.ui.adapter.BaseMultiTypeAdapter
import com.evririo.aqara.common.ui.lifehelper.LifeHelperSlideViewBinder
import com.evririo.aqara.ifttt.homealert.editpage.security.view.SecurityMainActivity
import com.evririo.aqara.ifttt.homealert.entity.SecurityStatusBean

import me.drakeet.multitype.Items

import app.location.timezone.PositionHelper
import core.app.common.ui.list.item.SubStatusData
import app.device.util2.FastClickHelper

class HomeAlertEditDialog : AppCompatDialogFragment() {

    @BindView(R.id.tv_cancel_edit)
    lateinit var cancelEditView: TextView

    @BindView(R.id.rv_home_alert_list)
    lateinit var alertListView: RecyclerView

    @BindView(R.id.root_layout)
    lateinit var rootLayout: View

    /**
     * Created in `initView`; `initData` clears and fills it, so `initView` must run first or the
     * lateinit access throws.
     */
    private lateinit var showItems: Items
    private var adapter: BaseMultiTypeAdapter? = null

    /**
     * Handed to the row binder, so every row tap arrives here with the tapped view.
     */
    var onClickListener = View.OnClickListener {
        onItemClickListener(it)
    }

    private fun initData() {
        showItems.clear()
        // `arguments!!` throws when the fragment has no arguments; a missing list just leaves the
        // rows empty.
        val list = arguments!!.getParcelableArrayList<SecurityStatusBean>("security_list")
        if (list != null) {
            for (securityStatusBean in list) {
                val subStatusData = SubStatusData()
                subStatusData.title = securityStatusBean.securityName
                // Every row starts toggled on, whatever the entry's own state.
                subStatusData.toggleOn = true
                subStatusData.data = securityStatusBean
                showItems.add(subStatusData)
            }
        }

        // Needed because the adapter was attached in `initView` while the list was still empty.
        adapter?.notifyDataSetChanged()
    }

    private fun initView() {
        dialog?.window?.setWindowAnimations(R.style.anim_dialog_bottom)

        val alertStateItemViewBinder = LifeHelperSlideViewBinder(onClickListener)
        showItems = Items()
        adapter = BaseMultiTypeAdapter(showItems)
        alertListView.adapter = adapter
        val linearLayoutManager = LinearLayoutManager(context)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        alertListView.layoutManager = linearLayoutManager
        adapter?.register(SubStatusData::class.java,
            alertStateItemViewBinder)

        cancelEditView.setOnClickListener {
            dialog?.dismiss()
        }
    }

    fun onItemClickListener(v: View) {
        var tag = v.tag
        if (tag is SubStatusData) {
            var positionHelper = PositionHelper.getInstance()
            // Without a ready position, only a toast is shown and the dialog closes without
            // opening anything.
            if (!positionHelper.isPositionReady) {
                FastClickHelper.showToast(getString(R.string.homesetting_administrator_operation))
                dialog?.dismiss()
                return
            }

            // Rows at index 0, 1 and 2 count as free and index 3 onward does not; an item not
            // found gives -1, which also counts as free.
            var isFree = showItems.indexOf(tag) < 3
            var securityBean = tag.data as SecurityStatusBean
            // Configured entries pass false and the negated `isClosed`; unconfigured entries pass
            // true and false.
            if (securityBean.isConfigured) {
                SecurityMainActivity.start(context,securityBean.linkageId, securityBean.linkageGroupId,tag.title,false,isFree,securityBean.isClosed.not())
            }else {
                SecurityMainActivity.start(context,securityBean.linkageId, securityBean.linkageGroupId,tag.title,true,isFree,false)
            }
        }
        // Reached for any tapped view, even one whose tag is not a `SubStatusData`.
        dialog?.dismiss()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_edit_home_alert, container, false)
    }

    override fun onStart() {
        super.onStart()
        dialog?.setCanceledOnTouchOutside(true)
        // Done in `onStart` because by then the dialog window exists and its attributes can be
        // changed.
        val window = dialog?.window
        if (window != null) {
            val wlp = window.attributes
            wlp.dimAmount = getDimAmount()
            // Transparent window background, so only the inflated layout's own background shows
            // above the 0.35 dim.
            window.setBackgroundDrawable(ColorDrawable(0))
            window.setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND,
                WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            window.setGravity(Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL)
            window.attributes = wlp
            // Full screen width and content height, drawn at the bottom per the gravity above.
            window.setLayout(getWidth(), getHeight())
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must precede `initView`, which reads the bound lateinit views.
        ButterKnife.bind(this, view)
        initView()
        initData()
    }

    private fun getDimAmount(): Float {
        return 0.35F
    }

    private fun getHeight(): Int {
        return ViewGroup.LayoutParams.WRAP_CONTENT
    }

    private fun getWidth(): Int {
        return ViewGroup.LayoutParams.MATCH_PARENT
    }

    companion object {
        fun newInstance(securityList:ArrayList<SecurityStatusBean>): HomeAlertEditDialog {
            val args = Bundle()
            // This key must match the one read in `initData`.
            args.putParcelableArrayList("security_list",securityList)
            val fragment = HomeAlertEditDialog()
            fragment.arguments = args
            return fragment
        }
    }
}
