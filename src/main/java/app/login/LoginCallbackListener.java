/*
 * Callback that receives each login Action passed to LoginStateManager.setLoginResult.
 */
package app.login;

import org.jetbrains.annotations.NotNull;

public interface LoginCallbackListener {
    void onLoginAction(@NotNull Action action);
}
