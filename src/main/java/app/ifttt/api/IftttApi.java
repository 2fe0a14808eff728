/*
 * Declares three GET endpoints, each returning a Single that emits the wrapped response when the
 * request completes. The two query endpoints send every map entry as its own query parameter and
 * yield ActionEntity lists; the third sends three named parameters and yields GestureItemBean
 * items.
 */
package app.ifttt.api;

import com.drabevan.external.http.ApiResponseWithJava;
import com.evririo.aqara.ifttt.bean.GestureItemBean;
import com.evririo.aqara.ifttt.sceneeditpage.bean.ActionEntity;

import java.util.List;
import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import io.reactivex.Single;

/**
 * Retrofit interface for the trigger, action and gesture-parameter endpoints; each call returns a
 * Single wrapping the response.
 */
public interface IftttApi {

    @GET("app/v1.0/lumi/ifttt/trigger/query")
    Single<ApiResponseWithJava<List<ActionEntity>>> queryTriggers(
            @QueryMap Map<String, String> condition
    );

    @GET("app/v1.0/lumi/ifttt/action/query")
    Single<ApiResponseWithJava<List<ActionEntity>>> queryActions(
            @QueryMap Map<String, String> condition
    );

    /**
     * Each argument becomes one query parameter under its annotated name, and Retrofit leaves a
     * null argument out of the URL.
     */
    @GET("app/v1.0/lumi/ifttt/param/data")
    Single<ApiResponseWithJava<List<GestureItemBean>>> fetchGestureParams(
            @Query("subjectId") String subjectId,
            @Query("paramId") String paramId,
            @Query("model") String model
    );
}
