/*
 * Shows a centered, non-dismissable-by-outside-touch dialog listing a service order's provider,
 * engineer, home and authorization period, and lets the user accept or reject it. The caller
 * assigns serviceOrderEntity, and optionally dismissCallBack, before show. onCreateView binds the
 * views, fills the text and starts observing the view model. A button press sends the chosen
 * action code and order number to CommonViewModel. When its result LiveData emits, the dialog
 * posts an update event if the user accepted, then dismisses, which reports the order number to
 * the callback.
 */
package com.evririo.aqara.common.ui.dialog

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.viewModels
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import app.event2.UpdateServiceAuthStateEvent
import app.api.requests.WebUrlBuilder
import app.device.util2.DateUtils3
import app.device.util2.FastClickHelper
import com.drabevan.commonui.dialog.BaseDialogFragment
import com.evririo.aqara.R
import com.evririo.aqara.main.entity.ServiceOrderListEntity
import com.evririo.aqara.main.repository.CommonViewModel
import com.evririo.aqara.web.commonpage.SettingWebActivity
import reactnative.utils.AppConfig

class ServiceAuthDialog : BaseDialogFragment() {

    /**
     * Action codes passed as the first argument of processServiceAuth; the same number 1 is also
     * posted in the update event after an accept.
     */
    companion object {
        const val AUTH_DATA_KEY = "service_auth_data"
        const val ACTION_ACCEPT = 1 //同意
        const val ACTION_REJECT = 3 //拒绝
    }
    lateinit var title:TextView
    lateinit var rejectBtn:TextView
    lateinit var acceptBtn:TextView
    lateinit var authTips:TextView
    lateinit var authContent:TextView

    /**
     * Records the last button pressed so the LiveData observer knows whether to post the accept
     * event; reset to false by a reject press.
     */
    var isAccept = false
    /**
     * Must be set before either button is pressed, because its operationOrderNo is force-unwrapped
     * in the click listener.
     */
    var serviceOrderEntity:ServiceOrderListEntity.Operation? = null
    var dismissCallBack:OnDismissCallback? = null
    interface OnDismissCallback{
        fun onOperationDismissed(operationOrderNo:String)
    }

    /**
     * Default to empty so a missing entity field still yields an empty, black-colored value span
     * rather than a null append.
     */
    var engineerName:String = ""
    var serviceName:String = ""
    var homeName:String = ""
    var authorizedTime:String = ""

    /**
     * Kept as a field and appended to in initView, so each call adds four more lines to the same
     * builder.
     */
    val authContentBuilder = SpannableStringBuilder()
    private val commonViewModel:CommonViewModel by viewModels()

    /**
     * One listener is shared by all three clickable views and dispatches on the view id.
     */
    var dialogListener = View.OnClickListener { view ->
        when(view.id){
            R.id.auth_reject_btn->{
                commonViewModel.processServiceAuth(ACTION_REJECT,serviceOrderEntity?.operationOrderNo!!)
                isAccept = false
            }
            R.id.auth_accept_btn->{
                commonViewModel.processServiceAuth(ACTION_ACCEPT,serviceOrderEntity?.operationOrderNo!!)
                if (!FastClickHelper.isInitialized()) {
                    FastClickHelper.initialize()
                }
                isAccept = true
            }
            R.id.auth_notice->{
                // Opens the info page with the day count computed in initView, e.g. a query of
                // "d=30".
                SettingWebActivity.startWithTypeAndParams(AppConfig.getAppContext(),WebUrlBuilder.PageType.SERVICE_AUTH_INFO_TIP,"d=$authorizedTime")
            }
        }
    }

    fun initView(){

        rejectBtn.setOnClickListener(dialogListener)
        acceptBtn.setOnClickListener(dialogListener)
        authTips.setOnClickListener(dialogListener)

        serviceOrderEntity?.operatorName?.let {
            engineerName = it
        }

        serviceOrderEntity?.serviceProviderName?.let {
            serviceName = it
        }

        serviceOrderEntity?.positionName?.let {
            homeName = it
        }

        // The day count is derived only when an entity exists; otherwise authorizedTime stays
        // empty and the last line shows just the unit character.
        serviceOrderEntity?.let {
            authorizedTime = DateUtils3.toDays(it.authTime).toString()
        }

        val serviceLabel = SpannableString(context?.resources?.getString(R.string.service_auth_name))
        val engineerLabel = SpannableString(context?.resources?.getString(R.string.service_auth_engineer))
        val homeLabel = SpannableString(context?.resources?.getString(R.string.service_auth_home_name))
        val timeLabel = SpannableString(context?.resources?.getString(R.string.authorized_time_name))

        // Only the values get a black span; the labels keep the TextView's own color, so each line
        // reads as a plain label followed by a black value.
        val serviceValue = SpannableString(serviceName)
        serviceValue.setSpan(ForegroundColorSpan(Color.BLACK),0,serviceValue.length,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        val engineerValue = SpannableString(engineerName)
        engineerValue.setSpan(ForegroundColorSpan(Color.BLACK),0,engineerValue.length,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        val homeValue = SpannableString(homeName)
        homeValue.setSpan(ForegroundColorSpan(Color.BLACK),0,homeValue.length,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)


        // Builds four lines, for example serviceLabel + provider, engineerLabel + engineer,
        // homeLabel + home, and timeLabel + "30天" when authorizedTime is "30".
        authContentBuilder
                .append(serviceLabel)
                .append(serviceValue)
                .append("\n")
                .append(engineerLabel)
                .append(engineerValue)
                .append("\n")
                .append(homeLabel)
                .append(homeValue)
                .append("\n")
                .append(timeLabel)
                .append("${authorizedTime}天")
        authContent.text = authContentBuilder
    }

    private fun observeAuthResult(){
        // Observes with this dialog fragment as the lifecycle owner; any result, success or
        // failure, posts the accept event only when the accept button was last pressed, then
        // dismisses.
        commonViewModel.serviceAuthLiveData.observe(this as LifecycleOwner, Observer {
            if (isAccept) serviceOrderEntity?.let { entity ->
                UpdateServiceAuthStateEvent.COMPANION.post(entity.operationOrderNo,1)
            }
            dismiss()
        })
    }

    /**
     * The theme is applied to the dialog's context after the base class builds the dialog.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.context.setTheme(R.style.CommonUIDialog)
        return dialog
    }

    /**
     * View lookups happen only when the base class returns a view; initView must run after them
     * because it uses these lateinit fields.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val dialog = super.onCreateView(inflater, container, savedInstanceState)
        if (dialog != null) {
            title = dialog.findViewById(R.id.auth_title)
            rejectBtn = dialog.findViewById(R.id.auth_reject_btn)
            acceptBtn = dialog.findViewById(R.id.auth_accept_btn)
            authTips = dialog.findViewById(R.id.auth_notice)
            authContent = dialog.findViewById(R.id.auth_content)
        }

        initView()
        observeAuthResult()
        return dialog
    }

    /**
     * The base dismissal runs first; the callback fires only when both an entity and a callback
     * are set.
     */
    override fun dismiss() {
        super.dismiss()
        serviceOrderEntity?.let {
            if (dismissCallBack != null)dismissCallBack!!.onOperationDismissed(it.operationOrderNo)
        }
    }

    override fun getGravity(): Int {
        return Gravity.CENTER
    }

    override fun getResLayout(): Int {
        return R.layout.layout_service_auth_confirm_dialog
    }

    /**
     * Returning false keeps the dialog open on outside touches, so it closes only through the
     * result observer or a direct dismiss call.
     */
    override fun isCanceledOnTouchOutside(): Boolean {
        return false
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Shows nothing unless the activity is a FragmentActivity; the class name string is used as
     * the fragment tag.
     */
    fun show(activity: Activity){
        if (activity is FragmentActivity){
            val fragmentManager = activity.supportFragmentManager
            super.show(fragmentManager, ServiceAuthDialog::class.java.toString())
        }
    }
}
