/*
 * Base fragment for device settings list pages. It parses a JSON page bean from its arguments into
 * a device entity and has subclasses build the row list through createShowItems. It then keeps
 * those rows in step with device values. Values arrive through two LiveData sources, full page
 * queries and single property updates. They land in the device's data-key map and pass through the
 * config's WebView-based evaluation into consumers, which update widget beans and rebuild the
 * visible list from mRawShowItems. User actions on switches, info rows, seek bars, tip dialogs and
 * next-page rows all write back through changeDeviceAttr2Cloud.
 */
package com.evririo.aqara.device.settingWidget

import android.annotation.SuppressLint
import android.app.Dialog
import android.os.Bundle
import android.os.Looper
import android.text.TextUtils
import android.util.Pair
import android.view.View
import android.webkit.WebView
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSON
import com.drabevan.external.utils.log.Logs as LogUtil
import com.drabevan.api.position.IPosition
import com.drabevan.external.http.ApiResponseWithJava
import com.drabevan.external.utils.log.Logs
import com.evririo.aqara.R
import com.evririo.aqara.application.base.BaseDeviceEntity
import me.yokeyword.fragmentation.SupportActivity as BaseSupportActivity
import app.core.client.shared.constants.ErrorMessages as AppConstants
import app.net.error.ApiException2 as ApiException
import app.net.error.RxSchedulers
import app.device.settingwidget.PageRouter
import app.device.settingwidget.SettingWidgetBeanConstructor
import app.device.util2.ResultCallback as Callback
import com.evririo.aqara.application.utils.CollectionUtils
import app.device.util2.FastClickHelper as FastClickUtils
import app.device.util2.NetworkUtils2
import app.device.util2.ObjectUtils
import com.evririo.aqara.application.utils.SettingJsonUtils
import app.ui.dialog.CustomAlertDialog
import com.evririo.aqara.common.ui.lifehelper.BaseSingleLifeHelperListFragment
import com.evririo.aqara.common.ui.recycleritem.LifeHelperItemViewBean
import com.evririo.aqara.common.ui.recycleritem.RecycleActionBean
import com.evririo.aqara.common.ui.titlebar.TitleBar
import com.evririo.aqara.device.architecture.viewmodel.DeviceViewModel
import com.evririo.aqara.device.cache.setting.page.SettingPageDataListCacheManager
import com.evririo.aqara.device.configview.viewmodel.ViewConfigViewModel
import com.evririo.aqara.device.devicewidgets.WidgetData
import com.evririo.aqara.device.settingWidget.bean.EmptyJumpBean
import com.evririo.aqara.device.settingWidget.bean.SettingConfigUIEntity
import com.evririo.aqara.device.settingWidget.bean.SettingPageDataBean
import com.evririo.aqara.device.settingWidget.bean.SettingUIElement
import com.evririo.aqara.device.settingWidget.bean.SettingWidgetEntity
import app.seekbar.bean.SeekBarViewBean
import com.evririo.aqara.ifttt.sceneeditpage.view.CommonRvSpaceBean
import app.client.core.rx.observer.ApiSingleObserver as BaseSingleObserver
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit
import me.drakeet.multitype.Items

/**
 * Subclasses must supply createShowItems. They may override customUpdate, handleListItemUI,
 * specificJumpBean, defaultJumpBean and adjustJumpBeanBeforeJumpPage to change refresh and
 * navigation.
 */
@SuppressLint("AutoDispose")
abstract class SettingPageViewBaseFragment() : BaseSingleLifeHelperListFragment() {

    /**
     * Page version taken from the argument bean, defaulting to "2" there. specificJumpBean falls
     * back to "5" if this is still null.
     */
    protected var version: String? = null
    /**
     * Config copied here and into mSettingPageViewModel by updateConfigUIEntity.
     * changeDeviceAttr2Cloud refuses to write while this is null.
     */
    protected var mConfigUIEntity: SettingConfigUIEntity? = null
    protected var settingPageDataBean: SettingPageDataBean? = null
    protected var currentClickBean: RecycleActionBean? = null


    /**
     * Stays false until the first onSupportVisible, so that first visibility does not trigger a
     * duplicate query.
     */
    private var isLazyInit = false
    internal var mTipDialog: CustomAlertDialog? = null
    /**
     * Holds the pending 10-second restore timer of the latest "setting_single_info" click. A new
     * click disposes the previous timer before replacing it.
     */
    var timerDisposable: Disposable? = null

    /**
     * Used for every retry prompt on the title bar. With no rows built yet it reruns the full
     * initData path; otherwise it only re-queries values.
     */
    private val retryListener = object : TitleBar.OnRetryListener {
        override fun onRetry() {
            if (mRecycleActionBeanList.isNullOrEmpty()) {
                initData()
            } else {
                updateData()
            }
        }
    }


    /**
     * Beans whose data may be a SettingWidgetEntity. notifyShowItemsChange and updateDataKeyUI
     * scan them to find rows affected by a data key.
     */
    protected var mRecycleActionBeanList: MutableList<RecycleActionBean> = ArrayList()
    //设备详情实体
    var mBaseDeviceInfo: BaseDeviceEntity = BaseDeviceEntity()
    //当前界面布局，不做移除
    protected var mRawShowItems = Items()
    /**
     * The three view models are created lazily by createViewModelLazy on first access, so they are
     * not touched before the fragment is attached.
     */
    protected val deviceViewModel: DeviceViewModel by createViewModelLazy(
        DeviceViewModel::class,
        ActivityViewModelStoreProvider(this),
        ActivityViewModelFactoryProvider(this)
    )
    protected val mViewConfigViewModel: ViewConfigViewModel by createViewModelLazy(
        ViewConfigViewModel::class,
        FragmentViewModelStoreProvider(this),
        FragmentViewModelFactoryProvider(this)
    )
    protected val mSettingPageViewModel: SettingPageViewModel by createViewModelLazy(
        SettingPageViewModel::class,
        ActivityViewModelStoreAccessor(this),
        ActivityViewModelFactoryAccessor(this)
    )


    override fun onEnterAnimationEnd(savedInstanceState: Bundle?) {
        super.onEnterAnimationEnd(savedInstanceState)
        // Shares the entity with the view model before observing, so later queries run against the
        // same device object this fragment updates.
        mSettingPageViewModel.mBaseDeviceInfo = mBaseDeviceInfo
        // Both observers are bound to this fragment's lifecycle, so they stop delivering once it
        // is destroyed.
        mSettingPageViewModel.settingPageUpdateDeviceDidLiveData.observe(this,
            Observer<ApiResponseWithJava<String>> {
                if (it.isSuccess) {
                    // On success the JSON is merged into the device's setting values with
                    // isNeedCompChange set. It is then cached per did and model, after which the
                    // subclass hook runs and the loading state is cleared.
                    updateUIByJsonString(it.data, true)
                    SettingPageDataListCacheManager.getInstance().saveData(mBaseDeviceInfo.did, mBaseDeviceInfo.model, it.data)
                    customUpdate()
                    handleTitleBarDismissLoading()
                } else if (it.isApiError) {
                    // On an API error an empty string skips the JSON merge. The config evaluation
                    // still runs on the values already held, so the rows are redrawn from old
                    // data.
                    updateUIByJsonString("", true)
                    // This class's override puts a retry prompt on the title bar. When the page is
                    // visible the base implementation is called as well.
                    handleCommonRxHttpError(ApiException(it.errorCode, it.message))
                    if (isSupportVisible) {
                        super.handleCommonRxHttpError(ApiException(it.errorCode, it.message))
                    }
                }

            })
        deviceViewModel.propertyUpdates.observe(this, Observer<Pair<String, String>> {
            // ui数值刷新入口
            LogUtil.d("updateUIValue", it.first, it.second)
            updateUIValue(it.first, it.second)
        })
    }

    protected open fun handleTitleBarDismissLoading() {
        // The title bar is hidden only for these two state codes; any other state shown there is
        // left in place.
        if (titleBar.stateType == 16 || titleBar.stateType == 48) {
            titleBar.hideState()
        }
    }

    /**
     * Reads the page bean stored under the "DEFAULT_DATA_KEY-PageSkipUtils" argument key. A parse
     * failure is only printed, which leaves mBaseDeviceInfo and version at their previous values.
     */
    open fun initArguement() {
        if (arguments != null) {
            try {
                val jsonString =
                    arguments!!.getString("DEFAULT_DATA_KEY-PageSkipUtils")
                settingPageDataBean = JSON.parseObject(jsonString, SettingPageDataBean::class.java)
                this.version = settingPageDataBean?.version ?: "2"
                // A fresh entity is created on each call, so values from an earlier parse do not
                // carry over. The entity is also published to deviceViewModel.device.
                mBaseDeviceInfo= BaseDeviceEntity()
                mBaseDeviceInfo.did = settingPageDataBean?.did ?: ""
                mBaseDeviceInfo.model = settingPageDataBean?.model
                mBaseDeviceInfo.parentModel = settingPageDataBean?.parentModel
                mBaseDeviceInfo.deviceName = settingPageDataBean?.deviceName
                deviceViewModel.device.value = mBaseDeviceInfo
            }catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun onSupportVisible() {
        super.onSupportVisible()
        LogUtil.v("onSupportVisible：刷新数据")
        // Example: the first visibility only flips the flag. Returning to this page later calls
        // updateData to re-query values.
        if (!isLazyInit) {
            isLazyInit = true
        } else {
            updateData()
        }

    }

    protected fun updateData(){
        // Only asks the view model to query. Results are handled by the
        // settingPageUpdateDeviceDidLiveData observer registered in onEnterAnimationEnd.
        mSettingPageViewModel.queryDataList(mBaseDeviceInfo.did)
    }


    /**
     * 子类可选实现:
     * for items update viewBeans
     * */
    protected open fun customUpdate() {

    }

    /**
     * 子类实现抽象方法
     */
    protected abstract fun createShowItems(): Single<Items>?


    override fun initData() {
        super.initData()
        // Cleared before the subclass builds the rows, so beans from an earlier build do not
        // remain in the lookup list.
        mRecycleActionBeanList.clear()
        // The rows are delivered on the main thread. A null Single from the subclass means nothing
        // is subscribed and no error is shown.
        createShowItems()?.observeOn(AndroidSchedulers.mainThread())?.subscribe({
            showItemsReady(it)
        }, {
            handleCommonRxHttpError(it)
            if (isSupportVisible) {
                super.handleCommonRxHttpError(it)
            }
        })?.let {
            mCompositeDisposable.add(it)
        }
    }

    /**
     * A null config is ignored, so an already set config is never cleared here.
     */
    fun updateConfigUIEntity(configUIEntity : SettingConfigUIEntity?) {
        if (configUIEntity != null) {
            this.mConfigUIEntity = configUIEntity
            mSettingPageViewModel.mConfigUIEntity = configUIEntity
        }
    }

    /**
     * Optimistic switch write. The row shows a spinner and the value is derived from the checked
     * state read before toggling. A failure clears the spinner, while success leaves it for a
     * value update or the timer below to clear. Rows without uiElement are ignored entirely.
     */
    internal fun handleSwitchWidgetClick(view: View, action: String, currentClickBean: LifeHelperItemViewBean, simpleWidgetEntity: SettingWidgetEntity) {
        val isHasShadow = currentClickBean.isChecked()
        if (simpleWidgetEntity.uiElement != null && !simpleWidgetEntity.uiElement.isEmpty()) {
            currentClickBean.setLoading(true) // 打开loading
            handleListItemUI(currentClickBean)

            val value = SettingWidgetBeanConstructor.toggleSwitchStatus(currentClickBean, isHasShadow)
            changeDeviceAttr2Cloud(mBaseDeviceInfo.did, action, value, object : Callback<String> {
                override fun onSuccess(t: String?) {
                }

                override fun onFailed(errorCode: Int, msg: String?) {
                    currentClickBean.setLoading(false)
                    handleListItemUI(currentClickBean)
                }
            })?.let {
                mCompositeDisposable.add(it)
            }
            // Loading stops after 8 seconds if CountdownPredicateMapper returns true, even when no
            // property change ever arrives. This subscription is added to mCompositeDisposable.
            Single.timer(8L, TimeUnit.SECONDS)
                .map(CountdownPredicateMapper(currentClickBean))
                .compose(RxSchedulers.singleSchedulers())
                .subscribe(object : BaseSingleObserver<Boolean>() {
                    override fun onSuccess(t: Boolean) {
                        if (t) {
                            currentClickBean.setLoading(false)
                            handleListItemUI(currentClickBean)
                        }
                    }

                    override fun onFailed(errorCode: Int, errorMessage: String) {}

                    override fun onSubscribe(d: Disposable) {
                        mCompositeDisposable.add(d)
                    }
                })

        }
    }

    /**
     * Only stores the new rows as the raw layout; the visible list is refilled later by
     * updateAllDataUI. With no adapter, no visible list or an empty result, an empty-data retry
     * prompt is shown instead.
     */
    protected fun showItemsReady(showItems: Items) {
        if (ObjectUtils.isNotNull(mAdapter) && ObjectUtils.isNotNull(mShowItems) && !CollectionUtils.isEmpty(showItems)) {
            mRawShowItems.clear()
            mRawShowItems.addAll(showItems)
        } else {
            titleBar.hideState()
            titleBar.showFailRetry(AppConstants.EMPTY_DATA, retryListener)
            LogUtil.iTag("BaseSingleLifeHelperListFragment", "暂无数据~~")
        }
    }


    /**
     * Arguments are parsed first so the device entity exists before anything else runs. A missing
     * WebView is created here and shared with the setting view model, before the base setup runs.
     */
    override fun initView(view: View) {
        initArguement()
        // webview 为空时在这里创建
        if (deviceViewModel.webView == null) {
            deviceViewModel.webView = WebView(requireContext())
            mSettingPageViewModel.webView = deviceViewModel.webView
        }
        super.initView(view)
    }


    /**
     * Non-empty JSON is merged into the entity first. Then the config's data-key evaluation runs
     * over the whole entity (null key), and WidgetDataMapConsumer receives the result. Without a
     * config nothing is evaluated.
     */
    internal fun updateUIByJsonString(jsonArrayStr: String, isNeedCompChange : Boolean = false) {
        val deviceInfo = mBaseDeviceInfo
        if (jsonArrayStr.isNotEmpty()) {
            deviceInfo.updateSettingValueFromViewDataJSONStr(jsonArrayStr)
        }
        mConfigUIEntity?.updateDeviceDatakeyDataByJs(
            deviceViewModel.webView,
            deviceInfo,
            null)?.subscribe(
            WidgetDataMapConsumer(deviceInfo, this, jsonArrayStr, isNeedCompChange),
            Consumer<Throwable> {
                it.printStackTrace()
            })?.let {
            mCompositeDisposable.add(it)
        }
    }

    /**
     * Pushes every current value into SettingDataKeyCache and updates each bean that
     * shouldUpdateWidget matches for each key. The visible list is then rebuilt once, after all
     * beans are updated.
     */
    internal fun notifyShowItemsChange() {
        val deviceInfo = mBaseDeviceInfo
        SettingDataKeyCache.getInstance().putAll(deviceInfo.deviceDatakeyDataMap)
        for (key in deviceInfo.deviceDatakeyDataMap.keys) {
            for (bean in mRecycleActionBeanList) {
                if (bean.data is SettingWidgetEntity) {
                    val settingWidgetEntity = bean.data as SettingWidgetEntity
                    if (SettingWidgetBeanConstructor.shouldUpdateWidget(key, settingWidgetEntity)) {
                        SettingWidgetBeanConstructor.updateWidgetBean(bean, deviceInfo.deviceDatakeyDataMap[key], settingWidgetEntity)
                    }
                }
            }
        }
        updateAllDataUI()
    }

    /**
     * Rebuilds mShowItems from mRawShowItems, dropping RecycleActionBeans marked hidden and
     * keeping every other item type.
     */
    private fun updateAllDataUI() {
        mShowItems.clear()
        val showItemsList = mRawShowItems.filter {
            if (it is RecycleActionBean) {
                !it.isHidden
            } else {
                true
            }
        }
        mShowItems.addAll(showItemsList)
        //遍历数据，如果当前的和下一个都是分割线，隐藏其中上方的一个的分割线
        for (i in mShowItems.size - 1 downTo 0) {
            if (mShowItems[i] is CommonRvSpaceBean) {
                if (i > 0 && mShowItems[i-1] is CommonRvSpaceBean) {
                    mShowItems.remove(mShowItems[i])
                    (mShowItems[i-1] as CommonRvSpaceBean).setShowDivider(false)
                }
            } else {
                break
            }
        }
        // A full refresh is needed because rows may have appeared, disappeared or been removed.
        mAdapter.notifyDataSetChanged()
    }



    /**
     * Records the value in SettingDataKeyCache and in the entity's map, creating the entry if
     * absent. The config then evaluates just this key, and UiUpdateConsumer receives the result
     * together with the key and value.
     */
    fun setValueFromDataKeys(dataKey : String, value : String) {
        SettingDataKeyCache.getInstance().put(dataKey, value)
        val deviceInfo = mBaseDeviceInfo
        if (deviceInfo.deviceDatakeyDataMap[dataKey] == null) {
            deviceInfo.deviceDatakeyDataMap[dataKey] = WidgetData(dataKey, value)
        }
        deviceInfo.deviceDatakeyDataMap[dataKey]?.let {
            it.value = value
        }
        mConfigUIEntity?.updateDeviceDatakeyDataByJs(
            deviceViewModel.webView,
            mBaseDeviceInfo, dataKey)?.subscribe(
            UiUpdateConsumer(deviceInfo, this, dataKey, value),
            Consumer<Throwable> {
                it.printStackTrace()
            })?.let {
            mCompositeDisposable.add(it)
        }
    }

    internal fun updateUIValue(key : String?, value : String?) {
        // Empty keys or values from a property update are ignored and never reach the map.
        if (key.isNullOrEmpty() || value.isNullOrEmpty() || mBaseDeviceInfo == null) {
            return
        } else {
            setValueFromDataKeys(key, value)
        }
    }

    /**
     * A tap on the state icon only opens the configuring dialog for the row's first uiElement.
     * Local-action rows toggle a local option, and other LifeHelperItemViewBeans go to the
     * overload below.
     */
    override fun onItemRightClickListener(view: View, action: String, viewBean: RecycleActionBean) {
        when (view.id ) {
            R.id.iv_state -> {
                Logs.d("配置中事件拦截")
                showConfigingDialog((viewBean.data as? SettingWidgetEntity)?.uiElement?.firstOrNull())
            }
            else -> {
                val galleryEntity: SettingWidgetEntity? =
                    viewBean.data as? SettingWidgetEntity
                if (galleryEntity?.simpleNextPageAction == PageRouter.LOCAL_ACTION_PAGE) {
                    handlerLocalOption(action)
                } else if (viewBean is LifeHelperItemViewBean) {
                    onItemRightClickListener(view, action, viewBean)
                }
            }
        }
    }

    private fun showConfigingDialog(uiElement :SettingUIElement?) {
        mSettingPageViewModel.showConfigingDialog(_mActivity, uiElement)
    }

    /**
     * The "pop_tips" element supplies the dialog text, matched through its valueList and value.
     * The "pop_button" element's first two valueList entries label and drive the left and right
     * buttons. Missing elements fall back to empty SettingUIElements.
     */
    fun showTipDialog(widgetEntity: SettingWidgetEntity) {
        // 用于避免找不到值的情况
        var titleSettingUIElement = SettingUIElement()
        // 用于避免找不到值的情况
        var buttonSettingUIElement = SettingUIElement()

        for (uiElement in widgetEntity.uiElement.orEmpty()) {
            if (uiElement.key == null) {
                continue
            }
            when (uiElement.key) {
                "pop_tips" -> {
                    titleSettingUIElement = uiElement
                }
                "pop_button" -> {
                    buttonSettingUIElement = uiElement
                }
            }
        }

        val titleValue = SettingJsonUtils.findItemByValue(
            titleSettingUIElement.valueList,
            titleSettingUIElement.value,
            0
        ).getString("name")
        val titleStr = SettingJsonUtils.toDisplayText(titleValue)
        val elementBt1 = SettingJsonUtils.getItem(buttonSettingUIElement.valueList, 0, 0)
        val elementBt2 = SettingJsonUtils.getItem(buttonSettingUIElement.valueList, 1, 0)

        mTipDialog = CustomAlertDialog.Builder(context)
            .setTitle(SettingJsonUtils.toDisplayText(titleSettingUIElement.titleDefault))
            .setContent(titleStr)
            .setLeftAndRightText(SettingJsonUtils.toDisplayText(elementBt1?.getString("name")), SettingJsonUtils.toDisplayText(elementBt2?.getString("name")))
            .build()
        mTipDialog?.setLeftCallback(object :
                CustomAlertDialog.LeftClickListener {
                // Each button writes its entry's "value" to the button element's dataKey. An entry
                // that is absent or has an empty value only dismisses the dialog.
                override fun onLeftClick(view: View?, dialog: Dialog?) {
                    mTipDialog?.dismiss()
                    if (elementBt1 != null) {
                        val value = elementBt1.getString("value")
                        if (!value.isNullOrEmpty()) {
                            changeDeviceAttr2Cloud(mBaseDeviceInfo.did, buttonSettingUIElement.dataKey, value)?.let {
                                mCompositeDisposable.add(it)
                            }
                        }
                    }
                }
            })
        mTipDialog?.setRightCallback(object : CustomAlertDialog.RightClickListener {
                override fun onRightClick(view: View?, dialog: Dialog?) {
                    mTipDialog?.dismiss()
                    if (elementBt2 != null) {
                        val value = elementBt2.getString("value")
                        if (!value.isNullOrEmpty()) {
                            changeDeviceAttr2Cloud(mBaseDeviceInfo.did, buttonSettingUIElement.dataKey, value)?.let {
                                mCompositeDisposable.add(it)
                            }
                        }
                    }
                }
            })
        mTipDialog?.show()

    }


    private fun handleExclusiveSwitchWidgetClick(
        v: View,
        action: String,
        currentClickBean: LifeHelperItemViewBean,
        simpleWidgetEntity: SettingWidgetEntity
    ) {
        // Before switching on, the JSON map in the first uiElement's nextPage params is compared
        // with the device's current values. Example: params {"mode":"1"} while the device holds
        // mode "0" means a mismatch, so a confirm dialog shows params.desc and only Confirm goes
        // on to write. Switching off, all keys matching, or having no params writes at once.
        if (simpleWidgetEntity.uiElement != null && !simpleWidgetEntity.uiElement.isEmpty() && simpleWidgetEntity.uiElement.size > 0) {
            if (simpleWidgetEntity.uiElement[0].nextPage != null && simpleWidgetEntity.uiElement[0].nextPage.params != null
                && simpleWidgetEntity.uiElement[0].nextPage.params.data != null) {
                // 数据不相同弹窗提示
                val mapType = StringMapTypeReference()
                val params = JSON.parseObject(simpleWidgetEntity.uiElement[0].nextPage.params.data, mapType)
                if (params.size > 0) {
                    // 是否全部命中
                    if (!currentClickBean.isChecked()) {
                        var isHit = false
                        val iterator = params.keys.iterator()
                        while (iterator.hasNext()) {
                            val currentKey = iterator.next()
                            // isHit becomes true on the first key whose current value differs; a
                            // key missing from the map compares as null.
                            if (!TextUtils.equals(mBaseDeviceInfo.deviceDatakeyDataMap[currentKey]?.value, params[currentKey])) {
                                isHit = true
                                break
                            }
                        }
                        if (isHit) {
                            val confirmDialog = CustomAlertDialog.Builder(context).setContent(
                                SettingJsonUtils
                                    .toDisplayDesc(simpleWidgetEntity.uiElement[0].nextPage.params.desc)
                            ).setLeftAndRightText(
                                resources.getString(R.string.cancel),
                                resources.getString(R.string.confirm)).build()
                            confirmDialog.setLeftCallback(
                                object : CustomAlertDialog.LeftClickListener {
                                    override fun onLeftClick(view: View?, dialog: Dialog?) {
                                        dialog?.dismiss()
                                    }
                                })
                            confirmDialog.setRightCallback(
                                object : CustomAlertDialog.RightClickListener {
                                    override fun onRightClick(view: View, dialog: Dialog) {
                                        dialog.dismiss()
                                        handleSwitchWidgetClick(v, action, currentClickBean, simpleWidgetEntity)
                                    }
                                })
                            confirmDialog.show()
                            return
                        }
                    }
                }

            }
            handleSwitchWidgetClick(v, action, currentClickBean, simpleWidgetEntity)
        }
    }

    /**
     * Routes by widgetId. Any widget not listed falls through to the plain optimistic switch
     * write.
     */
    override fun onItemRightClickListener(view: View, action: String, currentClickBean: LifeHelperItemViewBean) {
        val widgetEntity = currentClickBean.data as? SettingWidgetEntity ?: return
        when (widgetEntity.widgetId ) {
            "setting_switch_pop_tips" -> {
                val isHasShadow = currentClickBean.isChecked()
                // An unchecked tip switch is turned on directly. A checked one, or one without
                // uiElement, shows the tip dialog, whose buttons perform the write.
                if (widgetEntity.uiElement != null && !widgetEntity.uiElement.isEmpty() && !isHasShadow) {
                    val value = SettingWidgetBeanConstructor.toggleSwitchStatus(currentClickBean, isHasShadow)
                    changeDeviceAttr2Cloud(mBaseDeviceInfo.did, action, value)?.let {
                        mCompositeDisposable.add(it)
                    }
                } else {
                    showTipDialog(widgetEntity)
                }
            }

            "setting_exclusive_switch" -> {
                handleExclusiveSwitchWidgetClick(view, action, currentClickBean, widgetEntity)
            }

            "setting_single_info" -> {
                // 保存当前状态
                val last = currentClickBean.getRightText()
                // The row is blanked and locked while the write runs. The value is the first
                // valueList entry of the uiElement whose dataKey equals action, or "0" if none.
                currentClickBean.setLoading(true) // 打开loading
                currentClickBean.setClickable(false)
                currentClickBean.setRightText("   ")
                handleListItemUI(currentClickBean)

                val value =
                    widgetEntity.uiElement.firstOrNull { it.dataKey == action }?.valueList?.getJSONObject(
                        0
                    )?.getString("value")
                changeDeviceAttr2Cloud(mBaseDeviceInfo.did, action, value?:"0")?.let {
                    mCompositeDisposable.add(it)
                }

                // 设置10秒超时时间，超时后恢复原状态
                timerDisposable?.dispose()
                // The restore runs after 10 seconds whatever the write result, putting back the
                // text saved before the click. It runs on the main thread.
                timerDisposable =  Single.timer(10, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                    .subscribe(Consumer<Long> {
                            currentClickBean.setLoading(false)
                            currentClickBean.setClickable(true)
                            currentClickBean.setRightText(last)
                            handleListItemUI(currentClickBean)
                    })
                timerDisposable?.let { mCompositeDisposable.add(it) }
            }
            else -> {
                handleSwitchWidgetClick(view, action, currentClickBean, widgetEntity)
            }
        }
    }

    /**
     * Returns a copy of the child widget list, so callers can change it without touching the
     * entity. Rows without a SettingWidgetEntity give null.
     */
    fun getNextPageWidgetEntities(currentClickBean: LifeHelperItemViewBean) : List<SettingWidgetEntity>? {
        if (currentClickBean.data is SettingWidgetEntity) {
            val settingWidgetEntity =
                currentClickBean.data as SettingWidgetEntity
            return ArrayList(settingWidgetEntity.widgetIds)
        }
        return null
    }

    /**
     * Takes the "setting_unreachable_tips" widget out of the config's list, so a second call on
     * the same config returns null.
     */
    protected fun getUnReachableEntity(entity: SettingConfigUIEntity): SettingWidgetEntity? {
        val widgetIds = entity.widgetIds
        val unReachableEntity = widgetIds?.firstOrNull { it.widgetId == "setting_unreachable_tips" }
        if (unReachableEntity != null) {
            widgetIds.remove(unReachableEntity)
        }
        return unReachableEntity
    }

    /**
     * 一般数据更新的方式
     */
    internal fun updateDataKeyUI(dataKey: String, widgetData : WidgetData?) {
        // Unlike notifyShowItemsChange this redraws only the affected rows, unless a hidden flag
        // changes.
        if (TextUtils.isEmpty(dataKey)) {
            return
        }
        mRecycleActionBeanList.forEach {
            if (it.data is SettingWidgetEntity) {
                val settingWidgetEntity = it.data as SettingWidgetEntity
                if (SettingWidgetBeanConstructor.shouldUpdateWidget(dataKey, settingWidgetEntity)) {
                    handleListItemUI(it, widgetData, settingWidgetEntity)
                }
            }
        }
    }


    /**
     * Redraws one row, as after its loading state changed.
     */
    private fun handleListItemUI(bean: RecycleActionBean) {
        val index = mShowItems.indexOf(bean)
        if (index >= 0) {
            mAdapter.notifyItemChanged(index)
        }
    }

    /**
     * widgetData must be non-null here because of the !!. When the update toggles the hidden flag,
     * the whole list is rebuilt so the row appears or disappears; otherwise only that row is
     * redrawn.
     */
    protected open fun handleListItemUI(
        bean: RecycleActionBean,
        widgetData: WidgetData?,
        widgetEntity: SettingWidgetEntity
    ) {
        val current = bean.isHidden
        SettingWidgetBeanConstructor.updateWidgetBean(bean, widgetData!!, widgetEntity)
        if (current != bean.isHidden) {
            updateAllDataUI()
        } else {
            val index = mShowItems.indexOf(bean)
            if (index >= 0 && index < mShowItems.size) {
                mAdapter.notifyItemChanged(index)
            }
        }
    }


    /**
     * Takes the "value" of the first valueList entry of the multi-state element. No multi-state
     * element gives null.
     */
    private fun getSingleSelectValue(widgetEntity: SettingWidgetEntity): String? {
        SettingWidgetBeanConstructor.getMultiUIElement(widgetEntity)?.multiStateUIElement?.let {
             // A null or empty valueList returns null.
             if (it.valueList == null || it.valueList.size == 0) return null
              it.valueList.getJSONObject(0)?.getString("value").let {
                  return it
              }

        }
        return null
    }

    /**
     * Returns the first uiElement, or null when the bean holds no SettingWidgetEntity or the list
     * is empty.
     */
    fun getUIElementFromBean(currentBean: LifeHelperItemViewBean): SettingUIElement? {
        var element: SettingUIElement? = null
        if (currentBean.data is SettingWidgetEntity) {
            val widgetEntity = currentBean.data as SettingWidgetEntity
            if (!widgetEntity.uiElement.isNullOrEmpty()) {
                element = widgetEntity.uiElement.firstOrNull()
            }
        }
        return element
    }

    /**
     * Returns the first child entry of widgetIds, not the bean's own entity.
     */
    fun getWidgetEntityFromBean(currentBean: LifeHelperItemViewBean): SettingWidgetEntity? {
        var entity: SettingWidgetEntity? = null
        if (currentBean.data is SettingWidgetEntity) {
            val widgetEntity = currentBean.data as SettingWidgetEntity
            if (!widgetEntity.widgetIds.isNullOrEmpty()) {
                entity = widgetEntity.widgetIds.firstOrNull()
            }
        }
        return entity
    }

    /**
     * Returns true when the click was consumed. A fast repeat click is consumed without doing
     * anything. Activity and fragment targets open with a jump bean built by
     * insertMoreDeviceDetail, and the position target opens the IPosition service instead. A
     * single-select with no next page writes its first value. Everything else returns false for
     * the caller to handle.
     */
    fun handleClickEventForNextPage(v: View, action: String, viewBean: RecycleActionBean): Boolean {
        if (FastClickUtils.isFastClick(this)) {
            return true
        }
        if (viewBean.data is SettingWidgetEntity) {
            val data = viewBean.data as SettingWidgetEntity?
            if (data != null) {
                val nextPage = data.simpleNextPageAction
                val pageType = PageRouter.getPageType(nextPage)
                if (pageType == PageRouter.TYPE_ACTIVITY) {
                    if (viewBean is LifeHelperItemViewBean) {
                        val jumpBean = insertMoreDeviceDetail(nextPage, viewBean)
                        if (PageRouter.POSITION_DEVICE == nextPage.trim()) {
                            val position = ARouter.getInstance().build("/position/IPosition").navigation()
                            if (position != null && position is IPosition) {
                                position.changePosition(mBaseDeviceInfo.did ?: "", mBaseDeviceInfo.positionId ?: "") { }
                            }
                        } else {
                            PageRouter.openPage(activity, nextPage, jumpBean)
                        }
                    }
                    return true
                }
                if (pageType == PageRouter.TYPE_FRAGMENT) {
                    if (viewBean is LifeHelperItemViewBean) {
                        PageRouter.openFragmentPage(
                            activity as? BaseSupportActivity,
                            nextPage,
                            insertMoreDeviceDetail(nextPage, viewBean)
                        )
                    }
                    return true
                }
                if (data.widgetId == "setting_single_select") {
                    // A single-select that does have a next page is left to the caller by
                    // returning false.
                    if (nextPage.isNotEmpty()) {
                        return false
                    }
                    val did = mBaseDeviceInfo.did
                    val value = getSingleSelectValue(data)
                    if (value != null) {
                        changeDeviceAttr2Cloud(did, action, value)?.let {
                            mCompositeDisposable.add(it)
                        }
                    }
                    return true
                }
            }
        }
        return false
    }

    /**
     * Writes the released position as a string. Success pushes the new value into deviceViewModel;
     * failure pushes back the bean's previous value.
     */
    override fun onSeekBarTrackingStop(beanTrue: SeekBarViewBean, i: Int) {
        changeDeviceAttr2Cloud(mBaseDeviceInfo.did, beanTrue.action, i.toString(), object : Callback<String> {
            override fun onSuccess(t: String?) {
                deviceViewModel.updateDeviceProperty(beanTrue.action, i.toString())
            }

            override fun onFailed(errorCode: Int, msg: String?) {
                deviceViewModel.updateDeviceProperty(beanTrue.action, beanTrue.value.toString())
            }
        })?.let {
            mCompositeDisposable.add(it)
        }
    }

    override fun onSeekBarChange(bean: SeekBarViewBean, fromUser: Boolean, value: Int) {
    }

    /**
     * 请求设备服务端接口的实现方式
     */
    fun changeDeviceAttr2Cloud(
        did: String?,
        dataKey: String,
        value: String,
        liu: Callback<String>? = null,
        uiElement: SettingUIElement? = null
    ): Disposable? {
        // With no did or no config nothing is written, the callback is never called and null is
        // returned. The subscription is disposed when the fragment reaches ON_DESTROY.
        if (did != null && mConfigUIEntity != null) {
            val provider = AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)
            return changeDevice(did, dataKey, value, uiElement).`as`(AutoDispose.autoDisposable(provider)).subscribe(
                StringResultConsumer(liu),
                Consumer<Throwable> {
                    // Only ApiExceptions reach the callback's onFailed, and showErrorInfo also
                    // ignores every other throwable.
                    if (it != null && it is ApiException) {
                        liu?.onFailed(it.code, it.message)
                    }
                    showErrorInfo(it)
                })
        }
        return null
    }

    fun changeDevice(did: String, dataKey: String, value: String, uiElement: SettingUIElement? = null): Single<String> {
        // Uses the view model's config copy. updateConfigUIEntity sets that copy together with the
        // field checked in changeDeviceAttr2Cloud.
        return mSettingPageViewModel.writeResFormJs(_mActivity, did, dataKey, value, uiElement, mSettingPageViewModel.mConfigUIEntity, true)
    }



    override fun handleCommonRxHttpError(throwable: Throwable?) {
        // For ApiExceptions the title bar is changed only on the main thread while attached. Code
        // 20 gets the network-error message with a try-again link, and other codes get the plain
        // retry. Other throwables show their message without the thread check.
        if (throwable is ApiException) {
            if (Looper.myLooper() == Looper.getMainLooper() && activity != null) {
                if (throwable.code == 20) {
                    titleBar.showUnderlinedRetry(
                        getString(
                            R.string.network_error_please
                        ), getString(
                            R.string.try_again
                        ), retryListener
                    )
                } else {
                    titleBar.showFailRetry(retryListener)
                }
            }
        } else if (throwable != null) {
            titleBar.showFailRetry(throwable.message, retryListener)
        }
    }

    fun showErrorInfo(e: Throwable?) {
        if (e == null || e !is ApiException) {
            return
        }
        if (Looper.myLooper() == Looper.getMainLooper() && activity != null) {
            titleBar.showFailRetry(e.message, retryListener)
        }
    }

    /**
     * The next-widget-page action gets a NextWidgetPageBean with the row title and child widgets,
     * or EmptyJumpBean when did or model is missing. Any other action returns null so that
     * defaultJumpBean is used.
     */
    open fun specificJumpBean(action: String?, currentClickBean: LifeHelperItemViewBean): Any?{
        return if (action == PageRouter.NEXT_WIDGET_PAGE) {
            if (mBaseDeviceInfo.did != null && mBaseDeviceInfo.model != null) {
                val entity = NextWidgetPageBean(
                    mBaseDeviceInfo.did,
                    mBaseDeviceInfo.model,
                    currentClickBean.getTitle(),
                    version ?: "5",
                    getNextPageWidgetEntities(currentClickBean),
                    mConfigUIEntity
                )
                entity.deviceName = mBaseDeviceInfo.deviceName
                entity
            } else {
                EmptyJumpBean()
            }
        } else {
            null
        }
    }

    /**
     * Returns the shared device entity itself, after setting its data to the row's first
     * uiElement, so the next page sees this fragment's object.
     */
    protected open fun defaultJumpBean(action: String?, currentClickBean: LifeHelperItemViewBean): Any? {
        mBaseDeviceInfo.data = getUIElementFromBean(currentClickBean)
        return mBaseDeviceInfo
    }

    protected fun insertMoreDeviceDetail(event: String?, currentClickBean: LifeHelperItemViewBean): Any? {
        // Refreshes name, parent and position from the data-key map first, so both jump-bean paths
        // carry current values.
        adjustJumpBeanBeforeJumpPage(event, currentClickBean)
        return specificJumpBean(event, currentClickBean) ?: defaultJumpBean(event, currentClickBean)
    }

    protected open fun adjustJumpBeanBeforeJumpPage(action: String?, currentClickBean: LifeHelperItemViewBean) {
        mBaseDeviceInfo.deviceName = mBaseDeviceInfo.deviceDatakeyDataMap!!["deviceName"]?.value
        mBaseDeviceInfo.parentDeviceId = getValueFromDataKeys("parentDeviceId")
        mBaseDeviceInfo.positionId = getValueFromDataKeys("positionId") ?: ""
    }

    /**
     * Null when the key has no entry or the entry's value is null.
     */
    fun getValueFromDataKeys(dataKey : String) : String? {
        val value = mBaseDeviceInfo.deviceDatakeyDataMap!![dataKey]?.value
        return value
    }

    //判断当前的item是否存在showItems中
    fun itemInShowItems(clickBean : RecycleActionBean) : Boolean {
        // indexOf gives -1 for a missing bean, which falls outside 0 until size - 1.
        return mShowItems.indexOf(clickBean) in 0..(mShowItems.size - 1)
    }



    /**
     * 依据dataKey判断是否是本身item的值
     * */
    protected fun isThisDataKeyItem(dataKey : String) : Boolean {
        return mShowItems.any { item -> item is RecycleActionBean && item.action == dataKey }
    }


    private fun handlerLocalOption(action: String) {
        // Only this key is handled, and it is stored only locally. Example: a current "1" becomes
        // "0", while any other value, including none, becomes "1". The result also sets the GPRS
        // protection flag.
        if (action == "local_dataKey_flow_protection") {
            val value = if ("1" == getValueFromDataKeys(action)) "0" else "1"
            setValueFromDataKeys(action, value)
            NetworkUtils2.setGprsProtected("1" == value)
        }
    }

    /**
     * 获取设备型号
     * @return String
     */
    protected fun getModelType(): String? {
        return mBaseDeviceInfo.deviceDatakeyDataMap!!["modelType"]?.value
    }

    /**
     * 判断是否没有父设备
     * @return Boolean
     */
    protected fun isHub(): Boolean {
        // True when parentDeviceId is missing or empty.
        return TextUtils.isEmpty(getValueFromDataKeys("parentDeviceId"))
    }

    override fun isSwitchInstant(): Boolean {
        return false
    }
}
