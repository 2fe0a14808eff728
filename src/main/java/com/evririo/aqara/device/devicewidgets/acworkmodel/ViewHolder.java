/*
 * Binds an air-conditioner work-mode widget row. bind sets the title and fills one icon/label slot
 * per mode entry, tagging each icon with its UIElementV2. One shared click listener reads that tag
 * and the device info held in the view model. Depending on the entry's next-page action, it either
 * calls RallaTorMatchActivity.start with the device serialized to JSON, or writes a fixed
 * set_ele_info value for the device through ResourceApi, with SetEleInfoObserver handling the
 * reply. Icons only react once bind has attached the listener and tags.
 */
package com.evririo.aqara.device.devicewidgets.acworkmodel;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.evririo.aqara.R;
import com.evririo.aqara.application.base.BaseDeviceEntity;
import com.evririo.aqara.device.architecture.viewmodel.DeviceViewModel;
import com.evririo.aqara.device.devicepage.gateway.rallator.ctrl.view.RallaTorMatchActivity;
import com.evririo.aqara.device.devicewidgets.NextPage;
import com.evririo.aqara.device.devicewidgets.UIElementV2;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import app.net.error.RxSchedulers;
import app.api.requests.ResourceApi;
import app.device.util2.TextParseUtils;
import app.device.util2.ImageLoadUtils;
import n.v.c.m.f3.acworkmode.AcWorkModeWidgetBean;

import org.jetbrains.annotations.NotNull;

import kotlin.collections.CollectionsKt;

public final class ViewHolder extends RecyclerView.ViewHolder {

    /**
     * Slot resource ids; index i here lines up with index i of textViewIds, imageViews and
     * textViews, so each icon pairs with its label.
     */
    public final List<Integer> imageViewIds;
    public final List<ImageView> imageViews;
    public final List<Integer> textViewIds;
    public final List<TextView> textViews;
    public final TextView tvWorkModelTitle;
    public final View.OnClickListener onClickListener;
    @NotNull
    public DeviceViewModel viewModel;

    public ViewHolder(@NotNull View itemView, @NotNull DeviceViewModel viewModel) {
        super(itemView);
        this.viewModel = viewModel;
        this.tvWorkModelTitle = itemView.findViewById(R.id.tv_work_model_title);
        imageViewIds = CollectionsKt.listOf(R.id.iv_ac_icon, R.id.iv_heater_icon, R.id.iv_plug_icon);
        textViewIds = CollectionsKt.listOf(R.id.tv_ac, R.id.tv_heater, R.id.tv_plug);
        // collectionSizeOrDefault returns the list's own size (3) because it is a collection; 10
        // would only apply to a non-collection iterable.
        ArrayList<ImageView> imageViewList = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(imageViewIds, 10));
        for (Integer id : imageViewIds) {
            imageViewList.add(itemView.findViewById(id));
        }
        imageViews = imageViewList;
        ArrayList<TextView> textViewList = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(textViewIds, 10));
        for (Integer id : textViewIds) {
            textViewList.add(itemView.findViewById(id));
        }
        textViews = textViewList;
        // Every icon shares this listener, so its behaviour comes entirely from the tag bind
        // placed on the clicked view.
        onClickListener = new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Reads the view model through the getter on every click, so a later setViewModel
                // takes effect without rebinding.
                LiveData<BaseDeviceEntity> baseDeviceInfoLiveData = getViewModel().getBaseDeviceInfoLiveData();
                final BaseDeviceEntity deviceBaseInfo = baseDeviceInfoLiveData.getValue();
                // With no device info loaded yet, the click is only tracked: no activity start and
                // no write.
                if (deviceBaseInfo == null) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                Object tag = v.getTag();
                // A missing tag or one that is not a UIElementV2 skips straight to the tracking
                // call.
                if (tag instanceof UIElementV2) {
                    NextPage nextPage = ((UIElementV2) tag).getNextPage();
                    String action = nextPage != null ? nextPage.getAction() : null;
                    if (action != null) {
                        // A null action or one not listed below does nothing beyond tracking.
                        switch (action) {
                            case "push_ac_p3_match_ac": {
                                // The device entity travels as a JSON string; the last argument is
                                // 0 here and 1 for the water-heater action.
                                RallaTorMatchActivity.start(itemView.getContext(), JSON.toJSONString(deviceBaseInfo), 0);
                                break;
                            }
                            case "push_ac_p3_match_water_heater": {
                                RallaTorMatchActivity.start(itemView.getContext(), JSON.toJSONString(deviceBaseInfo), 1);
                                break;
                            }
                            case "send_ac_p3_match_plug": {
                                // Sends a fixed payload with ac_mode 4 and zero brand, remote and
                                // type values, keyed by the device's did.
                                changeDeviceMode(deviceBaseInfo.getDid(), "{\"brand_id\":0,\"remote_id\":0,\"ac_mode\":4,\"ac_type\":0}");
                                break;
                            }
                            default:
                                break;
                        }
                    }
                }
                // Tracking runs at the end of every path, just as in the early return above.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        };
    }

    @NotNull
    public List<Integer> getImageViewIds() {
        return imageViewIds;
    }

    @NotNull
    public List<ImageView> getImageViews() {
        return imageViews;
    }

    @NotNull
    public List<Integer> getTextViewIds() {
        return textViewIds;
    }

    @NotNull
    public List<TextView> getTextViews() {
        return textViews;
    }

    public TextView getTvWorkModelTitle() {
        return tvWorkModelTitle;
    }

    @NotNull
    public View.OnClickListener getOnClickListener() {
        return onClickListener;
    }

    @NotNull
    public DeviceViewModel getViewModel() {
        return viewModel;
    }

    public void setViewModel(@NotNull DeviceViewModel viewModel) {
        this.viewModel = viewModel;
    }

    /**
     * Entries map to slots by position: entry 0 to the first icon and label, entry 1 to the
     * second, and so on. Slots past the end of the list are left untouched.
     */
    public void bind(@NotNull AcWorkModeWidgetBean bean) {
        tvWorkModelTitle.setText(bean.getTitle());
        int index = 0;
        for (UIElementV2 item : bean.getModeList()) {
            final ImageView imageView = imageViews.get(index);
            final TextView textView = textViews.get(index);
            imageView.setOnClickListener(onClickListener);
            imageView.setTag(item);
            // A null icon hands null to loadImage rather than skipping the call.
            ImageLoadUtils.loadImage(imageView, item.getIcon() != null ? item.getIcon().getDefaultVal() : null);
            textView.setText(TextParseUtils.parseText(item.getDesc().getDefaultX()));
            index++;
        }
    }

    /**
     * Writes eleInfo to the device's set_ele_info resource on the schedulers RxSchedulers
     * supplies. No disposable is kept, so the request is not cancelled with the view, and success
     * posts mode 2 through the observer.
     */
    private void changeDeviceMode(String did, String eleInfo) {
        ResourceApi.writeResourceValueRx(did, "set_ele_info", eleInfo)
                .compose(RxSchedulers.singleSchedulers())
                .subscribe(new SetEleInfoObserver());

    }
}
