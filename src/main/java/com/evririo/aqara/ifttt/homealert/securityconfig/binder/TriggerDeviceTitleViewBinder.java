/*
 * Renders the header row of a trigger-device list in a multitype RecyclerView adapter, showing a
 * title, an optional secondary title, an add-device icon and a QA icon. onCreateViewHolder
 * inflates the row layout, and onBindViewHolder hands the item and the binder's listener to
 * ViewHolder.bind. That call does all per-item work: it wires both icon clicks, fills the texts,
 * and repositions the title depending on whether the secondary title is shown. Clicks go to the
 * optional listener first and are then reported to SensorsData click tracking.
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

import app.alert.trigger.device.TriggerTitleDevice;
import me.drakeet.multitype.ItemViewBinder;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class TriggerDeviceTitleViewBinder extends ItemViewBinder<TriggerTitleDevice, TriggerDeviceTitleViewBinder.ViewHolder> {

    /**
     * Shared by every row this binder binds; when null, icon taps are only tracked and trigger no
     * app action.
     */
    @Nullable
    public final OnItemClick listener;


    public interface OnItemClick {
        /**
         * 添加设备
         * @param itemBean
         */
        void onAddDeviceClick(@NotNull TriggerTitleDevice itemBean);

        /**
         * QA
         * @param viewBean
         * @param itemBean
         */
        void onQaClick(@NotNull View viewBean, @NotNull TriggerTitleDevice itemBean);
    }


    public TriggerDeviceTitleViewBinder() {
        // A binder made this way still shows and tracks rows, but has no click callbacks.
        this(null);
    }

    public TriggerDeviceTitleViewBinder(@Nullable OnItemClick listener) {
        this.listener = listener;
    }


    @NotNull
    @Override
    public ViewHolder onCreateViewHolder(@NotNull LayoutInflater inflater, @NotNull ViewGroup viewGroup) {
        View view = inflater.inflate(R.layout.trigger_device_title_item_layout, viewGroup, false);
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(@NotNull ViewHolder viewHolder, @NotNull TriggerTitleDevice itemBean) {
        // Every bind resets all of the row's state, because RecyclerView reuses holders for
        // different items.
        viewHolder.bind(itemBean, listener);
    }


    @Nullable
    public final OnItemClick getListener() {
        return listener;
    }

    public static final class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * The four views are looked up once per holder, so bind never searches the view tree.
         */
        public ViewHolder(@NotNull View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_trigger_title);
            secondaryTitleView = (TextView) itemView.findViewById(R.id.tv_any_condition);
            addDeviceView = (ImageView) itemView.findViewById(R.id.iv_add_device);
            ivQa = (ImageView) itemView.findViewById(R.id.iv_qa);
        }

        @NotNull
        public TextView titleView;

        @NotNull
        public TextView secondaryTitleView;

        @NotNull
        public ImageView addDeviceView;

        @NotNull
        public ImageView ivQa;

        public final void setAddDeviceView(@NotNull ImageView imageView) {
            this.addDeviceView = imageView;
        }

        @NotNull
        public final ImageView getAddDeviceView() {
            return addDeviceView;
        }

        public final void setSecondaryTitleView(@NotNull TextView textView) {
            this.secondaryTitleView = textView;
        }

        @NotNull
        public final TextView getSecondaryTitleView() {
            return secondaryTitleView;
        }

        public final void setTitleView(@NotNull TextView textView) {
            this.titleView = textView;
        }

        @NotNull
        public final TextView getTitleView() {
            return titleView;
        }

        public final void setIvQa(@NotNull ImageView imageView) {
            this.ivQa = imageView;
        }

        @NotNull
        public final ImageView getIvQa() {
            return ivQa;
        }

        /**
         * Click listeners are set again on each bind, so a reused holder's closures hold the
         * current itemBean and never the one from its previous position.
         */
        public final void bind(@NotNull final TriggerTitleDevice itemBean, @Nullable final OnItemClick listener) {
            addDeviceView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public final void onClick(View view) {
                    TriggerDeviceTitleViewBinder.OnItemClick onItemClick = listener;
                    if (onItemClick != null) {
                        onItemClick.onAddDeviceClick(itemBean);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
            ivQa.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public final void onClick(View view) {
                    // The clicked view and the holder's ivQa field are passed separately; the
                    // callback receives the holder's ivQa as the view argument.
                    TriggerDeviceTitleViewBinder.OnItemClick onItemClick = listener;
                    if (onItemClick != null) {
                        onItemClick.onQaClick(ViewHolder.this.getIvQa(), itemBean);
                    }
                    // Tracking runs after the callback and whether or not a listener exists.
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
            addDeviceView.setTag(itemBean);
            titleView.setText(itemBean.getTitleValue());
            secondaryTitleView.setText(itemBean.getSecondaryTitleValue());
            ViewGroup.LayoutParams layoutParams = titleView.getLayoutParams();
            // Each branch sets topToTop, bottomToBottom and topMargin, so nothing carries over
            // from a previously bound item. With a secondary title, the title is pinned to the
            // parent top with a px14 margin and its bottom constraint is unset, leaving room
            // below. Without one, it is constrained to both the parent's top and bottom with zero
            // margin, which centers it vertically.
            if (itemBean.isShowSecondaryTitleFlag()) {
                secondaryTitleView.setVisibility(View.VISIBLE);
                // If the title's parent is not a ConstraintLayout, only the visibility change
                // applies and the title keeps its current position.
                if (layoutParams instanceof ConstraintLayout.LayoutParams) {
                    ConstraintLayout.LayoutParams constraintParams = (ConstraintLayout.LayoutParams) layoutParams;
                    constraintParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
                    constraintParams.bottomToBottom = ConstraintLayout.LayoutParams.UNSET;
                    constraintParams.topMargin = titleView.getResources().getDimensionPixelSize(R.dimen.px14);
                }
            } else {
                secondaryTitleView.setVisibility(View.GONE);
                if (layoutParams instanceof ConstraintLayout.LayoutParams) {
                    ConstraintLayout.LayoutParams constraintParams = (ConstraintLayout.LayoutParams) layoutParams;
                    constraintParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
                    constraintParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
                    constraintParams.topMargin = 0;
                }
            }
            // GONE hides the add-device icon and frees its space.
            addDeviceView.setVisibility(itemBean.isShowIconFlag() ? View.VISIBLE : View.GONE);
            // INVISIBLE hides the QA icon but keeps its space, so the surrounding layout stays the
            // same whether or not QA is offered.
            ivQa.setVisibility(itemBean.isShowQaFlag() ? View.VISIBLE : View.INVISIBLE);
        }
    }
}
