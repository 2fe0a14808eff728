/*
 * Shows a centered, transparent overlay that switches between a spinner, a progress bar and a
 * success or failure image, each with optional tip text. The constructor calls create(), so
 * onCreate inflates the layout and looks up the child views before any show method runs. Each show
 * method sets the visibility of the spinner, the progress bar and the state area, then calls
 * show(). Cancel-on-outside-touch, the spinner's image and the tip text are never reset, so they
 * carry over to later show calls on the same instance.
 */
package app.loading;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.evririo.aqara.R;
import com.evririo.aqara.common.ui.RoundProgressBar;
import com.evririo.aqara.common.ui.loading.SpinView;

import app.ui.dialog.ImmersiveDialog;

public class LoadingDialog extends ImmersiveDialog {
    public TextView tipsView;
    public ImageView stateImage;
    public SpinView spinView;
    public RoundProgressBar progressBar;
    public View stateLayout;
    public View contentView;
    public Context context;

    public static LoadingDialog newInstance(Context context) {
        return new LoadingDialog(context);
    }

    public LoadingDialog(@NonNull Context context) {
        super(context);
        this.context = context;
        // Dialog.create() runs onCreate at once, which fills the view fields; without it, a show
        // method called before the first show() would reach null views.
        create();
    }

    /**
     * Does not change tipsView, so text set by an earlier call is still there next to the failure
     * image.
     */
    public void showFailed() {
        spinView.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        stateLayout.setVisibility(View.VISIBLE);
        stateImage.setVisibility(View.VISIBLE);
        stateImage.setImageResource(R.mipmap.common_loading_fail);
        show();
    }

    public void showSuccess() {
        spinView.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        stateLayout.setVisibility(View.VISIBLE);
        stateImage.setVisibility(View.VISIBLE);
        stateImage.setImageResource(R.mipmap.common_loading_success);
        show();
    }

    /**
     * Turns off cancel-on-outside-touch before showing; nothing in this class turns it back on, so
     * later show calls on this instance stay non-cancelable by outside touch.
     */
    public void showBlocking() {
        setCanceledOnTouchOutside(false);
        spinView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        stateLayout.setVisibility(View.GONE);
        show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView = LayoutInflater.from(context).inflate(R.layout.layout_loading_dialog, null);
        // Requested before setContentView, which the platform requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(contentView);
        // 居中、自适应大小、透明背景
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // With dimAmount 0, the FLAG_DIM_BEHIND added below leaves the content behind the dialog
        // at full brightness.
        lp.dimAmount = 0f;
        lp.gravity = Gravity.CENTER;
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Height copies width, so both are WRAP_CONTENT and the window sizes itself to the
        // inflated layout.
        lp.height = lp.width;

        dialogWindow.setAttributes(lp);
        dialogWindow.setBackgroundDrawableResource(R.color.transparent);
        dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        applyImmersiveFlags(contentView);
    }

    /**
     * Looks up the child views that every show method relies on and stores them in fields; the ids
     * come from several R classes, and findViewById returns null for any id missing from the
     * inflated layout.
     */
    private void applyImmersiveFlags(View view) {
        spinView = view.findViewById(com.drabevan.external.R.id.sv_loading);
        progressBar = view.findViewById(com.drabevan.external.R.id.progress_bar);
        stateLayout = view.findViewById(com.drabevan.lib.chart.R.id.layout_load_state);
        stateImage = view.findViewById(com.drabevan.external.R.id.iv_load_state);
        tipsView = view.findViewById(com.drabevan.external.R.id.tv_load_tips);
    }


    /**
     * Unlike showBlocking, leaves the cancel-on-outside-touch setting as it was.
     */
    public void showSpinner() {
        spinView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        stateLayout.setVisibility(View.GONE);
        show();
    }

    public void showFailedWithTips(final CharSequence tips) {
        tipsView.setText(tips);
        showFailed();
    }

    public void showSuccessWithTips(final CharSequence tips) {
        tipsView.setText(tips);
        showSuccess();
    }

    /**
     * progress goes to the RoundProgressBar unchanged; the state area stays visible for the text
     * while its image is hidden.
     */
    public void showProgress(final CharSequence text, final int progress) {
        spinView.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        stateLayout.setVisibility(View.VISIBLE);
        stateImage.setVisibility(View.GONE);
        progressBar.setProgress(progress);
        tipsView.setText(text);
        show();
    }

    public void showSpinnerWithText(String string) {
        setCanceledOnTouchOutside(false);
        spinView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        stateImage.setVisibility(View.GONE);
        stateLayout.setVisibility(View.VISIBLE);
        tipsView.setText(string);
        show();
    }

    public void showSpinnerWithTips(final CharSequence tips) {
        spinView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        stateLayout.setVisibility(View.VISIBLE);
        stateImage.setVisibility(View.GONE);
        tipsView.setText(tips);
        show();
    }

    /**
     * Puts iconId into the spinner view rather than the state image; nothing restores the
     * spinner's earlier image, so later showSpinner calls keep this icon.
     */
    public void showIconWithTips(final CharSequence tips, int iconId) {
        spinView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        stateLayout.setVisibility(View.VISIBLE);
        stateImage.setVisibility(View.GONE);
        spinView.setImageResource(iconId);
        tipsView.setText(tips);
        show();
    }

    /**
     * Same as showIconWithTips, plus count passed to setmFrameCount on the spinner view.
     */
    public void showAnimatedWithTips(final CharSequence tips, int iconId, int count) {
        spinView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        stateLayout.setVisibility(View.VISIBLE);
        stateImage.setVisibility(View.GONE);
        spinView.setImageResource(iconId);
        spinView.setmFrameCount(count);
        tipsView.setText(tips);
        show();
    }
}
