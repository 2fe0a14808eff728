/*
 * Keeps the user's privacy-consent flag in a preference cache and uses AuthorityRequests to read,
 * report and display terms. syncAgreementState, reportAgreement and reportAgreementWithCallback
 * write the AGREE_KEY boolean under "share_data". isAgreed reads that flag back and clearAgreement
 * removes it, so this cache is the state the methods share. When the server reports no consent, or
 * its answer cannot be read, a Stub event is posted on the default EventBus.
 * showTermsDialogIfNeeded fetches the term list, folds each entry's isAgree into one state, and
 * then opens the dialog in first-consent or update mode.
 */
package app.account;

import org.greenrobot.eventbus.EventBus;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evririo.aqara.application.repository.TermsPrivacyEntity;
import com.evririo.aqara.common.ui.dialog.TermsPrivacyDialogFragment;

import java.util.List;

import app.api.requests.AuthorityRequests;
import app.device.util2.MainThreadCallback;
import app.device.util2.PrefsUtils;
import app.device.util2.ResultCallback;
import app.model3.Stub;

public class TermsPrivacyManager {
    /**
     * Preference key for the cached consent flag; every read and write of it here also passes the
     * "share_data" name.
     */
    public static final String AGREE_KEY = "agree_terms_privacy";
    /**
     * Sent to setPrivacyAuthority to mean agreed; reportAgreement caches true only when it was
     * given this value.
     */
    public static final int AGREED_VALUE = 1;
    public static final int NOT_AGREED_VALUE = 0;

    /**
     * Holds the single shared instance, which is created when this nested class is first loaded.
     */
    public static class SingletonHolder {
        public static final TermsPrivacyManager INSTANCE = new TermsPrivacyManager();
        public static TermsPrivacyManager get() {
            return INSTANCE;
        }
    }
    
    public static TermsPrivacyManager getInstance() {
        return SingletonHolder.get();
    }
    
    /**
     * 查询隐私授权状态
     */
    public void syncAgreementState(Context context) {
        // Reads "value" from the first element of the JSON array the server returns. "1" caches
        // true. An empty array, any other value, or an exception (such as unparsable text or a
        // non-string value failing the cast) caches false and posts the event.
        AuthorityRequests.queryPrivacyAuthority(new ResultCallback<String>() {
            @Override
            public void onSuccess(String data) {
                try {
                    JSONArray array = JSON.parseArray(data);
                    if (array.size() <= 0) {
                        PrefsUtils.putPref(context, AGREE_KEY, false, "share_data");
                        postAgreeEvent();
                        return;
                    }
                    JSONObject json = array.getJSONObject(0);
                    String value = (String) json.get("value");
                    if ("1".equals(value)) {  //true为同意
                        PrefsUtils.putPref(context, AGREE_KEY, true, "share_data");
                    } else {
                        PrefsUtils.putPref(context, AGREE_KEY, false, "share_data");
                        postAgreeEvent();
                    }
                } catch (Exception e) {
                    PrefsUtils.putPref(context, AGREE_KEY, false, "share_data");
                    postAgreeEvent();
                }
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                // On request failure the cache is left unchanged, and the event is posted only
                // when the cached flag is not already true.
                if (!isAgreed(context)) {
                    postAgreeEvent();
                }
            }
        });
    }
    
    /**
     * 查询 隐私条款列表
     * @param preCodeJson 类似  ["identity_privacy", "user_privacy_agreement"] , 只能传preCode格式内的字符串
     */
    public void fetchTermsList(String preCodeJson, ResultCallback<List<TermsPrivacyEntity>> callback) {
        // The caller's preCodeJson is forwarded unchanged, and the response is parsed into
        // TermsPrivacyEntity objects before it reaches the callback; with a null callback the
        // result is dropped.
        AuthorityRequests.queryNotLoginTerms(preCodeJson, new ResultCallback<String>() {
            @Override
            public void onSuccess(String json) {
                List<TermsPrivacyEntity> list = JSON.parseArray(json, TermsPrivacyEntity.class);
                if (callback != null) {
                    callback.onSuccess(list);
                }
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                if (callback != null) {
                    callback.onFailed(errorCode, errorMsg);
                }
            }
        });
    }
    
    /**
     * 获取隐私条款内容
     * @param preCode   类似  "identity_privacy" , 只能传preCode格式内的字符串
     */
    public void fetchTermsContent(String preCode, ResultCallback<String> callback) {
        // Passes the raw response text through; nothing is parsed or cached here.
        AuthorityRequests.confirmTerms(preCode, new ResultCallback<String>() {
            @Override
            public void onSuccess(String json) {
                if (callback != null) {
                    callback.onSuccess(json);
                }
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                if (callback != null) {
                    callback.onFailed(errorCode, errorMsg);
                }
            }
        });
    }

    /**
     * Uses the same decision rule as syncAgreementState, but the answer goes only to the callback
     * and neither the cache nor the EventBus is touched. The callback must not be null, since it
     * is called without a check.
     */
    public void checkAgreed(ResultCallback<Boolean> callback) {
        AuthorityRequests.queryPrivacyAuthority(new ResultCallback<String>() {
            @Override
            public void onSuccess(String data) {
                try {
                    JSONArray array = JSON.parseArray(data);
                    if (array.size() <= 0) {
                        callback.onSuccess(false);
                        return;
                    }
                    JSONObject json = array.getJSONObject(0);
                    String value = (String) json.get("value");
                    if ("1".equals(value)) {  //true为同意
                        callback.onSuccess(true);
                    } else {
                        callback.onSuccess(false);
                    }
                } catch (Exception e) {
                    callback.onSuccess(false);
                }
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                callback.onFailed(errorCode, errorMsg);
            }
        });
    }

    /**
     * 获取隐私条款详情列表
     */
    public void fetchTermsDetail(String requireAgreement, ResultCallback<List<TermsPrivacyEntity>> callback) {
        // Called by showTermsDialogIfNeeded with a JSON array of two term codes; results are
        // parsed into entities, as in fetchTermsList.
        AuthorityRequests.queryTermList(requireAgreement, new ResultCallback<String>() {
            @Override
            public void onSuccess(String json) {
                List<TermsPrivacyEntity> list = JSON.parseArray(json, TermsPrivacyEntity.class);
                if (callback != null) {
                    callback.onSuccess(list);
                }
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                if (callback != null) {
                    callback.onFailed(errorCode, errorMsg);
                }
            }
        });
    }

    /**
     * 上报同意状态
     */
    public void reportAgreement(Context context, int isAgree) {
        // Any int is sent as given, and no caller is notified; the only local effect is the cache
        // write in each branch.
        AuthorityRequests.setPrivacyAuthority(isAgree, new ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                // The cache is set to whether isAgree was the agreed value on success, and to
                // false on any failure.
                PrefsUtils.putPref(context, AGREE_KEY, isAgree == AGREED_VALUE, "share_data");
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                PrefsUtils.putPref(context, AGREE_KEY, false, "share_data");
            }
        });
    }
    
    /**
     * 上报同意状态
     */
    public void reportAgreementWithCallback(Context context, MainThreadCallback callback) {
        // Always reports agreement. The cache is written before the callback runs, so isAgreed
        // already reflects the outcome inside onSuccessMain or onFailedMain.
        AuthorityRequests.setPrivacyAuthority(AGREED_VALUE, new ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                PrefsUtils.putPref(context, AGREE_KEY, true, "share_data");
                if (callback != null) {
                    callback.onSuccessMain(data);
                }
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                PrefsUtils.putPref(context, AGREE_KEY, false, "share_data");
                if (callback != null) {
                    callback.onFailedMain(errorCode, errorMsg);
                }
            }
        });
    }
    
    /**
     * Sends the user's answer to each term (a JSON array of {termId, isAgree}) to the term
     * confirmation request.
     */
    public void submitTermsAgreement(String termsJson, MainThreadCallback<String> callback) {
        // The caller's callback goes straight to the request, so this method neither parses the
        // response nor touches the cache.
        AuthorityRequests.confirmTerms(termsJson, callback);
    }

    /**
     * 发送隐私协议事件
     */
    private void postAgreeEvent() {
        // Posts a Stub event on the default EventBus, so subscribers can react to not-agreed.
        EventBus.getDefault().post(new Stub());
    }
    
    /**
     * 缓存中是否已同意隐私协议
     */
    public boolean isAgreed(Context context) {
        // getPref is given false as its default, so an absent key reads as not agreed.
        Object agreed = PrefsUtils.getPref(context, AGREE_KEY, false, "share_data");
        return (Boolean) agreed;
    }
    
    /**
     * 清除缓存中的同意状态
     */
    public void clearAgreement(Context context) {
        // After removal, isAgreed returns false until a sync or report writes the key again.
        PrefsUtils.removePref(context, AGREE_KEY, "share_data");
    }
    
    public void showTermsDialogIfNeeded(Context context, TermsPrivacyDialogFragment.TermsPrivacyCallback callback) {
        // Only Activity contexts are checked for destruction. Any context that reaches the dialog
        // methods must be a FragmentActivity, because they cast it to show the fragment.
        if (context instanceof Activity) {
            if (((Activity) context).isDestroyed()) {
                return;
            }
        }
        
        // Builds the request argument with fastjson so that toString yields the JSON array text
        // ["user_privacy_agreement","terms_use"].
        JSONArray jsonArray = new JSONArray();
        jsonArray.add("user_privacy_agreement");
        jsonArray.add("terms_use");
        TermsPrivacyManager.getInstance().fetchTermsDetail(jsonArray.toString(), new MainThreadCallback<List<TermsPrivacyEntity>>() {
            @Override
            public void onSuccessMain(List<TermsPrivacyEntity> list) {
                if (list != null && list.size() > 0) {
                    // Folds the entity states: any 0 gives 0, and a 2 gives 2 only when no 0
                    // appears in the list. For example [2, 0] and [0, 2] both yield 0.
                    int isAgree = 1;  //默认为1 是全部同意状态，表示不显示弹窗。  0未同意  2都同意
                    // Values other than 0 and 2 leave the state unchanged, so a list of only 1s
                    // stays at 1 and ends in onDismiss without a dialog.
                    for (TermsPrivacyEntity termsPrivacyEntity : list) {
                        if (termsPrivacyEntity.getIsAgree() == 0) {
                            isAgree = 0;
                        } else if (2 == termsPrivacyEntity.getIsAgree() && isAgree != 0) {
                            isAgree = 2;
                        }
                    }
                    // State 0 opens the dialog with isUpdate false; state 2 opens it with isUpdate
                    // true.
                    if (isAgree == 0) {
                        showTermsDialogWithEntities(context, callback, list, false);
                    } else if (2 == isAgree) {  //有升级
                        showTermsDialogWithEntities(context, callback, list, true);
                    } else {
                        if (callback != null) {
                            callback.onDismiss();
                        }
                    }
                } else {
                    // An empty or null list, like a request failure, counts as nothing to show and
                    // still ends with onDismiss, so the caller is always answered.
                    if (callback != null) {
                        callback.onDismiss();
                    }
                }
            }

            @Override
            public void onFailedMain(int errorCode, String errorMsg) {
                if (callback != null) {
                    callback.onDismiss();
                }
            }
        });
    }
    
    /**
     * Shows the dialog with no agree listener, and only while the cached flag is false; returns
     * null when nothing is shown, so callers must handle null.
     */
    public TermsPrivacyDialogFragment showTermsDialog(Context context, View.OnClickListener disagreeLis) {
        if (!isAgreed(context)) {
            TermsPrivacyDialogFragment dialog = TermsPrivacyDialogFragment.newInstance(null, disagreeLis);
            dialog.show(((FragmentActivity) context).getSupportFragmentManager(), TermsPrivacyDialogFragment.TAG);
            return dialog;
        }
        return null;
    }
    
    /**
     * Shows the dialog whatever the cached flag says.
     */
    public TermsPrivacyDialogFragment showTermsDialogWithListeners(Context context, View.OnClickListener agreeLis, View.OnClickListener disagreeLis) {
        TermsPrivacyDialogFragment dialog = TermsPrivacyDialogFragment.newInstance(agreeLis, disagreeLis);
        dialog.show(((FragmentActivity) context).getSupportFragmentManager(), TermsPrivacyDialogFragment.TAG);
        return dialog;
    }
    
    /**
     * isUpdate is the mode chosen by showTermsDialogIfNeeded. All three show methods use the same
     * fragment TAG.
     */
    public TermsPrivacyDialogFragment showTermsDialogWithEntities(Context context, TermsPrivacyDialogFragment.TermsPrivacyCallback callback, List<TermsPrivacyEntity> entities, boolean isUpdate) {
        TermsPrivacyDialogFragment dialog = TermsPrivacyDialogFragment.newInstance(callback, entities, isUpdate);
        dialog.show(((FragmentActivity) context).getSupportFragmentManager(), TermsPrivacyDialogFragment.TAG);
        return dialog;
    }
}
