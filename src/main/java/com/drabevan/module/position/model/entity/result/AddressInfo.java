package com.drabevan.module.position.model.entity.result;

/**
 * A row of the address picker: its title and the state of the address it shows ("gotten_address",
 * "no_get_address" when location is off, ...).
 */
public class AddressInfo {
    private String title;
    private String addressState;
    /** A letter row of the grouped list (title holds the letter), not an address. */
    private boolean isTitle;
    /** "current_address" for the header row with the device's own address. */
    private String addressType;
    /** The location the row picks; null for title rows. */
    private LocationEntity location;
    /** The whole address of the row when it is known (the header row's own address). */
    private AddressEntity addressEntity;

    public boolean isTitle() {
        return isTitle;
    }

    public void setTitle(boolean isTitle) {
        this.isTitle = isTitle;
    }

    public String getAddressType() {
        return addressType;
    }

    public void setAddressType(String addressType) {
        this.addressType = addressType;
    }

    public LocationEntity getLocation() {
        return location;
    }

    public void setLocation(LocationEntity location) {
        this.location = location;
    }

    public AddressEntity getAddressEntity() {
        return addressEntity;
    }

    public void setAddressEntity(AddressEntity addressEntity) {
        this.addressEntity = addressEntity;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAddressState() {
        return addressState;
    }

    public void setAddressState(String addressState) {
        this.addressState = addressState;
    }
}
