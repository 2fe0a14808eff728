package app.ifttt.alert.constant;

import org.jetbrains.annotations.NotNull;

import kotlin.Metadata;

@Metadata(
        bv = {1, 0, 3},
        d1 = {"\u0000\f\n\u0002\u0018\u0002\n\u0002\u0010\u0000\n\u0002\b\u0002\bf\u0018\u0000 \u00022\u00020\u0001:\u0001\u0002¨\u0006\u0003"},
        d2 = {"Lcom/evririo/aqara/ifttt/homealert/HomeAlertApi;", "", "Companion", "app_homekitRelease"},
        k = 1,
        mv = {1, 1, 15}
)
public interface ApiConstants {
    @NotNull
    String BASE_URL = "app/v1.0/lumi/app/";
    ApiConstants.ApiCompanion COMPANION = ApiConstants.ApiCompanion.INSTANCE;

    final class ApiCompanion {
        @NotNull
        public static final String BASE_URL_VALUE = "app/v1.0/lumi/app/";
        public static final ApiConstants.ApiCompanion INSTANCE = new ApiConstants.ApiCompanion();
    }
}
