/*
 * Retrofit declaration for writing device properties in batch: changeDevicePropBatch POSTs the
 * given map as the request body and returns an RxJava Single with the wrapped string result. The
 * nested Companion follows the Kotlin companion pattern and exposes the same path prefix as
 * BASE_PATH through a single INSTANCE.
 */
package app.device.api;

import com.drabevan.external.http.ApiResponseWithJava;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

import retrofit2.http.Body;
import retrofit2.http.POST;

import io.reactivex.Single;

public interface DeviceApi {

    public static final Companion Companion = DeviceApi.Companion.INSTANCE;

    @NotNull
    public static final String BASE_PATH = "app/v1.0/lumi/";

    @POST("app/v1.0/lumi/res/write/batch")
    @NotNull
    Single<ApiResponseWithJava<String>> changeDevicePropBatch(@Body @NotNull Map<String, Object> params);

    public static final class Companion {

        @NotNull
        public static final String API_PREFIX = "app/v1.0/lumi/";

        public static final Companion INSTANCE = new Companion();

    }

}
