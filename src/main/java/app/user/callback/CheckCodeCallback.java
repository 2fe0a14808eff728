/*
 * Callback for a check-code fragment. A failure shows the error as a short toast. A success closes
 * the terms dialog, records in the "share_data" preferences that terms and privacy were accepted,
 * and continues through CheckCodeFragment.onTermsAgreed.
 */
package app.user.callback;

import android.widget.Toast;

import com.evririo.aqara.login.bean.UserInfo;
import com.evririo.aqara.user.minepage.usercenter.view.CheckCodeFragment;

import app.device.util2.MainThreadCallback;
import app.device.util2.PrefsUtils;

public class CheckCodeCallback extends MainThreadCallback<String> {
    public final CheckCodeFragment fragment;
    public final UserInfo userInfo;

    public CheckCodeCallback(CheckCodeFragment fragment, UserInfo userInfo) {
        this.fragment = fragment;
        this.userInfo = userInfo;
    }

    @Override
    public void onFailedMain(int code, String error) {
        // Both outcomes do nothing once the fragment is detached or has no activity, since the
        // toast and the preference write both need that activity.
        if (fragment.isAdded() && fragment.getActivity() != null)    {
            Toast.makeText(fragment.getActivity(), error, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onSuccessMain(String value) {
        if (fragment.isAdded() && fragment.getActivity() != null)    {
            if (fragment.termsDialog != null)    {
                fragment.termsDialog.dismiss();
            }
            PrefsUtils.putPref(fragment.getActivity(),
                    "agree_terms_privacy", true, "share_data");
            CheckCodeFragment.onTermsAgreed(fragment, userInfo);
        }
    }
}
