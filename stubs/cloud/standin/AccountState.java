// Stand-in for the app's cloud API (see CloudStandIn): the accounts family, sign-up and sign-in.
// The tree names no path for these (the login module's Retrofit service is missing from it); the
// paths below follow the app's other user endpoints (app/v1.0/lumi/user/...), and the body fields
// follow the app's bodies (account, password, authCode as in app/api/requests/AccountApi,
// countryCode as in the captcha bodies, userName in CheckUserSignUpBody, userId and clientId in
// LogoutBody).
package cloud.standin;

import com.alibaba.fastjson.JSONObject;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * The accounts the app signed up, the verification codes it asked for and the sessions of its
 * sign-ins. A password is kept as the app sent it (the app hashes it before sending) and compared
 * as sent.
 */
public final class AccountState {
    public static final String AUTH_CODE_SEND = "app/v1.0/lumi/user/authcode/send";
    public static final String AUTH_CODE_CHECK = "app/v1.0/lumi/user/authcode/check";
    public static final String SIGN_UP_CHECK = "app/v1.0/lumi/user/register/check";
    public static final String SIGN_UP = "app/v1.0/lumi/user/register";
    public static final String SIGN_IN = "app/v1.0/lumi/user/login";
    public static final String USER_QUERY = "app/v1.0/lumi/user/query";
    public static final String SIGN_OUT = "app/v1.0/lumi/user/logout";

    private static final class Account {
        String userId;
        String account;
        String password;
        String countryCode;
        String registerDate;
    }

    private final Map<String, Account> byAccount = new LinkedHashMap<>();
    private final Map<String, String> authCodes = new HashMap<>();
    private final Map<String, String> sessions = new HashMap<>();
    private final SecureRandom random = new SecureRandom();

    void register(CloudStandIn server) {
        server.serve("POST", AUTH_CODE_SEND, this::sendAuthCode);
        server.serve("POST", AUTH_CODE_CHECK, this::checkAuthCode);
        server.serve("POST", SIGN_UP_CHECK, this::checkSignedUp);
        server.serve("POST", SIGN_UP, this::signUp);
        server.serve("POST", SIGN_IN, this::signIn);
        server.serve("GET", USER_QUERY, request -> userInfo(byId(request.user()), null));
        server.serve("POST", SIGN_OUT, this::signOut);
    }

    /**
     * The last verification code sent to account, as the user would read it from the text message
     * or e-mail that the stand-in cannot send; null when none was asked for.
     */
    public synchronized String lastAuthCode(String account) {
        return authCodes.get(account);
    }

    /** Whether account has signed up. */
    public synchronized boolean isSignedUp(String account) {
        return byAccount.containsKey(account);
    }

    /** The user id of a live session: token must be one this server gave, to userId when named. */
    synchronized String userOf(String token, String userId) {
        String owner = token == null ? null : sessions.get(token);
        if (owner == null || (userId != null && !userId.isEmpty() && !owner.equals(userId))) {
            throw new StandInError(StandInError.TOKEN_INVALID, "token invalid, sign in again");
        }
        return owner;
    }

    private synchronized Object sendAuthCode(CloudStandIn.Request request) {
        String account = request.required("account");
        String code = String.format(Locale.ROOT, "%06d", random.nextInt(1_000_000));
        authCodes.put(account, code);
        return "";
    }

    private synchronized Object checkAuthCode(CloudStandIn.Request request) {
        checkCode(request.required("account"), request.required("authCode"));
        return "";
    }

    private synchronized Object checkSignedUp(CloudStandIn.Request request) {
        JSONObject result = new JSONObject(new LinkedHashMap<>());
        result.put("isSignUp", byAccount.containsKey(request.required("userName")) ? 1 : 0);
        return result;
    }

    private synchronized Object signUp(CloudStandIn.Request request) {
        String accountName = request.required("account");
        String password = request.required("password");
        checkCode(accountName, request.required("authCode"));
        if (byAccount.containsKey(accountName)) {
            throw new StandInError(StandInError.ACCOUNT_EXISTS, "account already signed up");
        }
        Account account = new Account();
        account.userId = UUID.randomUUID().toString().replace("-", "");
        account.account = accountName;
        account.password = password;
        account.countryCode = request.param("countryCode");
        account.registerDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
        byAccount.put(accountName, account);
        // A code is good for one sign-up.
        authCodes.remove(accountName);
        return userInfo(account, null);
    }

    private synchronized Object signIn(CloudStandIn.Request request) {
        Account account = byAccount.get(request.required("account"));
        if (account == null) {
            throw new StandInError(StandInError.NO_SUCH_ACCOUNT, "account not signed up");
        }
        if (!account.password.equals(request.required("password"))) {
            throw new StandInError(StandInError.WRONG_PASSWORD, "wrong password");
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, account.userId);
        return userInfo(account, token);
    }

    private synchronized Object signOut(CloudStandIn.Request request) {
        request.user();
        sessions.remove(request.token);
        return "";
    }

    private void checkCode(String account, String code) {
        String sent = authCodes.get(account);
        if (sent == null || !sent.equals(code)) {
            throw new StandInError(StandInError.WRONG_AUTH_CODE, "wrong verification code");
        }
    }

    private synchronized Account byId(String userId) {
        for (Account account : byAccount.values()) {
            if (account.userId.equals(userId)) {
                return account;
            }
        }
        throw new StandInError(StandInError.TOKEN_INVALID, "token invalid, sign in again");
    }

    /**
     * The user as the app's UserInfo reads it (userId, token, userName, email or phoneNum,
     * registerDate, userType, category); the token only in a sign-in answer.
     */
    private static JSONObject userInfo(Account account, String token) {
        JSONObject user = new JSONObject(new LinkedHashMap<>());
        user.put("userId", account.userId);
        if (token != null) {
            user.put("token", token);
        }
        user.put("userName", account.account);
        if (account.account.contains("@")) {
            user.put("email", account.account);
        } else {
            user.put("phoneNum", account.account);
        }
        user.put("area", account.countryCode);
        user.put("registerDate", account.registerDate);
        user.put("userType", 0);
        user.put("category", 0);
        return user;
    }
}
