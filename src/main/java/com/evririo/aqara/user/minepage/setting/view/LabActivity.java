/*
 * Runs an audio interaction screen made of a Lottie microphone animation and two text views, one
 * for the user's recognized words and one for the reply. Setup binds the views and clears them.
 * Once audio permission is held, it tells the presenter to start, and touching the animation
 * clears both texts and starts it again. The presenter then calls back: showMessage appends user
 * text, showDetail and showHint set the reply, and showCount drives the animation's progress.
 * showEmpty hands the text gathered so far back to the presenter.
 */
package com.evririo.aqara.user.minepage.setting.view;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.evririo.aqara.R;
import com.evririo.aqara.application.base.BaseActivity;

import java.util.List;

import app.core.common.base.context.AppContext;
import app.account.MainHandler;
import app.device.util2.PermissionUtils2;
import app.theme.ui.ThemeContract;
import app.theme.ui.ThemeSelectPresenter;

import pub.devrel.easypermissions.EasyPermissions;

public class LabActivity extends BaseActivity<ThemeContract.ThemeSelectView> implements ThemeContract.ThemeDialogView, EasyPermissions.PermissionCallbacks {
    /**
     * Gathers the recognized user text; showMessage appends to it and showEmpty reads it back.
     */
    public TextView userTextView;
    public TextView aiTextView;

    @Override
    public boolean usesPresenter() {
        return true;
    }

    @Override
    public ThemeContract.ThemeSelectView createPresenter() {
        return new ThemeSelectPresenter();
    }

    @Override
    public void showTag(String s) {

    }

    @Override
    public void showTitle(String s) {

    }

    /**
     * 正中动画
     */
    public LottieAnimationView micAnimation;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lab);
        // Must run before the animation is used below, because it assigns micAnimation and both
        // text views from the layout.
        dismissLoadingDelayed();
        micAnimation.setAnimation("json/data_mic.json");

        micAnimation.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Both texts are cleared on every touch event, not only on press, so each new
                // press starts from empty text.
                userTextView.setText("");
                aiTextView.setText("");
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    presenter.onStart();
                } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {

                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                }
                // Returning false leaves the event unconsumed, so the view's own touch handling
                // still runs.
                return false;
            }
        });

        // Starts the presenter at once if audio permission is already held; otherwise the grant
        // arrives later through onPermissionsGranted.
        bindLoadingCancelListener();
    }

    @Override
    public void showEmpty() {
        // Resets the animation, then passes everything showMessage has appended so far to the
        // presenter.
        micAnimation.setProgress(0f);
        presenter.handleUserText(userTextView.getText().toString());
    }

    @Override
    public void showHint(String text) {
        // A null reply is replaced by a localized fallback string, so the text view and the
        // presenter always receive non-null text.
        if (text == null) {
            text = getString(R.string.setting_lab_no_speak);
        }
        micAnimation.setProgress(0f);
        aiTextView.setText(text);
        presenter.handleReplyText(text);
    }

    @Override
    public void showDetail(final String text) {
        // Posted to the main handler so the view is touched on the UI thread, whatever thread the
        // presenter calls from.
        MainHandler.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                aiTextView.setText(text);
            }
        });
    }

    @Override
    public void showCount(int count) {
        // Progress grows by 0.03 per count: a count of 10 gives 0.3, and progress reaches 1 at a
        // count of about 33.
        micAnimation.setProgress(count * 3f / 100f);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Lets EasyPermissions route the result to onPermissionsGranted or onPermissionsDenied on
        // this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * 在主线程把文字追加到用户文本框中
     *
     * @param text
     */
    @Override
    public void showMessage(final String text) {

        MainHandler.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                userTextView.setText(userTextView.getText().toString() + text);
            }
        });
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // Runs the permission check again, which now passes and starts the presenter.
        bindLoadingCancelListener();
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        Toast.makeText(AppContext.get(), getResources().getString(R.string.open_authority_tips), Toast.LENGTH_SHORT).show();
    }

    private void dismissLoadingDelayed() {
        userTextView = findViewById(R.id.tv_user);
        aiTextView = findViewById(R.id.tv_ai);
        micAnimation = (LottieAnimationView) findViewById(R.id.iv_mico);
        // The listener removes itself on the first layout pass, so the resizing runs once, after
        // the view's sizes are known.
        micAnimation.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                micAnimation.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                showCopyDialog();
            }
        });
        userTextView.setText("");
        aiTextView.setText("");

    }

    private void bindLoadingCancelListener() {
        if (PermissionUtils2.requestAudioPermission(this)) {
            presenter.onStart();
        }
    }

    /**
     * 将动画移到正中央
     */
    private void showCopyDialog() {
        int[] rect = new int[2];
        micAnimation.getLocationInWindow(rect);
        micAnimation.getLocationOnScreen(rect);
        micAnimation.measure(0, 0);
        // Halves the drawn size of the animation; setX and setY below then pin its position to its
        // current layout left and top.
        micAnimation.setScaleX(0.5f);
        micAnimation.setScaleY(0.5f);

        float scaleLeftWidth = micAnimation.getMeasuredWidth() * 0.5f;
        float scaleLeftHeight = micAnimation.getMeasuredHeight() * 0.5f;

        micAnimation.setX(micAnimation.getLeft());
        micAnimation.setY(micAnimation.getTop());
    }
}
