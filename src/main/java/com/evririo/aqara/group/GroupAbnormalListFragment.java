/*
 * Lists the devices that an existing group reports with state "1", keyed by the group device id
 * taken from the fragment arguments. Each device becomes one list item built with false, without
 * its services. The screen has no header spacer and hides the action button. It never intercepts a
 * toggle, and tapping a device item opens showAbnormalStatusDialog for that device and group.
 */
package com.evririo.aqara.group;

import android.annotation.SuppressLint;
import android.view.View;

import com.evririo.aqara.R;
import com.evririo.aqara.common.ui.titlebar.TitleBar;
import com.evririo.aqara.group.bean.DeviceInGroupBean;
import com.evririo.aqara.group.bean.GroupConfigForm;
import com.evririo.aqara.group.bean.GroupPassDataBean;

import java.util.ArrayList;
import java.util.List;

import app.device.util2.PageSkipUtils;
import app.ui.widget.item.ActionItemBean;
import app.device.DeviceRepository;
import app.automation.listener.ActionCell;
import app.client.core.rx.observer.ApiSingleObserver;
import com.evririo.aqara.common.ui.recycleritem.LifeHelperItemViewBean;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Intrinsics;

public class GroupAbnormalListFragment extends BaseGroupListFragment {

    /**
     * Cleared on each successful fetch before it is refilled, then passed to refreshItems.
     */
    public final List<ActionItemBean> mutableList = new ArrayList<>();

    public GroupPassDataBean groupBean;

    @Override
    public void checkListStatus() {
    }

    @Override
    @SuppressLint("AutoDispose")
    public void initData() {
        super.initData();
        // Without these arguments no request is made and the list stays empty.
        this.groupBean = PageSkipUtils.getFragmentArgDefault(this, GroupPassDataBean.class);
        final GroupPassDataBean it = this.groupBean;
        if (it != null) {
            GroupConfigForm template = new GroupConfigForm();
            template.setGroupDeviceId(it.getGroupDeviceId());
            // State "1" together with the group device id, unlike the create screen, which sends a
            // did with state "0".
            template.setState("1");
            DeviceRepository.fetchGroupConfig(template).subscribe(new ApiSingleObserver<List<DeviceInGroupBean>>() {
                @Override
                public void onSuccess(
                        @NotNull List<DeviceInGroupBean> deviceInGroupBeanList) {
                    // 定义列表给assemble
                    mutableList.clear();
                    for (DeviceInGroupBean deviceInGroupBean : deviceInGroupBeanList) {
                        // Only device items are built; services inside each device are not added
                        // here.
                        ActionItemBean actionItemBean =
                                buildLifeHelperItemByDGB(deviceInGroupBean, false);
                        mutableList.add(actionItemBean);
                    }
                    // 刷新ui
                    refreshItems(mutableList);
                }

                @Override
                public void onFailed(int code, String msg) {
                    onError2(code, msg);
                }
            });
        }
    }

    @Override
    @Nullable
    public ActionCell createHeaderSpaceBean() {
        // Returning null leaves out the header spacer that the base list would otherwise show.
        return null;
    }


    @Override
    public void configTitleBar(@NotNull TitleBar titleBar) {
        super.configTitleBar(titleBar);
        titleBar.setTextCenter(this.getString(R.string.abnormal_device));
        setCurrentTypeView(this.getCreateTypeView());
    }

    @Override
    public void onItemClickViewTypeNotSelectListener(@NotNull View v, @NotNull String action,
                                                     @NotNull LifeHelperItemViewBean viewBean) {
        Object it = viewBean.getData();
        if (it instanceof DeviceInGroupBean) {
            DeviceInGroupBean data = (DeviceInGroupBean) it;
            GroupPassDataBean group = groupBean;
            // groupBean is set in initData; if it is still null, throwNpe raises a
            // NullPointerException instead of opening the dialog.
            if (group == null) {
                Intrinsics.throwNpe();
            }
            showAbnormalStatusDialog(data, group.getGroupDeviceId());
        }
    }

    @Override
    public boolean interceptControl(@NotNull LifeHelperItemViewBean viewBean) {
        // Always false, so this screen never blocks a toggle.
        return false;
    }

    @Override
    @SuppressLint("AutoDispose")
    public void initView(@NotNull View view) {
        super.initView(view);
        // The button is hidden because this list has no next step; checkListStatus is empty for
        // the same reason.
        this.getBtnClick().setVisibility(View.GONE);
    }
}
