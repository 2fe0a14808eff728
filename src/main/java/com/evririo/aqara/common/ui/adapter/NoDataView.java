/*
 * Shows one of three overlay panels in a FrameLayout: an empty-data panel, a network-error panel
 * whose retry button swaps to a spinner, and a no-device panel. Each show method makes the view
 * visible, and most also store the caller's click listener. It then builds an EmptyState and
 * passes it to updateState, which records it in type, picks the panel from getState() and copies
 * the title and description into that panel's text and button. Panel buttons forward clicks to the
 * stored listener and then report them to the analytics tracker.
 */
package com.evririo.aqara.common.ui.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.drabevan.external.utils.log.Logs;
import com.evririo.aqara.R;
import com.evririo.aqara.common.ui.loading.SpinView;
import com.evririo.aqara.web.commonpage.SettingWebActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import app.api.requests.WebUrlBuilder;
import app.home.ui.PositionManager;
import app.empty.state.EmptyState;

/**
 * 列表无数据
 * No network
 * 列表加载错误
 */
public class NoDataView extends FrameLayout {

    /**
     * Set once in initView; onDetachedFromWindow nulls it, so it can only be relied on while the
     * view is attached.
     */
    public Context context;

    public View emptyDataLayout;
    public View noNetLayout;
    public View noDeviceLayout;


    public TextView noNetTipsText;
    public ImageView emptyImage;
    public ImageView noDeviceImage;
    public TextView emptyTipsText;
    public TextView noDeviceH5Text;

    public SpinView loadingView;

    public Button noNetButton;
    public Button emptyButton;
    public Button noDeviceButton;

    /**
     * Shared by every panel button and read at click time, so a click reaches the listener of the
     * latest show call that took one.
     */
    public OnClickListener clickListener;
    /**
     * The last EmptyState passed to updateState; null until the first show call.
     */
    public EmptyState type;

    private void initView(Context context) {
        this.context = context;
        // Inflating with this as the root attaches the page's children directly to this
        // FrameLayout.
        LayoutInflater.from(context).inflate(R.layout.list_on_data_page, this);
        emptyDataLayout = findViewById(R.id.layout_empty_data);
        // The empty-data and no-network panels reuse the same tips and button ids, so each lookup
        // runs on its own panel; a lookup on this view would return the first match for both.
        emptyTipsText = emptyDataLayout.findViewById(com.drabevan.commonui.R.id.tv_tips);
        emptyButton = emptyDataLayout.findViewById(com.drabevan.commonui.R.id.btn_click);
        emptyImage = emptyDataLayout.findViewById(com.evririo.aqarahome.R.id.iv_empty_data);

        noNetLayout = findViewById(R.id.layout_no_net);
        noNetTipsText = noNetLayout.findViewById(com.drabevan.commonui.R.id.tv_tips);
        noNetButton = noNetLayout.findViewById(com.drabevan.commonui.R.id.btn_click);
        loadingView = noNetLayout.findViewById(R.id.loading);


        noDeviceLayout = findViewById(R.id.layout_no_device);
        noDeviceImage = noDeviceLayout.findViewById(R.id.iv_no_device);
        noDeviceH5Text = noDeviceLayout.findViewById(R.id.tv_no_device_h5);
        noDeviceButton = noDeviceLayout.findViewById(R.id.btn_no_device);

        // Retry hides the button and shows the spinner before calling the listener, so the panel
        // shows progress while the caller retries; the spinner stays until updateState, which
        // every show method reaches, hides it again.
        noNetButton.setOnClickListener(v -> {
            noNetButton.setVisibility(View.INVISIBLE);
            loadingView.setVisibility(VISIBLE);
            if (null != clickListener) {
                clickListener.onClick(v);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        emptyButton.setOnClickListener(v -> {
            if (null != clickListener) {
                clickListener.onClick(v);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    public NoDataView(@NonNull Context context) {
        this(context, null);
    }

    public NoDataView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NoDataView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * The shorter constructors all end here, so initView runs exactly once per instance; this
     * four-argument FrameLayout constructor needs API level 21 or higher.
     */
    public NoDataView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    public Button getEmptyBtn() {
        return emptyButton;
    }

    /**
     * Works like showNoNet, but the EmptyState texts come from applyError with the given error
     * code instead of applyState.
     */
    public void showNoNetMessage(int errorCode, View.OnClickListener listener) {
        this.setVisibility(VISIBLE);
        this.noNetButton.setVisibility(VISIBLE);
        this.loadingView.setVisibility(INVISIBLE);
        this.clickListener = listener;
        EmptyState stateView = new EmptyState(1);
        stateView.applyError(getContext(), errorCode);
        updateState(stateView);
    }

    public void showNoNet(View.OnClickListener listener) {
        this.setVisibility(VISIBLE);
        this.noNetButton.setVisibility(VISIBLE);
        this.loadingView.setVisibility(INVISIBLE);
        this.clickListener = listener;
        EmptyState stateView = new EmptyState(1);
        stateView.applyState(getContext());
        updateState(stateView);
    }

    /**
     * Changes only the top padding of all three panels and zeroes the other sides. With a title, a
     * topPadding of 0 or less falls back to the title_bar_height_with_status_bar dimension:
     * topPadding 0 uses that dimension, while 48 uses 48 px. Without a title, every panel's
     * padding becomes 0 whatever topPadding is.
     */
    public void setContentTopPadding(boolean hasTitle, int topPadding) {
        if (hasTitle) {
            if (topPadding <= 0) {
                emptyDataLayout.setPadding(0, getContext().getResources().getDimensionPixelOffset(R.dimen.title_bar_height_with_status_bar), 0, 0);
                noNetLayout.setPadding(0, getContext().getResources().getDimensionPixelOffset(R.dimen.title_bar_height_with_status_bar), 0, 0);
                noDeviceLayout.setPadding(0, getContext().getResources().getDimensionPixelOffset(R.dimen.title_bar_height_with_status_bar), 0, 0);
            } else {
                emptyDataLayout.setPadding(0, topPadding, 0, 0);
                noNetLayout.setPadding(0, topPadding, 0, 0);
                noDeviceLayout.setPadding(0, topPadding, 0, 0);
            }
        } else {
            emptyDataLayout.setPadding(0, 0, 0, 0);
            noNetLayout.setPadding(0, 0, 0, 0);
            noDeviceLayout.setPadding(0, 0, 0, 0);
        }
    }

    /**
     * Keeps the listener from the previous show call; updateState's default and no-device branches
     * read it for button visibility and clicks.
     */
    public void showNoDevice() {
        this.setVisibility(VISIBLE);
        updateState(new EmptyState(8));
    }

    // 展示空数据
    public void showEmptyView(int type, OnClickListener listener) {
        // Logged at error level on every call.
        Logs.e("showEmptyView, type:" + type);
        this.setVisibility(VISIBLE);
        // Assigned before updateState, because its default branch hides both buttons when the
        // listener is null.
        this.clickListener = listener;
        // Resets a retry button and spinner left over from an earlier retry click.
        if (type == 1) {
            this.noNetButton.setVisibility(VISIBLE);
            this.loadingView.setVisibility(INVISIBLE);
        }
        EmptyState stateView = new EmptyState(type);
        stateView.applyState(getContext());
        updateState(stateView);
    }

    /**
     * A positive imageResId is stored through setErrorCode, and updateState's default branch reads
     * it back as the drawable for the empty image; 0 or less keeps whatever image the panel last
     * showed.
     */
    public void showEmptyWithImageAndButton(String title, int imageResId, String buttonText, View.OnClickListener listener) {
        this.setVisibility(VISIBLE);
        this.clickListener = listener;
        EmptyState stateView = new EmptyState(title, buttonText);
        if (imageResId > 0) {
            stateView.setErrorCode(imageResId);
        }
        updateState(stateView);
    }

    public void showEmptyWithButton(String title, String buttonText, View.OnClickListener listener) {
        // Passes -1, so the empty image is left as it was.
        showEmptyWithImageAndButton(title, -1, buttonText, listener);
    }

    public void setNoDataDsecColor(int color) {
        emptyTipsText.setTextColor(color);
    }

    /**
     * Must follow a show call, since type is null before updateState first runs. State 4 colours
     * the no-device panel, 1 and 9 colour the no-network panel, and any other state colours the
     * empty-data panel; writing the default label first does not change which case matches.
     */
    public void setBackgroundColorAfterShow(int color) {
        switch (type.getState()) {
            default:
                emptyDataLayout.setBackgroundColor(color);
                break;
            case 4:
                noDeviceLayout.setBackgroundColor(color);
                break;
            case 1:
            case 9:
                noNetLayout.setBackgroundColor(color);
                break;
        }
    }

    // 统一切换状态
    private void updateState(EmptyState stateView) {
        this.type = stateView;
        // Each branch makes one panel visible, makes the other two invisible and hides the
        // spinner.
        switch (stateView.getState()) {
            case 1:
            case 9:
                emptyDataLayout.setVisibility(INVISIBLE);
                noNetLayout.setVisibility(VISIBLE);
                loadingView.setVisibility(View.INVISIBLE);
                noDeviceLayout.setVisibility(View.INVISIBLE);
                noNetButton.setVisibility(View.VISIBLE);
                noNetTipsText.setText(stateView.getTitle());
                noNetButton.setText(stateView.getDescription());
                // The state goes into the button tag, so a shared click listener can tell through
                // getTag() which state the click came from.
                noNetButton.setTag(stateView.getState());
                break;
            default:
                emptyDataLayout.setVisibility(VISIBLE);
                noNetLayout.setVisibility(View.INVISIBLE);
                loadingView.setVisibility(View.INVISIBLE);
                noDeviceLayout.setVisibility(View.INVISIBLE);
                // With no listener both buttons are set to GONE; with a listener the empty button
                // is shown again.
                if (clickListener == null) {
                    emptyButton.setVisibility(GONE);
                    noNetButton.setVisibility(GONE);
                } else {
                    emptyButton.setVisibility(VISIBLE);
                }
                // An error code above 0 is used as a drawable resource id; otherwise the image
                // from the previous display remains.
                if (stateView.getErrorCode() > 0) {
                    emptyImage.setImageResource(stateView.getErrorCode());
                }
                emptyTipsText.setText(stateView.getTitle());
                emptyButton.setText(stateView.getDescription());
                emptyButton.setTag(stateView.getState());
                break;
            // The listeners are set again on each call. The help text opens SettingWebActivity
            // with the given page type, and the button shows only when PositionManager reports its
            // position ready.
            case 4:
                loadingView.setVisibility(View.INVISIBLE);
                emptyDataLayout.setVisibility(View.INVISIBLE);
                noNetLayout.setVisibility(View.INVISIBLE);
                noDeviceLayout.setVisibility(View.VISIBLE);
                noDeviceH5Text.setOnClickListener(v -> {
                    SettingWebActivity.startWithType(v.getContext(), WebUrlBuilder.PageType.AQARA_HOME);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                });
                noDeviceButton.setVisibility(PositionManager.getDefault().isPositionReady() ? VISIBLE : GONE);
                noDeviceButton.setOnClickListener(v -> {
                    if (null != clickListener) {
                        clickListener.onClick(v);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                });
                break;
        }
    }

    public EmptyState getType() {
        return type;
    }

    /**
     * INVISIBLE keeps the view's layout space, unlike GONE.
     */
    public void hide() {
        setVisibility(View.INVISIBLE);
    }

    /**
     * Drops the context reference on detach; the show methods read getContext() for their texts.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.context = null;
    }
}
