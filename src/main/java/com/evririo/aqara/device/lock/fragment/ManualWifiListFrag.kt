/*
 * Scans for Wi-Fi networks through the view model, lists the results and hands the tapped network
 * to EventBus subscribers before closing itself. initData shows a loading title, starts the scan
 * and arms a one-shot 60-second timer stored in dispose. A list result or a status message cancels
 * that timer through the shared field. The list result fills the shared item list, while a status
 * message or the timer firing shows the failure overlay. On that overlay the tv_check_setting
 * toggle must be switched on before retry clears the list and reruns initData.
 */
package com.evririo.aqara.device.lock.fragment

import android.annotation.SuppressLint
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.evririo.aqara.R
import app.automation.listener.ActionCell
import com.evririo.aqara.common.ui.titlebar.TitleBar
import com.evririo.aqara.device.lock.bean.WifiScanResultEntity
import com.evririo.aqara.device.lock.viewbinder.WifiListBinder
import com.evririo.aqara.device.lock.viewmodel.ManualWifiListViewModel
import com.evririo.aqara.common.ui.recycleritem.CommonRvSpaceBeanViewBinder
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter
import org.greenrobot.eventbus.EventBus
import java.util.concurrent.TimeUnit

/**
 * 手动配置-wifi列表
 */
class ManualWifiListFrag : BaseLockFragment<ManualWifiListViewModel>() , View.OnClickListener  {
    private lateinit var mAdapter: MultiTypeAdapter
    /**
     * Holds the timeout subscription. It is replaced by each initData call and disposed when a
     * list or status arrives, and again in onDestroy.
     */
    private var dispose: Disposable? = null
    /**
     * Gates retry: onClick only calls retry while this is true, and changeCheck flips it.
     */
    private var isCheck:Boolean = false;
    private val mItems = Items()
    /**
     * The clicked view's tag is cast to WifiScanResultEntity, so any view given this listener must
     * carry such a tag or the cast throws.
     */
    private var onItemClickListener = View.OnClickListener { v ->
        val item = v.tag as WifiScanResultEntity
        EventBus.getDefault().post(item)
        pop()
    }

    override fun initView(view: View) {
        mAdapter = MultiTypeAdapter()
        mAdapter.register(WifiScanResultEntity::class.java, WifiListBinder(onItemClickListener))
        mAdapter.register(ActionCell::class.java, CommonRvSpaceBeanViewBinder())
        // The adapter keeps mItems itself, so later clear and addAll calls followed by
        // notifyDataSetChanged refresh the list without reassigning items.
        mAdapter.items = mItems
        requireView().findViewById<RecyclerView>(R.id.recyclerview_wifi_list)!!.adapter = mAdapter

        requireView().findViewById<TitleBar>(R.id.title_bar_fail)!!.setOnLeftClickListener(object :TitleBar.OnLeftClickListener{
            override fun onLeftClick() {
                pop()
            }
        })
        // The failure overlay's texts are filled in up front even though the overlay stays hidden
        // until showFailPage.
        requireView().findViewById<TitleBar>(R.id.title_bar_fail)!!.setTextCenter(getString(R.string.scan_fail))
        requireView().findViewById<TextView>(R.id.id_addfail_txt)!!.setText(getString(R.string.scan_fail))
        requireView().findViewById<TextView>(R.id.id_addfail_warning)!!.setText(getString(R.string.doorlock_reasons_fail))
        requireView().findViewById<TextView>(R.id.tv_check_setting)!!.setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.retryBut)!!.setOnClickListener(this)
    }


    /**
     * Keeps the flag and its visuals in step: ring_on and red retry text when checked, ring_off
     * and grey text otherwise, so the button looks active exactly when onClick will act on it.
     */
    private fun changeCheck(isCheck: Boolean) {
        this.isCheck = isCheck;

        requireView().findViewById<TextView>(R.id.tv_check_setting)!!.
        setCompoundDrawablesWithIntrinsicBounds(resources.getDrawable(if (isCheck) R.mipmap.ring_on else R.mipmap.ring_off), null, null, null)

        requireView().findViewById<TextView>(R.id.retryBut)!!.
        setTextColor(resources.getColor(if (isCheck) R.color.red_ff3838 else R.color.color_999999))
    }


    override fun observe() {
        viewModel.getWifiList().observe(this, Observer
        {
            // A result arrived in time, so the pending timeout is cancelled and cannot later cover
            // the list with the failure page.
            dispose?.dispose()
            titleBar?.showSuccessState()
            mItems.clear()
            mItems.addAll(it)
            mAdapter.notifyDataSetChanged()
        })
        viewModel.getStatusData().observe(this, Observer { it ->
            dispose?.dispose()
            // The status string is shown verbatim as the failure reason.
            showFailPage(it)
        })
    }

    /**
     * Only reveals the overlay and sets its text; hiding it again is left to retry.
     */
    private fun showFailPage(errorMsg: String) {
        requireView().findViewById<RelativeLayout>(R.id.id_root_fail_layout)!!.visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.tv_fail_reason)!!.setText(errorMsg)
    }

    @SuppressLint("AutoDispose")
    override fun initData() {
        titleBar?.showLoadingWithText(getString(R.string.doorlock_wifisearchingpleasewait))
        // Results come back asynchronously through the observers registered in observe.
        viewModel.sendData()
        // Show the failure page if no result arrives within 60 seconds
        dispose = Observable.interval(60,1, TimeUnit.SECONDS).take(1)
                .observeOn(AndroidSchedulers.mainThread())
                    .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                    .subscribe {
                        // take(1) limits this to a single run on the main thread, unless dispose
                        // or the ON_DESTROY scope cancels it first.
                        val string = getString(R.string.doorlock_wifi_information_acquisition_timedout)
                        showFailPage(string)
                    }
    }


    override fun onClick(v: View?) {
        when (v?.id) {
            com.evririo.aqarahome.R.id.tv_check_setting -> {
                changeCheck(!isCheck)
            }
            // Taps on retry are ignored while the toggle is off.
            com.evririo.aqarahome.R.id.retryBut -> {
                if (isCheck) {
                    retry()
                }

            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        dispose?.dispose()
    }

    /**
     * Clears the stale list first, then reruns initData for a fresh loading state, scan and timer,
     * and only then hides the overlay.
     */
    private fun retry() {
        mItems.clear()
        mAdapter.notifyDataSetChanged()
        initData()
        requireView().findViewById<RelativeLayout>(R.id.id_root_fail_layout)!!.visibility = View.GONE
    }

    override fun setLayoutId(): Int {
        return R.layout.fragment_wifi_list
    }
}
