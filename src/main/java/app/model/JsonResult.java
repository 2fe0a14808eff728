/*
 * Pairs an integer result code with a Gson JsonObject payload; both fields are public and mutable.
 */
package app.model;

import com.google.gson.JsonObject;

public class JsonResult {
    public int code;
    public JsonObject data;

    public JsonResult(int code, JsonObject data) {
        this.code = code;
        this.data = data;
    }
}
