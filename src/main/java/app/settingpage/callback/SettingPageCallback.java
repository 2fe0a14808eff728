/*
 * Bridges a ResultCallback to an RxJava SingleEmitter. A successful block list becomes the
 * Single's value, and a failure code and message become an ApiException2 error.
 */
package app.settingpage.callback;

import app.net.error.ApiException2;
import app.device.util2.ResultCallback;

import com.evririo.aqara.device.settingpage.view.SettingPageActivity;
import com.drabevan.module.camera.lg.entity.BlockDetailEntity;

import java.util.List;

import io.reactivex.SingleEmitter;

public class SettingPageCallback implements ResultCallback<List<BlockDetailEntity>>{

    public final SettingPageActivity activity;
    public final SingleEmitter<List<BlockDetailEntity>> callback;

    public SettingPageCallback(SettingPageActivity activity,SingleEmitter<List<BlockDetailEntity>> callback){
        this.activity=activity;
        this.callback=callback;
    }

    @Override
    public void onSuccess(List<BlockDetailEntity> result) {
        callback.onSuccess(result);
    }

    @Override
    public void onFailed(int code, String error) {
        // A SingleEmitter completes after its first signal, so only the first of onSuccess or
        // onFailed reaches subscribers.
        callback.onError(new ApiException2(code,error));
    }
}
