package com.drabevan.module.position.model.entity.request

import com.drabevan.module.position.model.entity.result.Level
import java.io.Serializable

/**
 * What the address list page is opened with ("extra_address_params"): its title, the page to go
 * back to, whether the current-location header shows, the kinds of location to list and to set,
 * where the last picked address is kept, the location whose children are listed and its level,
 * and whether the country is part of the address.
 */
data class AddressParams(
    var title: String,
    var targetClassName: String,
    var isShowHeader: Boolean,
    var locationType: String,
    var setLocationType: String,
    var setLastSelectedAddress: String,
    var locationId: String,
    var locationLevel: Level,
    var isNeedCountry: Boolean
) : Serializable
