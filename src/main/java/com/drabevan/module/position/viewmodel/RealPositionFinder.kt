package com.drabevan.module.position.viewmodel

import android.text.TextUtils
import com.drabevan.external.http.ApiResponseWithJava
import com.evririo.aqara.device.bean.Position
import io.reactivex.functions.Function

class RealPositionFinder(private val did : String) : Function<ApiResponseWithJava<List<Position>>, String> {

    // Returns the last "real2" position id that belongs to the device, or an empty string
    override fun apply(t: ApiResponseWithJava<List<Position>>): String {
        var position1 = ""
        // A null data list yields an empty string; when several positions match, the later one
        // overwrites, so the last match wins.
        t.data?.forEach { position ->
            if (TextUtils.equals(position.did, did) && position.positionId.contains("real2")) {
                position1 = position.positionId
            }
        }
        return position1
    }
}
