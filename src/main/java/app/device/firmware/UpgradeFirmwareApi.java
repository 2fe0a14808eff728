package app.device.firmware;

import com.drabevan.external.http.ApiResponseWithJava;

import java.util.Map;

import io.reactivex.Single;
import okhttp3.ResponseBody;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * Firmware requests of UpgradeFirmwareDepository: the firmware file (a full URL, streamed) and
 * the report of the version a device runs after an upgrade (did, firmwareVersion, name).
 */
public interface UpgradeFirmwareApi {

    @Streaming
    @GET
    Single<ResponseBody> downloadFile(@Url String url);

    // Path guessed in the style of the other ota requests (app/v1.0/lumi/ota/...).
    @POST("app/v1.0/lumi/ota/firmware/version/report")
    Single<ApiResponseWithJava<String>> uploadDeviceInfo(@Body Map<String, Object> params);
}
