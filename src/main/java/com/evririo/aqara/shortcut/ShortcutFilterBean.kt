package com.evririo.aqara.shortcut

import com.evririo.aqara.shortcut.bean.ShortcutDeviceInfo

/**
 * A row of the shortcut picker: a block and whether it is picked for the home page.
 */
class ShortcutFilterBean(val info: ShortcutDeviceInfo, var checked: Boolean)
