/*
 * Adapts a string-based ResultCallback to an RxJava SingleEmitter for
 * ShareRepository.fetchMemberInfo: a success body is parsed with fastjson into a MemberInfoEntity
 * and emitted, and a failure becomes an error.
 */
package share.message;

import com.alibaba.fastjson.JSON;
import com.evririo.aqara.position.share.entity.MemberInfoEntity;

import app.net.error.ApiException2;
import app.device.util2.ResultCallback;

public class MemberInfoCallback implements ResultCallback<String> {

    public final ShareRepository repository;

    public final io.reactivex.SingleEmitter callback;

    public MemberInfoCallback(ShareRepository repository, io.reactivex.SingleEmitter callback) {
        this.repository = repository;
        this.callback = callback;
    }

    @Override
    public void onSuccess(String response) {
        MemberInfoEntity data = JSON.parseObject(response, MemberInfoEntity.class);
        this.callback.onSuccess(data);
    }

    @Override
    public void onFailed(int code, String message) {
        // The server code and message are both kept in the ApiException2 so that subscribers can
        // read them.
        this.callback.onError(new ApiException2(code, message));
    }
}
