package com.evririo.aqara.common.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.drabevan.commonui.dialog.BaseDialogFragment;
import com.evririo.aqara.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.HashMap;

import app.device.util2.FastClickHelper;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

@Metadata(bv = {1, 0, 3}, d1 = {"\u0000^\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\b\b\n\u0002\u0010\u000e\n\u0002\b\u000b\n\u0002\u0010\b\n\u0002\b\u0002\n\u0002\u0010\u0002\n\u0000\n\u0002\u0010\u000b\n\u0000\n\u0002\u0018\u0002\n\u0000\n\u0002\u0018\u0002\n\u0000\n\u0002\u0018\u0002\n\u0000\n\u0002\u0018\u0002\n\u0000\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0000\u0018\u00002\u00020\u0001B\u0005\u00a2\u0006\u0002\u0010\u0002J\b\u0010\u001e\u001a\u00020\u001fH\u0014J\b\u0010 \u001a\u00020\u001fH\u0016J\u0006\u0010!\u001a\u00020\"J\b\u0010#\u001a\u00020$H\u0014J\u0012\u0010%\u001a\u00020&2\b\u0010\'\u001a\u0004\u0018\u00010(H\u0016J&\u0010)\u001a\u0004\u0018\u00010*2\u0006\u0010+\u001a\u00020,2\b\u0010-\u001a\u0004\u0018\u00010.2\b\u0010\'\u001a\u0004\u0018\u00010(H\u0016J\u000e\u0010/\u001a\u00020\"2\u0006\u00100\u001a\u000201R\u001a\u0010\u0003\u001a\u00020\u0004X\u0086.\u00a2\u0006\u000e\n\u0000\u001a\u0004\b\u0005\u0010\u0006\"\u0004\b\u0007\u0010\bR\u001a\u0010\t\u001a\u00020\nX\u0086\u000e\u00a2\u0006\u000e\n\u0000\u001a\u0004\b\u000b\u0010\f\"\u0004\b\r\u0010\u000eR\u001a\u0010\u000f\u001a\u00020\u0004X\u0086.\u00a2\u0006\u000e\n\u0000\u001a\u0004\b\u0010\u0010\u0006\"\u0004\b\u0011\u0010\bR\u001c\u0010\u0012\u001a\u0004\u0018\u00010\u0013X\u0086\u000e\u00a2\u0006\u000e\n\u0000\u001a\u0004\b\u0014\u0010\u0015\"\u0004\b\u0016\u0010\u0017R\u001a\u0010\u0018\u001a\u00020\u0004X\u0086.\u00a2\u0006\u000e\n\u0000\u001a\u0004\b\u0019\u0010\u0006\"\u0004\b\u001a\u0010\bR\u001a\u0010\u001b\u001a\u00020\u0004X\u0086.\u00a2\u0006\u000e\n\u0000\u001a\u0004\b\u001c\u0010\u0006\"\u0004\b\u001d\u0010\b\u00a8\u00062"}, d2 = {"Lcom/evririo/aqara/common/ui/dialog/PermissionRequireConfirmDialog;", "Lcom/drabevan/commonui/dialog/BaseDialogFragment;", "()V", "acceptBtn", "Landroid/widget/TextView;", "getAcceptBtn", "()Landroid/widget/TextView;", "setAcceptBtn", "(Landroid/widget/TextView;)V", "dialogListener", "Landroid/view/View$OnClickListener;", "getDialogListener", "()Landroid/view/View$OnClickListener;", "setDialogListener", "(Landroid/view/View$OnClickListener;)V", "rejectBtn", "getRejectBtn", "setRejectBtn", "requireContent", "", "getRequireContent", "()Ljava/lang/String;", "setRequireContent", "(Ljava/lang/String;)V", "tipContent", "getTipContent", "setTipContent", "title", "getTitle", "setTitle", "getGravity", "", "getResLayout", "initView", "", "isCanceledOnTouchOutside", "", "onCreateDialog", "Landroid/app/Dialog;", "savedInstanceState", "Landroid/os/Bundle;", "onCreateView", "Landroid/view/View;", "inflater", "Landroid/view/LayoutInflater;", "container", "Landroid/view/ViewGroup;", "show", "activity", "Landroid/app/Activity;", "app_homekitRelease"}, k = 1, mv = {1, 1, 15})
public final class PermissionRequireConfirmDialog extends BaseDialogFragment {
    public HashMap _$_findViewCache;
    @NotNull
    public TextView acceptBtn;
    @NotNull
    public View.OnClickListener dialogListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public final void onClick(View it) {
            Intrinsics.checkNotNullExpressionValue(it, "it");
            switch (it.getId()) {
                case R.id.permission_accept_btn:
                    FastClickHelper.requestPermission();
                    PermissionRequireConfirmDialog.this.dismiss();
                    break;
                case R.id.permission_reject_btn:
                    PermissionRequireConfirmDialog.this.dismiss();
                    break;
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(it);
        }
    };
    @NotNull
    public TextView rejectBtn;
    @Nullable
    public String requireContent;
    @NotNull
    public TextView tipContent;
    @NotNull
    public TextView title;

    public final void setAcceptBtn(@NotNull TextView textView) {
        Intrinsics.checkNotNullParameter(textView, "<set-?>");
        this.acceptBtn = textView;
    }

    public final void setRejectBtn(@NotNull TextView textView) {
        Intrinsics.checkNotNullParameter(textView, "<set-?>");
        this.rejectBtn = textView;
    }

    public final void setTipContent(@NotNull TextView textView) {
        Intrinsics.checkNotNullParameter(textView, "<set-?>");
        this.tipContent = textView;
    }

    public final void setTitle(@NotNull TextView textView) {
        Intrinsics.checkNotNullParameter(textView, "<set-?>");
        this.title = textView;
    }

    public final void setRequireContent(@Nullable String requireContent) {
        this.requireContent = requireContent;
    }

    @NotNull
    public final TextView getAcceptBtn() {
        TextView textView = this.acceptBtn;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("acceptBtn");
        }
        return textView;
    }

    @NotNull
    public final View.OnClickListener getDialogListener() {
        return this.dialogListener;
    }

    @Override
    @NotNull
    public Dialog onCreateDialog(@Nullable Bundle bundle) {
        Dialog dialog = super.onCreateDialog(bundle);
        Context context = dialog.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "dialog.context");
        context.setTheme(R.style.CommonUIDialog);
        return dialog;
    }

    @Override
    @Nullable
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        View dialogView = super.onCreateView(inflater, container, savedInstanceState);
        if (dialogView != null) {
            View titleView = dialogView.findViewById(R.id.permission_require_title);
            Intrinsics.checkNotNullExpressionValue(titleView, "dialogView.findViewById(…permission_require_title)");
            this.title = (TextView) titleView;
            View rejectView = dialogView.findViewById(R.id.permission_reject_btn);
            Intrinsics.checkNotNullExpressionValue(rejectView, "dialogView.findViewById(…id.permission_reject_btn)");
            this.rejectBtn = (TextView) rejectView;
            View acceptView = dialogView.findViewById(R.id.permission_accept_btn);
            Intrinsics.checkNotNullExpressionValue(acceptView, "dialogView.findViewById(…id.permission_accept_btn)");
            this.acceptBtn = (TextView) acceptView;
            View contentView = dialogView.findViewById(R.id.permission_require_content);
            Intrinsics.checkNotNullExpressionValue(contentView, "dialogView.findViewById(…rmission_require_content)");
            this.tipContent = (TextView) contentView;
        }
        initView();
        return dialogView;
    }

    @NotNull
    public final TextView getRejectBtn() {
        TextView textView = this.rejectBtn;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("rejectBtn");
        }
        return textView;
    }

    @Nullable
    public final String getRequireContent() {
        return this.requireContent;
    }

    @NotNull
    public final TextView getTipContent() {
        TextView textView = this.tipContent;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tipContent");
        }
        return textView;
    }

    @NotNull
    public final TextView getTitle() {
        TextView textView = this.title;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("title");
        }
        return textView;
    }

    public final void initView() {
        TextView rejectView = this.rejectBtn;
        if (rejectView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("rejectBtn");
        }
        rejectView.setOnClickListener(this.dialogListener);
        TextView acceptView = this.acceptBtn;
        if (acceptView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("acceptBtn");
        }
        acceptView.setOnClickListener(this.dialogListener);
        this.requireContent = getString(R.string.require_floating_permission);
        TextView contentView = this.tipContent;
        if (contentView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tipContent");
        }
        contentView.setText(this.requireContent);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        _$_clearFindViewByIdCache();
    }

    public final void setDialogListener(@NotNull View.OnClickListener onClickListener) {
        Intrinsics.checkNotNullParameter(onClickListener, "<set-?>");
        this.dialogListener = onClickListener;
    }

    public final void show(@NotNull Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        if (activity instanceof FragmentActivity) {
            FragmentManager supportFragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
            Intrinsics.checkNotNullExpressionValue(supportFragmentManager, "activity.supportFragmentManager");
            show(supportFragmentManager, PermissionRequireConfirmDialog.class.toString());
        }
    }

    @Override
    public void _$_clearFindViewByIdCache() {
        HashMap hashMap = this._$_findViewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public View _$_findCachedViewById(int i) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(i));
        if (view != null) {
            return view;
        }
        View fragmentView = getView();
        if (fragmentView == null) {
            return null;
        }
        View findViewById = fragmentView.findViewById(i);
        this._$_findViewCache.put(Integer.valueOf(i), findViewById);
        return findViewById;
    }

    @Override
    public boolean isCanceledOnTouchOutside() {
        return false;
    }

    @Override
    public int getGravity() {
        return Gravity.CENTER;
    }

    @Override
    public int getResLayout() {
        return R.layout.layout_permission_require_dialog;
    }
}
