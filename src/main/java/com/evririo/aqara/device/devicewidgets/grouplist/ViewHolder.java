/*
 * Binds one group-status card in a RecyclerView. The card has a title row with a settings icon and
 * a vertical list of member devices, built from the widget data's value list. bind stores the
 * bean, inflates one row per parsed DeviceStatusBean, tags each row with its bean, and routes
 * every click through the shared clickListener. That listener acts on the view id, the list
 * element's next-page action and the row's status: status 1 opens a diagnostic dialog and starts a
 * chained offline-time query, status 2 asks to open group editing, and other statuses show a
 * formatted alert. The open dialogs and both query subscriptions are kept in fields so a later
 * click can dismiss or dispose the earlier ones.
 */
package com.evririo.aqara.device.devicewidgets.grouplist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evririo.aqara.R;
import com.evririo.aqara.application.base.BaseDeviceEntity;
import com.evririo.aqara.common.ui.lifehelper.CommonLifeHelperListActivity;
import com.evririo.aqara.device.architecture.viewmodel.DeviceViewModel;
import com.evririo.aqara.device.devicewidgets.Icon;
import com.evririo.aqara.device.devicewidgets.UIElement;
import com.evririo.aqara.device.devicewidgets.WidgetData;
import com.evririo.aqara.group.ConfigGroupFragment;
import com.evririo.aqara.group.bean.GroupPassDataBean;
import com.evririo.aqara.main.DeviceDiagnosticActivity;
import com.drabevan.module.camera.lg.entity.BlockDetailEntity;
import com.evririo.aqara.service.mainpage.bean.BlockDetailWrapEntity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.device.common.DeviceResourceHelper;
import com.evririo.aqara.main.DeviceDiagnosticDialog;
import app.mainpage.diagnostic.DiagnosticDialogBuilder;
import app.ui.dialog.CustomAlertDialog;
import app.device.util2.DateUtils3;
import app.device.util2.ImageLoadUtils;
import app.device.util2.JsonUtils;
import app.device.util2.ObjectUtils;
import app.net.error.RxSchedulers;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The view references are found once in the constructor. clickListener is a field initializer, so
 * it already exists when bind attaches it to ivSetting and to the rows.
 */
public final class ViewHolder extends RecyclerView.ViewHolder {

    /**
     * A new dialog is built for each status-2 click. Its button listeners read this field when
     * pressed rather than holding their own reference.
     */
    public CustomAlertDialog mCustomAlertDialog;

    /**
     * showOfflineDialog replaces this after dismissing the previous dialog. The offline-time query
     * updates it only while it is still showing.
     */
    @Nullable
    public DeviceDiagnosticDialog mOfflineDialog;

    /**
     * Outer query of the offline chain. It is disposed at the start of each queryOfflineStatus so
     * a result from an earlier click does not run its callback.
     */
    @Nullable
    public Disposable queryOfflineStatusDisposable;

    /**
     * Inner query, started inside the outer subscriber's callback. It is held separately because
     * disposing the outer subscription does not stop a subscription already created in that
     * callback.
     */
    @Nullable
    public Disposable queryOfflineAttrDisposable;

    /**
     * The isShowing check leaves a dismissed or never-shown dialog alone. The field keeps its
     * reference afterwards.
     */
    private void dismissOfflineDialog() {
        if (mOfflineDialog != null && mOfflineDialog.isShowing()) {
            mOfflineDialog.dismiss();
        }
    }

    @NotNull
    public TextView tvTitle;

    @NotNull
    public DeviceViewModel viewModel;

    @NotNull
    public LinearLayout llContainer;

    @NotNull
    public ImageView ivSetting;

    /**
     * Set by bind and read by clickListener at click time. Before the first bind there is no title
     * or list action, so clicks do nothing but report to analytics.
     */
    public GroupStatusListBean dataBean;

    @NotNull
    public final TextView getTvTitle() {
        return this.tvTitle;
    }

    public final void setTvTitle(@NotNull TextView tvTitle) {
        this.tvTitle = tvTitle;
    }

    @NotNull
    public final DeviceViewModel getViewModel() {
        return this.viewModel;
    }

    public final void setViewModel(@NotNull DeviceViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @NotNull
    public final LinearLayout getLlContainer() {
        return llContainer;
    }

    public final void setLlContainer(@NotNull LinearLayout llContainer) {
        this.llContainer = llContainer;
    }

    @NotNull
    public final ImageView getIvSetting() {
        return ivSetting;
    }

    public final void setIvSetting(@NotNull ImageView ivSetting) {
        this.ivSetting = ivSetting;
    }

    @Nullable
    public final DeviceDiagnosticDialog getMOfflineDialog() {
        return mOfflineDialog;
    }

    public final void setMOfflineDialog(@Nullable DeviceDiagnosticDialog mOfflineDialog) {
        this.mOfflineDialog = mOfflineDialog;
    }

    /**
     * Works in two passes. First it clears the layout and inflates one row per item with the
     * shared listener; then it walks the items again, pairing the i-th bean with the i-th child.
     * The tag set here is how clickListener later finds the bean behind a tapped row. With three
     * items, rows 0 and 1 show their bottom line and row 2 hides it. An empty list leaves the
     * layout empty.
     */
    private void createEnumItemView(List<DeviceStatusBean> items, Map<String, String> valueMap, LinearLayout layout, View.OnClickListener clickListener) {
        layout.removeAllViews();
        int count = items.size();
        for (int i = 0; i < count; i++) {
            LayoutInflater inflater = LayoutInflater.from(this.itemView.getContext());
            // attachToRoot is false so the row gets layout params from the container, but it is
            // added explicitly on the next lines.
            View convertView = inflater.inflate(R.layout.widget_group_vertical_click_item, layout, false);
            convertView.setOnClickListener(clickListener);
            layout.addView(convertView);
        }
        Iterator<DeviceStatusBean> iterator = items.iterator();

        int nextIndex = 0;
        while (iterator.hasNext()) {
            DeviceStatusBean bean = iterator.next();
            // nextIndex advances in step with the iterator, so index matches the child added in
            // the first pass.
            int index = nextIndex++;

            View enumItemView = layout.getChildAt(index);
            if (enumItemView != null) {
                enumItemView.setTag(bean);
            }

            this.updateItemView(enumItemView, bean, valueMap);
            View bottomLine = enumItemView.findViewById(R.id.bottom_line);
            if (index == count - 1) {
                bottomLine.setVisibility(View.GONE);
            } else {
                bottomLine.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Returns without a dialog when the view is not attached to a window, when the status is null,
     * or when the status is anything other than 3, 4, 5 or 6.
     */
    private void showStatusDialog(View view, DeviceStatusBean data) {
        if (!view.isAttachedToWindow()) {
            return;
        }
        String content;
        String status = data.getStatus();
        if (status != null) {
            switch (status) {
                case "3": {
                    String format = view.getContext().getString(R.string.device_temperature_too_high_tips);
                    // Statuses 3 and 4 pass three arguments: the position name, then the device
                    // name twice. The format resource decides how many are used, since
                    // String.format ignores extra arguments.
                    Object[] args = {data.getPositionName(), data.getDeviceName(), data.getDeviceName()};
                    content = String.format(format, Arrays.copyOf(args, args.length));
                    break;
                }
                case "4": {
                    String format = view.getContext().getString(R.string.device_power_overload_tips);
                    Object[] args = {data.getPositionName(), data.getDeviceName(), data.getDeviceName()};
                    content = String.format(format, Arrays.copyOf(args, args.length));
                    break;
                }
                case "5": {
                    String format = view.getContext().getString(R.string.device_temperature_too_high);
                    // Statuses 5 and 6 pass only the position name and the device name.
                    Object[] args = {data.getPositionName(), data.getDeviceName()};
                    content = String.format(format, Arrays.copyOf(args, args.length));
                    break;
                }
                case "6": {
                    String format = view.getContext().getString(R.string.device_power_overload);
                    Object[] args = {data.getPositionName(), data.getDeviceName()};
                    content = String.format(format, Arrays.copyOf(args, args.length));
                    break;
                }
                default:
                    return;
            }

            // A format that produces no text opens no dialog.
            boolean isEmpty = content.length() == 0;
            if (isEmpty) {
                return;
            }

            // The OK listener only reports the click to the analytics helper. The built dialog is
            // not stored in a field.
            new CustomAlertDialog.Builder(view.getContext())
                    .setTitle(content)
                    .setOkText(view.getContext().getString(R.string.hint_i_know), new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    })
                    .build()
                    .show();
        }
    }

    /**
     * Statuses 1 and 2 draw the whole row at 0.3 alpha. Statuses 3 to 6 colour the status text
     * with color_F55858, and every other status, null included, uses color_909090. The status
     * label comes from valueMap keyed by the status code, so status "3" shows valueMap.get("3").
     */
    private void updateItemView(View enumItemView, DeviceStatusBean enumItem, Map<String, String> valueMap) {
        ImageView ivLeftMain = (ImageView)enumItemView.findViewById(R.id.iv_left_main);
        TextView tvLeftMainInfo = (TextView)enumItemView.findViewById(R.id.tv_left_main_info);
        TextView tvLeftSubInfo = (TextView)enumItemView.findViewById(R.id.tv_left_sub_info);
        TextView tvRightStatus = (TextView)enumItemView.findViewById(R.id.vt_right_status);

        float alpha = Arrays.asList("1", "2").contains(enumItem.getStatus()) ? 0.3F : 1.0F;
        int textColor;
        if (Arrays.asList("3", "4", "5", "6").contains(enumItem.getStatus())) {
            textColor = enumItemView.getContext().getResources().getColor(R.color.color_F55858);
        } else {
            textColor = enumItemView.getContext().getResources().getColor(R.color.color_909090);
        }

        enumItemView.setAlpha(alpha);

        // The fallback image is the icon resource DeviceResourceHelper gives for the same model.
        DeviceResourceHelper.loadImageWithDefault(ivLeftMain, enumItem.getModel(), DeviceResourceHelper.getIconRes(enumItem.getModel()));
        tvLeftMainInfo.setText(enumItem.getDeviceName());
        tvLeftSubInfo.setText(enumItem.getPositionName());
        tvRightStatus.setText(valueMap.get(enumItem.getStatus()));
        tvRightStatus.setTextColor(textColor);
    }

    @Nullable
    public final Disposable getQueryOfflineStatusDisposable() {
        return queryOfflineStatusDisposable;
    }

    public final void setQueryOfflineStatusDisposable(@Nullable Disposable queryOfflineStatusDisposable) {
        this.queryOfflineStatusDisposable = queryOfflineStatusDisposable;
    }

    @Nullable
    public final Disposable getQueryOfflineAttrDisposable() {
        return queryOfflineAttrDisposable;
    }

    public final void setQueryOfflineAttrDisposable(@Nullable Disposable queryOfflineAttrDisposable) {
        this.queryOfflineAttrDisposable = queryOfflineAttrDisposable;
    }

    /**
     * Stores the bean first because clickListener reads dataBean when a click happens. The title
     * and setting icon change only when a title element exists. Rows are rebuilt only when the
     * widget data for the list element's data key has both a value list and a value map; otherwise
     * llContainer keeps whatever rows it already held.
     */
    public final void bind(@NotNull GroupStatusListBean bean) {
        this.dataBean = bean;
        ivSetting.setOnClickListener(clickListener);
        UIElement titleEle = bean.getTitleEle();
        if (titleEle != null) {
            tvTitle.setText(titleEle.getTitle());
            ImageView ivSetting = this.ivSetting;
            Icon icon = titleEle.getIcon();
            ImageLoadUtils.loadImage(ivSetting, icon != null ? icon.getStaticVal() : null);
        }
        // A missing list element passes a null data key to getWidgetDataByDataKey.
        WidgetData widgetData = bean.getWidgetDataByDataKey(bean.getListEle() != null ? bean.getListEle().getDataKey() : null);
        if (widgetData != null && ObjectUtils.isNotNull(widgetData.getValueList()) && ObjectUtils.isNotNull(widgetData.getValueMap())) {
            // The value list is turned into JSON text and parsed back to get typed
            // DeviceStatusBean objects.
            String json = widgetData.getValueList().toJSONString();
            List<DeviceStatusBean> items = JsonUtils.parseArray(json, DeviceStatusBean.class);
            HashMap<String, String> valueMap = widgetData.getValueMap();
            createEnumItemView(items, valueMap, llContainer, this.clickListener);
        }
    }

    /**
     * Closes the offline dialog first, then opens the diagnostic screen with an entity built from
     * the bean's did and model. A null bean only closes the dialog.
     */
    private void showDiagnosticPage(DeviceStatusBean bean) {
        dismissOfflineDialog();
        if (bean != null) {
            DeviceDiagnosticActivity.start(itemView.getContext(), newBlockDetailEntity(bean));
        }
    }

    /**
     * 组内设备离线：先弹出诊断弹窗，再查询离线时间并更新弹窗内容
     * */
    private void queryOfflineStatus(DeviceStatusBean bean) {
        // Both earlier subscriptions are disposed first, so a previous click's chain cannot reach
        // the dialog opened below.
        if (queryOfflineStatusDisposable != null && !queryOfflineStatusDisposable.isDisposed()) {
            queryOfflineStatusDisposable.dispose();
        }
        if (queryOfflineAttrDisposable != null && !queryOfflineAttrDisposable.isDisposed()) {
            queryOfflineAttrDisposable.dispose();
        }
        // 离线确认弹窗
        BlockDetailWrapEntity wrapEntity = new BlockDetailWrapEntity();
        wrapEntity.setBlockDetailEntity(newBlockDetailEntity(bean));
        // The dialog opens at once with no text. The offline time is filled in later, and only if
        // both queries succeed.
        showOfflineDialog("", bean);
        // The first query turns the wrap entity into a BaseDeviceEntity. Its subscriber then
        // starts the second query with that entity, which goes through
        // RxSchedulers.singleSchedulers before reaching the dialog.
        queryOfflineStatusDisposable = DiagnosticDialogBuilder.companion.queryOfflineStatus(wrapEntity)
                .subscribe(new Consumer<BaseDeviceEntity>() {
                    @Override
                    public void accept(BaseDeviceEntity entity) throws Exception {
                        // 查询离线状态
                        queryOfflineAttrDisposable = DiagnosticDialogBuilder.companion.queryOfflineStatus(entity)
                                .compose(RxSchedulers.singleSchedulers())
                                .subscribe(new Consumer<String>() {
                                    @Override
                                    public void accept(String resultString) throws Exception {
                                        // 离线时间戳查询结果
                                        JSONObject jsonObject = JSON.parseObject(resultString);
                                        // Reads the device_offline_timeStamp key of the JSON
                                        // result. A value that DateUtils3.isNumeric rejects leaves
                                        // the dialog text unchanged.
                                        String timeStampStr = jsonObject.getString("device_offline_timeStamp");
                                        if (DateUtils3.isNumeric(timeStampStr)) {
                                            long timeStamp = Long.parseLong(timeStampStr);
                                            StringBuilder offlineInfo = new StringBuilder();
                                            // The text joins the formatted time, the position name
                                            // and the device name, each followed by a space, and
                                            // then the offline string. For example, the time
                                            // followed by "Kitchen Lamp " and the offline text.
                                            offlineInfo.append(DateUtils3.formatTime(itemView.getContext(), timeStamp))
                                                    .append(entity.getPositionName() + " ")
                                                    .append(entity.getDeviceName() + " ")
                                                    .append(itemView.getContext().getString(R.string.offline));
                                            // The dialog may have been closed or replaced while
                                            // the queries ran, so only a showing one is updated.
                                            // The service id comes from the entity built for this
                                            // call.
                                            if (mOfflineDialog != null && mOfflineDialog.isShowing()) {
                                                mOfflineDialog.updateOfflineInfo(offlineInfo.toString(), wrapEntity.getBlockDetailEntity().getServiceId());
                                            }
                                        }
                                    }
                                }, new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) throws Exception {
                                        // A failed query leaves the dialog content as it is.
                                    }
                                });
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A failed query leaves the dialog content as it is.
                    }
                });
    }

    /**
     * Dismisses any showing offline dialog, then builds and shows a new one for data. The first
     * listener closes it and the second opens the diagnostic page. It builds its own wrap entity,
     * separate from the one queryOfflineStatus passes to the queries.
     */
    public final void showOfflineDialog(@Nullable String content, @NotNull DeviceStatusBean data) {
        dismissOfflineDialog();
        BlockDetailWrapEntity wrapEntity = new BlockDetailWrapEntity();
        wrapEntity.setBlockDetailEntity(newBlockDetailEntity(data));
        mOfflineDialog = new DiagnosticDialogBuilder(itemView.getContext(),
                wrapEntity,
                content,
                new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View view) {
                        // Reads the field when clicked rather than holding the built dialog
                        // directly.
                        mOfflineDialog.dismiss();
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }
                },
                new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View view) {
                        showDiagnosticPage(data);
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }
                }).build();
        mOfflineDialog.show();
    }

    /**
     * Copies only the did and the model into the entity; a null model is stored as an empty
     * string.
     */
    private BlockDetailEntity newBlockDetailEntity(DeviceStatusBean data) {
        BlockDetailEntity newBlockDetailEntity = new BlockDetailEntity();
        newBlockDetailEntity.setSubjectId(data.getDid());
        newBlockDetailEntity.setSubjectModel(data.getModel() == null ? "" : data.getModel());
        return newBlockDetailEntity;
    }

    /**
     * Looks up the container, the title and the setting icon by id once. The casts require the
     * layout to use these view types for those ids.
     */
    public ViewHolder(@NotNull View itemView, @NotNull DeviceViewModel viewModel) {
        super(itemView);
        this.viewModel = viewModel;

        View container = itemView.findViewById(R.id.ll_container);
        this.llContainer = (LinearLayout) container;
        View title = itemView.findViewById(R.id.tv_title);
        this.tvTitle = (TextView) title;
        View setting = itemView.findViewById(R.id.iv_setting);
        this.ivSetting = (ImageView) setting;
    }

    /**
     * Shared by the setting icon and every row. The iv_setting id opens group configuration when
     * the title's action is push_groupdevice_manager. Any other id is treated as a row and uses
     * the tag set by createEnumItemView. Every path ends by reporting the click to the analytics
     * helper.
     */
    public View.OnClickListener clickListener = new View.OnClickListener(){

        @Override
        @SensorsDataInstrumented
        public void onClick(@NotNull View it) {
            switch (it.getId()) {
                case R.id.iv_setting:
                    UIElement titleEle = dataBean == null ? null : dataBean.getTitleEle();
                    String titleAction = titleEle == null ? null : titleEle.getNextPageAction();
                    if (titleAction != null) {
                        switch (titleAction){
                            case "push_groupdevice_manager":
                                // Needs the current device from the view model's LiveData. If the
                                // view model, the LiveData or its value is null, nothing opens.
                                DeviceViewModel deviceViewModel = viewModel;
                                if (deviceViewModel != null) {
                                    LiveData<BaseDeviceEntity> deviceData = deviceViewModel.getDevice();
                                    if (deviceData != null) {
                                        BaseDeviceEntity device = deviceData.getValue();
                                        if (device != null) {
                                            GroupPassDataBean bean = new GroupPassDataBean();
                                            // The group configuration screen receives only the
                                            // group device's did.
                                            bean.setGroupDeviceId(device.getDid());

                                            CommonLifeHelperListActivity.Companion companion = CommonLifeHelperListActivity.Companion;
                                            Context context = itemView.getContext();
                                            companion.startWithData(context, ConfigGroupFragment.class, bean);
                                        }
                                    }
                                }
                                break;
                            default:
                                break;
                        }
                    }
                    break;
                default:
                    // Rows carry their DeviceStatusBean as the tag. A view without one gets no
                    // action.
                    Object tag = it.getTag();
                    if (tag instanceof DeviceStatusBean) {
                        DeviceStatusBean statusBean = (DeviceStatusBean) tag;
                        UIElement listEle = dataBean == null ? null : dataBean.getListEle();
                        String listAction = listEle == null ? null : listEle.getNextPageAction();
                        // A null action becomes empty because switching on a null String throws.
                        // The empty string matches no case.
                        if (listAction == null) {
                            listAction = "";
                        }

                        switch (listAction) {
                            case "groupdevice_status_alert":
                                String status = statusBean.getStatus();
                                if (status != null) {
                                    switch (status){
                                        case "1": // 设备离线
                                            queryOfflineStatus(statusBean);
                                            break;
                                        case "2": // 设备被移出小组
                                            // A new dialog replaces the field on every click. Its
                                            // right button opens the same group configuration
                                            // screen as the settings icon.
                                            mCustomAlertDialog = new CustomAlertDialog.Builder(itemView.getContext())
                                                    .setTitle(itemView.getContext().getString(R.string.view_move_out_group))
                                                    .setLeftText(itemView.getContext().getString(R.string.cancel), new View.OnClickListener() {
                                                        @Override
                                                        @SensorsDataInstrumented
                                                        public void onClick(View v) {
                                                            if (mCustomAlertDialog != null) {
                                                                mCustomAlertDialog.dismiss();
                                                            }
                                                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                                        }
                                                    })
                                                    .setRightText(itemView.getContext().getString(R.string.view_go_edit), new View.OnClickListener() {
                                                        @Override
                                                        @SensorsDataInstrumented
                                                        public void onClick(View v) {
                                                            if (mCustomAlertDialog != null) {
                                                                mCustomAlertDialog.dismiss();
                                                            }
                                                            DeviceViewModel deviceViewModel = viewModel;
                                                            if (deviceViewModel != null) {
                                                                LiveData<BaseDeviceEntity> deviceData = deviceViewModel.getDevice();
                                                                if (deviceData != null) {
                                                                    BaseDeviceEntity device = deviceData.getValue();
                                                                    if (device != null) {
                                                                        GroupPassDataBean bean = new GroupPassDataBean();
                                                                        bean.setGroupDeviceId(device.getDid());

                                                                        CommonLifeHelperListActivity.Companion companion = CommonLifeHelperListActivity.Companion;
                                                                        Context context = itemView.getContext();
                                                                        companion.startWithData(context, ConfigGroupFragment.class, bean);
                                                                    }
                                                                }
                                                            }
                                                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                                        }
                                                    })
                                                    .build();
                                            // Shows the newly built dialog unless it is already
                                            // showing.
                                            if (mCustomAlertDialog == null || !mCustomAlertDialog.isShowing()) {
                                                if (mCustomAlertDialog != null) {
                                                    mCustomAlertDialog.show();
                                                }
                                            }
                                            break;
                                        default:
                                            // Statuses other than 1 and 2 go to showStatusDialog,
                                            // which opens an alert only for 3 to 6.
                                            showStatusDialog(itemView, statusBean);
                                            break;
                                    }
                                } else {
                                    // A null status also goes to showStatusDialog, which returns
                                    // without a dialog for it.
                                    showStatusDialog(itemView, statusBean);
                                }
                                break;
                            default:
                                break;
                        }
                    }
                    break;
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(it);
        }
    };

}
