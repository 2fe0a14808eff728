package com.evririo.aqara.user.minepage.setting.view.push.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.evririo.aqara.R;

/**
 * Asks the user to turn the app's notifications on in the system settings: the left button
 * closes it, the right one goes to the settings (the listeners are the caller's).
 */
public class OpenNotificationDialogFragment extends DialogFragment {

    public View.OnClickListener onLeftClickListener;
    public View.OnClickListener onRightClickListener;

    public static OpenNotificationDialogFragment newInstance() {
        return new OpenNotificationDialogFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_open_notification, container, false);
        view.findViewById(R.id.tv_open_notification_left).setOnClickListener(v -> {
            if (onLeftClickListener != null) {
                onLeftClickListener.onClick(v);
            }
        });
        view.findViewById(R.id.tv_open_notification_right).setOnClickListener(v -> {
            if (onRightClickListener != null) {
                onRightClickListener.onClick(v);
            }
        });
        return view;
    }
}
