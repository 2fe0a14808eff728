/*
 * Declares a Retrofit GET that sends the did query parameter and emits one server response: a list
 * of PresetPositionEntity wrapped in ApiResponseWithJava.
 */
package app.camera.api3;

import com.drabevan.external.http.ApiResponseWithJava;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

import com.drabevan.module.camera.model.entity.PresetPositionEntity;
import io.reactivex.Single;

public interface PtzPositionApi {

    @GET("app/v1.0/lumi/devex/camera/ptz/position/list")
    Single<ApiResponseWithJava<List<PresetPositionEntity>>> fetchPtzPositions(@Query("did") String did);

}
