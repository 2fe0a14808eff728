/*
 * Shows a camera's detection-region grid for the device in the "did" argument and lets the user
 * edit it. onCreate reads the arguments. onViewCreated then runs initView, which fills the view
 * from the "regions" JSON, and then loadingData, which overwrites it with the device's "detection"
 * attribute. Each load stores a string snapshot in currentValue. Back and the left title click
 * compare the view against that snapshot. The right title click turns the view's state back into a
 * "detect_region" list for changePropsValue.
 */
package com.drabevan.module.camera.lg.settingpage

import android.graphics.BitmapFactory
import android.os.Bundle
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.activityViewModels

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.drabevan.external.base.ui.fragment.BaseFragment
import com.drabevan.external.http.exception.ApiException
import com.drabevan.module.camera.R
import com.drabevan.module.camera.lg.hub.viewmodel.LgDeviceViewModel
import com.drabevan.module.camera.ui.titlebar.TitleBar
import com.drabevan.module.camera.widget.SenceAreaView

import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.Arrays
import java.util.concurrent.TimeoutException

import com.uber.autodispose.AutoDispose
import app.p2p.camera.P2pCameraApi

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer

class SenceAreaSettingFragment : BaseFragment(), TitleBar.OnLeftClickListener,
    TitleBar.OnRightClickListener {

    /**
     * Text form of the area states as last loaded, such as "[1, 0, 1]", compared with the view's
     * current state to detect edits.
     */
    private var currentValue = ""
    private val deviceViewModel by activityViewModels<LgDeviceViewModel>()
    /**
     * Must first be touched after onCreateView, because a null view makes the non-null cast throw.
     */
    private val mTitleBar by lazy {
        view?.findViewById<View>(R.id.title_bar) as TitleBar
    }
    private val mSenceAreaView by lazy {
        view?.findViewById<View>(R.id.sence_area_view) as SenceAreaView
    }

    private var mDid = "";
    private var mModel:String?=null

    private fun loadingData() {
        // Without a device id there is nothing to query, so the fragment closes itself.
        if (mDid.isEmpty()) {
            pop()
            return
        }
        // Results are observed on the main thread so the view can be updated, and the subscription
        // is tied to mScopeProvider.
        deviceViewModel.deviceRepository.queryDeviceAttrs(mDid, "detection")
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(AutoDispose.autoDisposable(mScopeProvider))
            .subscribe({ info ->
                if (!info.isSuccess) {
                    return@subscribe
                }
                // Only entries whose attr is "detection" are parsed; a value of
                // {"detect_region":[1,0,1]} becomes the IntArray [1, 0, 1].
                for (blockDetailAttrsEntity in info.data) {
                    if (blockDetailAttrsEntity.attr == "detection") {
                        try {
                            val jsonObject =
                                Gson().fromJson(blockDetailAttrsEntity.value, JsonObject::class.java)
                            val jsonArray = jsonObject.getAsJsonArray("detect_region")
                            // When the key is absent, the view and snapshot keep the values
                            // initView set.
                            if (jsonArray != null) {
                                val ss = IntArray(jsonArray.size())
                                for (i in 0 until jsonArray.size()) {
                                    ss[i] = jsonArray[i].asInt
                                }

                                mSenceAreaView.setAreaStatus(ss)
                                // The snapshot is read back from the view, so it matches whatever
                                // form the view stores.
                                currentValue = Arrays.toString(mSenceAreaView.areaStatus)
                            }

                        } catch (throwable: Throwable) {
                            // JSON parse failures go to the same handler as request errors.
                            handleCommonRxHttpError2(throwable)
                        }
                    }
                }
            }, Consumer { throwable: Throwable ->
                handleCommonRxHttpError2(
                    throwable
                )
            })
    }

    override fun getResLayoutId(): Int {
        return R.layout.camera_fragment_sence_area_setting
    }

    override fun onLeftClick() {
        // Only an unchanged state pops the fragment.
        if (Arrays.toString(mSenceAreaView.areaStatus) == currentValue) {
            pop()
        } else {
            if (!isAdded || activity == null) {
                return
            }
        }
    }

    override fun onBackPressedSupport(): Boolean {
        onLeftClick()
        // Returning true consumes the back press, leaving the decision to onLeftClick.
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            mDid = it.getString("did") ?: ""
            mModel = it.getString("model")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.camera_fragment_sence_area_setting, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This order lets server data replace the regions passed in arguments.
        initView(view)
        loadingData()
    }

    private fun initView(v: View) {
        mTitleBar.setTextViewRight(getString(R.string.camera_save))
        mTitleBar.setOnRightClickListener(this)
        mTitleBar.setOnLeftClickListener(this)
        // Uses the camera API's bitmap when it is non-null, otherwise the bundled detection photo.
        mSenceAreaView.setmBgBitmap(
            P2pCameraApi.getInstance().bitmap
                ?: BitmapFactory.decodeResource(resources, R.drawable.camera_detection_photo)
        )
        arguments?.let {
            // "regions" is JSON array text, so "[0,1,1]" becomes the IntArray [0, 1, 1].
            val jsonArray = JSON.parseArray(it.getString("regions"))
            val list = IntArray(jsonArray.size)
            for (i in 0 until jsonArray.size) {
                list[i] = jsonArray.getInteger(i)
            }
            mSenceAreaView.setAreaStatus(list)
            currentValue = Arrays.toString(mSenceAreaView.areaStatus)
        }
    }

    // Errors are only inspected here; nothing is shown to the user.
    private fun handleCommonRxHttpError2(throwable: Throwable) {
        if (throwable is ApiException) {
            // Returns early when called off the main thread or while detached.
            if (Looper.myLooper() != Looper.getMainLooper() || !isAdded) {
                return
            }
            // Returns when the error code is null.
            val code: Int = throwable.errCode?.toInt() ?: return
        } else if (throwable is UnknownHostException || throwable is TimeoutException || throwable is SocketTimeoutException) {

        }
    }

    private fun changePropsValue(propName: String, propValue: Any?, subProps: Map<String, Any?>?) {
        showLoading()

        if (subProps != null && subProps.isNotEmpty()) {
            // fastjson's JSONObject implements Map, so it can take the copied sub-property
            // entries.
            val fieldBean: MutableMap<String, Any?> = JSONObject()
            for (key in subProps.keys) {
                fieldBean[key] = subProps[key]
            }
        }


    }

    override fun onRightClick() {

        val map = HashMap<String, Any?>()
        // Arrays.toString produces text like "[1, 0]", which is valid JSON array text and parses
        // back into a list.
        val toList = JSON.parseArray(Arrays.toString(mSenceAreaView.areaStatus));
        map["detect_region"] = toList


        changePropsValue(
            "detection",
            null,
            map
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        @JvmStatic
        fun newInstance(did: String?, model: String?, regions: String?): SenceAreaSettingFragment{
            val fragment = SenceAreaSettingFragment()
            // The values go into the arguments bundle, which onCreate and initView read.
            val bundlea = Bundle()
            bundlea.putString("did", did)
            bundlea.putString("model", model)
            bundlea.putString("regions", regions)
            fragment.arguments = bundlea
            return fragment
        }
    }
}
