/*
 * Binds switch widgets in a RecyclerView list, showing a title, an on/off image and a loading
 * spinner from a ConfigSwitchWidget bean. A tap sends the toggled value through the bean. Every
 * holder is built with the binder's DeviceViewModel. bind stores the bean in dataBean, and the
 * click handler and its callbacks read that bean later. The loading flag lives on the bean's
 * widget data rather than on the holder. A tap sets it, a failed request clears it, and an
 * 8-second timer clears it if it is still set.
 */
package com.evririo.aqara.device.devicewidgets

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.net.error.RxSchedulers
import com.drabevan.external.utils.Callback
import app.device.util2.TextParseUtils
import app.device.widget.ConfigSwitchWidget
import n.v.c.m.f3.animutils.AnimUtils
import app.shared.core.net.observer.BaseSingleObserver
import com.evririo.aqara.R
import com.evririo.aqara.device.architecture.viewmodel.DeviceViewModel
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function
import me.drakeet.multitype.ItemViewBinder
import java.util.concurrent.TimeUnit

/**
 * Each holder keeps the viewModel it was constructed with, so reassigning this property later does
 * not reach holders that already exist.
 */
class WidgetSwitchViewBinder(var viewModel: DeviceViewModel) : ItemViewBinder<ConfigSwitchWidget, WidgetSwitchViewBinder.ViewHolder>() {


    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        return ViewHolder(inflater.inflate(R.layout.widget_switch_layout, parent, false), viewModel)
    }

    override fun onBindViewHolder(holder: ViewHolder, bean: ConfigSwitchWidget) {
        holder.bind(bean)
    }

    override fun onViewDetachedFromWindow(holder: ViewHolder) {
        super.onViewDetachedFromWindow(holder)
        holder.clear()
    }

    class ViewHolder(itemView: View, var viewModel: DeviceViewModel) : RecyclerView.ViewHolder(itemView) {

        var mTvLeftMainInfo: TextView = itemView.findViewById(R.id.tv_left_main_info)
        var mSwitchView: ImageView = itemView.findViewById(R.id.switch_view)
        var onClickListener : View.OnClickListener? = null
        var iv_loading_on: View = itemView.findViewById(R.id.iv_loading_on)
        var iv_loading_off: View = itemView.findViewById(R.id.iv_loading_off)

        /**
         * Holds the bean this holder currently shows; a recycled holder may be rebound to a
         * different bean before callbacks fire.
         */
        var dataBean: ConfigSwitchWidget? = null

        fun clear() {

        }

        /**
         * Order matters: the widget data's value is copied into the bean before the on/off
         * comparison. The listener is then rebuilt so that it captures this bind's onVal.
         */
        fun bind(bean: ConfigSwitchWidget) {
            dataBean = bean
            AnimUtils.disableView(itemView, bean)
            val widgetData = bean.getWidgetDataByDataKey(bean.getDataKey())
            if (bean.getTitle().isNotEmpty()) {
                mTvLeftMainInfo.visibility = View.VISIBLE
                mTvLeftMainInfo.text = bean.getTitle()
            } else {
                mTvLeftMainInfo.visibility = View.GONE
            }
            mSwitchView.visibility = View.VISIBLE
            // The "on" value comes from the bean's value list, parsed with index 1 and fallback
            // "1". Any other bean value is drawn as off.
            val onVal = TextParseUtils.parseValue(bean.getValueList(), 1, "1")
            if (widgetData != null) {
                // A non-null live value for the data key overrides the bean's stored value.
                widgetData.value?.let { bean.setValue(it) }
            }
            // If onVal is "1", a bean value of "1" shows switch_on, while "0" or null shows
            // switch_off.
            if (bean.getValue() == onVal) {
                this.mSwitchView.setImageResource(R.mipmap.switch_on)
            } else {
                this.mSwitchView.setImageResource(R.mipmap.switch_off)
            }
            updateLoading(bean)
            setOnClick(onVal)
        }


        /**
         * While loading, shows only the spinner that matches the current state; otherwise both are
         * hidden. A null bean or missing widget data also hides both.
         */
        private fun updateLoading(bean: ConfigSwitchWidget?){
            val widgetData = bean?.getWidgetDataByDataKey(bean.getDataKey())
            val onVal = TextParseUtils.parseValue(bean?.getValueList(), 1, "1")
            if (widgetData != null && widgetData.isLoading) {
                if (bean?.getValue() == onVal) {
                    iv_loading_on.visibility = View.VISIBLE
                    iv_loading_off.visibility = View.GONE
                } else {
                    iv_loading_on.visibility = View.GONE
                    iv_loading_off.visibility = View.VISIBLE
                }
            } else {
                iv_loading_on.visibility = View. GONE
                iv_loading_off.visibility = View.GONE
            }
        }

        private fun setOnClick(onVal: String) {
            onClickListener = View.OnClickListener { v ->
                dataBean?.let { bean ->
                    if(dataBean?.isDisabled == true) return@OnClickListener
                    // With no device in the view model, a tap does nothing.
                    viewModel.device?.value?.let { device ->
                        val did = device.did
                        // Gives 1 when the switch is currently off and 0 when on. For example,
                        // value "0" with onVal "1" gives 1 and fallback "1".
                        val changeOnVal = if (onVal != dataBean?.getValue()) 1 else 0
                        bean.changeValues(did, dataBean?.getDataKey(),
                            TextParseUtils.parseToggleValue(dataBean?.getValue(), dataBean?.getValueList(), changeOnVal,
                                if (onVal != dataBean?.getValue()) "1" else "0"),
                            callBack = object : Callback<String> {
                                // Success does nothing here; the spinner stays until isLoading is
                                // cleared, at the latest by the timer.
                                override fun onSuccess(result: String?) {
                                }

                                // Acts on dataBean as it is when the callback runs, which may not
                                // be the bean that was tapped.
                                override fun onFailed(code: Int, msg: String) {
                                    dataBean?.let { current ->
                                        current.getWidgetDataByDataKey(current.getDataKey())?.isLoading = false
                                        updateLoading(current)
                                    }
                                }
                            })
                        // Marks loading and shows the spinner right after the request is issued.
                        dataBean?.let { current ->
                            current.getWidgetDataByDataKey(current.getDataKey())?.isLoading = true
                            updateLoading(current)
                        }

                        // Stop the loading indicator if it is still showing after 8 seconds
                        Single.timer(8, TimeUnit.SECONDS)
                            .map(object : Function<Long, Boolean?> {
                                override fun apply(it: Long): Boolean? {
                                    // Reads the bean captured at click time; the reset below acts
                                    // on the same bean and only refreshes the view if the holder
                                    // still shows it.
                                    return bean.getWidgetDataByDataKey(bean.getDataKey())?.isLoading
                                }

                            })
                            .compose(RxSchedulers.singleSchedulers())
                            .subscribe(object : BaseSingleObserver<Boolean?>() {
                                // A true result means the tapped bean's widget data was still
                                // loading when the 8 seconds ran out.
                                override fun onResult(t: Boolean?) {
                                    if (t == true) {
                                        bean.getWidgetDataByDataKey(bean.getDataKey())?.isLoading = false
                                        if (dataBean === bean) updateLoading(bean)
                                    }
                                }

                                override fun onFailure(code: Int, errorMessage: String) {
                                }

                                override fun onSubscribe(d: Disposable) {
                                }
                            })
                    }
                }
            }
            // Replaces any listener from an earlier bind, so only the latest onVal is used.
            mSwitchView.setOnClickListener(onClickListener)
        }
    }
}
