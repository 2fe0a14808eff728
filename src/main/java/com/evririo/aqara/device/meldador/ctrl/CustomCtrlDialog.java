/*
 * Shows a bottom sheet that lists custom keys and reports the tapped key to a listener.
 * newInstance copies the given keys and stores the listener, and onCreateDialog sets up a
 * full-width window anchored to the bottom. onCreateView inflates the list layout, then initViews
 * fills the adapter and registers CustomEditBinder for KeyInfo rows. Tapping the root layout
 * dismisses the sheet, and onDismiss empties both lists. The remaining lifecycle overrides call
 * the superclass and then report the event to the Sensors Data analytics helper.
 */
package com.evririo.aqara.device.meldador.ctrl;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.evririo.aqara.R;
import com.evririo.aqara.device.meldador.bean.KeyInfo;
import com.evririo.aqara.device.meldador.match.binder.CustomEditBinder;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public class CustomCtrlDialog extends DialogFragment {

    public static final String TAG = "CustomCtrlDialog";

    public interface OnKeyInfoSelectedListener {
        void onKeyInfoSelected(KeyInfo info);
    }

    public RecyclerView recyclerView;
    public Items items = new Items();
    public MultiTypeAdapter adapter;
    public OnKeyInfoSelectedListener listener;
    public CustomEditBinder editBinder;
    public List<KeyInfo> keyInfos = new ArrayList<>();

    public boolean initialized = false;

    /**
     * The keys are copied into this dialog's own list, so later changes to the caller's list do
     * not affect it. The KeyInfo objects themselves are shared, not copied.
     */
    public static CustomCtrlDialog newInstance(List<KeyInfo> keyInfos, OnKeyInfoSelectedListener listener) {
        CustomCtrlDialog dialog = new CustomCtrlDialog();
        dialog.listener = listener;
        dialog.keyInfos.addAll(keyInfos);
        return dialog;
    }

    private void initViews(View rootView) {
        View parent = rootView.findViewById(R.id.root_layout);
        // A tap on the root layout that no child handles closes the dialog.
        parent.setOnClickListener(v -> {
            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        recyclerView = rootView.findViewById(R.id.rv_list);
        adapter = new MultiTypeAdapter(items);
        // The adapter wraps this same Items list, so adding the keys afterwards and notifying is
        // enough for them to show once the adapter is attached.
        items.addAll(keyInfos);
        adapter.notifyDataSetChanged();

        editBinder = new CustomEditBinder(v -> {
            // Each row's tag carries its KeyInfo, and rows without a tag are ignored. The listener
            // given to newInstance must be non-null, because it is called without a check.
            if (v.getTag() != null) {
                KeyInfo info = (KeyInfo) v.getTag();
                listener.onKeyInfoSelected(info);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }, R.color.white);
        adapter.register(KeyInfo.class, editBinder);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.FullDialog);
        Window window = dialog.getWindow();
        dialog.setCanceledOnTouchOutside(true);
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        window.setWindowAnimations(R.style.dialogstyle);
        window.setBackgroundDrawableResource(R.color.transparent);
        WindowManager.LayoutParams params = window.getAttributes();
        params.x = 0;
        params.y = 0;
        // The window spans the full screen width in pixels and matches its parent's height, with
        // BOTTOM gravity placing the content at the bottom.
        params.width = getActivity().getResources().getDisplayMetrics().widthPixels;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_custom_ctrl_bottom_list, container, false);
        initViews(rootView);
        return rootView;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        // Clearing both lists releases the keys when the dialog goes away. If this instance builds
        // its view again, it will list no keys.
        if (keyInfos != null) {
            keyInfos.clear();
        }
        if (items != null) {
            items.clear();
        }
        super.onDismiss(dialog);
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
}
