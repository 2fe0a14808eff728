/*
 * Lets the user pick which devices and device services belong to an existing group, then saves
 * that selection. initData fetches the group's current configuration, flattens each device and its
 * services into one list, and records the entries already in the group in tempChoose as "did" or
 * "did#rid" keys. Each item's isShowDivider flag acts as its selected state throughout: it drives
 * the save button, the tap guards in interceptControl, and the form built by
 * getGroupSetFormByItemData. Leaving through the title bar compares the saved snapshot with the
 * current selection and asks for confirmation when they differ. The save button posts the form and
 * closes the activity on success.
 */
package com.evririo.aqara.group;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.evririo.aqara.R;
import com.evririo.aqara.common.ui.recycleritem.RecycleActionBean;
import com.evririo.aqara.common.ui.titlebar.TitleBar;
import com.evririo.aqara.group.bean.DeviceGroupServiceBean;
import com.evririo.aqara.group.bean.DeviceInGroupBean;
import com.evririo.aqara.group.bean.GroupBean;
import com.evririo.aqara.group.bean.GroupConfigForm;
import com.evririo.aqara.group.bean.GroupPassDataBean;
import com.evririo.aqara.group.bean.GroupSetForm;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import app.device.util2.PageSkipUtils;
import app.ui.widget.item.ActionItemBean;
import app.ui.dialog.CustomAlertDialog;
import app.device.DeviceRepository;
import app.client.core.rx.observer.ApiSingleObserver;
import com.evririo.aqara.common.ui.recycleritem.LifeHelperItemViewBean;
import io.reactivex.functions.Action;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import me.drakeet.multitype.Items;

public class ConfigGroupFragment extends BaseGroupListFragment {
    /**
     * Flat list handed to refreshItems, with each device item followed directly by its service
     * items; cleared and rebuilt on every successful fetch.
     */
    public final List<ActionItemBean> itemList = new ArrayList<>();
    /**
     * Built lazily on the first unsaved-exit prompt and reused for later prompts.
     */
    public CustomAlertDialog confirmDialog;
    /**
     * Taken from the fragment arguments in initData and written into the save form; stays null if
     * no arguments bean was found.
     */
    public String groupDeviceId;
    /**
     * Selection as returned by the server: a device's did, or "did#rid" for a service, for each
     * entry whose choice is 1.
     */
    public HashSet<String> tempChoose = new HashSet<>();
    /**
     * Scratch set in the same key format, rebuilt from the on-screen selection each time isChanged
     * runs.
     */
    public HashSet<String> tempSendChoose = new HashSet<>();

    //选中的设备多于一个时才可保存
    private void dismissOfflineDialog() {
        // Collects the distinct device ids of selected items; a selected service adds its owning
        // device's did, so a device and its services count once. Example: device A plus service
        // A#r1 selected gives {A}, size 1, so the button is dimmed to 0.3 and disabled; also
        // selecting device B gives {A, B} and enables it.
        HashSet<String> did = new HashSet<>();
        Iterable<?> adapterItems = getItemList();
        if (adapterItems != null) {
            for (Object item : adapterItems) {
                if (item instanceof ActionItemBean) {
                    ActionItemBean bean = (ActionItemBean) item;
                    Object itemData = bean.getData();
                    if (itemData instanceof DeviceInGroupBean && bean.isShowDivider()) {
                        did.add(((DeviceInGroupBean) itemData).getDid());
                    }
                    if (itemData instanceof DeviceGroupServiceBean && bean.isShowDivider()) {
                        did.add(((DeviceGroupServiceBean) itemData).getDid());
                    }
                }
            }
        }
        if (did.size() > 1) {
            getBtnClick().setAlpha(1f);
            getBtnClick().setEnabled(true);
        } else {
            getBtnClick().setAlpha(0.3f);
            getBtnClick().setEnabled(false);
        }
    }

    @Override
    public void checkListStatus() {
        // Delegates to the button check so the save button follows the current selection.
        dismissOfflineDialog();
    }

    @SuppressLint("AutoDispose")
    @Override
    public void initData() {
        super.initData();
        // Without an arguments bean nothing is fetched, the list stays empty and groupDeviceId
        // stays null.
        GroupPassDataBean bean = PageSkipUtils.getFragmentArgDefault(this, GroupPassDataBean.class);
        if (bean != null) {
            final GroupConfigForm configForm = new GroupConfigForm();
            groupDeviceId = bean.getGroupDeviceId();
            configForm.setGroupDeviceId(bean.getGroupDeviceId());
            configForm.setState("0");
            DeviceRepository.fetchGroupConfig(configForm).subscribe(new ApiSingleObserver<List<DeviceInGroupBean>>() {
                @Override
                public void onSuccess(@NotNull List<DeviceInGroupBean> deviceInGroupBeans) {
                    // Clearing first keeps a repeated fetch from appending duplicates to the list.
                    itemList.clear();
                    for (DeviceInGroupBean deviceInGroupBean : deviceInGroupBeans) {
                        // A choice of 1 marks an entry as already in the group; the same flag is
                        // passed to the item builder as the item's initial selection.
                        boolean isViewInGroup = deviceInGroupBean.getChoice() == 1;
                        if (isViewInGroup) {
                            tempChoose.add(deviceInGroupBean.getDid());
                        }
                        ActionItemBean actionItemBean = buildLifeHelperItemByDGB(deviceInGroupBean, isViewInGroup);
                        itemList.add(actionItemBean);
                        if (deviceInGroupBean != null) {
                            List<DeviceGroupServiceBean> serviceBeanList =
                                    deviceInGroupBean.getServiceList();
                            if (serviceBeanList != null) {
                                for (DeviceGroupServiceBean service : serviceBeanList) {
                                    boolean isServiceInGroup =
                                            service.getChoice() == 1;
                                    if (isServiceInGroup) {
                                        // Service keys combine device and resource id, so services
                                        // of different devices, or a service and its own device,
                                        // never collide in the set.
                                        tempChoose.add(service.getDid() + "#" + service.getRid());
                                    }
                                    ActionItemBean serviceActionBean =
                                            buildLifeHelperItemByDGSB(service, isServiceInGroup);
                                    itemList.add(serviceActionBean);
                                }
                            }
                        }
                    }
                    // The button check runs after the rebuilt list is handed over, so it counts
                    // the new selection.
                    refreshItems(itemList);
                    dismissOfflineDialog();
                }

                @Override
                public void onFailed(int errorCode, @NotNull String errorMessage) {
                    // A failed fetch leaves the earlier list contents and tempChoose untouched.
                    handleError(errorCode, errorMessage);
                }
            });
        }
    }

    @Override
    public void configTitleBar(@NotNull com.evririo.aqara.common.ui.titlebar.TitleBar titleBar) {
        super.configTitleBar(titleBar);
        titleBar.setTextCenter(getString(R.string.view_device_group_manage));
        setCurrentTypeView(getConfigTypeView());
        // Clearing here drops any earlier snapshot; because isChanged treats an empty tempChoose
        // as changed, an exit with no fetched snapshot always prompts.
        tempChoose.clear();
        tempSendChoose.clear();
        titleBar.setOnLeftClickListener(new TitleBar.OnLeftClickListener() {
            @Override
            public void onLeftClick() {
                // Back navigation is intercepted: an unchanged selection finishes the activity
                // directly, otherwise the user must confirm discarding the edits.
                if (isChanged()) {
                    showConfirmDialog();
                } else {
                    Activity activity = getActivity();
                    if (activity != null) {
                        activity.finish();
                    }
                }
            }
        });
    }

    private boolean isChanged() {
        // Refills tempSendChoose from the current on-screen state before comparing.
        tempSendChoose.clear();
        // Must follow the clear above, because getSendChoose only adds keys and stale ones would
        // otherwise survive into the comparison.
        getSendChoose();
        // Reports a change when there was no snapshot, when the counts differ, or when some
        // current key is missing from the snapshot. Example: snapshot {A, B, A#r1} against current
        // {A, B, A#r2} has equal sizes but containsAll fails, so the result is true. Equal sizes
        // together with containsAll means the two sets are identical.
        return tempChoose.size() <= 0 || tempChoose.size() != tempSendChoose.size() || !tempChoose.containsAll(tempSendChoose);
    }


    private void getSendChoose() {
        // Uses the same form builder as the save button, so the comparison matches what a save
        // would send.
        GroupSetForm form = getGroupSetFormByItemData(new GroupSetForm());
        if (form != null) {
            List<GroupSetForm.GroupDevice> list = form.getData();
            if (list != null) {
                for (GroupSetForm.GroupDevice temp : list) {
                    // Each device in the form contributes its did plus one "did#rid" key per
                    // listed resource id, mirroring the key format built in initData.
                    tempSendChoose.add(temp.getDid());
                    List<String> service = temp.getRidList();
                    if (service != null) {
                        for (String ridStr : service) {
                            tempSendChoose.add(temp.getDid() + "#" + ridStr);
                        }
                    }
                }
            }
        }
    }

    private void showConfirmDialog() {
        // Built once and cached in confirmDialog, so later prompts reuse the same dialog.
        if (confirmDialog == null) {
            confirmDialog = new CustomAlertDialog.Builder(getActivity())
                    .setTitle(getString(R.string.common_modify_quit_tips))
                    .setLeftText(getResources().getString(android.R.string.cancel), new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public final void onClick(@Nullable View v) {
                            Dialog dialog = confirmDialog;
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    }).setRightText(getResources().getString(R.string.common_exit), new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public final void onClick(@Nullable View v) {
                            Dialog dialog = confirmDialog;
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                            Activity activity = getActivity();
                            if (activity != null) {
                                // Exit discards the edits by closing the activity without saving.
                                activity.finish();
                            }
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    }).build();
        }
        if (confirmDialog != null) {
            confirmDialog.show();
        }
    }

    private boolean limitChoose(ActionItemBean item) {
        // Only blocks selecting: every check requires the item to be unselected, so an offline or
        // deleted item that is already selected can still be deselected here. Status 1 gets the
        // offline message, status 2 the deleted message, and any other status passes.
        Object itemData = item.getData();
        if (itemData instanceof DeviceInGroupBean && !item.isShowDivider() && ((DeviceInGroupBean) itemData).getStatus() == 1) {
            showToast(getString(R.string.view_offine_can_not_select));
            return true;
        }

        if (itemData instanceof DeviceGroupServiceBean && !item.isShowDivider() && ((DeviceGroupServiceBean) itemData).getStatus() == 1) {
            showToast(getString(R.string.view_offine_can_not_select));
            return true;
        }

        if (itemData instanceof DeviceInGroupBean && !item.isShowDivider() && ((DeviceInGroupBean) itemData).getStatus() == 2) {//控制已删除设备不可以被选取
            showToast(getString(R.string.view_deleted_can_not_select));
            return true;
        }

        if (itemData instanceof DeviceGroupServiceBean && !item.isShowDivider() && ((DeviceGroupServiceBean) itemData).getStatus() == 2) {//控制已删除设备不可以被选取
            showToast(getString(R.string.view_deleted_can_not_select));
            return true;
        }
        return false;
    }

    private boolean limitTwoChoose(ActionItemBean item) {
        // Same distinct-did count as the save button check in dismissOfflineDialog.
        HashSet<String> did = new HashSet<>();
        Iterable<?> adapterItems = getItemList();
        if (adapterItems != null) {
            for (Object element : adapterItems) {
                if (element instanceof ActionItemBean) {
                    ActionItemBean bean = (ActionItemBean) element;
                    Object itemData = bean.getData();
                    if (itemData instanceof DeviceInGroupBean && bean.isShowDivider()) {
                        did.add(((DeviceInGroupBean) itemData).getDid());
                    }
                    if (itemData instanceof DeviceGroupServiceBean && bean.isShowDivider()) {
                        did.add(((DeviceGroupServiceBean) itemData).getDid());
                    }
                }
            }
        }
        // Only deselecting is guarded: with two or fewer distinct devices selected, tapping a
        // selected item is refused with a toast. Example: selected {A, B} gives size 2, so
        // removing either is refused; {A, B, C} gives 3 and the tap proceeds.
        if (did.size() <= 2 && item.isShowDivider()) {
            showToast(getString(R.string.view_at_least_two_device));
            return true;
        }
        return false;
    }

    @NotNull
    @Override
    public Items prepareItems(@NotNull List<RecycleActionBean> viewItems) {
        // Prepends a head spacer, so the list always starts with it even when viewItems is empty.
        Items items = new Items();
        items.add(createDeviceListHeadSpaceBean());
        items.addAll(viewItems);
        return items;
    }

    @Override
    public void onItemClickViewTypeNotSelectListener(@NotNull View v, @NotNull String action, @NotNull LifeHelperItemViewBean viewBean) {
        // Only shows the explaining toast for offline (status 1) or deleted (status 2) items;
        // nothing is selected or changed here.
        Object itemData = viewBean.getData();
        if (itemData != null) {
            if (itemData instanceof DeviceInGroupBean && ((DeviceInGroupBean) itemData).getStatus() == 1 ||
                    ((itemData instanceof DeviceGroupServiceBean && ((DeviceGroupServiceBean) itemData).getStatus() == 1))) {
                showToast(getString(R.string.view_offine_can_not_select));
            }
            if (itemData instanceof DeviceInGroupBean && ((DeviceInGroupBean) itemData).getStatus() == 2 ||
                    ((itemData instanceof DeviceGroupServiceBean && ((DeviceGroupServiceBean) itemData).getStatus() == 2))) {//控制已删除设备不可以被选取
                showToast(getString(R.string.view_deleted_can_not_select));
            }
        }

    }

    @Override
    public boolean interceptControl(@NotNull LifeHelperItemViewBean viewBean) {
        // The count rule runs first, so a tap on a selected item is decided by limitTwoChoose
        // before status is checked; a true result means the tap was refused and a toast already
        // shown.
        if (limitTwoChoose(viewBean) || limitChoose(viewBean)) {
            return true;
        }
        return false;
    }

    @Override
    public void initView(@NotNull View view) {
        super.initView(view);
        getBtnClick().setText(getString(R.string.save));
        getBtnClick().setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public final void onClick(View it) {
                hideLoading5();
                GroupSetForm form = new GroupSetForm();
                // The form is rebuilt from the current selection at click time, then tagged with
                // the group id read in initData.
                form = getGroupSetFormByItemData(form);
                form.setGroupDeviceId(groupDeviceId);
                // doFinally dismisses the loading state whether the request succeeds or fails.
                DeviceRepository.setGroup(form).doFinally(new Action() {
                    @Override
                    public final void run() {
                        dismissLoading();
                    }
                }).subscribe(new ApiSingleObserver<GroupBean>() {
                    @Override
                    public void onSuccess(@NotNull GroupBean groupBeans) {
                        // Closing on success means this fragment never redraws its own list after
                        // a save.
                        showToast("保存成功");
                        Activity activity = getActivity();
                        if (activity != null) {
                            activity.finish();
                        }
                    }

                    @Override
                    public void onFailed(int errorCode, @Nullable String errorMessage) {
                        // On failure the activity stays open with the user's selection intact, so
                        // the save can be retried.
                        handleError(errorCode, errorMessage);
                    }
                });
                SensorsDataAutoTrackHelper.trackViewOnClick(it);
            }
        });
    }
}
