/*
 * Wraps DialogFragment so subclasses supply only a layout id and optional overrides for size,
 * gravity, dim, padding and outside-touch behaviour. onCreateDialog builds the dialog,
 * onCreateView inflates the layout, and onResume configures the window from the overridable
 * getters. show refuses to add the fragment twice, or to show it under a hidden parent or a
 * finishing activity.
 */
package com.drabevan.commonui.dialog

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.drabevan.commonui.R

/**
 * @des 封装dialog
 * 默认宽90%
 * 可重写方法自定义dialog
 */
abstract class BaseDialogFragment : AutoDisposeDialogFragment() {


    /**
     * 设置布局layoutId
     */
    abstract fun getResLayout(): Int

    /**
     * 加载resLayout对应的布局
     */
    private fun initView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // A zero or negative id fails fast with IllegalArgumentException instead of at inflation.
        if (getResLayout() <= 0) {
            throw IllegalArgumentException("resource layout id illegal!!")
        }
        // attachToRoot is false because DialogFragment adds the returned view to the dialog
        // itself.
        return inflater.inflate(getResLayout(), container, false)
    }

    /**
     * 屏幕宽度
     */
    fun getScreenWidth(): Int {
            val resources = resources
            val dm = resources.displayMetrics
            return dm.widthPixels
    }

    open fun getWidth(): Int {
            // Default is 90% of the screen width in pixels, e.g. 1080 → 972; without a context it
            // falls back to WRAP_CONTENT.
            return if (context != null) (getScreenWidth() * 0.9).toInt() else WindowManager.LayoutParams.WRAP_CONTENT
    }

    open fun getHeight(): Int = WindowManager.LayoutParams.WRAP_CONTENT

    /**
     * 设置dialog蒙层深灰程度
     */
    open fun getDimAmount(): Float = 0.5f


    /**
     * 设置左右内边距
     */
    open fun paddingLeft(): Int = 0
    open fun paddingRight(): Int = 0

    /**
     * 设置上下内边距
     */
    open fun paddingTop(): Int = 0
    open fun paddingBottom(): Int = 0

    /**
     * dialog显示位置
     *
     */
    open fun getGravity(): Int = -1


    /**
     * 是否初始化沉浸式状态栏，默认为false
     */
    open fun isImmersionBarEnabled(): Boolean {
        return false
    }


    /**
     * 对外提供的控制点击外部是否消失，默认为true
     */
    open fun isCanceledOnTouchOutside(): Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, 0)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val activity = activity
        // Without an attached activity the base DialogFragment dialog is returned, and the
        // publicPickerDialog style is not used.
        return if (null != activity) {
            val dialog = Dialog(activity, R.style.publicPickerDialog)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            // The fragment is made non-cancelable here; touch-outside dismissal is configured
            // separately in onResume.
            isCancelable = false
            dialog
        } else super.onCreateDialog(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return initView(inflater, container, savedInstanceState)
    }

    override fun onDestroy() {
        activity?.let {
            ImmersionBarDestroyer(it, this)
        }
        super.onDestroy()
    }

    private fun hideSoftInput(view: View) {
        val inputManager = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputManager.hideSoftInputFromWindow(view.windowToken, 0)
    }

    override fun onDestroyView() {
        activity?.run {
            // The activity's decor view supplies the window token used to hide the keyboard before
            // the view is torn down.
            hideSoftInput(window.decorView)
        }
        super.onDestroyView()
    }

    @SuppressLint("WrongConstant")
    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the overrides are read again each time the dialog returns to
        // the foreground.
        dialog?.run {
            setCanceledOnTouchOutside(isCanceledOnTouchOutside())
            window?.run {
                //修改对话框的位置
                val lp = attributes
                //背景遮罩
                lp.dimAmount = getDimAmount()
                // A transparent window background leaves only the inflated layout visible;
                // dimAmount takes effect only with FLAG_DIM_BEHIND, which is set next.
                setBackgroundDrawable((ColorDrawable(Color.TRANSPARENT)))
                //WindowManager.LayoutParams.FLAG_DIM_BEHIND修改弹框遮罩层
                setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND)

                // Skipped for the default -1; a value such as Gravity.BOTTOM (80) would be
                // applied.
                if (getGravity() > 0) {
                    lp.gravity = getGravity()
                }
                attributes = lp
                //设置弹框宽高
                setLayout(getWidth(), getHeight())
                //设置内边距
                val decorView = decorView
                // Padding defaults to zero on every side, so content spans the whole width passed
                // to setLayout.
                decorView.setPadding(paddingLeft(), paddingTop(), paddingRight(), paddingBottom())
            }
        }
    }




    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        //修改dialog半透明状态
        if (isImmersionBarEnabled()){
            // Runs only when a subclass returns true; by default no ImmersionBar setup happens.
            initImmersionBar()
        }
    }

    /**
     * 初始化状态栏
     */
    open fun initImmersionBar() {
        dialog?.let { currentDialog ->
            @Suppress("DEPRECATION")
            activity?.let {
                // Hides the navigation bar, makes it transparent and turns on automatic dark
                // icons; nothing takes effect until init() runs last.
                ImmersionBar.with(it, currentDialog)?.run {
                    hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)
                    navigationBarEnable(false) //隐藏底部
                    transparentNavigationBar() //底部栏为透明
                    autoDarkModeEnable(true) //使图标和虚拟键自适应暗色主题
                    autoStatusBarDarkModeEnable(true) //使图标和虚拟键自适应暗色主题
                    init()
                }
            }
        }
    }

    override fun show(manager: FragmentManager, tag: String?) {
        try {
            // Each early return below silently skips showing the dialog.
            if (!isAdded && !isVisible) {
                this.parentFragment?.run {
                    if (isHidden || !isVisible) {
                        return  //父Fragment不可见时，不弹出Dialog
                    }
                }
                this.activity?.run {
                    if (isFinishing) { //当Activity已经finish掉时，不允许再弹出Dialog
                        return
                    }
                }
                super.show(manager, tag)
            }
        } catch (e: Exception) {
            // Any exception from super.show, such as a commit after state is saved, is only
            // printed, so the caller never crashes.
            e.printStackTrace()
        }
    }
}
