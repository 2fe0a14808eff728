/*
 * Binds one step of a light queue to a RecyclerView row through the MultiType ItemViewBinder, with
 * mType choosing a brightness-only row (0), a colour-temperature row (1) or an RGB row (2).
 * onCreateViewHolder inflates one of two layouts, and the holder constructor binds the views,
 * attaches the seek-bar and click listeners, and sets visibility for the type. bindEntity then
 * fills the labels and seek bars from a LightQueueEntity on every bind. User drags update the
 * row's labels locally and report values through QueueValueListener, while clicks go to
 * QueueActionListener, both keyed by adapter position. mEditable and mType are shared binder state
 * read by every holder.
 */
package com.evririo.aqara.device.devicepage.subdevice.light.itemviewbinder;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evririo.aqara.R;
import com.evririo.aqara.common.ui.seekbar.bubblesb.KBubbleSeekBar;
import com.evririo.aqara.device.devicepage.subdevice.light.entity.LightQueueEntity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.core.common.base.context.AppContext;
import app.rallator.codec.ColorUtils;
import app.device.util2.FastClickHelper;

import me.drakeet.multitype.ItemViewBinder;

/**
 * One binder instance serves every row it creates. The inner holders read its public fields at
 * creation, bind or click time, so a change to a field reaches existing rows only where it is read
 * after creation.
 */
public class LightQueueViewBinder extends ItemViewBinder<LightQueueEntity, LightQueueViewBinder.LightQueueViewHolder> {
    /**
     * Read once in the holder constructor to enable and dim the three seek bars, and read again on
     * each click to gate the edit actions. A later change affects the clicks of existing rows but
     * not their seek bars.
     */
    public boolean mEditable = true;

    public LightQueueViewBinder.QueueActionListener mActionListener;
    public int mMinProgress = 0;
    public int mMaxProgress = 100;


    public QueueValueListener mValueListener;
    /**
     * 0, 1 and 2 select brightness, colour-temperature or RGB handling. Any other value falls
     * through every switch, so only the shared brightness, interval and duration fields are bound.
     */
    public int mType;

    public LightQueueViewBinder(boolean editable, QueueActionListener actionListener, QueueValueListener valueListener, int type) {
        mEditable = editable;
        this.mActionListener = actionListener;
        this.mValueListener = valueListener;
        this.mType = type;
    }


    /**
     * Layout and visibility follow mType only for holders created after this call, because
     * updateLayoutForType runs in the constructor. bindEntity reads mType on every bind, so
     * existing rows would get the new type's data in the old type's layout.
     */
    public void setType(int type) {
        mType = type;
    }

    @NonNull
    @Override
    public LightQueueViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        LightQueueViewHolder viewHolder;
        View view = null;
        // Type 0 gets the brightness layout and every other type gets the shared queue layout.
        // Both layouts must contain every view the holder binds, because ButterKnife fails on a
        // missing required @BindView.
        if (mType == 0) {
            view = inflater.inflate(R.layout.layout_light_queue_brightness_item, parent, false);
            viewHolder = new LightQueueViewHolder(view);
        } else {
            view = inflater.inflate(R.layout.layout_light_queue_item, parent, false);
            viewHolder = new LightQueueViewHolder(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull LightQueueViewHolder holder, @NonNull LightQueueEntity item) {
        // A recycled holder keeps the listeners attached once in its constructor, so a rebind
        // changes only data, visibility and the placeholder child.
        holder.bindEntity(item);
    }

    /**
     * This is a non-static inner class so that its listeners can read the binder's listeners,
     * mType and mEditable at the moment they fire.
     */
    public class LightQueueViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.view_indicator_1)
        public View mViewIndicator1;

        @BindView(R.id.iv_indic)
        public View mIvIndic;

        @BindView(R.id.tv_index_0)
        public TextView mTvIndex0;

        @BindView(R.id.iv_index_0)
        public ImageView mIvIndex0;

        @BindView(R.id.tv_index_1)
        public TextView mTvIndex1;

        @BindView(R.id.iv_index_1)
        public ImageView mIvIndex1;

        @BindView(R.id.tv_index_2)
        public TextView mTvIndex2;

        @BindView(R.id.iv_index_2)
        public ImageView mIvIndex2;

        @BindView(R.id.tv_index_3)
        public TextView mTvIndex3;

        @BindView(R.id.iv_index_3)
        public ImageView mIvIndex3;

        @BindView(R.id.tv_left)
        public TextView mTvLeft;

        @BindView(R.id.tv_right)
        public TextView mTvRight;


        @BindView(R.id.layout_light_queue_rgb_area)
        public View mLayoutRgbArea;


        @BindView(R.id.layout_light_queue_temp_area)
        public View mLayoutTempArea;

        @BindView(R.id.seek_bar_brightness)
        public KBubbleSeekBar mSeekBarBrightness;


        @BindView(R.id.seek_bar_rgb)
        public KBubbleSeekBar mSeekBarRgb;

        @BindView(R.id.tv_rgb_left)
        public TextView mTvRgbLeft;

        @BindView(R.id.tv_rgb_right)
        public TextView mTvRgbRight;


        @BindView(R.id.view_color)
        public ImageView mViewColor;


        @BindView(R.id.seek_bar_temp)
        public KBubbleSeekBar mSeekBarTemp;


        @BindView(R.id.tv_temp_left)
        public TextView mTvTempLeft;

        @BindView(R.id.tv_temp_right)
        public TextView mTvTempRight;

        @BindView(R.id.iv_temp_indic)
        public View mViewTempIndic;
        @BindView(R.id.iv_rgb_indic)
        public View mViewRgbIndic;

        @BindView(R.id.layout_dynamic_setting)
        public ConstraintLayout mLayoutDynamicSetting;


        @BindView(R.id.tv_duration_edit)
        public TextView mTvDurationEdit;

        @BindView(R.id.tv_right_duration_edit)
        public TextView mTvRightDurationEdit;

        @BindView(R.id.tv_left_interval_edit)
        public TextView mTvLeftIntervalEdit;

        @BindView(R.id.tv_left_interval_click_area)
        public TextView mTvLeftIntervalClickErea;

        @BindView(R.id.tv_right_interval_edit)
        public TextView mTvRightIntervalEdit;

        @BindView(R.id.line_bottom)
        public View mLineBottom;

        @BindView(R.id.view_divider_brightness)
        public View mViewDividerBrightness;

        @BindView(R.id.group_index_0)
        public Group mGroupIndex0;

        @BindView(R.id.layout_dynamic_content)
        public View mLayoutDynaicContent;


        @BindView(R.id.iv_interval_tip)
        public ImageView mIvTip;

        @BindView(R.id.iv_dynamic_arrow)
        public ImageView mIvDynamicArrow;

        @BindView(R.id.delete_slide_item)
        public TextView mDeleteSlideMenu;



        /**
         * Fetched per holder and used as the RGB swatch. The tint comes from setColorFilter on the
         * ImageView at bind or drag time.
         */
        public Drawable mRoundDrawable = AppContext.get().getDrawable(R.drawable.shape_profiles_round);


        /**
         * The item root cast to ViewGroup, so the root of both layouts must be a ViewGroup.
         * bindEntity adds and removes the placeholder in it.
         */
        public ViewGroup mContainer;
        public ViewGroup.LayoutParams mPlaceholderParams;
        public View mPlaceholderView;
        /**
         * Holds the most recent popup so that the next click on any of the row's click targets can
         * dismiss it.
         */
        public PopupWindow mTipPopup;


        public LightQueueViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Created once per holder, so repeated opening and closing reuses the same view
            // instead of adding new ones.
            this.mPlaceholderView = new TextView(itemView.getContext());
            mContainer = (ViewGroup) itemView;
            mPlaceholderParams = new ViewGroup.LayoutParams(1, 1);
            // The RGB seek bar starts hidden and no code here shows it again. setProcessColor in
            // bindEntity still updates it.
            mSeekBarRgb.setVisibility(View.GONE);
            mSeekBarRgb.setOnProgressChangedListener(new KBubbleSeekBar.OnProgressChangedListener() {
                @Override
                public void onProgressChanged(KBubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
                    if (!fromUser) {
                        return;
                    }
                    // The picked colour is converted to the long form that onColorChanged expects,
                    // then back to an int for display. The swatch and hex labels therefore show
                    // the round-tripped colour, not the raw seek-bar colour.
                    int currentColor = mSeekBarRgb.getCurrentColor();
                    long result = ColorUtils.fromRgbColor(currentColor);
                    if (LightQueueViewBinder.this.mValueListener != null) {
                        // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the
                        // adapter has pending changes, and that value is passed on unchanged.
                        LightQueueViewBinder.this.mValueListener.onColorChanged(getAdapterPosition(), result);
                    }
                    int rgbInt = ColorUtils.toColorInt(result, 1.0f);
                    // The round drawable replaces any temperature icon in mIvIndex0 before the
                    // tint is applied.
                    mIvIndex0.setImageDrawable(mRoundDrawable);
                    mIvIndex0.setColorFilter(ColorUtils.toOpaqueColor(rgbInt));
                    mViewColor.setColorFilter(ColorUtils.toOpaqueColor(rgbInt));
                    mTvIndex0.setText("#" + ColorUtils.toHexRgb(rgbInt).toUpperCase());
                    mTvRgbRight.setText("#" + ColorUtils.toHexRgb(rgbInt).toUpperCase());
                }

                @Override
                public void onStartTrackingTouch(KBubbleSeekBar bubbleSeekBar, int progress, float progressFloat) {
                    // Each of the three seek bars calls onSeekStop when a touch begins, before any
                    // drag value is reported. onStopTrackingTouch is left empty on all three.
                    if (LightQueueViewBinder.this.mValueListener != null) {
                        LightQueueViewBinder.this.mValueListener.onSeekStop();
                    }
                }

                @Override
                public void onStopTrackingTouch(KBubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {

                }
            });
            mSeekBarTemp.setOnProgressChangedListener(new KBubbleSeekBar.OnProgressChangedListener() {
                @Override
                public void onProgressChanged(KBubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
                    if (!fromUser) {
                        return;
                    }
                    // setColorFilter with a colour uses SRC_ATOP, so a transparent filter lets the
                    // temperature icon show its own colours instead of a tint left from the RGB
                    // path.
                    mIvIndex0.setColorFilter(AppContext.get().getResources().getColor(R.color.transparent));
                    mIvIndex0.setImageResource(R.mipmap.dynamic_color_temperature);
                    // The raw progress is both shown and reported as the temperature. For example,
                    // progress 4000 gives "4000" followed by the suffix string.
                    mTvIndex0.setText(progress + AppContext.get().getString(R.string.color_temperature_suffix));
                    mTvTempRight.setText(progress + AppContext.get().getString(R.string.color_temperature_suffix));
                    if (LightQueueViewBinder.this.mValueListener != null) {
                        LightQueueViewBinder.this.mValueListener.onColorTempChanged(getAdapterPosition(), progress);
                    }
                }

                @Override
                public void onStartTrackingTouch(KBubbleSeekBar bubbleSeekBar, int progress, float progressFloat) {
                    if (LightQueueViewBinder.this.mValueListener != null) {
                        LightQueueViewBinder.this.mValueListener.onSeekStop();
                    }
                }

                @Override
                public void onStopTrackingTouch(KBubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
                }
            });
            mSeekBarBrightness.setOnProgressChangedListener(new KBubbleSeekBar.OnProgressChangedListener() {
                @Override
                public void onProgressChanged(KBubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
                    // Only user drags are forwarded. A programmatic setProgress in bindEntity must
                    // not reach onBrightnessChanged or overwrite the labels.
                    if (!fromUser) {
                        return;
                    }
                    // The label shows the seek-bar progress, while bindEntity shows the entity's
                    // light level. The two differ wherever lightLevelToProgress does not map a
                    // level to the same number.
                    mTvIndex1.setText(progress + AppContext.get().getString(R.string.humidity_suffix));
                    mTvRight.setText(progress + AppContext.get().getString(R.string.humidity_suffix));
                    if (LightQueueViewBinder.this.mValueListener != null) {
                        LightQueueViewBinder.this.mValueListener.onBrightnessChanged(getAdapterPosition(), progress);
                    }
                }

                @Override
                public void onStartTrackingTouch(KBubbleSeekBar bubbleSeekBar, int progress, float progressFloat) {
                    if (LightQueueViewBinder.this.mValueListener != null) {
                        LightQueueViewBinder.this.mValueListener.onSeekStop();
                    }
                }

                @Override
                public void onStopTrackingTouch(KBubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {

                }
            });
            // Editability is applied only here. The 0.3 alpha dims the seek bars that cannot be
            // dragged.
            mSeekBarBrightness.setEnabled(mEditable);
            mSeekBarBrightness.setAlpha(mEditable ? 1f : 0.3f);

            mSeekBarRgb.setEnabled(mEditable);
            mSeekBarRgb.setAlpha(mEditable ? 1f : 0.3f);

            mSeekBarTemp.setEnabled(mEditable);
            mSeekBarTemp.setAlpha(mEditable ? 1f : 0.3f);

            // One shared listener serves all six views and dispatches on the view id.
            mLayoutRgbArea.setOnClickListener(mClickListener);
            mLayoutDynaicContent.setOnClickListener(mClickListener);
            mTvDurationEdit.setOnClickListener(mClickListener);
            mTvLeftIntervalClickErea.setOnClickListener(mClickListener);
            mDeleteSlideMenu.setOnClickListener(mClickListener);
            mIvTip.setOnClickListener(mClickListener);

            // Must run after ButterKnife.bind because it touches bound views. The type is read
            // from the binder at this moment only.
            updateLayoutForType();
        }

        /**
         * Types 1 and 2 show group index 0 and exactly one of the two colour areas, and type 0
         * hides all three. Any other type leaves the visibility from the layout XML.
         */
        private void updateLayoutForType() {
            switch (mType) {
                case 0:
                    mGroupIndex0.setVisibility(View.GONE);
                    mLayoutRgbArea.setVisibility(View.GONE);
                    mLayoutTempArea.setVisibility(View.GONE);
                    break;
                case 1:
                    mGroupIndex0.setVisibility(View.VISIBLE);
                    mLayoutRgbArea.setVisibility(View.GONE);
                    mLayoutTempArea.setVisibility(View.VISIBLE);
                    mIvIndex0.setImageDrawable(AppContext.get().getResources().getDrawable(R.mipmap.dynamic_color_temperature));
                    break;
                case 2:
                    mGroupIndex0.setVisibility(View.VISIBLE);
                    mLayoutRgbArea.setVisibility(View.VISIBLE);
                    mLayoutTempArea.setVisibility(View.GONE);
                    break;
            }
        }


        public void bindEntity(LightQueueEntity item) {
            // The settings panel and the bottom line both follow item.isOpen(), so a row is
            // expanded or collapsed by flipping that flag and rebinding.
            mLayoutDynamicSetting.setVisibility(item.isOpen() ? View.VISIBLE : View.GONE);
            mLineBottom.setVisibility(item.isOpen() ? View.VISIBLE : View.GONE);
            // Type 1 shows the item's kelvins with the temperature icon, and type 2 tints the
            // round swatch with the colour from getRgbByXy. Type 0 leaves the index-0 views as
            // inflated.
            switch (mType) {
                case 1:
                    mIvIndex0.setColorFilter(AppContext.get().getResources().getColor(R.color.transparent));
                    mIvIndex0.setImageResource(R.mipmap.dynamic_color_temperature);
                    mTvIndex0.setText(item.getKelvins() + AppContext.get().getString(R.string.color_temperature_suffix));
                    mTvTempRight.setText(item.getKelvins() + AppContext.get().getString(R.string.color_temperature_suffix));
                    break;
                case 2:
                    mIvIndex0.setImageDrawable(mRoundDrawable);
                    int rgbByXy = item.getRgbByXy();
                    mIvIndex0.setColorFilter(ColorUtils.toOpaqueColor(rgbByXy));
                    mViewColor.setColorFilter(ColorUtils.toOpaqueColor(rgbByXy));
                    mTvIndex0.setText("#" + ColorUtils.toHexRgb(rgbByXy).toUpperCase());
                    mTvRgbRight.setText("#" + ColorUtils.toHexRgb(rgbByXy).toUpperCase());
            }

            // These labels are set for every type, including 0.
            mTvIndex1.setText(item.getLight_level() + AppContext.get().getString(R.string.humidity_suffix));
            mTvIndex2.setText(item.getIntervalStr());
            mTvIndex3.setText(item.getDurationStr());

            mTvRight.setText(item.getLight_level() + AppContext.get().getString(R.string.humidity_suffix));
            mTvRightDurationEdit.setText(item.getDurationStr());
            mTvRightIntervalEdit.setText(item.getIntervalStr());

            // Besides setting the control, each bind reports the item's stored value to
            // mValueListener, so the listener hears about every bound row and not only drags. Type
            // 2 reports getXy(), whereas a drag reports the value derived from the seek-bar
            // colour.
            switch (mType) {
                case 0:
                    break;
                case 1:
                    mSeekBarTemp.setProgress(item.getKelvins());
                    if (LightQueueViewBinder.this.mValueListener != null) {
                        LightQueueViewBinder.this.mValueListener.onColorTempChanged(getAdapterPosition(), item.getKelvins());
                    }
                    break;
                case 2:
                    mSeekBarRgb.setProcessColor(item.getRgbByXy());
                    if (LightQueueViewBinder.this.mValueListener != null) {
                        LightQueueViewBinder.this.mValueListener.onColorChanged(getAdapterPosition(), item.getXy());
                    }
            }

            // The brightness seek bar is set after the colour controls. This does not call
            // onBrightnessChanged, because only user drags are forwarded.
            mSeekBarBrightness.setProgress(FastClickHelper.lightLevelToProgress(item.getLight_level()));

            // While the settings are open, a 1x1 placeholder is appended after the first two children
            if (item.isOpen() && mContainer.getChildCount() == 2) {
                mContainer.addView(mPlaceholderView, mPlaceholderParams);
            }

            // When closed, every child beyond the first two is removed again
            if (!item.isOpen() && mContainer.getChildCount() > 2) {
                // Removing from the last index down keeps the remaining indices valid. With four
                // children, index 3 and then index 2 are removed and the first two stay.
                for (int i = mContainer.getChildCount() - 1; i > 1; i--) {
                    mContainer.removeViewAt(i);
                }
            }


        }


        private void dismissTipPopup() {
            // Guarded so that a call with no popup yet, or with one already closed by an outside
            // touch, does nothing.
            if (mTipPopup != null && mTipPopup.isShowing()) {
                mTipPopup.dismiss();
            }
        }

        /**
         * Declared after the constructor, but as an instance field initializer it is assigned
         * before the constructor body runs. The setOnClickListener calls there therefore receive a
         * non-null listener.
         */
        public View.OnClickListener mClickListener = new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Every click on the row's click targets first closes an open tip. This includes
                // the tip icon itself, which then opens a fresh popup.
                dismissTipPopup();
                // Without an action listener the click is only tracked, and even the tip popup is
                // not shown.
                if (LightQueueViewBinder.this.mActionListener == null) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // Tip and dynamic-content clicks work regardless of mEditable. The rgb-area,
                // duration, interval and delete actions are ignored when the row is not editable.
                switch (v.getId()) {
                    case R.id.iv_interval_tip:
                        showTipPopup(v);
                        break;
                    case R.id.layout_light_queue_rgb_area:
                        if (LightQueueViewBinder.this.mEditable) {
                            LightQueueViewBinder.this.mActionListener.onRgbAreaClick(getAdapterPosition());
                        }
                        break;
                    case R.id.tv_duration_edit:
                        if (LightQueueViewBinder.this.mEditable) {
                            LightQueueViewBinder.this.mActionListener.onDurationClick(getAdapterPosition());
                        }
                        break;
                    case R.id.tv_left_interval_click_area:
                        if (LightQueueViewBinder.this.mEditable) {
                            LightQueueViewBinder.this.mActionListener.onIntervalClick(getAdapterPosition());
                        }
                        break;
                    case R.id.layout_dynamic_content:
                        LightQueueViewBinder.this.mActionListener.onDynamicContentClick(getAdapterPosition());
                        break;
                    case R.id.delete_slide_item:
                        if (LightQueueViewBinder.this.mEditable) {
                            LightQueueViewBinder.this.mActionListener.onDelete(getAdapterPosition());
                        }
                        break;
                }
                // Each click is tracked exactly once, on either path.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        };

        private void showTipPopup(View v) {
            // Inflated without a parent, so the popup's size comes from the WRAP_CONTENT values
            // passed to the PopupWindow.
            View contentView = LayoutInflater.from(v.getContext()).inflate(R.layout.layout_common_tip_pop_window, null);
            TextView tvTip = contentView.findViewById(R.id.tv_tip);
            tvTip.setText(AppContext.get().getString(R.string.device_dynamic_transition_time_explanation));
            // A new popup is created for each tip click and replaces the stored reference. Any
            // previous one was already dismissed at the start of onClick.
            mTipPopup = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mTipPopup.setOutsideTouchable(true);
            // showAsDropDown anchors the popup below the icon. Both offsets are the negated px6
            // dimension, which shifts it left and up by that amount.
            mTipPopup.showAsDropDown(v, -(int) AppContext.get().getResources().getDimension(R.dimen.px6), -(int) AppContext.get().getResources().getDimension(R.dimen.px6));
        }

    }

    /**
     * Positions come from getAdapterPosition. onColorChanged carries either the long from
     * ColorUtils.fromRgbColor or the entity's getXy(), and onColorTempChanged carries either the
     * temperature seek-bar progress or the entity's kelvins.
     */
    public interface QueueValueListener {
        void onBrightnessChanged(int position, int progress);

        void onColorChanged(int position, long color);

        void onColorTempChanged(int position, int progress);

        void onSeekStop();
    }


    /**
     * Each callback receives the adapter position of the clicked row. Only onDynamicContentClick
     * is also called on rows that are not editable.
     */
    public interface QueueActionListener {

        void onRgbAreaClick(int position);

        void onDurationClick(int position);

        void onIntervalClick(int position);

        void onDynamicContentClick(int position);

        void onDelete(int position);
    }


}
