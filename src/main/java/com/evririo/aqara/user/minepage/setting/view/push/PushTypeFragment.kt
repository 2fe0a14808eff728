/*
 * Shows the notification switches for one push type, either "alert_push" or the normal type, and
 * saves each switch change to the server. The type comes from the fragment arguments set by
 * newInstance. initData loads that type's config list from PushViewModel into mShowItems, and
 * PushTypeBinder draws one switch cell per entry. Turning a switch on while system notifications
 * are off opens a dialog that leads to the app settings instead of saving. onResume closes that
 * dialog once notifications are on. Every Rx subscription is added to disposables.
 */
package com.evririo.aqara.user.minepage.setting.view.push

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProviders
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.evririo.aqara.R
import app.core.common.base.context.AppContext
import com.evririo.aqara.application.base.IBasePresenter
import app.device.util2.FastClickHelper
import app.device.util2.PermissionUtils2
import app.device.util2.PrefsUtils
import com.evririo.aqara.common.ui.cell.CommonCell
import com.evririo.aqara.common.ui.lifehelper.LifeHelperListFragment
import com.evririo.aqara.user.minepage.setting.view.push.bean.MsgPushConfigBean
import com.evririo.aqara.user.minepage.setting.view.push.binder.PushTypeBinder
import com.evririo.aqara.user.minepage.setting.view.push.dialog.OpenNotificationDialogFragment
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

class PushTypeFragment : LifeHelperListFragment<IBasePresenter<*>>() {

    /**
     * Any value other than "alert_push" is handled as the normal type, both for the title and for
     * which configs initData loads.
     */
    private var mPushType: String = "normal_push"

    private var mPushTypeBinder: PushTypeBinder? = null
    private var mOpenNotificationDialog: OpenNotificationDialogFragment? = null
    /**
     * Preference key in the "share_data" store; a missing value reads as true, so the close hint
     * shows until it is first written.
     */
    private val PUSH_CLOSE_DESC = "push_close_hint"

    private val mPushViewModel: PushViewModel by lazy {
        ViewModelProviders.of(this).get(PushViewModel::class.java)
    }

    /**
     * Read from prefs on each access, so later closes on the same screen see the value written
     * below.
     */
    private val isShowTitlebarHint: Boolean
        get() = PrefsUtils.getPref(AppContext.get(), PUSH_CLOSE_DESC, true, "share_data") as Boolean

    override fun initView(view: View) {
        super.initView(view)
        val swipeRefreshLayout = view.findViewById<SwipeRefreshLayout>(com.drabevan.commonui.R.id.swipe_refresh_layout)
        // The list loads once in initData, so pull-to-refresh is turned off.
        swipeRefreshLayout.isEnabled = false
        mPushType = arguments?.getString("push_type") ?: "normal_push"
        when (mPushType) {
            "alert_push" -> {
                mTitleBar.setTextCenter(getString(R.string.notification_type_alert))
            }
            else -> {
                mTitleBar.setTextCenter(getString(R.string.notification_type_normal))
            }
        }
        mPushTypeBinder = PushTypeBinder(object : CommonCell.OnSwitchClickListener {
            override fun onSwitchChanged(v: View?, isChecked: Boolean) {
                if (FastClickHelper.isFastClick(this)) return
                // Only switching on needs the system permission. In that case the method returns
                // before the server call, so the bean's status is not changed.
                if (isChecked && !PermissionUtils2.isNotificationEnabled(activity)) {
                    showOpenNotifyDialog()
                    return
                }
                // The binder stores each cell's MsgPushConfigBean in the view tag; a missing tag
                // makes the change a no-op.
                val bean = v?.tag as MsgPushConfigBean?
                bean?.let {
                    // The bean's status changes only after the server accepts the update. On
                    // error, handleError runs and the bean keeps its old status.
                    val disposable = mPushViewModel.updatePushConfig(bean.getConfigCode(), isChecked).subscribe({
                        bean.status = isChecked
                        // indexOf matches by equality against the list that updateUI filled.
                        mAdapter.notifyItemChanged(mShowItems.indexOf(bean))
                        // The close hint is shown only once, then the stored flag is cleared
                        if ("normal_push" == mPushType && !isChecked && isShowTitlebarHint) {
                            mTitleBar.showTip(getString(R.string.notification_already_close_tips))
                            PrefsUtils.putPref(AppContext.get(), PUSH_CLOSE_DESC, false, "share_data")
                        }
                    }, {
                        this@PushTypeFragment.handleError(it)
                    })
                    disposables.add(disposable)
                }
            }
        })
        mAdapter.register(MsgPushConfigBean::class.java, mPushTypeBinder!!)
    }

    override fun initData() {
        super.initData()
        // Both calls return the same bean list type, so one subscriber serves either push type.
        val observable = when (mPushType) {
            "alert_push" -> {
                mPushViewModel.getAlertPushConfigs()
            }
            else -> {
                mPushViewModel.getNormalPushConfigs()
            }
        }
        val subscribe = observable.subscribe({
            updateUI(it)
        }, {
            this@PushTypeFragment.handleError(it)
        })
        // The Rx subscribe call returns a Disposable, so this let always runs and adds it.
        subscribe?.let {
            disposables.add(it)
        }
    }

    private fun updateUI(dataList: List<MsgPushConfigBean>?) {
        // A null result leaves the current items on screen instead of clearing them.
        if (dataList == null) return
        mShowItems.clear()
        mShowItems.addAll(dataList)
        mAdapter.notifyDataSetChanged()
    }

    private fun showOpenNotifyDialog() {
        // The dialog and its listeners are built once and reused on later switch-ons.
        if (mOpenNotificationDialog == null) {
            mOpenNotificationDialog = OpenNotificationDialogFragment.newInstance()
            mOpenNotificationDialog?.onLeftClickListener = object : View.OnClickListener {

                @SensorsDataInstrumented
                override fun onClick(v: View) {
                    mOpenNotificationDialog?.dismiss()
                    SensorsDataAutoTrackHelper.trackViewOnClick(v)
                }
            }
            mOpenNotificationDialog?.onRightClickListener = object : View.OnClickListener {
                @SensorsDataInstrumented
                override fun onClick(v: View) {
                    // The dialog stays open here. onResume closes it when the user comes back with
                    // notifications turned on.
                    PermissionUtils2.openAppDetailsSettings(activity)
                    SensorsDataAutoTrackHelper.trackViewOnClick(v)
                }

            }
        }
        // With no activity attached there is no fragment manager, so nothing is shown.
        if (activity?.supportFragmentManager != null) {
            mOpenNotificationDialog?.show(activity!!.supportFragmentManager, OpenNotificationDialogFragment::class.java.simpleName)
        }
    }

    override fun onResume() {
        super.onResume()
        // isAdded limits this to a dialog that is actually showing; a closed one is left alone.
        if (mOpenNotificationDialog != null && mOpenNotificationDialog!!.isAdded && PermissionUtils2.isNotificationEnabled(activity)) {
            mOpenNotificationDialog?.dismiss()
        }
    }

    companion object {
        /**
         * Pass "alert_push" for the alert list; any other string gives the normal list.
         */
        fun newInstance(type: String): PushTypeFragment {
            val fragment = PushTypeFragment()
            val arguments = Bundle()
            arguments.putString("push_type", type)
            fragment.arguments = arguments
            return fragment
        }
    }
}
