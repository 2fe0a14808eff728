/*
 * A device control fragment built on CommonDeviceControlFragment, created through a factory that
 * puts the device entity and its function list into the arguments bundle. Attribute changes come
 * in through updateAttrUI, which drops any call with a null attribute or value before going over
 * the page's device groups. Taps are handled by one shared listener that sorts views by the type
 * of their tag.
 */
package com.evririo.aqara.device.devicepage.aircondition

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.evririo.aqara.R
import com.evririo.aqara.application.base.BaseDeviceEntity
import com.evririo.aqara.application.base.IBasePresenter
import com.evririo.aqara.device.bean.DeviceFunctionEntity
import com.evririo.aqara.device.devicegroup.DeviceGroup
import com.evririo.aqara.device.devicepage.CommonDeviceControlFragment
import com.evririo.aqara.device.devicewidgets.CommonWidgetBean
import app.device.widget.uielementv2.DescValueWidget

/**
 * T is the presenter type passed to the base class; the factory sets it to IBasePresenter<*>.
 */
class AirconditionControlFragment<T : IBasePresenter<*>> : CommonDeviceControlFragment<T>() {

    /**
     * The CommonWidgetBean tag is tested first, so a view that carries both tags takes only that
     * branch.
     */
    var onClickListener: View.OnClickListener = View.OnClickListener {
        if (it.tag is CommonWidgetBean){
            var widgetBean: CommonWidgetBean = it.tag as CommonWidgetBean

        }
        else if (it.getTag(R.id.container_layout) is DescValueWidget){
            var widgetBean: DescValueWidget = it.getTag(R.id.container_layout) as DescValueWidget
            var functionDesc = ""
            if (!TextUtils.isEmpty(functionDesc)) {
                var desc = it.getTag(it.id)
                if (desc != null) {
                    desc as Int

                }
            }
        }
    }


    override fun updateAttrUI(attr: String?, value: String?) {
        // A null attribute or value returns early, before any group is visited.
        if (attr == null || value == null) {
            return
        }
        for (group: DeviceGroup in pageDetailBeans){
            group.groupType
            group.attrList
        }


    }

    companion object {
        @JvmStatic
        fun newInstance(baseDeviceEntity: BaseDeviceEntity,
                        functionEntityList: ArrayList<out DeviceFunctionEntity>): AirconditionControlFragment<IBasePresenter<*>> {
            val fragment = AirconditionControlFragment<IBasePresenter<*>>()
            val bundle = Bundle()
            // Code that reads these arguments back must use the same "device_function" and
            // "device_info" keys.
            bundle.putParcelableArrayList("device_function", functionEntityList)
            bundle.putParcelable("device_info", baseDeviceEntity)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


}
