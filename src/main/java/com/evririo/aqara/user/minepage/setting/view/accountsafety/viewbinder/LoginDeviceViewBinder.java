/*
 * Renders login-device rows for a MultiTypeAdapter. onCreateViewHolder inflates the row layout and
 * the ViewHolder looks up its five child views once; onBindViewHolder then decides whether the row
 * needs a divider and passes that, with the shared click listener, to ViewHolder.bind. A divider
 * shows only when another item of the same view type follows, so the last row of a run of device
 * rows has none. The listener is optional; without it the status text gets no click handler.
 */
package com.evririo.aqara.user.minepage.setting.view.accountsafety.viewbinder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evririo.aqara.R;

import me.drakeet.multitype.MultiTypeAdapter;

import app.rx.consumer.bean.LoginDeviceBean;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import me.drakeet.multitype.ItemViewBinder;

public final class LoginDeviceViewBinder extends ItemViewBinder<LoginDeviceBean, LoginDeviceViewBinder.ViewHolder> {
    /**
     * Shared by every row; set once in the constructor and may be null.
     */
    @Nullable
    public final View.OnClickListener listener;

    /**
     * Mask bit 1 means the listener argument was omitted, so null takes its place; the no-argument
     * constructor relies on this by passing mask 1.
     */
    public LoginDeviceViewBinder(View.OnClickListener listener, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? null : listener);
    }

    @Override
    @NotNull
    public LoginDeviceViewBinder.ViewHolder onCreateViewHolder(@NotNull LayoutInflater inflater, @NotNull ViewGroup parent) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        // attachToRoot is false because RecyclerView attaches the row itself; passing parent still
        // gives the row its layout params.
        View view = inflater.inflate(R.layout.login_device_item_layout, parent,false);
        Intrinsics.checkExpressionValueIsNotNull(view, "view");
        return new LoginDeviceViewBinder.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NotNull LoginDeviceViewBinder.ViewHolder viewHolder, @NotNull LoginDeviceBean itemBean) {
        Intrinsics.checkParameterIsNotNull(viewHolder, "p0");
        Intrinsics.checkParameterIsNotNull(itemBean, "p1");
        int adapterPosition = viewHolder.getAdapterPosition();
        MultiTypeAdapter adapter = this.getAdapter();
        Intrinsics.checkExpressionValueIsNotNull(adapter, "adapter");
        // Example: three device rows at positions 0 to 2 with item count 3 get dividers at 0 and
        // 1, while position 2 fails 2 < 2 and has none. The bound check runs first, so
        // getItemViewType is never asked for a position past the end.
        viewHolder.bind(itemBean, adapterPosition < adapter.getItemCount() - 1 && this.getAdapter().getItemViewType(viewHolder.getAdapterPosition()) == this.getAdapter().getItemViewType(viewHolder.getAdapterPosition() + 1), this.listener);
    }

    @Nullable
    public final View.OnClickListener getListener() {
        return this.listener;
    }

    public LoginDeviceViewBinder(@Nullable View.OnClickListener listener) {
        super();
        this.listener = listener;
    }

    public LoginDeviceViewBinder() {
        this((View.OnClickListener) null, 1, (DefaultConstructorMarker) null);
    }

    /**
     * Holds the row's child views, found once in the constructor so binding does no lookups.
     */
    public static final class ViewHolder extends RecyclerView.ViewHolder {
        @NotNull
        public TextView deviceNameView;
        @NotNull
        public TextView loginTimeView;
        @NotNull
        public TextView loginTipView;
        @NotNull
        public TextView loginStatusView;
        @NotNull
        public View bottomLineView;

        /**
         * Visibility of the tip, status and divider views is set on every call because a recycled
         * holder keeps the state of the row it showed before. A null listener removes any click
         * handler from the status text.
         */
        public final void bind(@NotNull LoginDeviceBean itemBean, boolean isShowBottomLine, @Nullable View.OnClickListener listener) {
            Intrinsics.checkParameterIsNotNull(itemBean, "itemBean");

            this.deviceNameView.setText("iPhone 12 Pro Max");

            this.loginTimeView.setText("最近登录: 2021/05/06 12:57" );

            this.loginTipView.setVisibility(View.GONE);
            this.loginStatusView.setVisibility(View.VISIBLE);
            this.loginStatusView.setOnClickListener(listener);
            this.loginStatusView.setText("下线");
            if (isShowBottomLine) {
                this.bottomLineView.setVisibility(View.VISIBLE);
            } else {
                this.bottomLineView.setVisibility(View.GONE);
            }
        }

        @NotNull
        public final TextView getDeviceNameView() {
            return this.deviceNameView;
        }

        /**
         * Setters reject null through the parameter check, keeping the fields non-null as
         * annotated.
         */
        public final void setDeviceNameView(@NotNull TextView deviceNameView) {
            Intrinsics.checkParameterIsNotNull(deviceNameView, "<set-?>");
            this.deviceNameView = deviceNameView;
        }

        @NotNull
        public final TextView getLoginTimeView() {
            return this.loginTimeView;
        }

        public final void setLoginTimeView(@NotNull TextView loginTimeView) {
            Intrinsics.checkParameterIsNotNull(loginTimeView, "<set-?>");
            this.loginTimeView = loginTimeView;
        }

        @NotNull
        public final TextView getLoginTipView() {
            return this.loginTipView;
        }

        public final void setLoginTipView(@NotNull TextView loginTipView) {
            Intrinsics.checkParameterIsNotNull(loginTipView, "<set-?>");
            this.loginTipView = loginTipView;
        }

        @NotNull
        public final TextView getLoginStatusView() {
            return this.loginStatusView;
        }

        public final void setLoginStatusView(@NotNull TextView loginStatusView) {
            Intrinsics.checkParameterIsNotNull(loginStatusView, "<set-?>");
            this.loginStatusView = loginStatusView;
        }

        @NotNull
        public final View getBottomLineView() {
            return this.bottomLineView;
        }

        public final void setBottomLineView(@NotNull View bottomLineView) {
            Intrinsics.checkParameterIsNotNull(bottomLineView, "<set-?>");
            this.bottomLineView = bottomLineView;
        }

        /**
         * Each lookup throws if the id is missing from the inflated layout, and each cast throws
         * if the view is not a TextView, so a layout mismatch fails when the holder is created
         * rather than during binding.
         */
        public ViewHolder(@NotNull View itemView) {
            super(itemView);
            Intrinsics.checkParameterIsNotNull(itemView, "itemView");

            View deviceNameView = itemView.findViewById(R.id.tv_device_name);
            Intrinsics.checkExpressionValueIsNotNull(deviceNameView, "itemView.findViewById(R.id.tv_device_name)");
            this.deviceNameView = (TextView)deviceNameView;

            View loginTimeView = itemView.findViewById(R.id.tv_login_time);
            Intrinsics.checkExpressionValueIsNotNull(loginTimeView, "itemView.findViewById(R.id.tv_login_time)");
            this.loginTimeView = (TextView)loginTimeView;

            View loginTipView = itemView.findViewById(R.id.tv_login_tip);
            Intrinsics.checkExpressionValueIsNotNull(loginTipView, "itemView.findViewById(R.id.tv_login_tip)");
            this.loginTipView = (TextView)loginTipView;

            View loginStatusView = itemView.findViewById(R.id.tv_login_status);
            Intrinsics.checkExpressionValueIsNotNull(loginStatusView, "itemView.findViewById(R.id.tv_login_status)");
            this.loginStatusView = (TextView)loginStatusView;

            View bottomLineView = itemView.findViewById(R.id.view_line_bottom);
            Intrinsics.checkExpressionValueIsNotNull(bottomLineView, "itemView.findViewById(R.id.view_line_bottom)");
            this.bottomLineView = bottomLineView;
        }
    }
}
