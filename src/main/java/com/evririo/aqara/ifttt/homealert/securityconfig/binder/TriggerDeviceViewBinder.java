package com.evririo.aqara.ifttt.homealert.securityconfig.binder;

import android.view.View;

import butterknife.ButterKnife;

import com.evririo.aqara.R;

import kotlin.Metadata;

import org.jetbrains.anko.Sdk27PropertiesKt;

@Metadata(bv = {1, 0, 3}, d1 = {"\u00000\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0004\n\u0002\u0010\u0002\n\u0002\b\u0004\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\u0018\u00002\u000e\u0012\u0004\u0012\u00020\u0002\u0012\u0004\u0012\u00020\u00030\u0001:\u0001\u0012B\r\u0012\u0006\u0010\u0004\u001a\u00020\u0005\u00a2\u0006\u0002\u0010\u0006J\u0018\u0010\t\u001a\u00020\n2\u0006\u0010\u000b\u001a\u00020\u00032\u0006\u0010\f\u001a\u00020\u0002H\u0014J\u0018\u0010\r\u001a\u00020\u00032\u0006\u0010\u000e\u001a\u00020\u000f2\u0006\u0010\u0010\u001a\u00020\u0011H\u0014R\u0011\u0010\u0004\u001a\u00020\u0005\u00a2\u0006\b\n\0\u001a\u0004\b\u0007\u0010\b\u00a8\u0006\u0013"}, d2 = {"Lcom/evririo/aqara/ifttt/homealert/securityconfig/binder/TriggerDeviceViewBinder;", "Lme/drakeet/multitype/ItemViewBinder;", "Lcom/evririo/aqara/ifttt/homealert/securityconfig/binder/TriggerDeviceBean;", "Lcom/evririo/aqara/ifttt/homealert/securityconfig/binder/TriggerDeviceViewBinder$ViewHolder;", "listener", "Landroid/view/View$OnClickListener;", "(Landroid/view/View$OnClickListener;)V", "getListener", "()Landroid/view/View$OnClickListener;", "onBindViewHolder", "", "p0", "p1", "onCreateViewHolder", "inflater", "Landroid/view/LayoutInflater;", "parent", "Landroid/view/ViewGroup;", "ViewHolder", "app_homekitRelease"}, k = 1, mv = {1, 1, 15})
public final class TriggerDeviceViewBinder extends me.drakeet.multitype.ItemViewBinder<app.alert.trigger.device.TriggerDeviceBean, com.evririo.aqara.ifttt.homealert.securityconfig.binder.TriggerDeviceViewBinder.ViewHolder> {
    @org.jetbrains.annotations.NotNull()
    public final android.view.View.OnClickListener listener;
    
    @java.lang.Override()
    @org.jetbrains.annotations.NotNull()
    public com.evririo.aqara.ifttt.homealert.securityconfig.binder.TriggerDeviceViewBinder.ViewHolder onCreateViewHolder(@org.jetbrains.annotations.NotNull()
    android.view.LayoutInflater inflater, @org.jetbrains.annotations.NotNull()
    android.view.ViewGroup parent) {
        View view = inflater.inflate(R.layout.trigger_device_item_layout, parent, false);
        return new ViewHolder(view);
    }
    
    @java.lang.Override()
    public void onBindViewHolder(@org.jetbrains.annotations.NotNull()
    com.evririo.aqara.ifttt.homealert.securityconfig.binder.TriggerDeviceViewBinder.ViewHolder p0, @org.jetbrains.annotations.NotNull()
    app.alert.trigger.device.TriggerDeviceBean p1) {
        p0.bind(p1, listener);
    }
    
    @org.jetbrains.annotations.NotNull()
    public final android.view.View.OnClickListener getListener() {
        return listener;
    }
    
    public TriggerDeviceViewBinder(@org.jetbrains.annotations.NotNull()
    android.view.View.OnClickListener listener) {
        super();
        this.listener = listener;
    }
    
    @kotlin.Metadata(bv = {1, 0, 3}, d1 = {"\u00004\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\b\u000b\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\u0018\u00002\u00020\u0001B\r\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\u0002\u0010\u0004J\u0016\u0010\u0017\u001a\u00020\u00182\u0006\u0010\u0019\u001a\u00020\u001a2\u0006\u0010\u001b\u001a\u00020\u001cR\u001e\u0010\u0005\u001a\u00020\u00068\u0006@\u0006X\u0087.\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0007\u0010\b\"\u0004\b\t\u0010\nR\u001e\u0010\u000b\u001a\u00020\f8\u0006@\u0006X\u0087.\u00a2\u0006\u000e\n\0\u001a\u0004\b\r\u0010\u000e\"\u0004\b\u000f\u0010\u0010R\u001e\u0010\u0011\u001a\u00020\f8\u0006@\u0006X\u0087.\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0012\u0010\u000e\"\u0004\b\u0013\u0010\u0010R\u001e\u0010\u0014\u001a\u00020\u00068\u0006@\u0006X\u0087.\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0015\u0010\b\"\u0004\b\u0016\u0010\n\u00a8\u0006\u001d"}, d2 = {"Lcom/evririo/aqara/ifttt/homealert/securityconfig/binder/TriggerDeviceViewBinder$ViewHolder;", "Landroidx/recyclerview/widget/RecyclerView$ViewHolder;", "itemView", "Landroid/view/View;", "(Landroid/view/View;)V", "actionTitleView", "Landroid/widget/TextView;", "getActionTitleView", "()Landroid/widget/TextView;", "setActionTitleView", "(Landroid/widget/TextView;)V", "arrowRightView", "Landroid/widget/ImageView;", "getArrowRightView", "()Landroid/widget/ImageView;", "setArrowRightView", "(Landroid/widget/ImageView;)V", "deviceIconView", "getDeviceIconView", "setDeviceIconView", "deviceNameView", "getDeviceNameView", "setDeviceNameView", "bind", "", "itemBean", "Lcom/evririo/aqara/ifttt/homealert/securityconfig/binder/TriggerDeviceBean;", "listener", "Landroid/view/View$OnClickListener;", "app_homekitRelease"}, k = 1, mv = {1, 1, 15})
    public static final class ViewHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder {
        @butterknife.BindView(value = com.evririo.aqara.R.id.iv_device_icon)
        @org.jetbrains.annotations.NotNull()
        public android.widget.ImageView deviceIconView;
        @butterknife.BindView(value = com.evririo.aqara.R.id.tv_action_title)
        @org.jetbrains.annotations.NotNull()
        public android.widget.TextView actionTitleView;
        @butterknife.BindView(value = com.evririo.aqara.R.id.tv_device_name)
        @org.jetbrains.annotations.NotNull()
        public android.widget.TextView deviceNameView;
        @butterknife.BindView(value = com.evririo.aqara.R.id.iv_arrow_right)
        @org.jetbrains.annotations.NotNull()
        public android.widget.ImageView arrowRightView;
        
        public final void bind(@org.jetbrains.annotations.NotNull()
        app.alert.trigger.device.TriggerDeviceBean itemBean, @org.jetbrains.annotations.NotNull()
        android.view.View.OnClickListener listener) {
            // Only favorite items get a clickable arrow and the favorite icon
            if (itemBean.isEditable()) {
                arrowRightView.setOnClickListener(listener);
                Sdk27PropertiesKt.setImageResource(deviceIconView, R.drawable.scene_favorite);
            } else {
                arrowRightView.setOnClickListener(null);
                Sdk27PropertiesKt.setImageResource(deviceIconView, R.color.transparent);
            }
            arrowRightView.setTag(itemBean);
            actionTitleView.setText(itemBean.getActionTitle());
            deviceNameView.setText(itemBean.getDeviceName());
        }
        
        @org.jetbrains.annotations.NotNull()
        public final android.widget.ImageView getDeviceIconView() {
            return deviceIconView;
        }
        
        public final void setDeviceIconView(@org.jetbrains.annotations.NotNull()
        android.widget.ImageView p0) {
            this.deviceIconView = p0;
        }
        
        @org.jetbrains.annotations.NotNull()
        public final android.widget.TextView getActionTitleView() {
            return actionTitleView;
        }
        
        public final void setActionTitleView(@org.jetbrains.annotations.NotNull()
        android.widget.TextView p0) {
            this.actionTitleView = p0;
        }
        
        @org.jetbrains.annotations.NotNull()
        public final android.widget.TextView getDeviceNameView() {
            return deviceNameView;
        }
        
        public final void setDeviceNameView(@org.jetbrains.annotations.NotNull()
        android.widget.TextView p0) {
            this.deviceNameView = p0;
        }
        
        @org.jetbrains.annotations.NotNull()
        public final android.widget.ImageView getArrowRightView() {
            return arrowRightView;
        }
        
        public final void setArrowRightView(@org.jetbrains.annotations.NotNull()
        android.widget.ImageView p0) {
            this.arrowRightView = p0;
        }
        
        public ViewHolder(@org.jetbrains.annotations.NotNull()
        android.view.View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
