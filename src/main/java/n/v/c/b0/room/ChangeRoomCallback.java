/*
 * Adapts a main-thread Integer callback to an RxJava SingleEmitter, so a callback-style API can be
 * wrapped in a Single. Success emits the integer, and failure emits an ApiException2 built from
 * the code and message.
 */
package n.v.c.b0.room;

import com.evririo.aqara.position.room.ChangeRoomProActivity;

import app.device.util2.MainThreadCallback;
import app.net.error.ApiException2;

import io.reactivex.SingleEmitter;

public class ChangeRoomCallback extends MainThreadCallback<Integer> {
    public final ChangeRoomProActivity activity;
    public final SingleEmitter emitter;

    public ChangeRoomCallback(ChangeRoomProActivity activity, SingleEmitter emitter) {
        this.activity = activity;
        this.emitter = emitter;
    }

    @Override
    public void onFailedMain(int code, String msg) {
        emitter.onError(new ApiException2(code, msg));
    }

    @Override
    public void onSuccessMain(Integer integer) {
        emitter.onSuccess(integer);
    }
}
