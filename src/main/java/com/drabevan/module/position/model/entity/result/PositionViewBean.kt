/*
 * Holds one position row's main and sub text, image resource ids and shadow-line flag, plus a
 * payload of type T.
 */
package com.drabevan.module.position.model.entity.result

import androidx.annotation.Keep

@Keep
data class PositionViewBean<T>(
    var mainInfo: String = "",
    var subInfoFormatStringID: Int = 0,
    var subInfo: String = "",
    var leftImageId: Int = 0,
    var rightImageId: Int = 0,
    var isShowShadowLine: Boolean = true,
    var data: T
)
