/*
 * Full-screen loading dialog that spins an image with an animator loaded from resources and fades
 * its content layout in. The spinner starts in the constructor and restarts in showAndAnimate if
 * it was stopped. dismiss and cancel both stop the spinner before closing.
 */
package app.ui.dialog;

import android.animation.AnimatorInflater;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evririo.aqara.R;

import app.ui.widget.LoadingAnimator;

public class LoadingDialog extends Dialog {
    public View rootView;
    public ImageView progressBar;
    public ObjectAnimator rotateAnimator;

    /**
     * 淡入淡出动画效果目标视图
     */
    public LinearLayout dialogLayout;

    /**
     * 淡入淡出动画效果开始的透明度
     */
    public float fromAlpha = 0;
    /**
     * 淡入淡出动画效果结束时的透明度
     */
    public float toAlpha = 1;

    public boolean cancelled = false;
    public LoadingAnimator loadingAnimator;

    public LoadingDialog(Context context) {
        super(context, R.style.CommonDialog);
        initView(context);
    }

    /**
     * Only this method, not plain show(), restarts the spinner and runs the fade. It returns the
     * dialog for chaining.
     */
    public LoadingDialog showAndAnimate() {
        super.show();
        // initView has already started the animator, so this only restarts it after a dismiss has
        // cancelled it.
        if (!rotateAnimator.isRunning()) {
            rotateAnimator.start();
        }
        startFadeAnimation();
        return this;
    }

    @Override
    public void cancel() {
        // Goes straight to dismiss instead of Dialog's own cancel path, so a back press also stops
        // the spinner.
        dismiss();
    }

    @Override
    public void dismiss() {
        if (rotateAnimator.isRunning()) {
            rotateAnimator.pause();
            rotateAnimator.cancel();
        }
        super.dismiss();
    }

    private void initView(Context context) {
        // Width and height are set to match parent so the dialog covers the whole window area.
        getWindow().getAttributes().width = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().getAttributes().height = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(getWindow().getAttributes());
        rootView = View.inflate(context, R.layout.loading_dialog, null);
        setContentView(rootView);
        dialogLayout = rootView.findViewById(R.id.dialog_layout);
        progressBar = rootView.findViewById(com.drabevan.external.R.id.progress_bar);
        // 设置旋转动画
        rotateAnimator = (ObjectAnimator) AnimatorInflater.loadAnimator(context, R.animator.dialog_loading_anmator);
        // Each frame's animated float is applied as the image's rotation in degrees.
        rotateAnimator.addUpdateListener(animation -> {
            float value = (Float) animation.getAnimatedValue();
            progressBar.setRotation(value);
        });
        rotateAnimator.start();
    }

    /**
     * Animates dialogLayout's alpha from fromAlpha to toAlpha over 500 ms. With the defaults 0 and
     * 1, this is a half-second fade-in.
     */
    public void startFadeAnimation() {

        ValueAnimator alphaValue = ObjectAnimator.ofFloat(dialogLayout, "alpha", fromAlpha, toAlpha);
        alphaValue.setDuration(500);
        alphaValue.start();
    }

    public boolean isViewShown() {
        // isShown is true only when the root view and all its ancestors are visible and attached
        // to a window.
        return rootView.isShown();
    }
}
