package com.evririo.aqara.device.devicepage

import com.evririo.aqara.device.devicegroup.DeviceGroup
import com.evririo.aqara.device.devicewidgets.BaseWidgetBean

/**
 * One page of a device control screen: the page's own widget, the single control shown at its
 * top (a curtain slider, a channel switch ...), and the widgets listed under it.
 */
class PageDetailBean : DeviceGroup() {

    /** The page's own widget; it takes attribute updates like the child widgets. */
    var bean: Any? = null

    /** The control row placed first on the page; null puts a spacer there. */
    var singleControlBean: Any? = null

    /** The widgets listed on the page, in order. */
    var childBeans: MutableList<BaseWidgetBean> = mutableListOf()

    var isExpanded: Boolean = false

    /** The rows the page lists under its single control. */
    val items: List<BaseWidgetBean>
        get() = childBeans

    /** A page is shown only when it has something to show. */
    fun isValid(): Boolean {
        return bean != null || singleControlBean != null || childBeans.isNotEmpty()
    }
}
