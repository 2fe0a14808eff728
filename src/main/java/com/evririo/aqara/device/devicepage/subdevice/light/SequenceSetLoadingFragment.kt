/*
 * Shows a waiting screen while a device applies a lighting sequence setting, and closes it once
 * the outcome is known. When the view is created, the fragment reads the device parameters from
 * the activity's ProfilesViewModel and the action id and tip from its arguments, registers with
 * EventBus and starts a five-second poll. Both the poll replies and pushed DynamicSqeResultEvent
 * messages go through checkResult. That method keeps waiting on "0", leaves through success on
 * "1", and leaves through fail on anything else. Before either exit, the inherited disposables
 * container is disposed so no more ticks fire.
 */
package com.evririo.aqara.device.devicepage.subdevice.light

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProviders
import app.api.requests.DeviceApi
import app.device.util2.MainThreadCallback
import app.device.util2.StatusBarHelper
import app.log.Logger
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.evririo.aqara.R
import com.evririo.aqara.application.base.BaseFragment
import app.core.common.base.mvp.BasePresenter2
import com.evririo.aqara.common.ui.loading.SpinView
import com.evririo.aqara.device.devicepage.subdevice.light.entity.DynamicSqeResultEvent
import com.evririo.aqara.device.devicepage.subdevice.light.entity.ProfilesManageParams
import com.evririo.aqara.device.devicepage.subdevice.light.viewmodel.ProfilesViewModel
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SequenceSetLoadingFragment : BaseFragment<BasePresenter2<*>>() {

    var actionId: String? = null
    var tipInfo: String? = null
    var profileViewModel: ProfilesViewModel? = null
    var params: ProfilesManageParams? = null
    /**
     * Seconds since polling began, as set by each tick. At 65 or more, a "0" reply or a failed
     * query counts as failure.
     */
    var countDown: Int = 0
    var intervalDisposable: Disposable? = null

    var titleArea: ConstraintLayout? = null
    var btnConfirm: TextView? = null
    var spinView: SpinView? = null
    var tvInfo: TextView? = null

    companion object {
        /**
         * The "actionId" and "tip" keys written here are the ones onViewCreated reads back.
         */
        fun newInstance(actionId: String, tip: String): SequenceSetLoadingFragment {
            val fragment = SequenceSetLoadingFragment()
            val bundle = Bundle()
            bundle.putString("actionId", actionId)
            bundle.putString("tip", tip)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Disposing first stops the interval before navigating. With no source fragment name the whole
     * activity is finished; otherwise the fragment stack is popped back to that class, keeping it.
     * If params is null, only the disposal happens.
     */
    private fun popBack() {
        this.disposables?.let {
            if (!it.isDisposed) {
                it.dispose()
                it.clear()
            }
        }
        this.params?.let {
            if (TextUtils.isEmpty(it.mSourceFragmentName)) {
                this.activity?.finish()
            } else {
                val fragmentClass = Class.forName(it.mSourceFragmentName)
                popTo(fragmentClass, false)
            }
        }
    }

    private fun queryState() {
        DeviceApi.querySequenceDetail(params?.mDid, actionId, object : MainThreadCallback<String?>() {
            override fun onFailedMain(code: Int, message: String?) {
                // A failed query only ends the wait once 65 or more seconds have passed; earlier
                // failures are ignored and the next tick polls again. An answer that arrives after
                // the fragment was popped is ignored.
                if (countDown >= 65 && this@SequenceSetLoadingFragment.isAdded) {
                    checkResult("-1")
                }
            }

            override fun onSuccessMain(result: String?) {
                if (!this@SequenceSetLoadingFragment.isAdded) {
                    return
                }
                // The reply is expected to be a JSON object whose "state" field uses the same
                // codes as checkResult.
                var jsonObject = JSON.parse(result) as JSONObject
                val state = jsonObject.getString("state")
                // A reply still in progress after the time limit is rewritten as "-1", so
                // checkResult takes its failure branch.
                if (state == "0" && countDown >= 65) {
                    checkResult("-1")
                } else {
                    checkResult(state)
                }
            }

        })
    }

    private fun queryTimer() {
        // Any earlier interval is removed from the container before being replaced, so it only
        // tracks the current one.
        intervalDisposable?.let {
            disposables.remove(it)
        }
        // The first tick fires after five seconds, and the tick index t starts at 0.
        intervalDisposable = Observable.interval(5, TimeUnit.SECONDS)
                .onTerminateDetach()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Consumer<Long> {
                    override fun accept(t: Long?) {
                        // Tick index t gives (t + 1) × 5 seconds: t = 0 gives 5, and t = 12 gives
                        // 65, the first value that passes the time limit.
                        countDown = ((t!! + 1) * 5).toInt()
                        Logger.log(*arrayOf<Any>("Sequence", "countDown = $countDown"))
                        queryState()
                    }
                })
        intervalDisposable?.let {
            disposables.add(it)
        }
    }

    /**
     * Any state other than "0" or "1", including the "-1" produced on timeout, is handled as a
     * failure.
     */
    fun checkResult(state: String) {
        when (state) {
            "0" -> {
                // still in progress, keep polling
            }
            "1" -> {
                success()
            }
            else -> {
                fail()
            }
        }
    }

    /**
     * Unlike success, which goes through popBack, this removes only this fragment from the stack
     * after showing the retry toast.
     */
    fun fail() {
        showToast(getString(R.string.device_dynamic_setting_try_again))
        this.disposables?.let {
            if (!it.isDisposed) {
                it.dispose()
                it.clear()
            }
        }
        pop()
    }

    /**
     * Returning true consumes the back press, so leaving always goes through popBack's disposal
     * and navigation.
     */
    override fun onBackPressedSupport(): Boolean {
        popBack()
        return true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_loading_wait, container, false)
    }

    /**
     * This matches the registration in onViewCreated, so events stop reaching the fragment once it
     * is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPropChangeEvent(event: DynamicSqeResultEvent) {
        params?.apply {
            // Both the device id and the action id must match, so results for other devices or
            // actions are ignored.
            if (event.did == this.mDid) {
                if (event.actionId == actionId) {
                    Logger.log("DynamicSqeResultEvent", "state = ${event.state}")
                    checkResult(event.state)
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // The view model is scoped to the activity, so params comes from whatever earlier screens
        // stored in manageParams.
        profileViewModel = activity?.let {
            ViewModelProviders.of(it).get(ProfilesViewModel::class.java)
        }
        params = profileViewModel?.manageParams?.value
        arguments?.apply {
            this@SequenceSetLoadingFragment.actionId = this?.getString("actionId")
            this@SequenceSetLoadingFragment.tipInfo = this?.getString("tip")
        }
        this.titleArea = view.findViewById(R.id.title_area)
        this.btnConfirm = view.findViewById(R.id.btn_confirm)
        this.spinView = view.findViewById(com.drabevan.module.camera.R.id.spinView)
        this.tvInfo = view.findViewById(R.id.tv_info)

        // The title area is padded down by the status bar height.
        titleArea?.setPadding(0, StatusBarHelper.getStatusBarHeight(context), 0, 0)
        btnConfirm?.setOnClickListener {
            popBack()
        }
        tvInfo?.text = tipInfo
        // Polling starts last because queryState reads params and actionId, which are set above.
        queryTimer()
    }

    fun success() {
        showToast(getString(R.string.device_dynamic_setting_success))
        popBack()
    }
}
