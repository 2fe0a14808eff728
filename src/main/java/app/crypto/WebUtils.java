package app.crypto;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.Metadata;
import kotlin.jvm.JvmStatic;
import kotlin.jvm.internal.DefaultConstructorMarker;

@Metadata(bv = {1, 0, 3}, d1 = "\0\f\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0003\u0018\0 \u00032\u00020\u0001:\u0001\u0003B\u0005\u00a2\u0006\u0002\u0010\u0002\u00a8\u0006\u0004", d2 = {"Lcom/evririo/aqara/utils/WebUtils;", "", "()V", "Companion", "app_homekitRelease"}, k = 1, mv = {1, 1, 15})
public final class WebUtils {
    public static final Companion COMPANION = new Companion(null);

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        @JvmStatic
        @NotNull
        public final String buildSupportUrl(@Nullable String brand) {
            String encodedBrand = "";
            if (brand != null) {
                try {
                    encodedBrand = URLEncoder.encode(brand, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    encodedBrand = brand;
                }
            }
            return "https://chat.sobot.com/chat/h5/v2/index.html?sysnum=YOUR_SOBOT_SYSNUM&source=2&emoji_state=hide&card_url=https://www.vendor.example&card_title=红外遥控匹配失败&card_desc=品牌：【" + encodedBrand + "】";
        }
    }

    @JvmStatic
    @NotNull
    public static final String buildSupportUrl(@Nullable String brand) {
        return COMPANION.buildSupportUrl(brand);
    }
}
