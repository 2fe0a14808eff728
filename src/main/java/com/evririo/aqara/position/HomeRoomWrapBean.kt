package com.evririo.aqara.position

import com.evririo.aqara.service.bean.HomeEntity

/**
 * A row of the home chooser (HomeChooseDialogFragment): the home it shows and whether it is the
 * picked one. [type] tells what the row holds (0 a home).
 */
class HomeRoomWrapBean(val type: Int) {
    var selected = false
    lateinit var homeEntity: HomeEntity
}
