/*
 * Keeps a table of server endpoints, keyed by deploy environment code, where each entry holds a
 * base URL, fastlink URL, image prefix and app identity, and answers lookups against it. The
 * constructor builds the table once. Region JSON stored in preferences under RegionHelper's keys
 * is converted by convertRegions. Only when that JSON is missing or empty are the bundled
 * base_url.json assets parsed instead. The current entry is chosen through the deploy environment
 * code of RegionHelper.getCurrentCountryEntity, and each hit is saved as JSON so that
 * getAppIdentify can recover an identity after a later miss.
 */
package app.locale;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.evririo.aqara.location.bean.AppIdentifyEntity;
import com.evririo.aqara.location.bean.BaseUrlEntity;
import com.evririo.aqara.location.bean.CountryEntity;
import com.evririo.aqara.location.bean.RegionEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.core.common.base.context.AppContext;
import app.device.util2.AssetReader;
import app.device.util2.PrefsUtils;

public class BaseUrlManager {
    /**
     * Volatile so the double-checked locking in getInstance never hands another thread a reference
     * before construction has finished.
     */
    public volatile static BaseUrlManager instance;

    /**
     * Keyed by deploy environment code rather than country code, for example "USA" for region code
     * "US". initBaseUrls refills it.
     */
    public Map<String, BaseUrlEntity> baseUrls = new HashMap<>();

    public static String baseUrlFileName = "base_url.json";
    public static String lastBaseUrlKey = "last_base_url_entity";

    public static BaseUrlManager getInstance() {
        // The first check skips the lock on every call after creation. The second check, inside
        // the lock, stops two racing threads from each building an instance.
        if (instance == null) {
            synchronized (BaseUrlManager.class) {
                if (instance == null) {
                    instance = new BaseUrlManager();
                }
            }
        }
        return instance;
    }


    /**
     * Loading happens at construction, so the table reflects the preferences as they stood at the
     * first getInstance. Later region data only shows up after another initBaseUrls call.
     */
    public BaseUrlManager() {
        initBaseUrls();
    }

    @Nullable
    public String getFastlinkUrl(String deployEnvCode) {
        BaseUrlEntity baseUrl = baseUrls.get(deployEnvCode);
        if (baseUrl != null)
            return baseUrl.getFastlinkUrl();
        return null;
    }

    public String getCurrentBaseUrl() {
        // getCurrentBaseUrlEntity returns a freshly constructed entity on a miss, so this reads
        // that empty entity instead of dereferencing null.
        return getCurrentBaseUrlEntity().getBaseUrl();
    }

    public String getDefaultCountryCode(){
        return "CN";
    }

    @Nullable
    public String getBaseUrl(String deployEnvCode) {
        BaseUrlEntity baseUrl = baseUrls.get(deployEnvCode);
        if (baseUrl != null){
            return baseUrl.getBaseUrl();
        }
        return null;
    }

    public String getDefaultBaseUrl() {
        // Resolves the default country "CN" through RegionHelper's country map to its deploy
        // environment code, then looks that code up in the table.
        CountryEntity entity = RegionHelper.getCountryEntity(getDefaultCountryCode());
        return getBaseUrl(entity.getDeployEnvCode());
    }

    public BaseUrlEntity getTestBaseUrlEntity() {
        // Reads the assets directly instead of the in-memory table, so the TEST entry is found
        // even when preference data has replaced the table. The first entry whose code is exactly
        // "TEST" wins.
        Map<String, String> map = AssetReader.readAssetFiles(AssetReader.listJsonAssets("json", baseUrlFileName));
        for (Map.Entry<String, String> typeJson : map.entrySet()) {
            List<BaseUrlEntity> locations = JSON.parseArray(typeJson.getValue(), BaseUrlEntity.class);
            if (locations == null)
                continue;
            for (BaseUrlEntity urlEntity : locations) {
                if (!"TEST".equals(urlEntity.getDeployEnvCode()))
                    continue;
                return urlEntity;
            }
        }
        return null;
    }

    public CountryEntity getTestCountryEntity() {
        BaseUrlEntity urlEntity = getTestBaseUrlEntity();
        if (urlEntity == null)
            return null;

        // The country list comes from the language-specific region assets chosen by
        // RegionHelper.getSupportDataRegions.
        Map<String, String> map = AssetReader.readAssetFiles(RegionHelper.getSupportDataRegions());
        for (Map.Entry<String, String> typeJson : map.entrySet()) {
            List<CountryEntity> locations = JSON.parseArray(typeJson.getValue(), CountryEntity.class);
            if (locations == null)
                continue;
            for (CountryEntity entity : locations) {
                if (!"TEST".equals(entity.getDeployEnvCode()))
                    continue;

                // The returned country is freshly parsed, so copying the TEST entry's image prefix
                // onto it leaves the cached country map untouched.
                entity.setAppImgPrefix(urlEntity.getAppImgPrefix());
                return entity;
            }
        }
        return null;
    }


    /**
     * init base url config
     */
    public void initBaseUrls() {
        // Clearing before putAll means codes missing from the new source do not survive a reload.
        baseUrls.clear();
        // This shared identity fills only entries without one. convertRegions sets an identity
        // only when the region carries a non-empty appId.
        AppIdentifyEntity appIdentify = new AppIdentifyEntity("YOUR_APP_ID",
                "YOUR_APP_KEY");
        Map<String, BaseUrlEntity> urlEntityMap = loadBaseUrls();

        for (Map.Entry<String, BaseUrlEntity> entry : urlEntityMap.entrySet()) {
            if (entry.getValue().getAppIdentify() == null) {
                entry.getValue().setAppIdentify(appIdentify);
            }
        }

        baseUrls.putAll(urlEntityMap);
    }

    public boolean isChinaTestEnv() {
        // Prefix matching means "CN_PREISSUE" passes through the "CN" prefix, and "USA" passes
        // through "US" in isOverseasEnv.
        return isEnvPrefixMatch("CN", "TEST", "PREISSUE");
    }

    public boolean isOverseasEnv() {
        return isEnvPrefixMatch("US", "RU", "KR");
    }

    public String getAppImgPrefix(String deployEnvCode) {
        // 确保 deployEnvCode 不为空
        if (TextUtils.isEmpty(deployEnvCode)) {
            return "";
        }

        // 从 baseUrls 中获取对应的 BaseUrlEntity 对象
        BaseUrlEntity baseUrl = baseUrls.get(deployEnvCode);

        // 如果 baseUrl 不为空，返回其 AppImgPrefix，否则返回空字符串
        return (baseUrl != null) ? baseUrl.getAppImgPrefix() : "";
    }

    public AppIdentifyEntity getAppIdentify() {
        BaseUrlEntity baseUrlEntity = getCurrentBaseUrlEntity();
        // The first choice is the identity of the entry resolved right now.
        if (baseUrlEntity != null && baseUrlEntity.getAppIdentify() != null) {
            return baseUrlEntity.getAppIdentify();
        }
        // The fallback is the JSON that getCurrentBaseUrlEntity last wrote to the "share_data"
        // preferences. An empty string means no lookup has ever succeeded.
        String string = (String) PrefsUtils.getPref(AppContext.get(), lastBaseUrlKey, "", "share_data");
        if (string.isEmpty()) {
            return null;
        }
        baseUrlEntity = JSON.parseObject(string, BaseUrlEntity.class);
        if (baseUrlEntity != null) {
            return baseUrlEntity.getAppIdentify();
        }
        return null;
    }

    public BaseUrlEntity getCurrentBaseUrlEntity() {
        CountryEntity currentCountry = RegionHelper.getCurrentCountryEntity();
        // The country's deploy code is the key, so country "US" looks up "USA".
        BaseUrlEntity baseUrlEntity = baseUrls.get(currentCountry.getDeployEnvCode());
        if (baseUrlEntity != null) {
            // Every successful lookup is written to prefs so getAppIdentify can fall back to the
            // last known entity when a later lookup misses.
            String json = JSON.toJSONString(baseUrlEntity);
            PrefsUtils.putPref(AppContext.get(), lastBaseUrlKey, json, "share_data");
        } else {
            baseUrlEntity = new BaseUrlEntity();
        }
        return baseUrlEntity;
    }

    public boolean isEnvPrefixMatch(String... prefixes) {
        // Goes through getInstance instead of this. Once the singleton exists, both are the same
        // object.
        BaseUrlEntity baseUrlEntity = getInstance().getCurrentBaseUrlEntity();
        // An entity without a deploy code, or a call with no prefixes, counts as no match.
        if (baseUrlEntity == null || TextUtils.isEmpty(baseUrlEntity.getDeployEnvCode()) || prefixes == null || prefixes.length <= 0) {
            return false;
        }
        for (String prefix : prefixes) {
            if (baseUrlEntity.getDeployEnvCode().startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }

    private Map<String, BaseUrlEntity> loadBaseUrls() {
        // Same preference key and file that RegionHelper.getCountryMap reads, so both tables come
        // from one source.
        String countries = (String) PrefsUtils.getPref(AppContext.get(), RegionHelper.allRegionKey, "", RegionHelper.regionKey);
        List<RegionEntity> regions = JSON.parseArray(countries, RegionEntity.class);

        Map<String, BaseUrlEntity> result = new HashMap<>();
        if (regions != null && !regions.isEmpty()) {
            List<BaseUrlEntity> urls = convertRegions(regions);
            if (urls != null) {
                for (BaseUrlEntity url : urls) {
                    // When two entries share a deploy code, the later one overwrites the earlier.
                    result.put(url.getDeployEnvCode(), url);
                }
            }
        } else {
            // Asset path: every matching base_url.json asset is parsed, and unparsable content is
            // skipped.
            Map<String, String> map = AssetReader.readAssetFiles(AssetReader.listJsonAssets("json", baseUrlFileName));
            for (Map.Entry<String, String> typeJson : map.entrySet()) {
                List<BaseUrlEntity> urls = JSON.parseArray(typeJson.getValue(), BaseUrlEntity.class);
                if (urls == null)
                    continue;

                for (BaseUrlEntity url : urls) {
                    result.put(url.getDeployEnvCode(), url);
                }
            }
        }
        return result;
    }


    public List<BaseUrlEntity> convertRegions(@NonNull List<RegionEntity> regions) {
        List<BaseUrlEntity> baseUrlList = new ArrayList<>();
        for (RegionEntity region : regions) {
            if (region.getServer().contains("http://") || region.getServer().contains("https://")) {
                BaseUrlEntity baseUrl = new BaseUrlEntity();
                // Region "US" becomes deploy code "USA", matching the deploy code that
                // convertToCountries assigns to the same region.
                if (region.getCode().equals("US")) {
                    baseUrl.setDeployEnvCode("USA");
                } else {
                    baseUrl.setDeployEnvCode(region.getCode());
                }
                baseUrl.setBaseUrl(region.getServer());
                baseUrl.setFastlinkUrl(region.getCoapServer());
                baseUrl.setAppImgPrefix(region.getAppImgPrefix());
                String appId = region.getAppId();
                // 只有当 appId 不为空时，才设置 AppIdentify
                if (appId != null && !appId.isEmpty()) {
                    // Only an app id is known from region data, so the key half of the identity is
                    // left empty.
                    baseUrl.setAppIdentify(new AppIdentifyEntity(appId, ""));
                }

                baseUrlList.add(baseUrl);
            }
        }
        return baseUrlList;
    }

}
