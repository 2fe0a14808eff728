/*
 * Connects HomeSettingFragment's view fields to the views in its layout and routes clicks on eight
 * of them to the fragment's single onClick, which must tell them apart by id. The constructor does
 * all lookups at once and must run on the UI thread after the layout exists. Unbind reverses this
 * once, clearing the fragment's fields and the listeners this object kept; calling unbind a second
 * time throws.
 */
package com.evririo.aqara.position;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.evririo.aqara.common.ui.cell.CommonCell;
import com.evririo.aqara.common.ui.titlebar.TitleBar;

/**
 * ButterKnife binding of HomeSettingFragment, written in the generated form (the tree lacked it):
 * looks up each bound view by id and sets the click listeners; unbind clears them.
 */
public class HomeSettingFragment_ViewBinding implements Unbinder {
  /**
   * The bound fragment; it is null after unbind, which is how a second unbind is detected.
   */
  private HomeSettingFragment target;

  /**
   * Kept only so unbind can remove the click listener from this view; the same holds for the seven
   * fields below.
   */
  private View homeSettingHomeAddressCellView;

  private View homeSettingHomeBgCellView;

  private View tvDeleteView;

  private View tvInviteView;

  private View homeSettingNameCellView;

  private View homeSettingRoomManageCellView;

  private View homeSettingDeviceManageCellView;

  private View homeSettingHomeTimezoneCellView;

  /**
   * Lookups read from source, which must be the fragment's inflated root; the fragment itself is
   * only written to.
   */
  @UiThread
  public HomeSettingFragment_ViewBinding(final HomeSettingFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails at once with the quoted description when the id is absent or the
    // view has the wrong type, rather than leaving a null field.
    target.mTitleBar = Utils.findRequiredViewAsType(source, com.evririo.aqarahome.R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    // Looked up as a plain view first because it also gets a listener; castView then checks its
    // type for the field.
    view = Utils.findRequiredView(source, com.evririo.aqara.R.id.home_setting_name_cell, "field 'mNameCell' and method 'onClick'");
    target.mNameCell = Utils.castView(view, com.evririo.aqara.R.id.home_setting_name_cell, "field 'mNameCell'", CommonCell.class);
    homeSettingNameCellView = view;
    // The debouncing listener drops rapid repeat clicks, so a double tap runs onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every clickable view calls the same fragment method, passing the clicked view.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, com.evririo.aqara.R.id.home_setting_home_timezone_cell, "field 'mTimeZoneCell' and method 'onClick'");
    // Assigned without a cast, like the background cell below, so any view type at this id is
    // accepted.
    target.mTimeZoneCell = view;
    homeSettingHomeTimezoneCellView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, com.evririo.aqara.R.id.home_setting_home_address_cell, "field 'mHomeAddressCell' and method 'onClick'");
    target.mHomeAddressCell = Utils.castView(view, com.evririo.aqara.R.id.home_setting_home_address_cell, "field 'mHomeAddressCell'", CommonCell.class);
    homeSettingHomeAddressCellView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Fields without click handling are looked up directly and need no stored view.
    target.mDividerMemberNum = Utils.findRequiredView(source, com.evririo.aqara.R.id.divider_line, "field 'mDividerMemberNum'");
    target.mTvMemberNum = Utils.findRequiredViewAsType(source, com.evririo.aqara.R.id.tv_member_num, "field 'mTvMemberNum'", TextView.class);
    view = Utils.findRequiredView(source, com.evririo.aqara.R.id.home_setting_room_manage_cell, "field 'mRoomManageCell' and method 'onClick'");
    target.mRoomManageCell = Utils.castView(view, com.evririo.aqara.R.id.home_setting_room_manage_cell, "field 'mRoomManageCell'", CommonCell.class);
    homeSettingRoomManageCellView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, com.evririo.aqara.R.id.home_setting_device_manage_cell, "field 'mDeviceManagerCell' and method 'onClick'");
    target.mDeviceManagerCell = Utils.castView(view, com.evririo.aqara.R.id.home_setting_device_manage_cell, "field 'mDeviceManagerCell'", CommonCell.class);
    homeSettingDeviceManageCellView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The container and the list are bound separately; nothing here configures the RecyclerView.
    target.mLayoutHomeMenberList = Utils.findRequiredView(source, com.evririo.aqara.R.id.layout_home_menber_list, "field 'mLayoutHomeMenberList'");
    target.mMemberList = Utils.findRequiredViewAsType(source, com.evririo.aqara.R.id.list_members, "field 'mMemberList'", RecyclerView.class);
    view = Utils.findRequiredView(source, com.evririo.aqara.R.id.home_setting_home_bg_cell, "field 'mBgSettingView' and method 'onClick'");
    target.mBgSettingView = view;
    homeSettingHomeBgCellView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, com.evririo.aqara.R.id.tv_invite, "field 'mTvInvite' and method 'onClick'");
    target.mTvInvite = Utils.castView(view, com.evririo.aqara.R.id.tv_invite, "field 'mTvInvite'", TextView.class);
    tvInviteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // This id and the title bar's are read from the com.evririo.aqarahome R class rather than
    // com.evririo.aqara's.
    view = Utils.findRequiredView(source, com.evririo.aqarahome.R.id.tv_delete, "field 'mBtnDelete' and method 'onClick'");
    target.mBtnDelete = Utils.castView(view, com.evririo.aqarahome.R.id.tv_delete, "field 'mBtnDelete'", TextView.class);
    tvDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTvRegion = Utils.findRequiredViewAsType(source, com.evririo.aqara.R.id.tv_region, "field 'mTvRegion'", TextView.class);
    target.mTvTimeZone = Utils.findRequiredViewAsType(source, com.evririo.aqara.R.id.tv_timezone, "field 'mTvTimeZone'", TextView.class);
    target.mIvBgThumb = Utils.findRequiredViewAsType(source, com.evririo.aqara.R.id.iv_homepage_bg_thumb, "field 'mIvBgThumb'", ImageView.class);
    target.mDividerLine2 = Utils.findRequiredView(source, com.evririo.aqara.R.id.divider_line2, "field 'mDividerLine2'");
    target.mLlShadowView = Utils.findRequiredViewAsType(source, com.evririo.aqara.R.id.ll_shadow_view, "field 'mLlShadowView'", LinearLayout.class);
    target.mViewShadowUp = Utils.findRequiredViewAsType(source, com.evririo.aqara.R.id.view_shadow_up, "field 'mViewShadowUp'", ImageView.class);
    // Last lookup; a missing id above would already have thrown, so a finished constructor means
    // every field is set.
    target.mHomeTimezoneAdjustAutomationCell = Utils.findRequiredViewAsType(source, com.evririo.aqara.R.id.home_timezone_adjust_automation, "field 'mHomeTimezoneAdjustAutomationCell'", CommonCell.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeSettingFragment target = this.target;
    // A second unbind fails here instead of clearing the views twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so the check above sees null even if a later step throws.
    this.target = null;

    // Nulling the fields stops the fragment from holding on to these views.
    target.mTitleBar = null;
    target.mNameCell = null;
    target.mTimeZoneCell = null;
    target.mHomeAddressCell = null;
    target.mDividerMemberNum = null;
    target.mTvMemberNum = null;
    target.mRoomManageCell = null;
    target.mDeviceManagerCell = null;
    target.mLayoutHomeMenberList = null;
    target.mMemberList = null;
    target.mBgSettingView = null;
    target.mTvInvite = null;
    target.mBtnDelete = null;
    target.mTvRegion = null;
    target.mTvTimeZone = null;
    target.mIvBgThumb = null;
    target.mDividerLine2 = null;
    target.mLlShadowView = null;
    target.mViewShadowUp = null;
    target.mHomeTimezoneAdjustAutomationCell = null;

    // Removing each listener drops the anonymous listeners, each of which holds a reference to the
    // fragment.
    homeSettingHomeAddressCellView.setOnClickListener(null);
    homeSettingHomeAddressCellView = null;

    homeSettingHomeBgCellView.setOnClickListener(null);
    homeSettingHomeBgCellView = null;

    tvDeleteView.setOnClickListener(null);
    tvDeleteView = null;

    tvInviteView.setOnClickListener(null);
    tvInviteView = null;

    homeSettingNameCellView.setOnClickListener(null);
    homeSettingNameCellView = null;

    homeSettingRoomManageCellView.setOnClickListener(null);
    homeSettingRoomManageCellView = null;

    homeSettingDeviceManageCellView.setOnClickListener(null);
    homeSettingDeviceManageCellView = null;

    homeSettingHomeTimezoneCellView.setOnClickListener(null);
    // After this every stored view field is null, so the binding holds nothing from the layout.
    homeSettingHomeTimezoneCellView = null;
  }
}
