/*
 * Adapts the AMap location client to the app's LocationStrategy interface. initLocation builds and
 * starts a client, AMap calls back onLocationChanged, and each successful fix is copied into a
 * Location and handed to the listener given through setLocationChangedListener. The client and
 * listener fields are the shared state. Calls to startLocation or stopLocation made before
 * initLocation do nothing, because the client is still null.
 */
package position.common;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.drabevan.external.utils.json.JsonsKt;
import com.drabevan.external.utils.location.Location;
import com.drabevan.external.utils.location.LocationStrategy;
import com.drabevan.external.utils.log.Logs;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class AMapLocationStrategy implements LocationStrategy, AMapLocationListener {
 public LocationStrategy.OnLocationChangedListener locationChangedListener;
 public AMapLocationClient locationClient;

 @Override
 public void initLocation(@NotNull Context context) {
  // Re-initialising stops and destroys the previous client before it is replaced, so the old one
  // stops delivering fixes here.
  if (this.locationClient != null) {
   this.locationClient.stopLocation();
   this.locationClient.onDestroy();
  }
  this.locationClient = new AMapLocationClient(context);
  AMapLocationClient locationClient;
  if ((locationClient = this.locationClient) != null) {
   locationClient.setLocationListener(this);
  }
  // The SignIn purpose is the only option set; every other option keeps AMap's defaults.
  AMapLocationClientOption locationOption;
  (locationOption = new AMapLocationClientOption())
   .setLocationPurpose(AMapLocationClientOption.AMapLocationPurpose.SignIn);
  if ((locationClient = this.locationClient) != null) {
   locationClient.setLocationOption(locationOption);
  }
  // Stopping first makes the following start a fresh request even if something was already
  // running.
  stopLocation();
  startLocation();
 }

 @Override
 public void onLocationChanged(@Nullable AMapLocation aMapLocation) {
  // A null callback is dropped without logging.
  if (aMapLocation != null) {
   Logs.d("AMap location " + JsonsKt.toJson(aMapLocation));
   // An error code of 0 is AMap's success value. Any other code is logged with its error info, and
   // no Location reaches the listener.
   if (aMapLocation.getErrorCode() == 0) {
    Location location;
    // bitmask 511: every constructor parameter takes its default value
    location = new Location();
    String city = aMapLocation.getCity();
    location.setCity(city);
    city = aMapLocation.getDistrict();
    location.setDistrict(city);
    location.setLatitude(aMapLocation.getLatitude());
    location.setLongitude(aMapLocation.getLongitude());
    city = aMapLocation.getProvince();
    location.setProvince(city);
    LocationStrategy.OnLocationChangedListener locationChangedListener;
    // With no listener set, the fix is only logged and then discarded.
    if ((locationChangedListener = this.locationChangedListener) != null) {
     locationChangedListener.locationChanged(location);
    }
   } else {
    StringBuilder sb;
    sb = new StringBuilder();
    sb.append("location error, errorCode ");
    sb.append(aMapLocation.getErrorCode());
    sb.append(", errorInfo ");
    sb.append(aMapLocation.getErrorInfo());
    Logs.eTag("AMapError", sb.toString());
   }
  }
 }

 @Override
 public void setLocationChangedListener(
  @Nullable LocationStrategy.OnLocationChangedListener onLocationChangedListener) {
  this.locationChangedListener = onLocationChangedListener;
 }

 @Override
 public void startLocation() {
  AMapLocationClient aMapLocationClient;
  if ((aMapLocationClient = this.locationClient) != null) {
   // A client that is already running is stopped first, so each call restarts the request.
   if (aMapLocationClient.isStarted()) {
    aMapLocationClient.stopLocation();
   }
   aMapLocationClient.startLocation();
  }
 }

 @Override
 public void stopLocation() {
  AMapLocationClient aMapLocationClient;
  if ((aMapLocationClient = this.locationClient) != null) {
   aMapLocationClient.stopLocation();
  }
 }
}
