/*
 * Shows a list of items passed in as JSON, plays the tapped item on a device, and returns the
 * chosen item when the user backs out. onCreate injects the route arguments, parses the JSON into
 * beanList and sets a cancelled result. onViewCreated copies beanList into mShowItems and hands it
 * to the adapter. A tap marks one item as selected and requests playback. A back press returns the
 * selected item as JSON with RESULT_OK and requests that playback stop.
 */
package com.drabevan.module.camera.lg.hub

import android.app.Activity
import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.drabevan.external.base.ui.adapter.LifeHelperAdapter
import com.drabevan.external.base.ui.fragment.LifeHelperListFragment
import com.drabevan.external.http.ApiResponseWithJava
import com.drabevan.external.http.exception.ApiException
import com.drabevan.external.model.entity.LifeHelperItemViewBean
import com.drabevan.external.utils.json.JsonsKt
import com.drabevan.module.camera.R
import com.drabevan.module.camera.lg.hub.viewmodel.LgDeviceViewModel
import com.uber.autodispose.AutoDispose
import io.reactivex.android.schedulers.AndroidSchedulers

@Route(path = "/camera/LGDeviceHubMusicChooseFragment")
class HubMusicListChooseFragment : LifeHelperListFragment() {

    /**
     * Target of both the play and the stop requests.
     */
    @Autowired(name = "did")
    @JvmField
    var did: String = ""

    @Autowired(name = "index")
    @JvmField
    var index = 0

    /**
     * Sent as a string with every play request, and stays 0 if the route supplies none.
     */
    @Autowired(name = "volume")
    @JvmField
    var volume = 0

    @Autowired(name = "title")
    @JvmField
    var mTitle: String = ""

    /**
     * Parsed once in onCreate; if it is null, beanList stays empty and the list shows nothing.
     */
    @Autowired(name = "data")
    @JvmField
    var beanJson: String? = null

    var beanList: List<LifeHelperItemViewBean> = ArrayList()

    /**
     * The adapter displays this same list instance and getData returns it, so selection flags set
     * on its items are seen by both.
     */
    private val mShowItems: MutableList<Any> = ArrayList()

    val deviceViewModel: LgDeviceViewModel by activityViewModels()

    fun resetBean() {

        // Clears the flag on every bean so that at most one item is selected after a click.
        mShowItems.forEach {
            if (it is LifeHelperItemViewBean) {
                it.isSelected = false
            }
        }
    }

    fun initView(view: View): Unit {
        // Clearing first keeps a re-created view from adding the items twice.
        mShowItems.clear()
        mShowItems.addAll(beanList)
        mAdapter.setNewInstance(mShowItems)
    }

    override fun getAdapter(): BaseQuickAdapter<*, BaseViewHolder> {
        mAdapter = LifeHelperAdapter()
        // The bean is read from the clicked view's tag, and clicks on views without a bean tag are
        // ignored.
        mAdapter.setOnItemClickListener { _, view, _ ->
            val viewBean: LifeHelperItemViewBean = view.tag as? LifeHelperItemViewBean ?: return@setOnItemClickListener
            this.onItemClickListener(view, viewBean.action, viewBean)
        }
        return mAdapter
    }

    override fun getData(): MutableList<Any> {
        return mShowItems
    }

    override fun isEnableRefresh(): Boolean {
        return false
    }

    override fun onBackPressedSupport(): Boolean {
        // Hand the selected bean back to the caller
        for (data in mShowItems) {
            // Only the first selected item is returned; the click handler keeps at most one
            // selected.
            if (data is LifeHelperItemViewBean && data.isSelected) {
                setFragmentResult(Activity.RESULT_OK, Bundle().apply { putString("result", JsonsKt.toJson(data)) })
                break
            }
        }
        // Stop is requested on every back press, even when nothing was chosen; its result and
        // errors are ignored.
        val observable = deviceViewModel.deviceRepository.stopMusic(did)
        val autoDisposeConverter = mScopeProvider
        val subscribeProxy = observable.`as`(AutoDispose.autoDisposable(autoDisposeConverter))
        subscribeProxy.subscribe({ }) {  }
        return super.onBackPressedSupport()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before beanJson is read, since injection fills the route fields.
        ARouter.getInstance().inject(this)
        beanJson?.let {
            beanList = JsonsKt.toList(it,LifeHelperItemViewBean::class.java)
        }
        // Cancelled until an item is chosen
        setFragmentResult(Activity.RESULT_CANCELED, Bundle())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        showSuccess()
        initView(view)
        setTitle(mTitle)
    }

    fun onItemClickListener(v: View, action: String, viewBean: LifeHelperItemViewBean) {
        resetBean()
        viewBean.isSelected = true
        // Redraws the whole list, because the row that was previously selected is not tracked.
        mAdapter.notifyDataSetChanged()

        deviceViewModel
            .deviceRepository
            .playMusic(did, viewBean.data.toString(), volume.toString())
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(AutoDispose.autoDisposable(mScopeProvider))
            .subscribe({ apiResponse ->
                when (apiResponse.status) {
                    // Network and other failures show a generic message, API errors show the
                    // server message, and any other status shows nothing.
                    ApiResponseWithJava.Status.NETWORK_ERROR, ApiResponseWithJava.Status.OTHER_ERROR ->  {
                        showToast(resources.getString(R.string.public_network_error))
                    }
                    ApiResponseWithJava.Status.API_ERROR ->  {
                        showToast(apiResponse.message)
                    }
                    else -> {}
                }
            }, { throwable ->
                if (throwable is ApiException) {
                    // Only ApiException carries a message for the user; any other error is printed
                    // and nothing is shown.
                    showToast(throwable.errMsg)
                }else {
                    throwable.printStackTrace()

                }
            })
    }
}
