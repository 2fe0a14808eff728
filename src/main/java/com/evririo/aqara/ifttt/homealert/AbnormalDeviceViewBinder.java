package com.evririo.aqara.ifttt.homealert;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evririo.aqara.R;
import com.evririo.aqara.ifttt.homealert.entity.SecurityCheckEntity;

import app.device.common.DeviceResourceHelper;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Metadata;

import me.drakeet.multitype.ItemViewBinder;

@Metadata(bv = {1, 0, 3}, d1 = {"\u00000\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0004\n\u0002\u0010\u0002\n\u0002\b\u0004\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\u0018\u00002\u000e\u0012\u0004\u0012\u00020\u0002\u0012\u0004\u0012\u00020\u00030\u0001:\u0001\u0012B\u000f\u0012\b\u0010\u0004\u001a\u0004\u0018\u00010\u0005\u00a2\u0006\u0002\u0010\u0006J\u0018\u0010\t\u001a\u00020\n2\u0006\u0010\u000b\u001a\u00020\u00032\u0006\u0010\f\u001a\u00020\u0002H\u0014J\u0018\u0010\r\u001a\u00020\u00032\u0006\u0010\u000e\u001a\u00020\u000f2\u0006\u0010\u0010\u001a\u00020\u0011H\u0014R\u0013\u0010\u0004\u001a\u0004\u0018\u00010\u0005\u00a2\u0006\b\n\0\u001a\u0004\b\u0007\u0010\b\u00a8\u0006\u0013"}, d2 = {"Lcom/evririo/aqara/ifttt/homealert/AbnormalDeviceViewBinder;", "Lme/drakeet/multitype/ItemViewBinder;", "Lcom/evririo/aqara/ifttt/homealert/entity/SecurityCheckEntity$AbnormalDeviceBean;", "Lcom/evririo/aqara/ifttt/homealert/AbnormalDeviceViewBinder$ViewHolder;", "onClickListener", "Landroid/view/View$OnClickListener;", "(Landroid/view/View$OnClickListener;)V", "getOnClickListener", "()Landroid/view/View$OnClickListener;", "onBindViewHolder", "", "p0", "p1", "onCreateViewHolder", "inflater", "Landroid/view/LayoutInflater;", "parent", "Landroid/view/ViewGroup;", "ViewHolder", "app_homekitRelease"}, k = 1, mv = {1, 1, 15})
public final class AbnormalDeviceViewBinder extends ItemViewBinder<SecurityCheckEntity.AbnormalDeviceBean, AbnormalDeviceViewBinder.ViewHolder> {
    @Nullable
    public final View.OnClickListener onClickListener;

    @Metadata(bv = {1, 0, 3}, d1 = {"\0.\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\b\u0011\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\0\u0018\u00002\u00020\u0001B\r\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\u0002\u0010\u0004J\u000e\u0010\u001d\u001a\u00020\u001e2\u0006\u0010\u001f\u001a\u00020 R\u001a\u0010\u0005\u001a\u00020\u0006X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0007\u0010\b\"\u0004\b\t\u0010\nR\u001a\u0010\u000b\u001a\u00020\fX\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\r\u0010\u000e\"\u0004\b\u000f\u0010\u0010R\u001a\u0010\u0011\u001a\u00020\u0006X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0012\u0010\b\"\u0004\b\u0013\u0010\nR\u001a\u0010\u0014\u001a\u00020\u0006X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0015\u0010\b\"\u0004\b\u0016\u0010\nR\u001a\u0010\u0017\u001a\u00020\u0006X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0018\u0010\b\"\u0004\b\u0019\u0010\nR\u001a\u0010\u001a\u001a\u00020\u0006X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u001b\u0010\b\"\u0004\b\u001c\u0010\n\u00a8\u0006!"}, d2 = {"Lcom/evririo/aqara/ifttt/homealert/AbnormalDeviceViewBinder$ViewHolder;", "Landroidx/recyclerview/widget/RecyclerView$ViewHolder;", "itemView", "Landroid/view/View;", "(Landroid/view/View;)V", "abnormalDeviceView", "Landroid/widget/TextView;", "getAbnormalDeviceView", "()Landroid/widget/TextView;", "setAbnormalDeviceView", "(Landroid/widget/TextView;)V", "deviceIconView", "Landroid/widget/ImageView;", "getDeviceIconView", "()Landroid/widget/ImageView;", "setDeviceIconView", "(Landroid/widget/ImageView;)V", "deviceNameView", "getDeviceNameView", "setDeviceNameView", "roomNameView", "getRoomNameView", "setRoomNameView", "securityTitleOne", "getSecurityTitleOne", "setSecurityTitleOne", "securityTitleTwo", "getSecurityTitleTwo", "setSecurityTitleTwo", "bind", "", "itemBean", "Lcom/evririo/aqara/ifttt/homealert/entity/SecurityCheckEntity$AbnormalDeviceBean;", "app_homekitRelease"}, k = 1, mv = {1, 1, 15})
    public static final class ViewHolder extends RecyclerView.ViewHolder {
        @NotNull
        public TextView abnormalDeviceView;
        @NotNull
        public ImageView deviceIconView;
        @NotNull
        public TextView deviceNameView;
        @NotNull
        public TextView roomNameView;
        @NotNull
        public TextView securityTitleOne;
        @NotNull
        public TextView securityTitleTwo;

        public ViewHolder(@NotNull View view) {
            super(view);
            View deviceIcon = view.findViewById(R.id.iv_device_icon);
            Intrinsics.checkExpressionValueIsNotNull(deviceIcon, "itemView.findViewById(R.id.iv_device_icon)");
            this.deviceIconView = (ImageView) deviceIcon;
            View deviceName = view.findViewById(R.id.tv_device_name);
            Intrinsics.checkExpressionValueIsNotNull(deviceName, "itemView.findViewById(R.id.tv_device_name)");
            this.deviceNameView = (TextView) deviceName;
            View roomName = view.findViewById(R.id.tv_room_name);
            Intrinsics.checkExpressionValueIsNotNull(roomName, "itemView.findViewById(R.id.tv_room_name)");
            this.roomNameView = (TextView) roomName;
            View abnormalTitle = view.findViewById(R.id.tv_abnormal_title);
            Intrinsics.checkExpressionValueIsNotNull(abnormalTitle, "itemView.findViewById(R.id.tv_abnormal_title)");
            this.abnormalDeviceView = (TextView) abnormalTitle;
            View securityOne = view.findViewById(R.id.tv_security_one);
            Intrinsics.checkExpressionValueIsNotNull(securityOne, "itemView.findViewById(R.id.tv_security_one)");
            this.securityTitleOne = (TextView) securityOne;
            View securityTwo = view.findViewById(R.id.tv_security_two);
            Intrinsics.checkExpressionValueIsNotNull(securityTwo, "itemView.findViewById(R.id.tv_security_two)");
            this.securityTitleTwo = (TextView) securityTwo;
        }

        @NotNull
        public final ImageView getDeviceIconView() {
            return this.deviceIconView;
        }

        public final void setDeviceIconView(@NotNull ImageView imageView) {
            Intrinsics.checkParameterIsNotNull(imageView, "<set-?>");
            this.deviceIconView = imageView;
        }

        public final void setDeviceNameView(@NotNull TextView textView) {
            Intrinsics.checkParameterIsNotNull(textView, "<set-?>");
            this.deviceNameView = textView;
        }

        @NotNull
        public final TextView getRoomNameView() {
            return this.roomNameView;
        }

        public final void setRoomNameView(@NotNull TextView textView) {
            Intrinsics.checkParameterIsNotNull(textView, "<set-?>");
            this.roomNameView = textView;
        }

        @NotNull
        public final TextView getSecurityTitleOne() {
            return this.securityTitleOne;
        }

        public final void setSecurityTitleOne(@NotNull TextView textView) {
            Intrinsics.checkParameterIsNotNull(textView, "<set-?>");
            this.securityTitleOne = textView;
        }

        @NotNull
        public final TextView getSecurityTitleTwo() {
            return this.securityTitleTwo;
        }

        public final void setSecurityTitleTwo(@NotNull TextView textView) {
            Intrinsics.checkParameterIsNotNull(textView, "<set-?>");
            this.securityTitleTwo = textView;
        }

        @NotNull
        public final TextView getDeviceNameView() {
            return this.deviceNameView;
        }

        @NotNull
        public final TextView getAbnormalDeviceView() {
            return this.abnormalDeviceView;
        }

        public final void setAbnormalDeviceView(@NotNull TextView textView) {
            Intrinsics.checkParameterIsNotNull(textView, "<set-?>");
            this.abnormalDeviceView = textView;
        }

        public final void bind(@NotNull SecurityCheckEntity.AbnormalDeviceBean abnormalDeviceBean) {
            Intrinsics.checkParameterIsNotNull(abnormalDeviceBean, "itemBean");
            DeviceResourceHelper.loadImageWithDefault(this.deviceIconView, abnormalDeviceBean.getModel(), 0);
            this.deviceNameView.setText(abnormalDeviceBean.getDeviceName());
            this.roomNameView.setText(abnormalDeviceBean.getPositionName());
            // Abnormal state: 0 offline, 1 online, anything else removed
            int abnormalState = abnormalDeviceBean.getAbnormalState();
            this.abnormalDeviceView.setText(abnormalState != 0 ? abnormalState != 1 ? this.itemView.getResources().getString(R.string.security_guard_been_delete) : this.itemView.getResources().getString(R.string.home_chart_online) : this.itemView.getResources().getString(R.string.offline));
            if (abnormalDeviceBean.isBasic()) {
                this.securityTitleOne.setVisibility(View.VISIBLE);
                TextView titleOne = this.securityTitleOne;
                View view = this.itemView;
                Intrinsics.checkExpressionValueIsNotNull(view, "itemView");
                titleOne.setText(view.getResources().getString(R.string.security_guard_7_24h));
                if (TextUtils.isEmpty(abnormalDeviceBean.getSecurityName())) {
                    this.securityTitleTwo.setVisibility(View.GONE);
                    return;
                }
                this.securityTitleTwo.setVisibility(View.VISIBLE);
                this.securityTitleTwo.setText(abnormalDeviceBean.getSecurityName());
                return;
            }
            if (TextUtils.isEmpty(abnormalDeviceBean.getSecurityName())) {
                this.securityTitleOne.setVisibility(View.GONE);
            } else {
                this.securityTitleOne.setVisibility(View.VISIBLE);
                this.securityTitleOne.setText(abnormalDeviceBean.getSecurityName());
            }
            this.securityTitleTwo.setVisibility(View.GONE);
        }
    }

    public AbnormalDeviceViewBinder(@Nullable View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Nullable
    public final View.OnClickListener getOnClickListener() {
        return this.onClickListener;
    }

    @Override
    @NotNull
    public ViewHolder onCreateViewHolder(@NotNull LayoutInflater layoutInflater, @NotNull ViewGroup viewGroup) {
        Intrinsics.checkParameterIsNotNull(layoutInflater, "inflater");
        Intrinsics.checkParameterIsNotNull(viewGroup, "parent");
        View view = layoutInflater.inflate(R.layout.layout_abnormal_device, viewGroup, false);
        Intrinsics.checkExpressionValueIsNotNull(view, "view");
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NotNull ViewHolder viewHolder, @NotNull SecurityCheckEntity.AbnormalDeviceBean abnormalDeviceBean) {
        Intrinsics.checkParameterIsNotNull(viewHolder, "p0");
        Intrinsics.checkParameterIsNotNull(abnormalDeviceBean, "p1");
        viewHolder.bind(abnormalDeviceBean);
    }
}
