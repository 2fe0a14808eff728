/*
 * Shows a camera snapshot whose horizontal and vertical flip the user can toggle, and saves the
 * chosen flip mode to the device. The flip flags start from the "flipMode" argument in onCreate,
 * then each numeric "image_flip" attribute fetched in loadingData overwrites them. The preview is
 * flipped on screen by rotating views 180 degrees about the X or Y axis. currentMode packs both
 * flags into 0 to 3 and is compared with flipMode to detect unsaved changes. Saving sends
 * currentMode, hands a flipped image to P2pCameraApi, posts a SettingChangedEvent and navigates
 * back.
 */
package com.drabevan.module.camera.lg.settingpage

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Matrix
import android.os.Bundle
import android.os.Looper
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.activityViewModels
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.fastjson.JSONObject
import com.bumptech.glide.Glide
import commonui.dialog.edit.CustomAlertDialog
import com.drabevan.external.base.ui.fragment.BaseFragment
import com.drabevan.external.http.ApiResponseWithJava
import com.drabevan.external.http.exception.ApiException
import com.drabevan.module.camera.R
import com.evririo.aqara.device.devicepage.subdevice.camera.event.SettingChangedEvent
import com.drabevan.module.camera.lg.entity.BlockDetailAttrsEntity
import com.drabevan.module.camera.lg.hub.viewmodel.LgDeviceViewModel
import com.evririo.aqara.main.OnBackBtnPressedInterface
import com.drabevan.module.camera.ui.titlebar.TitleBar
import app.p2p.camera.P2pCameraApi
import com.uber.autodispose.autoDispose
import io.reactivex.android.schedulers.AndroidSchedulers
import org.greenrobot.eventbus.EventBus
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

@Route(path = "/camera/LGCameraRotateSettingFragment")
class ImageRotateSettingFragment : BaseFragment(),
    View.OnClickListener, OnBackBtnPressedInterface, TitleBar.LeftClickListener,
    TitleBar.RightClickListener {
    /**
     * Scoped to the host activity; its deviceRepository serves both the attribute query and the
     * update.
     */
    private val deviceViewModel: LgDeviceViewModel by activityViewModels()
    /**
     * These lazy lookups need the fragment's view to exist on first access, because casting a null
     * result to a non-null type throws; initView is the first to touch them.
     */
    val mTitleBar by lazy {
        view?.findViewById<View>(R.id.title_bar) as TitleBar
    }
    val mIvShow by lazy {
        view?.findViewById<View>(R.id.iv_show) as ImageView
    }

    val mIvRotateHorizantal by lazy {
        view?.findViewById<View>(R.id.iv_rotate_horizantal) as ImageView
    }
    val mIvRotateVertical by lazy {
        view?.findViewById<View>(R.id.iv_rotate_vertical) as ImageView
    }

    // Bit 0: horizontal flip, bit 1: vertical flip
    private val currentMode: Int
        get() {
            // Example: only isFlipY set gives 2; both flags set give 1 + 2 = 3.
            var mode = 0
            if (isFlipX) {
                mode += 1
            }
            if (isFlipY) {
                mode += 2
            }
            return mode
        }

    private var isFlipX = false
    private var isFlipY = false
    /**
     * Mode last known to be stored on the device; the back paths compare currentMode against it to
     * decide whether changes are unsaved.
     */
    private var flipMode = 0
    override fun getResLayoutId(): Int {
        throw NotImplementedError("An operation is not implemented: Not yet implemented")
    }


    /**
     * Returns the mode as a string extra "value" with RESULT_OK and finishes; activity!! throws if
     * the fragment is detached.
     */
    private fun toSetResult(mode: Int) {
        val intent =
            Intent().apply { putExtra("value", mode.toString()) }
        activity!!.setResult(Activity.RESULT_OK, intent)
        activity!!.finish()
    }

    /**
     * Copies the drawing cache with createBitmap before disabling the cache, then hands a copy
     * flipped by the current flags to P2pCameraApi.
     */
    private fun ifSaveNewBitmap() {
        mIvShow.isDrawingCacheEnabled = true
        val drawingCache = Bitmap.createBitmap(mIvShow.drawingCache)
        mIvShow.isDrawingCacheEnabled = false
        P2pCameraApi.getInstance()
            .setBitmap(flipBitmap(drawingCache, isFlipX, isFlipY))
    }


    private fun loadingData() {
        // With no device id there is nothing to query, so the fragment takes the back path
        // instead.
        if (mDid.isEmpty()) {
            this.onBackBtnPressed()
            return
        }
        // Results are delivered on the main thread, and autoDispose ends the subscription with
        // mScopeProvider's scope.
        deviceViewModel.deviceRepository.queryBlockAttrs(mDid, "image_flip")
            .observeOn(AndroidSchedulers.mainThread())
            .autoDispose(mScopeProvider).subscribe({
                if (it.isSuccess) {
                    for (data in it.data) {
                        // Non-numeric values are skipped so toInt cannot throw; modes other than 1
                        // to 3 leave both flags cleared.
                        if (("image_flip" == data.attr) && TextUtils.isDigitsOnly(data.value)) {
                            flipMode = data.value.toInt()
                            // All four views are reset to rotation 0, because updateUI only adds
                            // rotations and never clears them. Example: flipMode 2 sets only
                            // isFlipY, so only the X-axis rotations become 180.
                            isFlipX = false
                            isFlipY = false
                            rotate(mIvShow, ROTATE_HORIZONTAL, true)
                            rotate(mIvRotateHorizantal, ROTATE_HORIZONTAL, true)
                            rotate(mIvShow, ROTATE_VERTICAL, true)
                            rotate(mIvRotateVertical, ROTATE_VERTICAL, true)
                            when (flipMode) {
                                1 -> {
                                    isFlipX = true
                                }
                                2 -> {
                                    isFlipY = true
                                }
                                3 -> {
                                    isFlipX = true
                                    isFlipY = true
                                }
                                else -> {
                                }
                            }
                            updateUI()
                        }
                    }
                }
            }, ::handleCommonRxHttpError2)
    }

    /**
     * Applies a 180-degree rotation for each set flag and leaves the other axis as it is, so
     * callers must start from unrotated views.
     */
    private fun updateUI() {
        if (isFlipY) {
            rotate(mIvShow, ROTATE_VERTICAL, false)
            rotate(mIvRotateVertical, ROTATE_VERTICAL, false)
        }
        if (isFlipX) {
            rotate(mIvShow, ROTATE_HORIZONTAL, false)
            rotate(mIvRotateHorizantal, ROTATE_HORIZONTAL, false)
        }
    }

    /**
     * Returns true to consume the back press while changes are unsaved; returning false lets the
     * host handle it. A fragment that is not added always returns false.
     */
    override fun onBackBtnPressed(): Boolean {
        if (!isAdded) {
            return false
        }
        if (currentMode != flipMode) {
            showBackDialog()
            return true
        }
        return false
    }

    /**
     * Title-bar back button: calls showBackDialog when changes are unsaved, otherwise delegates to
     * the activity's back handling.
     */
    override fun onLeftClick() {
        if (currentMode != flipMode) {
            showBackDialog()
        } else {
            activity?.onBackPressed()
        }
    }

    /**
     * The current flag is passed as isRecovery, so a flipped axis returns to 0 and an unflipped
     * one goes to 180. The flag is toggled only afterwards. Example: with isFlipX false, rotationY
     * becomes 180 and then isFlipX becomes true.
     */
    override fun onClick(v: View) {
        val id = v.id
        if (id == R.id.iv_rotate_horizantal) {
            rotate(mIvShow, ROTATE_HORIZONTAL, isFlipX)
            rotate(v, ROTATE_HORIZONTAL, isFlipX)
            isFlipX = !isFlipX
        } else if (id == R.id.iv_rotate_vertical) {
            rotate(mIvShow, ROTATE_VERTICAL, isFlipY)
            rotate(v, ROTATE_VERTICAL, isFlipY)
            isFlipY = !isFlipY
        }
    }

    private var mDid = ""
    private var mModel = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val arguments = this.arguments
        if (arguments != null) {
            // Missing strings become empty; an empty mDid later makes loadingData go back without
            // querying.
            mDid = arguments.getString("did") ?: ""
            mModel = arguments.getString("model") ?: ""
            // Defaults to 0 when absent; values outside 1 to 3 leave both flags false.
            flipMode = arguments.getInt("flipMode", 0)
            when (flipMode) {
                1 -> {
                    isFlipX = true
                }
                2 -> {
                    isFlipY = true
                }
                3 -> {
                    isFlipX = true
                    isFlipY = true
                }
                else -> {
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            R.layout.camera_fragment_image_rotate_setting, container, false
        )
    }

    private var mBackDialog: CustomAlertDialog? = null

    private fun showBackDialog() {

    }

    /**
     * Dismisses a dialog that is still showing so it does not outlive the fragment's attachment.
     */
    override fun onDetach() {
        super.onDetach()
        mBackDialog?.let {
            if (it.isShowing) {
                mBackDialog?.dismiss()
            }
        }
    }

    /**
     * initView runs first so the preview shows the argument-based flip; the server reply from
     * loadingData may then reset and reapply it.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(view)
        loadingData()
    }

    private fun initView(view: View) {
        mTitleBar.setTextViewRight(this.getString(R.string.camera_save))
        mTitleBar.setOnRightClickListener(this)
        mTitleBar.setOnLeftClickListener(this)
        mIvRotateHorizantal.setOnClickListener(this)
        mIvRotateVertical.setOnClickListener(this)
        // If the camera has a last bitmap, Glide loads a copy flipped by the flags set in
        // onCreate; otherwise it loads the bundled placeholder drawable.
        val cameraApi = P2pCameraApi.getInstance()
        val currentCameraBitmap = cameraApi.getBitmap()
        if (currentCameraBitmap != null) {
            Glide.with(context!!).load(
                flipBitmap(
                    currentCameraBitmap,
                    isFlipX, isFlipY
                )
            )
                .into(mIvShow)
        } else {
            Glide.with(context!!).load(R.drawable.camera_detection_photo)
                .into(mIvShow)
        }
        updateUI()
    }

    /**
     * Sends the packed mode as a string. Example: both flags set sends "3".
     */
    override fun onRightClick() {
        showLoading()
        changePropsValue("image_flip", currentMode.toString(), null)
    }

    /**
     * isRecovery true sets the angle to 0 and false sets it to 180. Vertical uses rotationX
     * (top-bottom) and horizontal uses rotationY (left-right). A null view throws through view!!,
     * and an unknown type does nothing.
     */
    private fun rotate(view: View?, rotationType: Int, isRecovery: Boolean) {
        when (rotationType) {
            ROTATE_VERTICAL -> {
                val rotationX: Float
                rotationX = if (!isRecovery) {
                    180f
                } else {
                    0f
                }
                view!!.rotationX = rotationX
            }
            ROTATE_HORIZONTAL -> {
                val rotationY: Float
                rotationY = if (!isRecovery) {
                    180f
                } else {
                    0f
                }
                view!!.rotationY = rotationY
            }
            else -> {
            }
        }
    }

    /**
     * A non-empty subProps map replaces the value with a JSON object of its entries; either way,
     * the value's toString goes into the update map.
     */
    private fun changePropsValue(propName: String, propValue: Any, subProps: Map<String, Any>?) {
        var newValue = propValue
        if (subProps != null && subProps.isNotEmpty()) {
            val jsonObject = JSONObject()
            val keys: Set<String> = subProps.keys
            for (key in keys) {
                jsonObject.put(key, subProps[key])
            }
            newValue = jsonObject
        }
        // No reply within one second becomes a timeout error for the handler. The filter drops the
        // result if the fragment has been removed.
        deviceViewModel.deviceRepository.updateHubAlertInfoV2(mDid, mapOf(propName to newValue.toString()))
            .timeout(1, TimeUnit.SECONDS).filter { isAdded }
            .observeOn(AndroidSchedulers.mainThread()).autoDispose(mScopeProvider)
            .subscribe({
                val cameraApi = P2pCameraApi.getInstance()
                if (cameraApi.getBitmap() != null) {
                    ifSaveNewBitmap()
                }
                val settingChangedEvent =
                    SettingChangedEvent()
                // The event carries the original propValue, not the JSON built from subProps.
                settingChangedEvent.putValue("image_flip", propValue)
                EventBus.getDefault().post(settingChangedEvent)
                activity?.onBackPressed()
            }, ::handleCommonRxHttpError2)
    }

    /**
     * Branches on the failure type. For ApiException it returns early when called off the main
     * thread or after the fragment is detached.
     */
    private fun handleCommonRxHttpError2(throwable: Throwable) {
        if (throwable is ApiException) {
            if (Looper.myLooper() != Looper.getMainLooper() || !isAdded) {
                return
            }
            val errCode = throwable.errCode
            errCode?.toInt()
        } else if (throwable is UnknownHostException) {
        } else if (throwable is TimeoutException) {
        } else if (throwable is SocketTimeoutException) {
        }
    }

    /**
     * A scale of -1 mirrors that axis. Example: isFlipX alone gives scale(-1, 1), a left-right
     * mirror. createBitmap returns a new filtered bitmap and leaves src unchanged.
     */
    private fun flipBitmap(src: Bitmap, isFlipX: Boolean, isFlipY: Boolean): Bitmap { // 创建操作图片是用的 matrix 对象
        val matrix = Matrix()
        val flipX = if (isFlipX) -1f else 1f
        val flipY = if (isFlipY) -1f else 1f
        // 执行图片的翻转动作
        matrix.postScale(flipX, flipY)
        return Bitmap.createBitmap(
            src, 0, 0, src.width,
            src.height, matrix, true
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {

        /**
         * Axis selectors for rotate: vertical flips about X, horizontal flips about Y.
         */
        const val ROTATE_VERTICAL = 0
        const val ROTATE_HORIZONTAL = 1

        /**
         * Writes the bundle keys that onCreate reads; a null did or model is read back there as an
         * empty string.
         */
        fun newInstance(
            did: String?,
            model: String?,
            flipMode: Int
        ): ImageRotateSettingFragment {
            val fragment =
                ImageRotateSettingFragment()
            val bundle = Bundle()
            bundle.putString("did", did)
            bundle.putString("model", model)
            bundle.putInt("flipMode", flipMode)
            fragment.arguments = bundle
            return fragment
        }
    }
}
