package com.evririo.aqara.ifttt.homealert.alertlogpage;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.evririo.aqara.R;
import com.evririo.aqara.application.base.BaseFragment;
import com.evririo.aqara.application.base.IBasePresenter;
import com.evririo.aqara.ifttt.bean.HomeAlertLogEntity;
import com.evririo.aqara.ifttt.homealert.HomeAlertEditDialog;
import com.evririo.aqara.ifttt.homealert.HomeAlertEditPageFragment;
import com.evririo.aqara.ifttt.homealert.HomeAlertViewModel;
import com.evririo.aqara.ifttt.homealert.entity.HomeAlertInfoEntity;
import com.evririo.aqara.ifttt.homealert.entity.SecurityQueryEntity;
import com.evririo.aqara.ifttt.homealert.entity.SecuritySelectEntity;
import com.evririo.aqara.ifttt.homealert.entity.SecuritySelectRequestEntity;
import com.evririo.aqara.ifttt.homealert.entity.SecurityStatusBean;
import com.evririo.aqara.ifttt.servicealarm.ServiceAlarmDialog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.alert.log.AlertLogActionListener;
import app.alert.log.AlertLogBean;
import app.alert.log.AlertLogStatusAdapter;
import app.alert.picker.AlertPicker;
import app.location.timezone.PositionHelper;
import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The home alert (security guard) page of HomeAlertActivity: a status row for each security mode
 * of the home (tap to turn it on or off; a running arming delay counts down), then the alert log
 * of the home's linkage group, loaded page by page. While an alarm is going on, the header's red
 * alarm light pulses; tapping it opens the service alarm dialog, whose button queries the alert log.
 * Turning a mode on may be refused by the server: 767 lists abnormal devices (the user may go on
 * anyway), 761 means the mode was removed, 707/764 that the page is out of date.
 * The header's edit entry opens the edit sheet of the shown modes, its settings entry the alert's
 * settings page.
 */
public final class HomeAlertLogFragment extends BaseFragment<IBasePresenter<?>>
        implements AlertLogActionListener, SwipeRefreshLayout.OnRefreshListener {
    public static final Companion companion = new Companion();

    public SwipeRefreshLayout mSwipeRefreshLayout;
    public final Items mShowItems = new Items();
    public final MultiTypeAdapter mAdapter = new MultiTypeAdapter(mShowItems);
    @Nullable
    private ValueAnimator alarmAnimator;
    @Nullable
    private ImageView alarmRedView;
    @Nullable
    private HeaderHolder headerHolder;
    @Nullable
    private HomeAlertViewModel alertViewModel;
    @Nullable
    private Dialog serviceAlarmDialog;
    @Nullable
    private HomeAlertInfoEntity homeAlertInfo;
    private boolean alarming;
    private boolean loadingLogs;
    private int logsRequest;
    private boolean hasMoreLogs = true;
    private int statusCount;

    @Nullable
    public final ValueAnimator getAlarmAnimator() {
        return alarmAnimator;
    }

    public final void setAlarmAnimator(@Nullable ValueAnimator alarmAnimator) {
        this.alarmAnimator = alarmAnimator;
    }

    @Nullable
    public final ImageView getAlarmRedView() {
        return alarmRedView;
    }

    public final void setAlarmRedView(@Nullable ImageView alarmRedView) {
        this.alarmRedView = alarmRedView;
    }

    @NotNull
    public final HeaderHolder getHeaderHolder() {
        return headerHolder;
    }

    @Nullable
    public final HomeAlertViewModel getAlertViewModel() {
        return alertViewModel;
    }

    @Nullable
    public final Dialog getServiceAlarmDialog() {
        return serviceAlarmDialog;
    }

    /** The linkage group whose alert log the page shows. */
    @Nullable
    public final String getQueryParam() {
        return homeAlertInfo != null ? homeAlertInfo.getLinkageGroupId() : null;
    }

    @Override
    @Nullable
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_alert_log, container, false);
        headerHolder = new HeaderHolder(view);
        alarmRedView = view.findViewById(R.id.iv_home_alert_alarm);
        alarmRedView.setOnClickListener(v -> onClearAlarm());
        view.findViewById(R.id.iv_home_alert_edit).setOnClickListener(v -> showEditDialog());
        view.findViewById(R.id.iv_home_alert_setting).setOnClickListener(v -> start(HomeAlertEditPageFragment.Companion.newInstance()));
        mSwipeRefreshLayout = view.findViewById(R.id.srl_home_alert_log);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        RecyclerView recyclerView = view.findViewById(R.id.rv_home_alert_log);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter.register(AlertLogBean.class, new AlertLogStatusAdapter(this));
        mAdapter.register(HomeAlertLogEntity.class, new HomeAlertLogItemBinder());
        recyclerView.setAdapter(mAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NotNull RecyclerView view, int dx, int dy) {
                if (dy > 0 && !view.canScrollVertically(1)) {
                    onLoadMore();
                }
            }
        });
        return view;
    }

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        alertViewModel = ViewModelProviders.of(requireActivity()).get(HomeAlertViewModel.class);
        alertViewModel.getHomeAlertInfoLiveData().observe(getViewLifecycleOwner(), result -> {
            if (result.getType() == 2) {
                return;
            }
            homeAlertInfo = result.getData();
            if (headerHolder != null && homeAlertInfo != null) {
                headerHolder.setTitle(homeAlertInfo.getName());
            }
            updateAlarming(homeAlertInfo != null && isAlarming(homeAlertInfo));
        });
        mSwipeRefreshLayout.setRefreshing(true);
        onRefresh();
    }

    /** Reloads the home's alert info, the security modes and the first page of the log. */
    @Override
    public void onRefresh() {
        if (alertViewModel == null) {
            return;
        }
        String positionId = PositionHelper.getInstance().getCurrentPositionValue();
        getCompositeDisposable().add(alertViewModel.fetchHomeAlertInfo(positionId, null)
                .flatMap(info -> alertViewModel.fetchSecurityStatus(positionId))
                .subscribe(this::showSecurityStatus, error -> {
                    mSwipeRefreshLayout.setRefreshing(false);
                    handleError(error);
                }));
    }

    private void showSecurityStatus(List<SecurityQueryEntity> statusList) {
        mShowItems.clear();
        for (SecurityQueryEntity entity : statusList) {
            mShowItems.add(new AlertLogBean(new SecurityStatusBean(entity), alarming));
        }
        statusCount = mShowItems.size();
        hasMoreLogs = true;
        mAdapter.notifyDataSetChanged();
        loadLogs(null);
    }

    private void loadLogs(@Nullable String endTime) {
        if (alertViewModel == null || (loadingLogs && endTime != null)) {
            return;
        }
        loadingLogs = true;
        int request = ++logsRequest;
        getCompositeDisposable().add(alertViewModel.fetchAlertLogs(getQueryParam(), endTime).subscribe(logs -> {
            if (request != logsRequest) {
                return;
            }
            loadingLogs = false;
            mSwipeRefreshLayout.setRefreshing(false);
            hasMoreLogs = logs.size() >= HomeAlertViewModel.LOG_PAGE_SIZE;
            int start = mShowItems.size();
            mShowItems.addAll(logs);
            mAdapter.notifyItemRangeInserted(start, logs.size());
        }, error -> {
            if (request != logsRequest) {
                return;
            }
            loadingLogs = false;
            mSwipeRefreshLayout.setRefreshing(false);
            handleError(error);
        }));
    }

    @Override
    public void onLoadMore() {
        if (!hasMoreLogs || mShowItems.size() <= statusCount) {
            return;
        }
        Object last = mShowItems.get(mShowItems.size() - 1);
        if (last instanceof HomeAlertLogEntity && ((HomeAlertLogEntity) last).getMessages() != null) {
            loadLogs(String.valueOf(((HomeAlertLogEntity) last).getMessages().getTimestamp() - 1));
        }
    }

    /** A tap on a mode's row: turns the mode on when it is off, off when it is on. */
    @Override
    public void onSelectAlarm(int position) {
        if (position < 0 || position >= mShowItems.size() || !(mShowItems.get(position) instanceof AlertLogBean)) {
            return;
        }
        SecurityStatusBean bean = ((AlertLogBean) mShowItems.get(position)).getSecurityStatus();
        if (!bean.isConfigured()) {
            showToast(getString(R.string.home_alert_log_not_configured));
            return;
        }
        SecuritySelectRequestEntity request = new SecuritySelectRequestEntity();
        request.setLinkageId(bean.getLinkageId());
        request.setPositionId(PositionHelper.getInstance().getCurrentPositionValue());
        request.setEnable(bean.isClosed() ? 1 : 0);
        request.setOptions("0");
        selectSecurity(request, bean);
    }

    private void selectSecurity(SecuritySelectRequestEntity request, SecurityStatusBean bean) {
        if (alertViewModel == null) {
            return;
        }
        AlertPicker picker = new AlertPicker();
        picker.loadingState().setLoading(true);
        if (headerHolder != null) {
            headerHolder.showLoading();
        }
        getCompositeDisposable().add(alertViewModel.selectSecurity(request).subscribe(
                new SelectEntityConsumer(request, this, bean, false, picker),
                new SelectErrorConsumer(request, this, bean, false, picker)));
    }

    /** The mode was turned on or off: the rows are reloaded with its new state. */
    public final void handleSelectEntity(@NotNull SecuritySelectRequestEntity request, @NotNull AlertPicker picker, @NotNull SecuritySelectEntity selectEntity) {
        picker.loadingState().setLoading(false);
        if (headerHolder != null) {
            headerHolder.reset();
        }
        onRefresh();
    }

    /**
     * The server refused to turn the mode on because of abnormal devices (code 767): the user may
     * turn it on anyway, which sends the request again with the abnormal devices left out.
     */
    public final void retrySelectEntity(@NotNull SecuritySelectEntity selectEntity, @NotNull AlertPicker picker,
                                        @NotNull SecuritySelectRequestEntity request, @NotNull SecurityStatusBean bean) {
        picker.loadingState().setLoading(false);
        if (headerHolder != null) {
            headerHolder.reset();
        }
        int abnormalCount = selectEntity.getAbnormalDevice() != null ? selectEntity.getAbnormalDevice().size() : 0;
        new AlertDialog.Builder(requireContext())
                .setMessage(getString(R.string.home_alert_log_abnormal_devices, abnormalCount, bean.getSecurityName()))
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    request.setOptions("1");
                    selectSecurity(request, bean);
                })
                .show();
    }

    /** The mode was removed on the server (code 761): its row goes, and the page reloads. */
    public final void deleteLinkage(@NotNull AlertPicker picker, @Nullable String linkageId, @Nullable String linkageGroupId, @NotNull String securityName) {
        picker.loadingState().setLoading(false);
        if (headerHolder != null) {
            headerHolder.reset();
        }
        Iterator<Object> iterator = mShowItems.iterator();
        while (iterator.hasNext()) {
            Object item = iterator.next();
            if (item instanceof AlertLogBean && linkageId != null
                    && linkageId.equals(((AlertLogBean) item).getSecurityStatus().getLinkageId())) {
                iterator.remove();
            }
        }
        mAdapter.notifyDataSetChanged();
        showToast(getString(R.string.home_alert_log_mode_deleted, securityName));
        onRefresh();
    }

    /**
     * The alarm light was tapped: the service alarm dialog opens with the recent alarms of the
     * home's linkage group; its button queries the alert log and closes the dialog.
     */
    @Override
    public void onClearAlarm() {
        if (!alarming) {
            return;
        }
        ServiceAlarmDialog dialog = new ServiceAlarmDialog.Builder(requireContext())
                .setServiceId(getQueryParam())
                .setMode(ServiceAlarmDialog.MODE_PAGED)
                .setShowTips(true)
                .setBottomClickListener(new SecurityQueryClickListener(this))
                .build();
        serviceAlarmDialog = dialog;
        dialog.show();
    }

    /** The edit sheet with the shown modes; a mode picked there opens its security editor. */
    private void showEditDialog() {
        ArrayList<SecurityStatusBean> modes = new ArrayList<>();
        for (Object item : mShowItems) {
            if (item instanceof AlertLogBean) {
                modes.add(((AlertLogBean) item).getSecurityStatus());
            }
        }
        HomeAlertEditDialog.Companion.newInstance(modes).show(getChildFragmentManager(), HomeAlertEditDialog.class.getName());
    }

    @Override
    public void onItemClick(@NotNull View itemView, @NotNull AlertLogBean logBean) {
        onSelectAlarm(mShowItems.indexOf(logBean));
    }

    /** Status rows have no long-press action. */
    @Override
    public void onItemLongClick(@NotNull View itemView, @NotNull AlertLogBean logBean) {
    }

    /** A mode's state changed (its arming delay ended): the rows are reloaded. */
    @Override
    public void onStatusChanged(@NotNull SecurityStatusBean data) {
        onRefresh();
    }

    /** Whether an alarm of the home's linkages is going on (an "alert_status" attribute of 1). */
    private static boolean isAlarming(@NotNull HomeAlertInfoEntity info) {
        if (info.getLinkageInfoList() == null) {
            return false;
        }
        for (com.evririo.aqara.ifttt.homealert.entity.LinkageInfoEntity linkage : info.getLinkageInfoList()) {
            if (linkage.getAttrs() == null) {
                continue;
            }
            for (com.drabevan.module.camera.lg.entity.BlockDetailAttrsEntity attr : linkage.getAttrs()) {
                if ("alert_status".equals(attr.getAttr()) && "1".equals(attr.getValue())) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Shows the pulsing alarm light while an alarm is going on. */
    private void updateAlarming(boolean alarming) {
        this.alarming = alarming;
        if (alarmRedView == null) {
            return;
        }
        if (alarming) {
            alarmRedView.setVisibility(View.VISIBLE);
            if (alarmAnimator == null) {
                alarmAnimator = ValueAnimator.ofFloat(1.0f, 0.2f);
                alarmAnimator.setDuration(800L);
                alarmAnimator.setRepeatMode(ValueAnimator.REVERSE);
                alarmAnimator.setRepeatCount(ValueAnimator.INFINITE);
                alarmAnimator.addUpdateListener(animation -> {
                    if (alarmRedView != null) {
                        alarmRedView.setAlpha((Float) animation.getAnimatedValue());
                    }
                });
            }
            if (!alarmAnimator.isRunning()) {
                alarmAnimator.start();
            }
        } else {
            alarmRedView.setVisibility(View.GONE);
            if (alarmAnimator != null) {
                alarmAnimator.cancel();
            }
        }
    }

    @Override
    public void onDestroyView() {
        if (alarmAnimator != null) {
            alarmAnimator.cancel();
        }
        if (serviceAlarmDialog != null) {
            serviceAlarmDialog.dismiss();
        }
        super.onDestroyView();
    }

    /** The page's header: the home alert's name, and a spinner while a mode is being switched. */
    public static final class HeaderHolder {
        @NotNull
        private final TextView titleView;
        @NotNull
        private final View loadingView;

        HeaderHolder(@NotNull View root) {
            titleView = root.findViewById(R.id.tv_home_alert_title);
            loadingView = root.findViewById(R.id.pb_home_alert_loading);
        }

        void setTitle(@Nullable String title) {
            titleView.setText(title);
        }

        void showLoading() {
            loadingView.setVisibility(View.VISIBLE);
        }

        /** Ends the switching state. */
        public void reset() {
            loadingView.setVisibility(View.GONE);
        }
    }

    public static final class Companion {
        @NotNull
        public final HomeAlertLogFragment newInstance() {
            return new HomeAlertLogFragment();
        }
    }
}
