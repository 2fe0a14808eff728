/*
 * A small overlay that shows either a tip message or a loading or network-error state, and fades
 * in and out. The enabled flag of rootLayout records whether the panel counts as shown. showTips
 * and showState enable it, and fade it in only when it was disabled. hide disables it and fades it
 * out. The click listener passed to either show method becomes the click handler for the whole
 * panel.
 */
package com.evririo.aqara.service.mainpage.view;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.evririo.aqara.R;
import com.evririo.aqara.common.ui.loading.SpinView;

public class ServiceControlSmallPanelView extends FrameLayout {
    /**
     * STATE_ERROR is 1 and STATE_LOADING is 2. showState only compares against STATE_LOADING, so
     * every other value, STATE_ERROR included, shows the error state.
     */
    public static final int STATE_ERROR = 1;
    public static final int STATE_LOADING = 1 << 1;
    /**
     * Length of a full fade. Partial fades get a share in proportion to the alpha still left to
     * change.
     */
    public static final int ANIM_DURATION_MS = 240;
    public ConstraintLayout rootLayout;
    public TextView tipsText;
    public SpinView loadingView;
    public TextView stateText;
    public TextView retryText;

    public ServiceControlSmallPanelView(Context context) {
        this(context, null);
    }

    public ServiceControlSmallPanelView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ServiceControlSmallPanelView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.view_info_log_small_panel, this);
        rootLayout = rootView.findViewById(R.id.info_log_small_pannel);
        tipsText = rootView.findViewById(R.id.info_tips);
        loadingView = rootView.findViewById(R.id.sv_loading);
        stateText = rootView.findViewById(R.id.tv_title_bar_state);
        retryText = rootView.findViewById(R.id.tv_title_bar_retry);
        // Underlines the retry label.
        retryText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
    }

    public void setBackColor(int color) {
        rootLayout.setBackgroundColor(color);
    }

    public void showTips(String msg, OnClickListener clickListener) {
        setVisibility(VISIBLE);

        // When the panel comes back from hidden, the loading, retry and state views are hidden so
        // only the tip shows. When it is already shown, they keep their current visibility.
        if (!rootLayout.isEnabled()) {
            loadingView.setVisibility(View.GONE);
            retryText.setVisibility(View.GONE);
            stateText.setVisibility(View.GONE);
            // Duration scales with the distance still to fade. From alpha 0.25 the fade to 1 takes
            // 240 * 0.75 = 180 ms, and at alpha 1 it takes 0 ms.
            rootLayout.animate()
                    .alpha(1f)
                    .setDuration((long) (ANIM_DURATION_MS * (1f - rootLayout.getAlpha())))
                    .start();
        }
        tipsText.setVisibility(View.VISIBLE);
        tipsText.setText(msg);
        rootLayout.setEnabled(true);
        rootLayout.setOnClickListener(clickListener);
    }

    public void showState(int state, OnClickListener clickListener) {
        setVisibility(VISIBLE);

        // Checked after setVisibility, so the panel still becomes visible even when nothing else
        // here runs.
        if (getContext() == null) {
            return;
        }
        String msg;
        // Loading shows the spinner and hides retry. Any other state shows the network error text
        // with the underlined try-again label instead.
        if (state == STATE_LOADING) {
            msg = getContext().getString(R.string.loading);
            retryText.setVisibility(View.GONE);
            loadingView.setVisibility(View.VISIBLE);
        } else {
            msg = getContext().getString(R.string.network_error_please);
            loadingView.setVisibility(View.GONE);
            retryText.setVisibility(View.VISIBLE);
            retryText.setText(R.string.try_again);
        }

        if (!rootLayout.isEnabled()) {
            rootLayout.animate()
                    .alpha(1f)
                    .setDuration((long) (ANIM_DURATION_MS * (1f - rootLayout.getAlpha())))
                    .start();
        }
        stateText.setVisibility(View.VISIBLE);
        // INVISIBLE, unlike GONE, keeps the tip's space in the layout.
        tipsText.setVisibility(View.INVISIBLE);
        stateText.setText(msg);
        rootLayout.setEnabled(true);
        rootLayout.setOnClickListener(clickListener);
    }

    public void hide() {
        // The panel stays VISIBLE and only fades to alpha 0. A disabled view does not deliver
        // clicks, so the old listener stops firing, and the next show call fades the panel back
        // in. From alpha 0.5 the fade takes 120 ms.
        rootLayout.setEnabled(false);
        rootLayout.animate()
                .alpha(0f)
                .setDuration((long) (ANIM_DURATION_MS * rootLayout.getAlpha()))
                .start();
    }
}
