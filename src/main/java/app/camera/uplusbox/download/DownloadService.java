/*
 * Retrofit endpoints that fetch a file from a full URL, optionally with extra headers; @Streaming
 * leaves the body unbuffered so callers read it as a stream.
 */
package app.camera.uplusbox.download;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface DownloadService {
    @Streaming
    @GET
    Call<ResponseBody> downloadFile(@Url String fileUrl);

    @Streaming
    @GET
    Call<ResponseBody> downloadFile(@Url String fileUrl, @HeaderMap Map<String, String> headers);
}
