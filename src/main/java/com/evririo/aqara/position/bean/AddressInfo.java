/*
 * Mutable holder for one address row: a row is built with its title, state and kind, then callers
 * fill in the resolved address text and location and flip its four display flags. The state lives
 * in one field reached both as detail and as type.
 */
package com.evririo.aqara.position.bean;

import com.evririo.aqara.position.entity.LocationEntity;

/**
 * A row of the address picker: the phone's current address ("current_address") or the home's
 * ("home_address"); detail holds the row's state ("gotten_address", "no_get_address",
 * "get_address_failed", "next_address_list", "net_error").
 */
public class AddressInfo {
    private String title;
    /**
     * Row state; setDetail and setType both write this field, so the last call of either wins.
     */
    private String detail;
    /**
     * Set only by the constructor, since the class has no setter for it, so a row keeps its kind.
     */
    private String addressType;
    /**
     * Address and location stay null until set, because the constructor doesn't fill them.
     */
    private String address;
    private LocationEntity location;
    /**
     * All four flags start false, Java's default, as the constructor leaves them alone.
     */
    private boolean isSelected;
    private boolean isHidden;
    private boolean isDefaultChecked;
    private boolean isLocating;

    public AddressInfo(String title, String detail, String addressType) {
        this.title = title;
        this.detail = detail;
        this.addressType = addressType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    /**
     * The row's state, the same as detail.
     */
    public String getType() {
        return detail;
    }

    /**
     * Writes detail, so getDetail returns the new state as well.
     */
    public void setType(String type) {
        this.detail = type;
    }

    public boolean isLocating() {
        return isLocating;
    }

    public void setLocating(boolean locating) {
        isLocating = locating;
    }

    public String getAddressType() {
        return addressType;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public LocationEntity getLocation() {
        return location;
    }

    public void setLocation(LocationEntity location) {
        this.location = location;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public boolean isHidden() {
        return isHidden;
    }

    public void setHidden(boolean hidden) {
        isHidden = hidden;
    }

    public boolean isDefaultChecked() {
        return isDefaultChecked;
    }

    public void setDefaultChecked(boolean defaultChecked) {
        isDefaultChecked = defaultChecked;
    }
}
