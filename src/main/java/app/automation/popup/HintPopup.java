/*
 * Shows a short hint string in a popup anchored under a view. The constructor stores the context
 * and hint, then calls initView. initView inflates the layout, binds the text view and sizes the
 * window to its content. It also makes the popup focusable and dismissable by an outside touch,
 * and sets the hint text. showBelow then places the popup under an anchor, with a horizontal
 * offset taken from a dimension resource.
 */
package app.automation.popup;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evririo.aqara.R;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class HintPopup extends PopupWindow {

    @NotNull
    public Context context;
    @NotNull
    public String hint;
    @NotNull
    public TextView contentText;

    @NotNull
    public final Context getContext() {
        return context;
    }

    @NotNull
    public final String getHint() {
        return hint;
    }

    /**
     * Throws the Kotlin uninitialized-property exception if contentText was never bound; initView
     * binds it during construction.
     */
    @NotNull
    public final TextView getContentText() {
        TextView textView = contentText;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tvContent");
        }
        return textView;
    }

    public final void setContext(@NotNull Context context) {
        Intrinsics.checkParameterIsNotNull(context, "<set-?>");
        this.context = context;
    }

    public final void setHint(@NotNull String str) {
        Intrinsics.checkParameterIsNotNull(str, "<set-?>");
        this.hint = str;
    }

    public final void setContentText(@NotNull TextView textView) {
        Intrinsics.checkParameterIsNotNull(textView, "<set-?>");
        this.contentText = textView;
    }

    public HintPopup(@NotNull Context context, @NotNull String hint) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(hint, "hint");
        this.context = context;
        this.hint = hint;
        // initView reads this.hint, so hint must be assigned before this call.
        initView(this.context);
    }

    public final void initView(@NotNull Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        // Inflating with a null parent and attach set to false leaves the view free to become the
        // popup's content.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_qa_popup, null, false);
        Intrinsics.checkExpressionValueIsNotNull(view, "LayoutInflater.from(cont…ut_qa_popup, null, false)");
        View findViewById = view.findViewById(com.drabevan.external.R.id.tv_content);
        Intrinsics.checkExpressionValueIsNotNull(findViewById, "view.findViewById(R.id.tv_content)");
        this.contentText = (TextView) findViewById;
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(view);
        setFocusable(true);
        // Together with setFocusable(true), this lets a touch outside the popup dismiss it.
        setOutsideTouchable(true);
        setTouchable(true);
        TextView textView = this.contentText;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tvContent");
        }
        textView.setText(this.hint);
        // Only an Activity context has a window to change; clearing FLAG_DIM_BEHIND stops that
        // window from dimming behind the popup.
        if (context instanceof Activity) {
            ((Activity) context).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
    }

    public final void showBelow(@NotNull View view) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        // The x offset is the pxf17 dimension converted to pixels and the y offset is 0, so the
        // popup sits directly under the view.
        showAsDropDown(view, this.context.getResources().getDimensionPixelSize(com.drabevan.arn.R.dimen.pxf17), 0);
    }

    public HintPopup(Context context, String hint, int mask, DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? "" : hint);
    }
}
