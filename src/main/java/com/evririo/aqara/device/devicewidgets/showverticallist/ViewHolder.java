package com.evririo.aqara.device.devicewidgets.showverticallist;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.evririo.aqara.R;
import com.evririo.aqara.device.meldador.ctrl.MeldaDorCtrlActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Iterator;

import app.device.util2.ImageLoadUtils;
import app.device.util2.AssetPathHelper;
import app.device.verticallist.NextPageWidget;

import kotlin.Metadata;

@Metadata(mv = {1, 1, 15}, bv = {1, 0, 3}, k = 1, d1 = {"\0:\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\t\n\u0002\u0010\u0002\n\u0002\b\u0006\n\u0002\u0018\u0002\n\0\u0018\u00002\u00020\u0001B\u0015\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u0012\u0006\u0010\u0004\u001a\u00020\u0005\u00a2\u0006\u0002\u0010\u0006J\u000e\u0010\u0015\u001a\u00020\u00162\u0006\u0010\u0017\u001a\u00020\nJ \u0010\u0018\u001a\u00020\u00162\u0006\u0010\u0017\u001a\u00020\n2\u0006\u0010\u0019\u001a\u00020\f2\u0006\u0010\u0007\u001a\u00020\bH\u0002J\u0018\u0010\u001a\u001a\u00020\u00162\u0006\u0010\u001b\u001a\u00020\u00032\u0006\u0010\u001c\u001a\u00020\u001dH\u0002R\u000e\u0010\u0007\u001a\u00020\bX\u0082\u000e\u00a2\u0006\u0002\n\0R\u0010\u0010\t\u001a\u0004\u0018\u00010\nX\u0082\u000e\u00a2\u0006\u0002\n\0R\u001a\u0010\u000b\u001a\u00020\fX\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\r\u0010\u000e\"\u0004\b\u000f\u0010\u0010R\u001a\u0010\u0004\u001a\u00020\u0005X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0011\u0010\u0012\"\u0004\b\u0013\u0010\u0014\u00a8\u0006\u001e"}, d2 = {"Lcom/evririo/aqara/device/devicewidgets/showverticallist/ViewHolder;", "Landroidx/recyclerview/widget/RecyclerView$ViewHolder;", "itemView", "Landroid/view/View;", "viewModel", "Lcom/evririo/aqara/device/architecture/viewmodel/DeviceViewModel;", "(Landroid/view/View;Lcom/evririo/aqara/device/architecture/viewmodel/DeviceViewModel;)V", "clickListener", "Landroid/view/View$OnClickListener;", "dataBean", "Lcom/evririo/aqara/device/devicewidgets/showverticallist/ShowVerticalListWidgetBean;", "llContainer", "Landroid/widget/LinearLayout;", "getLlContainer", "()Landroid/widget/LinearLayout;", "setLlContainer", "(Landroid/widget/LinearLayout;)V", "getViewModel", "()Lcom/evririo/aqara/device/architecture/viewmodel/DeviceViewModel;", "setViewModel", "(Lcom/evririo/aqara/device/architecture/viewmodel/DeviceViewModel;)V", "bind", "", "bean", "createEnumItemView", "layout", "updateItemView", "enumItemView", "enumItem", "Lcom/alibaba/fastjson/JSONObject;", "app_homekitRelease"})
public final class ViewHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder {
    public app.device.verticallist.NextPageWidget dataBean;
    @org.jetbrains.annotations.NotNull()
    public android.widget.LinearLayout llContainer;
    @org.jetbrains.annotations.NotNull()
    public com.evririo.aqara.device.architecture.viewmodel.DeviceViewModel viewModel;
    public android.view.View.OnClickListener clickListener;
    
    @org.jetbrains.annotations.NotNull()
    public final android.widget.LinearLayout getLlContainer() {
        return llContainer;
    }
    
    public final void setLlContainer(@org.jetbrains.annotations.NotNull()
    android.widget.LinearLayout p0) {
        llContainer = p0;
    }
    
    @org.jetbrains.annotations.NotNull()
    public final com.evririo.aqara.device.architecture.viewmodel.DeviceViewModel getViewModel() {
        return viewModel;
    }
    
    public final void setViewModel(@org.jetbrains.annotations.NotNull()
    com.evririo.aqara.device.architecture.viewmodel.DeviceViewModel p0) {
        this.viewModel = p0;
    }
    
    public final void bind(@org.jetbrains.annotations.NotNull()
    app.device.verticallist.NextPageWidget bean) {
        dataBean = bean;
        createEnumItemView(bean, llContainer, clickListener);
    }
    
    private final void createEnumItemView(app.device.verticallist.NextPageWidget dataBean, android.widget.LinearLayout layout, android.view.View.OnClickListener clickListener) {
        layout.removeAllViews();
        int size = dataBean.getItems().size();
        for (int i = 0; i < size; i++) {
            View itemView = this.itemView;
            View view = LayoutInflater.from(itemView.getContext())
                    .inflate(R.layout.widget_vertical_click_item, layout, false);
            view.setOnClickListener(clickListener);
            layout.addView(view);
        }
        Iterator<JSONObject> iterator = dataBean.getItems().iterator();
        int index = 0;
        while (iterator.hasNext()) {
            JSONObject enumItem = iterator.next();
            View enumItemView = layout.getChildAt(index);
            if (enumItemView != null) {
                enumItemView.setTag(enumItem);
            }
            updateItemView(enumItemView, enumItem);
            View bottomLine = enumItemView.findViewById(R.id.bottom_line);
            // The last item hides its divider
            if (index == size - 1) {
                bottomLine.setVisibility(View.GONE);
            } else {
                bottomLine.setVisibility(View.VISIBLE);
            }
            index++;
        }
    }
    
    private final void updateItemView(android.view.View enumItemView, com.alibaba.fastjson.JSONObject enumItem) {
        ImageView ivIcon = (ImageView) enumItemView.findViewById(R.id.iv_left_main);
        TextView tvHint = (TextView) enumItemView.findViewById(R.id.tv_left_main_info);
        ImageView ivArrow = (ImageView) enumItemView.findViewById(R.id.iv_right_arrow);
        enumItemView.findViewById(R.id.bottom_line);
        ImageLoadUtils.loadImage(ivIcon, AssetPathHelper.resolveImageUrl(enumItem.getString("icon")));
        tvHint.setText(enumItem.getString("name"));
        Context context = enumItemView.getContext();
        tvHint.setTextColor(context.getResources().getColor(R.color.color_333333));
    }
    
    public ViewHolder(@org.jetbrains.annotations.NotNull()
    android.view.View itemView, @org.jetbrains.annotations.NotNull()
    com.evririo.aqara.device.architecture.viewmodel.DeviceViewModel viewModel) {
        super(itemView);
        this.viewModel = viewModel;
        View view = itemView.findViewById(R.id.ll_container);
        llContainer = (LinearLayout) view;
        // Opens the IR device control page for the tapped item when the bean points to it
        clickListener = new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public final void onClick(View view) {
                Object tag = view.getTag();
                NextPageWidget currentBean = ViewHolder.access$getDataBean$p(ViewHolder.this);
                String nextPage = null;
                if (!TextUtils.isEmpty(currentBean != null ? currentBean.getNextPage() : null) && tag != null && tag instanceof JSONObject) {
                    NextPageWidget bean = ViewHolder.access$getDataBean$p(ViewHolder.this);
                    if (bean != null) {
                        nextPage = bean.getNextPage();
                    }
                    if (nextPage != null && nextPage.equals("push_ac_p3_other_device_detail")) {
                        JSONObject params = ((JSONObject) tag).getJSONObject("params");
                        if (params != null && !params.isEmpty()) {
                            JSONObject object = new JSONObject();
                            object.put("did", params.getString("did"));
                            object.put("model", params.getString("model"));
                            object.put("deviceName", params.getString("deviceName"));
                            object.put("acType", params.getString("type"));
                            MeldaDorCtrlActivity.start(ViewHolder.this.getViewModel().getApplication(),
                                    object.toJSONString());
                        }
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        };
    }
    
    public static final /* synthetic */ app.device.verticallist.NextPageWidget access$getDataBean$p(com.evririo.aqara.device.devicewidgets.showverticallist.ViewHolder $this) {
        return $this.dataBean;
    }
    
    public static final /* synthetic */ void access$setDataBean$p(com.evririo.aqara.device.devicewidgets.showverticallist.ViewHolder $this, app.device.verticallist.NextPageWidget p1) {
        $this.dataBean = p1;
    }
}
