/*
 * Finishes connect after the sign request: it copies the sign, time and device public key from the
 * reply, derives the shared key from that public key and the local random bytes, then sends the
 * auth command on the already open session. A passed auth stores the session and keys on the
 * device controller and emits the session handle; a failed auth closes the session and errors the
 * Single.
 */
package app.camera.device;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.drabevan.module.p2p.entity.P2pInfoEntity;

import device.codec.FrameCipher;
import app.camera.device.frame.CmdResult;
import app.camera.device.frame.P2pEvent;
import app.camera.device.frame.P2pStreamController;
import app.camera.device.frame.StringResult;
import app.device.util2.ResultCallback;

import io.reactivex.SingleObserver;

public class SignCallback implements ResultCallback<String> {

    public final SingleObserver emitter;
    public final SessionKeys keys;
    public final P2pInfoEntity info;
    public final P2pSessionManager api;
    public final P2pStreamController device;
    public final int handle;

    public SignCallback(P2pSessionManager api, SingleObserver emitter, SessionKeys keys, P2pInfoEntity info, int handle, P2pStreamController device) {
        this.api = api;
        this.emitter = emitter;
        this.keys = keys;
        this.info = info;
        this.handle = handle;
        this.device = device;
    }

    @Override
    public void onSuccess(String data) {
        JSONObject reply = JSON.parseObject(data);
        keys.setSign(reply.getString("sign"));
        // A missing or non-numeric time makes Long.parseLong throw before any key is derived.
        keys.setTime(Long.parseLong(reply.getString("time")));
        keys.setDevPublicKey(reply.getString("p2pDevPublicKey"));
        keys.setP2pId(info.getP2pId());

        byte[] devPublicKey = FrameCipher.decodeBytes(keys.getDevPublicKey());
        byte[] sharedKey = FrameCipher.deriveKey(devPublicKey, keys.getRandom());
        keys.setSharedKey(sharedKey);

        CmdResult authResp = P2pSessionManager.authenticate(api, handle, keys);
        if (authResp.isSuccess()) {
            device.setStreamType(handle);
            device.setEventSink(keys);
            device.notifyError(new P2pEvent(P2pSessionManager.AUTH_TYPE, authResp));
            emitter.onSuccess(handle);
        } else {
            // Closing here keeps a session that failed auth from being left open.
            api.closeSession(handle);
            emitter.onError(new P2pApiException(new P2pEvent(P2pSessionManager.AUTH_TYPE, authResp)));
        }
    }

    @Override
    public void onFailed(int code, String msg) {
        emitter.onError(new P2pApiException(new P2pEvent(P2pSessionManager.SIGN_PATH, new StringResult(msg, code))));
    }

}
