/*
 * Packages an outcome for P2pListeners: an EventInfo naming the event, the Result that caused it,
 * that result's code, and a readable message chosen by the result's kind.
 */
package app.camera.device.frame;

import androidx.annotation.NonNull;

import com.p2p.pppp_api.PPCS_APIs;

public class P2pEvent {

    public int code;
    public EventInfo info;
    public String message;
    public Result result;

    public P2pEvent(@NonNull String name, @NonNull Result result) {
        this(name, null, result);
    }

    public Result getResult() {
        return result;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public EventInfo getInfo() {
        return info;
    }

    public P2pEvent(@NonNull String name, String detail, Result result) {
        this.info = new EventInfo(name, detail);
        this.result = result;
        this.code = result.getCode();
        // StringResult supplies its own text, ValidatedEntry results get the PPCS text for the
        // code, and any other result reads like "error code: 5".
        if (this.result instanceof StringResult) {
            this.message = ((StringResult) this.result).getData();
        } else if (this.result instanceof ValidatedEntry) {
            this.message = PPCS_APIs.retToString(this.result.getCode());
        } else {
            this.message = "error code: " + this.code;
        }
    }
}
