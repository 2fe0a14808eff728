package com.drabevan.module.camera.lg.uplusbox.model.entity

/** Answer of the U+Box storage usage request (lgu/ubox/storage/usage): total and available space, in bytes. */
class UPlusBoxStorageEntity {
    var total: Long? = null
    var available: Long? = null
}
