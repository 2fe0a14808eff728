/*
 * Connects the six settings cells in the layout to DQ1MoreSettingsFrag's fields and routes every
 * click on them to its onClick, then undoes all of this in unbind. For each cell, the view is
 * looked up as required, cast to CommonCell, and stored both in the target's field and in a
 * private field here. The private field lets unbind detach the listener later. The target
 * reference doubles as the bound state: it is non-null from construction until the first unbind.
 */
package com.evririo.aqara.device.lock.dq1.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evririo.aqara.R;
import com.evririo.aqara.common.ui.cell.CommonCell;

public class DQ1MoreSettingsFrag_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a second unbind is detected.
     */
    private DQ1MoreSettingsFrag target;

    /**
     * Each field keeps one cell view only so that unbind can remove the listener set on it.
     */
    private View view2131296469;
    private View view2131296512;
    private View view2131296546;
    private View view2131296467;
    private View view2131296517;
    private View view2131296510;

    public DQ1MoreSettingsFrag_ViewBinding(final DQ1MoreSettingsFrag target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws when the id is missing from the layout, and castView throws when
        // the view is not a CommonCell. The layout and the annotations must therefore stay in
        // step.
        view = Utils.findRequiredView(source, R.id.cell_nfc_management, "field 'nfcManage' and method 'onClick'");
        target.nfcManage = Utils.castView(view, R.id.cell_nfc_management, "field 'nfcManage'", CommonCell.class);
        view2131296512 = view;
        // The debouncing listener suppresses rapid repeat clicks. Each click is passed through to
        // the fragment's single onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The listener captures target, so it holds the fragment until unbind clears it.
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.cell_temp_password_management, "field 'tempPassword' and method 'onClick'");
        target.tempPassword = Utils.castView(view, R.id.cell_temp_password_management, "field 'tempPassword'", CommonCell.class);
        view2131296546 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The remaining cells repeat the same find, cast, store and listen sequence with their own
        // ids and fields.
        view = Utils.findRequiredView(source, R.id.cell_ablum_management, "field 'ablumManage' and method 'onClick'");
        target.ablumManage = Utils.castView(view, R.id.cell_ablum_management, "field 'ablumManage'", CommonCell.class);
        view2131296467 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.cell_alarm_management, "field 'alarmManage' and method 'onClick'");
        target.alarmManage = Utils.castView(view, R.id.cell_alarm_management, "field 'alarmManage'", CommonCell.class);
        view2131296469 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.cell_other_settings, "field 'otherSettings' and method 'onClick'");
        target.otherSettings = Utils.castView(view, R.id.cell_other_settings, "field 'otherSettings'", CommonCell.class);
        view2131296517 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.cell_net_info, "field 'netWorkInfo' and method 'onClick'");
        target.netWorkInfo = Utils.castView(view, R.id.cell_net_info, "field 'netWorkInfo'", CommonCell.class);
        view2131296510 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        // Copied to a local variable so the field can be cleared first, making any re-entrant or
        // repeated unbind fail at the check.
        DQ1MoreSettingsFrag target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Releases the fragment's references to views from the destroyed layout.
        target.nfcManage = null;
        target.tempPassword = null;
        target.ablumManage = null;
        target.alarmManage = null;
        target.otherSettings = null;
        target.netWorkInfo = null;

        // Removing each listener drops that listener's captured reference to the fragment.
        // Clearing the field then releases the view itself.
        view2131296512.setOnClickListener(null);
        view2131296512 = null;
        view2131296546.setOnClickListener(null);
        view2131296546 = null;
        view2131296467.setOnClickListener(null);
        view2131296467 = null;
        view2131296469.setOnClickListener(null);
        view2131296469 = null;
        view2131296517.setOnClickListener(null);
        view2131296517 = null;
        view2131296510.setOnClickListener(null);
        view2131296510 = null;
    }
}
