package p2p.api;

import com.drabevan.external.http.ApiResponseWithJava;
import com.drabevan.module.p2p.entity.P2pInfoEntity;
import com.drabevan.module.p2p.model.entity.P2pHasPwdRequestBody;
import com.drabevan.module.p2p.model.entity.P2pSignRequestBody;

import io.reactivex.Single;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Retrofit endpoints of the camera P2P service (paths as P2pCameraApi2 names them).
 */
public interface P2pApi {
    @GET("app/v1.0/acme/devex/camera/p2p/info")
    Single<ApiResponseWithJava<P2pInfoEntity>> getP2pInfo(@Query("did") String did);

    @POST("app/v1.0/acme/devex/camera/p2p/sign")
    Single<ApiResponseWithJava<String>> signP2p(@Body P2pSignRequestBody body);

    @POST("app/v1.0/acme/devex/device/pwd/state/query")
    Single<ApiResponseWithJava<String>> queryPasswordState(@Body P2pHasPwdRequestBody body);

    /**
     * Logs the player's P2P failures (P2pPlayer); the body is a P2pErrorCodeRequestBody (the path
     * is the cloud stand-in's: the app names none).
     */
    @POST("app/v1.0/acme/devex/camera/p2p/error/report")
    Single<ApiResponseWithJava<String>> reportException(@Body Object body);
}
