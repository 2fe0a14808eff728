/*
 * Decides which country or region the app serves and exposes its attributes, alongside helpers for
 * device location, geocoding, the SIM country and time-zone data. getCountryMap builds the country
 * table from region JSON in preferences when present, otherwise from the language-specific
 * support_data_region assets. getCurrentCountryEntity caches its choice in the static
 * currentCountry and recomputes only when the cache is empty or the device language changed.
 * setCurrentCountry saves the chosen code and pushes BaseUrlManager's base URL and the H5
 * environment into ApiUrls. Most region predicates read that cached entity, while the location
 * helpers need a location permission and fall back from one provider to the next.
 */
package app.locale;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.evririo.aqara.location.bean.CountryEntity;
import com.evririo.aqara.location.bean.RegionEntity;
import com.evririo.aqara.position.positionsetting.RegionTimeZoneEntity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Callable;

import app.crypto.IoUtils;
import app.core.common.base.context.AppContext;
import app.device.core.ErrorMessages;
import n.v.c.h.url.ApiUrls;
import app.device.util2.AssetReader;
import app.device.util2.PrefsUtils;
import app.device.util2.ResultCallback;
import io.reactivex.Single;

public class RegionHelper {

    /**
     * Passed to startActivityForResult by openLocationSettings, so the calling activity can
     * recognize the result.
     */
    public static final int requestCodeLocationSettings = 1010;

    public static final String countryCodeKey = "country_code_key";
    public static final String urlKey = "url_key";
    /**
     * locateCountryCode emits this constant and errorNoLocation in place of a country code.
     * getCountryCodeRx treats both as a failed location.
     */
    public static final String errorNoPermission = "e101";
    public static final String errorNoLocation = "e102";

    /**
     * Filled by loadTimeZones and reused only while it is non-empty.
     */
    public static List cachedTimeZones;

    public static final String defaultCountryCode = "CN";

    public static final String allRegionKey = "all_region";
    public static final String regionKey = "region";
    /**
     * Cached result of getCurrentCountryEntity. setCurrentCountry assigns it.
     */
    public static CountryEntity currentCountry = null;
    /**
     * Captured at class load. getCurrentCountryEntity compares it with the live language to detect
     * a change, and getSupportDataRegions uses it to pick assets.
     */
    public static String languageCode = Locale.getDefault().getLanguage();
    public static String defaultLanguage = "en";
    /**
     * In-memory copy of the last saved code, which lets saveCountryCode skip redundant writes. It
     * stays null until the first save.
     */
    public static String currentCountryCode;

    @Deprecated
    public static void initLocation(Context context) {
    }

    public static void loadTimeZones(Context context, final ResultCallback<List<RegionTimeZoneEntity>> callback) {
        // A non-empty cache answers at once. An empty list read from the file is cached but fails
        // this test, so the file is read again next time.
        if (cachedTimeZones != null && cachedTimeZones.size() > 0) {
            callback.onSuccess(cachedTimeZones);
            return;
        }

        if (context == null || callback == null)
            return;

        String fileName = getTimeZoneFile();
        try {
            cachedTimeZones = readTimeZones(context, fileName);
            callback.onSuccess(cachedTimeZones);
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure to read or parse reaches the callback as code -1.
            callback.onFailed(-1, ErrorMessages.loadFailed);
        }
    }

    public static void saveCountryCode(Context context, String countryCode) {
        // The code is written to the locFileName preferences only when it differs from the
        // in-memory copy.
        if (!countryCode.equals(currentCountryCode)) {
            PrefsUtils.putPrefCommit(context, countryCodeKey, countryCode, locFileName);
        }
        currentCountryCode = countryCode;
    }

    public static Location getLastKnownLocation(Context context) {
        if (context == null) {
            return null;
        }
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location location = null;
        String provider = null;
        // Without fine or coarse permission the block is skipped and the method returns null.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

            Criteria criteria = new Criteria();
            criteria.setBearingAccuracy(Criteria.ACCURACY_MEDIUM);
            criteria.setAccuracy(Criteria.ACCURACY_FINE);
            criteria.setAltitudeRequired(false);
            criteria.setBearingRequired(false);
            criteria.setCostAllowed(true);//花费
            criteria.setPowerRequirement(Criteria.POWER_LOW);
            provider = locationManager.getBestProvider(criteria, true);//最好的提供者
            // Order of attempts: the best enabled provider under these criteria, then GPS, then
            // network. getBestProvider returns null when no provider is enabled, so that first
            // step is skipped.
            location = provider == null ? null : locationManager.getLastKnownLocation(provider);

            if (location == null) {
                location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            }

            if (location == null) {
                location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }

            if (location == null) {
                return null;
            }
        }
        return location;
    }

    /**
     * 获取国家码（rx）
     */
    public static Single<String> getCountryCodeRx(final Context context) {
        // The mapping step runs only after locateCountryCode emits.
        return locateCountryCode(context).map(cc -> {
            // If locating fails, the locale country replaces the result only when it equals the
            // SIM country. For example, locale "CN" with SIM "CN" gives "CN". When they disagree,
            // the error code or empty value passes through unchanged.
            if (TextUtils.isEmpty(cc) || cc == errorNoPermission || cc == errorNoLocation) {
                //定位NG
                String localeCountry = Locale.getDefault().getCountry();
                String simCountry = getSimCountry(context);
                if (!TextUtils.isEmpty(localeCountry) && !TextUtils.isEmpty(simCountry) && localeCountry.equals(simCountry)) {
                    cc = localeCountry;
                }
            }
            return cc;
        });
    }

    public static CountryEntity getCurrentCountryEntity() {
        String localLanguageCode = Locale.getDefault().getLanguage();
        // Recomputes when nothing is cached or the device language changed, since the country map
        // and names depend on language. languageCode is updated first, so the nested call from
        // setCurrentCountry sees a consistent cache.
        if (currentCountry == null || !languageCode.equals(localLanguageCode)) {
            languageCode = localLanguageCode;
            Map<String, CountryEntity> countryCodeMap = getCountryMap();
            // With no stored code the lookup starts from "CN".
            String countryCode = "CN";
            String string = (String) PrefsUtils.getPref(AppContext.get(), RegionHelper.countryCodeKey, "", RegionHelper.locFileName);
            if (!TextUtils.isEmpty(string)) {
                // The country map is keyed by region code "US", while "USA" is only a deploy code.
                // So a stored "USA" is normalized and written back.
                if (string.equals("USA")) {
                    string = "US";
                    PrefsUtils.putPrefCommit(AppContext.get(), RegionHelper.countryCodeKey, "US", RegionHelper.locFileName);
                }
                countryCode = string;
            }

            CountryEntity target = null;
            // There is no break, so when several entries list the stored code among their
            // subordinates, the last one in map order wins. The LinkedHashMap makes that the
            // source order.
            for (CountryEntity entry : countryCodeMap.values()) {
                List<String> subs = entry.getSubordinates();
                if (subs == null || subs.size() <= 0) {
                    continue;
                }
                if (subs.contains(countryCode)) {
                    target = entry;
                }
            }

            // Fallback order: a subordinate match, then a direct key match on the stored code,
            // then defaultCountryCode.
            if (target == null) {
                target = countryCodeMap.get(countryCode);
                if (target == null) {
                    target = countryCodeMap.get(defaultCountryCode);
                }
            }

            setCurrentCountry(target);
        }
        return currentCountry;
    }

    public static String getCountryCode(Context context) {
        // The context is ignored. Every getter of this kind reads the cached entity.
        return getCurrentCountryEntity().getCountryCode();
    }

    public static String getCountryName(Context context) {
        CountryEntity entity = getCurrentCountryEntity();
        if (entity != null) {
            if (entity.getAllName() != null) {
                String languageLong = Locale.getDefault().getLanguage();
                // Prefers the name in the current device language and otherwise uses the entity's
                // default name.
                if (entity.getAllName().get(languageLong) != null) {
                    return entity.getAllName().get(languageLong);
                }
            }
            return entity.getName();
        }
        return "";

    }

    public static String getShortPhone(Context context) {
        return getCurrentCountryEntity().getShortPhone();
    }

    /** The phone country code of the current region ("+86", "+1" ...), as getShortPhone. */
    public static String getPhoneCountryCode(Context context) {
        return getShortPhone(context);
    }

    public static String getAreaCode(Context context) {
        return getCurrentCountryEntity().getAreaCode();
    }

    public static String getSupportDeviceArea() {
        return getCurrentCountryEntity().getSupportDeviceArea();
    }

    /**
     * Whether the current country is China or a test / pre-issue environment.
     */
    public static boolean isChinaRegion() {
        // True for country code "CN", or for the exact codes "TEST" and "CN_PREISSUE" accepted by
        // isTestOrPreIssue.
        return TextUtils.equals(getCountryCode(AppContext.get()), "CN") || isTestOrPreIssue(getCountryCode(AppContext.get()));
    }

    public static boolean isTestCountry() {
        CountryEntity entity = getCurrentCountryEntity();
        if (entity == null) {
            return false;
        }
        return entity.isTestUrl();
    }

    public static boolean isTestOrChina(Context context) {
        if (context == null) {
            return false;
        }
        // Reads currentCountryCode directly instead of resolving the entity, so it returns false
        // until saveCountryCode has run. The context only serves as a null guard.
        return "TEST".equals(currentCountryCode) || "CN".equals(currentCountryCode);
    }

    public static boolean isEurope(Context context) {
        String countryCode = getCountryCode(context);
        List<String> strings = Arrays.asList("EU", "EU");
        // True only when the current country code is "EU".
        return strings.contains(countryCode);
    }

    public static boolean isKorea(Context context) {
        String countryCode = getCountryCode(context);
        List<String> strings = Arrays.asList("KR");
        return strings.contains(countryCode);
    }

    public static boolean isOther(Context context) {
        String countryCode = getCountryCode(context);
        List<String> strings = Arrays.asList("OTHER");
        return strings.contains(countryCode);
    }

    public static boolean isRussia(Context context) {
        String countryCode = getCountryCode(context);
        List<String> strings = Arrays.asList("RU", "RUS");
        return strings.contains(countryCode);
    }

    public static boolean isUsa(Context context) {
        String countryCode = getCountryCode(context);
        // Accepts both the region code "US" and the deploy-style "USA".
        List<String> strings = Arrays.asList("USA", "US");
        return strings.contains(countryCode);
    }

    public static boolean isChina(Context context) {
        String countryCode = getCountryCode(context);
        List<String> strings = Arrays.asList("CN", "CHN");
        return strings.contains(countryCode);
    }

    public static boolean isTestOrPreIssue(String countryCode) {
        // Exact match, so "CN_TEST" would not count, for example.
        return countryCode.equals("TEST") || countryCode.equals("CN_PREISSUE");
    }

    public static boolean isLocationEnabled(Context context) {
        if (context == null) {
            return false;
        }
        // Below Android M the result is true without checking. From M onward, GPS or network being
        // enabled is enough.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        }
        return true;
    }

    public static String getCurrentAppImgPrefix() {
        // Never triggers resolution, so it returns "" until getCurrentCountryEntity has cached a
        // country.
        if (currentCountry == null) {
            return "";
        }
        return currentCountry.getAppImgPrefix();
    }

    public static Collection<CountryEntity> getAllCountries() {
        // Rebuilds the map on every call by parsing preferences or assets again.
        return getCountryMap().values();
    }

    public static void setCurrentCountry(@NonNull CountryEntity entity) {
        // currentCountry must be assigned before getCurrentBaseUrl runs. That call re-enters
        // getCurrentCountryEntity, which would otherwise recompute and call setCurrentCountry
        // again.
        saveCountryCode(AppContext.get(), entity.getCountryCode());
        currentCountry = entity;
        ApiUrls.setBaseUrl(BaseUrlManager.getInstance().getCurrentBaseUrl());
        // The H5 environment is chosen by country code, while the base URL goes through the deploy
        // code.
        ApiUrls.switchH5Env(entity.getCountryCode());
    }

    public static String getCurrentFastlinkUrl() {
        // step1 Retrieve the current country code
        String countryCode = RegionHelper.getCountryCode(null);
        // step2 Retrieve the country entity based on the country code
        CountryEntity countryEntity = RegionHelper.getCountryEntity(countryCode);
        if (countryEntity != null) {
            // step3 Retrieve the FastLink URL based on the deployment environment code
            return BaseUrlManager.getInstance().getFastlinkUrl(countryEntity.getDeployEnvCode());
        }
        return "CN";
    }

    public static CountryEntity getCountryEntity(String countryCode){
        return getCountryMap().get(countryCode);
    }

    public static List<RegionTimeZoneEntity> readTimeZones(Context context, String fileName) throws Exception {
        List<RegionTimeZoneEntity> locations = new ArrayList<>();
        BufferedReader reader = null;
        try {
            // Reads an asset bundled with the app, not a file on disk.
            InputStream stream = context.getAssets().open(fileName);
            reader = new BufferedReader(new InputStreamReader(stream));
            String line;
            StringBuilder builder = new StringBuilder();
            while (true) {
                line = reader.readLine();
                // Reading goes on to the end of the file.
                if (line == null)
                    break;
                // Lines are joined without separators. In JSON, newlines between tokens are only
                // whitespace.
                builder.append(line);
            }

            locations = (List<RegionTimeZoneEntity>) JSON.parseArray(builder.toString(), RegionTimeZoneEntity.class);
        } catch (Exception e) {
            // The exception is rethrown after the finally block closes the reader, so
            // loadTimeZones can report the failure.
            throw e;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return locations;
    }

    public static Map<String, CountryEntity> getCountryMap() {
        // Same preference key and file that BaseUrlManager.loadBaseUrls reads.
        String countries = (String) PrefsUtils.getPref(AppContext.get(), allRegionKey, "", regionKey);
        List<RegionEntity> regions = JSON.parseArray(countries, RegionEntity.class);

        // Insertion order is kept, which fixes the winner of the subordinate scan and the
        // iteration order of getAllCountries.
        Map<String, CountryEntity> result = new LinkedHashMap<>();
        if (regions != null && !regions.isEmpty()) {
            List<CountryEntity> converted = convertToCountries(regions);
            if (converted != null) {
                for (CountryEntity entity : converted) {
                    result.put(entity.getCountryCode(), entity);
                }
            }
        } else {
            // Asset path. An IOException on one file is logged and that file is skipped. When a
            // later file repeats a country code, it overwrites the earlier entry.
            List<String> fileNames = getSupportDataRegions();
            if (fileNames.size() > 0) {
                for (String fileName : fileNames) {
                    BufferedReader reader = null;
                    try {
                        InputStream stream = AppContext.get().getAssets().open(fileName);
                        reader = new BufferedReader(new InputStreamReader(stream));
                        String line;
                        StringBuilder builder = new StringBuilder();
                        while (true) {
                            line = reader.readLine();
                            // As in readTimeZones, the file is read to its end.
                            if (line == null)
                                break;
                            builder.append(line);
                        }

                        List<CountryEntity> locations = (List<CountryEntity>) JSON.parseArray(builder.toString(), CountryEntity.class);
                        if (locations != null) {
                            for (CountryEntity entity : locations) {
                                if (TextUtils.isEmpty(entity.getAppImgPrefix())) {
                                    // A missing image prefix is filled from BaseUrlManager's
                                    // table, looked up by the country code.
                                    entity.setAppImgPrefix(BaseUrlManager.getInstance().getAppImgPrefix(entity.getCountryCode()));
                                }
                                result.put(entity.getCountryCode(), entity);
                            }
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        IoUtils.closeQuietly(reader);
                    }
                }
            }
        }
        return result;
    }

    public static List<String> getSupportDataRegions() {
        // Passes the cached languageCode together with defaultLanguage "en" to pick the region
        // asset list.
        return AssetReader.findJsonAsset("support_data_region.json",
                languageCode, defaultLanguage);
    }


    /**
     * requestLocation drives these callbacks. onLocation receives each update, plus the last known
     * fix when a provider is re-enabled, which may be null. disable fires when the provider is
     * turned off.
     */
    public interface LocationCallback {
        void onLocation(Location location);

        void disable();
    }

    @SuppressLint("MissingPermission")
    public static boolean requestLocation(final Context context, final LocationCallback callback) {
        final LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        String provider = LocationManager.NETWORK_PROVIDER;
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

            WeakReference<Context> wf = new WeakReference<>(context);
            for (String s : locationManager.getAllProviders()) {
                System.out.println("~~~~~~~lalala???~~~~~~~~~~~~" + s);
            }
            // GPS is preferred when the device has it and it is enabled. Network comes second, and
            // an empty string means no usable provider.
            if (locationManager.getAllProviders().contains(LocationManager.GPS_PROVIDER) && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER))
                provider = LocationManager.GPS_PROVIDER;
            else if (locationManager.getAllProviders().contains(LocationManager.NETWORK_PROVIDER) && locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER))
                provider = LocationManager.NETWORK_PROVIDER;
            else
                provider = "";

            if (!provider.isEmpty()) {
                // Zero minimum time and distance ask for every update. Delivery happens on the
                // main looper, so the calling thread needs no looper of its own.
                locationManager.requestLocationUpdates(provider, 0, 0, new LocationListener() {
                    @Override
                    public void onLocationChanged(Location location) {
                        callback.onLocation(location);
                    }

                    @Override
                    public void onStatusChanged(String provider, int status, Bundle extras) {

                    }

                    @Override
                    public void onProviderEnabled(String provider) {
                        Location location = locationManager.getLastKnownLocation(provider);
                        callback.onLocation(location);
                    }

                    @Override
                    public void onProviderDisabled(String provider) {
                        callback.disable();
                        // The listener unregisters itself only when its provider is disabled. It
                        // stays registered while the provider remains enabled.
                        locationManager.removeUpdates(this);
                    }
                }, Looper.getMainLooper());
                return true;
            }
        } else {
            return false;
        }
        return false;
    }

    public static Single<String> locateCountryCode(Context context) {
        // Uses the same provider fallback as getLastKnownLocation, but reports failure as the
        // errorNoPermission or errorNoLocation constant inside the Single instead of returning
        // null.
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

            Criteria criteria = new Criteria();
            criteria.setBearingAccuracy(Criteria.ACCURACY_MEDIUM);
            criteria.setAccuracy(Criteria.ACCURACY_FINE);
            criteria.setAltitudeRequired(false);
            criteria.setBearingRequired(false);
            criteria.setCostAllowed(true);//花费
            criteria.setPowerRequirement(Criteria.POWER_LOW);
            String provider = locationManager.getBestProvider(criteria, true);//最好的提供者
            // getBestProvider returns null when no provider is enabled; the fallbacks below then run.
            Location location = provider == null ? null : locationManager.getLastKnownLocation(provider);

            if (location == null) {
                location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            }

            if (location == null) {
                location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }

            if (location == null) {
                return Single.just(errorNoLocation);
            }

            // Geocoding starts only when the returned Single is subscribed.
            return getCountryFromLocation(context, location);
        } else {
            return Single.just(errorNoPermission);
        }
    }

    public static void openLocationSettings(Activity activity) {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        // The result comes back to the activity tagged with requestCodeLocationSettings.
        activity.startActivityForResult(intent, requestCodeLocationSettings);
    }

    public static String getLocaleCountry(Context context) {
        return context.getResources().getConfiguration().locale.getCountry();
    }

    public static Single<String> getCountryFromLocation(final Context context, final Location location) {
        // Single.fromCallable defers the blocking Geocoder call until subscription, so the
        // subscriber's scheduler decides the thread.
        return Single.fromCallable((Callable<String>) () -> {
            List<Address> addresses = null;
            if (context != null && location != null) {
                Geocoder geocoder = new Geocoder(context, Locale.getDefault());
                try {
                    // Asks for at most one address. The country code of that address is the
                    // answer.
                    addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (addresses != null && addresses.size() > 0) {
                    return addresses.get(0).getCountryCode();
                }
                // An IOException from the geocoder, or an empty result, gives defaultCountryCode
                // "CN". A null context or location gives null.
                return defaultCountryCode;
            } else {
                return null;
            }
        });
    }

    public static String getSimCountry(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // The SIM country as the telephony service reports it. getCountryCodeRx compares it with
        // the locale country.
        return manager.getSimCountryIso();
    }

    public static List<CountryEntity> convertToCountries(@NonNull List<RegionEntity> regions) {
        List<CountryEntity> countries = new ArrayList<>();
        for (RegionEntity region : regions) {
            // Same http/https filter as BaseUrlManager.convertRegions, so both tables contain the
            // same regions.
            if (region.getServer().contains("http://") || region.getServer().contains("https://")) {
                CountryEntity entity = new CountryEntity();
                // The region id becomes the area code that getAreaCode returns.
                entity.setAreaCode(region.getId());
                entity.setCountryCode(region.getCode());
                entity.setName(region.getName());
                entity.setSupportDeviceArea(region.getSupportDeviceArea());
                entity.setAppImgPrefix(region.getAppImgPrefix());
                // Phone prefix "+86" for China and the TEST or CN_PREISSUE codes. Every other
                // region gets "+1".
                if (entity.getCountryCode().equals("CN") || isTestOrPreIssue(entity.getCountryCode()))
                    entity.setShortPhone("+86");
                else
                    entity.setShortPhone("+1");
                // Deploy code "USA" for region "US" matches the key that
                // BaseUrlManager.convertRegions creates, so getCurrentBaseUrlEntity finds it.
                if (entity.getCountryCode().equals("US")) {
                    entity.setDeployEnvCode("USA");
                } else {
                    entity.setDeployEnvCode(entity.getCountryCode());
                }
                // Subordinates feed the subordinate scan in getCurrentCountryEntity.
                entity.setSubordinates(region.getSubordinates());

                entity.setAllName(region.getAllName());

                countries.add(entity);
            }
        }
        return countries;
    }


    /**
     * Name of the preferences file that holds countryCodeKey. saveCountryCode and
     * getCurrentCountryEntity both use it.
     */
    public static final String locFileName = "locFile";

    public static String getTimeZoneFile() {
        // Asset path that loadTimeZones passes to readTimeZones.
        return "json/region_timezone.json";
    }

}
