package com.evririo.aqara.ifttt.homealert.alertlistpage;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evririo.aqara.R;
import com.evririo.aqara.common.ui.loading.SpinView;
import com.evririo.aqara.ifttt.homealert.entity.SecurityStatusBean;

import org.jetbrains.anko.Sdk27PropertiesKt;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.Metadata;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 警戒视图
 **/
@Metadata(bv = {1, 0, 3}, d1 = "\u00006\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\n\n\u0002\u0010\u0002\n\u0002\b\u0004\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\u0018\u00002\u000e\u0012\u0004\u0012\u00020\u0002\u0012\u0004\u0012\u00020\u00030\u0001:\u0001\u001aB\u0019\u0012\u0006\u0010\u0004\u001a\u00020\u0005\u0012\n\b\u0002\u0010\u0006\u001a\u0004\u0018\u00010\u0007\u00a2\u0006\u0002\u0010\bJ\u0018\u0010\u0011\u001a\u00020\u00122\u0006\u0010\u0013\u001a\u00020\u00032\u0006\u0010\u0014\u001a\u00020\u0002H\u0014J\u0018\u0010\u0015\u001a\u00020\u00032\u0006\u0010\u0016\u001a\u00020\u00172\u0006\u0010\u0018\u001a\u00020\u0019H\u0014R\u001a\u0010\u0004\u001a\u00020\u0005X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\t\u0010\n\"\u0004\b\u000b\u0010\fR\u001c\u0010\u0006\u001a\u0004\u0018\u00010\u0007X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\r\u0010\u000e\"\u0004\b\u000f\u0010\u0010\u00a8\u0006\u001b", d2 = {"Lcom/evririo/aqara/ifttt/homealert/alertlistpage/HomeAlertItemViewBinder;", "Lme/drakeet/multitype/ItemViewBinder;", "Lcom/evririo/aqara/ifttt/homealert/alertlistpage/HomeAlertItemBean;", "Lcom/evririo/aqara/ifttt/homealert/alertlistpage/HomeAlertItemViewBinder$ViewHolder;", "onItemClickListener", "Landroid/view/View$OnClickListener;", "onItemLongClickListener", "Landroid/view/View$OnLongClickListener;", "(Landroid/view/View$OnClickListener;Landroid/view/View$OnLongClickListener;)V", "getOnItemClickListener", "()Landroid/view/View$OnClickListener;", "setOnItemClickListener", "(Landroid/view/View$OnClickListener;)V", "getOnItemLongClickListener", "()Landroid/view/View$OnLongClickListener;", "setOnItemLongClickListener", "(Landroid/view/View$OnLongClickListener;)V", "onBindViewHolder", "", "p0", "p1", "onCreateViewHolder", "inflater", "Landroid/view/LayoutInflater;", "parent", "Landroid/view/ViewGroup;", "ViewHolder", "app_homekitRelease"}, k = 1, mv = {1, 1, 15})
public final class HomeAlertItemViewBinder extends ItemViewBinder<HomeAlertItemBean, HomeAlertItemViewBinder.ViewHolder> {

    @NotNull
    public View.OnClickListener onItemClickListener;
    @Nullable
    public View.OnLongClickListener onItemLongClickListener;

    @NotNull
    public final View.OnClickListener getOnItemClickListener() {
        return this.onItemClickListener;
    }

    public final void setOnItemClickListener(@NotNull View.OnClickListener onItemClickListener) {
        Intrinsics.checkParameterIsNotNull(onItemClickListener, "<set-?>");
        this.onItemClickListener = onItemClickListener;
    }

    @Nullable
    public final View.OnLongClickListener getOnItemLongClickListener() {
        return this.onItemLongClickListener;
    }

    public final void setOnItemLongClickListener(@Nullable View.OnLongClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }

    @NotNull
    @Override
    public ViewHolder onCreateViewHolder(@NotNull LayoutInflater inflater, @NotNull ViewGroup parent) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        View view = inflater.inflate(R.layout.item_home_alert_list, parent, false);
        view.setOnClickListener(this.onItemClickListener);
        view.setOnLongClickListener(this.onItemLongClickListener);
        Intrinsics.areEqual(view, "view");
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NotNull ViewHolder p0, @NotNull HomeAlertItemBean p1) {
        Intrinsics.checkParameterIsNotNull(p0, "p0");
        Intrinsics.checkParameterIsNotNull(p1, "p1");
        p0.bind(p1);
    }

    @Metadata(bv = {1, 0, 3}, d1 = "\0L\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\b\n\u0002\u0018\u0002\n\u0002\b\b\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0010\u000e\n\0\n\u0002\u0010\u000b\n\0\u0018\u00002\u00020\u0001B\r\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\u0002\u0010\u0004J\u000e\u0010#\u001a\u00020$2\u0006\u0010%\u001a\u00020&J\u0010\u0010'\u001a\u00020$2\u0006\u0010%\u001a\u00020&H\u0002J\u001c\u0010(\u001a\u00020$2\b\u0010)\u001a\u0004\u0018\u00010*2\b\b\u0002\u0010+\u001a\u00020,H\u0002R\u001a\u0010\u0005\u001a\u00020\u0006X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0007\u0010\b\"\u0004\b\t\u0010\nR\u001a\u0010\u000b\u001a\u00020\u0006X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\f\u0010\b\"\u0004\b\r\u0010\nR\u001a\u0010\u000e\u001a\u00020\u000fX\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0010\u0010\u0011\"\u0004\b\u0012\u0010\u0013R\u001a\u0010\u0014\u001a\u00020\u000fX\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0015\u0010\u0011\"\u0004\b\u0016\u0010\u0013R\u001a\u0010\u0017\u001a\u00020\u0018X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0019\u0010\u001a\"\u0004\b\u001b\u0010\u001cR\u001a\u0010\u001d\u001a\u00020\u001eX\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u001f\u0010 \"\u0004\b!\u0010\"\u00a8\u0006-", d2 = {"Lcom/evririo/aqara/ifttt/homealert/alertlistpage/HomeAlertItemViewBinder$ViewHolder;", "Landroidx/recyclerview/widget/RecyclerView$ViewHolder;", "itemView", "Landroid/view/View;", "(Landroid/view/View;)V", "countDownView", "Landroid/widget/TextView;", "getCountDownView", "()Landroid/widget/TextView;", "setCountDownView", "(Landroid/widget/TextView;)V", "homeAlertName", "getHomeAlertName", "setHomeAlertName", "iconView", "Landroid/widget/ImageView;", "getIconView", "()Landroid/widget/ImageView;", "setIconView", "(Landroid/widget/ImageView;)V", "notConfiguredView", "getNotConfiguredView", "setNotConfiguredView", "securityItemLayout", "Landroid/widget/RelativeLayout;", "getSecurityItemLayout", "()Landroid/widget/RelativeLayout;", "setSecurityItemLayout", "(Landroid/widget/RelativeLayout;)V", "securityLoadingView", "Lcom/evririo/aqara/common/ui/loading/SpinView;", "getSecurityLoadingView", "()Lcom/evririo/aqara/common/ui/loading/SpinView;", "setSecurityLoadingView", "(Lcom/evririo/aqara/common/ui/loading/SpinView;)V", "bind", "", "homeAlertItemBean", "Lcom/evririo/aqara/ifttt/homealert/alertlistpage/HomeAlertItemBean;", "parseAlertStatus", "setIconIcon", "iconId", "", "isSelect", "", "app_homekitRelease"}, k = 1, mv = {1, 1, 15})
    public static final class ViewHolder extends RecyclerView.ViewHolder {

        @NotNull
        public RelativeLayout securityItemLayout;
        @NotNull
        public TextView homeAlertName;
        @NotNull
        public ImageView iconView;
        @NotNull
        public ImageView notConfiguredView;
        @NotNull
        public SpinView securityLoadingView;
        @NotNull
        public TextView countDownView;

        @NotNull
        public final RelativeLayout getSecurityItemLayout() {
            return this.securityItemLayout;
        }

        public final void setSecurityItemLayout(@NotNull RelativeLayout securityItemLayout) {
            Intrinsics.checkParameterIsNotNull(securityItemLayout, "<set-?>");
            this.securityItemLayout = securityItemLayout;
        }

        @NotNull
        public final TextView getHomeAlertName() {
            return this.homeAlertName;
        }

        public final void setHomeAlertName(@NotNull TextView homeAlertName) {
            Intrinsics.checkParameterIsNotNull(homeAlertName, "<set-?>");
            this.homeAlertName = homeAlertName;
        }

        @NotNull
        public final ImageView getIconView() {
            return this.iconView;
        }

        public final void setIconView(@NotNull ImageView iconView) {
            Intrinsics.checkParameterIsNotNull(iconView, "<set-?>");
            this.iconView = iconView;
        }

        @NotNull
        public final ImageView getNotConfiguredView() {
            return this.notConfiguredView;
        }

        public final void setNotConfiguredView(@NotNull ImageView notConfiguredView) {
            Intrinsics.checkParameterIsNotNull(notConfiguredView, "<set-?>");
            this.notConfiguredView = notConfiguredView;
        }

        @NotNull
        public final SpinView getSecurityLoadingView() {
            return this.securityLoadingView;
        }

        public final void setSecurityLoadingView(@NotNull SpinView securityLoadingView) {
            Intrinsics.checkParameterIsNotNull(securityLoadingView, "<set-?>");
            this.securityLoadingView = securityLoadingView;
        }

        @NotNull
        public final TextView getCountDownView() {
            return this.countDownView;
        }

        public final void setCountDownView(@NotNull TextView countDownView) {
            Intrinsics.checkParameterIsNotNull(countDownView, "<set-?>");
            this.countDownView = countDownView;
        }

        // Derives the display level: 0 not configured, 1 offline, 2 closed, 4 loading, 5 delayed, else the alarm level.
        private final void parseAlertStatus(HomeAlertItemBean homeAlertItemBean) {
            if (homeAlertItemBean.getSecurityStatus().isLoading()) {
                homeAlertItemBean.getSecurityStatus().setSecurityLevel(4);
            } else {
                SecurityStatusBean securityStatus = homeAlertItemBean.getSecurityStatus();
                if (!securityStatus.isConfigured()) {
                    securityStatus.setSecurityLevel(0);
                } else if (securityStatus.isOffLine_2()) {
                    securityStatus.setSecurityLevel(1);
                } else if (securityStatus.isClosed()) {
                    securityStatus.setSecurityLevel(securityStatus.isDelay() ? 5 : 2);
                } else {
                    securityStatus.parseAlarmLevel();
                }
            }
        }

        public final void bind(@NotNull HomeAlertItemBean homeAlertItemBean) {
            Intrinsics.checkParameterIsNotNull(homeAlertItemBean, "homeAlertItemBean");
            View itemView = this.itemView;
            Intrinsics.areEqual(itemView, "itemView");
            itemView.setTag(homeAlertItemBean);
            this.homeAlertName.setText(homeAlertItemBean.getSecurityStatus().getSecurityName());
            this.parseAlertStatus(homeAlertItemBean);
            this.countDownView.setVisibility(View.GONE);
            switch (homeAlertItemBean.getSecurityStatus().getSecurityLevel()) {
                case 0:
                    this.countDownView.setVisibility(View.GONE);
                    Sdk27PropertiesKt.setBackgroundResource(this.securityItemLayout, R.drawable.shape_home_alert_f3f3f3);
                    this.securityItemLayout.setAlpha(1.0F);
                    this.notConfiguredView.setVisibility(View.VISIBLE);
                    this.securityLoadingView.setVisibility(View.GONE);
                    this.iconView.setVisibility(View.VISIBLE);
                    this.setIconIcon(homeAlertItemBean.getSecurityStatus().getIconId(), !homeAlertItemBean.getSecurityStatus().isClosed());
                    itemView = this.itemView;
                    Intrinsics.areEqual(itemView, "itemView");
                    itemView.setEnabled(true);
                    break;
                case 1:
                    this.countDownView.setVisibility(View.GONE);
                    Sdk27PropertiesKt.setBackgroundResource(this.securityItemLayout, R.drawable.shape_home_alert_f3f3f3);
                    this.securityItemLayout.setAlpha(0.3F);
                    this.notConfiguredView.setVisibility(View.GONE);
                    this.securityLoadingView.setVisibility(View.GONE);
                    this.iconView.setVisibility(View.VISIBLE);
                    this.setIconIcon(homeAlertItemBean.getSecurityStatus().getIconId(), !homeAlertItemBean.getSecurityStatus().isClosed());
                    itemView = this.itemView;
                    Intrinsics.areEqual(itemView, "itemView");
                    itemView.setEnabled(true);
                    break;
                case 2:
                    this.countDownView.setVisibility(View.GONE);
                    Sdk27PropertiesKt.setBackgroundResource(this.securityItemLayout, R.drawable.shape_home_alert_f3f3f3);
                    this.securityItemLayout.setAlpha(1.0F);
                    this.notConfiguredView.setVisibility(View.GONE);
                    this.securityLoadingView.setVisibility(View.GONE);
                    this.iconView.setVisibility(View.VISIBLE);
                    this.setIconIcon(homeAlertItemBean.getSecurityStatus().getIconId(), !homeAlertItemBean.getSecurityStatus().isClosed());
                    itemView = this.itemView;
                    Intrinsics.areEqual(itemView, "itemView");
                    itemView.setEnabled(true);
                    break;
                case 3:
                    this.countDownView.setVisibility(View.GONE);
                    Sdk27PropertiesKt.setBackgroundResource(this.securityItemLayout, R.drawable.shape_home_alert_gradient_blue);
                    this.securityItemLayout.setAlpha(1.0F);
                    this.notConfiguredView.setVisibility(View.GONE);
                    this.securityLoadingView.setVisibility(View.GONE);
                    this.iconView.setVisibility(View.VISIBLE);
                    this.setIconIcon(homeAlertItemBean.getSecurityStatus().getIconId(), !homeAlertItemBean.getSecurityStatus().isClosed());
                    itemView = this.itemView;
                    Intrinsics.areEqual(itemView, "itemView");
                    itemView.setEnabled(true);
                    break;
                case 4:
                    this.countDownView.setVisibility(View.GONE);
                    Sdk27PropertiesKt.setBackgroundResource(this.securityItemLayout, R.drawable.shape_home_alert_gradient_blue);
                    this.securityItemLayout.setAlpha(1.0F);
                    this.notConfiguredView.setVisibility(View.GONE);
                    this.securityLoadingView.setVisibility(View.VISIBLE);
                    this.iconView.setVisibility(View.GONE);
                    itemView = this.itemView;
                    Intrinsics.areEqual(itemView, "itemView");
                    itemView.setEnabled(false);
                    break;
                case 5:
                    this.countDownView.setVisibility(View.VISIBLE);
                    Sdk27PropertiesKt.setBackgroundResource(this.securityItemLayout, R.drawable.shape_home_alert_gradient_blue);
                    this.securityItemLayout.setAlpha(1.0F);
                    this.notConfiguredView.setVisibility(View.GONE);
                    this.securityLoadingView.setVisibility(View.GONE);
                    this.iconView.setVisibility(View.GONE);
                    this.countDownView.setVisibility(View.VISIBLE);
                    this.countDownView.setText(homeAlertItemBean.getSecurityStatus().getCountDownSeconds() + "s");
                    itemView = this.itemView;
                    Intrinsics.areEqual(itemView, "itemView");
                    itemView.setEnabled(false);
                    break;
                case 11:
                    this.countDownView.setVisibility(View.GONE);
                    Sdk27PropertiesKt.setBackgroundResource(this.securityItemLayout, R.drawable.shape_home_alert_gradient_yellow);
                    this.securityItemLayout.setAlpha(1.0F);
                    this.notConfiguredView.setVisibility(View.GONE);
                    this.securityLoadingView.setVisibility(View.GONE);
                    this.iconView.setVisibility(View.VISIBLE);
                    this.setIconIcon(homeAlertItemBean.getSecurityStatus().getIconId(), !homeAlertItemBean.getSecurityStatus().isClosed());
                    itemView = this.itemView;
                    Intrinsics.areEqual(itemView, "itemView");
                    itemView.setEnabled(true);
                    break;
                case 12:
                case 13:
                case 14:
                    this.countDownView.setVisibility(View.GONE);
                    Sdk27PropertiesKt.setBackgroundResource(this.securityItemLayout, R.drawable.shape_home_alert_gradient_red);
                    this.securityItemLayout.setAlpha(1.0F);
                    this.notConfiguredView.setVisibility(View.GONE);
                    this.securityLoadingView.setVisibility(View.GONE);
                    this.iconView.setVisibility(View.VISIBLE);
                    this.setIconIcon(homeAlertItemBean.getSecurityStatus().getIconId(), !homeAlertItemBean.getSecurityStatus().isClosed());
                    itemView = this.itemView;
                    Intrinsics.areEqual(itemView, "itemView");
                    itemView.setEnabled(true);
            }

        }

        public static void setIconIcon$default(ViewHolder holder, String iconId, boolean isSelect, int mask, Object marker) {
            if ((mask & 2) != 0) {
                isSelect = false;
            }

            holder.setIconIcon(iconId, isSelect);
        }

        private final void setIconIcon(String iconId, boolean isSelect) {
            if (iconId != null) {
                switch (iconId) {
                    case "ctrl_alert_leaving":
                        Sdk27PropertiesKt.setBackgroundResource(this.iconView, isSelect ? R.mipmap.guard_left_home_selected : R.mipmap.guard_left_home_unselected);
                        return;

                    case "ctrl_alert_backhome":
                        Sdk27PropertiesKt.setBackgroundResource(this.iconView, isSelect ? R.mipmap.guard_home_selected : R.mipmap.guard_home_unselected);
                        return;

                    case "ctrl_alert_sleep":
                        Sdk27PropertiesKt.setBackgroundResource(this.iconView, isSelect ? R.mipmap.guard_night_selected : R.mipmap.guard_night_unselected);
                        return;

                    case "ctrl_alert_default":
                        Sdk27PropertiesKt.setBackgroundResource(this.iconView, R.mipmap.guard_7_24_selected);
                        return;
                }
            }

            Sdk27PropertiesKt.setBackgroundResource(this.iconView, isSelect ? R.mipmap.guard_a_selected : R.mipmap.guard_a_unselected);
        }

        public ViewHolder(@NotNull View itemView) {
            super(itemView);
            Intrinsics.checkParameterIsNotNull(itemView, "itemView");
            View view = itemView.findViewById(R.id.rl_security_item);
            Intrinsics.areEqual(view, "itemView.findViewById(R.id.rl_security_item)");
            this.securityItemLayout = (RelativeLayout)view;
            view = itemView.findViewById(R.id.iv_icon);
            Intrinsics.areEqual(view, "itemView.findViewById(R.id.iv_icon)");
            this.iconView = (ImageView)view;
            view = itemView.findViewById(R.id.tv_name);
            Intrinsics.areEqual(view, "itemView.findViewById(R.id.tv_name)");
            this.homeAlertName = (TextView)view;
            view = itemView.findViewById(R.id.iv_not_configured);
            Intrinsics.areEqual(view, "itemView.findViewById(R.id.iv_not_configured)");
            this.notConfiguredView = (ImageView)view;
            view = itemView.findViewById(R.id.sv_security_loading);
            Intrinsics.areEqual(view, "itemView.findViewById(R.id.sv_security_loading)");
            this.securityLoadingView = (SpinView)view;
            view = itemView.findViewById(R.id.tv_count_down_seconds);
            Intrinsics.areEqual(view, "itemView.findViewById(R.id.tv_count_down_seconds)");
            this.countDownView = (TextView)view;
        }
    }

    public HomeAlertItemViewBinder(@NotNull View.OnClickListener onItemClickListener, @Nullable View.OnLongClickListener onItemLongClickListener) {
        super();
        Intrinsics.checkParameterIsNotNull(onItemClickListener, "onItemClickListener");
        this.onItemClickListener = onItemClickListener;
        this.onItemLongClickListener = onItemLongClickListener;
    }

    // Default-argument constructor: the long-click listener falls back to null when bit 2 of the mask is set.
    public HomeAlertItemViewBinder(View.OnClickListener onItemClickListener, View.OnLongClickListener onItemLongClickListener, int mask, DefaultConstructorMarker marker) {
        this(onItemClickListener, (mask & 2) != 0 ? null : onItemLongClickListener);
    }
}
