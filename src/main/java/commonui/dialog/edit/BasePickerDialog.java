/*
 * Provides an abstract picker dialog shell. It inflates a shared frame holding a title, left and
 * right text buttons and a button row, then places the subclass's layout inside that frame's
 * content container. The constructor runs initView, which sizes the window through overridable
 * width and gravity hooks (full width, content height and bottom gravity by default) and finally
 * hands the whole tree to onBindView. Subclasses then drive the header through the title,
 * right-text and right-enabled helpers.
 */
package commonui.dialog.edit;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabevan.commonui.R;

import org.jetbrains.annotations.NotNull;

public abstract class BasePickerDialog extends Dialog {
    public TextView tvTitle;
    public TextView tvLeft;
    public TextView tvRight;

    public View view;

    public LinearLayout layoutBtn;

    public BasePickerDialog(@NotNull Context context) {
        super(context, R.style.publicPickerDialog);
        initView();
    }

    /**
     * Runs from the constructor, so getContentLayoutId, getDialogWidth, getDialogGravity and
     * onBindView are called on the subclass before its own constructor body and field initializers
     * run. Subclass fields still hold their default values inside those overrides.
     */
    public final void initView() {
        view = View.inflate(getContext(), R.layout.public_base_dialog, null);
        FrameLayout fragmentContainer = (FrameLayout) view.findViewById(R.id.fragment_container);
        // The content is inflated with no parent, so its root's own layout attributes are not
        // applied when it is added to the container.
        fragmentContainer.addView(View.inflate(getContext(), getContentLayoutId(), null));

        tvTitle = view.findViewById(R.id.tv_title);
        tvLeft = view.findViewById(R.id.tv_dialog_left);
        tvRight = view.findViewById(R.id.tv_dialog_right);
        layoutBtn = view.findViewById(R.id.layout_dialog_btn);
        setContentView(view);

        Window win = getWindow();
        if (win != null) {
            Window window = win;
            // Clearing the decor padding lets the width from getDialogWidth span the window
            // without the theme's inset.
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = getDialogWidth();
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.gravity = getDialogGravity();
            window.setAttributes(lp);
        }
        // Called last, after every view field is assigned and the window is sized.
        onBindView(view);
    }

    public abstract void onBindView(@NotNull View view);

    public abstract int getContentLayoutId();

    public int getDialogGravity() {
        return Gravity.BOTTOM;
    }

    public int getDialogWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @NotNull
    public final LinearLayout getLayoutBtn() {
        return layoutBtn;
    }

    /**
     * Only the right button is changed: enabled uses one resource color and disabled uses a grey
     * one.
     */
    public final void setRightEnabled(boolean isEnabled){

            tvRight.setEnabled(isEnabled);
            if (isEnabled){
                tvRight.setTextColor(getContext().getResources().getColor(R.color.public_blue_6092FA));
            }else {
                tvRight.setTextColor(getContext().getResources().getColor(R.color.public_color_77777));
            }

    }

    public final void setTitleText(@NotNull String s) {
        tvTitle.setText(s);
    }

    public final void setRightText(@NotNull String s) {
        tvRight.setText(s);
    }

    @NotNull
    public final TextView getTvTitle() {
        return tvTitle;
    }

    public final void setTvTitle(@NotNull TextView tvTitle) {
        this.tvTitle = tvTitle;
    }

    @NotNull
    public final TextView getTvLeft() {
        return tvLeft;
    }

    public final void setTvLeft(@NotNull TextView tvLeft) {
        this.tvLeft = tvLeft;
    }

    @NotNull
    public final TextView getTvRight() {
        return tvRight;
    }

    public final void setTvRight(@NotNull TextView tvRight) {
        this.tvRight = tvRight;
    }

    @NotNull
    public final View getView() {
        return view;
    }

    public final void setView(@NotNull View view) {
        this.view = view;
    }

    public final void setLayoutBtn(@NotNull LinearLayout layoutBtn) {
        this.layoutBtn = layoutBtn;
    }
}
