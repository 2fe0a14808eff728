/*
 * Retrofit interface for uploading device info and downloading firmware files, with results
 * returned as RxJava Singles.
 */
package firmware.ble.ota;

import com.drabevan.external.http.ApiResponseWithJava;

import okhttp3.ResponseBody;

import org.jetbrains.annotations.NotNull;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

import io.reactivex.Single;

public interface FirmwareApi {
    /**
     * The relative path resolves against the Retrofit base URL. The body is serialized by the
     * configured converter.
     */
    @POST(ApiPathConstants.BASE_PATH + "/dev/info/upload")
    @NotNull
    Single<ApiResponseWithJava<String>> uploadDeviceInfo(@Body @NotNull Object data);

    @Streaming
    @GET
    @NotNull
    Single<ResponseBody> downloadFile(@Url @NotNull String url);
}
