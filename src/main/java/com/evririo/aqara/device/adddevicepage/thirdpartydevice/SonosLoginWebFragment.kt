/*
 * Hosts a web page in a fragment where the user signs in to a third-party service, and closes the
 * activity once the page reports its result. onViewCreated turns off the WebView cache and clears
 * cookies. It then registers this fragment with page scripts as "LMAppSdk", fills the {userId},
 * {homeId} and {roomId} placeholders of the URL from the fragment arguments, and loads it. The
 * WebView reports progress, errors, page finish and titles through the WebCallBack methods, which
 * update the progress bar and title bar. The page calls postResult with JSON, and if isBind reads
 * it as true, two EventBus events are posted before the activity finishes.
 */
package com.evririo.aqara.device.adddevicepage.thirdpartydevice

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.JavascriptInterface
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.widget.ProgressBar

import com.alibaba.fastjson.JSONObject
import com.evririo.aqara.R
import com.evririo.aqara.application.base.BaseFragment
import com.evririo.aqara.application.base.IBasePresenter
import com.evririo.aqara.common.ui.titlebar.TitleBar
import com.evririo.aqara.common.ui.webView.BaseWebView
import app.ui.widget.web.GeolocationPermissionHelper
import app.ui.widget.web.WebCallBack
import android.webkit.GeolocationPermissions
import com.evririo.aqara.device.adddevicepage.bean.ThirdServicedataBean
import com.evririo.aqara.device.rnComponent.CommonRnMessageEvent
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper

import app.home.ui.PositionManager
import app.account.MainHandler
import app.account.UserManager
import app.device.util2.PageSkipUtils
import app.device.util2.JsonUtils
import app.bluetooth.gateway.model.DeviceStateHolder

import org.greenrobot.eventbus.EventBus

class SonosLoginWebFragment<T : IBasePresenter<*>> : BaseFragment<T>(),
    WebCallBack {

    /**
     * Both bars are looked up lazily from the fragment's view, so they must first be used after
     * onCreateView returns; earlier, the view is null and the cast throws.
     */
    private val titleBar by lazy { view?.findViewById<View>(R.id.title_bar) as TitleBar }
    private val progress by lazy { view?.findViewById<View>(R.id.web_progress_bar) as ProgressBar }

    /**
     * Assigned in onCreateView; reading it before then throws because it is lateinit.
     */
    lateinit var wvForLogin: BaseWebView

    /**
     * Returns true only when the text is a JSON object whose "isBind" reads as true. Null input,
     * non-object text, a missing key or false all yield false: {"isBind":true} gives true, while
     * {} or [true] give false.
     */
    private fun isBind(json: String?): Boolean {
        json?.let {
            if (JsonUtils.isObjectLiteral(it)) {
                val jsonObject = JsonUtils.parseObject(json, JSONObject::class.java)
                jsonObject?.getBoolean("isBind")?.let { bool -> return bool }
            }
        }
        return false
    }


    /**
     * Only values below 100 update the bar; onPageFinished or onReceivedError hide it.
     */
    override fun onProgressChanged(newProgress: Int) {
        if (newProgress < 100) {
            progress.visibility = View.VISIBLE
            progress.setProgress(newProgress)
        }
    }

    override fun onReceivedError(code: Int, msg: String?) {
        progress.visibility = View.GONE
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val inflate = inflater.inflate(R.layout.fragment_sonos_web_login, container, false)
        wvForLogin = inflate.findViewById(R.id.wv_for_login)!!
        return inflate
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With caching off and all WebView cookies removed, the page loads without state from an
        // earlier session.
        wvForLogin.settings.setAppCacheEnabled(false)
        wvForLogin.settings.cacheMode = WebSettings.LOAD_NO_CACHE
        wvForLogin.settings.setSupportZoom(false)
        CookieManager.getInstance().removeAllCookies {}
        // Page scripts can call only the methods marked @JavascriptInterface on this object, here
        // postResult.
        wvForLogin.addJavascriptInterface(this, "LMAppSdk")
        val userInfo = UserManager.getInstance().userInfo
        val userId = userInfo.userId

        val homeId = PositionManager.getDefault().currentHomeId
        // If no room in homeCache is default, roomId stays empty; if several are, the last one in
        // the list wins.
        var roomId = PositionManager.getDefault().getCurrentRoom()?.roomId ?: ""
        // An empty room id falls back to the default room of the current home
        if (roomId != null && roomId.isEmpty()) {
            PositionManager.getDefault().homeCache?.let {
                it.rooms?.forEach { room ->
                    if (room.isDefault) {
                        roomId = room.roomId
                    }
                }
            }
        }
        val bean =
            PageSkipUtils.getFragmentArgDefault(this, ThirdServicedataBean::class.java)
        val url = bean?.url
        val mTitle = bean?.title
        titleBar.setTextCenter(mTitle)
        // Placeholders are replaced literally: with user "u1", home "h1" and room "r1",
        // "?u={userId}&h={homeId}&r={roomId}" becomes "?u=u1&h=h1&r=r1". With no URL in the
        // arguments, an empty string is loaded.
        val replaceUrl = url?.replace("{userId}", userId)?.replace("{homeId}", homeId)
        val url1 = replaceUrl?.replace("{roomId}", roomId)
        wvForLogin.loadUrl(url1 ?: "")
        SensorsDataAutoTrackHelper.loadUrl2(wvForLogin, url1)
        wvForLogin.setCanGetWebTitle(true)
        wvForLogin.setWebCallBack(this)
        // Steps back through the WebView history first, and finishes the activity only when there
        // is no history left.
        titleBar.setOnLeftClickListener {
            if(wvForLogin.canGoBack()){
                wvForLogin.goBack()
            }else{
                _mActivity.finish()
            }

        }
    }


    @JavascriptInterface
    /**
     *  {
     *    "isBind": true  //true 表示绑定成功 false 表示绑定失败
     *  }
     */
    fun postResult(json: String) {
        // JavaScript interface calls arrive on a background thread, so the work is posted to the
        // main handler before it touches EventBus or the activity.
        MainHandler.getInstance().handler.post {
            if (isBind(json)) {
                // On success, a "ThirdAuthorizeSuccess" message and a DeviceStateHolder event
                // reach subscribers; both branches then finish the activity.
                EventBus.getDefault().post(CommonRnMessageEvent("ThirdAuthorizeSuccess"))
                EventBus.getDefault().post(DeviceStateHolder(null, false))
                activity?.finish()
            } else {
                activity?.finish()
            }
        }
    }


    override fun onInit() {
    }

    override fun onShowFileChooser(
        uploadMsg: ValueCallback<Array<Uri>>?,
        fileChooserParams: WebChromeClient.FileChooserParams?
    ) {}

    /**
     * Location prompts from the page are handed to the helper, with this fragment as host.
     */
    override fun onGeolocationPermissionsShowPrompt(origin: String?, callback: GeolocationPermissions.Callback?) {
        GeolocationPermissionHelper.onGeolocationPermissionsShowPrompt(this, origin, callback)
    }

    override fun onPageFinished() {
        progress.visibility = View.GONE
    }

    /**
     * A title reported by the page replaces the one taken from the fragment arguments.
     */
    override fun setTitle(title: String?) {
        titleBar.setTextCenter(title)
    }

    override fun onH5Invoke(type: String?, msg: String?) {
    }
}
