/*
 * Runs a WeChat sign-in and turns it into an account login. DoAuth checks that WeChat is installed
 * and sends an authorization request. GetWXInfo exchanges the returned code for an access token,
 * and getPersonMessage fetches the profile and merges both replies. uploadToken then stores the
 * user fields, saves the refresh token and login time, and builds the two JSON payloads for
 * Lumisdk. oAuthLogin tries to log in and falls back to registration on a 401. Every outcome goes
 * to the single shared mListener, so DoAuth must have set a listener before any later step
 * reports.
 */
package com.evririo.aqara.login.bean;

import android.content.Context;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evririo.aqara.R;
import com.evririo.aqara.application.base.BaseApplication;
import com.evririo.aqara.location.bean.AppIdentifyEntity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.util.Map;

import lumisdk.CallBack;
import lumisdk.Lumisdk;

import app.account.HttpManager;
import app.device.util2.NetworkUtils2;
import app.device.util2.PrefsUtils;
import app.device.util2.ResultCallback;
import app.locale.BaseUrlManager;
import app.locale.RegionHelper;
import app.login.auth.ThirdPartyAuth;

@Keep
public class WxUserInfo implements ThirdPartyAuth{
    public String OpenId;
    public String UnionId;
    public String AccessToken;
    public String RefreshToken;
    public String HeadImgUrl;
    public String NickName;
    public String City;
    public String WXAuthPayload;

    /**
     * Set to true, and stamped with the current time, only when uploadToken succeeds.
     */
    public boolean IsAuth = false;
    public long LastAuthTime = 0;
    // 15 days in milliseconds
    public final static long Expire = 60*60*1000*24*15;

    public AuthCallback mListener;

    /**
     * Codes passed to onAuthError. Registration failures pass a classified network code instead of
     * one of these.
     */
    public final static int ERROR_WITHOUT_WX = 1;
    public final static int ERROR_AUTH_FAIL = 2;
    public final static int ERROR_LOGIN_FAIL = 3;

    /**
     * Shared instance, so the listener and user fields set during one flow are visible to its
     * later steps. The public constructor still allows separate instances.
     */
    public final static WxUserInfo Instance = new WxUserInfo();




    public WxUserInfo() {

    }

    @Override
    public void DoAuth(Context context, AuthCallback listener) {
        // A null listener keeps the one stored by an earlier call rather than clearing it.
        if (listener != null) {
            this.mListener = listener;
        }

        if (!IsWXAppInstalled()) {
            // Without a Context the string resource can't be read, so a fixed message is used
            // instead.
            String err = context != null ? context.getString(R.string.install_wechat_first) : "请先安装微信客户端";
            mListener.onAuthError(ERROR_WITHOUT_WX, err);
            return;
        }
        startRequestWXCode();
    }

    /**
     * Only sends the request through the app-wide WeChat API. The code it yields must be passed to
     * GetWXInfo to continue the flow.
     */
    private void startRequestWXCode(){
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_demo";
        BaseApplication.wxApi.sendReq(req);
    }

    /**
     * A null code fails at once with ERROR_AUTH_FAIL, and no request is made.
     */
    public void GetWXInfo(Context context, String code) {
        if (code != null) {
            String url = "https://api.weixin.qq.com/sns/oauth2/access_token?" +
                    "appid=" + "YOUR_WECHAT_APP_ID" +
                    "&secret=" + "YOUR_WECHAT_APP_SECRET" +
                    "&code=" + code +
                    "&grant_type=authorization_code";
            HttpManager.getInstance().requestByMethod(url, "GET", "", null, new ResultCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    getPersonMessage(context, result);
                }

                @Override
                public void onFailed(int code, String msg) {
                    mListener.onAuthError(ERROR_AUTH_FAIL, msg);
                }
            });
        } else {
            mListener.onAuthError(ERROR_AUTH_FAIL, "code, appid or secret is null");
        }
    }

    /**
     * Needs both access_token and openid from the token reply. If either is missing, or the body
     * doesn't parse to an object, the flow reports "Can't get access_token".
     */
    private void getPersonMessage(Context context, String json_data) {
        JSONObject jsonObject =JSON.parseObject(json_data);
        String access_token = null;
        String openid = null;
        if (jsonObject != null) {
            if (jsonObject.containsKey("access_token")) {
                access_token = jsonObject.getString("access_token");
            }
            if (jsonObject.containsKey("openid")) {
                openid = jsonObject.getString("openid");
            }
        }
        if (access_token != null && openid != null) {
            String url = "https://api.weixin.qq.com/sns/userinfo?access_token=" + access_token + "&openid=" + openid;
            HttpManager.getInstance().requestByMethod(url, "GET", "", null, new ResultCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    JSONObject userInfo = JSON.parseObject(result);
                    // Copies every key of the token reply into the profile and overwrites matches,
                    // so the merged object carries refresh_token and access_token next to nickname
                    // and headimgurl for fillUser. For example, an openid present in both replies
                    // takes the token reply's value.
                    for (Map.Entry<String, Object> stringObjectEntry : jsonObject.entrySet()) {
                        userInfo.put(stringObjectEntry.getKey(), stringObjectEntry.getValue());
                    }
                    uploadToken(context, userInfo.toJSONString(), null);
                }

                @Override
                public void onFailed(int code, String msg) {
                    mListener.onAuthError(ERROR_AUTH_FAIL, msg);
                }
            });
        } else {
            mListener.onAuthError(ERROR_AUTH_FAIL, "Can't get access_token");
        }

    }

    public boolean IsWXAppInstalled() {
        if (!BaseApplication.wxApi.isWXAppInstalled()) {
            return false;
        }
        return true;
    }

    @Override
    public String GetAuthPayload() {
        return null;
    }

    /**
     * Keys missing from the JSON leave their field null. An unparseable string leaves all fields
     * as they were.
     */
    public void fillUser(String data){
        JSONObject json = JSON.parseObject(data);
        if (json != null) {
            OpenId = json.getString("openid");
            AccessToken = json.getString("access_token");
            RefreshToken = json.getString("refresh_token");
            HeadImgUrl = json.getString("headimgurl");
            NickName = json.getString("nickname");
            City = json.getString("city");
            UnionId = json.getString("unionid");
        }
    }

    /**
     * A non-null error skips all processing and reports ERROR_AUTH_FAIL with that text.
     */
    public void uploadToken(Context context, String userInfo, String error){
        if (error == null) {
            fillUser(userInfo);
            LastAuthTime = System.currentTimeMillis();
            IsAuth = true;

            // Both values go into the "wx_token" preference file.
            PrefsUtils.putPref(context , "WXRefreshToken", RefreshToken, "wx_token");
            PrefsUtils.putPref(context , "WXLoginTime", LastAuthTime, "wx_token");

            JSONObject thirdPartyUserInfoJO = new JSONObject();
            // The account link uses the union id, not the open id, as the third-party user id.
            thirdPartyUserInfoJO.put("oauthId", UnionId);
            thirdPartyUserInfoJO.put("oauthNickName", NickName);
            thirdPartyUserInfoJO.put("photoUrl", HeadImgUrl);
            thirdPartyUserInfoJO.put("oauthToken", AccessToken);
            thirdPartyUserInfoJO.put("source", "wechat");

            JSONObject identifyJO = new JSONObject();
            identifyJO.put("Userid", UnionId);
            identifyJO.put("Token", RefreshToken);
            // Assumes BaseUrlManager already holds an app identity. A null identity makes the next
            // line throw.
            AppIdentifyEntity identity = BaseUrlManager.getInstance().getAppIdentify();
            identifyJO.put("Appid", identity.getAppId());
            identifyJO.put("Appkey", identity.getAppKey());
            // Sends only the language part of the current locale, such as "en" for English (US).
            identifyJO.put("Lang", context.getResources().getConfiguration().locale.getLanguage());
            identifyJO.put("Area", RegionHelper.getAreaCode(context));

            oAuthLogin(context, thirdPartyUserInfoJO, identifyJO);

        } else {
            mListener.onAuthError(ERROR_AUTH_FAIL, error);
        }

    }

    /**
     * The payloads are final so the nested callbacks can send them again to the register call.
     */
    private void oAuthLogin(final Context context, final JSONObject thirdPartyUserInfoJO, final JSONObject identifyJO) {
        Lumisdk.oAuthLogin(thirdPartyUserInfoJO.toJSONString(), identifyJO.toJSONString(), new CallBack(){
            @Override
            public void onSuccess(String resp) {
                JSON.parseObject(resp).getString("userId");
                JSON.parseObject(resp).getString("token");
                mListener.onAuthSuccess(resp);

            }

            @Override
            public void onFaied(long errorCode, String reason) {
                // Turns the failure text into a numeric class. Only class 401 leads to
                // registration, reusing the same two payloads.
                long occurReason = NetworkUtils2.classifyNetworkError(reason);
                String errorString = NetworkUtils2.errorMessage((int) occurReason, reason);
                // 401: no account bound to this login yet, register it instead
                if (occurReason == 401) {
                    Lumisdk.oAutchRegister(thirdPartyUserInfoJO.toJSONString(), identifyJO.toJSONString(), new CallBack() {
                        @Override
                        public void onSuccess(String resp) {
                            mListener.onAuthSuccess(resp);
                        }

                        @Override
                        public void onFaied(long errorCode, String reason) {
                            int occurReason = NetworkUtils2.classifyNetworkError(reason);
                            String errorString = NetworkUtils2.errorMessage(occurReason, reason);
                            // Reports the classified network code rather than one of the ERROR_
                            // constants.
                            mListener.onAuthError(occurReason, errorString);
                        }
                    });
                } else {
                    // Every other login failure reports ERROR_LOGIN_FAIL with the formatted
                    // message.
                    mListener.onAuthError(ERROR_LOGIN_FAIL, errorString);
                }

            }
        });
    }

}
