/*
 * Abstract base for camera screens that runs a fixed creation order: status bar mode, then the
 * layout from setLayoutId, then initView, then observe. The ViewModel is created lazily by
 * CameraViewModelUtil from the VM class declared on the subclass. Subclasses share one loading
 * dialog and add Rx subscriptions to mDisposable, and onDestroy releases both.
 */
package com.evririo.aqara.device.devicepage.subdevice.camera.base

import android.os.Bundle
import androidx.annotation.LayoutRes
import androidx.fragment.app.FragmentActivity
import app.camera.util.CameraViewModelUtil
import app.device.util2.StatusBarHelper
import app.loading.LoadingDialog
import io.reactivex.disposables.CompositeDisposable
import java.lang.reflect.ParameterizedType

/**
 *info: 摄像头基类activity
 */
abstract  class BaseCameraActivity<VM : BaseCameraViewModel>: FragmentActivity() {

    val mViewModel: VM? by lazy {
        CameraViewModelUtil.getViewModel(this.javaClass.resolveTypeArgument(0), this, null) ;
    }

    /**
     * Reads the type argument at index from this class's direct generic superclass, and returns
     * null when that superclass is not parameterized.
     */
    private fun Class<*>.resolveTypeArgument(index: Int): Class<VM>? {
        val type = genericSuperclass
        if(type != null && type is ParameterizedType){
            val actualTypeArgument = type.actualTypeArguments[index]
            return actualTypeArgument as Class<VM>
        }
        return null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarHelper.setStatusBarMode(this,true)
        setContentView(setLayoutId())
        initView()
        observe()
    }

    @LayoutRes
    abstract fun setLayoutId(): Int

    abstract fun initView()

    abstract fun observe()

    fun closeLoading() {
        mLoadingDialog?.let {
            it.dismiss()
        }
    }

    fun showLoading() {
        if (mLoadingDialog == null) {
            mLoadingDialog = LoadingDialog.newInstance(this)
        }
        if (!mLoadingDialog?.isShowing!! && isFinishing.not()) {
            mLoadingDialog?.show()
        }
    }

    private var mLoadingDialog: LoadingDialog? = null

    protected var mDisposable = CompositeDisposable()


    override fun onDestroy() {
        super.onDestroy()
        // Clearing disposes the subscriptions so their callbacks stop after destroy, and the
        // container can still be reused.
        mDisposable.clear()
        if (mLoadingDialog != null) {
            mLoadingDialog!!.dismiss()
        }
    }
}
