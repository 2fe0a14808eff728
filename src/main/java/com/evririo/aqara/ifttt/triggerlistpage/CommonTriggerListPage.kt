/*
 * Shows a refreshable list of gesture options for one automation trigger and writes the chosen
 * option back into that trigger. newInstance packs the trigger, its index and a home-alert flag
 * into arguments, and initData unpacks them, sets the toolbar title and calls loadData. loadData
 * queries AutomationRepository off the main thread and rebuilds mShowItems on the main thread,
 * marking the row that matches the trigger's current value. A row click stores the gesture in the
 * trigger's first param and posts a TriggerState through EventBus. It then either finishes the
 * activity or returns to AutomationEditPage.
 */
package com.evririo.aqara.ifttt.triggerlistpage

import android.content.Intent
import android.os.Bundle
import android.view.View
import app.ifttt.automation.ui.TriggerState
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.drabevan.external.base.ui.adapter.LifeHelperAdapter
import com.drabevan.external.base.ui.fragment.LifeHelperListFragment
import com.drabevan.external.http.exception.ApiException
import com.drabevan.external.model.entity.LifeHelperItemViewBean
import com.drabevan.external.utils.CommonUtils
import com.evririo.aqara.R
import com.evririo.aqara.ifttt.automationeditpage.TriggerEntity
import com.evririo.aqara.ifttt.automationpage.AutomationEditPage
import com.evririo.aqara.ifttt.bean.GestureItemBean
import com.evririo.aqara.ifttt.repository.AutomationRepository
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus

/**
 * description ：通用的触发器列表页面
 */
class CommonTriggerListPage : LifeHelperListFragment() {

    companion object {
        /**
         * The keys "data", "index" and "isFromHomeAlert" must match the ones initData reads back.
         */
        fun newInstance(preData: TriggerEntity, index: Int, isFromHomeAlert: Boolean = false): CommonTriggerListPage {
            val data = Bundle()
            data.putParcelable("data", preData)
            data.putInt("index", index)
            data.putBoolean("isFromHomeAlert", isFromHomeAlert)
            val mFrg = CommonTriggerListPage()
            mFrg.arguments = data
            return mFrg
        }
    }
    private val mShowItems = mutableListOf<Any>()
    private var mTriggerEntity: TriggerEntity? = null
    private var mRepository: AutomationRepository? = null
    /**
     * The index handed in by the caller and sent back in TriggerState, or -1 when the argument is
     * missing.
     */
    private var mPreIndex: Int = 0
    private var isFromHomeAlert: Boolean = false

    /**
     * Created on first access and also stored in the inherited mAdapter, so the base fragment and
     * this page share one instance.
     */
    private val adapter: LifeHelperAdapter by lazy {
        mAdapter = object : LifeHelperAdapter() {}
        mAdapter.apply {
            // Only rows whose view tag is a LifeHelperItemViewBean carrying a GestureItemBean
            // react, and any other click does nothing.
            setOnItemClickListener { _, view, _ ->
                if (view.tag is LifeHelperItemViewBean) {
                    if ((view.tag as LifeHelperItemViewBean).data is GestureItemBean) {
                        val bean = (view.tag as LifeHelperItemViewBean).data as GestureItemBean
                        // Writes the chosen gesture into the first param; if params is empty,
                        // nothing is written.
                        mTriggerEntity?.params?.getOrNull(0)?.paramName = bean.key
                        mTriggerEntity?.params?.getOrNull(0)?.value = bean.name
                        // EventBus subscribers receive the edited trigger together with the index
                        // this page was opened for.
                        val state = TriggerState()
                        state.index = this@CommonTriggerListPage.mPreIndex
                        state.trigger = mTriggerEntity
                        EventBus.getDefault().post(state)
                        // When opened from the home alert, the activity closes after posting,
                        // without opening the edit page.
                        if (this@CommonTriggerListPage.isFromHomeAlert) {
                            activity?.finish()
                            return@setOnItemClickListener
                        }
                        val intent = Intent(activity, AutomationEditPage::class.java)
                        // If AutomationEditPage is already in the task, CLEAR_TOP removes the
                        // activities above it rather than stacking a new one on top.
                        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                        startActivity(intent)
                    }
                }
            }
        }
    }
    override fun getAdapter(): BaseQuickAdapter<*, BaseViewHolder> = adapter

    override fun isEnableRefresh() = true

    override fun getData(): MutableList<Any> = mShowItems

    override fun isDarkMode() = true

    override fun onRefresh() {
        loadData()
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        mTriggerEntity = arguments?.getParcelable("data")
        // The elvis fallbacks cover a null arguments bundle and give the same -1 and false as a
        // missing key.
        mPreIndex = arguments?.getInt("index",-1)?:-1
        isFromHomeAlert = arguments?.getBoolean("isFromHomeAlert",false)?: false
        mRepository = AutomationRepository()
        tvToolbarTitle?.text = mTriggerEntity?.triggerName
        loadData()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mUiState?.setErrorText("暂无数据,请去人脸管理处录入数据")
        mUiState?.setErrorImageViewRes(R.drawable.device_blankpage)
    }

    fun loadData() {
        // Requires mTriggerEntity from the arguments, and the !! calls throw if it is null.
        val subjectId = mTriggerEntity!!.subjectId
        val subjectType2  = mTriggerEntity!!.subjectModel
        // paramId and selected stay empty when the trigger has no params, and selected is later
        // compared with each item's name.
        var paramId = ""
        var selected = ""
        if(mTriggerEntity!!.params != null){
            if(mTriggerEntity!!.params.size > 0){
                paramId = mTriggerEntity!!.params[0].paramId
                selected = mTriggerEntity!!.params[0].value
            }
        }

        if(mRepository == null){
            mRepository = AutomationRepository()
            return
        }
        // The query runs on the io scheduler, results arrive on the main thread, and AutoDispose
        // cancels the subscription when the fragment's lifecycle ends.
        mRepository?.queryGestureList(subjectId,paramId,subjectType2)
            ?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())
            ?.`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
            ?.subscribe(consumer@{
                // Both handlers stop the refresh spinner and call showSuccess first, then may
                // switch to an empty or error state.
                mSwipeRefreshLayout?.isRefreshing = false
                showSuccess()
                if(it.isSuccess){
                    // Clears the old rows on every success; an empty result shows the empty
                    // state.
                    mShowItems.clear()
                    if(it.data != null && it.data.isNotEmpty()){
                        val temp = mutableListOf<LifeHelperItemViewBean>()
                        it.data.forEach {
                            val bean = LifeHelperItemViewBean()
                            bean.leftMainInfo = it.key
                            // A row is selected when its name equals the first param's value, so
                            // with value "wave" only the item named "wave" is checked.
                            bean.setSelected(selected == it.name)
                            bean.data = it
                            bean.setViewType(102)
                            temp.add(bean)
                        }
                        mShowItems.addAll(temp)
                        adapter.notifyDataSetChanged()
                    } else {
                        adapter.notifyDataSetChanged()
                        showEmpty()
                    }
                    return@consumer
                }else{
                    // Failure flags are checked in order: API error, then network or other error,
                    // then empty, and the first two also show a toast.
                    if(it.isApiError){
                        CommonUtils.showInfoByToast(it.message)
                        showApiError(it.message)
                        return@consumer
                    } else if(it.isNetworkError || it.isOtherError){
                        CommonUtils.showInfoByToast(it.message)
                        showNetError(it.message)
                        return@consumer
                    } else if(it.isEmpty){
                        showEmpty()
                    }
                }
            }, Consumer {
                mSwipeRefreshLayout?.isRefreshing = false
                showSuccess()
                // Thrown errors arrive here: ApiException supplies its errMsg and anything else
                // its message, and both are shown through showApiError.
                if(it is ApiException) {
                    CommonUtils.showInfoByToast(it.errMsg)
                    showApiError(it.errMsg)
                } else {
                    CommonUtils.showInfoByToast(it.message)
                    showApiError(it.message)
                }
            })
    }
}
