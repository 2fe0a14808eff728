package com.drabevan.common.service.region

import android.content.Context
import app.locale.RegionHelper
import app.login.validate.AccountTypeUtils
import com.alibaba.android.arouter.facade.annotation.Route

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

    override fun getAreaCode(): String = "+" + RegionHelper.getCurrentCountryEntity().areaCode

    override fun isPhoneAccountSupported(): Boolean = AccountTypeUtils.getRegionAccountType() == 17

    override fun isPhoneRegion(): Boolean = isPhoneAccountSupported()

    override fun getRegionName(): String = RegionHelper.getCurrentCountryEntity().name

    /**
     * The app has no region list page (location/RegionListActivity is not in the tree), so there is
     * nothing to show; the region stays as set.
     */
    override fun showRegionSelector() {
    }
}
