/*
 * Shows the anti-theft log settings screen, whose one action is clearing all logs. Arguments built
 * by Companion.newInstance carry an is_empty flag that initView reads to start the clear button
 * disabled and dimmed. Tapping the button checks that the position helper is ready, then shows a
 * confirmation dialog whose right button calls deleteAllMessage. That call goes through a
 * HomeAlertViewModel scoped to the hosting activity, and on success disables the button the same
 * way. Views are bound by ButterKnife in onViewCreated before initView runs, so the bound fields
 * are null until then.
 */
package com.evririo.aqara.ifttt.homealert.securityconfig;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentViewModelLazyKt;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evririo.aqara.R;
import com.evririo.aqara.application.base.BaseFragment;
import com.evririo.aqara.common.ui.titlebar.TitleBar;
import com.evririo.aqara.ifttt.homealert.HomeAlertViewModel;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.core.common.base.mvp.BasePresenter;
import app.device.util2.StatusBarHelper;
import app.device.lock.util.ToastUtils;
import app.location.timezone.PositionHelper;
import app.ui.dialog.CustomAlertDialog;

import kotlin.Lazy;
import kotlin.jvm.internal.Reflection;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import me.yokeyword.fragmentation.SupportActivity;

/**
 * 防盗日志设置页面
 */
public final class LogSettingFragment extends BaseFragment<BasePresenter<?>>
        implements TitleBar.OnLeftClickListener {

    /**
     * Holder for the static factory; create instances through Companion.newInstance so the
     * is_empty argument is present.
     */
    public static final Companion Companion = new Companion();

    @BindView(R.id.security_log_title_bar)
    @NotNull
    public TitleBar titleBar;

    @BindView(R.id.tv_clear_security_log)
    @NotNull
    public TextView clearLogView;

    /**
     * Built on the first tap of the clear button and reused on later taps.
     */
    public CustomAlertDialog mDeleteConfirmDialog;

    // View model shared with the hosting activity
    public final Lazy<HomeAlertViewModel> logViewModel = FragmentViewModelLazyKt.createViewModelLazy(this,
            Reflection.getOrCreateKotlinClass(HomeAlertViewModel.class),
            new ActivityViewModelStoreSupplier(this),
            new ActivityViewModelFactorySupplier(this));

    /**
     * The first call fetches or creates the view model in the activity's store, so the fragment
     * must be attached by then.
     */
    private HomeAlertViewModel getLogViewModel() {
        return logViewModel.getValue();
    }

    private void deleteAllMessage() {
        // clearAll is called with two nulls; the subscription is kept in disposables, and any
        // error goes to handleError.
        disposables.add(getLogViewModel().clearAll(null, null).subscribe(
                result -> {
                    // Alpha 0.3 plus disabled is the same nothing-to-clear look that initView
                    // gives an empty log.
                    clearLogView.setAlpha(0.3F);
                    clearLogView.setEnabled(false);
                },
                this::handleError
        ));
    }

    private void initView() {
        titleBar.setOnLeftClickListener(this);
        clearLogView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // When the position helper isn't ready, a toast replaces the dialog; the click is
                // tracked on both paths.
                if (!PositionHelper.getInstance().isPositionReady()) {
                    ToastUtils.showToast(getString(R.string.homesetting_administrator_operation));
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                showDeleteLogDialog();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        // getArguments() is only set when the fragment was built through newInstance; otherwise
        // this line throws a NullPointerException.
        if (getArguments().getBoolean("is_empty")) {
            clearLogView.setAlpha(0.3F);
            clearLogView.setEnabled(false);
        } else {
            clearLogView.setAlpha(1F);
            clearLogView.setEnabled(true);
        }
    }

    private void showDeleteLogDialog() {
        if (mDeleteConfirmDialog == null)
            mDeleteConfirmDialog = new CustomAlertDialog.Builder(getActivity())
                    .setTitle(getString(R.string.device_camera_delete_tips))
                    .setLeftTextWithCallback(getResources().getString(R.string.cancel), (view, dlg) -> {
                        if (mDeleteConfirmDialog != null) {
                            mDeleteConfirmDialog.dismiss();
                        }
                    })
                    .setRightTextWithCallback(getString(R.string.security_guard_delete_all), (view, dlg) -> {
                        // Deletion starts before the dismiss, and the button state changes only
                        // after clearAll succeeds.
                        deleteAllMessage();
                        if (mDeleteConfirmDialog != null) {
                            mDeleteConfirmDialog.dismiss();
                        }
                    })
                    .build();
        if (mDeleteConfirmDialog != null) {
            mDeleteConfirmDialog.show();
        }
    }

    public static final class Companion {
        public Companion() {
        }

        @NotNull
        public final LogSettingFragment newInstance(boolean isEmpty) {
            LogSettingFragment fragment = new LogSettingFragment();
            Bundle bundle = new Bundle();
            // This key must match the one that initView reads.
            bundle.putBoolean("is_empty", isEmpty);
            fragment.setArguments(bundle);
            return fragment;
        }
    }

    @Override
    public void onLeftClick() {
        FragmentActivity activity = getActivity();
        // Back navigation happens only when the host is a SupportActivity; with any other host,
        // the left click does nothing.
        if (activity instanceof SupportActivity) {
            ((SupportActivity) activity).onBackPressedSupport();
        }
    }

    @Override
    @Nullable
    public View onCreateView(
            @NotNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState
    ) {
        return inflater.inflate(R.layout.fragment_log_setting, container, false);
    }

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must come before initView, which dereferences titleBar and clearLogView.
        ButterKnife.bind(this, view);
        StatusBarHelper.setStatusBarMode(getActivity(), true);
        initView();
    }

    @NotNull
    public final TextView getClearLogView() {
        return clearLogView;
    }

    public final void setClearLogView(@NotNull TextView clearLogView) {
        this.clearLogView = clearLogView;
    }

    @NotNull
    public final TitleBar getTitleBar() {
        return titleBar;
    }

    public final void setTitleBar(@NotNull TitleBar titleBar) {
        this.titleBar = titleBar;
    }
}
