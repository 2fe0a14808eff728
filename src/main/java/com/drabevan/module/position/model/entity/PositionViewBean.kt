package com.drabevan.module.position.model.entity

import androidx.annotation.Keep

/**
 *  统一要显示的行定义
 */
@Keep
data class PositionViewBean<T>(
    ///主名称
    var mainInfo: String = "",
    ///子名称的格式化字符串ID
    var subInfoFormatStringID: Int = 0,
    ///子名称信息
    var subInfo: String = "",
    /// 左边的图片
    var leftImageId: Int = 0,
    /// 右边的图片
    var rightImageId: Int = 0,
    /// 是否应该显示下面的分割线
    var isShowShadowLine: Boolean = true,
    /// 原始数据
    var data: T
) {
}
