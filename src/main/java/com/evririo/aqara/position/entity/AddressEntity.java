package com.evririo.aqara.position.entity;

/**
 * The address found for a place (by name or by coordinates): the id of its node in the location
 * tree, whose locations are then looked up by that id.
 */
public class AddressEntity {
    public String locationId;

    public AddressEntity() {
    }

    public String getLocationId() {
        return locationId;
    }
}
