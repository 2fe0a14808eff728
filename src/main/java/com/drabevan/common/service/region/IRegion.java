package com.drabevan.common.service.region;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * The region service, reached through the "/region/RegionService" route: the server region the
 * user chose and the phone area code that goes with it.
 */
public interface IRegion extends IProvider {

    /**
     * The region's code, e.g. "CN" or "RU".
     */
    String getRegionCode();

    /**
     * The server area the region belongs to, sent with requests made before sign-in.
     */
    String getArea();

    /**
     * The phone area code of the region, e.g. "+86".
     */
    String getAreaCode();

    /**
     * Whether accounts of the region may be phone numbers (else e-mail addresses only).
     */
    boolean isPhoneAccountSupported();

    /**
     * Whether accounts of the current region are typed as phone numbers (the sign-up page shows the
     * phone hint and the area-code prefix then).
     */
    boolean isPhoneRegion();

    /**
     * The current region's name, as the sign-up page's toolbar shows it.
     */
    String getRegionName();

    /**
     * Lets the user pick another region.
     */
    void showRegionSelector();
}
