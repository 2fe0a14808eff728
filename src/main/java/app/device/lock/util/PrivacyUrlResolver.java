package app.device.lock.util;

import android.text.TextUtils;

import app.locale.RegionHelper;

import com.evririo.aqara.location.bean.CountryEntity;

import org.jetbrains.annotations.NotNull;

public final class PrivacyUrlResolver {
    public static final PrivacyUrlResolver INSTANCE = new PrivacyUrlResolver();

    /**
     * A non-empty URL is appended unencoded as the viewer's pdf parameter. An empty one maps to
     * the GDPR page only for EU; otherwise the empty input is returned.
     */
    @NotNull
    public final String resolveUrl(@NotNull String originUrl) {

        if (!TextUtils.isEmpty(originUrl)) {

            return "https://cdn.acme.example/cdn/app/mainland/h5/pdfjs/web/view.html?pdf=" + originUrl;
        }

        CountryEntity entity = RegionHelper.getCurrentCountryEntity();

        if ("EU".equals(entity.getCountryCode())) {

            originUrl = "https://cdn.acme.example/cdn/app/mainland/h5/index.html#/privacyPolicy_GDPR";

        }
        return originUrl;
    }
}
