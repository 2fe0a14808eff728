/*
 * Rewrites each outgoing OkHttp request by adding common headers (language, timestamp, nonce,
 * platform, sign) and, unless the request carries the IS_NEED_TOKEN marker header, the signed-in
 * user's id and token from SessionManager. intercept reads the marker from the original request
 * before building, then removes it so it is not sent on. Because Request.Builder.header replaces
 * any earlier value of the same name, these headers override ones the caller set.
 */
package com.drabevan.external.http.interceptor.strategy;

import static com.drabevan.external.http.interceptor.InterceptorTypeKt.IS_NEED_TOKEN;

import android.text.TextUtils;

import com.drabevan.external.manager.session.ISessionTokenConfig;
import com.drabevan.external.manager.session.ISessionUserInfo;
import com.drabevan.external.manager.session.SessionManager;

import java.util.Locale;
import java.util.UUID;
import java.util.regex.Pattern;

import kotlin.text.StringsKt;

import okhttp3.Request;

import org.jetbrains.annotations.NotNull;

public final class UnifiedAccountInterceptorStrategy implements IInterceptorStrategy {
    /**
     * Strips hyphens from a random UUID, so the Nonce is its 32 hex digits.
     */
    public final Pattern P = Pattern.compile("-");

    /**
     * Builder.header returns the same builder, so the reassigned results are not needed and every
     * change lands on builder.
     */
    private final void addCommonHeaders(Request.Builder builder) {
        String language = Locale.getDefault().getLanguage();
        Request.Builder headerBuilder = builder.header("Accept-Language", language);
        headerBuilder = headerBuilder.header("Timestamp", String.valueOf(System.currentTimeMillis()));
        String nonce = P.matcher(UUID.randomUUID().toString()).replaceAll("");
        headerBuilder = headerBuilder.header("Nonce", nonce);
        headerBuilder = headerBuilder.header("Operate-Platform", String.valueOf(OperatePlatform.BIG_PROJECT.getValue()));
        headerBuilder = headerBuilder.header("Sign", "asdfkjhasgflksdhfgksdjhfgkj");
    }

    /**
     * Each header is added only when asked for and its value is non-null and not blank; a missing
     * session user or token just leaves that header out.
     */
    private final void addUserInfoHeaders(Request.Builder builder, boolean isNeedUserIdAndToken) {
        ISessionUserInfo user = SessionManager.Companion.getInstance().getUser();
        ISessionTokenConfig userToken = SessionManager.Companion.getInstance().getUserToken();

        String token = userToken != null ? userToken.getUserToken() : null;
        String userId = user != null ? user.getUserId() : null;
        if (isNeedUserIdAndToken) {
            if (userId != null && !StringsKt.isBlank(userId)) {
                builder.header("UserId", userId);
            }

            if (token != null && !StringsKt.isBlank(token)) {
                builder.header("Token", token);
            }
        }

    }


    @Override
    @NotNull
    public Request intercept(@NotNull Request request) {
        Request original = request;
        Request.Builder builder = original.newBuilder();
        // The marker header being absent means user id and token must be attached
        boolean isNeedUserIdAndToken = TextUtils.isEmpty(original.header(IS_NEED_TOKEN));
        addCommonHeaders(builder);
        addUserInfoHeaders(builder, isNeedUserIdAndToken);
        if (!isNeedUserIdAndToken) {
            builder.removeHeader(IS_NEED_TOKEN);
        }

        return builder.build();
    }
}
