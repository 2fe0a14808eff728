/*
 * Shows a full-width dialog anchored to the bottom of the screen that offers three colours and
 * reports a tap to an optional DialogInterface.OnClickListener as index 0, 1 or 2. The host sets
 * the title and the selected index before showing. onViewCreated then wires the three tap targets
 * to the shared click handler, looks up the three selection markers, shows the marker matching
 * selectedIndex and fills in the title. setSelectedItem can move the marker later, because it
 * reruns the same visibility update against the stored marker views. A tap neither moves the
 * marker nor dismisses the dialog; that is left to the listener.
 */
package com.evririo.aqara.common.ui.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.gyf.immersionbar.ImmersionBar;
import com.evririo.aqara.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.HashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 描述 :颜色选择 底部选择dialog
 **/
public final class BottomColorChooseDialog extends com.drabevan.commonui.dialog.BaseDialogFragment implements DialogInterface {
    /**
     * Lazily created map from view id to the View found under this fragment's root view.
     * _$_findCachedViewById fills it and onDestroyView empties it.
     */
    public HashMap _$_findViewCache;
    /**
     * Receives each colour tap with this dialog as the DialogInterface argument. When it is null,
     * a tap is only passed to the analytics helper.
     */
    @Nullable
    public DialogInterface.OnClickListener dialogItemClickListener;
    /**
     * Selection markers for the red, warning and hint colours, in that order. They are assigned in
     * onViewCreated and stay null until then, which is why every use checks them for null.
     */
    @Nullable
    public View selectedColor1;
    @Nullable
    public View selectedColor2;
    @Nullable
    public View selectedColor3;
    /**
     * Index of the marked colour, using the same 0/1/2 numbering as the taps. The default -1, or
     * any value other than 0, 1 or 2, hides all three markers.
     */
    public int selectedIndex = -1;
    /**
     * Copied into the title view only once, in onViewCreated. Changing it later through setTitle
     * or setTitleOfDialog does not update a dialog that is already showing.
     */
    @NotNull
    public String titleOfDialog = "";
    /**
     * Shared by all three colour views. It maps the tapped view's id to an index and forwards that
     * index, then reports the click to the analytics helper for every id, including ids that match
     * no case.
     */
    @NotNull
    public View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public final void onClick(View view) {
            // 红色为0，警告色为1，提示色为2
            switch (view.getId()) {
                case R.id.color_hint:
                    {
                        // The listener is read through the getter on every tap, so a listener set
                        // after the dialog is shown is still used.
                        DialogInterface.OnClickListener listener = BottomColorChooseDialog.this.getDialogItemClickListener();
                        if (listener != null) {
                            listener.onClick(BottomColorChooseDialog.this, 2);
                        }
                        break;
                    }
                case R.id.color_red:
                    {
                        DialogInterface.OnClickListener listener = BottomColorChooseDialog.this.getDialogItemClickListener();
                        if (listener != null) {
                            listener.onClick(BottomColorChooseDialog.this, 0);
                        }
                        break;
                    }
                case R.id.color_warn:
                    {
                        DialogInterface.OnClickListener listener = BottomColorChooseDialog.this.getDialogItemClickListener();
                        if (listener != null) {
                            listener.onClick(BottomColorChooseDialog.this, 1);
                        }
                        break;
                    }
                default:
                    break;
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }
    };

    /**
     * Makes at most one marker visible: index 0 shows the first, 1 the second, 2 the third, and
     * any other index hides all three. For example, selectedIndex 1 leaves marker1 GONE, marker2
     * VISIBLE and marker3 GONE. Every marker is null-checked, so before onViewCreated this call
     * changes nothing. The stored index is applied again once the view is created.
     */
    private final void changeSelectedColor() {
        int index = this.selectedIndex;
        if (index != 0) {
            if (index == 1) {
                View marker1 = this.selectedColor1;
                if (marker1 != null) {
                    marker1.setVisibility(View.GONE);
                }
                View marker2 = this.selectedColor2;
                if (marker2 != null) {
                    marker2.setVisibility(View.VISIBLE);
                }
                View marker3 = this.selectedColor3;
                if (marker3 != null) {
                    marker3.setVisibility(View.GONE);
                    return;
                }
                return;
            } else if (index != 2) {
                View marker1 = this.selectedColor1;
                if (marker1 != null) {
                    marker1.setVisibility(View.GONE);
                }
                View marker2 = this.selectedColor2;
                if (marker2 != null) {
                    marker2.setVisibility(View.GONE);
                }
                View marker3 = this.selectedColor3;
                if (marker3 != null) {
                    marker3.setVisibility(View.GONE);
                    return;
                }
                return;
            } else {
                View marker1 = this.selectedColor1;
                if (marker1 != null) {
                    marker1.setVisibility(View.GONE);
                }
                View marker2 = this.selectedColor2;
                if (marker2 != null) {
                    marker2.setVisibility(View.GONE);
                }
                View marker3 = this.selectedColor3;
                if (marker3 != null) {
                    marker3.setVisibility(View.VISIBLE);
                    return;
                }
                return;
            }
        } else {
            View marker1 = this.selectedColor1;
            if (marker1 != null) {
                marker1.setVisibility(View.VISIBLE);
            }
            View marker2 = this.selectedColor2;
            if (marker2 != null) {
                marker2.setVisibility(View.GONE);
            }
            View marker3 = this.selectedColor3;
            if (marker3 != null) {
                marker3.setVisibility(View.GONE);
            }
        }
    }

    public final int getSelectedIndex() {
        return this.selectedIndex;
    }

    /**
     * Stores the index without touching the markers. Use setSelectedItem when the dialog is
     * already on screen.
     */
    public final void setSelectedIndex(int index) {
        this.selectedIndex = index;
    }

    @NotNull
    public final String getTitleOfDialog() {
        return this.titleOfDialog;
    }

    public final void setTitleOfDialog(@NotNull String title) {
        this.titleOfDialog = title;
    }

    @Nullable
    public final View getSelectedColor1() {
        return this.selectedColor1;
    }

    public final void setSelectedColor1(@Nullable View view) {
        this.selectedColor1 = view;
    }

    @Nullable
    public final View getSelectedColor2() {
        return this.selectedColor2;
    }

    public final void setSelectedColor2(@Nullable View view) {
        this.selectedColor2 = view;
    }

    @Nullable
    public final View getSelectedColor3() {
        return this.selectedColor3;
    }

    public final void setSelectedColor3(@Nullable View view) {
        this.selectedColor3 = view;
    }

    @Nullable
    public final DialogInterface.OnClickListener getDialogItemClickListener() {
        return this.dialogItemClickListener;
    }

    public final void setDialogItemClickListener(@Nullable DialogInterface.OnClickListener onClickListener) {
        this.dialogItemClickListener = onClickListener;
    }

    @NotNull
    public final View.OnClickListener getOnClickListener() {
        return this.onClickListener;
    }

    /**
     * A replacement listener only reaches the colour views if it is set before onViewCreated,
     * because the field is read once there.
     */
    public final void setOnClickListener(@NotNull View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * Stores the index and refreshes the markers at once. If the view does not exist yet, the
     * refresh does nothing and onViewCreated applies the index later.
     */
    public final void setSelectedItem(int index) {
        this.selectedIndex = index;
        changeSelectedColor();
    }

    @Override
    public int getResLayout() {
        return R.layout.dialog_bottom_choose_color;
    }

    /**
     * -1 is the value of WindowManager.LayoutParams.MATCH_PARENT, the same full width that
     * onCreateDialog sets on the window.
     */
    @Override
    public int getWidth() {
        return -1;
    }

    @Override
    @NotNull
    public Dialog onCreateDialog(@Nullable Bundle bundle) {
        // The window is stretched to the full screen width and its gravity is set to BOTTOM, so
        // the dialog sits along the lower edge.
        Dialog dialog = super.onCreateDialog(bundle);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.gravity = Gravity.BOTTOM;
        window.setAttributes(attributes);
        return dialog;
    }

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle bundle) {
        super.onViewCreated(view, bundle);
        view.findViewById(R.id.color_red).setOnClickListener(this.onClickListener);
        view.findViewById(R.id.color_warn).setOnClickListener(this.onClickListener);
        view.findViewById(R.id.color_hint).setOnClickListener(this.onClickListener);
        // The markers must be assigned before changeSelectedColor runs. Otherwise the stored index
        // would find only null markers and no colour would be marked.
        this.selectedColor1 = view.findViewById(R.id.iv_choosed_bg_red);
        this.selectedColor2 = view.findViewById(R.id.iv_choosed_bg_warn);
        this.selectedColor3 = view.findViewById(R.id.iv_choosed_bg_hint);
        changeSelectedColor();
        // The title view is looked up with an id from the chart library's R class and cast to
        // TextView.
        View titleView = view.findViewById(com.drabevan.lib.chart.R.id.tv_title);
        ((TextView) titleView).setText(this.titleOfDialog);
        initImmersionBar2();
    }

    public final void setTitle(@NotNull String title) {
        this.titleOfDialog = title;
    }

    /**
     * Implements DialogInterface by dismissing, so cancel and dismiss behave the same for this
     * dialog.
     */
    @Override
    public void cancel() {
        dismiss();
    }

    /**
     * Styles the system bars for this dialog's window with ImmersionBar: a transparent navigation
     * bar, and status-bar icons that switch automatically to dark. It does nothing when the
     * fragment has no dialog or no activity yet.
     */
    public void initImmersionBar2() {
        ImmersionBar immersionBar;
        Dialog dialog = getDialog();
        if (dialog != null) {
            FragmentActivity activity = getActivity();
            if (activity != null) {
                immersionBar = ImmersionBar.with(activity, dialog);
                if (immersionBar != null) {
                    immersionBar.navigationBarEnable(false);
                    immersionBar.transparentNavigationBar();
                    immersionBar.autoDarkModeEnable(true);
                    immersionBar.autoStatusBarDarkModeEnable(true);
                    // The settings above only take effect when init() is called, so init() must
                    // stay last.
                    immersionBar.init();
                    return;
                }
                return;
            }
        }
    }

    @Override
    public void _$_clearFindViewByIdCache() {
        HashMap hashMap = this._$_findViewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    /**
     * Returns the cached view for the id, or finds it under getView() and caches it. It returns
     * null, without caching, when the fragment has no view. A lookup that finds nothing stores
     * null, so the same id is searched again on the next call.
     */
    @Override
    public View _$_findCachedViewById(int i) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(i);
        if (view == null) {
            View fragmentView = getView();
            if (fragmentView == null) {
                return null;
            }
            view = fragmentView.findViewById(i);
            this._$_findViewCache.put(i, view);
        }
        return view;
    }

    /**
     * Clears the lookup cache so that views from the destroyed layout are not returned after the
     * view is recreated.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        _$_clearFindViewByIdCache();
    }
}
