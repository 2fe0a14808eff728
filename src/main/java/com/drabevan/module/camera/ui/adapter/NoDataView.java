/*
 * A standalone FrameLayout that inflates the same no-data page as NoDataBinder and switches among
 * its empty-data, no-network and no-device layouts without a RecyclerView. Each show method makes
 * the view visible and, except showNoResult, stores a click listener. It then builds an EmptyState
 * and hands it to updateView, which picks the layout from the state and records the item for
 * getType. The two button handlers are attached once in initViews and read clickListener at click
 * time, so show methods only swap the field. The no-result layout is never looked up here, so
 * state 8 takes the default branch of updateView.
 */
package com.drabevan.module.camera.ui.adapter;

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

import com.evririo.aqara.common.ui.loading.SpinView;
import com.drabevan.module.camera.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import app.mask.state.EmptyState;

public class NoDataView extends FrameLayout {
    //no data layout
    public View emptyDataLayout;
    public TextView emptyTips;
    public Button emptyButton;

    //no network &data error layout
    public View noNetLayout;
    public TextView noNetTips;
    public Button noNetButton;
    public SpinView noNetLoading;

    //no device layout
    public View noDeviceLayout;
    public ImageView noDeviceIcon;
    public TextView noDeviceTips;
    public Button noDeviceButton;
    /**
     * Set in initViews, cleared on detach and restored on attach. showNoNet and showType pass it
     * as it is at call time, so it is null if they run while the view is detached.
     */
    public Context context;

    @Nullable
    public OnClickListener clickListener;
    /**
     * The last item passed to updateView; null until a show method runs.
     */
    public EmptyState type;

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
     * Every other constructor delegates here, so initViews runs exactly once per view.
     */
    public NoDataView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews(context);
    }

    private void initViews(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.camera_list_on_data_page, this);
        emptyDataLayout = findViewById(R.id.layout_empty_data);
        emptyTips = emptyDataLayout.findViewById(R.id.tv_tips);
        emptyButton = emptyDataLayout.findViewById(R.id.btn_click);

        noNetLayout = findViewById(R.id.layout_no_net);
        noNetTips = noNetLayout.findViewById(R.id.tv_tips);
        noNetButton = noNetLayout.findViewById(R.id.btn_click);
        noNetLoading = noNetLayout.findViewById(R.id.loading);

        noDeviceLayout = findViewById(R.id.layout_no_device);
        noDeviceIcon = noDeviceLayout.findViewById(R.id.iv_no_device);
        noDeviceTips = noDeviceLayout.findViewById(R.id.tv_no_device_h5);
        noDeviceButton = noDeviceLayout.findViewById(R.id.btn_no_device);

        //Click on the no network button
        noNetButton.setOnClickListener(v -> {
            // The button is replaced by the spinner before the listener runs. It returns only when
            // a show method or updateView makes it visible again.
            noNetButton.setVisibility(View.INVISIBLE);
            noNetLoading.setVisibility(View.VISIBLE);
            if (clickListener != null) {
                clickListener.onClick(v);
            }

            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        //Click the empty button
        emptyButton.setOnClickListener(v -> {
            if (clickListener != null) {
                clickListener.onClick(v);
            }

            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    public Button getEmptyBtn() {
        return emptyButton;
    }

    /**
     * Works like showNoNet, but the text comes from applyError with the given code, and it reads
     * getContext() rather than the context field.
     */
    public void showNetError(int errorCode, OnClickListener clickListener) {
        setVisibility(VISIBLE);
        noNetButton.setVisibility(View.VISIBLE);
        noNetLoading.setVisibility(View.INVISIBLE);
        this.clickListener = clickListener;
        EmptyState state = new EmptyState(1);
        state.applyError(getContext(), errorCode);
        updateView(state);
    }

    public void showNoNet(OnClickListener clickListener) {
        setVisibility(VISIBLE);
        noNetButton.setVisibility(View.VISIBLE);
        noNetLoading.setVisibility(View.INVISIBLE);
        this.clickListener = clickListener;
        EmptyState state = new EmptyState(1);
        state.applyStateText(context);
        updateView(state);
    }

    public void showType(int type, OnClickListener clickListener) {
        setVisibility(VISIBLE);
        this.clickListener = clickListener;
        // Only type 1 resets the button and spinner here; updateView resets them again for states
        // 1 and 9.
        if (type == 1) {
            noNetButton.setVisibility(View.VISIBLE);
            noNetLoading.setVisibility(View.INVISIBLE);
        }

        EmptyState state = new EmptyState(type);
        state.applyStateText(context);
        updateView(state);
    }

    /**
     * Uses the two-string EmptyState constructor, so the layout follows whatever state that
     * constructor assigns.
     */
    public void showTips(String tips, String buttonText, OnClickListener clickListener) {
        setVisibility(VISIBLE);
        this.clickListener = clickListener;
        updateView(new EmptyState(tips, buttonText));
    }

    /**
     * Leaves clickListener unchanged, so a listener from an earlier show call still makes the
     * default branch show the empty button.
     */
    public void showNoResult() {
        setVisibility(VISIBLE);
        updateView(new EmptyState(8));
    }

    /**
     * INVISIBLE keeps the view's space in its parent.
     */
    public void hide() {
        setVisibility(INVISIBLE);
    }

    public EmptyState getType() {
        return type;
    }

    private void updateView(EmptyState item) {
        this.type = item;
        switch (this.type.getState()) {
            case 1:
            case 9:
                emptyDataLayout.setVisibility(INVISIBLE);
                noNetLayout.setVisibility(VISIBLE);
                noNetLoading.setVisibility(INVISIBLE);
                noDeviceLayout.setVisibility(INVISIBLE);
                noNetButton.setVisibility(View.VISIBLE);
                noNetTips.setText(item.getTitle());
                noNetButton.setText(item.getDescription());
                // The state is stored as the button's tag, so the shared click listener can read
                // from v.getTag() which state was shown.
                noNetButton.setTag(this.type.getState());
                break;
            // Only the layouts switch for state 4; this class does not set the device text or a
            // device button handler.
            case 4:
                noNetLoading.setVisibility(INVISIBLE);
                emptyDataLayout.setVisibility(INVISIBLE);
                noNetLayout.setVisibility(INVISIBLE);
                noDeviceLayout.setVisibility(VISIBLE);
                break;
            default:
                emptyDataLayout.setVisibility(VISIBLE);
                noNetLayout.setVisibility(INVISIBLE);
                noNetLoading.setVisibility(INVISIBLE);
                // With no listener both buttons are hidden; with a listener the empty button is
                // shown again.
                if (clickListener == null) {
                    emptyButton.setVisibility(View.GONE);
                    noNetButton.setVisibility(View.GONE);
                } else {
                    emptyButton.setVisibility(View.VISIBLE);
                }

                noDeviceLayout.setVisibility(INVISIBLE);
                emptyTips.setText(item.getTitle());
                emptyButton.setText(item.getDescription());
                // The same tag rule as the no-network button, so one listener can serve both
                // buttons and tell them apart by state.
                emptyButton.setTag(this.type.getState());
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        context = null;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        context = getContext();
    }

    /**
     * A positive padding is used as pixels; with topPadding true, 0 or less uses the title bar
     * dimension instead. For example, setTopPadding(true, 40) gives each of the three layouts a 40
     * px top padding, while false clears it. Left, right and bottom padding are always set to 0.
     */
    public void setTopPadding(boolean topPadding, int padding) {
        if (topPadding) {
            int topPaddingPx;
            if (padding > 0) {
                topPaddingPx = padding;
            } else {
                topPaddingPx = getContext().
                        getResources().getDimensionPixelOffset(R.dimen.title_bar_height_with_status_bar);
            }

            emptyDataLayout.setPadding(0, topPaddingPx, 0, 0);
            noNetLayout.setPadding(0, topPaddingPx, 0, 0);
            noDeviceLayout.setPadding(0, topPaddingPx, 0, 0);
        } else {
            emptyDataLayout.setPadding(0, 0, 0, 0);
            noNetLayout.setPadding(0, 0, 0, 0);
            noDeviceLayout.setPadding(0, 0, 0, 0);
        }
    }
}
