package app.net.api;

/**
 * The answer of one message-centre request as the network resources hand it on: a successful
 * response carries the parsed data (failures travel as the Single's error).
 */
public abstract class ApiResponse<T> {

    public static <T> ApiResponse<T> create(T data) {
        return new ApiSuccessResponse<>(data);
    }

    public static final class ApiSuccessResponse<T> extends ApiResponse<T> {
        private final T data;

        public ApiSuccessResponse(T data) {
            this.data = data;
        }

        public T getData() {
            return data;
        }
    }
}
