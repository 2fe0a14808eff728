/*
 * Shows a volume SeekBar in a dialog pinned to the bottom of the screen at full display width, and
 * hands its slider events to a listener given through newInstance. updateProgress stores the level
 * in progress and moves the SeekBar only once onCreateDialog has built it. onCreateDialog then
 * starts the bar from that stored value, so a caller may set the level before or after the dialog
 * is shown. The other lifecycle overrides call the superclass and report the fragment event to the
 * analytics helper.
 */
package com.evririo.aqara.device.devicepage.gateway.fm.view;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.SeekBar;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.evririo.aqara.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class BottomVolumeDialog extends DialogFragment {

    public static final String TAG = "BottomVolumeDialog";

    /**
     * Null until onCreateDialog runs, which is why updateProgress checks it before use.
     */
    public SeekBar seekBar;
    public int progress = 0;
    /**
     * Assigned by newInstance and attached to the bar in onCreateDialog.
     */
    public SeekBar.OnSeekBarChangeListener listener;

    public static BottomVolumeDialog newInstance(SeekBar.OnSeekBarChangeListener listener) {
        BottomVolumeDialog dialog = new BottomVolumeDialog();
        dialog.listener = listener;
        return dialog;
    }

    /**
     * Records the level so the next onCreateDialog starts from it, and also moves the bar if one
     * already exists.
     */
    public void updateProgress(int progress) {
        this.progress = progress;
        if (seekBar != null) {
            seekBar.setProgress(progress);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = getActivity().getLayoutInflater().inflate(R.layout.common_volume_bar, null);
        Dialog dialog = new Dialog(getActivity(), R.style.CommonDialog);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        dialog.setCanceledOnTouchOutside(true);
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        window.setWindowAnimations(R.style.dialogstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        wl.y = 0;
        // The window spans the full display width and takes a fixed height from the px116
        // dimension.
        wl.width = getActivity().getResources().getDisplayMetrics().widthPixels;
        wl.height = getActivity().getResources().getDimensionPixelSize(R.dimen.px116);
        seekBar = view.findViewById(R.id.seek_bar);
        // Starts the new bar at the value stored by updateProgress; for example,
        // updateProgress(40) before show makes the slider open at 40.
        seekBar.setProgress(progress);
        seekBar.measure(0,0);
        seekBar.setOnSeekBarChangeListener(listener);
        return dialog;
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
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
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }
}
