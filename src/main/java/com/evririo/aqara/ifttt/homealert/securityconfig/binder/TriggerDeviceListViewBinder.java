/*
 * Renders each trigger-device item as a RecyclerView row for a multitype adapter.
 * onCreateViewHolder inflates the row layout, and onBindViewHolder passes the item and the
 * optional listener to ViewHolder.bind, always with the bottom divider shown. bind writes the
 * item's selection, icon, names and enabled state into cached views, then installs click handlers
 * that report a row click or a selection toggle through OnItemClickListener. The item holds the
 * state shared with the rest of the screen: selection is flipped on it, and its matched-device
 * flag is consumed on the first bind, which flashes the row once.
 */
package com.evririo.aqara.ifttt.homealert.securityconfig.binder;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.evririo.aqara.R;
import com.drabevan.module.camera.animator.ColorAnimator;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.alert.trigger.device.TriggerDeviceItem;
import app.core.common.base.context.AppContext;
import app.device.common.DeviceResourceHelper;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import me.drakeet.multitype.ItemViewBinder;

/**
 * Stateless apart from the listener fixed at construction, so one binder instance can serve every
 * row of the list.
 */
public final class TriggerDeviceListViewBinder extends ItemViewBinder<TriggerDeviceItem, TriggerDeviceListViewBinder.ViewHolder> {

    @NotNull
    @Override
    public ViewHolder onCreateViewHolder(@NotNull LayoutInflater inflater, @NotNull ViewGroup parent) {
        // The false flag keeps the inflated row out of parent; RecyclerView attaches it itself.
        View view = inflater.inflate(R.layout.item_trigger_device_layout, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Null is allowed; clicks still toggle selection and are tracked, but nobody is notified.
     */
    @Nullable
    public final OnItemClickListener listener;


    public TriggerDeviceListViewBinder() {
        // Delegates with a null listener, giving a display-only list that still lets users toggle
        // selection.
        this(null);
    }

    public TriggerDeviceListViewBinder(@Nullable OnItemClickListener listener) {
        this.listener = listener;

    }

    @Nullable
    public final OnItemClickListener getListener() {
        return listener;
    }

    @Override
    public void onBindViewHolder(@NotNull ViewHolder viewHolder, @NotNull TriggerDeviceItem deviceItem) {
        // Passes true unconditionally, so every row binds with its divider visible, including the
        // last one.
        viewHolder.bind(deviceItem, listener, true);
    }


    public static final class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * Looked up once per holder in the constructor and reused across rebinds; each id must
         * exist in item_trigger_device_layout, because findViewById returns null for a missing id.
         */
        @NotNull
        public ImageView deviceSelectView;
        @NotNull
        public ImageView deviceIconView;
        @NotNull
        public TextView deviceNameView;
        @NotNull
        public TextView actionNameView;
        @NotNull
        public ImageView nextIconView;
        @NotNull
        public View bottomLineView;

        public ViewHolder(@NotNull View itemView) {
            super(itemView);
            this.deviceSelectView = (ImageView) itemView.findViewById(R.id.iv_trigger_device_select);
            this.deviceIconView = (ImageView) itemView.findViewById(R.id.iv_trigger_device_icon);
            this.deviceNameView = (TextView) itemView.findViewById(R.id.tv_trigger_device_name);
            this.actionNameView = (TextView) itemView.findViewById(R.id.tv_trigger_action_name);
            this. nextIconView = (ImageView) itemView.findViewById(R.id.iv_next_page);
            this.bottomLineView = itemView.findViewById(R.id.bottom_line_view);

        }

        /**
         * These setters only swap the view references; bind reads the fields when it runs, so a
         * replaced view is used from the next bind onward.
         */
        public final void setDeviceIconView(@NotNull ImageView deviceIconView) {
            this.deviceIconView = deviceIconView;
        }

        public final void setDeviceSelectView(@NotNull ImageView deviceSelectView) {
            this.deviceSelectView = deviceSelectView;
        }

        public final void setNextIconView(@NotNull ImageView nextIconView) {
            this.nextIconView = nextIconView;
        }

        @NotNull
        public final ImageView getDeviceIconView() {
            return deviceIconView;
        }

        @NotNull
        public final TextView getDeviceNameView() {
            return deviceNameView;
        }

        @NotNull
        public final ImageView getDeviceSelectView() {
            return deviceSelectView;
        }

        @NotNull
        public final ImageView getNextIconView() {
            return nextIconView;
        }

        public final void setActionNameView(@NotNull TextView actionNameView) {
            this.actionNameView = actionNameView;
        }

        public final void setDeviceNameView(@NotNull TextView deviceNameView) {
            this.deviceNameView = deviceNameView;
        }

        @NotNull
        public final View getBottomLineView() {
            return bottomLineView;
        }

        public final void setBottomLineView(@NotNull View bottomLineView) {
            this.bottomLineView = bottomLineView;
        }

        @NotNull
        public final TextView getActionNameView() {
            return actionNameView;
        }

        /**
         * Called on every (re)bind of a recycled holder. Each setOnClickListener call replaces the
         * previous handler, so the closures always capture the current bean rather than an item
         * shown earlier in this row.
         */
        public final void bind(@NotNull final TriggerDeviceItem bean, @Nullable final OnItemClickListener listener, boolean showBottomLine) {
            // The tag lets code holding only the row view recover the bound item.
            itemView.setTag(bean);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public final void onClick(View view) {
                    if (listener != null) {
                        // getAdapterPosition is read at click time rather than bind time, so it
                        // reflects moves made since binding; RecyclerView reports NO_POSITION (-1)
                        // while the row has no adapter position.
                        listener.onItemClick(getAdapterPosition(), bean);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
            // The picture is chosen from the selection at bind time; the click handler below
            // changes only the item and notifies the listener.
            deviceSelectView.setImageResource(bean.isSelected() ? R.mipmap.list_multi_select1 : R.mipmap.list_multi_unselect);
            deviceSelectView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public final void onClick(View view) {
                    // The toggle is applied to the item before the callback, so the listener
                    // receives the new value, for example false after tapping a selected row.
                    bean.setSelected(!bean.isSelected());
                    if (listener != null) {
                        listener.onItemCheckChanged(getAdapterPosition(), bean.isSelected(), bean);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });

            // Subject type 1 selects load mode 1 and every other type selects mode 0; the
            // model-based resource is passed alongside the icon name.
            DeviceResourceHelper.loadImageWithMode(deviceIconView, bean.getIconName(), DeviceResourceHelper.getIconRes(bean.getSubjectModel()), bean.getSubjectType() == 1 ? 1 : 0);

            // Any state other than 1 dims both text lines to 30% opacity; both branches set alpha
            // explicitly so a recycled row never keeps the previous item's dimming.
            if (bean.getState() != 1) {
                deviceNameView.setAlpha(0.3f);
                actionNameView.setAlpha(0.3f);
            } else {
                deviceNameView.setAlpha(1f);
                actionNameView.setAlpha(1f);
            }

            deviceNameView.setText(bean.getSubjectName());
            actionNameView.setVisibility(View.VISIBLE);
            actionNameView.setText(bean.getConditionName());

            bottomLineView.setVisibility(showBottomLine ? View.VISIBLE : View.GONE);

            // Flash the row once to highlight a newly matched device
            if (bean.isMatchedDevice()) {
                // Clearing the flag before animating makes the flash one-shot: scrolling away and
                // back rebinds the item without flashing again.
                bean.setMatchedDevice(false);
                ObjectAnimator backgroundColorAnimator = ColorAnimator.animateBackgroundColor(itemView, ContextCompat.getColor(AppContext.get(), R.color.white), ContextCompat.getColor(AppContext.get(), R.color.color_primary));
                backgroundColorAnimator.setDuration(1000);
                // A repeat count of 1 runs the animation twice in total, 2000 ms per animator;
                // the repeat runs in reverse, so each animator ends back on its start color.
                backgroundColorAnimator.setRepeatCount(1);
                backgroundColorAnimator.setRepeatMode(ObjectAnimator.REVERSE);


                // Name text goes from black to white while the background turns primary, keeping
                // it readable during the flash.
                ObjectAnimator textColorAnimator = ColorAnimator.animateTextColor(deviceNameView, ContextCompat.getColor(AppContext.get(), R.color.black), ContextCompat.getColor(AppContext.get(), R.color.white));
                textColorAnimator.setDuration(1000);
                textColorAnimator.setRepeatCount(1);
                textColorAnimator.setRepeatMode(ObjectAnimator.REVERSE);

                // The condition line starts from its own grey, so a reversed run returns it to
                // that grey instead of black.
                ObjectAnimator subTextColorAnimator = ColorAnimator.animateTextColor(actionNameView, ContextCompat.getColor(AppContext.get(), R.color.color_666666), ContextCompat.getColor(AppContext.get(), R.color.white));
                subTextColorAnimator.setDuration(1000);
                subTextColorAnimator.setRepeatCount(1);
                subTextColorAnimator.setRepeatMode(ObjectAnimator.REVERSE);

                // Tints the chevron from transparent (no visible tint) to white, matching the text
                // during the flash.
                ObjectAnimator colorFilterAnimator = ColorAnimator.animateColorFilter(nextIconView, ContextCompat.getColor(AppContext.get(), R.color.transparent), ContextCompat.getColor(AppContext.get(), R.color.white));
                colorFilterAnimator.setDuration(1000);
                colorFilterAnimator.setRepeatCount(1);
                colorFilterAnimator.setRepeatMode(ObjectAnimator.REVERSE);

                AnimatorSet animatorSet = new AnimatorSet();

                // playTogether starts all four animators at once; they share duration and repeat
                // settings, so they peak and finish together.
                animatorSet.playTogether(backgroundColorAnimator, textColorAnimator, subTextColorAnimator, colorFilterAnimator);
                animatorSet.start();
            }

        }
    }

    public interface OnItemClickListener {
        /**
         * The object argument is the bound TriggerDeviceItem, typed as Object in this interface.
         */
        void onItemClick(int position, @NotNull Object object);

        /**
         * checked carries the item's selection after the toggle has already been applied.
         */
        void onItemCheckChanged(int position, boolean checked, @NotNull Object object);
    }
}
