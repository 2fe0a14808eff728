/*
 * Adapts a string ResultCallback to the stored callback: success passes the string straight to its
 * onSuccess, and failure wraps the code and message in an ApiException passed to onError.
 */
package app.lock.profile;

import app.main.core.common.net.error.ApiException;
import app.main.core.common.util.ResultCallback;

import com.evririo.aqara.device.lock.moresettingpage.ProfilesEditActivity;

import s.a.m0;

public class ProfileCallback implements ResultCallback<String> {

    public final ProfilesEditActivity activity;
    public final m0 callback;

    public ProfileCallback(ProfilesEditActivity activity, m0 callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onSuccess(String s) {
        callback.onSuccess(s);
    }

    @Override
    public void onFailed(int i, String s) {
        callback.onError(new ApiException(i, s));
    }
}
