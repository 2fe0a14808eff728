package app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import app.device.lock.util.ViewClickKt;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Metadata(bv = {1, 0, 3}, d1 = "\u00000\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0000\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\b\u000b\n\u0002\u0010\u0002\n\u0000\n\u0002\u0018\u0002\n\u0002\b\u0002\u0018\u00002\u00020\u0001B\r\u0012\u0006\u0010\u0002\u001a\u00020\u0003¢\u0006\u0002\u0010\u0004J\u001e\u0010\u0017\u001a\u00020\u00182\u0016\b\u0002\u0010\u0019\u001a\u0010\u0012\u0004\u0012\u00020\u0001\u0012\u0004\u0012\u00020\u0018\u0018\u00010\u001aJ\b\u0010\u001b\u001a\u00020\u0018H\u0002R\u001a\u0010\u0005\u001a\u00020\u0006X\u0086.¢\u0006\u000e\n\u0000\u001a\u0004\b\u0007\u0010\b\"\u0004\b\t\u0010\nR\u001a\u0010\u000b\u001a\u00020\fX\u0086.¢\u0006\u000e\n\u0000\u001a\u0004\b\r\u0010\u000e\"\u0004\b\u000f\u0010\u0010R\u001a\u0010\u0011\u001a\u00020\u0006X\u0086.¢\u0006\u000e\n\u0000\u001a\u0004\b\u0012\u0010\b\"\u0004\b\u0013\u0010\nR\u001a\u0010\u0014\u001a\u00020\u0006X\u0086.¢\u0006\u000e\n\u0000\u001a\u0004\b\u0015\u0010\b\"\u0004\b\u0016\u0010\n¨\u0006\u001c", d2 = {"Lcom/evririo/aqara/common/ui/dialog/BottomConfigingDialog;", "Landroid/app/Dialog;", "context", "Landroid/content/Context;", "(Landroid/content/Context;)V", "btn_confirm", "Landroid/widget/TextView;", "getBtn_confirm", "()Landroid/widget/TextView;", "setBtn_confirm", "(Landroid/widget/TextView;)V", "iv_device_tip", "Landroid/widget/ImageView;", "getIv_device_tip", "()Landroid/widget/ImageView;", "setIv_device_tip", "(Landroid/widget/ImageView;)V", "tv_sub_content", "getTv_sub_content", "setTv_sub_content", "tv_title", "getTv_title", "setTv_title", "confirm", "", "close", "Lkotlin/Function1;", "initView", "app_homekitRelease"}, k = 1, mv = {1, 1, 15})
public final class BottomConfigingDialog extends Dialog {
    @NotNull
    public TextView tv_title;
    @NotNull
    public TextView tv_sub_content;
    @NotNull
    public TextView btn_confirm;
    @NotNull
    public ImageView iv_device_tip;

    public BottomConfigingDialog(@NotNull Context context) {
        super(context, com.evririo.aqara.R.style.PickerDialog);
        Intrinsics.checkParameterIsNotNull(context, "context");
        initView();
    }

    private final void initView() {
        View view = LayoutInflater.from(getContext())
                .inflate(com.evririo.aqara.R.layout.dialog_configing_layout, null);
        Intrinsics.checkExpressionValueIsNotNull(view, "LayoutInflater.from(cont\u2026g_configing_layout, null)");
        setContentView(view);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            if (attributes != null) {
                attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
                attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
                attributes.gravity = Gravity.BOTTOM;
                window.setAttributes(attributes);
                View titleView = view.findViewById(com.drabevan.lib.chart.R.id.tv_title);
                Intrinsics.checkExpressionValueIsNotNull(titleView, "findViewById(id)");
                this.tv_title = (TextView) titleView;
                View subContentView = view.findViewById(com.evririo.aqara.R.id.tv_sub_content);
                Intrinsics.checkExpressionValueIsNotNull(subContentView, "findViewById(id)");
                this.tv_sub_content = (TextView) subContentView;
                View confirmView = view.findViewById(com.evririo.aqara.R.id.btn_confirm);
                Intrinsics.checkExpressionValueIsNotNull(confirmView, "findViewById(id)");
                this.btn_confirm = (TextView) confirmView;
                View deviceTipView = view.findViewById(com.evririo.aqara.R.id.iv_device_tip);
                Intrinsics.checkExpressionValueIsNotNull(deviceTipView, "findViewById(id)");
                this.iv_device_tip = (ImageView) deviceTipView;
            }
        }
    }

    @NotNull
    public final TextView getBtn_confirm() {
        TextView textView = this.btn_confirm;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("btn_confirm");
        }
        return textView;
    }

    public final void setTv_sub_content(@NotNull TextView textView) {
        Intrinsics.checkParameterIsNotNull(textView, "<set-?>");
        this.tv_sub_content = textView;
    }

    public final void setTv_title(@NotNull TextView textView) {
        Intrinsics.checkParameterIsNotNull(textView, "<set-?>");
        this.tv_title = textView;
    }

    @NotNull
    public final TextView getTv_title() {
        TextView textView = this.tv_title;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tv_title");
        }
        return textView;
    }

    public final void setBtn_confirm(@NotNull TextView textView) {
        Intrinsics.checkParameterIsNotNull(textView, "<set-?>");
        this.btn_confirm = textView;
    }

    @NotNull
    public final ImageView getIv_device_tip() {
        ImageView imageView = this.iv_device_tip;
        if (imageView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("iv_device_tip");
        }
        return imageView;
    }

    @NotNull
    public final TextView getTv_sub_content() {
        TextView textView = this.tv_sub_content;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tv_sub_content");
        }
        return textView;
    }

    public final void setIv_device_tip(@NotNull ImageView imageView) {
        Intrinsics.checkParameterIsNotNull(imageView, "<set-?>");
        this.iv_device_tip = imageView;
    }

    public static void confirm$default(BottomConfigingDialog bottomConfigingDialog, Function1 function1, int mask, Object handler) {
        if ((mask & 1) != 0) {
            function1 = null;
        }
        bottomConfigingDialog.confirm(function1);
    }

    public final void confirm(@Nullable Function1<? super Dialog, Unit> close) {
        TextView textView = this.btn_confirm;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("btn_confirm");
        }
        ViewClickKt.setOnClick(textView, it -> {
            Intrinsics.checkParameterIsNotNull(it, "it");
            Function1<? super Dialog, Unit> listener = close;
            if (listener == null || listener.invoke(BottomConfigingDialog.this) == null) {
                BottomConfigingDialog.this.dismiss();
            }
            return Unit.INSTANCE;
        });
    }
}
