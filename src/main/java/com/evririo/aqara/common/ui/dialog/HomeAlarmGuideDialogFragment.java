/*
 * Shows a full-width bottom dialog with a looping guide video and three actions: a not-tip text, a
 * cancel button and a setting button. onCreate sets the no-title style, onCreateDialog pins the
 * window to the bottom, and onCreateView inflates and binds the views through ButterKnife.
 * onViewCreated then wires clicks and starts the video, so setupViews depends on that binding
 * having run. Callers may inject handlers for two of the actions through the setters before the
 * dialog is shown; without them those actions just dismiss. onDestroy stops playback, and the
 * analytics overrides forward lifecycle events to the Sensors tracker.
 */
package com.evririo.aqara.common.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evririo.aqara.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Locale;

public class HomeAlarmGuideDialogFragment extends DialogFragment {

    @BindView(R.id.tv_not_tip)
    public TextView mTvNotTip;
    @BindView(R.id.video_view)
    public VideoView mVideoView;
    @BindView(R.id.btn_cancel)
    public Button mBtnCancel;
    @BindView(R.id.btn_setting)
    public Button mBtnSetting;
    /**
     * Optional; when null, tapping the not-tip text dismisses the dialog instead.
     */
    public android.view.View.OnClickListener notTipClickListener;
    public android.view.View.OnClickListener settingClickListener;

    public static HomeAlarmGuideDialogFragment newInstance() {
        return new HomeAlarmGuideDialogFragment();
    }

    private void setupViews() {
        // An injected handler replaces the default dismiss, so it must close the dialog itself if
        // that is wanted.
        mTvNotTip.setOnClickListener(view -> {
            if (notTipClickListener != null) {
                notTipClickListener.onClick(view);
            } else {
                dismiss();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        mBtnCancel.setOnClickListener(view -> {
            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        mBtnSetting.setOnClickListener(view -> {
            if (settingClickListener != null) {
                settingClickListener.onClick(view);
            } else {
                dismiss();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });

        String uri;
        Locale locale = Locale.getDefault();
        String language = locale.getLanguage();
        // Chooses between two raw resources in this package by the default locale's language:
        // codes ending in "zh" get the first, all others the second.
        if (language.endsWith("zh")) {
            uri = "android.resource://" + getContext().getPackageName() + "/2131755012";
        } else {
            uri = "android.resource://" + getContext().getPackageName() + "/2131755011";
        }
        mVideoView.setVideoPath(uri);
        mVideoView.requestFocus();
        // Puts the video surface above the window so it is drawn over the dialog content.
        mVideoView.setZOrderOnTop(true);
        MediaController mediaController = new MediaController(getContext());
        // The playback controls start hidden.
        mediaController.hide();
        mVideoView.setMediaController(mediaController);
        // Playback starts only once the media is prepared, and it loops until stopPlayback in
        // onDestroy.
        mVideoView.setOnPreparedListener(mediaPlayer -> {
            mediaPlayer.start();
            mediaPlayer.setLooping(true);
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The style has to be in place before onCreateDialog builds the dialog, which happens
        // after onCreate.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.FullDialogStyle);
        super.onCreate(savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        // Full width with content height, anchored to the bottom edge and using the bottom
        // animation style.
        wlp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wlp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        wlp.gravity = Gravity.BOTTOM;
        window.setWindowAnimations(R.style.anim_dialog_bottom);
        window.setAttributes(wlp);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_home_alarm_guide_dialog, container, false);
        // Fills the @BindView fields through the generated binding class; a missing or mistyped
        // view makes binding throw.
        ButterKnife.bind(this, root);
        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers a destroy before the views were ever bound.
        if (mVideoView != null) {
            mVideoView.stopPlayback();
            mVideoView.setOnPreparedListener(null);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // setupViews needs the views bound in onCreateView, which runs earlier in the lifecycle.
        setupViews();
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    public void setNotTipClickListener(View.OnClickListener notTipClickListener) {
        this.notTipClickListener = notTipClickListener;
    }

    public void setSettingClickListener(View.OnClickListener settingClickListener) {
        this.settingClickListener = settingClickListener;
    }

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
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
