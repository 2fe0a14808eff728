/*
 * Lets the user mark detection regions on a grid drawn over a camera image, then saves them to the
 * device and leaves. The grid is first filled from the "regions" argument. It is then refilled
 * from the device's "detection" property, which is fetched through the activity-scoped view model.
 * Each load or successful save records the grid's status string in currentValue as the baseline.
 * Leaving compares the grid against that baseline and asks for confirmation when they differ.
 * Saving sets isNeedPop, so that only the write response that follows closes the fragment.
 */
package com.drabevan.module.camera.aqara.settingpage

import android.app.Dialog
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import com.alibaba.fastjson.JSON
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.drabevan.external.base.ui.fragment.BaseFragment
import com.drabevan.module.camera.R
import com.drabevan.module.camera.aqara.settingpage.viewmodel.CameraMoreSettingViewModel
import com.drabevan.module.camera.ui.titlebar.TitleBar
import com.drabevan.module.camera.widget.SenceAreaView
import app.p2p.camera.P2pCameraApi
import commonui.dialog.edit.CustomAlertDialog
import java.util.Arrays
import java.util.HashMap

class SenceAreaSettingFragment : BaseFragment(),
    TitleBar.OnLeftClickListener,
    TitleBar.OnRightClickListener{

    /**
     * Both views are found lazily from the fragment's view, so they can only be read between
     * onViewCreated and onDestroyView; with no view the cast of null fails.
     */
    private val mTitleBar: TitleBar by lazy { view?.findViewById<View>(R.id.title_bar) as TitleBar }
    private val mSenceAreaView: SenceAreaView by lazy { view?.findViewById<View>(R.id.sence_area_view) as SenceAreaView }

    private var mDid = ""
    private var mModel : String? = null

    /**
     * Scoped to the activity, so its LiveData outlives this fragment and is shared with anything
     * else in the activity that uses this view model.
     */
    private val deviceViewModel :CameraMoreSettingViewModel by activityViewModels()

    companion object {
        @JvmStatic
        fun newInstance(did: String?, model: String?, regions: String?): SenceAreaSettingFragment {

            return SenceAreaSettingFragment().apply {
                arguments = Bundle().apply {
                    putString("did",did)
                    putString("model",model)
                    putString("regions", regions)
                }
            }
        }
    }

    private fun loadingData() {
        // With no device id nothing can be queried or written, so the fragment closes at once.
        if (mDid.isEmpty()) {
            pop()
            return
        }
        deviceViewModel.queryProps(mDid, listOf("detection"))
    }

    override fun getResLayoutId(): Int {
        return R.layout.camera_fragment_sence_area_setting
    }

    override fun onLeftClick() {
        // Arrays.toString turns the grid into text such as "[1, 0, 1]", which is compared with the
        // baseline saved at the last load or save.
        if (Arrays.toString(mSenceAreaView.areaStatus) != currentValue) {
            // The dialog needs a live activity; if the fragment is detached, the click does
            // nothing.
            if (!isAdded || null == activity) {
                return
            }
            CustomAlertDialog.Builder(activity!!)
                .withTitle(getString(R.string.public_exit_edit_content_hint))
                .withLeftTextAndOnDialogLeftClickListener(
                        getString(R.string.camera_cancel),
                        object : CustomAlertDialog.OnDialogLeftClickListener {
                            override fun onClick2(view: View?, dialog: Dialog?) {
                                dialog?.dismiss()
                            }
                        }
                ).withRightTextAndOnDialogRightClickListener(
                        getString(R.string.camera_ok),
                        object : CustomAlertDialog.OnDialogRightClickListener {
                            override fun onClick4(view: View?, dialog: Dialog?) {
                                dialog?.dismiss()
                                pop()
                            }
                        }
                )
                .build()
                .show()

        } else {
            pop()
        }
    }

    override fun initViewModel() {
        super.initViewModel()
        deviceViewModel.currentPropsValueLiveData.observe(this, androidx.lifecycle.Observer {
            var detection = it["detection"]
            detection?.let {
                // Only a JSON string value is parsed; any other type leaves the grid as it is.
                if(detection is String) {
                    val jsonObject = Gson().fromJson(detection, JsonObject::class.java)
                    val detectRegionArray = jsonObject.getAsJsonArray("detect_region")

                    detectRegionArray?.let {
                        val intArray = IntArray(it.size())
                        for (i in 0 until it.size()) {
                            // asInt throws if an element is not numeric.
                            intArray[i] = it[i].asInt
                        }
                        mSenceAreaView.setAreaStatus(intArray)
                        // Data reloaded from the device becomes the new baseline, so it does not
                        // count as an unsaved edit.
                        currentValue = Arrays.toString(mSenceAreaView.areaStatus)
                    }
                }
            }

        })

        deviceViewModel.writeResLiveData.observe(this, androidx.lifecycle.Observer {
            val response = it
            // The flag ignores write results not caused by this fragment's save. Resetting the
            // baseline first makes onLeftClick see no change and pop without the dialog.
            if (response.isSuccess && isNeedPop) {
                currentValue = Arrays.toString(mSenceAreaView.areaStatus)
                onLeftClick()
                isNeedPop = false
            }
        })


    }

    override fun onBackPressedSupport(): Boolean {
        onLeftClick()
        return true
    }

    private var currentValue = ""
    private var isNeedPop = false

    override fun isDarkMode(): Boolean {
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            mDid = it.getString("did")?:""
            mModel = it.getString("model")
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(view)
        loadingData()
    }

    private fun initView(view: View) {
        mTitleBar.setTextViewRight(getString(R.string.camera_save))
        mTitleBar.setOnRightClickListener(this)
        mTitleBar.setOnLeftClickListener(this)

        // If the camera API has no bitmap, a bundled drawable is used as the background.
        var bitmap = P2pCameraApi.getInstance().bitmap ?: BitmapFactory.decodeResource(resources, R.drawable.camera_detection_photo)
        mSenceAreaView.setmBgBitmap(bitmap)

        arguments?.let {

            val areaStatusArray = JSON.parseArray(it.getString("regions"))

            val intArray = IntArray(areaStatusArray.size)
            for(i in 0 until areaStatusArray.size){
                // Example: "[0,1,1]" becomes IntArray [0, 1, 1].
                intArray[i] = areaStatusArray.getInteger(i)
            }


            mSenceAreaView.setAreaStatus(intArray)
            currentValue = Arrays.toString(mSenceAreaView.areaStatus)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun changePropsValue(propName: String, subPropsMap: Map<String, Any>?) {
        showLoading()
        val propMap = mutableMapOf<String, Any?>()
        // Only the non-empty sub-properties are sent under the given property name
        if (subPropsMap != null && subPropsMap.isNotEmpty()) {
            propMap[propName] = subPropsMap
        }
        val propJsonStr = Gson().toJson(propMap)
        // This must be set before writing so the observer in initViewModel treats the next
        // successful response as this save and closes the page.
        isNeedPop = true
        deviceViewModel.writeProps(mDid, propMap)
    }

    override fun onRightClick() {
        val value = HashMap<String, Any>()
        // The grid's current values are sent under "detect_region", the same key that the
        // detection observer reads back.
        value["detect_region"] = mSenceAreaView.getAreaStatus()
        changePropsValue("detection", value)
    }


}
