package app.net.result;

/**
 * The outcome of one network call as a value: a SuccessResult with the answer, or an ErrorResult
 * with the server's code and message. Repositories emit both as stream values, so an API error
 * travels to the observer instead of failing the stream.
 */
public abstract class Result<T> {

    public static <T> Result<T> success(T value) {
        return new SuccessResult<>(value);
    }

    public static <T> Result<T> error(int code, String message) {
        return new ErrorResult<>(code, message);
    }

    public static class SuccessResult<T> extends Result<T> {
        private final T value;

        public SuccessResult(T value) {
            this.value = value;
        }

        public T getValue() {
            return value;
        }

        /** The answer itself, as the resources that store it read it (response.toString()). */
        @Override
        public String toString() {
            return String.valueOf(value);
        }
    }

    public static class ErrorResult<T> extends Result<T> {
        private final int code;
        private final String message;

        public ErrorResult(int code, String message) {
            this.code = code;
            this.message = message;
        }

        public int getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }
    }
}
