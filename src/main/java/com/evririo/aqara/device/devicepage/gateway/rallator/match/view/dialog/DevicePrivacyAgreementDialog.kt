/*
 * Shows a centered privacy-agreement dialog whose tip line ends in a tappable policy name that
 * opens the device's privacy page in a web screen, while Confirm runs the caller's listener and
 * Cancel only closes it. onCreateView binds the views, builds the tip span, wires the buttons and
 * then starts the view-model request. The observer fills privacyDoc and, outside Europe,
 * privacyUrl, which the span's click handler reads later. deviceItem must be set before show,
 * because it is read only when the view is created.
 */
package com.evririo.aqara.device.devicepage.gateway.rallator.match.view.dialog

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.UnderlineSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView

import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.viewModels
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

import com.drabevan.commonui.dialog.BaseDialogFragment
import com.evririo.aqara.R
import app.device.position.AddDeviceUiContract
import com.evririo.aqara.device.adddevicepage.view.bean.CategoryDeviceItemEntity
import com.evririo.aqara.main.repository.CommonViewModel
import com.evririo.aqara.web.commonpage.SettingWebActivity

import app.locale.RegionHelper

class DevicePrivacyAgreementDialog : BaseDialogFragment() {

    companion object {
        const val REQUEST_CODE = 1000
    }


    private lateinit var privacyContent: TextView
    private lateinit var privacyBtnConfirm: TextView
    private lateinit var privacyBtnCancel: TextView
    private lateinit var privacyLink: TextView
    private lateinit var privacyTips: TextView
    val commonViewModel by viewModels<CommonViewModel>()

    var deviceItem: CategoryDeviceItemEntity? = null
    var addDevicePresenter: AddDeviceUiContract.Presenter? = null
    var confirmClickListener: View.OnClickListener? = null
    private var privacyUrl: String? = null
    private var privacyDoc: String? = null
    /**
     * Fixed when the dialog object is constructed, from the current region's country code; it
     * picks which page privacyUrl points to and whether privacyDoc must be present before a tap
     * opens anything.
     */
    private val isEurope = RegionHelper.getCurrentCountryEntity().countryCode == "EU"
    /**
     * Confirm calls the caller's listener before dismissing, so the listener runs while the dialog
     * is still shown; any other id does nothing.
     */
    var dialogListener = View.OnClickListener {
        when (it.id) {
            R.id.btn_privacy_confirm -> {
                confirmClickListener?.onClick(it)
                dismiss()
            }
            R.id.btn_privacy_cancel -> dismiss()
            else -> {
            }
        }

    }


    /**
     * Without deviceItem no request is made and privacyUrl stays null, but the observer is still
     * registered. In Europe privacyUrl is final at once; otherwise it starts as a viewer prefix
     * with nothing after its pdf parameter and is completed only when a successful result arrives.
     */
    private fun initCommonViewModel() {
        if (deviceItem != null) {
            if (isEurope) {
                privacyUrl = "https://static.device-docs.example/cdn/app/mainland/h5/index.html#/privacyPolicy_GDPR"
            } else {
                privacyUrl = "https://static.device-docs.example/cdn/app/mainland/h5/pdfjs/web/view.html?pdf="
            }
            // Only the first supported model is sent; firstOrNull passes null when supportModels
            // is empty.
            commonViewModel.requireDeivePrivacyUrl(deviceItem!!.supportModels.firstOrNull())

        }
        commonViewModel.devicePrivacyLiveData.observe(context as LifecycleOwner, Observer {
            if (it.isSuccess) {
                val privacyEntries = it.data
                val privacyEntry = privacyEntries.firstOrNull()
                privacyDoc = privacyEntry?.value
                // The document value is appended only outside Europe, and only when the list is
                // non-empty and its first entry has a value; a failed result keeps the previous
                // privacyUrl and privacyDoc.
                if(!isEurope){
                    if (privacyEntries.size != 0 && privacyDoc != null) {
                        privacyUrl = "https://static.device-docs.example/cdn/app/mainland/h5/pdfjs/web/view.html?pdf=$privacyDoc"
                    }
                }
            }
        })
    }

    /**
     * Does nothing when the activity is not a FragmentActivity; the class name string serves as
     * the fragment tag.
     */
    fun show(activity: Activity) {
        if (activity is FragmentActivity) {
            val supportFragmentManager = activity.supportFragmentManager
            show(supportFragmentManager, DevicePrivacyAgreementDialog::class.java.toString())
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.context.setTheme(R.style.CommonUIDialog)
        return dialog
    }

    override fun getGravity(): Int {
        return Gravity.CENTER
    }

    override fun isCanceledOnTouchOutside(): Boolean {
        return true
    }

    /**
     * Uses 0.872 of the screen width, e.g. a 1080-pixel screen gives 941 after truncation; without
     * a context it falls back to wrap-content.
     */
    override fun getWidth(): Int {
        return context?.let { (getScreenWidth() * 0.872).toInt() } ?: WindowManager.LayoutParams.WRAP_CONTENT
    }

    override fun getResLayout(): Int {
        return R.layout.common_dialog_privacy_agreement_layout
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        view?.let {
            privacyContent = it.findViewById<TextView>(R.id.privacy_content)!!
            privacyBtnConfirm = it.findViewById<TextView>(R.id.btn_privacy_confirm)!!
            privacyBtnCancel = it.findViewById<TextView>(R.id.btn_privacy_cancel)!!
            privacyTips = it.findViewById<TextView>(R.id.privacy_tips)!!
        }

        // If either string is empty the tip is cleared and no span or click handling is attached.
        val read = getString(R.string.device_privacy_read_tips)
        val crashAgreementName = getString(R.string.login_agree_privacy_polocy)
        if (TextUtils.isEmpty(read) || TextUtils.isEmpty(crashAgreementName)) {
            privacyTips.text = ""
        } else {
            // A transparent highlight hides the default background flash when the link is tapped.
            privacyTips.highlightColor = resources.getColor(android.R.color.transparent)
            val finalName = String.format("%s %s", read, crashAgreementName)
            val spannableString = SpannableString(finalName)

            val underlineSpan = UnderlineSpan()
            spannableString.setSpan(underlineSpan, read.length + 1, spannableString.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

            val clickableSpan = object : ClickableSpan() {
                override fun onClick(widget: View) {

                    // Outside Europe the page opens only once privacyDoc is non-empty, so taps
                    // before a successful result do nothing; in Europe it opens regardless.
                    if (!TextUtils.isEmpty(privacyDoc) && !isEurope) {
                        SettingWebActivity.startWebUrlWithTitle(context, privacyUrl, getString(R.string.privacy_policy))
                    } else if (isEurope) {
                        SettingWebActivity.startWebUrlWithTitle(context, privacyUrl, getString(R.string.privacy_policy))
                    }

                }

                // Overrides the default link paint after the base call, forcing this color and
                // removing any shadow layer.
                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.color = resources.getColor(R.color.color_7096E5)
                    ds.clearShadowLayer()
                }
            }
            spannableString.setSpan(clickableSpan, read.length + 1, spannableString.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            val colorSpan = ForegroundColorSpan(resources.getColor(R.color.color_7096E5))
            spannableString.setSpan(colorSpan, read.length + 1, spannableString.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

            // LinkMovementMethod is what lets the ClickableSpan receive taps in a TextView.
            privacyTips.movementMethod = LinkMovementMethod.getInstance()
            privacyTips.text = spannableString
        }

        privacyContent.visibility = View.GONE
        // initView must run after the bindings above, since it touches the lateinit buttons.
        initView()
        initCommonViewModel()

        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Removes every observer on this LiveData tied to that owner, including the one added in
        // initCommonViewModel, so a later view creation does not stack a second one.
        commonViewModel.devicePrivacyLiveData.removeObservers(context as LifecycleOwner)
    }


    /**
     * Both buttons share dialogListener, which branches on the clicked view's id.
     */
    fun initView() {
        privacyBtnConfirm.setOnClickListener(dialogListener)
        privacyBtnCancel.setOnClickListener(dialogListener)
    }


}
