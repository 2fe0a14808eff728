/*
 * JSON holder whose "code" and "message" keys fastjson maps onto the public fields, which are also
 * exposed through plain getters and setters.
 */
package app.camera.device.frame;

import com.alibaba.fastjson.annotation.JSONField;

public class CodeMessageResponse {
    @JSONField(name = "code")
    public int code;
    @JSONField(name = "message")
    public String message;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
