package com.evririo.aqara.home.repository;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.drabevan.external.http.ApiResponseWithJava;

import java.util.Map;

import app.account.HttpManager;
import app.api.requests.IftttApi;
import app.device.util2.ResultCallback;
import n.v.c.h.url.ApiUrls;
import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.schedulers.Schedulers;

/**
 * The main page's view requests: the card order of a panel (the card edit page's sort).
 */
public class MainPageViewRepository {

    /**
     * Sends the new order of the panel's cards (panelId, option, sortType, blocks, viewId) to the
     * block assign path; emits the server's answer once, as a success or an API error.
     */
    public Flowable<ApiResponseWithJava<String>> cardEditSort(Map<String, Object> params) {
        return Flowable.<ApiResponseWithJava<String>>create(emitter -> {
            String body = JSON.toJSONString(params, SerializerFeature.DisableCircularReferenceDetect);
            HttpManager.getInstance().postJsonWithHeaders(ApiUrls.waitForBaseUrl() + IftttApi.blockAssignPath, body,
                    HttpManager.buildRequestHeaders(), new ResultCallback<String>() {
                        @Override
                        public void onSuccess(String data) {
                            emitter.onNext(ApiResponseWithJava.success("", "", data));
                            emitter.onComplete();
                        }

                        @Override
                        public void onFailed(int code, String message) {
                            emitter.onNext(ApiResponseWithJava.apiError(code, message, null));
                            emitter.onComplete();
                        }
                    });
        }, BackpressureStrategy.LATEST).subscribeOn(Schedulers.io());
    }
}
