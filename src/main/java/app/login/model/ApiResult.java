/*
 * Result of an API call: either a bare success flag or a failure with a numeric code and message.
 * The code-and-message constructor always sets success to false.
 */
package app.login.model;

public class ApiResult  {
    public boolean success = false;
    public int code = 0;
    public String message;


    public ApiResult(boolean success) {
        this.success = success;
    }

    public ApiResult(int code, String message){
        this.success = false;
        this.code = code;
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public boolean isSuccess() {
        return success;
    }
}
