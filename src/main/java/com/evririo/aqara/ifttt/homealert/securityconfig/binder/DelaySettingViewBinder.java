/*
 * Renders delay-setting rows in a multi-type RecyclerView list. onCreateViewHolder inflates the
 * row layout and ViewHolder caches its child views. onBindViewHolder then hands each
 * DelaySettingBean and the binder's listener to ViewHolder.bind, which copies the bean's fields
 * onto those views. Clicks on the switch icon and on the delay row send that row's bean to the
 * listener and then report the click to the analytics helper. The listener is fixed at
 * construction; with the no-argument constructor it is null, so rows still render but clicks are
 * only tracked.
 */
package com.evririo.aqara.ifttt.homealert.securityconfig.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.evririo.aqara.R;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import org.jetbrains.anko.Sdk27PropertiesKt;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.DefaultConstructorMarker;

import app.alert.trigger.device.DelaySettingBean;
import me.drakeet.multitype.ItemViewBinder;

/**
 * One instance holds the single listener shared by every row it binds.
 */
public final class DelaySettingViewBinder extends ItemViewBinder<DelaySettingBean, DelaySettingViewBinder.ViewHolder> {
    /**
     * When null, clicks on any row fire no callback, though they are still tracked.
     */
    @Nullable
    public final OnItemClickListener listener;

    /**
     * Both callbacks receive the bean that was bound to the clicked row's holder at its latest
     * bind.
     */
    public interface OnItemClickListener {
        void onDelaySettingClick(@Nullable DelaySettingBean delaySettingBean);

        void onSwitchClick(@Nullable DelaySettingBean delaySettingBean);
    }

    @Nullable
    public final OnItemClickListener getListener() {
        return this.listener;
    }

    /**
     * Looks up each child view once per inflated row, so bind can reuse them without searching the
     * view tree again.
     */
    public static final class ViewHolder extends RecyclerView.ViewHolder {
        @NotNull
        public ConstraintLayout delaySettingLayout;
        @NotNull
        public TextView delayTimeView;
        @NotNull
        public ImageView selectDelayImageView;
        @NotNull
        public TextView selectDelayTimeView;
        @NotNull
        public TextView settingHint;
        @NotNull
        public TextView settingTitle;
        @NotNull
        public View spaceView;
        @NotNull
        public ImageView switchView;

        /**
         * Each id must exist in the inflated layout with the view type it is cast to; a mismatched
         * type throws ClassCastException here.
         */
        public ViewHolder(@NotNull View itemView) {
            super(itemView);
            this.settingTitle = (TextView) itemView.findViewById(R.id.tv_delay_setting_title);
            this.settingHint = (TextView) itemView.findViewById(R.id.tv_delay_setting_tip);
            this.switchView = (ImageView) itemView.findViewById(R.id.iv_switch_btn);
            this.spaceView = itemView.findViewById(R.id.space_line_view);
            this.delayTimeView = (TextView) itemView.findViewById(R.id.tv_delay_time);
            this.selectDelayImageView = (ImageView) itemView.findViewById(R.id.iv_select_delay_time);
            this.selectDelayTimeView = (TextView) itemView.findViewById(R.id.tv_select_delay_time);
            this.delaySettingLayout = (ConstraintLayout) itemView.findViewById(R.id.delay_setting_layout);
        }

        @NotNull
        public final TextView getSettingTitle() {
            return this.settingTitle;
        }

        /**
         * Setters replace the cached views; the next bind updates whichever view is stored at that
         * time.
         */
        public final void setSettingTitle(@NotNull TextView textView) {
            this.settingTitle = textView;
        }

        @NotNull
        public final TextView getSettingHint() {
            return this.settingHint;
        }

        public final void setSettingHint(@NotNull TextView textView) {
            this.settingHint = textView;
        }

        @NotNull
        public final ImageView getSwitchView() {
            return this.switchView;
        }

        public final void setSwitchView(@NotNull ImageView imageView) {
            this.switchView = imageView;
        }

        @NotNull
        public final View getSpaceView() {
            return this.spaceView;
        }

        public final void setSpaceView(@NotNull View view) {
            this.spaceView = view;
        }

        @NotNull
        public final TextView getDelayTimeView() {
            return this.delayTimeView;
        }

        public final void setDelayTimeView(@NotNull TextView textView) {
            this.delayTimeView = textView;
        }

        @NotNull
        public final ImageView getSelectDelayImageView() {
            return this.selectDelayImageView;
        }

        public final void setSelectDelayImageView(@NotNull ImageView imageView) {
            this.selectDelayImageView = imageView;
        }

        @NotNull
        public final TextView getSelectDelayTimeView() {
            return this.selectDelayTimeView;
        }

        public final void setSelectDelayTimeView(@NotNull TextView textView) {
            this.selectDelayTimeView = textView;
        }

        @NotNull
        public final ConstraintLayout getDelaySettingLayout() {
            return this.delaySettingLayout;
        }

        public final void setDelaySettingLayout(@NotNull ConstraintLayout constraintLayout) {
            this.delaySettingLayout = constraintLayout;
        }

        /**
         * Replaces both click listeners on every call, so a recycled holder always reports its
         * newest bean rather than one from an earlier position.
         */
        public final void bind(@NotNull final DelaySettingBean delaySettingBean, @Nullable final OnItemClickListener onItemClickListener) {
            this.switchView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public final void onClick(View it) {
                    // A null listener skips the callback, but tracking below still runs.
                    if (onItemClickListener != null) {
                        onItemClickListener.onSwitchClick(delaySettingBean);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(it);
                }
            });
            this.delaySettingLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public final void onClick(View it) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onDelaySettingClick(delaySettingBean);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(it);
                }
            });
            // Stores the bean on the switch view so code holding only the view can recover which
            // row it belongs to.
            this.switchView.setTag(delaySettingBean);
            // A disabled switch does not dispatch clicks, so onSwitchClick is not called for it.
            this.switchView.setEnabled(delaySettingBean.isEnable());
            // An empty title or secondary text leaves the view's current text in place, which on a
            // recycled holder is whatever an earlier bind or the layout set.
            if (delaySettingBean.getTitle().length() > 0) {
                this.settingTitle.setText(delaySettingBean.getTitle());
            }
            if (delaySettingBean.getSecondaryTxt().length() > 0) {
                this.settingHint.setText(delaySettingBean.getSecondaryTxt());
            }
            // The switch is dimmed to 30% opacity when disabled, and restored to full opacity
            // otherwise so recycled rows do not keep an old dim state.
            if (delaySettingBean.isEnable()) {
                this.switchView.setAlpha(1.0f);
            } else {
                this.switchView.setAlpha(0.3f);
            }
            // The on/off image follows isSwitchOn alone, whatever the enabled state.
            if (delaySettingBean.isSwitchOn()) {
                Sdk27PropertiesKt.setImageResource(this.switchView, R.mipmap.switch_on);
            } else {
                Sdk27PropertiesKt.setImageResource(this.switchView, R.mipmap.switch_off);
            }
            // Shows the delay-time part and fills it from getTime; for example, a time of 30 gives
            // "30" followed by the seconds string. The early return skips the hiding steps below.
            if (delaySettingBean.isShowSecondary()) {
                this.spaceView.setVisibility(View.VISIBLE);
                this.delayTimeView.setVisibility(View.VISIBLE);
                this.selectDelayImageView.setVisibility(View.VISIBLE);
                this.selectDelayTimeView.setVisibility(View.VISIBLE);
                TextView textView = this.selectDelayTimeView;
                StringBuilder sb = new StringBuilder();
                sb.append(String.valueOf(delaySettingBean.getTime()));
                View view = this.itemView;
                sb.append(view.getContext().getText(R.string.seconds));
                textView.setText(sb.toString());
                return;
            }
            // The spacer becomes INVISIBLE and keeps its room in the layout, while the three
            // delay-time views become GONE and collapse.
            this.spaceView.setVisibility(View.INVISIBLE);
            this.delayTimeView.setVisibility(View.GONE);
            this.selectDelayImageView.setVisibility(View.GONE);
            this.selectDelayTimeView.setVisibility(View.GONE);
        }
    }

    /**
     * Inflates without attaching to the parent, because RecyclerView attaches the row itself.
     */
    @Override
    @NotNull
    public ViewHolder onCreateViewHolder(@NotNull LayoutInflater layoutInflater, @NotNull ViewGroup viewGroup) {
        View itemView = layoutInflater.inflate(R.layout.delay_setting_item_layout, viewGroup, false);
        return new ViewHolder(itemView);
    }

    /**
     * Passes the binder's own listener, so every row reports to the same target.
     */
    @Override
    public void onBindViewHolder(@NotNull ViewHolder viewHolder, @NotNull DelaySettingBean delaySettingBean) {
        viewHolder.bind(delaySettingBean, this.listener);
    }

    // Default-argument constructor: bit 0 of the mask means the listener was omitted.
    public DelaySettingViewBinder(OnItemClickListener onItemClickListener, int mask, DefaultConstructorMarker marker) {
        // With mask 1 the listener becomes null whatever was passed; with mask 0 the given
        // listener is kept.
        this((mask & 1) != 0 ? null : onItemClickListener);
    }

    public DelaySettingViewBinder(@Nullable OnItemClickListener onItemClickListener) {
        this.listener = onItemClickListener;
    }

    /**
     * Routes through the mask constructor with bit 0 set, so the binder ends up with a null
     * listener.
     */
    public DelaySettingViewBinder() {
        this(null, 1, null);
    }
}
