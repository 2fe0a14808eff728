// Stand-in for the app's cloud API (see CloudStandIn): a failure answer of the stand-in server.
package cloud.standin;

/**
 * A failed request: the envelope gets this code and message and an empty result. 108 and 811 are
 * codes the app's own code reacts to (108: the session is no longer valid, the stored user is
 * cleared and sign-in opens; 811: a wrong verification code, the code entry is cleared); the other
 * codes are the stand-in's own, which the app shows as a plain failure with the message.
 */
final class StandInError extends RuntimeException {
    private static final long serialVersionUID = 1L;

    static final int TOKEN_INVALID = 108;
    static final int WRONG_AUTH_CODE = 811;
    static final int BAD_PARAMETER = 302;
    static final int ACCOUNT_EXISTS = 601;
    static final int NO_SUCH_ACCOUNT = 602;
    static final int WRONG_PASSWORD = 603;
    static final int NO_SUCH_POSITION = 701;
    static final int NO_SUCH_DEVICE = 702;

    final int code;

    StandInError(int code, String message) {
        super(message);
        this.code = code;
    }
}
