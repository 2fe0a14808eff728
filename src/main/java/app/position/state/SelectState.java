package app.position.state;

import com.evririo.aqara.position.entity.LocationEntity;

import org.jetbrains.annotations.Nullable;

/**
 * 地址选择状态
 */
public final class SelectState {
   /**
    * Mutable state for the address picker: chosen address and location plus loading, searching and
    * confirmed flags.
    */
   @Nullable
   public String address;
   /**
    * All flags start false and address and location start null until set.
    */
   public boolean loading;
   @Nullable
   public LocationEntity location;
   public boolean searching;
   public boolean confirmed;
   /**
    * The region has no local address to offer: the address row is hidden.
    */
   public boolean hideAddress;
   /**
    * A local address was found (location): the address row leads to its area list.
    */
   public boolean nextAddressList;
   /**
    * The address could not be looked up for a network failure.
    */
   public boolean netError;

   @Nullable
   public final String getAddress() {
      return this.address;
   }

   public final boolean isLoading() {
      return this.loading;
   }

   @Nullable
   public final LocationEntity getLocation() {
      return this.location;
   }

   public final boolean isSearching() {
      return this.searching;
   }

   public final boolean isConfirmed() {
      return this.confirmed;
   }

   public final void setAddress(@Nullable String address) {
      this.address = address;
   }

   public final void setSearching(boolean searching) {
      this.searching = searching;
   }

   public final void setConfirmed(boolean confirmed) {
      this.confirmed = confirmed;
   }

   public final void setLocation(@Nullable LocationEntity location) {
      this.location = location;
   }

   public final void setLoading(boolean loading) {
      this.loading = loading;
   }



   public final boolean isHideAddress() {
      return this.hideAddress;
   }

   public final void setHideAddress(boolean hideAddress) {
      this.hideAddress = hideAddress;
   }

   public final boolean isNextAddressList() {
      return this.nextAddressList;
   }

   public final void setNextAddressList(boolean nextAddressList) {
      this.nextAddressList = nextAddressList;
   }

   public final boolean isNetError() {
      return this.netError;
   }

   public final void setNetError(boolean netError) {
      this.netError = netError;
   }
}
