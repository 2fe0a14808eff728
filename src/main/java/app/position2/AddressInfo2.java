/*
 * Mutable holder for one address entry: text for title, address, type label and detail, flags for
 * selection, hiding and default check, and an optional location. It has no logic beyond plain
 * accessors, so any rule about how the flags combine lives with its callers.
 */
package app.position2;

import com.evririo.aqara.position.entity.LocationEntity;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class AddressInfo2 {

    /**
     * 地址标题
     */
    @NotNull
    public String title;

    /**
     * 地址 （预留的地址内容）
     */
    @NotNull
    public String address;

    /**
     * 地址描述 （地址类型显示的内容）
     */
    @NotNull
    public String addressType;

    /**
     * 详细地址
     */
    @NotNull
    public String detail;


    /**
     * Starts false; only setSelected changes it.
     */
    public boolean selected;

    /**
     * Starts false; only setHidden changes it.
     */
    public boolean hidden;

    /**
     * Starts true from the constructor, unlike the other two flags.
     */
    public boolean defaultChecked;

    /**
     * Optional; the constructor leaves it null until setLocation is called.
     */
    @Nullable
    public LocationEntity location;

    @Nullable
    public final LocationEntity getLocation() {
        return this.location;
    }

    public final void setLocation(@Nullable LocationEntity location) {
        this.location = location;
    }

    public final boolean isHidden() {
        return this.hidden;
    }

    public final void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public final boolean isDefaultChecked() {
        return this.defaultChecked;
    }

    public final void setDefaultChecked(boolean defaultChecked) {
        this.defaultChecked = defaultChecked;
    }

    public final boolean isSelected() {
        return this.selected;
    }



    public final void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Every text field is first set to empty so none is left null, then title and addressType take
     * the arguments; detail stays empty until setDetail.
     */
    public AddressInfo2(@NotNull String title, @NotNull String address, @NotNull String addressType) {
        this.title = "";
        this.address = "";
        this.addressType = "";
        this.detail = "";
        this.defaultChecked = true;
        this.title = title;
        this.addressType = addressType;
    }

    @NotNull
    public final String getTitle() {
        return this.title;
    }

    public final void setTitle(@NotNull String title) {
        this.title = title;
    }

    @NotNull
    public final String getAddress() {
        return this.address;
    }

    public final void setAddress(@NotNull String address) {
        this.address = address;
    }

    @NotNull
    public final String getAddressType() {
        return this.addressType;
    }

    public final void setAddressType(@NotNull String addressType) {
        this.addressType = addressType;
    }

    @NotNull
    public final String getDetail() {
        return this.detail;
    }

    public final void setDetail(@NotNull String detail) {
        this.detail = detail;
    }
}
