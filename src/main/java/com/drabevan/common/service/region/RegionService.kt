/*
 * Answers the modules' region questions by reading the country entity that RegionHelper holds at
 * the time of each call, so every answer follows a later change of region. showRegionSelector
 * starts the region list from the context AppContextHolder holds.
 */
package com.drabevan.common.service.region

import android.content.Context
import android.content.Intent
import app.arms.base.util.context.AppContextHolder
import app.locale.RegionHelper
import app.login.validate.AccountTypeUtils
import com.alibaba.android.arouter.facade.annotation.Route
import com.evririo.aqara.location.RegionListActivity

/**
 * The region service behind "/region/RegionService": each member reads the country the user chose,
 * as RegionHelper keeps it.
 */
@Route(path = "/region/RegionService")
class RegionService : IRegion {

    override fun init(context: Context?) {
    }

    override fun getRegionCode(): String = RegionHelper.getCurrentCountryEntity().countryCode

    override fun getArea(): String = RegionHelper.getCurrentCountryEntity().deployEnvCode

    /**
     * A "+" is put in front of the entity's area code; for example, an areaCode of "86" gives
     * "+86".
     */
    override fun getAreaCode(): String = "+" + RegionHelper.getCurrentCountryEntity().areaCode

    /**
     * True only when AccountTypeUtils reports account type 17 for the region; any other value
     * counts as not supported.
     */
    override fun isPhoneAccountSupported(): Boolean = AccountTypeUtils.getRegionAccountType() == 17

    /**
     * Delegates to isPhoneAccountSupported, so the two answers always agree.
     */
    override fun isPhoneRegion(): Boolean = isPhoneAccountSupported()

    override fun getRegionName(): String = RegionHelper.getCurrentCountryEntity().name

    /** Opens the region list (location/RegionListActivity). */
    override fun showRegionSelector() {
        val context = AppContextHolder.getContext()
        // FLAG_ACTIVITY_NEW_TASK is set because Android requires it when startActivity is called
        // on a context that is not an activity.
        context.startActivity(Intent(context, RegionListActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
