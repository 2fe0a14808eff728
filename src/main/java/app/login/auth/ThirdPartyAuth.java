/*
 * Third-party sign-in contract: DoAuth runs the flow and reports an openid or an error code and
 * message to AuthCallback.
 */
package app.login.auth;

import android.content.Context;

public interface ThirdPartyAuth {

    interface AuthCallback {
        void onAuthSuccess(String openid);
        void onAuthError(int code, String errorMsg);
    }

    void DoAuth(final Context context, AuthCallback onAuthListener);

    String GetAuthPayload();

}
