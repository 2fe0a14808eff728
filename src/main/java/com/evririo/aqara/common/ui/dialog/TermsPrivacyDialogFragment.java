/*
 * Shows a consent dialog for the terms of service and privacy policy, with two links in its text
 * and agree and disagree buttons, and reports the user's choice. A newInstance overload stores
 * listeners, a callback, the term list and the upgrade-hint flag in fields. The arguments Bundle
 * stays empty. onCreateDialog inflates the layout, builds the linked text through setupPolicyText,
 * wires both buttons and sizes the window. Agreeing sends an agreement for every stored term and
 * later reports the server result through onSuccess or onError on the callback. Disagreeing only
 * records the refusal locally.
 */
package com.evririo.aqara.common.ui.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evririo.aqara.R;
import com.evririo.aqara.application.repository.TermsPrivacyEntity;
import com.evririo.aqara.web.commonpage.SettingWebActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.arms.base.util.context.AppContextHolder;
import app.account.TermsPrivacyManager;
import app.api.requests.WebUrlBuilder;
import app.device.util2.DisplayUtils;
import app.device.util2.FastClickHelper;
import app.device.util2.MainThreadCallback;
import app.home.ui.PositionManager;
import app.locale.RegionHelper;

public class TermsPrivacyDialogFragment extends DialogFragment {
    public static final String TAG = TermsPrivacyDialogFragment.class.getSimpleName();
    public TextView contentView;
    public TextView privacyContent;
    public TextView disagreeBtn;
    public TextView agreeBtn;
    public View.OnClickListener disagreeListener;
    public View.OnClickListener agreeListener;
    /**
     * Each entry's termId goes into the agreement request. Its termType and content decide which
     * page a link opens.
     */
    public List<TermsPrivacyEntity> terms;
    /**
     * onAgree and onDisagree fire when a button is clicked. onSuccess and onError fire when the
     * agreement request finishes.
     */
    public TermsPrivacyCallback callback;
    /**
     * When true, the firmware-upgrade string is added after the service-policy text, separated by
     * a space.
     */
    public boolean showUpgradeHint;


    /**
     * With no listeners, callback or terms, the buttons only dismiss the dialog. Agree still
     * submits an empty JSON array, and both links open nothing.
     */
    public static TermsPrivacyDialogFragment newInstance() {
        Bundle args = new Bundle();
        TermsPrivacyDialogFragment fragment = new TermsPrivacyDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Sets both the click-listener style and the term list, so the links work and agreement covers
     * these terms.
     */
    public static TermsPrivacyDialogFragment newInstance(View.OnClickListener disagreeListener, View.OnClickListener agreeListener, List<TermsPrivacyEntity> terms, boolean showUpgradeHint) {
        Bundle args = new Bundle();
        TermsPrivacyDialogFragment fragment = new TermsPrivacyDialogFragment();
        fragment.setDisagreeListener(disagreeListener);
        fragment.setAgreeListener(agreeListener);
        fragment.terms = terms;
        fragment.showUpgradeHint = showUpgradeHint;
        fragment.setArguments(args);
        return fragment;
    }

    public static TermsPrivacyDialogFragment newInstance(View.OnClickListener disagreeListener, View.OnClickListener agreeListener) {
        Bundle args = new Bundle();
        TermsPrivacyDialogFragment fragment = new TermsPrivacyDialogFragment();
        fragment.setDisagreeListener(disagreeListener);
        fragment.setAgreeListener(agreeListener);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Callback-style variant. The callback also receives the submission result, which plain
     * listeners never get.
     */
    public static TermsPrivacyDialogFragment newInstance(TermsPrivacyCallback callback, List<TermsPrivacyEntity> terms, boolean showUpgradeHint) {
        Bundle args = new Bundle();
        TermsPrivacyDialogFragment fragment = new TermsPrivacyDialogFragment();
        fragment.setCallback(callback);
        fragment.terms = terms;
        fragment.showUpgradeHint = showUpgradeHint;
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Makes the "terms of service" and "privacy policy" substrings of the localized sentence
     * clickable, and sets the plain content text.
     */
    private void setupPolicyText() {

        String policyTips = getContext().getString(R.string.use_read_service_policy);
        SpannableString spannableString = new SpannableString(policyTips);
        String service = getContext().getString(R.string.use_terms_of_service);
        String privacy = getContext().getString(R.string.use_privacy_policy);
        // indexOf returns -1 when a localized link phrase does not appear verbatim in the
        // sentence.
        int startService = policyTips.indexOf(service);
        int startPrivacy = policyTips.indexOf(privacy);

        ClickableSpan serviceSpan = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                // Draws the link in the primary color with no underline or background, so it reads
                // as colored text rather than a default link.
                ds.setColor(getContext().getResources().getColor(R.color.color_primary));
                ds.bgColor = Color.TRANSPARENT;
                ds.setUnderlineText(false);
            }

            @Override
            @SensorsDataInstrumented
            public void onClick(View widget) {
                // A click can arrive after the host activity is gone or finishing. In that case
                // the click is still tracked, but no page is opened.
                if (getActivity() == null || getActivity().isFinishing()) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(widget);
                    return;
                }
                openPage(TermsPrivacyDialogFragment.this, true);
                SensorsDataAutoTrackHelper.trackViewOnClick(widget);
            }
        };
        ClickableSpan privacySpan = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(getContext().getResources().getColor(R.color.color_primary));
                ds.bgColor = Color.TRANSPARENT;
                ds.setUnderlineText(false);
            }

            @Override
            @SensorsDataInstrumented
            public void onClick(View widget) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(widget);
                    return;
                }
                openPage(TermsPrivacyDialogFragment.this, false);
                SensorsDataAutoTrackHelper.trackViewOnClick(widget);
            }
        };

        // Links are added only when both phrases are found, otherwise the sentence shows with no
        // links at all. For example, if the service phrase starts at index 5 and is 16 characters
        // long, its span covers 5 to 21.
        if (startService != -1 && startPrivacy != -1) {
            spannableString.setSpan(serviceSpan, startService, startService + service.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(privacySpan, startPrivacy, startPrivacy + privacy.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        contentView.setText(showUpgradeHint ? getString(R.string.user_service_policy) + " " + getString(R.string.firmware_upgrade_but) : getString(R.string.user_service_policy));
        // Without LinkMovementMethod, touches on the TextView are not passed to the
        // ClickableSpans, so the links would not respond.
        privacyContent.setMovementMethod(LinkMovementMethod.getInstance());
        privacyContent.setHighlightColor(Color.TRANSPARENT); //设置点击后背景变为透明
        privacyContent.setText(spannableString, TextView.BufferType.SPANNABLE);
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Inflated with no parent because the view becomes the Dialog's content below, not part of
        // a fragment container.
        View view = getActivity().getLayoutInflater().inflate(R.layout.layout_terms_privacy_dialog, null);
        contentView = view.findViewById(com.drabevan.external.R.id.tv_content);
        privacyContent = view.findViewById(R.id.tv_privacy_content);
        disagreeBtn = view.findViewById(R.id.tv_disagree);
        agreeBtn = view.findViewById(R.id.tv_agree);
        setupPolicyText();
        // The dialog is dismissed first, then the refusal is recorded. The callback is notified
        // before the plain listener, and both run when both are set.
        disagreeBtn.setOnClickListener((v) -> {
            dismiss();
            FastClickHelper.recordDisagree(AppContextHolder.getContext());
            if (callback != null) {
                callback.onDisagree();
            }
            if (disagreeListener != null) {
                disagreeListener.onClick(v);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        agreeBtn.setOnClickListener((v) -> {
            dismiss();
            // The submission is asynchronous, so onAgree and the agree listener run before any
            // onSuccess or onError.
            submitAgreement(true);
            if (callback != null) {
                callback.onAgree();
            }
            if (agreeListener != null) {
                agreeListener.onClick(v);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        Dialog builder = new Dialog(getActivity(), R.style.PickerDialog);
        builder.requestWindowFeature(Window.FEATURE_NO_TITLE);
        builder.setContentView(view);
        WindowManager.LayoutParams params = builder.getWindow().getAttributes();
        double ratioWidth = 0.827;
        double ratioHeight = 0.567;
        // The window takes 82.7% of the screen width and 56.7% of its height, truncated to int. On
        // a 1080x2340 screen that is 893 by 1326 pixels.
        params.width = (int) ((double) DisplayUtils.getScreenWidth(getContext()) * ratioWidth);
        params.height = (int) ((double) DisplayUtils.getScreenHeight(getContext()) * ratioHeight);
        builder.getWindow().setAttributes(params);
        // Back presses and outside touches do not close the dialog, so only the two buttons
        // dismiss it.
        setCancelable(false);
        return builder;
    }

    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        // Any exception from showing is printed and swallowed, so the caller is not told when the
        // dialog fails to appear.
        try {
            super.show(manager, tag);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Builds one object per stored term, such as {"termId": id, "isAgree": 1}. With no terms, it
     * sends an empty array.
     */
    private void submitAgreement(boolean agree) {
        JSONArray terms = new JSONArray();
        if (this.terms != null && this.terms.size() > 0) {
            for (TermsPrivacyEntity termsPrivacyEntity : this.terms) {
                JSONObject object = new JSONObject();
                object.put("termId", termsPrivacyEntity.getTermId());
                object.put("isAgree", agree ? 1 : 0);
                terms.add(object);
            }
        }

        TermsPrivacyManager.getInstance().submitTermsAgreement(terms.toString(), new MainThreadCallback<String>() {
            @Override
            public void onFailedMain(int i, String s) {
                // The callback is read when the response arrives, not when the request was made.
                if (getCallback(TermsPrivacyDialogFragment.this) != null) {
                    getCallback(TermsPrivacyDialogFragment.this).onError();
                }
            }

            @Override
            public void onSuccessMain(String data) {
                if (getCallback(TermsPrivacyDialogFragment.this) != null) {
                    getCallback(TermsPrivacyDialogFragment.this).onSuccess();
                }
            }
        });
    }

    /**
     * Opens the first term whose type matches the chosen link and whose content is non-empty. If
     * no term matches, the method does nothing.
     */
    private void openTermsPage(boolean isTermsOfService) {
        if (terms != null && terms.size() > 0) {
            String key = isTermsOfService ? "terms_use" : "user_privacy_agreement";
            for (TermsPrivacyEntity data : terms) {
                if (key.equals(data.getTermType()) && !TextUtils.isEmpty(data.getContent())) {
                    String url = WebUrlBuilder.buildUrl(data.getContent(), null, null);
                    // key is always one of these two values, so the extra query parameters are
                    // added for every matched term.
                    if (TextUtils.equals(key, "user_privacy_agreement") || TextUtils.equals(key, "terms_use")) {
                        Map<String, String> params = new HashMap<>();
                        // homeId is added only when getWallpaperUrl returns a non-empty value.
                        // supportDeviceArea is always added.
                        if (!TextUtils.isEmpty(PositionManager.getDefault().getWallpaperUrl())) {
                            params.put("homeId", PositionManager.getDefault().getWallpaperUrl());
                        }
                        params.put("supportDeviceArea", RegionHelper.getSupportDeviceArea());
                        url = WebUrlBuilder.appendQueryParams(url, params);
                    }
                    SettingWebActivity.startWebUrlWithTitle(getActivity(), url, data.getTitle());
                    return;
                }
            }
        }
    }


    /**
     * Static bridge that lets the anonymous span classes reach the private openTermsPage.
     */
    public static void openPage(TermsPrivacyDialogFragment fragment, boolean isTermsOfService) {
        fragment.openTermsPage(isTermsOfService);
    }

    /**
     * Static bridge that the anonymous request callback uses to read the current callback field.
     */
    public static TermsPrivacyCallback getCallback(TermsPrivacyDialogFragment fragment) {
        return fragment.callback;
    }

    public void setDisagreeListener(View.OnClickListener disagreeListener) {
        this.disagreeListener = disagreeListener;
    }

    public void setAgreeListener(View.OnClickListener agreeListener) {
        this.agreeListener = agreeListener;
    }

    public void setCallback(TermsPrivacyCallback callback) {
        this.callback = callback;
    }

    /**
     * This and the following lifecycle overrides keep the framework behavior and also report the
     * event to the Sensors analytics tracker.
     */
    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

    /**
     * Receives consent clicks and the result of the agreement request. All five methods must be
     * implemented, although only four of them are called from this class.
     */
    public interface TermsPrivacyCallback {
        void onSuccess();

        void onError();

        void onDisagree();

        void onAgree();

        void onDismiss();
    }
}
