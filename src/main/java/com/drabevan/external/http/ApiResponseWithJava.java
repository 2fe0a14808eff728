/*
 * Holds one API result: server code, message, request id and payload, read from the JSON keys
 * code, message, requestId and result, plus a client-side Status. Static factories set the status
 * for each case: loading, networkError and otherError use code -1, apiError takes the caller's
 * code, and success uses 0 and chooses SUCCESS or EMPTY from the payload. The is* predicates read
 * only status, and isError groups the three error kinds. copyStatus moves everything except data
 * to a result with another payload type.
 */
package com.drabevan.external.http;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import retrofit2.Response;

public class ApiResponseWithJava<Data> {

    @SerializedName("code")
    public int errorCode = -1;

    @SerializedName("message")
    public String message = "";

    @SerializedName("requestId")
    public String requestId = "";

    @SerializedName("result")
    public Data data;

    public enum Status {
        /**
         * 加载中
         */
        LOADING,
        /**
         * 请求成功
         */
        SUCCESS,

        /**
         * api 返回错误
         */
        API_ERROR,

        /**
         * http 请求异常
         */
        NETWORK_ERROR,

        /**
         * 请求成功，data 为 null 或空列表
         */
        EMPTY,

        /**
         * 其它异常
         */
        OTHER_ERROR,
    }

    /**
     * Starts as LOADING, so an object built by the no-argument constructor, for example by Gson,
     * counts as loading until status is set.
     */
    public Status status = Status.LOADING;

    /**
     * LOADING, SUCCESS and EMPTY are not errors; any of the other three statuses is.
     */
    public boolean isError() {
        return isOtherError() || isApiError() || isNetworkError();
    }

    public boolean isOtherError() {
        return status == Status.OTHER_ERROR;
    }

    public boolean isApiError() {
        return status == Status.API_ERROR;
    }

    public boolean isNetworkError() {
        return status == Status.NETWORK_ERROR;
    }

    public boolean isLoading() {
        return status == Status.LOADING;
    }

    public boolean isSuccess() {
        return status == Status.SUCCESS;
    }

    public boolean isEmpty() {
        return status == Status.EMPTY;
    }

    public ApiResponseWithJava(int errorCode, String message, String requestId, Data data, Status status) {
        this.errorCode = errorCode;
        this.message = message;
        this.requestId = requestId;
        this.data = data;
        this.status = status;
    }

    public ApiResponseWithJava() {
    }

    public static <Data> void create(Response<Data> response) {
        if (response.isSuccessful() && response.body() != null) {
            response.code();
        }
    }

    public static void create(Throwable e) {
    }

    public static <Data> ApiResponseWithJava<Data> apiError(int errorCode, String message, Data data) {
        return new ApiResponseWithJava<>(errorCode, message, "", data, Status.API_ERROR);
    }

    public static <Data> ApiResponseWithJava<Data> loading(@Nullable Data data) {
        return new ApiResponseWithJava<>(-1, "loading", "", data, Status.LOADING);
    }

    /**
     * Example: null data gives EMPTY with null data; an empty List gives EMPTY but keeps the list;
     * a List of two items or any non-list object gives SUCCESS. The code is always 0 here,
     * whatever the server sent.
     */
    public static <Data> ApiResponseWithJava<Data> success(String message, String requestId, Data data) {
        if (data == null) {
            return new ApiResponseWithJava<>(0, message, requestId, null, Status.EMPTY);
        } else {
            if (data instanceof List) {
                Status s = ((List<?>) data).isEmpty() ? Status.EMPTY : Status.SUCCESS;
                return new ApiResponseWithJava<>(0, message, requestId, data, s);
            }
            return new ApiResponseWithJava<>(0, message, requestId, data, Status.SUCCESS);
        }

    }

    public static <Data> ApiResponseWithJava<Data> networkError(String message, Data data) {
        return new ApiResponseWithJava<>(-1, message, "", data, Status.NETWORK_ERROR);
    }

    public static <Data> ApiResponseWithJava<Data> otherError(String message, Data data) {
        return new ApiResponseWithJava<Data>(-1, message, "", data, Status.OTHER_ERROR);
    }

    /**
     * data is not copied and stays null, which lets a status be carried over to a result with a
     * different payload type; lastRes must not be null.
     */
    public static <T> ApiResponseWithJava<T> copyStatus(ApiResponseWithJava lastRes) {
        ApiResponseWithJava<T> res = new ApiResponseWithJava<>();
        res.errorCode = lastRes.errorCode;
        res.message = lastRes.message;
        res.requestId = lastRes.requestId;
        res.status = lastRes.status;
        return res;
    }

    @Override
    public String toString() {

        return "ApiResponseWithJava{" +
                "errorCode=" + errorCode +
                ", message='" + message + '\'' +
                ", requestId='" + requestId + '\'' +
                ", data=" + data +
                ", status=" + status +
                '}';
    }
}
