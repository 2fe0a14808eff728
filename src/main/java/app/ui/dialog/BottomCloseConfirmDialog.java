/*
 * Shows a bottom-anchored confirmation dialog whose title, description, button labels, agreement
 * hint and device property key all come from a NextPageParams. The right/down button starts
 * disabled and is enabled only while the agreement area is toggled on. With exactly two entries in
 * the value list, confirming sends the second entry's value to the device through the
 * DeviceViewModel and dismisses when that request succeeds or fails. Otherwise, confirming only
 * dismisses. Each request's subscription goes into a shared CompositeDisposable that
 * setOnDismissListener clears.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evririo.aqara.R;
import com.evririo.aqara.application.base.BaseDeviceEntity;
import com.evririo.aqara.common.ui.selfadaptionbutton.SelfAdaptionButtons;
import com.evririo.aqara.device.architecture.viewmodel.DeviceViewModel;
import com.evririo.aqara.device.devicewidgets.NextPageParams;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.device.util2.TextParseUtils;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public final class BottomCloseConfirmDialog extends Dialog {
    @NotNull
    public TextView tv_title;          //标题
    @NotNull
    public TextView tv_desc;           //描述
    @NotNull
    public SelfAdaptionButtons selAdapterBtns;             //上下边或左右边的按钮
    @NotNull
    public LinearLayout layoutAgreeConfirm;                //协议同意区域
    @NotNull
    public ImageView ivAgreeIcon;                         //协议同意勾选图标
    @NotNull
    public TextView tvAgreeDesc;                          //协议同意描述信息
    /**
     * Starts false, so the confirm button is disabled until the user taps the agreement area; the
     * click handler keeps this flag, the icon and the button state in step.
     */
    public boolean isAgreed = false;
    /**
     * Collects the subscriptions made by changeProp so setOnDismissListener can clear them.
     */
    @NotNull
    public CompositeDisposable disposables;

    /**
     * Supplies the title, description, hint, value list and data key; the confirm click reads it
     * again at click time, not only during setup.
     */
    @NotNull
    public NextPageParams nextPageParams;

    @Nullable
    public DeviceViewModel deviceViewModel;    //设备的Model


    /**
     * The params, view model and disposable container are assigned before initView, because
     * initView reads nextPageParams and wires a click path that later uses the view model and
     * container.
     */
    public BottomCloseConfirmDialog(@NotNull Context context, @NotNull NextPageParams params, @Nullable DeviceViewModel deviceViewModel) {
        super(context, R.style.PickerDialog);
        this.nextPageParams = params;
        this.deviceViewModel = deviceViewModel;
        this.disposables = new CompositeDisposable();
        initView();

    }


    private void initView() {
        final View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_close_confirm_layout, null);
        setContentView(view);
        Window window = getWindow();
        WindowManager.LayoutParams params;
        // When the window or its attributes are absent, the method returns here, before any of the
        // view lookups and listeners below run.
        if (window == null || (params = window.getAttributes()) == null) {
            return;
        }
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
        tv_title = view.findViewById(com.drabevan.lib.chart.R.id.tv_title);
        tv_desc = view.findViewById(R.id.tv_desc);
        selAdapterBtns = view.findViewById(R.id.layout_btns);
        layoutAgreeConfirm = view.findViewById(R.id.layout_agree_confirm);
        ivAgreeIcon = view.findViewById(R.id.iv_check);
        tvAgreeDesc = view.findViewById(R.id.tv_agree_tip);

        //MARK: Layout
        tv_title.setText(TextParseUtils.parseText(nextPageParams.getTitle()));
        tv_desc.setText(TextParseUtils.parseText(nextPageParams.getDesc()));
        // Button labels come from the "name" fields only when the list has exactly two entries,
        // e.g. entry 0 labels the left/up button and entry 1 the right/down one; any other size
        // leaves the layout's own labels.
        if (nextPageParams.getValueList().size() == 2) {
            selAdapterBtns.setButtonTexts(TextParseUtils.parseText((nextPageParams.getValueList().getJSONObject(0).getString("name"))), TextParseUtils.parseText((nextPageParams.getValueList().getJSONObject(1).getString("name"))));
        }

        selAdapterBtns.setRightOrDownBtnEnable(isAgreed);
        selAdapterBtns.setOnButtonsClickListener(new SelfAdaptionButtons.OnButtonsClickListener() {
            @Override
            public void onLeftOrUpBtnClick(@Nullable View viewButton) {
                dismiss();
            }

            @Override
            public void onRightOrDownBtnClick(@Nullable View viewButton) {
                // Confirming sends the "value" of the second entry under the data key; dismissal
                // then happens in changeProp's callbacks rather than here.
                if (nextPageParams.getValueList().size() == 2) {
                    //做数据回传
                    changeProp(nextPageParams.getDataKey(), nextPageParams.getValueList().getJSONObject(1).getString("value"));
                } else {
                    dismiss();
                }
            }
        });

        tvAgreeDesc.setText(TextParseUtils.parseText(nextPageParams.getHint()));
        layoutAgreeConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view1) {
                // One tap flips false to true, shows the selected icon and enables the confirm
                // button; a second tap restores all three.
                isAgreed = !isAgreed;
                ivAgreeIcon.setImageResource(isAgreed ? R.drawable.popup_multi_select : R.drawable.list_multi_unselect);
                selAdapterBtns.setRightOrDownBtnEnable(isAgreed);
                SensorsDataAutoTrackHelper.trackViewOnClick(view1);
            }
        });
    }

    public void setTv_desc(@NotNull TextView tv_desc) {
        this.tv_desc = tv_desc;
    }

    public void setTv_title(@NotNull TextView tv_title) {
        this.tv_title = tv_title;
    }

    @NotNull
    public LinearLayout getLayoutAgreeConfirm() {
        return layoutAgreeConfirm;
    }

    @NotNull
    public NextPageParams getNextPageParams() {
        return nextPageParams;
    }

    @NotNull
    public SelfAdaptionButtons getSelAdapterBtns() {
        return selAdapterBtns;
    }

    @NotNull
    public TextView getTvAgreeDesc() {
        return tvAgreeDesc;
    }

    @NotNull
    public TextView getTv_desc() {
        return tv_desc;
    }

    @NotNull
    public TextView getTv_title() {
        return tv_title;
    }

    public boolean isAgreed() {
        return isAgreed;
    }

    @Override
    public void setOnDismissListener(@Nullable DialogInterface.OnDismissListener listener) {
        super.setOnDismissListener(listener);
        // Clearing disposes the pending requests but leaves the container usable, so requests
        // added later still run.
        if (!disposables.isDisposed()) {
            disposables.clear();
        }
    }

    @Nullable
    public DeviceViewModel getDeviceViewModel() {
        return deviceViewModel;
    }

    @NotNull
    public CompositeDisposable getDisposables() {
        return disposables;
    }

    @NotNull
    public ImageView getIvAgreeIcon() {
        return ivAgreeIcon;
    }

    public void setDeviceViewModel(@Nullable DeviceViewModel deviceViewModel) {
        this.deviceViewModel = deviceViewModel;
    }

    /**
     * Texts already shown are not rebound; only clicks made after this call read the new params.
     */
    public void setNextPageParams(@NotNull NextPageParams nextPageParams) {
        this.nextPageParams = nextPageParams;
    }

    public void setSelAdapterBtns(@NotNull SelfAdaptionButtons selAdapterBtns) {
        this.selAdapterBtns = selAdapterBtns;
    }

    public void setLayoutAgreeConfirm(@NotNull LinearLayout layoutAgreeConfirm) {
        this.layoutAgreeConfirm = layoutAgreeConfirm;
    }

    public void setIvAgreeIcon(@NotNull ImageView ivAgreeIcon) {
        this.ivAgreeIcon = ivAgreeIcon;
    }

    public void setTvAgreeDesc(@NotNull TextView tvAgreeDesc) {
        this.tvAgreeDesc = tvAgreeDesc;
    }

    /**
     * Changes only the flag; the icon and confirm button keep their current state until the
     * agreement area is tapped.
     */
    public void setAgreed(boolean agreed) {
        this.isAgreed = agreed;
    }

    /**
     * Requests already added to the previous container are no longer reached by
     * setOnDismissListener once it is replaced.
     */
    public void setDisposables(@NotNull CompositeDisposable disposables) {
        this.disposables = disposables;
    }


    //MARK: - Private


    private void changeProp(String dataKey, String value) {
        // With no view model nothing is sent and the dialog stays open.
        if (deviceViewModel != null) {
            BaseDeviceEntity entity = deviceViewModel.getDevice().getValue();
            // A missing device entity sends a null device id. Success dismisses; failure shows the
            // throwable's message as a short toast and then dismisses.
            Disposable disposable = deviceViewModel.controlDevice(entity != null ? entity.getDid() : null, dataKey, value, false)
                    .subscribe(new Consumer<String>() {
                        @Override
                        public void accept(String result) {
                            dismiss();
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) {
                            Toast.makeText(BottomCloseConfirmDialog.this.getContext(), throwable.getMessage(), Toast.LENGTH_SHORT).show();
                            dismiss();
                        }
                    });
            // Storing the subscription lets setOnDismissListener clear it if that is called while
            // the request is pending.
            disposables.add(disposable);
        }
    }

}
