/*
 * Builds the create-group screen for the device passed in the fragment arguments. initData fetches
 * candidate devices and their services with state "0", turns each one into a flat list item, and
 * hands the items to refreshItems; prepareItems then moves the current device's items under their
 * own header, above the other devices. Selection is read from each item's isShowDivider flag.
 * pageNextStatus enables the next button only when an item of another device is marked, and
 * limitOneChoose, exposed through interceptControl, keeps the current device from losing its
 * selection. The next button submits the selection with setGroup and, on success, opens the naming
 * page for the new group.
 */
package com.evririo.aqara.group;

import android.annotation.SuppressLint;
import android.view.View;

import com.evririo.aqara.R;
import com.evririo.aqara.application.base.BaseDeviceEntity;
import com.evririo.aqara.application.base.BaseSupportFragment;
import com.evririo.aqara.common.ui.recycleritem.RecycleActionBean;
import com.evririo.aqara.common.ui.titlebar.TitleBar;
import com.evririo.aqara.device.adddevicepage.view.setname.AddDeviceSetNameFragment;
import com.evririo.aqara.device.settingWidget.viewBinder.GroupEmptyViewBean;
import com.evririo.aqara.group.bean.DeviceGroupServiceBean;
import com.evririo.aqara.group.bean.DeviceInGroupBean;
import com.evririo.aqara.group.bean.GroupBean;
import com.evririo.aqara.group.bean.GroupConfigForm;
import com.evririo.aqara.group.bean.GroupPassDataBean;
import com.evririo.aqara.group.bean.GroupSetForm;

import java.util.ArrayList;
import java.util.List;

import app.device.util2.PageSkipUtils;
import app.device.util2.ListUtils;
import app.ui.widget.item.ActionItemBean;
import app.device.DeviceRepository;
import app.automation.listener.ActionCell;
import app.client.core.rx.observer.ApiSingleObserver;
import com.evririo.aqara.common.ui.recycleritem.LifeHelperItemViewBean;

import io.reactivex.functions.Action;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Ref;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;

import me.drakeet.multitype.Items;

public class CreateGroupFragment extends BaseGroupListFragment {

    /**
     * Holds the items from the latest fetch; it is cleared at the start of each success, so
     * repeated fetches replace the items instead of appending to them.
     */
    public final List<ActionItemBean> mutableList = new ArrayList<>();

    /**
     * Null when the fragment has no GroupPassDataBean argument, and then initData makes no request
     * at all.
     */
    public GroupPassDataBean groupBean;

    /**
     * Did of the device the group is built from; it stays empty until initData copies it in.
     * Comparisons use Intrinsics.areEqual, so a null did on either side does not throw.
     */
    public String currDid = "";

    /**
     * Header of the top section, which holds the current device, drawn on a white background.
     */
    private ActionCell createDeviceHeadSpaceBean() {
        ActionCell spaceBean = new ActionCell(false, true, getString(R.string.current_device_group));
        spaceBean.setBgColor(getResources().getColor(R.color.white));
        return spaceBean;
    }

    /**
     * Blank spacer whose height is the px9 dimension, truncated to whole pixels by the int cast.
     */
    private ActionCell createSpaceBean() {
        return new ActionCell(false, false, (int) getResources().getDimension(R.dimen.px9));
    }

    //校验list 下面按钮的状态
    private void pageNextStatus() {
        // Counts marked items that belong to other devices only; the current device's own items
        // never count, so they alone cannot enable the button. Example: current device marked plus
        // one service of another device marked gives 1.
        int enableSize = 0;
        if (this.getItemList() != null) {
            for (Object viewBean : this.getItemList()) {
                if (viewBean instanceof ActionItemBean) {
                    ActionItemBean actionItemBean = (ActionItemBean) viewBean;
                    Object object = actionItemBean.getData();
                    // 设备，过滤掉不能的和当前设备
                    if (object instanceof DeviceInGroupBean) {
                        DeviceInGroupBean deviceInGroupBean = (DeviceInGroupBean) object;
                        if (!Intrinsics.areEqual(
                                deviceInGroupBean.getDid(), currDid)) {
                            if (actionItemBean.isShowDivider()) {
                                enableSize++;
                            }
                        }
                    }
                    //服务，过滤掉不能的和当前服务
                    if (object instanceof DeviceGroupServiceBean) {
                        DeviceGroupServiceBean deviceGroupServiceBean =
                                (DeviceGroupServiceBean) object;
                        if (!Intrinsics.areEqual(
                                deviceGroupServiceBean.getDid(), currDid)) {
                            if (actionItemBean.isShowDivider()) {
                                enableSize++;
                            }
                        }
                    }
                }
            }
        }
        // Zero marked items from other devices dims the button to 30% opacity and disables it, so
        // a group of only the current device cannot be submitted.
        if (enableSize > 0) {
            this.getBtnClick().setAlpha(1f);
            this.getBtnClick().setEnabled(true);
        } else {
            this.getBtnClick().setAlpha(0.3f);
            this.getBtnClick().setEnabled(false);
        }
    }


    /**
     * 当前设备已选中，或当前设备只剩一个已选中的服务时返回 true
     *
     * @param viewBean 点击时候的item
     */
    private boolean limitOneChoose(final ActionItemBean viewBean) {
        //单设备多个服务，自己不能选择自己
        Object object = viewBean.getData();
        // For the current device's own item, the result is its marked state: a marked item is
        // intercepted, while an unmarked one may still be toggled.
        if (object instanceof DeviceInGroupBean) {
            DeviceInGroupBean dgb = (DeviceInGroupBean) object;
            if (Intrinsics.areEqual(dgb.getDid(), currDid)) {
                // 如果最后一个单独的服务不能选择
                return viewBean.isShowDivider();
            }
        }

        if (object instanceof DeviceGroupServiceBean) {
            DeviceGroupServiceBean dgsb = (DeviceGroupServiceBean) object;
            if (Intrinsics.areEqual(dgsb.getDid(), currDid)) {
                // 如果最后一个单独的服务不能选择
                if (viewBean.isShowDivider()) {
                    // Stays null when the service has no parent bean or service list, and the
                    // method then falls through to false.
                    List<DeviceGroupServiceBean> innerMutableList = null;
                    if (dgsb.getGroupBean() != null) {
                        List<DeviceGroupServiceBean> list = dgsb.getGroupBean().getServiceList();
                        if (list != null) {
                            innerMutableList = new ArrayList<>();
                            for (DeviceGroupServiceBean s : list) {
                                // Collects the sibling services, including this one, that are
                                // currently marked.
                                if (s.getViewBean().isShowDivider()) {
                                    innerMutableList.add(s);
                                }
                            }
                        }
                    }
                    // Example: the parent has services A (marked) and B (unmarked), so the list
                    // size is 1 and clicking A returns true; with both marked the size is 2 and A
                    // may be cleared.
                    if (innerMutableList != null && innerMutableList.size() == 1) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @Override
    public void checkListStatus() {
        // Called back by the base list when its items change, so the button state follows every
        // selection change.
        pageNextStatus();
    }

    @Override
    public void onItemClickViewTypeNotSelectListener(@NotNull View v, @NotNull String action,
                                                     @NotNull LifeHelperItemViewBean viewBean) {
        Object object = viewBean.getData();
        if (object != null) {
            // 离线的设备或服务不能选择
            if (object instanceof DeviceInGroupBean && ((DeviceInGroupBean) object).getStatus() == 1
                    || object instanceof DeviceGroupServiceBean
                    && ((DeviceGroupServiceBean) object).getStatus() == 1) {
                showToast(getString(R.string.view_offine_can_not_select));
            }
        }
    }

    @NotNull
    @Override
    public Items prepareItems(@NotNull List<RecycleActionBean> viewItems) {
        // Ref.ObjectRef lets the local matcher class append to the same Items instance that the
        // method returns.
        Ref.ObjectRef<Items> outputItem = new Ref.ObjectRef<>();
        outputItem.element = new Items();

        ((Items) outputItem.element).add(this.createDeviceHeadSpaceBean());

        // 把当前设备的item移到列表顶部
        class CurrentDeviceMatcher implements Function1<RecycleActionBean, Boolean> {
            @Override
            public Boolean invoke(@NotNull RecycleActionBean it) {
                // Matching items are appended as a side effect while removeAll deletes them from
                // viewItems. They keep their original order at the top and appear only once; the
                // caller's list loses those entries.
                Object data = it.getData();
                if (data instanceof DeviceInGroupBean) {
                    if (Intrinsics.areEqual(currDid,
                            ((DeviceInGroupBean) data).getDid())) {
                        ((Items) outputItem.element).add(it);
                        return true;
                    }
                } else if (data instanceof DeviceGroupServiceBean) {
                    if (Intrinsics.areEqual(currDid,
                            ((DeviceGroupServiceBean) data).getDid())) {
                        ((Items) outputItem.element).add(it);
                        return true;
                    }
                }
                return false;
            }
        }
        CollectionsKt.removeAll(viewItems, new CurrentDeviceMatcher());

        // Both branches add the spacer, the device-list header and the remaining items; only the
        // empty branch then adds the empty-state view below them.
        if (!ListUtils.isEmpty(viewItems)) {
            ((Items) outputItem.element).add(createSpaceBean());
            ((Items) outputItem.element).add(this.createDeviceListHeadSpaceBean());
            ((Items) outputItem.element).addAll(viewItems);
        } else {
            ((Items) outputItem.element).add(createSpaceBean());
            ((Items) outputItem.element).add(this.createDeviceListHeadSpaceBean());
            ((Items) outputItem.element).addAll(viewItems);
            // Shown when no other device remains after the current device's items have been moved
            // out.
            GroupEmptyViewBean groupEmptyViewBean = new GroupEmptyViewBean();
            groupEmptyViewBean.setTitle(getString(R.string.group_nomatch_device));
            groupEmptyViewBean.setHint(getString(R.string.group_only_support_same));
            groupEmptyViewBean.setEmptyImgId(R.drawable.device_blankpage);
            ((Items) outputItem.element).add(groupEmptyViewBean);
        }
        return (Items) outputItem.element;
    }

    /**
     * 一进来就请求网络
     * 创建一个分组，首先要判断分组里面是否有data
     */
    @SuppressLint("AutoDispose")
    @Override
    public void initData() {
        super.initData();
        groupBean = PageSkipUtils.getFragmentArgDefault(this, GroupPassDataBean.class);
        if (groupBean != null) {
            GroupConfigForm form = new GroupConfigForm();
            // Set before the request is sent, so the success callback and prepareItems compare
            // against this did.
            currDid = groupBean.getDid();
            form.setDid(groupBean.getDid());
            // State "0" asks for candidates to add; the abnormal list uses "1" for an existing
            // group.
            form.setState("0");

            // doFinally runs after both success and failure, so the button state is recomputed
            // even when the fetch fails.
            DeviceRepository.fetchGroupConfig(form).doFinally(new Action() {
                        @Override
                        public void run() {
                            pageNextStatus();
                        }
                    })
                    .subscribe(new ApiSingleObserver<List<DeviceInGroupBean>>() {
                        @Override
                        public void onSuccess(
                                @NotNull List<DeviceInGroupBean> deviceInGroupBeans) {
                            // 定义列表给assemble
                            mutableList.clear();
                            // Each device item is followed directly by its own service items,
                            // giving one flat list in server order. Items get true when their did
                            // matches currDid and false otherwise.
                            for (DeviceInGroupBean deviceInGroupBean : deviceInGroupBeans) {
                                if (Intrinsics.areEqual(
                                        deviceInGroupBean.getDid(), currDid)) {
                                    ActionItemBean actionItemBean =
                                            buildLifeHelperItemByDGB(deviceInGroupBean, true);
                                    mutableList.add(actionItemBean);
                                } else {
                                    ActionItemBean actionItemBean =
                                            buildLifeHelperItemByDGB(deviceInGroupBean, false);
                                    mutableList.add(actionItemBean);
                                }
                                // 处理服务列表
                                if (deviceInGroupBean != null) {
                                    List<DeviceGroupServiceBean> list =
                                            deviceInGroupBean.getServiceList();
                                    if (list != null) {
                                        for (DeviceGroupServiceBean service : list) {

                                            if (Intrinsics.areEqual(service.getDid(),
                                                    currDid)) {
                                                ActionItemBean actionItemBean =
                                                        buildLifeHelperItemByDGSB(service, true);
                                                mutableList.add(actionItemBean);
                                            } else {
                                                ActionItemBean actionItemBean =
                                                        buildLifeHelperItemByDGSB(service, false);
                                                mutableList.add(actionItemBean);
                                            }
                                        }
                                    }
                                }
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
    public boolean interceptControl(@NotNull final LifeHelperItemViewBean viewBean) {
        // Returns true, which blocks the toggle, exactly when limitOneChoose finds the current
        // device selected or down to its last marked service.
        return this.limitOneChoose(viewBean);
    }


    @Override
    public void configTitleBar(@NotNull TitleBar titleBar) {
        super.configTitleBar(titleBar);
        titleBar.setTextCenter(this.getString(R.string.view_create_group));
        // Selects the abnormal-type view, which is opposite to what the abnormal list selects.
        setCurrentTypeView(this.getAbnormalTypeView());
    }

    @SuppressLint("AutoDispose")
    @Override
    public void initView(@NotNull View view) {
        super.initView(view);
        // Relabels the shared button as the next step; pageNextStatus controls whether it is
        // enabled.
        this.getBtnClick().setText(this.getString(R.string.next_step));
        getBtnClick().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                hideLoading5();
                final GroupSetForm groupSetForm = new GroupSetForm();
                // getGroupSetFormByItemData fills the empty form from the current list items
                // before the request is sent.
                DeviceRepository.setGroup(getGroupSetFormByItemData(groupSetForm))
                        .doFinally(new Action() {
                            @Override
                            public void run() {
                                // Runs when the request ends, whether it succeeded or failed.
                                dismissLoading();
                            }
                        })
                        .subscribe(new ApiSingleObserver<GroupBean>() {
                            @Override
                            public void onSuccess(@NotNull GroupBean t) {
                                    BaseSupportFragment target;
                                    target = com.evririo.aqara.group.CreateGroupFragment.this;
                                    // Only the did, model and name of the returned group are
                                    // copied into the entity passed to the naming page.
                                    BaseDeviceEntity deviceData = new BaseDeviceEntity();
                                    deviceData.setDid(t.getDid());
                                    deviceData.setModel(t.getModel());
                                    deviceData.setDeviceName(t.getName());
                                    AddDeviceSetNameFragment setNameFragment =
                                            AddDeviceSetNameFragment.newGatewayInstance(deviceData,
                                                    t.getDid());
                                    // Opens the naming page for the new group device through
                                    // startWithPop instead of a plain start.
                                    target.startWithPop(setNameFragment);
                            }

                            @Override
                            public void onFailed(int errCode, @Nullable String errMsg) {
                                // Errors go to onError2, and the user stays on this page.
                                onError2(errCode, errMsg);
                            }
                        });
            }
        });
    }
}
