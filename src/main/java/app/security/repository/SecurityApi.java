package app.security.repository;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.evririo.aqara.ifttt.homealert.editpage.security.bean.AdvancedSecurityInfo;
import com.evririo.aqara.ifttt.homealert.editpage.security.bean.SecurityInfo;
import com.evririo.aqara.ifttt.sceneeditpage.bean.ActionEntity;

import java.util.List;

import app.account.HttpManager;
import app.device.util2.ResultCallback;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.JvmStatic;
import kotlin.Metadata;

@Metadata(bv = {1, 0, 3}, d1 = {"\u0000\f\n\u0002\u0018\u0002\n\u0002\u0010\u0000\n\u0002\b\u0003\u0018\u0000 \u00032\u00020\u0001:\u0001\u0003B\u0005\u00a2\u0006\u0002\u0010\u0002\u00a8\u0006\u0004"}, d2 = {"Lcom/evririo/aqara/ifttt/homealert/editpage/security/repository/SecurityApi;", "", "()V", "Companion", "app_homekitRelease"}, k = 1, mv = {1, 1, 15})
public final class SecurityApi {
    @Nullable
    public static String ADVANCED_CONFIGURATION_QUERY = "app/v1.0/lumi/app/security/linkage/query";
    @Nullable
    public static String ADVANCED_CONFIGURATION_UPDATE = "app/v1.0/lumi/app/security/linkage/update";
    public static final Companion Companion = new Companion();
    @Nullable
    public static String SECURITY_DETAILS_QUERY = "app/v1.0/lumi/app/security/detail/query";
    @Nullable
    public static String SECURITY_DETAILS_SAVE = "app/v1.0/lumi/app/security/ifttt/update";
    @Nullable
    public static String SECURITY_ACTION_QUERY = "app/v1.0/lumi/app/security/action/query";
    @Nullable
    public static String SECURITY_STRONG_DEVICE_QUERY = "app/v1.0/lumi/app/security/device/trigger/default/query";
    @Nullable
    public static String SECURITY_INFO_EDIT = "app/v1.0/lumi/app/security/info/update";

    @Metadata(bv = {1, 0, 3}, d1 = {"\u0000D\n\u0002\u0018\u0002\n\u0002\u0010\u0000\n\u0002\b\u0002\n\u0002\u0010\u000e\n\u0002\b\u001c\n\u0002\u0010\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\u0010 \n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\b\u0003\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J$\u0010 \u001a\u00020!2\u0006\u0010\"\u001a\u00020\u00042\u0012\u0010#\u001a\u000e\u0012\n\u0012\b\u0012\u0004\u0012\u00020&0%0$H\u0007J\u001e\u0010'\u001a\u00020!2\u0006\u0010(\u001a\u00020\u00042\f\u0010#\u001a\b\u0012\u0004\u0012\u00020)0$H\u0007J \u0010*\u001a\u00020!2\b\u0010+\u001a\u0004\u0018\u00010\u00042\f\u0010#\u001a\b\u0012\u0004\u0012\u00020,0$H\u0007J \u0010-\u001a\u00020!2\u0006\u0010(\u001a\u00020\u00042\u000e\u0010#\u001a\n\u0012\u0006\u0012\u0004\u0018\u00010\u00040$H\u0007J\u001e\u0010.\u001a\u00020!2\u0006\u0010/\u001a\u00020)2\f\u0010#\u001a\b\u0012\u0004\u0012\u00020\u00040$H\u0007J \u00100\u001a\u00020!2\u0006\u00101\u001a\u0002022\u000e\u0010#\u001a\n\u0012\u0006\u0012\u0004\u0018\u00010\u00040$H\u0007J&\u00103\u001a\u00020!2\u0006\u0010(\u001a\u00020\u00042\u0006\u00104\u001a\u00020\u00042\f\u0010#\u001a\b\u0012\u0004\u0012\u00020\u00040$H\u0007R\u001e\u0010\u0003\u001a\u0004\u0018\u00010\u00048\u0006X\u0087D\u00a2\u0006\u000e\n\u0000\u0012\u0004\b\u0005\u0010\u0002\u001a\u0004\b\u0006\u0010\u0007R\u001e\u0010\b\u001a\u0004\u0018\u00010\u00048\u0006X\u0087D\u00a2\u0006\u000e\n\u0000\u0012\u0004\b\t\u0010\u0002\u001a\u0004\b\n\u0010\u0007R&\u0010\u000b\u001a\u0004\u0018\u00010\u00048\u0006@\u0006X\u0087\u000e\u00a2\u0006\u0014\n\u0000\u0012\u0004\b\f\u0010\u0002\u001a\u0004\b\r\u0010\u0007\"\u0004\b\u000e\u0010\u000fR&\u0010\u0010\u001a\u0004\u0018\u00010\u00048\u0006@\u0006X\u0087\u000e\u00a2\u0006\u0014\n\u0000\u0012\u0004\b\u0011\u0010\u0002\u001a\u0004\b\u0012\u0010\u0007\"\u0004\b\u0013\u0010\u000fR&\u0010\u0014\u001a\u0004\u0018\u00010\u00048\u0006@\u0006X\u0087\u000e\u00a2\u0006\u0014\n\u0000\u0012\u0004\b\u0015\u0010\u0002\u001a\u0004\b\u0016\u0010\u0007\"\u0004\b\u0017\u0010\u000fR&\u0010\u0018\u001a\u0004\u0018\u00010\u00048\u0006@\u0006X\u0087\u000e\u00a2\u0006\u0014\n\u0000\u0012\u0004\b\u0019\u0010\u0002\u001a\u0004\b\u001a\u0010\u0007\"\u0004\b\u001b\u0010\u000fR&\u0010\u001c\u001a\u0004\u0018\u00010\u00048\u0006@\u0006X\u0087\u000e\u00a2\u0006\u0014\n\u0000\u0012\u0004\b\u001d\u0010\u0002\u001a\u0004\b\u001e\u0010\u0007\"\u0004\b\u001f\u0010\u000f\u00a8\u00065"}, d2 = {"Lcom/evririo/aqara/ifttt/homealert/editpage/security/repository/SecurityApi$Companion;", "", "()V", "ADVANCED_CONFIGURATION_QUERY", "", "ADVANCED_CONFIGURATION_QUERY$annotations", "getADVANCED_CONFIGURATION_QUERY", "()Ljava/lang/String;", "ADVANCED_CONFIGURATION_UPDATE", "ADVANCED_CONFIGURATION_UPDATE$annotations", "getADVANCED_CONFIGURATION_UPDATE", "SECURITY_ACTION_QUERY", "SECURITY_ACTION_QUERY$annotations", "getSECURITY_ACTION_QUERY", "setSECURITY_ACTION_QUERY", "(Ljava/lang/String;)V", "SECURITY_DETAILS_QUERY", "SECURITY_DETAILS_QUERY$annotations", "getSECURITY_DETAILS_QUERY", "setSECURITY_DETAILS_QUERY", "SECURITY_DETAILS_SAVE", "SECURITY_DETAILS_SAVE$annotations", "getSECURITY_DETAILS_SAVE", "setSECURITY_DETAILS_SAVE", "SECURITY_INFO_EDIT", "SECURITY_INFO_EDIT$annotations", "getSECURITY_INFO_EDIT", "setSECURITY_INFO_EDIT", "SECURITY_STRONG_DEVICE_QUERY", "SECURITY_STRONG_DEVICE_QUERY$annotations", "getSECURITY_STRONG_DEVICE_QUERY", "setSECURITY_STRONG_DEVICE_QUERY", "loadActionsList", "", "positionId", "callback", "Lcom/evririo/aqara/application/utils/Callback;", "", "Lcom/evririo/aqara/ifttt/sceneeditpage/bean/ActionEntity;", "loadSecurityDetails", "linkageId", "Lcom/evririo/aqara/ifttt/homealert/editpage/security/bean/SecurityInfo;", "loadStrongDeviceInfo", "subjectId", "Lcom/evririo/aqara/ifttt/homealert/editpage/security/bean/SecurityInfo$StrongDevice;", "queryAdvancedConfiguration", "saveOrSecurityDetails", "securityInfo", "updateAdvancedConfiguration", "advancedSecurityInfo", "Lcom/evririo/aqara/ifttt/homealert/editpage/security/bean/AdvancedSecurityInfo;", "updateSecurityInfo", "linkageName", "app_homekitRelease"}, k = 1, mv = {1, 1, 15})
    public static final class Companion {
        // Empty holders for the annotations of the URL properties.
        @JvmStatic
        public static void advancedConfigurationQueryAnnotations() {
        }

        @JvmStatic
        public static void advancedConfigurationUpdateAnnotations() {
        }

        @JvmStatic
        public static void securityActionQueryAnnotations() {
        }

        @JvmStatic
        public static void securityDetailsQueryAnnotations() {
        }

        @JvmStatic
        public static void securityDetailsSaveAnnotations() {
        }

        @JvmStatic
        public static void securityInfoEditAnnotations() {
        }

        @JvmStatic
        public static void securityStrongDeviceQueryAnnotations() {
        }

        public Companion() {
        }

        @Nullable
        public final String getSECURITY_DETAILS_QUERY() {
            return SecurityApi.SECURITY_DETAILS_QUERY;
        }

        public final void setSECURITY_DETAILS_QUERY(@Nullable String value) {
            SecurityApi.SECURITY_DETAILS_QUERY = value;
        }

        @Nullable
        public final String getSECURITY_DETAILS_SAVE() {
            return SecurityApi.SECURITY_DETAILS_SAVE;
        }

        public final void setSECURITY_DETAILS_SAVE(@Nullable String value) {
            SecurityApi.SECURITY_DETAILS_SAVE = value;
        }

        @Nullable
        public final String getADVANCED_CONFIGURATION_QUERY() {
            return SecurityApi.ADVANCED_CONFIGURATION_QUERY;
        }

        @Nullable
        public final String getADVANCED_CONFIGURATION_UPDATE() {
            return SecurityApi.ADVANCED_CONFIGURATION_UPDATE;
        }

        @Nullable
        public final String getSECURITY_ACTION_QUERY() {
            return SecurityApi.SECURITY_ACTION_QUERY;
        }

        public final void setSECURITY_ACTION_QUERY(@Nullable String value) {
            SecurityApi.SECURITY_ACTION_QUERY = value;
        }

        @Nullable
        public final String getSECURITY_INFO_EDIT() {
            return SecurityApi.SECURITY_INFO_EDIT;
        }

        public final void setSECURITY_INFO_EDIT(@Nullable String value) {
            SecurityApi.SECURITY_INFO_EDIT = value;
        }

        @Nullable
        public final String getSECURITY_STRONG_DEVICE_QUERY() {
            return SecurityApi.SECURITY_STRONG_DEVICE_QUERY;
        }

        public final void setSECURITY_STRONG_DEVICE_QUERY(@Nullable String value) {
            SecurityApi.SECURITY_STRONG_DEVICE_QUERY = value;
        }

        @JvmStatic
        public final void updateAdvancedConfiguration(@NotNull AdvancedSecurityInfo advancedSecurityInfo, @NotNull ResultCallback<String> resultCallback) {
            HttpManager.getInstance().postBody(ADVANCED_CONFIGURATION_UPDATE, JSON.toJSONString(advancedSecurityInfo, new SerializerFeature[]{SerializerFeature.DisableCircularReferenceDetect}), resultCallback);
        }

        @JvmStatic
        public final void saveOrSecurityDetails(@NotNull SecurityInfo securityInfo, @NotNull ResultCallback<String> resultCallback) {
            HttpManager.getInstance().postBody(SECURITY_DETAILS_SAVE, JSON.toJSONString(securityInfo, new SerializerFeature[]{SerializerFeature.DisableCircularReferenceDetect}), resultCallback);
        }

        @JvmStatic
        public final void loadSecurityDetails(@NotNull String linkageId, @NotNull ResultCallback<SecurityInfo> resultCallback) {
            HttpManager.getInstance().getRequest(SECURITY_DETAILS_QUERY, "linkageId=" + linkageId, new SecurityDetailsCallback(resultCallback));
        }

        @JvmStatic
        public final void loadStrongDeviceInfo(@Nullable String subjectId, @NotNull ResultCallback<SecurityInfo.StrongDevice> resultCallback) {
            if (subjectId == null || subjectId.length() == 0) {
                return;
            }
            HttpManager.getInstance().getRequest(SECURITY_STRONG_DEVICE_QUERY, "deviceId=" + subjectId, new StrongDeviceCallback(resultCallback));
        }

        @JvmStatic
        public final void queryAdvancedConfiguration(@NotNull String linkageId, @NotNull ResultCallback<String> resultCallback) {
            HttpManager.getInstance().getRequest(ADVANCED_CONFIGURATION_QUERY, "linkageId=" + linkageId, resultCallback);
        }

        @JvmStatic
        public final void loadActionsList(@NotNull String positionId, @NotNull ResultCallback<List<ActionEntity>> resultCallback) {
            HttpManager.getInstance().getRequest(SECURITY_ACTION_QUERY, "positionId=" + positionId, new ActionsListCallback(resultCallback));
        }

        @JvmStatic
        public final void updateSecurityInfo(@NotNull String linkageId, @NotNull String linkageName, @NotNull ResultCallback<String> resultCallback) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("linkageId", (Object) linkageId);
            jsonObject.put("linkageName", (Object) linkageName);
            HttpManager.getInstance().postBody(SECURITY_INFO_EDIT, jsonObject.toJSONString(), resultCallback);
        }
    }

    @Nullable
    public static final String getADVANCED_CONFIGURATION_QUERY() {
        return ADVANCED_CONFIGURATION_QUERY;
    }

    @Nullable
    public static final String getADVANCED_CONFIGURATION_UPDATE() {
        return ADVANCED_CONFIGURATION_UPDATE;
    }

    @Nullable
    public static final String getSECURITY_ACTION_QUERY() {
        return SECURITY_ACTION_QUERY;
    }

    public static final void setSECURITY_ACTION_QUERY(@Nullable String value) {
        SECURITY_ACTION_QUERY = value;
    }

    @Nullable
    public static final String getSECURITY_DETAILS_QUERY() {
        return SECURITY_DETAILS_QUERY;
    }

    public static final void setSECURITY_DETAILS_QUERY(@Nullable String value) {
        SECURITY_DETAILS_QUERY = value;
    }

    @Nullable
    public static final String getSECURITY_DETAILS_SAVE() {
        return SECURITY_DETAILS_SAVE;
    }

    public static final void setSECURITY_DETAILS_SAVE(@Nullable String value) {
        SECURITY_DETAILS_SAVE = value;
    }

    @Nullable
    public static final String getSECURITY_INFO_EDIT() {
        return SECURITY_INFO_EDIT;
    }

    public static final void setSECURITY_INFO_EDIT(@Nullable String value) {
        SECURITY_INFO_EDIT = value;
    }

    @Nullable
    public static final String getSECURITY_STRONG_DEVICE_QUERY() {
        return SECURITY_STRONG_DEVICE_QUERY;
    }

    public static final void setSECURITY_STRONG_DEVICE_QUERY(@Nullable String value) {
        SECURITY_STRONG_DEVICE_QUERY = value;
    }

    @JvmStatic
    public static final void updateAdvancedConfiguration(@NotNull AdvancedSecurityInfo advancedSecurityInfo, @NotNull ResultCallback<String> resultCallback) {
        Companion.updateAdvancedConfiguration(advancedSecurityInfo, resultCallback);
    }

    @JvmStatic
    public static final void saveOrSecurityDetails(@NotNull SecurityInfo securityInfo, @NotNull ResultCallback<String> resultCallback) {
        Companion.saveOrSecurityDetails(securityInfo, resultCallback);
    }

    @JvmStatic
    public static final void updateSecurityInfo(@NotNull String linkageId, @NotNull String linkageName, @NotNull ResultCallback<String> resultCallback) {
        Companion.updateSecurityInfo(linkageId, linkageName, resultCallback);
    }

    @JvmStatic
    public static final void loadActionsList(@NotNull String positionId, @NotNull ResultCallback<List<ActionEntity>> resultCallback) {
        Companion.loadActionsList(positionId, resultCallback);
    }

    @JvmStatic
    public static final void loadSecurityDetails(@NotNull String linkageId, @NotNull ResultCallback<SecurityInfo> resultCallback) {
        Companion.loadSecurityDetails(linkageId, resultCallback);
    }

    @JvmStatic
    public static final void loadStrongDeviceInfo(@Nullable String subjectId, @NotNull ResultCallback<SecurityInfo.StrongDevice> resultCallback) {
        Companion.loadStrongDeviceInfo(subjectId, resultCallback);
    }

    @JvmStatic
    public static final void queryAdvancedConfiguration(@NotNull String linkageId, @NotNull ResultCallback<String> resultCallback) {
        Companion.queryAdvancedConfiguration(linkageId, resultCallback);
    }
}
