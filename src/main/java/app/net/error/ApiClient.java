/*
 * Builds signed OkHttp requests and exposes each one as a Flowable that runs the call when
 * subscribed. Every builder takes headers from HttpManager.buildRequestHeaders, adds a random
 * Requestid, signs the map, adds Sign, and copies the non-null entries onto the request. For POST,
 * the body joins the signing input under RequestBody and is removed before any headers are
 * written. createFlowable wraps the call in CallObservable, which unwraps the server's
 * code/result/message envelope and hands the result text to a ResponseParser, or signals
 * ApiException2 on failure.
 */
package app.net.error;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import app.account.HttpManager;
import app.device.util2.NetworkUtils2;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

@Deprecated
public class ApiClient {



    /**
     * GET that yields a list: the query string is appended to baseUrl, and the result text is
     * deserialised as a List whose element type is clazz.
     */
    public static <T> Flowable<List<T>> getJsonList(String baseUrl, JSONObject map, final Class<T> clazz) {
        String queryString = buildQueryString(map);
        String fullUrl = baseUrl + queryString;
        Request.Builder builder = new Request.Builder()
                .url(fullUrl)
                .get();


        HashMap<String, String> stringHashMap = HttpManager.buildRequestHeaders();

        // A null header map is replaced so that Requestid and Sign can still be added.
        if (stringHashMap == null) {
            stringHashMap = new HashMap<>();
        }
        String requestId = UUID.randomUUID().toString();
        stringHashMap.put("Requestid", requestId);
        // The signature is computed after Requestid is in the map, so the id is signed; Sign
        // itself is added afterwards and is not part of the signed input.
        final String signature = HttpManager.signRequest(stringHashMap);
        stringHashMap.put("Sign", signature);
        // Removes any RequestBody entry so it never becomes a header.
        stringHashMap.remove("RequestBody");
        for (Map.Entry<String, String> entry : stringHashMap.entrySet()) {
            // Entries with a null key or value are skipped, because OkHttp rejects null header
            // names and values.
            if (entry.getKey() != null && entry.getValue() != null) {
                builder.addHeader(entry.getKey(), entry.getValue());
            }
        }

        return createFlowable(builder.build(), new ResponseParser<List<T>>() {
            @Override
            public List<T> parse(String body) {
                // The anonymous TypeReference built with clazz fills in T, so fastjson creates
                // elements of clazz instead of generic JSON objects.
                TypeReference<List<T>> typeRef = new TypeReference<List<T>>(clazz) {
                };
                return JSON.parseObject(body, typeRef.getType());
            }
        });
    }

    /**
     * GET that yields one object, using the same header steps as getJsonList.
     */
    public static <T> Flowable<T> getJson(String baseUrl, JSONObject map, final Class<T> clazz) {
        String queryString = buildQueryString(map);
        String fullUrl = baseUrl + queryString;


        Request.Builder builder = new Request.Builder()
                .url(fullUrl)
                .get();


        HashMap<String, String> stringHashMap = HttpManager.buildRequestHeaders();

        if (stringHashMap == null) {
            stringHashMap = new HashMap<>();
        }
        String requestId = UUID.randomUUID().toString();
        stringHashMap.put("Requestid", requestId);
        final String signature = HttpManager.signRequest(stringHashMap);
        stringHashMap.put("Sign", signature);
        stringHashMap.remove("RequestBody");
        for (Map.Entry<String, String> entry : stringHashMap.entrySet()) {
            if (entry.getKey() != null && entry.getValue() != null) {
                builder.addHeader(entry.getKey(), entry.getValue());
            }
        }

        return createFlowable(builder.build(), new ResponseParser<T>() {
            @Override
            public T parse(String body) {
                // For String.class the result text is returned as it is; for example, {"id":1}
                // stays literal text and is not parsed.
                if (clazz == String.class) {
                    return (T) body;
                } else {
                    return JSON.parseObject(body, clazz);
                }
            }
        });
    }

    /**
     * Joins the pairs as ?k=v&k2=v2 in the map's key iteration order, appending values without URL
     * encoding. For {"a":1,"b":"x"} this gives ?a=1&b=x, and an empty map gives "", which leaves
     * the URL unchanged. The map must not be null.
     */
    public static String buildQueryString(JSONObject map) {
        Set<String> keys = map.keySet();
        boolean firstParam = true;
        StringBuilder queryString = new StringBuilder();

        for (String key : keys) {
            if (firstParam) {
                queryString.append("?");
                queryString.append(key);
                queryString.append("=");
                queryString.append(map.get(key));
                firstParam = false;

            } else {
                queryString.append("&");
                queryString.append(key);
                queryString.append("=");
                queryString.append(map.get(key));
            }
        }

        return queryString.toString();
    }

    public static <T> Flowable<T> postJson(String url, String jsonBody,
                                      final Class<T> clazz) {
        // POST whose JSON body is typed with HttpManager.JSON_TYPE.
        RequestBody requestBody = RequestBody.create(HttpManager.JSON_TYPE, jsonBody);
        Request.Builder builder = new Request.Builder()
                .url(url)
                .post(requestBody);


        HashMap<String, String> stringHashMap = HttpManager.buildRequestHeaders();

        if (stringHashMap == null) {
            stringHashMap = new HashMap<>();
        }
        // The body goes into the map only so that signRequest covers it; it is removed again
        // before the headers are written.
        stringHashMap.put("RequestBody", jsonBody);
        String requestId = UUID.randomUUID().toString();
        stringHashMap.put("Requestid", requestId);
        final String signature = HttpManager.signRequest(stringHashMap);
        stringHashMap.put("Sign", signature);
        stringHashMap.remove("RequestBody");
        for (Map.Entry<String, String> entry : stringHashMap.entrySet()) {
            if (entry.getKey() != null && entry.getValue() != null) {
                builder.addHeader(entry.getKey(), entry.getValue());
            }
        }


        return createFlowable(builder.build(), new ResponseParser<T>() {
            @Override
            public T parse(String body) {
                if (clazz == String.class) {
                    return (T) body;
                } else {
                    return JSON.parseObject(body, clazz);
                }
            }
        });
    }


    /**
     * POST that yields a list, combining postJson's signing with getJsonList's list parsing.
     */
    public static <T> Flowable<List<T>> postJsonList(String url, String jsonBody,
                                                final Class<T> clazz) {
        RequestBody requestBody = RequestBody.create(HttpManager.JSON_TYPE, jsonBody);
        Request.Builder builder = new Request.Builder()
                .url(url)
                .post(requestBody);

        HashMap<String, String> stringHashMap = HttpManager.buildRequestHeaders();

        if (stringHashMap == null) {
            stringHashMap = new HashMap<>();
        }
        stringHashMap.put("RequestBody", jsonBody);
        String requestId = UUID.randomUUID().toString();
        stringHashMap.put("Requestid", requestId);
        final String signature = HttpManager.signRequest(stringHashMap);
        stringHashMap.put("Sign", signature);
        stringHashMap.remove("RequestBody");
        for (Map.Entry<String, String> entry : stringHashMap.entrySet()) {
            if (entry.getKey() != null && entry.getValue() != null) {
                builder.addHeader(entry.getKey(), entry.getValue());
            }
        }
        return createFlowable(builder.build(), new ResponseParser<List<T>>() {
            @Override
            public List<T> parse(String body) {
                TypeReference<List<T>> typeRef = new TypeReference<List<T>>(clazz) {
                };
                return JSON.parseObject(body, typeRef.getType());
            }
        });
    }


    /**
     * Creates the OkHttp call without executing it; execution happens on each subscription.
     */
    public static <T> Observable<T> createObservable(Request request, ResponseParser<T> parser) {
        Call call = HttpManager.getInstance().getClient().newCall(request);
        return new CallObservable<>(call, parser);
    }

    public static <T> Flowable<T> createFlowable(Request request, ResponseParser<T> parser) {
        // BUFFER backpressure queues items until they are requested; each subscription emits at
        // most one value.
        return createObservable(request, parser).toFlowable(BackpressureStrategy.BUFFER);
    }

    /**
     * An Observable over one OkHttp call, whose parser turns the envelope's result text into T.
     */
    public static final class CallObservable<T> extends Observable<T> {
        public ResponseParser<T> parser;
        public final Call call;

        public CallObservable(Call call, ResponseParser<T> parser) {
            this.call = call;
            this.parser = parser;
        }

        @Override
        public void subscribeActual(Observer<? super T> observer) {
            // Since Call is a one-shot type, clone it for each new observer.
            Call call = this.call.clone();
            // The disposable is handed to the observer before execution, so disposing cancels the
            // running call.
            Disposable d = new CallDisposable(call);
            observer.onSubscribe(d);
            try {
                // execute() blocks the subscribing thread, so subscribers need a background
                // scheduler such as the one RxSchedulers applies.
                Response response = call.execute();
                if (response != null) {
                    // A call cancelled through dispose ends quietly, with neither onError nor
                    // onComplete.
                    if (call.isCanceled()) {
                        response.close();
                        return;
                    }
                    if (response.isSuccessful()) {
                        JSONObject result = JSON.parseObject(response.body().string());
                        // If "code" is missing, unboxing null throws, and the catch below reports
                        // a classified error.
                        int code = result.getInteger("code");

                        String resultStr = "";
                        // A missing result leaves resultStr empty, so parsers receive "" rather
                        // than null; a result such as {"a":1} is passed as its JSON text.
                        if (result.get("result") != null) {
                            resultStr = result.get("result").toString();
                        }

                        // Code 0 means success, giving exactly one onNext followed by onComplete.
                        if (0 == code) {
                            observer.onNext(parser.parse(resultStr));
                            observer.onComplete();
                        } else {
                            // For a non-zero code, the message comes from NetworkUtils2 based on
                            // the result text and falls back to the envelope's message field when
                            // empty. A code of -1 is replaced by the classified code.
                            int errCode = NetworkUtils2.classifyNetworkError(resultStr);
                            String errMsg = NetworkUtils2.errorMessage(errCode,
                                    resultStr);
                            if (TextUtils.isEmpty(errMsg)) {
                                String message = "";
                                if (result.get("message") != null) {
                                    message = result.get("message").toString();
                                }
                                errMsg = message;
                            }
                            if (code == -1) {
                                code = errCode;
                            }
                            observer.onError(new ApiException2(code, errMsg));
                        }
                    } else {
                        // For a non-2xx status, the HTTP status code becomes the exception code.
                        response.close();
                        String msg = NetworkUtils2.errorMessage(response.code(),
                                "Http response is unSuccessful");
                        observer.onError(new ApiException2(response.code(), msg));
                    }
                } else {
                    if (call.isCanceled()) {
                        return;
                    }
                    observer.onError(new ApiException2(-1, "Http " +
                            "response is " +
                            "null"));
                    observer.onComplete();
                }
            } catch (Exception e) {
                // Any exception here, including parser and JSON failures, is classified from its
                // message; a cancelled call suppresses the error.
                int errCode = NetworkUtils2.classifyNetworkError(e.getMessage());
                String errMsg = NetworkUtils2.errorMessage(errCode, e.getMessage());

                if (call.isCanceled()) {
                    return;
                }
                observer.onError(new ApiException2(errCode, errMsg));
            }
        }
    }

    /**
     * Ties disposal to the call: dispose cancels it, and isDisposed reports whether it is
     * cancelled.
     */
    public static final class CallDisposable implements Disposable {
        public final Call call;

        public CallDisposable(Call call) {
            this.call = call;
        }

        @Override
        public void dispose() {
            call.cancel();
        }

        @Override
        public boolean isDisposed() {
            return call.isCanceled();
        }
    }
}
