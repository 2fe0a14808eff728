package app.api.requests;

import android.net.Uri;
import android.text.TextUtils;

import com.evririo.aqara.login.bean.UserInfo;

import java.util.Locale;

import app.account.UserManager;

/**
 * Addresses of the app's H5 (web) pages: each page type has a path under the H5 base URL, and the
 * user's session, language and optional device are passed to the page as query parameters.
 * Also names the methods the pages call back into the app.
 */
public class WebUrlBuilder {

    /** The H5 pages' base URL (a single-page app whose routes follow the '#'). */
    public static String h5BaseUrl = "https://cdn.vendor.example/cdn/app/mainland/h5/index.html#";

    public static final String AQARA_WEBSITE = "https://www.aqara.com";

    /** The id and secret the app signs the service-authorisation page's parameters with. */
    public static final String APP_KEY_ID = "";
    public static final String APP_SECRET = "";

    /** Request code of the app chooser started from a web page. */
    public static final int APP_ID = 0x3e9;

    /** Methods a web page asks the app to run. */
    /** Path (as Uri.getPath() gives it) of the feedback-create API, whose requests H5 signs itself. */
    public static final String FEEDBACK_CREATE_PATH = "/app/v1.0/lumi/app/feedback/create";
    public static final String CREATE_AUTOMATION = "createAutomation";
    public static final String CREATE_SCENE = "createScene";
    public static final String SHOW_DEVICE_DETAIL = "showDeviceDetail";
    public static final String OPEN_TMALL_GENIE = "openTmallGenie";
    public static final String OPEN_XIAOMI_AI_SPEAKER = "openXiaomiAiSpeaker";
    public static final String START_RECORD = "startRecord";
    public static final String END_RECORD = "endRecord";
    public static final String CLOSE_WEB_VIEW = "closeWebView";
    public static final String JUMP_TO_VOICE_HISTORY = "jumpToVoiceHistory";
    public static final String JUMP_TO_VOICE_HELP = "jumpToVoiceHelp";

    public enum PageType {
        Helping("/help"),
        VOICE_SERVICE(null),
        VOICE_ASSISTANT("/voice/assistant"),
        LAB_FUNCATION(null),
        TERMS_OF_USAGE("/terms"),
        PRIVACY_POLICY("/privacy"),
        ADD_REMOTE_KEY_DESCRIPTION("/ir/addKeyDescription"),
        SMART_SERVICE(null),
        SERVICE_AUTH_INFO("/service/authInfo"),
        SERVICE_AUTH_INFO_TIP("/service/authInfoTip?"),
        CheckUpdate("/firmware/upgrade"),
        Logging_Linkage("/log/linkage"),
        Logging_Scene("/log/scene"),
        MessageCenter("/message"),
        Device_History("/device/history"),
        Device_Power("/device/power"),
        Device_Wat("/device/wat"),
        AQARA_HOME("/aqaraHome"),
        CURTAIN_RANGE_SETTING("/curtain/rangeSetting"),
        USER_EXPERIENCE_PLAN("/userExperiencePlan"),
        SCENE_PANEL_HELP_GUIDE("/scenePanel/helpGuide"),
        AUTOMATION_DEFAULT_GUIDE("/automation/defaultGuide"),
        SCENE_DEFAULT_GUIDE("/scene/defaultGuide"),
        FAMILY_INVITE_SHARE("/family/inviteShare?"),
        TYPE_HELP_LUNAR("/help/lunar");

        public final String path;

        PageType(String path) {
            this.path = path;
        }
    }

    /**
     * The page's address; a null type, or one with no page of its own (the Me tab's configured
     * entries), gives null: SettingWebActivity then loads its "url" extra.
     */
    public static String buildPageUrl(PageType type) {
        return type == null || type.path == null ? null : h5BaseUrl + type.path;
    }

    /**
     * The query that opens a page for the signed-in user: "?token=..&userId=..&lang=.." and, when
     * given, "&did=.." and "&model=..". Values are URL-encoded; without a user they are empty.
     */
    public static String buildUserUrl(String did, String model) {
        UserInfo userInfo = UserManager.getInstance().getUserInfo();
        String token = userInfo != null && userInfo.getToken() != null ? userInfo.getToken() : "";
        String userId = userInfo != null && userInfo.getUserId() != null ? userInfo.getUserId() : "";
        StringBuilder builder = new StringBuilder("?");
        builder.append("token=").append(Uri.encode(token));
        builder.append("&userId=").append(Uri.encode(userId));
        builder.append("&lang=").append(Uri.encode(Locale.getDefault().getLanguage()));
        if (!TextUtils.isEmpty(did)) {
            builder.append("&did=").append(Uri.encode(did));
        }
        if (!TextUtils.isEmpty(model)) {
            builder.append("&model=").append(Uri.encode(model));
        }
        return builder.toString();
    }

    /**
     * The page address with the signed-in user's query (buildUserUrl) added, joined with '&'
     * when the address already has a query.
     */
    public static String buildUrl(String url, String did, String model) {
        String query = buildUserUrl(did, model);
        return url.contains("?") ? url + "&" + query.substring(1) : url + query;
    }

    /**
     * The address with each parameter added as key=value (URL-encoded value).
     */
    public static String appendQueryParams(String url, java.util.Map<String, String> params) {
        StringBuilder builder = new StringBuilder(url);
        for (java.util.Map.Entry<String, String> entry : params.entrySet()) {
            builder.append(builder.indexOf("?") >= 0 ? "&" : "?");
            builder.append(entry.getKey()).append("=").append(Uri.encode(entry.getValue() == null ? "" : entry.getValue()));
        }
        return builder.toString();
    }
}
