/*
 * Turns callback-style UserApi calls into RxJava Singles that deliver on the Android main thread;
 * the calls cover the nickname, the avatar, third-party binding and unbinding. Each failure
 * becomes an ApiException2 carrying the server's code and message. After a nickname or avatar
 * change succeeds, the mapping step updates the cached UserInfo, notifies the IAccount service
 * looked up through ARouter, and posts a StatusConstants event on EventBus. Only updateUserField
 * and unbindWechat add subscribeOn(io), so the other two start their request on the subscribing
 * thread.
 */
package app.login.presenter;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.drabevan.common.service.account.IAccount;

import java.io.File;

import app.account.UserManager;
import app.net.error.ApiException2;
import app.api.requests.UserApi;
import app.device.util2.ResultCallback;
import mine.event.StatusConstants;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

public class AccountHelper {
    /**
     * The Single emits the requested nickname, not the server's reply, because applyNickName
     * returns its first argument. An exception thrown there reaches the subscriber as an error
     * through map.
     */
    @SuppressLint("CheckResult")
    public static Single<String> updateNickName(String nickName)    {
        return Single.create((SingleOnSubscribe<String>) emit -> {
            UserApi.updateNickName(nickName, new ResultCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    emit.onSuccess(result);
                }

                @Override
                public void onFailed(int code, String error) {
                    emit.onError(new ApiException2(code, error));
                }
            });
        }).map(result -> applyNickName(nickName, result)).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The local image is deleted after the upload whether it succeeds or fails, so callers must
     * pass a file they no longer need. A missing file fails with code -1 and a null message before
     * any request is made.
     */
    public static Single<String> uploadAvatar(String filePath)    {
        return Single.create((SingleOnSubscribe<String>) emit -> {
            File imgFile = new File(filePath);
            if (!imgFile.exists())  {
                emit.onError(new ApiException2(-1, null));
                return;
            }
            UserApi.uploadAvatar(filePath, new ResultCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    File file = new File(filePath);
                    if (file.exists())  {
                        file.delete();
                    }
                    emit.onSuccess(result);
                }

                @Override
                public void onFailed(int code, String error) {
                    File file = new File(filePath);
                    if (file.exists())  {
                        file.delete();
                    }
                    emit.onError(new ApiException2(code, error));
                }
            });
        }).map(AccountHelper::applyAvatarResponse).observeOn(AndroidSchedulers.mainThread());
    }

    public static Single<String> updateUserField(String param, String value)   {
        Single<String> single = Single.create(new SingleOnSubscribe<String>() {

            @Override
            public void subscribe(final SingleEmitter<String> emit) throws Exception {
                UserApi.bindThirdPart(param, value, new ResultCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        // RxJava Singles do not accept null values, so a null or empty reply is
                        // emitted as "".
                        if (TextUtils.isEmpty(result))  {
                            result = "";
                        }
                        emit.onSuccess(result);
                    }

                    @Override
                    public void onFailed(int code, String error) {
                        emit.onError(new ApiException2(code, error));
                    }
                });
            }
        });
        return single.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The reply nests JSON inside a string: its "result" field is parsed again, so
     * {"result":"{\"avatarUrl\":\"u\"}"} yields avatar URL u. A reply of another shape can throw,
     * which the calling map turns into an error.
     */
    public static String applyAvatarResponse(String result) throws Exception {
        JSONObject jsonObject = JSON.parseObject(result);
        String resultStr = jsonObject.getString("result");
        jsonObject = JSON.parseObject(resultStr);
        final String avatarUrl = jsonObject.getString("avatarUrl");
        UserManager.getInstance().getUserInfo().setAvatarUrl(avatarUrl);
        final IAccount account = (IAccount) ARouter.getInstance().build("/account/IAccount").navigation();
        account.onAvatarChanged(avatarUrl);
        final StatusConstants status = new StatusConstants();
        // state 0 marks an avatar change and carries the raw reply as its label. applyNickName
        // uses state 1 with the nickname as label.
        status.state = 0;
        status.label = result;
        EventBus.getDefault().post(status);
        return result;
    }

    public static Single<String> unbindWechat() {
        Single<String> single = Single.create(new SingleOnSubscribe<String>() {

            @Override
            public void subscribe(final SingleEmitter<String> emit) throws Exception {
                UserApi.unbindWechat(new ResultCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        // Same null-to-"" rule as in updateUserField.
                        if (TextUtils.isEmpty(result))  {
                            result = "";
                        }
                        emit.onSuccess(result);
                    }

                    @Override
                    public void onFailed(int code, String error) {
                        emit.onError(new ApiException2(code, error));
                    }
                });
            }
        });
        return single.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Updates the cached nickname, then tells IAccount and EventBus listeners, in that order.
     */
    public static String applyNickName(final String nickName, final String localNickName) throws Exception {
        UserManager.getInstance().getUserInfo().setNickName(nickName);
        final IAccount account = (IAccount) ARouter.getInstance().build("/account/IAccount").navigation();
        account.onNickNameChanged(nickName);

        final StatusConstants status = new StatusConstants();
        status.state = 1;
        status.label = nickName;
        EventBus.getDefault().post(status);
        return nickName;
    }
}
