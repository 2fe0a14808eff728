package app.login;

import org.jetbrains.annotations.NotNull;

/**
 * One login-state action that LoginStateManager hands to its LoginCallbackListener: the message and
 * code of a sign-in failure, a sign-out, or an account action of the login screens (e.g. "go_main"
 * with code 0 after a successful sign-in).
 */
public abstract class Action {
    @NotNull
    private final String message;
    private final int code;

    Action(@NotNull String message, int code) {
        this.message = message;
        this.code = code;
    }

    @NotNull
    public final String getMessage() {
        return message;
    }

    public final int getCode() {
        return code;
    }

    /**
     * An account action of the login screens (signed in, signed up, account closed ...).
     */
    public static final class AccountLogoutAction extends Action {
        public AccountLogoutAction(@NotNull String message, int code) {
            super(message, code);
        }
    }

    /**
     * A sign-in that failed.
     */
    public static final class LoginFailureAction extends Action {
        public LoginFailureAction(@NotNull String message, int code) {
            super(message, code);
        }
    }

    /**
     * The answer to a sign-out request.
     */
    public static final class LogoutAction extends Action {
        public LogoutAction(@NotNull String message, int code) {
            super(message, code);
        }
    }
}
