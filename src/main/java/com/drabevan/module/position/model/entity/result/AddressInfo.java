package com.drabevan.module.position.model.entity.result;

/**
 * A row of the address picker: its title and the state of the address it shows ("gotten_address",
 * "no_get_address" when location is off, ...).
 */
public class AddressInfo {
    private String title;
    private String addressState;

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
