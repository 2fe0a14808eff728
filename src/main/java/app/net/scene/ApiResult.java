/*
 * A mutable holder whose type code decides which other fields matter. Success and loading carry
 * data; failure carries a code and message with null data. The factories fill unused fields with 0
 * and null. No factory makes the empty type, so that state only comes through the constructor.
 */
package app.net.scene;

/**
 * Result of a request as the position and wallpaper services hand it on: its state (success,
 * error, loading or empty), the data, and for an error the code and message.
 */
public class ApiResult<T> {
    public static final int TYPE_SUCCESS = 1;
    public static final int TYPE_ERROR = 2;
    public static final int TYPE_LOADING = 3;
    public static final int TYPE_EMPTY = 4;

    public int type;
    public T data;
    public int errorCode;
    public String message;

    public ApiResult(int type, T data, int errorCode, String message) {
        this.type = type;
        this.data = data;
        this.errorCode = errorCode;
        this.message = message;
    }

    public static <T> ApiResult<T> success(T data) {
        return new ApiResult<>(TYPE_SUCCESS, data, 0, null);
    }

    public static <T> ApiResult<T> failure(int errorCode, String message) {
        return new ApiResult<>(TYPE_ERROR, null, errorCode, message);
    }

    public static <T> ApiResult<T> loading(T data) {
        return new ApiResult<>(TYPE_LOADING, data, 0, null);
    }

    /**
     * Keeps the type, code and message and swaps only the payload, which may change its type. For
     * example, a failure mapped to another result type still reports its error.
     */
    public <R> ApiResult<R> withData(R data) {
        return new ApiResult<>(type, data, errorCode, message);
    }

    public T getData() {
        return data;
    }

    public int getCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }

    public int getType() {
        return type;
    }

    /**
     * These checks read the public type field, which callers may reassign after construction.
     */
    public boolean isSuccess() {
        return type == TYPE_SUCCESS;
    }

    public boolean isError() {
        return type == TYPE_ERROR;
    }

    public boolean isLoading() {
        return type == TYPE_LOADING;
    }

    public boolean isEmpty() {
        return type == TYPE_EMPTY;
    }
}
