/*
 * Shows a row with a title and a switch icon, and clicking it either opens a close-confirm dialog
 * or sends the row's stored value to the device. bind stores the bean, fills the views and
 * attaches the click listener to either the switch or the whole row. It then shows or hides a
 * loading spinner from the bean's widget data. On a send, the listener marks that widget data as
 * loading, and both the request failure and an 8-second timer clear it again. Those late callbacks
 * compare against dataBean by identity so they do not repaint a holder that has since been bound
 * to another bean.
 */
package com.evririo.aqara.device.devicewidgets.nostatusswitch

import n.v.c.m.f3.nostatusswitch.NoStatusSwitchBean
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.evririo.aqara.R
import com.evririo.aqara.device.architecture.viewmodel.DeviceViewModel
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import app.device.util2.DrawableUtils
import com.drabevan.external.utils.Callback
import app.device.util2.AssetPathHelper
import app.net.error.RxSchedulers
import app.ui.dialog.BottomCloseConfirmDialog
import app.device.common.DeviceResourceHelper
import n.v.c.m.f3.animutils.AnimUtils
import app.client.core.rx.observer.ApiSingleObserver
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function
import java.util.concurrent.TimeUnit

class ViewHolder(itemView: View, var viewModel: DeviceViewModel) : RecyclerView.ViewHolder(itemView) {
    var tvLeftMainInfo: TextView = itemView.findViewById(R.id.tv_left_main_info)
    var switchView: ImageView = itemView.findViewById(R.id.switch_view)
    var iv_loading: View = itemView.findViewById(R.id.iv_loading)
    /**
     * The most recently bound bean. Async callbacks check it with === to see whether this holder
     * still shows their bean.
     */
    var dataBean: NoStatusSwitchBean? = null

    fun bind(bean: NoStatusSwitchBean) {
        dataBean = bean
        AnimUtils.disableView(itemView, bean)
        AnimUtils.buttonFeedback(itemView)
        tvLeftMainInfo.text = bean.title
        val iconName = bean.icon2
        // Only one of the switch or the whole row gets the tag and listener, and the other is
        // cleared of whatever a previous bind set.
        if (bean.isNoNextPage) {
            itemView.tag = null
            itemView.setOnClickListener(null)
            itemView.isClickable = false
            switchView.tag = bean
            switchView.setOnClickListener(clickListener)
        } else {
            switchView.tag = null
            switchView.setOnClickListener(null)
            switchView.isClickable = false
            itemView.tag = bean
            itemView.setOnClickListener(clickListener)
        }
        // The icon is looked up in three steps: a drawable resource by name (0 means none was
        // found), then a bundled asset icon loaded with Glide, then DeviceResourceHelper.
        val id = DrawableUtils.getResourceId(switchView.context, iconName)
        if (id != 0) {
            switchView.setImageResource(id)
        } else {
            if (AssetPathHelper.isIconAvailable(iconName)) {
                Glide.with(switchView).load(AssetPathHelper.getIconPath(iconName)).into(switchView)
            } else {
                DeviceResourceHelper.loadImageWithDrawable(switchView, iconName, null)
            }
        }

        // A recycled holder picks up the spinner state of the new bean here, not the state of the
        // bean it showed before.
        updateLoading(bean)
    }

    /**
     * A null bean or missing widget data counts as not loading. The switch goes INVISIBLE rather
     * than GONE so the row keeps its layout while the spinner shows.
     */
    private fun updateLoading(bean: NoStatusSwitchBean?) {
        val widgetData = bean?.getWidgetDataByDataKey(bean.dataKey)
        if (widgetData != null && widgetData.isLoading) {
            iv_loading.visibility = View.VISIBLE
            switchView.visibility = View.INVISIBLE
        } else {
            iv_loading.visibility = View.GONE
            switchView.visibility = View.VISIBLE
        }
    }

    var clickListener = View.OnClickListener {
        val tag = it.tag
        // The disabled check reads dataBean, not the clicked tag. Clicks that do nothing are still
        // tracked at the end.
        if (tag is NoStatusSwitchBean && dataBean?.isDisabled != true) {
            val nextPageAction = tag.uiElement?.nextPageAction?: ""
            if (!TextUtils.isEmpty(nextPageAction)) {
                // Only "show_close_confirm_dialog" has a branch. Any other non-empty action does
                // nothing, but it still returns before a value is sent.
                when(nextPageAction) {
                    "show_close_confirm_dialog" -> {
                        BottomCloseConfirmDialog(
                                itemView.context,
                                tag.uiElement?.nextPage?.params!!,
                                tag.deviceViewModel).show()
                    }
                }
                // Tracked here because the early return skips the tracking call at the end of the
                // listener.
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
                return@OnClickListener
            }
            // With no device value, nothing is sent and no spinner is shown.
            val deviceValue = viewModel.device?.getValue()
            deviceValue?.let { device ->
                tag.changeValues(device.did, tag.dataKey, tag.value, callBack = object : Callback<String> {
                    override fun onSuccess(name: String?)  {}
                    // Clears the flag on the clicked bean's widget data. The views are repainted
                    // only if the holder was not rebound while the request ran.
                    override fun onFailed(error: Int, msg: String) {
                        val widgetData = tag.getWidgetDataByDataKey(tag.dataKey)
                        widgetData?.isLoading  =false
                        if (dataBean === tag) {
                            updateLoading(tag)
                        }
                    }
                })
                // The flag is set after changeValues is called, so a failure reported at once
                // could be overwritten here and left for the timer to clear.
                dataBean?.let { bean ->
                    val widgetData = bean.getWidgetDataByDataKey(bean.dataKey)
                    widgetData?.isLoading  =true
                    updateLoading(bean)
                }
                // Clear the loading state if it is still set after 8 seconds
                dataBean?.let { bean ->
                    Single.timer(8, TimeUnit.SECONDS)
                            .map(LoadingChecker(bean))
                            .compose(RxSchedulers.singleSchedulers())
                            .subscribe(object : ApiSingleObserver<Any>() {
                                override fun onSuccess(result: Any) {
                                    // The checker returns isLoading, which is null when no widget
                                    // data matches; RxJava fails a null map result, so onFailed
                                    // runs instead.
                                    val aBoolean = result as Boolean
                                    if (aBoolean) {
                                        // Clears the bean captured when the timer started, and
                                        // only refreshes the views if the holder still shows it.
                                        val widgetData = bean.getWidgetDataByDataKey(bean.dataKey)
                                        widgetData?.isLoading  =false
                                        if (dataBean === bean) {
                                            updateLoading(bean)
                                        }
                                    }
                                }

                                override fun onSubscribe(d: Disposable) {

                                }

                                // A timer error, including the null map result when no widget data
                                // matches, is ignored. In that case there is no flag to clear.
                                override fun onFailed(errorCode: Int, errorMessage: String) {

                                }

                            })
                }
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(it)
    }

    /**
     * Maps the timer tick, whose value is unused, to the bean's current isLoading. True means the
     * request has not finished within the 8 seconds.
     */
    class LoadingChecker(val bean: NoStatusSwitchBean) : Function<Long, Boolean?> {
        override fun apply(t: Long): Boolean? {
            val widgetData = bean.getWidgetDataByDataKey(bean.dataKey)
            return widgetData?.isLoading
        }

    }
}
