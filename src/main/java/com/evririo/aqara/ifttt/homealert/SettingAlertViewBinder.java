package com.evririo.aqara.ifttt.homealert;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evririo.aqara.R;

import app.device.common.DeviceResourceHelper;

import org.jetbrains.anko.Sdk27PropertiesKt;

import kotlin.Metadata;

@Metadata(bv = {1, 0, 3}, d1 = {"\u00000\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0004\n\u0002\u0010\u0002\n\u0002\b\u0004\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\u0018\u00002\u000e\u0012\u0004\u0012\u00020\u0002\u0012\u0004\u0012\u00020\u00030\u0001:\u0001\u0012B\u000f\u0012\b\u0010\u0004\u001a\u0004\u0018\u00010\u0005\u00a2\u0006\u0002\u0010\u0006J\u0018\u0010\t\u001a\u00020\n2\u0006\u0010\u000b\u001a\u00020\u00032\u0006\u0010\f\u001a\u00020\u0002H\u0014J\u0018\u0010\r\u001a\u00020\u00032\u0006\u0010\u000e\u001a\u00020\u000f2\u0006\u0010\u0010\u001a\u00020\u0011H\u0014R\u0013\u0010\u0004\u001a\u0004\u0018\u00010\u0005\u00a2\u0006\b\n\0\u001a\u0004\b\u0007\u0010\b\u00a8\u0006\u0013"}, d2 = {"Lcom/evririo/aqara/ifttt/homealert/SettingAlertViewBinder;", "Lme/drakeet/multitype/ItemViewBinder;", "Lcom/evririo/aqara/ifttt/homealert/SettingAlertBean;", "Lcom/evririo/aqara/ifttt/homealert/SettingAlertViewBinder$ViewHolder;", "onClickListener", "Landroid/view/View$OnClickListener;", "(Landroid/view/View$OnClickListener;)V", "getOnClickListener", "()Landroid/view/View$OnClickListener;", "onBindViewHolder", "", "p0", "p1", "onCreateViewHolder", "inflater", "Landroid/view/LayoutInflater;", "parent", "Landroid/view/ViewGroup;", "ViewHolder", "app_homekitRelease"}, k = 1, mv = {1, 1, 15})
public final class SettingAlertViewBinder extends me.drakeet.multitype.ItemViewBinder<app.ifttt.alert.constant.SettingAlertBean, com.evririo.aqara.ifttt.homealert.SettingAlertViewBinder.ViewHolder> {
    @org.jetbrains.annotations.Nullable
    public final android.view.View.OnClickListener onClickListener;
    
    @org.jetbrains.annotations.Nullable
    public final android.view.View.OnClickListener getOnClickListener() {
        return onClickListener;
    }
    
    public SettingAlertViewBinder(@org.jetbrains.annotations.Nullable
    android.view.View.OnClickListener onClickListener) {
        super();
        this.onClickListener = onClickListener;
    }
    
    @java.lang.Override
    public void onBindViewHolder(@org.jetbrains.annotations.NotNull
    com.evririo.aqara.ifttt.homealert.SettingAlertViewBinder.ViewHolder holder, @org.jetbrains.annotations.NotNull
    app.ifttt.alert.constant.SettingAlertBean item) {
        holder.bind(item);
    }
    
    @java.lang.Override
    @org.jetbrains.annotations.NotNull
    public com.evririo.aqara.ifttt.homealert.SettingAlertViewBinder.ViewHolder onCreateViewHolder(@org.jetbrains.annotations.NotNull
    android.view.LayoutInflater inflater, @org.jetbrains.annotations.NotNull
    android.view.ViewGroup parent) {
        View view = inflater.inflate(R.layout.layout_setting_alert, parent, false);
        return new ViewHolder(view);
    }
    
    @kotlin.Metadata(bv = {1, 0, 3}, d1 = {"\0.\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\b\n\u0002\u0018\u0002\n\u0002\b\u000b\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\0\u0018\u00002\u00020\u0001B\r\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\u0002\u0010\u0004J\u000e\u0010\u001a\u001a\u00020\u001b2\u0006\u0010\u001c\u001a\u00020\u001dR\u001e\u0010\u0005\u001a\u00020\u00068\u0006@\u0006X\u0087.\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0007\u0010\b\"\u0004\b\t\u0010\nR\u001e\u0010\u000b\u001a\u00020\u00068\u0006@\u0006X\u0087.\u00a2\u0006\u000e\n\0\u001a\u0004\b\f\u0010\b\"\u0004\b\r\u0010\nR\u001e\u0010\u000e\u001a\u00020\u000f8\u0006@\u0006X\u0087.\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0010\u0010\u0011\"\u0004\b\u0012\u0010\u0013R\u001e\u0010\u0014\u001a\u00020\u00068\u0006@\u0006X\u0087.\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0015\u0010\b\"\u0004\b\u0016\u0010\nR\u001e\u0010\u0017\u001a\u00020\u00068\u0006@\u0006X\u0087.\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0018\u0010\b\"\u0004\b\u0019\u0010\n\u00a8\u0006\u001e"}, d2 = {"Lcom/evririo/aqara/ifttt/homealert/SettingAlertViewBinder$ViewHolder;", "Landroidx/recyclerview/widget/RecyclerView$ViewHolder;", "itemView", "Landroid/view/View;", "(Landroid/view/View;)V", "abnormalDeviceView", "Landroid/widget/TextView;", "getAbnormalDeviceView", "()Landroid/widget/TextView;", "setAbnormalDeviceView", "(Landroid/widget/TextView;)V", "conditionContentView", "getConditionContentView", "setConditionContentView", "deviceIconView", "Landroid/widget/ImageView;", "getDeviceIconView", "()Landroid/widget/ImageView;", "setDeviceIconView", "(Landroid/widget/ImageView;)V", "deviceNameView", "getDeviceNameView", "setDeviceNameView", "roomNameView", "getRoomNameView", "setRoomNameView", "bind", "", "itemBean", "Lcom/evririo/aqara/ifttt/homealert/SettingAlertBean;", "app_homekitRelease"}, k = 1, mv = {1, 1, 15})
    public static final class ViewHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder {
        @butterknife.BindView(value = com.evririo.aqara.R.id.iv_device_icon)
        @org.jetbrains.annotations.NotNull
        public android.widget.ImageView deviceIconView;
        @butterknife.BindView(value = com.evririo.aqara.R.id.tv_device_name)
        @org.jetbrains.annotations.NotNull
        public android.widget.TextView deviceNameView;
        @butterknife.BindView(value = com.evririo.aqara.R.id.tv_room_name)
        @org.jetbrains.annotations.NotNull
        public android.widget.TextView roomNameView;
        @butterknife.BindView(value = com.evririo.aqara.R.id.tv_abnormal_title)
        @org.jetbrains.annotations.NotNull
        public android.widget.TextView abnormalDeviceView;
        @butterknife.BindView(value = com.evririo.aqara.R.id.tv_condition_content)
        @org.jetbrains.annotations.NotNull
        public android.widget.TextView conditionContentView;
        
        @org.jetbrains.annotations.NotNull
        public final android.widget.ImageView getDeviceIconView() {
            return deviceIconView;
        }
        
        public final void setDeviceIconView(@org.jetbrains.annotations.NotNull
        android.widget.ImageView deviceIconView) {
            this.deviceIconView = deviceIconView;
        }
        
        @org.jetbrains.annotations.NotNull
        public final android.widget.TextView getDeviceNameView() {
            return deviceNameView;
        }
        
        public final void setDeviceNameView(@org.jetbrains.annotations.NotNull
        android.widget.TextView deviceNameView) {
            this.deviceNameView = deviceNameView;
        }
        
        @org.jetbrains.annotations.NotNull
        public final android.widget.TextView getRoomNameView() {
            return roomNameView;
        }
        
        public final void setRoomNameView(@org.jetbrains.annotations.NotNull
        android.widget.TextView roomNameView) {
            this.roomNameView = roomNameView;
        }
        
        @org.jetbrains.annotations.NotNull
        public final android.widget.TextView getAbnormalDeviceView() {
            return abnormalDeviceView;
        }
        
        public final void setAbnormalDeviceView(@org.jetbrains.annotations.NotNull
        android.widget.TextView abnormalDeviceView) {
            this.abnormalDeviceView = abnormalDeviceView;
        }
        
        @org.jetbrains.annotations.NotNull
        public final android.widget.TextView getConditionContentView() {
            return conditionContentView;
        }
        
        public final void setConditionContentView(@org.jetbrains.annotations.NotNull
        android.widget.TextView conditionContentView) {
            this.conditionContentView = conditionContentView;
        }
        
        public final void bind(@org.jetbrains.annotations.NotNull
        app.ifttt.alert.constant.SettingAlertBean itemBean) {
            Sdk27PropertiesKt.setBackgroundResource(deviceIconView, DeviceResourceHelper.getIconRes(itemBean.getSubject()));
            CharSequence deviceName = itemBean.getName();
            deviceNameView.setText(deviceName == null || deviceName.length() == 0 ? "" : itemBean.getName());
            roomNameView.setText(itemBean.getPositionName());
            if (itemBean.isTrigger()) {
                abnormalDeviceView.setText(itemView.getResources().getString(R.string.security_guard_alarm_condition_start));
                conditionContentView.setVisibility(View.VISIBLE);
                conditionContentView.setText("\"" + itemBean.getCondition() + "\"");
            } else {
                // 0: offline, 1: low battery, anything else: device deleted
                int abnormalType = itemBean.getAbnormalState();
                String abnormalText;
                if (abnormalType == 0) {
                    abnormalText = itemView.getResources().getString(R.string.offline);
                } else if (abnormalType == 1) {
                    abnormalText = itemView.getResources().getString(R.string.battery_value_low);
                } else {
                    abnormalText = itemView.getResources().getString(R.string.security_guard_been_delete);
                }
                abnormalDeviceView.setText(abnormalText);
                conditionContentView.setVisibility(View.GONE);
            }
        }
        
        public ViewHolder(@org.jetbrains.annotations.NotNull
        android.view.View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
