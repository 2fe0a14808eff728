package app.core.common.base.mvp;

/**
 * Error codes the base screens handle themselves.
 */
public class ErrorMessages {

    /**
     * The server asks for a new sign-in (one of the account codes after which the app opens
     * login).
     */
    public static final int LOGIN_REQUIRED = 109;
}
