/*
 * Extension functions on LocationEntity that build an AddressEntity from it and format its time
 * zone as a display string.
 */
package com.drabevan.module.position.model.entity.result

import android.text.TextUtils
import photo.picker.AddressUtilKt

/**
 * Fills only the one field that matches level, so any level outside the four listed values returns
 * an empty AddressEntity.
 */
fun LocationEntity.convertToAddress(): AddressEntity {
    val addressEntity = AddressEntity()
    when (level) {
        Level.COUNTRY.value -> {
            addressEntity.country = name
        }
        Level.PROVINCE.value -> {
            addressEntity.region1 = name
        }
        Level.CITY.value -> {
            addressEntity.region2 = name
        }
        Level.REGION.value -> {
            addressEntity.region3 = name
        }
    }
    return addressEntity
}

fun LocationEntity.convertToAddressEntity(): AddressEntity {
    return AddressUtilKt.fillAddress(this, null)
}

fun LocationEntity.formatTimeZone(isOpenDST: Boolean = false): String {
    val builder = StringBuilder()
    // With DST on, the summer zone and its code are shown only when the current zone equals the
    // summer zone; otherwise the standard zone is used.
    if (isOpenDST) {
        val code: String?
        if (TextUtils.equals(nowTimeZone, summerTimeZone)) {
            code = summerTimeZoneCode
            builder.append(nowTimeZone)
        } else {
            code = timeZoneCode ?: ""
            builder.append(timeZone)
        }

        // Zone "UTC+8" with code "CST" gives "UTC+8(CST)"; an empty or null code leaves just
        // "UTC+8".
        if (!TextUtils.isEmpty(code)) {
            builder.append("(")
            builder.append(code)
            builder.append(")")
        }
    } else {
        builder.append(timeZone)

        if (!TextUtils.isEmpty(timeZoneCode)) {
            builder.append("(")
            builder.append(timeZoneCode)
            builder.append(")")
        }
    }
    return builder.toString()
}
