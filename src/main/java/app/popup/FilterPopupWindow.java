/*
 * Runs a drop-down filter panel with one row of room labels and one of device-type labels, filled
 * from the activity-scoped OtherViewModel's filter-condition LiveData. Callers build it with an
 * Activity context, call search to set the keyword and requestType and load the data, then call
 * show under an anchor view. Label taps only record a selection. The Confirm and Reset buttons set
 * two flags and start an animated dismiss. onDismiss then saves the rooms and types to the view
 * model, or clears them, and posts requestType to trigger a device refresh. The chosen room id and
 * category name are kept as plain strings, so the same labels are selected again after each
 * reload.
 */
package app.popup;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelProviders;

import com.donkingliang.labels.LabelsView;
import com.drabevan.commonui.scrollview.ReboundScrollView;
import com.drabevan.external.http.ApiResponseWithJava;
import com.evririo.aqara.R;
import com.evririo.aqara.device.repository.OtherViewModel;
import com.evririo.aqara.device.repository.entity.DeviceTypeInfo;
import com.evririo.aqara.device.repository.entity.RoomSearchInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.device.util2.FastClickHelper;

public class FilterPopupWindow extends PopupWindow implements View.OnClickListener, PopupWindow.OnDismissListener {

    public static final int MAX_VISIBLE_ITEMS = 5;
    /**
     * Works out to 4, one fewer than MAX_VISIBLE_ITEMS.
     */
    public static final int COLUMN_COUNT = MAX_VISIBLE_ITEMS - 1;

    public View maskView;
    public ReboundScrollView scrollView;
    public LabelsView roomLabels;
    public LabelsView deviceTypeLabels;
    public RelativeLayout defaultContainer;
    public ImageView loadingView;
    public TextView errorTips;
    public TextView retryButton;
    public TextView deviceTypeTitle;
    public TextView resetButton;
    public TextView confirmButton;

    public Context context;
    public Activity activity;

    /**
     * This stays null unless the context is a FragmentActivity. Retry, search and the saves in
     * onDismiss all rely on it being set.
     */
    public OtherViewModel viewModel;
    /**
     * The live selections. Label taps set them, and each successful load resets them to the
     * entries that match selectedRoomId and selectedCategoryName.
     */
    public RoomSearchInfo selectedRoom;
    public DeviceTypeInfo selectedDeviceType;
    public String searchKeyword;
    public int requestType;
    /**
     * These keys survive reloads, with "" meaning nothing is selected. Only onDismiss writes them,
     * so a tap that is never confirmed does not carry over to the next load.
     */
    public String selectedRoomId = "";
    public String selectedCategoryName = "";

    /**
     * Set only by Confirm or Reset. onDismiss clears it every time, so closing with the mask or an
     * outside touch saves nothing.
     */
    public boolean pendingDismiss;
    public boolean applyOnDismiss;
    public View contentView;
    public View positionLayout;
    /**
     * Holds the most recent panel animation so the dismiss callback can cancel it.
     */
    public Animation animation;

    public FilterPopupWindow(Context context) {
        this.context = context;
        // Throws ClassCastException unless the context is an Activity.
        activity = (Activity) context;
        initPopup();
        // The views must exist before bindViewModel, because the observer may fire at once with
        // cached data and touch them.
        initViews();
        bindViewModel();
        bindListeners();
    }

    private void bindViewModel() {
        if (!(activity instanceof FragmentActivity)) {
            return;
        }
        // The view model is scoped to the activity, so this panel shares its filter and device
        // LiveData with other components in that activity.
        viewModel = ViewModelProviders.of(((FragmentActivity) activity)).get(OtherViewModel.class);
        // The observer is tied to the activity's lifecycle rather than to the popup, so results
        // arrive and update the views even while the panel is hidden.
        viewModel.getFilterConditionLiveDate().observe(((LifecycleOwner) activity), filterEntityResource -> {
            if (filterEntityResource.status == ApiResponseWithJava.Status.SUCCESS) {
                defaultContainer.setVisibility(View.GONE);
                scrollView.setVisibility(View.VISIBLE);
                confirmButton.setVisibility(View.VISIBLE);
                resetButton.setVisibility(View.VISIBLE);
                if (filterEntityResource.data != null) {
                    // The room labels are set on every success. The device-type row is hidden when
                    // its list is empty.
                    roomLabels.setLabels(filterEntityResource.data.getRoomSearchInfo(), new RoomLabelTextProvider(this));
                    if (filterEntityResource.data.getDeviceTypeInfo().size() == 0) {
                        deviceTypeTitle.setVisibility(View.GONE);
                        deviceTypeLabels.setVisibility(View.GONE);
                    } else {
                        deviceTypeTitle.setVisibility(View.VISIBLE);
                        deviceTypeLabels.setVisibility(View.VISIBLE);
                        deviceTypeLabels.setLabels(filterEntityResource.data.getDeviceTypeInfo(), new DeviceTypeLabelTextProvider(this));
                    }

                    selectedRoom = null;
                    // Picks the first room whose id equals the remembered one. For example, with
                    // selectedRoomId "r2" and rooms [all, r1, r2], index 2 is selected. If nothing
                    // matches, selectedRoom stays null.
                    if (!TextUtils.isEmpty(selectedRoomId)) {
                        for (int i = 0; i < filterEntityResource.data.getRoomSearchInfo().size(); i++) {
                            if (TextUtils.equals(selectedRoomId, filterEntityResource.data.getRoomSearchInfo().get(i).getRoomId())) {
                                roomLabels.setSelects(i);
                                selectedRoom = filterEntityResource.data.getRoomSearchInfo().get(i);
                                break;
                            }
                        }
                    }

                    selectedDeviceType = null;
                    // Does the same for device types, matching on the category name instead of an
                    // id.
                    if (!TextUtils.isEmpty(selectedCategoryName)) {
                        for (int i = 0; i < filterEntityResource.data.getDeviceTypeInfo().size(); i++) {
                            if (TextUtils.equals(selectedCategoryName, filterEntityResource.data.getDeviceTypeInfo().get(i).getCategoryName())) {
                                deviceTypeLabels.setSelects(i);
                                selectedDeviceType = filterEntityResource.data.getDeviceTypeInfo().get(i);
                                break;
                            }
                        }
                    }
                }
            } else if (filterEntityResource.status == ApiResponseWithJava.Status.API_ERROR
                    || filterEntityResource.status == ApiResponseWithJava.Status.NETWORK_ERROR) {
                // If earlier data already filled more than one label, the error is ignored and
                // that data stays on screen instead of the error view.
                if ((roomLabels.getLabels() != null && roomLabels.getLabels().size() > 1)
                        || deviceTypeLabels != null && deviceTypeLabels.getLabels().size() > 1) {
                    return;
                }
                defaultContainer.setVisibility(View.VISIBLE);
                loadingView.setVisibility(View.GONE);
                errorTips.setVisibility(View.VISIBLE);
                errorTips.setText(R.string.filter_request_error_tips);
                retryButton.setVisibility(View.VISIBLE);
            } else {
                // Every other status shows only the loading indicator.
                defaultContainer.setVisibility(View.VISIBLE);
                errorTips.setVisibility(View.GONE);
                retryButton.setVisibility(View.GONE);
                loadingView.setVisibility(View.VISIBLE);
            }

        });
    }


    private void initPopup() {

    }

    private void initViews() {
        setAnimationStyle(R.style.anim_dialog_alpha);
        contentView = View.inflate(context, R.layout.dialog_filter_condition, null);
        positionLayout = contentView.findViewById(R.id.cl_select_pos_layout);
        scrollView = contentView.findViewById(R.id.sl_label_container);
        roomLabels = contentView.findViewById(R.id.home_tabs_container);
        deviceTypeLabels = contentView.findViewById(R.id.device_type_tabs_container);
        defaultContainer = contentView.findViewById(R.id.rl_default_container);
        loadingView = contentView.findViewById(R.id.iv_filter_loading_view);
        errorTips = contentView.findViewById(R.id.tv_request_error_tips);
        retryButton = contentView.findViewById(com.evririo.aqarahome.R.id.tv_retry);
        deviceTypeTitle = contentView.findViewById(R.id.fliter_device_type);
        resetButton = contentView.findViewById(R.id.tv_reset_filter);
        confirmButton = contentView.findViewById(R.id.tv_confirm_filter);
        maskView = contentView.findViewById(R.id.view_mask);
        // The popup listens to its own dismissal, which is where onDismiss applies or clears the
        // filters.
        setOnDismissListener(this);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(contentView);
        setFocusable(true);
        setOutsideTouchable(true);
        setTouchable(true);
    }

    private void bindListeners() {
        maskView.setOnClickListener(this);
        retryButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        resetButton.setOnClickListener(this);
        // A tap only records the room. It takes effect only if Confirm is pressed before the panel
        // closes.
        roomLabels.setOnLabelClickListener(new LabelsView.OnLabelClickListener() {
            @Override
            public void onLabelClick(TextView textView, Object obj, int position) {
                if (obj instanceof RoomSearchInfo) {
                    selectedRoom = (RoomSearchInfo) obj;
                }
            }
        });
        deviceTypeLabels.setOnLabelClickListener(new LabelsView.OnLabelClickListener() {
            @Override
            public void onLabelClick(TextView textView, Object obj, int position) {
                if (obj instanceof DeviceTypeInfo) {
                    selectedDeviceType = (DeviceTypeInfo) obj;
                }
            }
        });
    }

    /**
     * Every dismiss call first plays the push-out animation on the inner layout. The real
     * dismissal, which fires onDismiss, happens only when that animation ends.
     */
    @Override
    public void dismiss() {
        startPanelAnimation(false, new OnAnimationEndListener() {
            @Override
            public void onAnimationEnd() {
                animation.cancel();
                dismissWithoutAnimation();
            }
        });
    }

    private void onReset() {
        // Reset and Confirm differ only in applyOnDismiss, and onDismiss reads it to choose
        // between saving and clearing.
        pendingDismiss = true;
        applyOnDismiss = false;
        dismiss();
    }

    private void onConfirm() {
        pendingDismiss = true;
        applyOnDismiss = true;
        dismiss();
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.view_mask) {
            // A rapid repeat tap on the mask is still tracked but does not close the panel.
            if (FastClickHelper.isFastClick(view)) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            dismiss();
        } else if (id == com.evririo.aqarahome.R.id.tv_retry) {
            // Reloads the filter data with the argument 1 and the keyword from the last search
            // call.
            viewModel.requireFilterConditionData(1, searchKeyword);
        } else if (id == R.id.tv_confirm_filter) {
            onConfirm();
        } else if (id == R.id.tv_reset_filter) {
            onReset();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Runs after super.dismiss. It acts only when Confirm or Reset started the dismissal, and
     * always clears both flags at the end.
     */
    @Override
    public void onDismiss() {


        if (pendingDismiss) {

            if (applyOnDismiss) {
                // The entry for all rooms (empty roomId) is saved as no room filter.
                if (selectedRoom != null && !TextUtils.isEmpty(selectedRoom.getRoomId())) {
                    viewModel.saveRoom(requestType, selectedRoom);
                } else {
                    viewModel.saveRoom(requestType, null);
                }
                // The remembered id becomes "" when no room is chosen. When the "all rooms" entry
                // is chosen it keeps that entry's id, so the entry is selected again on the next
                // load.
                selectedRoomId = selectedRoom == null ? "" : selectedRoom.getRoomId();

                // A type whose category value is "all" is saved as no type filter. Its name is
                // still remembered, so that label is selected again later.
                if (selectedDeviceType != null && TextUtils.equals("all", selectedDeviceType.getCategoryValue())) {
                    viewModel.saveDeviceType(requestType, null);
                } else {
                    viewModel.saveDeviceType(requestType, selectedDeviceType);
                }
                selectedCategoryName = selectedDeviceType == null ? "" : selectedDeviceType.getCategoryName();

                // Posting requestType tells observers to refresh the device list. postValue
                // delivers it on the main thread, not during this call.
                viewModel.getFilterDevicesLiveData().postValue(requestType);
            } else {
                // Reset clears the remembered keys, the live selections and the saved filters, and
                // still triggers a refresh so the list shows everything.
                selectedCategoryName = "";
                selectedRoomId = "";
                selectedRoom = null;
                selectedDeviceType = null;
                viewModel.saveRoom(requestType, null);
                viewModel.saveDeviceType(requestType, null);
                viewModel.getFilterDevicesLiveData().postValue(requestType);
            }
        }

        pendingDismiss = false;
        applyOnDismiss = false;
    }

    /**
     * Stores requestType before loading because onDismiss uses it to decide where selections are
     * saved. Until this is called, it keeps its default value of 0.
     */
    public void search(String keyword, int requestType) {
        this.searchKeyword = keyword;
        this.requestType = requestType;
        viewModel.requireFilterConditionData(1, searchKeyword);
    }

    public void show(View locationView) {
        // The panel drops below the anchor, shifted down by the px14 dimension. The push-in
        // animation then runs on the inner layout rather than on the popup window.
        showAsDropDown(locationView, 0, context.getResources().getDimensionPixelSize(com.drabevan.arn.R.dimen.px14));
        startPanelAnimation(true, null);
    }

    public void dismissWithoutAnimation() {
        // Skips the exit animation and closes the window straight away, which still triggers
        // onDismiss.
        super.dismiss();
    }

    /**
     * Loads the push-in or push-out animation and runs it on positionLayout. When it ends, the
     * animation is cleared from the view before the optional callback runs; show passes no
     * callback.
     */
    private void startPanelAnimation(boolean show, final OnAnimationEndListener listener) {
        int animationResId;
        if (show) {
            animationResId = R.anim.dialog_push_in_top;
        } else {
            animationResId = R.anim.dialog_push_out_top;
        }
        animation = AnimationUtils.loadAnimation(context, animationResId);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                positionLayout.clearAnimation();
                if (listener != null) {
                    listener.onAnimationEnd();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        positionLayout.startAnimation(animation);
    }


    /**
     * Adds FLAG_DIM_BEHIND and the given dimAmount to the popup window's own params, which exist
     * only while the popup is attached.
     */
    private void setBackgroundAlpha(Float alpha) {
        View rootView = getContentView().getRootView();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        WindowManager.LayoutParams layoutParams = (WindowManager.LayoutParams) rootView.getLayoutParams();
        layoutParams.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        layoutParams.dimAmount = alpha;
        windowManager.updateViewLayout(rootView, layoutParams);
    }

    /**
     * Called when the panel animation ends. dismiss uses it to finish closing the window.
     */
    public interface OnAnimationEndListener {
        void onAnimationEnd();
    }
}
