/*
 * Declares the login module's Retrofit calls, each a Single that sends its request only when
 * subscribed. Relative paths resolve against the Retrofit instance's base URL and answer with an
 * ApiResponseWithJava wrapper. The two third-party calls carry absolute URLs, which Retrofit uses
 * as given in place of the base URL, and map the body straight to WeChatUserResult without that
 * wrapper.
 */
package app.common.module.login.model.api;

import com.drabevan.external.http.ApiResponseWithJava;
import com.drabevan.module.account.model.entity.UserInfo;
import com.drabevan.module.login.model.entity.body.AccountLogoutBody;
import com.drabevan.module.login.model.entity.body.BindWithCodeBody;
import com.drabevan.module.login.model.entity.body.CheckCaptchaBody;
import com.drabevan.module.login.model.entity.body.CheckUserSignUpBody;
import com.drabevan.module.login.model.entity.body.GetCaptchaBody;
import com.drabevan.module.login.model.entity.body.LogoutBody;
import com.drabevan.module.login.model.entity.body.NewPwdBody;
import com.drabevan.module.login.model.entity.body.ResetPwdBody;
import com.drabevan.module.login.model.entity.body.SignInWithCodeBody;
import com.drabevan.module.login.model.entity.body.SignInWithPwdBody;
import com.drabevan.module.login.model.entity.body.SignInWithWeChatBody;
import com.drabevan.module.login.model.entity.body.SignUpBody;
import com.drabevan.module.login.model.entity.body.UnBindUserBody;
import com.drabevan.module.login.model.entity.result.SignInResult;
import com.drabevan.module.login.model.entity.result.WeChatUserResult;

import io.reactivex.Single;

import org.jetbrains.annotations.NotNull;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Retrofit endpoints of the login module: verification codes, sign-up, sign-in (password, code,
 * WeChat), the user's password, the signed-in user and signing out. Paths follow the app's other
 * user endpoints (app/v1.0/lumi/user/...); the two WeChat calls go to WeChat's own open API.
 */
public interface ApiService {
    /**
     * Requests that a verification code be sent; the response data is a plain string.
     */
    @POST("app/v1.0/lumi/user/authcode/send")
    @NotNull
    Single<ApiResponseWithJava<String>> getCaptcha(@Body @NotNull GetCaptchaBody body);

    /**
     * Checks a code the user typed; as with sending, the result comes back as a string.
     */
    @POST("app/v1.0/lumi/user/authcode/check")
    @NotNull
    Single<ApiResponseWithJava<String>> checkCaptcha(@Body @NotNull CheckCaptchaBody body);

    /**
     * Asks whether the account can sign up; unlike signUp, it answers with a SignInResult.
     */
    @POST("app/v1.0/lumi/user/register/check")
    @NotNull
    Single<ApiResponseWithJava<SignInResult>> checkUserSignUp(@Body @NotNull CheckUserSignUpBody body);

    @POST("app/v1.0/lumi/user/register")
    @NotNull
    Single<ApiResponseWithJava<String>> signUp(@Body @NotNull SignUpBody body);

    /**
     * Password sign-in. The code and WeChat variants below return the same SignInResult, so
     * callers can share one handler for the signed-in state.
     */
    @POST("app/v1.0/lumi/user/login")
    @NotNull
    Single<ApiResponseWithJava<SignInResult>> signInWithPwd(@Body @NotNull SignInWithPwdBody body);

    @POST("app/v1.0/lumi/user/login/authcode")
    @NotNull
    Single<ApiResponseWithJava<SignInResult>> signInWithCode(@Body @NotNull SignInWithCodeBody body);

    @POST("app/v1.0/lumi/user/login/wechat")
    @NotNull
    Single<ApiResponseWithJava<SignInResult>> signInWithWeChat(@Body @NotNull SignInWithWeChatBody body);

    /**
     * Binds a WeChat identity to an account by verification code and signs in within one call, so
     * it also yields a SignInResult.
     */
    @POST("app/v1.0/lumi/user/wechat/bind/login")
    @NotNull
    Single<ApiResponseWithJava<SignInResult>> weChatBindAndLogin(@Body @NotNull BindWithCodeBody body);

    /**
     * Reuses SignInWithWeChatBody to bind a third-party identity, but answers only with a string,
     * not a sign-in result.
     */
    @POST("app/v1.0/lumi/user/third/bind")
    @NotNull
    Single<ApiResponseWithJava<String>> bindThirdPart(@Body @NotNull SignInWithWeChatBody body);

    @POST("app/v1.0/lumi/user/unbind")
    @NotNull
    Single<ApiResponseWithJava<String>> unBindUser(@Body @NotNull UnBindUserBody body);

    /**
     * Takes no arguments, so which user is queried depends on what the HTTP client adds to the
     * request.
     */
    @GET("app/v1.0/lumi/user/query")
    @NotNull
    Single<ApiResponseWithJava<UserInfo>> queryUserInfo();

    /**
     * Setting and resetting the password use different bodies and different paths.
     */
    @POST("app/v1.0/lumi/user/password/set")
    @NotNull
    Single<ApiResponseWithJava<String>> setPwd(@Body @NotNull NewPwdBody body);

    @POST("app/v1.0/lumi/user/password/reset")
    @NotNull
    Single<ApiResponseWithJava<String>> resetPwd(@Body @NotNull ResetPwdBody body);

    /**
     * Signing out and cancelling the account are separate endpoints with separate bodies.
     */
    @POST("app/v1.0/lumi/user/logout")
    @NotNull
    Single<ApiResponseWithJava<String>> logout(@Body @NotNull LogoutBody body);

    @POST("app/v1.0/lumi/user/account/cancel")
    @NotNull
    Single<ApiResponseWithJava<String>> accountLogout(@Body @NotNull AccountLogoutBody body);

    /**
     * grant_type is fixed in the URL, and Retrofit appends the code, appid and secret query values
     * after it.
     */
    @GET("https://api.weixin.qq.com/sns/oauth2/access_token?grant_type=authorization_code")
    @NotNull
    Single<WeChatUserResult> getWeChatAccessToken(@Query("code") @NotNull String code, @Query("appid") @NotNull String appId, @Query("secret") @NotNull String secret);

    /**
     * Needs the access token and the openid, both taken from the answer of getWeChatAccessToken.
     */
    @GET("https://api.weixin.qq.com/sns/userinfo")
    @NotNull
    Single<WeChatUserResult> getWeChatUserInfo(@Query("access_token") @NotNull String accessToken, @Query("openid") @NotNull String openId);
}
