/*
 * Bridges ShareApi.querySharedPosition to the Single built in ShareRepository.fetchShareInfoList.
 * A success body is parsed as a JSON array of ShareInfoEntity and emitted, and a failure is
 * emitted as an ApiException2.
 */
package share.message;

import com.alibaba.fastjson.JSON;
import com.evririo.aqara.position.share.entity.ShareInfoEntity;

import java.util.List;

import app.net.error.ApiException2;
import app.device.util2.ResultCallback;

public class ShareInfoListCallback  implements ResultCallback<String> {

    public final ShareRepository repository;

    public final io.reactivex.SingleEmitter callback;

    public ShareInfoListCallback(ShareRepository repository, io.reactivex.SingleEmitter callback) {
        this.repository = repository;
        this.callback = callback;
    }

    @Override
    public void onSuccess(String response) {
        // Each array element becomes one ShareInfoEntity, and an empty array yields an empty list.
        List<ShareInfoEntity> data = JSON.parseArray(response, ShareInfoEntity.class);
        this.callback.onSuccess(data);
    }

    @Override
    public void onFailed(int code, String message) {
        this.callback.onError(new ApiException2(code, message));
    }
}
