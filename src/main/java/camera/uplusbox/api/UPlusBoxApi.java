package camera.uplusbox.api;

import com.drabevan.external.http.ApiResponseWithJava;
import com.drabevan.module.camera.lg.uplusbox.model.entity.DeleteVideoBody;
import com.drabevan.module.camera.lg.uplusbox.model.entity.DeleteVideoByDateBody;
import com.drabevan.module.camera.lg.uplusbox.model.entity.UPlusBoxNonceUrlEntity;
import com.drabevan.module.camera.lg.uplusbox.model.entity.UPlusBoxStorageEntity;
import com.drabevan.module.camera.lg.uplusbox.model.entity.UPlusBoxVideoListEntity;
import com.drabevan.module.camera.lg.uplusbox.model.entity.UboxTokenRespond;

import okhttp3.ResponseBody;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

import io.reactivex.Single;

import kotlin.Metadata;

@Metadata(bv = {1, 0, 3}, d1 = "\u0000Z\n\u0002\u0018\u0002\n\u0002\u0010\u0000\n\u0000\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0010\u000e\n\u0000\n\u0002\u0018\u0002\n\u0000\n\u0002\u0018\u0002\n\u0000\n\u0002\u0018\u0002\n\u0000\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0006\n\u0002\u0018\u0002\n\u0000\n\u0002\u0018\u0002\n\u0000\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\b\n\u0002\b\u0003\n\u0002\u0010\t\n\u0002\b\u0004\bf\u0018\u00002\u00020\u0001J\u001e\u0010\u0002\u001a\u000e\u0012\n\u0012\b\u0012\u0004\u0012\u00020\u00050\u00040\u00032\b\b\u0001\u0010\u0006\u001a\u00020\u0007H'J\u001e\u0010\b\u001a\u000e\u0012\n\u0012\b\u0012\u0004\u0012\u00020\u00050\u00040\u00032\b\b\u0001\u0010\u0006\u001a\u00020\tH'J\u0014\u0010\n\u001a\u000e\u0012\n\u0012\b\u0012\u0004\u0012\u00020\u000b0\u00040\u0003H'JB\u0010\f\u001a\b\u0012\u0004\u0012\u00020\u000e0\r2\b\b\u0001\u0010\u000f\u001a\u00020\u00052\n\b\u0001\u0010\u0010\u001a\u0004\u0018\u00010\u00052\b\b\u0001\u0010\u0011\u001a\u00020\u00052\b\b\u0001\u0010\u0012\u001a\u00020\u00052\b\b\u0003\u0010\u0013\u001a\u00020\u0005H'J,\u0010\u0014\u001a\b\u0012\u0004\u0012\u00020\u00150\u00032\b\b\u0001\u0010\u000f\u001a\u00020\u00052\b\b\u0001\u0010\u0012\u001a\u00020\u00052\b\b\u0003\u0010\u0013\u001a\u00020\u0005H'J\u0014\u0010\u0016\u001a\u000e\u0012\n\u0012\b\u0012\u0004\u0012\u00020\u00170\u00040\u0003H'Jc\u0010\u0018\u001a\u000e\u0012\n\u0012\b\u0012\u0004\u0012\u00020\u00190\u00040\u00032\b\b\u0001\u0010\u001a\u001a\u00020\u00052\b\b\u0001\u0010\u001b\u001a\u00020\u001c2\b\b\u0003\u0010\u001d\u001a\u00020\u001c2\b\b\u0003\u0010\u001e\u001a\u00020\u001c2\n\b\u0003\u0010\u001f\u001a\u0004\u0018\u00010 2\n\b\u0003\u0010!\u001a\u0004\u0018\u00010 2\b\b\u0003\u0010\"\u001a\u00020\u0005H'\u00a2\u0006\u0002\u0010#\u00a8\u0006$", d2 = {"Lcom/drabevan/module/camera/lg/uplusbox/model/api/UPlusBoxApi;", "", "deleteVideoByDate", "Lio/reactivex/Single;", "Lcom/drabevan/external/http/ApiResponseWithJava;", "", "body", "Lcom/drabevan/module/camera/lg/uplusbox/model/entity/DeleteVideoByDateBody;", "deleteVideoByFileId", "Lcom/drabevan/module/camera/lg/uplusbox/model/entity/DeleteVideoBody;", "getStorage", "Lcom/drabevan/module/camera/lg/uplusbox/model/entity/UPlusBoxStorageEntity;", "getUPlusImageEncryptFile", "Lretrofit2/Call;", "Lokhttp3/ResponseBody;", "url", "nonce", "fileId", "auth", "customHeader", "getUPlusImageOnceUrl", "Lcom/drabevan/module/camera/lg/uplusbox/model/entity/UPlusBoxNonceUrlEntity;", "getUboxToken", "Lcom/drabevan/module/camera/lg/uplusbox/model/entity/UboxTokenRespond;", "getVideoListEntity", "Lcom/drabevan/module/camera/lg/uplusbox/model/entity/UPlusBoxVideoListEntity;", "did", "videoType", "", "startIndex", "size", "startTime", "", "endTime", "order", "(Ljava/lang/String;IIILjava/lang/Long;Ljava/lang/Long;Ljava/lang/String;)Lio/reactivex/Single;", "module-camera_mavenDebug"}, k = 1, mv = {1, 1, 16})
public interface UPlusBoxApi {

    // Default-argument helpers for the API methods.
    final class DefaultImpls {
        public static Single getVideoListEntity$default(UPlusBoxApi uPlusBoxApi, String did, int videoType, int startIndex, int size, Long startTime, Long endTime, String order, int mask, Object handler) {
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getVideoListEntity");
            }
            return uPlusBoxApi.getVideoListEntity(did, videoType, (mask & 4) != 0 ? 0 : startIndex, (mask & 8) != 0 ? 10 : size, (mask & 16) != 0 ? null : startTime, (mask & 32) != 0 ? null : endTime, (mask & 64) != 0 ? "DESC" : order);
        }

        public static Single getUPlusImageOnceUrl$default(UPlusBoxApi uPlusBoxApi, String url, String auth, String customHeader, int mask, Object handler) {
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getUPlusImageOnceUrl");
            }
            return uPlusBoxApi.getUPlusImageOnceUrl(url, auth, (mask & 4) != 0 ? "sign_ignore" : customHeader);
        }

        public static Call getUPlusImageEncryptFile$default(UPlusBoxApi uPlusBoxApi, String url, String nonce, String fileId, String auth, String customHeader, int mask, Object handler) {
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getUPlusImageEncryptFile");
            }
            return uPlusBoxApi.getUPlusImageEncryptFile(url, nonce, fileId, auth, (mask & 16) != 0 ? "sign_ignore" : customHeader);
        }
    }

    @GET("/app/v1.0/lumi/uplusmanager/token/acquire")
    @NotNull
    Single<ApiResponseWithJava<UboxTokenRespond>> getUboxToken();

    @POST("/app/v1.0/lumi/devex/camera/lgu/video/delete")
    @NotNull
    Single<ApiResponseWithJava<String>> deleteVideoByFileId(@Body @NotNull DeleteVideoBody body);

    @POST("/app/v1.0/lumi/devex/camera/lgu/video/all/delete")
    @NotNull
    Single<ApiResponseWithJava<String>> deleteVideoByDate(@Body @NotNull DeleteVideoByDateBody body);

    @GET("/app/v1.0/lumi/devex/camera/lgu/video/query")
    @NotNull
    Single<ApiResponseWithJava<UPlusBoxVideoListEntity>> getVideoListEntity(@Query("did") @NotNull String did, @Query("videoType") int videoType, @Query("startIndex") int startIndex, @Query("size") int size, @Query("startTime") @Nullable Long startTime, @Query("endTime") @Nullable Long endTime, @Query("order") @NotNull String order);

    @GET
    @NotNull
    Single<UPlusBoxNonceUrlEntity> getUPlusImageOnceUrl(@Url @NotNull String url, @Header("Authorization") @NotNull String auth, @Header("sign_type") @NotNull String customHeader);

    @GET
    @Streaming
    @NotNull
    Call<ResponseBody> getUPlusImageEncryptFile(@Url @NotNull String url, @Query("nonce") @Nullable String nonce, @Query("fileId") @NotNull String fileId, @Header("Authorization") @NotNull String auth, @Header("sign_type") @NotNull String customHeader);

    @GET("/app/v1.0/lumi/devex/camera/lgu/ubox/storage/usage")
    @NotNull
    Single<ApiResponseWithJava<UPlusBoxStorageEntity>> getStorage();
}
