/*
 * Mutable pair of an integer result code and a message; both fields are public and also have
 * accessors.
 */
package app.camera.uplusbox.download;

public class DownloadResult {
    public int code;
    public String message;
    public DownloadResult(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
