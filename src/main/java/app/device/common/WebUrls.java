/*
 * Holds two fixed web address constants. One is a PDF viewer prefix that ends in its query
 * parameter, so the document address is appended to it; the other is a privacy policy page.
 */
package app.device.common;

import org.jetbrains.annotations.NotNull;

public final class WebUrls {

    public static final WebUrls INSTANCE = new WebUrls();

    @NotNull
    public static final String PDF_VIEWER_URL = "https://cdn.app.example/cdn/app/mainland/h5/pdfjs/web/view.html?pdf=";

    @NotNull
    public static final String PRIVACY_POLICY_URL = "https://cdn.app.example/cdn/app/mainland/h5/index.html#/privacyPolicy_GDPR";
}
