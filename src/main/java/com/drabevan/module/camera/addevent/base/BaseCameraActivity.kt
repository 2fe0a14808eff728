/*
 * Serves as the base for camera event screens. onCreate sets the status bar mode, inflates the
 * layout from setLayoutId, then calls initView and then observe. The view model is built only when
 * mViewModel is first read: the subclass's first generic argument is read by reflection and passed
 * to ViewModelProviders with this activity as owner. The loading dialog is created on first
 * showLoading, and onDestroy clears mDisposable and dismisses the dialog.
 */
package com.drabevan.module.camera.addevent.base

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders
import com.drabevan.commonui.loading.LoadingDialog
import app.device.util2.StatusBarHelper
import com.evririo.aqara.device.devicepage.subdevice.camera.base.BaseCameraViewModel
import io.reactivex.disposables.CompositeDisposable
import java.lang.reflect.ParameterizedType

abstract class BaseCameraActivity<VM : BaseCameraViewModel> : FragmentActivity() {

    private var mLoadingDialog: LoadingDialog? = null
    /**
     * Subscriptions added here are cleared in onDestroy; clear() leaves the container usable.
     */
    var mDisposable = CompositeDisposable()

    abstract fun setLayoutId(): Int
    abstract fun initView()
    abstract fun observe()


    /**
     * Null when getT returns null, which happens when the concrete class's direct superclass is
     * not parameterized, for example when a subclass sits between it and this class.
     */
    val mViewModel: VM? by lazy {
        buildViewModel(getT(this, 0),
            this)
    }

    fun showLoading() {
        if (mLoadingDialog == null) {
            mLoadingDialog = LoadingDialog(this)
        }
        // The dialog was assigned just above, so the !! never sees null here; the isFinishing
        // check skips showing a window for an activity that is closing.
        if (!mLoadingDialog?.isShowing!! && !this.isFinishing) {
            mLoadingDialog?.show()
        }
    }

    fun closeLoading() {
        if (null != mLoadingDialog) {
            mLoadingDialog!!.dismiss()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarHelper.setStatusBarMode(this,true)
        // The layout must be set before initView so its views can be found, and observe runs after
        // initView so observers can update views that already exist.
        setContentView(setLayoutId())
        initView()
        observe()

    }

    override fun onDestroy() {
        super.onDestroy()
        mDisposable.clear()
        mLoadingDialog?.dismiss()
    }

    /**
     * Reads the i-th type argument from the declaration `class X :
     * BaseCameraActivity<XViewModel>()`; only index 0 is used here.
     */
    private fun getT(o: Any, i: Int): Class<VM>? {
        val type = o.javaClass.genericSuperclass
        if (type is ParameterizedType) {
            return (type.actualTypeArguments[i]) as Class<VM>
        }

        return null
    }

    /**
     * 根据Activity/Fragment和viewModelClass创建一个ViewModel
     * @param viewModelClass BaseCameraViewModel的子类
     * @param fragmentActivity Activity
     * @param fragment Fragment
     * @return ViewModel object, activity和fragment不是恰好一个非空时为null
     */
    fun <VM : BaseCameraViewModel> buildViewModel(viewModelClass: Class<VM>?, fragmentActivity: FragmentActivity? = null, fragment: Fragment? = null): VM? {
        // Exactly one owner must be given; two owners or none yield null.
        if (viewModelClass == null || (fragmentActivity == null && fragment == null) || (fragmentActivity != null && fragment != null)) {
            return null
        }
        if (fragmentActivity != null) {
            return ViewModelProviders.of(fragmentActivity).get(viewModelClass)
        } else if (fragment != null) {
            return ViewModelProviders.of(fragment).get(viewModelClass)
        }
        return null
    }
}
