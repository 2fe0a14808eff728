/*
 * Offers two ways to supply a lock's binding key: a scan button that asks the host
 * LockBindEncryptkeyActivity to show its copy dialog, and a manual button that opens a clearable
 * text dialog. Typed input must be exactly 16 word characters before it is passed to the
 * activity's submitBindKey. The dialog is kept in a field so the activity can later close it
 * through dismissEncryptKeyDialog. Both paths cast the host to LockBindEncryptkeyActivity, so any
 * other host fails that cast.
 */
package com.evririo.aqara.device.lock.lockcontrolpage;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evririo.aqara.R;
import com.evririo.aqara.application.base.BaseFragment;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.ui.dialog.ClearableEditDialog;

public class LockInputEncryptKeyFragment extends BaseFragment {

    /**
     * Replaced each time the manual dialog opens, and set to null once it is dismissed from
     * outside.
     */
    public ClearableEditDialog encryptKeyDialog;
    public static LockInputEncryptKeyFragment newInstance() {
        return new LockInputEncryptKeyFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View ret = inflater.inflate(R.layout.lock_input_encrpt_fragment_layout, container, false);
        // Binding wires both buttons to onClick through LockInputEncryptKeyFragment_ViewBinding;
        // without this call, taps do nothing.
        ButterKnife.bind(this, ret);
        return ret;
    }

    private void showEncryptKeyDialog() {
        // A new dialog is built on every manual tap, replacing any earlier reference in
        // encryptKeyDialog.
        encryptKeyDialog = new ClearableEditDialog.ClearableEditBuilder(getActivity())
                .setTitle(getString(R.string.encrypt_hint))
                .setHint(getString(R.string.please_input_right_lock_bind_key))
                .setLeftText(getString(android.R.string.cancel))
                .setRightTextWithColor(getString(R.string.confirm),getResources().getColor(R.color.colorPrimary))
                .build();
        // Only the confirm side is handled here; after either validation error the dialog stays
        // open so the user can correct the text.
        encryptKeyDialog.setRightClickListener(content -> {
            // Length is checked first so that short input gets the length message; for example, a
            // 12-character entry stops here.
            if (TextUtils.isEmpty(content) || content.length() < 16) {
                showError(-1, getResources().getString(R.string.lock_bind_key_length_error));
                return;
            }

            // The pattern must match the whole string, so exactly 16 characters from letters,
            // digits and underscore pass; a 17-character key or one containing '-' gets the format
            // message.
            if (!content.matches("\\w{16}")) {
                showError(-1, getResources().getString(R.string.bind_key_wrong_format));
                return;
            }

            // The key is submitted only while the activity is alive, but the dialog is closed
            // either way.
            if (getActivity() != null && !getActivity().isFinishing()) {
                ((LockBindEncryptkeyActivity) getActivity()).submitBindKey(content);
            }
            encryptKeyDialog.dismiss();
        });
        encryptKeyDialog.show();
    }

    public void dismissEncryptKeyDialog() {
        if (encryptKeyDialog != null) {
            encryptKeyDialog.dismiss();
            encryptKeyDialog = null;
        }
    }

    @OnClick({R.id.btn_scan_binding, R.id.btn_manual_binding})
    @SensorsDataInstrumented
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_manual_binding:
                showEncryptKeyDialog();
                break;
            case R.id.btn_scan_binding:
                // Returns early without the copy dialog but still tracks the click, so each tap is
                // recorded once on every path.
                if (getActivity() == null || getActivity().isFinishing()) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                ((LockBindEncryptkeyActivity) getActivity()).showCopyDialog();
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
