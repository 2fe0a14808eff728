package com.evririo.aqara.position.event;

import com.evririo.aqara.position.entity.LocationEntity;

/**
 * The address last chosen for the home (selectedAddress), with its full name and location, for
 * the address picker to mark.
 */
public class LastSelectedAddressEvent {
    private String selectedAddress;
    private String address;
    private LocationEntity location;

    public String getSelectedAddress() {
        return selectedAddress;
    }

    public String getAddress() {
        return address;
    }

    public LocationEntity getLocation() {
        return location;
    }
}
