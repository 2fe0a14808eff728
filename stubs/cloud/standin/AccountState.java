// Stand-in for the app's cloud API (see CloudStandIn): the accounts family, sign-up and sign-in,
// and the user centre's nickname and avatar (the paths of app.api.requests.UserApi).
// The paths are the ones the login module's Retrofit service names
// (app.common.module.login.model.api.ApiService, app/v1.0/lumi/user/...), and the body fields are
// its bodies' (com.drabevan.module.login.model.entity.body: account, password, authCode,
// countryCode, isDelete, autoRegister, userName, openId, nickName, userId, clientId).
package cloud.standin;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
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
    public static final String SIGN_IN_WITH_CODE = "app/v1.0/lumi/user/login/authcode";
    public static final String SIGN_IN_WITH_WECHAT = "app/v1.0/lumi/user/login/wechat";
    public static final String WECHAT_BIND_AND_SIGN_IN = "app/v1.0/lumi/user/wechat/bind/login";
    public static final String THIRD_PARTY_BIND = "app/v1.0/lumi/user/third/bind";
    public static final String ACCOUNT_CLOSE = "app/v1.0/lumi/user/account/cancel";
    public static final String PASSWORD_SET = "app/v1.0/lumi/user/password/set";
    public static final String NICK_NAME_UPDATE = "app/v1.0/lumi/user/nickname/update";
    public static final String AVATAR_UPLOAD = "app/v1.0/lumi/user/avatar/upload";

    private static final class Account {
        String userId;
        String account;
        String password;
        String countryCode;
        String registerDate;
        String weChatOpenId;
        String weChatNickName;
        String nickName;
        String avatarUrl;
    }

    private final Map<String, Account> byAccount = new LinkedHashMap<>();
    private final Map<String, String> authCodes = new HashMap<>();
    private final Map<String, Integer> codeChecks = new HashMap<>();
    private final Map<String, String> sessions = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    /** The avatars uploaded, by their address. */
    private final Map<String, byte[]> avatars = new HashMap<>();

    void register(CloudStandIn server) {
        server.serve("POST", AUTH_CODE_SEND, this::sendAuthCode);
        server.serve("POST", AUTH_CODE_CHECK, this::checkAuthCode);
        server.serve("POST", SIGN_UP_CHECK, this::checkSignedUp);
        server.serve("POST", SIGN_UP, this::signUp);
        server.serve("POST", SIGN_IN, this::signIn);
        server.serve("GET", USER_QUERY, request -> userInfo(byId(request.user()), null));
        server.serve("POST", SIGN_OUT, this::signOut);
        server.serve("POST", SIGN_IN_WITH_CODE, this::signInWithCode);
        server.serve("POST", SIGN_IN_WITH_WECHAT, this::signInWithWeChat);
        server.serve("POST", WECHAT_BIND_AND_SIGN_IN, this::weChatBindAndSignIn);
        server.serve("POST", THIRD_PARTY_BIND, this::bindThirdParty);
        server.serve("POST", ACCOUNT_CLOSE, this::closeAccount);
        server.serve("POST", PASSWORD_SET, this::setPassword);
        server.serve("POST", NICK_NAME_UPDATE, request -> {
            byId(request.user()).nickName = request.required("nickName");
            return "";
        });
        server.serveFiles(AVATAR_UPLOAD, this::avatar);
    }

    /**
     * A POST is the signed-in user's new avatar, the multipart part "file": it is kept under an
     * address below this path and the answer's result holds it as avatarUrl (a JSON text, as the
     * app reads it); a GET of that address answers the image.
     */
    private synchronized void avatar(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body;
        try (InputStream in = exchange.getRequestBody()) {
            body = in.readAllBytes();
        }
        if ("GET".equals(exchange.getRequestMethod())) {
            byte[] image = avatars.get(path);
            exchange.sendResponseHeaders(image == null ? 404 : 200, image == null ? -1 : image.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(image == null ? new byte[0] : image);
            }
            return;
        }
        JSONObject envelope = new JSONObject(new LinkedHashMap<>());
        try {
            Account account = byId(userOf(exchange.getRequestHeaders().getFirst("Token"),
                    exchange.getRequestHeaders().getFirst("Userid")));
            String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
            String text = new String(body, StandardCharsets.ISO_8859_1);
            int part = text.indexOf("name=\"file\"");
            int start = part < 0 ? -1 : text.indexOf("\r\n\r\n", part);
            int end = start < 0 ? -1 : text.indexOf("\r\n--" + type.substring(type.indexOf("boundary=") + 9), start);
            if (end < 0) {
                throw new StandInError(StandInError.BAD_PARAMETER, "missing file");
            }
            String kept = path + "/" + account.userId + "-" + (avatars.size() + 1) + ".jpg";
            avatars.put(kept, text.substring(start + 4, end).getBytes(StandardCharsets.ISO_8859_1));
            String address = "http://" + exchange.getRequestHeaders().getFirst("Host") + kept;
            account.avatarUrl = address;
            JSONObject result = new JSONObject();
            result.put("avatarUrl", address);
            envelope.put("code", 0);
            envelope.put("message", "Success");
            envelope.put("result", result.toJSONString());
        } catch (StandInError error) {
            envelope.put("code", error.code);
            envelope.put("message", error.getMessage());
        }
        byte[] answer = envelope.toJSONString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    /**
     * The last verification code sent to account, as the user would read it from the text message
     * or e-mail that the stand-in cannot send; null when none was asked for.
     */
    public synchronized String lastAuthCode(String account) {
        return authCodes.get(account);
    }

    /** How often the app asked to check a code sent to account. */
    public synchronized int codeChecks(String account) {
        return codeChecks.getOrDefault(account, 0);
    }

    /** Whether the sign-in session of token is still open (signed in and not signed out). */
    public synchronized boolean hasSession(String token) {
        return token != null && sessions.containsKey(token);
    }

    /** Whether account has signed up. */
    public synchronized boolean isSignedUp(String account) {
        return byAccount.containsKey(account);
    }

    /** The user id of account, or null when it has not signed up. */
    synchronized String userIdOf(String account) {
        Account found = byAccount.get(account);
        return found == null ? null : found.userId;
    }

    /** The account (phone number or e-mail) of a signed-up user. */
    synchronized String accountOf(String userId) {
        return byId(userId).account;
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
        String account = request.required("account");
        codeChecks.merge(account, 1, Integer::sum);
        checkCode(account, request.required("authCode"));
        // isDelete: the code is used up by this check; otherwise it stays good for the request
        // that follows (sign-up, new password).
        if (request.boolParam("isDelete")) {
            authCodes.remove(account);
        }
        return "";
    }

    private synchronized Object checkSignedUp(CloudStandIn.Request request) {
        JSONObject result = new JSONObject(new LinkedHashMap<>());
        result.put("isSignUp", byAccount.containsKey(request.required("userName")) ? 1 : 0);
        // the user-centre callers of the same check (app.account.UserAccount) read it as "isreg"
        result.put("isreg", result.get("isSignUp"));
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
        // An account signed up by a code sign-in has no password: only a code signs it in.
        if (!request.required("password").equals(account.password)) {
            throw new StandInError(StandInError.WRONG_PASSWORD, "wrong password");
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, account.userId);
        return userInfo(account, token);
    }

    /**
     * Sign-in with a verification code instead of the password; with autoRegister an account that
     * has not signed up is signed up (without a password) by it.
     */
    private synchronized Object signInWithCode(CloudStandIn.Request request) {
        String accountName = request.required("account");
        checkCode(accountName, request.required("authCode"));
        Account account = byAccount.get(accountName);
        if (account == null) {
            if (!request.boolParam("autoRegister")) {
                throw new StandInError(StandInError.NO_SUCH_ACCOUNT, "account not signed up");
            }
            account = newAccount(accountName, null, request.param("countryCode"));
        }
        authCodes.remove(accountName);
        return session(account);
    }

    /** Sign-in of the account a WeChat user (its open id) was bound to. */
    private synchronized Object signInWithWeChat(CloudStandIn.Request request) {
        Account account = byOpenId(request.required("openId"));
        if (account == null) {
            throw new StandInError(StandInError.NO_SUCH_ACCOUNT, "WeChat user not bound to an account");
        }
        return session(account);
    }

    /**
     * Binds a WeChat user to the account a verification code was sent to (signing that account up
     * when it has not), then signs it in.
     */
    private synchronized Object weChatBindAndSignIn(CloudStandIn.Request request) {
        String accountName = request.required("account");
        String openId = request.required("openId");
        checkCode(accountName, request.required("authCode"));
        Account account = byAccount.get(accountName);
        if (account == null) {
            account = newAccount(accountName, null, request.param("countryCode"));
        }
        bindWeChat(account, openId, request.param("nickName"));
        authCodes.remove(accountName);
        return session(account);
    }

    /** Binds a WeChat user to the signed-in account. */
    private synchronized Object bindThirdParty(CloudStandIn.Request request) {
        bindWeChat(byId(request.user()), request.required("openId"), request.param("nickName"));
        return "";
    }

    /** Closes the signed-in account for good, confirmed with a code sent to it. */
    private synchronized Object closeAccount(CloudStandIn.Request request) {
        Account account = byId(request.user());
        String accountName = request.required("account");
        if (!account.account.equals(accountName)) {
            throw new StandInError(StandInError.BAD_PARAMETER, "not the signed-in account");
        }
        checkCode(accountName, request.required("authCode"));
        authCodes.remove(accountName);
        byAccount.remove(accountName);
        sessions.values().removeIf(account.userId::equals);
        return "";
    }

    /** A new password for an account (forgotten or changed), confirmed with a code sent to it. */
    private synchronized Object setPassword(CloudStandIn.Request request) {
        String accountName = request.required("account");
        checkCode(accountName, request.required("authCode"));
        Account account = byAccount.get(accountName);
        if (account == null) {
            throw new StandInError(StandInError.NO_SUCH_ACCOUNT, "account not signed up");
        }
        account.password = decrypt(request.required("password"));
        authCodes.remove(accountName);
        return "";
    }

    /**
     * The private key of the stand-in's certificate (src/main/assets/evririo.cer, PKCS#8, Base64),
     * with which the app encrypts a new password (RsaEncryptor: RSA/ECB/PKCS1Padding block by
     * block, Base64).
     */
    private static final String CERTIFICATE_KEY = "MIICdwIBADANBgkqhkiG9w0BAQEFAASCAmEwggJdAgEAAoGBAKsBJs/i2khsgeaBtgGXM5D2U65aNfgiWirF0OBo1QO7SGwXUT18RZ8YTFFXdrTaR9Vapw94NQVkPtkgljfUfFnY/IFB7UZwIL+GWPn05MqaaG8S84C1Lpxk1uJhHR5jrBXQ0Kqb9Ww4NE7A+zO4l7iTZf4LB8iPLYQ6uTXh9Vx7AgMBAAECgYEAo+A9ppl6oE9ECXeiyVFyPGijdwHCmKGrETRzYKt1/9Z5qASMeUTfn4B0mrsb6mMI1gDC+oMzJJCV3hRpgOVjqFF5+DGhY7fbrOTrdcse7z4bIU1Aw2WC/yIvG12H6htdIj+nxd07qWIQcE3LxgyPPpRDba+lmKNE494djHDoWkkCQQDaA3gGT2hTCoXerr5Q+zPwIdOztxUjGvTcQZ1KRPVXMfvUS/qjPj66a99a4C42KXlod+HainZSK4u5C2Owq08XAkEAyMzWCeCrZ+PUR5oUnP4JcbGekfiYXa1CjBVfH/QN/H9k1TAW93U8aTg+0Z7prSz0f90skSD75x4sOnBrnYscPQJBAJ65W88sTQX4aVKg4orO+RdhaWI0bz0pyQ/67Ws/HWgoSfJchtQG42CSXQEqqjpgo7W9Yj/cAxz7+zPz6NadQm0CQHHhOcKAWLWi0FGLYQVoTZLdWUEP69m02Xj45eoJT6VT2qvNijjtlEVYUMgxh/Ve+YtKtGvaeQKqagr6lw3SR0ECQHMawR+Rpd0ZPEVbzLsjf6l4MEkwflX55WCzthZ/epVd66tjYIcI+h8DXfNmI+CHvAKmbyQOfLVV3edp/xTUr8c=";

    private static String decrypt(String encrypted) {
        try {
            java.security.PrivateKey key = java.security.KeyFactory.getInstance("RSA").generatePrivate(
                    new java.security.spec.PKCS8EncodedKeySpec(java.util.Base64.getDecoder().decode(CERTIFICATE_KEY)));
            javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(javax.crypto.Cipher.DECRYPT_MODE, key);
            byte[] data = java.util.Base64.getMimeDecoder().decode(encrypted);
            int block = ((java.security.interfaces.RSAKey) key).getModulus().bitLength() / 8;
            java.io.ByteArrayOutputStream plain = new java.io.ByteArrayOutputStream();
            for (int i = 0; i < data.length; i += block) {
                plain.write(cipher.doFinal(data, i, Math.min(block, data.length - i)));
            }
            return plain.toString("UTF-8");
        } catch (Exception e) {
            throw new StandInError(StandInError.BAD_PARAMETER, "password not encrypted with the certificate");
        }
    }

    private Account newAccount(String accountName, String password, String countryCode) {
        Account account = new Account();
        account.userId = UUID.randomUUID().toString().replace("-", "");
        account.account = accountName;
        account.password = password;
        account.countryCode = countryCode;
        account.registerDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
        byAccount.put(accountName, account);
        return account;
    }

    private Object session(Account account) {
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, account.userId);
        return userInfo(account, token);
    }

    private void bindWeChat(Account account, String openId, String nickName) {
        Account bound = byOpenId(openId);
        if (bound != null && bound != account) {
            throw new StandInError(StandInError.ACCOUNT_EXISTS, "WeChat user bound to another account");
        }
        account.weChatOpenId = openId;
        account.weChatNickName = nickName;
    }

    private Account byOpenId(String openId) {
        for (Account account : byAccount.values()) {
            if (openId.equals(account.weChatOpenId)) {
                return account;
            }
        }
        return null;
    }

    private synchronized Object signOut(CloudStandIn.Request request) {
        request.user();
        sessions.remove(request.token);
        return "";
    }

    /** Checks a code sent to account for another family's request (a project transfer) and uses it up. */
    synchronized void useAuthCode(String account, String code) {
        checkCode(account, code);
        authCodes.remove(account);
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
     * nickName, avatarUrl, registerDate, userType, category); the token only in a sign-in answer.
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
        user.put("nickName", account.nickName);
        user.put("avatarUrl", account.avatarUrl);
        user.put("registerDate", account.registerDate);
        user.put("userType", 0);
        user.put("category", 0);
        return user;
    }
}
