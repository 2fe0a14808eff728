/*
 * Fills FaceStatusFragment's fields from its arguments bundle when ARouter calls inject, taking
 * the jump source, status result, device id, face id and face list.
 */
package com.drabevan.module.position.ui.fragment.face

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.drabevan.module.position.model.bean.FaceInfo
import java.util.ArrayList

// ARouter finds this injector by its class name.
class `FaceStatusFragment$$ARouter$$Autowired` : ISyringe {
    @JvmField
    var serializationService: SerializationService? = null
    override fun inject(`object`: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val target =
            `object` as FaceStatusFragment
        // A null arguments bundle throws here; missing int or long keys fall back to 0.
        target.jumpSource = target.getArguments()!!.getInt("jump_source")
        target.statusResult = target.getArguments()!!.getInt("status_result")
        // This fragment reads deviceId, not the device_id key that FaceManagerFragment reads;
        // absent means null.
        target.deviceId = target.getArguments()!!.getString("deviceId")
        target.faceId = target.getArguments()!!.getLong("faceId")
        // The face list arrives as a Serializable ArrayList, and the nullable cast gives null when
        // the key is absent.
        target.faceList = target.getArguments()!!.getSerializable("face_list") as ArrayList<FaceInfo>?
    }
}
