package app.core.main.ifttt.automation;

import com.drabevan.external.http.ApiResponseWithJava;

import java.util.List;

import app.core.main.ifttt.bean.PresetPositionBean;
import io.reactivex.Single;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Retrofit interface of the automation screens' camera calls.
 */
public interface AutomationApi {

    /**
     * The preset positions of the camera whose device id is did (the camera's PTZ position list).
     */
    @GET("/app/v1.0/lumi/devex/camera/ptz/position/list")
    Single<ApiResponseWithJava<List<PresetPositionBean>>> getPresetPosList(@Query("did") String did);
}
