/*
 * Base fragment that inflates a subclass layout, sets up immersive status and navigation bars, and
 * turns LiveData API results into page states, dialogs and toasts. After onCreateView inflates the
 * layout, onViewCreated runs the status-bar views, toolbar lookup and view-model setup, then puts
 * the loading layout into its loading state. The three handleResult variants observe on
 * viewLifecycleOwner and share mUiState and mLoadingDialog. Title, navigation-icon and shadow
 * setters only write into the arguments bundle, which onCreate makes non-null.
 */
package com.drabevan.external.base.ui.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.gyf.immersionbar.ImmersionBar
import com.drabevan.arms.base.ui.fragment.AutoDisposeFragment
import com.drabevan.commonui.loading.LoadingLayout
import com.drabevan.external.R
import com.drabevan.external.http.ApiResponseWithJava
import com.drabevan.external.utils.log.Logs
import com.uber.autodispose.AutoDispose
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import app.core.cache.Cache
import com.drabevan.arms.cache.base.CacheType
import app.core.util.AppUtils
import app.core.arms.utils.Preconditions
import com.drabevan.arms.lifecycle.delegate.IFragment
import com.drabevan.arms.view.utils.ExecutorProvider
import com.drabevan.commonui.loading.LoadingDialog

abstract class BaseFragment : AutoDisposeFragment(), IFragment {
    /**
     * Built lazily by cache() on first call and reused after that.
     */
    private var mCache: Cache<String, Any>? = null

    protected var mLoadingDialog: LoadingDialog? = null

    /**
     * Found by the view name "loading" when the layout is inflated; it stays null if the layout
     * has no such view, and every page-state method then does nothing.
     */
    protected var mUiState: LoadingLayout? = null

    @Inject
    lateinit var mViewModelFactory: ViewModelProvider.Factory

    protected var toolbar: Toolbar? = null
    protected var tvToolbarTitle: TextView? = null
    protected var tvToolbarRight: TextView? = null

    open fun getNavigationBgColor(): Int {
        return android.R.color.white
    }

    protected abstract fun getResLayoutId(): Int

    open fun getStatusViewBgColor(): Int {
        // Zero or less means the status views keep their own background; see initStatusBarBg.
        return 0
    }

    protected open fun changeMode() {
        ImmersionBar.with(this)
            .statusBarDarkFont(isDarkMode())
            .init()
    }

    /**
     * Observes without touching the page state or any dialog; network and other errors are dropped
     * silently, and a result matching no case is shown as a toast.
     */
    fun <TYPE> LiveData<ApiResponseWithJava<TYPE>>.handleResultSilence(
        success: (TYPE) -> Unit, error: (Int, String?) -> Unit = { _, _ -> }, loading: (TYPE?) -> Unit = {}
    ) {
        observe(viewLifecycleOwner, Observer {
            when {
                it.isLoading() -> loading(it.data)
                it.isApiError() -> error(it.errorCode, it.message)
                it.isNetworkError() || it.isOtherError() -> {
                }

                // An empty result also reaches success, with whatever data it carries.
                it.isEmpty() || it.isSuccess() -> success(it.data)
                else -> showToast(it.message)
            }
        })
    }

    protected fun showLoadingDialog() {
        initLoadingDialog()?.showDialog()
    }

    protected fun dismissDialog(): LoadingDialog? {
        return mLoadingDialog?.apply {
            if (isShowing) {
                dismiss()
            }
        }
    }

    /**
     * Like handleResultSilence, but drives the shared loading dialog; with isNeedDialog false, the
     * dialog calls only act on a dialog an earlier call already created.
     */
    fun <TYPE> LiveData<ApiResponseWithJava<TYPE>>.handleResultWithDialog(
        success: (TYPE) -> Unit, error: (Int, String?) -> Unit = { _, _ -> }, loading: (TYPE?) -> Unit = {},
        isNeedDialog: Boolean = true
    ) {
        if (isNeedDialog) {
            mLoadingDialog = initLoadingDialog()
        }
        observe(viewLifecycleOwner, Observer {
            when {
                it.isLoading() -> {
                    // dismissDialog returns the dialog, so a loading result closes it if open and
                    // shows it again.
                    dismissDialog()?.showDialog()
                    loading(it.data)
                }

                it.isApiError() -> run {
                    dismissDialog()
                    error(it.errorCode, it.message)
                }

                it.isNetworkError() || it.isOtherError() -> run {
                    dismissDialog()
                }

                it.isEmpty() || it.isSuccess() -> {
                    dismissDialog()
                    success(it.data)
                }

                else -> run {
                    dismissDialog()
                    showToast(it.message)
                }
            }
        })
    }

    /** The application's context (the host activity's), for resources that outlive the page. */
    protected val applicationContext: android.content.Context
        get() = _mActivity.applicationContext

    /**
     * The same handling for a result given as an argument: [success] gets the data once it
     * arrives, with the loading dialog shown meanwhile.
     */
    fun <TYPE> handleResultWithDialog(liveData: LiveData<ApiResponseWithJava<TYPE>>, success: (TYPE) -> Unit) {
        // Passes only success, so the error and loading defaults apply and the dialog is used.
        liveData.handleResultWithDialog(success)
    }

    /**
     * The same handling for a result given as an argument: [doOnSuccess] gets the data once it
     * arrives.
     */
    fun <TYPE> handleResult(result: LiveData<ApiResponseWithJava<TYPE>>, doOnSuccess: (TYPE) -> Unit) {
        result.handleResult(doOnSuccess)
    }

    /**
     * As above, and [doOnCloud] gets the data a loading result already carries (the cached copy
     * shown while the request runs).
     */
    fun <TYPE> handleResult(result: LiveData<ApiResponseWithJava<TYPE>>, doOnSuccess: (TYPE) -> Unit, doOnCloud: (TYPE?) -> Unit) {
        result.handleResult(doOnSuccess, loading = doOnCloud)
    }

    /**
     * Processing Response Results
     */
    fun <TYPE> LiveData<ApiResponseWithJava<TYPE>>.handleResult(
        success: (TYPE) -> Unit, error: (Int, String?) -> Unit = { _, _ -> }, loading: (TYPE?) -> Unit = {}
    ) {
        // The checks are tried in order, so a result that is both a network error and empty shows
        // the network-error state.
        observe(viewLifecycleOwner, Observer {
            when {
                it.isLoading() -> {
                    showLoading()
                    loading(it.data)
                }
                it.isNetworkError() -> showNetError(it.message)
                it.isEmpty() -> showEmpty()
                it.isApiError() -> {
                    showNetError(it.message)
                    error(it.errorCode, it.message)
                }
                it.isSuccess() -> {
                    showSuccess()
                    success(it.data)
                }
                else -> {
                    // An unmatched result still hides the loading layout.
                    showSuccess()
                }
            }
        })
    }

    private fun initImmersionBarView(view: View) {
        if (isImmersionBarEnabled()) {
            // Views are found by resource name, not id, so a layout without these names just skips
            // the padding and background setup.
            val toolbar = ExecutorProvider.findView(_mActivity, view, "public_toolbar")
            if (null != toolbar) {
                ImmersionBar.setTitleBar(_mActivity, toolbar)
                initStatusBarBg(toolbar)
            }
            val statueView = ExecutorProvider.findView(_mActivity, view, "statue_view")
            if (null != statueView) {
                ImmersionBar.setStatusBarView(_mActivity, statueView)
                initStatusBarBg(statueView)
            }
        }
    }

    private fun initStatusBarBg(titleBar: View?) {
        if (null != titleBar) {
            // Where dark status-bar text is unsupported the bar is made transparent, whatever
            // color the subclass asks for.
            if (!ImmersionBar.isSupportStatusBarDarkFont()) {
                titleBar.setBackgroundColor(ExecutorProvider.getColor(_mActivity, android.R.color.transparent))
            } else {
                if (getStatusViewBgColor() > 0)
                    titleBar.setBackgroundColor(ExecutorProvider.getColor(_mActivity, getStatusViewBgColor()))
            }
        }
    }

    open fun isDarkMode(): Boolean {
        return false
    }

    override fun cache(): Cache<String, Any>? {
        // Assigned through the elvis operator so the fragment cache is built only once; later
        // calls return the same instance.
        mCache = mCache ?: AppUtils.obtain(_mActivity).cacheFactory()
            .build(CacheType.FRAGMENT_CACHE) as Cache<String, Any>
        return mCache
    }

    override fun immersionBarEnabled(): Boolean {
        return isImmersionBarEnabled()
    }

    override fun initImmersionBar() {
        //设置共同沉浸式样式
        ImmersionBar.with(this)
            .navigationBarEnable(true)
            .navigationBarColor(getNavigationBgColor())
            .navigationBarDarkIcon(isDarkMode())
            .statusBarDarkFont(isDarkMode())
            .init()
    }

    private fun updateTitleShadowStatus(isShow: Boolean) {
        // Writes into the arguments bundle only; nothing in this class reads the key back.
        arguments?.apply {
            putBoolean("extra_show_title_shadow", isShow)
        }
    }

    protected fun showTitleShadow() {
        updateTitleShadowStatus(true)
    }

    protected fun hideTitleShadow() {
        updateTitleShadowStatus(false)
    }

    private fun updateTitleStatus(isShow: Boolean) {
        arguments?.apply {
            putBoolean("extra_show_title", isShow)
        }
    }

    protected fun showTitle() {
        updateTitleStatus(true)
    }

    protected fun hideTitle() {
        updateTitleStatus(false)
    }

    /**
     * Get the loading dialog box.
     */
    protected fun initLoadingDialog(): LoadingDialog? {
        // Creates the dialog once on the host activity and keeps it for reuse by every dialog
        // helper.
        mLoadingDialog = mLoadingDialog ?: LoadingDialog(_mActivity)
        return mLoadingDialog
    }

    override fun initView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // A layout id of zero or less fails at once with an exception, before any inflation.
        if (getResLayoutId() <= 0) {
            throw IllegalArgumentException("resource layout id illegal!!")
        }
        // An inflation failure is printed and turned into null, so onCreateView falls back to the
        // superclass view.
        return runCatching { inflater.inflate(getResLayoutId(), container, false) }.onSuccess {
            mUiState = ExecutorProvider.findView(context, it, "loading") as LoadingLayout?
        }.onFailure {
            it.printStackTrace()
        }.getOrNull()
    }

    override fun initObserver(savedInstanceState: Bundle?) {
    }

    override fun initData(savedInstanceState: Bundle?) {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Guarantees a non-null bundle, so the arguments-based setters store their values once
        // onCreate has run; called earlier, they find no bundle and do nothing.
        val arg = arguments ?: Bundle()
        arguments = arg
    }

    protected open fun onRetry() {}

    protected open fun showLoadingSuccess(success: String = getString(R.string.public_success)) {
        mLoadingDialog = initLoadingDialog()
        mLoadingDialog?.setMessage(success)

        // Sets the message now and dismisses after 400 ms on the main thread; an error also
        // dismisses. The timer is tied to mScopeProvider, so it is dropped when that scope ends.
        Single.timer(400, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(AutoDispose.autoDisposable<Long>(mScopeProvider))
            .subscribe({
                mLoadingDialog?.dismiss()
            }, {
                mLoadingDialog?.dismiss()
                it.printStackTrace()
            })
    }

    protected open fun showToast(content: String?) {
        // Null or empty text is only logged, so no blank toast appears.
        if (TextUtils.isEmpty(content)) {
            Logs.e("error content is empty")
            return
        }
        content?.apply {
            Toast.makeText(requireActivity(), content, Toast.LENGTH_SHORT).show()
        }
    }

    protected open fun showLoading(content: String? = "") {
        mUiState?.showLoading()
    }

    protected open fun showSuccess(content: String? = "") {
        // Success hides the whole loading layout instead of switching it to a content state.
        mUiState?.visibility = View.GONE
    }

    protected open fun showApiError(content: String? = "") {
        mUiState?.showError()
    }

    protected open fun showEmpty() {
        mUiState?.showEmpty()
    }

    protected open fun showNetError(content: String? = "") {
        mUiState?.let {
            // Any non-null content, even an empty string, is replaced by the fixed
            // network-exception text.
            content?.apply {
                it.setErrorMessage(getString(R.string.public_network_exception))
            }
            // Retry on the error view goes to onRetry, which does nothing unless a subclass
            // overrides it.
            it.setOnRetryListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    onRetry()
                }
            })
            it.showError()
        }
    }

    override fun injectable(): Boolean {
        return false
    }

    open fun isHiddenBottomNav(): Boolean {
        return false
    }

    override fun onDestroy() {
        super.onDestroy()
        ImmersionBar.destroy(this)
    }

    open fun initToolbar() {
        // Looked up in the fragment's root view, so this only finds the toolbar after onCreateView
        // has returned a view.
        toolbar = ExecutorProvider.findView(_mActivity, view, "public_toolbar") as Toolbar?
        toolbar?.let {
            // The title is searched by id inside the toolbar only; the right-hand text is searched
            // in the whole page.
            tvToolbarTitle = it.findViewById(R.id.public_toolbar_title) as TextView?
            tvToolbarTitle?.let {
                tvToolbarTitle = it
            }
        }
        tvToolbarRight = ExecutorProvider.findView(_mActivity, view, "public_toolbar_right") as TextView?
    }

    protected fun setTitle(title: String) {
        arguments?.apply {
            putString("extra_public_title", title)
        }
    }

    protected fun setTitle(resId: Int) {
        // Fails on a zero or negative id before getString can throw for a missing resource.
        Preconditions.checkArgument(resId > 0)
        arguments?.apply {
            putString("extra_public_title", getString(resId))
        }
    }

    protected fun setRightTitle(title: String?) {
        // A null title leaves any stored right-hand title as it was.
        title?.let {
            arguments?.apply {
                putString("extra_public_right", it)
            }
        }
    }

    private fun updateNavStatus(isVisible: Boolean) {
        arguments?.apply {
            putBoolean("extra_nav", isVisible)
        }
    }

    protected fun setNavIcon(iconId: Int) {
        arguments?.apply {
            putInt("extra_nav_icon", iconId)
        }
    }

    protected fun showNavIcon() {
        updateNavStatus(true)
    }

    protected fun hideNavIcon() {
        updateNavStatus(false)
    }

    override fun useEventBus(): Boolean {
        return false
    }

    protected open fun initViewModel() {}

    open fun isImmersionBarEnabled(): Boolean {
        return true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // A null result from initView means the superclass builds the view.
        val view = initView(inflater, container, savedInstanceState)
        return view ?: super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs before initToolbar and initViewModel, then leaves the page in its loading state
        // until a handleResult call reports success, empty or an error.
        initImmersionBarView(view)
        initToolbar()
        initViewModel()
        mUiState?.showLoading()
    }

    override fun onPause() {
        // The soft keyboard is hidden before the superclass pause runs.
        hideSoftInput()
        super.onPause()
    }
}
