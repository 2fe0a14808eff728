/*
 * Connects a LightQueueViewHolder to the views of its row. The constructor looks up each view by
 * id in the row's source view and stores it in the holder field of the same name, and unbind sets
 * those fields back to null. The binding keeps the holder it filled, so unbind clears exactly that
 * holder and fails if called again. Create it only after the row's layout is inflated, and unbind
 * it at most once.
 */
package com.evririo.aqara.device.devicepage.subdevice.light.itemviewbinder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.evririo.aqara.common.ui.seekbar.bubblesb.KBubbleSeekBar;

/**
 * ButterKnife binding of LightQueueViewBinder.LightQueueViewHolder, written in the generated form
 * (the tree lacked it): looks up each bound view by id; unbind clears them.
 */
public class LightQueueViewBinder$LightQueueViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder this binding filled; unbind sets it to null, so a null value also means the views
   * are no longer bound.
   */
  private LightQueueViewBinder.LightQueueViewHolder target;

  /**
   * Runs on the main thread with source being the row's inflated layout. Each lookup searches
   * source by id and throws at once, naming the field, when the id is absent. If the layout drops
   * or renames one of these ids, the holder fails here rather than later.
   */
  @UiThread
  public LightQueueViewBinder$LightQueueViewHolder_ViewBinding(LightQueueViewBinder.LightQueueViewHolder target, View source) {
    this.target = target;

    // findRequiredView returns a plain View, so these fields, and the area layouts, indicators and
    // lines below, may be any view type in the layout.
    target.mViewIndicator1 = Utils.findRequiredView(source, com.evririo.aqara.R.id.view_indicator_1, "field 'mViewIndicator1'");
    target.mIvIndic = Utils.findRequiredView(source, com.evririo.aqara.R.id.iv_indic, "field 'mIvIndic'");
    // findRequiredViewAsType also casts to the given class and throws if the layout's view has
    // another type; here tv_index_0 must be a TextView and iv_index_0 an ImageView.
    target.mTvIndex0 = Utils.findRequiredViewAsType(source, com.evririo.aqara.R.id.tv_index_0, "field 'mTvIndex0'", TextView.class);
    target.mIvIndex0 = Utils.findRequiredViewAsType(source, com.evririo.aqara.R.id.iv_index_0, "field 'mIvIndex0'", ImageView.class);
    target.mTvIndex1 = Utils.findRequiredViewAsType(source, com.evririo.aqara.R.id.tv_index_1, "field 'mTvIndex1'", TextView.class);
    target.mIvIndex1 = Utils.findRequiredViewAsType(source, com.evririo.aqara.R.id.iv_index_1, "field 'mIvIndex1'", ImageView.class);
    target.mTvIndex2 = Utils.findRequiredViewAsType(source, com.evririo.aqara.R.id.tv_index_2, "field 'mTvIndex2'", TextView.class);
    target.mIvIndex2 = Utils.findRequiredViewAsType(source, com.evririo.aqara.R.id.iv_index_2, "field 'mIvIndex2'", ImageView.class);
    target.mTvIndex3 = Utils.findRequiredViewAsType(source, com.evririo.aqara.R.id.tv_index_3, "field 'mTvIndex3'", TextView.class);
    target.mIvIndex3 = Utils.findRequiredViewAsType(source, com.evririo.aqara.R.id.iv_index_3, "field 'mIvIndex3'", ImageView.class);
    target.mTvLeft = Utils.findRequiredViewAsType(source, com.evririo.aqara.R.id.tv_left, "field 'mTvLeft'", TextView.class);
    target.mTvRight = Utils.findRequiredViewAsType(source, com.evririo.aqara.R.id.tv_right, "field 'mTvRight'", TextView.class);
    target.mLayoutRgbArea = Utils.findRequiredView(source, com.evririo.aqara.R.id.layout_light_queue_rgb_area, "field 'mLayoutRgbArea'");
    target.mLayoutTempArea = Utils.findRequiredView(source, com.evririo.aqara.R.id.layout_light_queue_temp_area, "field 'mLayoutTempArea'");
    // The brightness, rgb and temp seek bars must be KBubbleSeekBar in the layout, because the
    // holder's fields are typed to it.
    target.mSeekBarBrightness = Utils.findRequiredViewAsType(source, com.evririo.aqara.R.id.seek_bar_brightness, "field 'mSeekBarBrightness'", KBubbleSeekBar.class);
    target.mSeekBarRgb = Utils.findRequiredViewAsType(source, com.evririo.aqara.R.id.seek_bar_rgb, "field 'mSeekBarRgb'", KBubbleSeekBar.class);
    target.mTvRgbLeft = Utils.findRequiredViewAsType(source, com.evririo.aqara.R.id.tv_rgb_left, "field 'mTvRgbLeft'", TextView.class);
    target.mTvRgbRight = Utils.findRequiredViewAsType(source, com.evririo.aqara.R.id.tv_rgb_right, "field 'mTvRgbRight'", TextView.class);
    target.mViewColor = Utils.findRequiredViewAsType(source, com.evririo.aqara.R.id.view_color, "field 'mViewColor'", ImageView.class);
    target.mSeekBarTemp = Utils.findRequiredViewAsType(source, com.evririo.aqara.R.id.seek_bar_temp, "field 'mSeekBarTemp'", KBubbleSeekBar.class);
    target.mTvTempLeft = Utils.findRequiredViewAsType(source, com.evririo.aqara.R.id.tv_temp_left, "field 'mTvTempLeft'", TextView.class);
    target.mTvTempRight = Utils.findRequiredViewAsType(source, com.evririo.aqara.R.id.tv_temp_right, "field 'mTvTempRight'", TextView.class);
    target.mViewTempIndic = Utils.findRequiredView(source, com.evririo.aqara.R.id.iv_temp_indic, "field 'mViewTempIndic'");
    target.mViewRgbIndic = Utils.findRequiredView(source, com.evririo.aqara.R.id.iv_rgb_indic, "field 'mViewRgbIndic'");
    // The dynamic setting block must be a ConstraintLayout; the text views after it are the
    // duration and interval edits and the interval click area.
    target.mLayoutDynamicSetting = Utils.findRequiredViewAsType(source, com.evririo.aqara.R.id.layout_dynamic_setting, "field 'mLayoutDynamicSetting'", ConstraintLayout.class);
    target.mTvDurationEdit = Utils.findRequiredViewAsType(source, com.evririo.aqara.R.id.tv_duration_edit, "field 'mTvDurationEdit'", TextView.class);
    target.mTvRightDurationEdit = Utils.findRequiredViewAsType(source, com.evririo.aqara.R.id.tv_right_duration_edit, "field 'mTvRightDurationEdit'", TextView.class);
    target.mTvLeftIntervalEdit = Utils.findRequiredViewAsType(source, com.evririo.aqara.R.id.tv_left_interval_edit, "field 'mTvLeftIntervalEdit'", TextView.class);
    target.mTvLeftIntervalClickErea = Utils.findRequiredViewAsType(source, com.evririo.aqara.R.id.tv_left_interval_click_area, "field 'mTvLeftIntervalClickErea'", TextView.class);
    target.mTvRightIntervalEdit = Utils.findRequiredViewAsType(source, com.evririo.aqara.R.id.tv_right_interval_edit, "field 'mTvRightIntervalEdit'", TextView.class);
    target.mLineBottom = Utils.findRequiredView(source, com.evririo.aqara.R.id.line_bottom, "field 'mLineBottom'");
    target.mViewDividerBrightness = Utils.findRequiredView(source, com.evririo.aqara.R.id.view_divider_brightness, "field 'mViewDividerBrightness'");
    // A ConstraintLayout Group, so the holder can show or hide all the views it references through
    // this one field.
    target.mGroupIndex0 = Utils.findRequiredViewAsType(source, com.evririo.aqara.R.id.group_index_0, "field 'mGroupIndex0'", Group.class);
    target.mLayoutDynaicContent = Utils.findRequiredView(source, com.evririo.aqara.R.id.layout_dynamic_content, "field 'mLayoutDynaicContent'");
    target.mIvTip = Utils.findRequiredViewAsType(source, com.evririo.aqara.R.id.iv_interval_tip, "field 'mIvTip'", ImageView.class);
    target.mIvDynamicArrow = Utils.findRequiredViewAsType(source, com.evririo.aqara.R.id.iv_dynamic_arrow, "field 'mIvDynamicArrow'", ImageView.class);
    target.mDeleteSlideMenu = Utils.findRequiredViewAsType(source, com.evririo.aqara.R.id.delete_slide_item, "field 'mDeleteSlideMenu'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LightQueueViewBinder.LightQueueViewHolder target = this.target;
    // A second call finds target already null and throws, so each binding can be unbound only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding drops its own reference to the holder first, then clears the holder's fields.
    this.target = null;

    // Every view field set in the constructor is reset here, which drops the holder's references
    // to the row's views; the holder must not use these fields after unbind.
    target.mViewIndicator1 = null;
    target.mIvIndic = null;
    target.mTvIndex0 = null;
    target.mIvIndex0 = null;
    target.mTvIndex1 = null;
    target.mIvIndex1 = null;
    target.mTvIndex2 = null;
    target.mIvIndex2 = null;
    target.mTvIndex3 = null;
    target.mIvIndex3 = null;
    target.mTvLeft = null;
    target.mTvRight = null;
    target.mLayoutRgbArea = null;
    target.mLayoutTempArea = null;
    target.mSeekBarBrightness = null;
    target.mSeekBarRgb = null;
    target.mTvRgbLeft = null;
    target.mTvRgbRight = null;
    target.mViewColor = null;
    target.mSeekBarTemp = null;
    target.mTvTempLeft = null;
    target.mTvTempRight = null;
    target.mViewTempIndic = null;
    target.mViewRgbIndic = null;
    target.mLayoutDynamicSetting = null;
    target.mTvDurationEdit = null;
    target.mTvRightDurationEdit = null;
    target.mTvLeftIntervalEdit = null;
    target.mTvLeftIntervalClickErea = null;
    target.mTvRightIntervalEdit = null;
    target.mLineBottom = null;
    target.mViewDividerBrightness = null;
    target.mGroupIndex0 = null;
    target.mLayoutDynaicContent = null;
    target.mIvTip = null;
    target.mIvDynamicArrow = null;
    target.mDeleteSlideMenu = null;
  }
}
