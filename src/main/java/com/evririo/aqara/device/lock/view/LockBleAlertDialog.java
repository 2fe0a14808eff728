package com.evririo.aqara.device.lock.view;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.evririo.aqara.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.HashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

@Metadata(bv = {1, 0, 3}, d1 = "\0J\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u000e\n\0\n\u0002\u0018\u0002\n\u0002\b\u0004\n\u0002\u0010\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0007\u0018\0 \"2\u00020\u0001:\u0001\"B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J\u0014\u0010\u0006\u001a\u00020\u000e2\n\b\u0002\u0010\u0006\u001a\u0004\u0018\u00010\u0007H\u0002J \u0010\u000f\u001a\u00020\u000e2\n\b\u0002\u0010\u0010\u001a\u0004\u0018\u00010\u00072\n\b\u0002\u0010\u0011\u001a\u0004\u0018\u00010\tH\u0002J\u0012\u0010\u0012\u001a\u00020\u000e2\b\u0010\u0013\u001a\u0004\u0018\u00010\u0014H\u0016J\u0012\u0010\u0015\u001a\u00020\u00162\b\u0010\u0013\u001a\u0004\u0018\u00010\u0014H\u0016J&\u0010\u0017\u001a\u0004\u0018\u00010\u00182\u0006\u0010\u0019\u001a\u00020\u001a2\b\u0010\u001b\u001a\u0004\u0018\u00010\u001c2\b\u0010\u0013\u001a\u0004\u0018\u00010\u0014H\u0016J\b\u0010\u001d\u001a\u00020\u000eH\u0016J\u001a\u0010\u001e\u001a\u00020\u000e2\u0006\u0010\u001f\u001a\u00020\u00182\b\u0010\u0013\u001a\u0004\u0018\u00010\u0014H\u0016J \u0010 \u001a\u00020\u000e2\n\b\u0002\u0010\u0010\u001a\u0004\u0018\u00010\u00072\n\b\u0002\u0010\u0011\u001a\u0004\u0018\u00010\tH\u0002J\b\u0010!\u001a\u00020\u000eH\u0002R\u000e\u0010\u0003\u001a\u00020\u0004X\u0082.\u00a2\u0006\u0002\n\0R\u000e\u0010\u0005\u001a\u00020\u0004X\u0082.\u00a2\u0006\u0002\n\0R\u0010\u0010\u0006\u001a\u0004\u0018\u00010\u0007X\u0082\u000e\u00a2\u0006\u0002\n\0R\u0010\u0010\b\u001a\u0004\u0018\u00010\tX\u0082\u000e\u00a2\u0006\u0002\n\0R\u0010\u0010\n\u001a\u0004\u0018\u00010\u0007X\u0082\u000e\u00a2\u0006\u0002\n\0R\u0010\u0010\u000b\u001a\u0004\u0018\u00010\tX\u0082\u000e\u00a2\u0006\u0002\n\0R\u0010\u0010\f\u001a\u0004\u0018\u00010\u0007X\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010\r\u001a\u00020\u0004X\u0082.\u00a2\u0006\u0002\n\0\u00a8\u0006#", d2 = {"Lcom/evririo/aqara/device/lock/view/LockBleAlertDialog;", "Landroidx/fragment/app/DialogFragment;", "()V", "btnLeftOrCenter", "Landroid/widget/TextView;", "btnRight", "content", "", "leftListener", "Landroid/view/View$OnClickListener;", "leftText", "rightListener", "rightText", "tvDesc", "", "left", "text", "listener", "onCreate", "savedInstanceState", "Landroid/os/Bundle;", "onCreateDialog", "Landroid/app/Dialog;", "onCreateView", "Landroid/view/View;", "inflater", "Landroid/view/LayoutInflater;", "container", "Landroid/view/ViewGroup;", "onResume", "onViewCreated", "view", "right", "updateView", "Companion", "app_homekitRelease"}, k = 1, mv = {1, 1, 15})
public final class LockBleAlertDialog extends DialogFragment {
    public String content;
    public String leftText;
    public View.OnClickListener leftListener;
    public String rightText;
    public View.OnClickListener rightListener;
    public TextView tvDesc;
    public TextView btnLeftOrCenter;
    public TextView btnRight;
    public HashMap _$_findViewCache;
    public static final LockBleAlertDialog.Companion companion = new LockBleAlertDialog.Companion((DefaultConstructorMarker)null);

    // Each view is shown only when its text is set, otherwise it is hidden.
    private final void updateView() {
        String content = this.content;
        if (content != null && content.length() != 0) {
            this.tvDesc.setVisibility(View.VISIBLE);
            this.tvDesc.setText(this.content);
        } else {
            this.tvDesc.setVisibility(View.GONE);
        }

        String leftText = this.leftText;
        if (leftText != null && leftText.length() != 0) {
            this.btnLeftOrCenter.setVisibility(View.VISIBLE);
            this.btnLeftOrCenter.setText(this.leftText);
            this.btnLeftOrCenter.setOnClickListener(this.leftListener);
        } else {
            this.btnLeftOrCenter.setVisibility(View.GONE);
        }

        String rightText = this.rightText;
        if (rightText != null && rightText.length() != 0) {
            this.btnRight.setVisibility(View.VISIBLE);
            this.btnRight.setText(this.rightText);
            this.btnRight.setOnClickListener(this.rightListener);
            return;
        }
        this.btnRight.setVisibility(View.GONE);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setStyle(0, R.style.CommonDialog);
        Activity activity = this.getActivity();
        if (activity != null) {
            activity.setRequestedOrientation(1);
        }

        this.setCancelable(true);
    }

    @Override
    @NotNull
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        Intrinsics.checkNotNullExpressionValue(dialog, "super.onCreateDialog(savedInstanceState)");
        Window window = dialog.getWindow();
        if (window == null) {
            Intrinsics.throwNpe();
        }

        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
        window.setNavigationBarColor(Color.WHITE);
        if (lp != null) {
            lp.windowAnimations = R.style.BottomDialogAnimation;
        }

        return dialog;
    }

    @Override
    @Nullable
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        return inflater.inflate(R.layout.dialog_lock_ble_alert, null);
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        Activity activity = this.getActivity();
        if (activity != null) {
            WindowManager windowManager = activity.getWindowManager();
            if (windowManager != null) {
                Display defaultDisplay = windowManager.getDefaultDisplay();
                if (defaultDisplay != null) {
                    Display d = defaultDisplay;
                    int width = d.getWidth();
                    Dialog dialog = this.getDialog();
                    if (dialog != null) {
                        Window window = dialog.getWindow();
                        if (window != null) {
                            window.setLayout(width, -2);
                        }
                    }
                }
            }
        }
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        View child = view.findViewById(R.id.descText);
        Intrinsics.checkNotNullExpressionValue(child, "view.findViewById(R.id.descText)");
        this.tvDesc = (TextView)child;
        child = view.findViewById(R.id.btn_left_or_center);
        Intrinsics.checkNotNullExpressionValue(child, "view.findViewById(R.id.btn_left_or_center)");
        this.btnLeftOrCenter = (TextView)child;
        child = view.findViewById(com.evririo.aqarahome.R.id.btn_right);
        Intrinsics.checkNotNullExpressionValue(child, "view.findViewById(R.id.btn_right)");
        this.btnRight = (TextView)child;
        this.updateView();
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this._$_clearFindViewByIdCache();
    }

    private final void setContent(@Nullable String content) {
        this.content = content;
    }

    private final void setLeft(@Nullable String text, @Nullable View.OnClickListener listener) {
        this.leftText = text;
        this.leftListener = listener;
    }

    private final void setRight(@Nullable String text, @Nullable View.OnClickListener listener) {
        this.rightText = text;
        this.rightListener = listener;
    }

    // Bits of mask pick which arguments fall back to null.
    public static void setContent$default(LockBleAlertDialog dialog, String text, int mask, Object marker) {
        if ((mask & 1) != 0) {
            text = null;
        }

        dialog.setContent(text);
    }

    public static void setLeft$default(LockBleAlertDialog dialog, String text, View.OnClickListener listener, int mask, Object marker) {
        if ((mask & 1) != 0) {
            text = null;
        }

        if ((mask & 2) != 0) {
            listener = null;
        }

        dialog.setLeft(text, listener);
    }

    public static void setRight$default(LockBleAlertDialog dialog, String text, View.OnClickListener listener, int mask, Object marker) {
        if ((mask & 1) != 0) {
            text = null;
        }

        if ((mask & 2) != 0) {
            listener = null;
        }

        dialog.setRight(text, listener);
    }

    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);

    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);

    }

    public View _$_findCachedViewById(int id) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }

        View view = (View)this._$_findViewCache.get(id);
        if (view == null) {
            View root = this.getView();
            if (root == null) {
                return null;
            }

            view = root.findViewById(id);
            this._$_findViewCache.put(id, view);
        }

        return view;
    }

    public void _$_clearFindViewByIdCache() {
        if (this._$_findViewCache != null) {
            this._$_findViewCache.clear();
        }

    }

    public LockBleAlertDialog() {
    }

    public LockBleAlertDialog(DefaultConstructorMarker marker) {
        this();
    }

    public static final void access$setContent$p(@NotNull LockBleAlertDialog dialog, @Nullable String content) {
        dialog.setContent(content);
    }

    public static final void access$setLeft$p(@NotNull LockBleAlertDialog dialog, @Nullable String text, @Nullable View.OnClickListener listener) {
        dialog.setLeft(text, listener);
    }

    public static final void access$setRight$p(@NotNull LockBleAlertDialog dialog, @Nullable String text, @Nullable View.OnClickListener listener) {
        dialog.setRight(text, listener);
    }

    public static final class Companion {

        public static LockBleAlertDialog newInstance$default(Companion companion, String content, String leftText, View.OnClickListener leftListener, String rightText, View.OnClickListener rightListener, int mask, Object marker) {
            if ((mask & 1) != 0) {
                content = null;
            }

            if ((mask & 2) != 0) {
                leftText = null;
            }

            if ((mask & 4) != 0) {
                leftListener = null;
            }

            if ((mask & 8) != 0) {
                rightText = null;
            }

            if ((mask & 0x10) != 0) {
                rightListener = null;
            }

            return companion.newInstance(content, leftText, leftListener, rightText, rightListener);
        }

        @NotNull
        public final LockBleAlertDialog newInstance(@Nullable String content, @Nullable String leftText, @Nullable View.OnClickListener leftListener, @Nullable String rightText, @Nullable View.OnClickListener rightListener) {
            LockBleAlertDialog lockBleAlertDialog = new LockBleAlertDialog(null);
            LockBleAlertDialog.access$setContent$p(lockBleAlertDialog, content);
            LockBleAlertDialog.access$setLeft$p(lockBleAlertDialog, leftText, leftListener);
            LockBleAlertDialog.access$setRight$p(lockBleAlertDialog, rightText, rightListener);
            return lockBleAlertDialog;
        }

        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
