/*
 * Shows a dialog with a cancel button and a confirm button. Each button hands the dialog to its
 * own optional listener and reports the click to SensorsData. The dialog never dismisses itself on
 * either tap, so closing or going ahead is left to the listeners. Button lookups go through a
 * cache keyed by view id, which onDestroyView empties so that a later view never gets views from
 * the destroyed hierarchy.
 */
package com.drabevan.module.camera.ui.dialog;

import android.view.View;
import android.widget.Button;

import com.drabevan.commonui.dialog.BaseDialogFragment;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.HashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ForceUpgradeDialogFragment extends BaseDialogFragment {
    @Nullable
    public com.drabevan.module.camera.ui.dialog.ForceUpgradeDialogFragment.OnClickListener cancelListener;
    @Nullable
    public com.drabevan.module.camera.ui.dialog.ForceUpgradeDialogFragment.OnClickListener confirmListener;
    /**
     * This cache maps view ids to found views. It is created on first lookup and cleared when the
     * view is destroyed.
     */
    public java.util.HashMap _$_findViewCache;
    
    @Nullable
    public final com.drabevan.module.camera.ui.dialog.ForceUpgradeDialogFragment.OnClickListener getCancelListener() {
        return cancelListener;
    }
    
    public final void setCancelListener(@Nullable
    com.drabevan.module.camera.ui.dialog.ForceUpgradeDialogFragment.OnClickListener cancelListener) {
        this.cancelListener = cancelListener;
    }
    
    @Nullable
    public final com.drabevan.module.camera.ui.dialog.ForceUpgradeDialogFragment.OnClickListener getConfirmListener() {
        return confirmListener;
    }
    
    public final void setConfirmListener(@Nullable
    com.drabevan.module.camera.ui.dialog.ForceUpgradeDialogFragment.OnClickListener confirmListener) {
        this.confirmListener = confirmListener;
    }
    
    @java.lang.Override()
    public int getResLayout() {
        return com.drabevan.module.camera.R.layout.camera_force_upgrade;
    }
    
    @java.lang.Override()
    public void onViewCreated(@org.jetbrains.annotations.NotNull()
    android.view.View view, @Nullable()
    android.os.Bundle savedInstanceState) {
        // The buttons are looked up after super.onViewCreated, once getView returns the inflated
        // root that the cached lookup searches.
        super.onViewCreated(view, savedInstanceState);
        ((Button) _$_findCachedViewById(com.drabevan.module.camera.R.id.cancel))
                .setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public final void onClick(View v) {
                // The listener is read at click time, so one set after the view was created is
                // still used. With no listener set, the tap only reports to analytics.
                ForceUpgradeDialogFragment.OnClickListener listener = getCancelListener();
                if (listener != null) {
                    listener.onClick(ForceUpgradeDialogFragment.this);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        ((Button) _$_findCachedViewById(com.drabevan.module.camera.R.id.confirm))
                .setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public final void onClick(View v) {
                ForceUpgradeDialogFragment.OnClickListener listener = getConfirmListener();
                if (listener != null) {
                    listener.onClick(ForceUpgradeDialogFragment.this);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }
    
    @java.lang.Override()
    public boolean isCanceledOnTouchOutside() {
        // Reports false to the base class for cancelling the dialog when the user touches outside
        // it.
        return false;
    }
    
    @java.lang.Override()
    public void _$_clearFindViewByIdCache() {
        HashMap cache = this._$_findViewCache;
        if (cache != null) {
            cache.clear();
        }
    }
    
    // Looks up a child view by id, caching the result until the view is destroyed
    @java.lang.Override()
    public android.view.View _$_findCachedViewById(int i) {
        // A null cache entry counts as a miss, so an id not found earlier is searched again. When
        // there is no root view yet, null is returned and nothing is cached.
        if (_$_findViewCache == null) {
            _$_findViewCache = new HashMap<>();
        }
        View view = (View) _$_findViewCache.get(i);
        if (view == null) {
            View rootView = getView();
            if (rootView == null) {
                return null;
            }
            view = rootView.findViewById(i);
            _$_findViewCache.put(i, view);
        }
        return view;
    }
    
    @java.lang.Override()
    public void onDestroyView() {
        // Clearing after super drops the references to the destroyed hierarchy, so lookups for the
        // next view search it fresh.
        super.onDestroyView();
        _$_clearFindViewByIdCache();
    }
    
    /**
     * The callback receives the dialog itself, so a handler can dismiss it or act on it directly.
     */
    public static abstract interface OnClickListener {
        
        public abstract void onClick(@NotNull
        androidx.fragment.app.DialogFragment dialog);
    }
}
