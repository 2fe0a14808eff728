/*
 * Hosts one chart or statistics fragment in a full-screen activity, chosen from intent extras that
 * the static launch helpers build. The curve launchers first load a curve config into the shared
 * CurveConfigManager singleton. When that config resolves to SingleCurveChartFragment, they hand
 * off to the IChart service instead of starting this activity. onCreate picks and attaches the
 * fragment, builds a floating menu from ChartViewModel's menu types, and forwards menu and
 * calendar events to the fragment when it implements CurveListener. The shared config is cleared
 * in onDestroy, and also in onCreate when no config extra arrived.
 */
package com.evririo.aqara.device.devicepage.charts;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import com.alibaba.android.arouter.launcher.ARouter;
import com.drabevan.common.service.chart.IChart;
import com.evririo.aqara.R;
import com.evririo.aqara.application.base.BaseActivity;
import com.evririo.aqara.application.base.BaseDeviceEntity;
import com.evririo.aqara.common.ui.calendar.materialcalendarview.CalendarDay;
import com.evririo.aqara.common.ui.calendar.materialcalendarview.MaterialCalendarView;
import com.evririo.aqara.common.ui.menubutton.FloatingActionButton;
import com.evririo.aqara.common.ui.menubutton.FloatingActionMenu;
import com.evririo.aqara.device.devicepage.charts.curvechart.SingleCurveChartFragment;
import com.evririo.aqara.device.devicepage.charts.viewmodel.ChartViewModel;
import com.evririo.aqara.device.devicepage.zigbee.ElectricStatisticsFragment;
import com.evririo.aqara.device.devicepage.zigbee.ZigbeeSignalFragment;
import com.drabevan.module.camera.lg.entity.BlockDetailEntity;
import com.evririo.aqara.web.commonpage.SettingWebActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.Calendar;

import app.core.common.base.context.AppContext;
import app.device.util2.PageSkipUtils;
import app.device.util2.StatusBarHelper;
import app.chart.curve.CurveConfigManager;
import app.chart.curve.CurveListener;
import app.camera.p2p.CastHelper;
import homepage.calendar.widget.CalendarDialog;

/**
 * 设备曲线统计页面, 统一的业务曲线统计嵌套页面管理
 */
public class DeviceChartActivity extends BaseActivity implements CalendarDialog.CalendarListener {

    /**
     * Holds the fully qualified class name that onCreate instantiates through the fragment
     * factory; it is read only when OTHERS_FRAGMENT_KEY is false.
     */
    public static final String FRAGMENT_NAME_KEY = "fragment_name"; // fragment 名字key
    /**
     * When true, onCreate ignores FRAGMENT_NAME_KEY and shows either the electric statistics
     * fragment or, by default, the Zigbee signal fragment.
     */
    public static final String OTHERS_FRAGMENT_KEY = "others_fragment"; // 是否其他页面呼起
    /**
     * Read only when OTHERS_FRAGMENT_KEY is true; the fragment's arguments then come from the
     * Bundle extra named "electric".
     */
    public static final String ELECTRIC_FRAGMENT_KEY = "electric_fragment"; // 电量统计呼起
    /**
     * Curve config JSON string, copied into the fragment arguments; when it is missing or empty,
     * onCreate clears CurveConfigManager.
     */
    public static final String CURVE_CONFIG_KEY = "curve_config"; // 曲线配置
    public static final String TYPE_KEY = "type";
    // 曲线右侧悬浮按钮点击事件
    public static final String FULL_Y_AXIS_KEY = "full_y_axis"; // 满纵坐标
    public static final String DATE_CHOOSE_KEY = "date_choose"; // 选择日期
    public static final String SHOW_DETAIL_KEY = "show_detail"; // 当前数据详情
    public static final String STYLE_CHANGE_KEY = "style_change"; // 风格切换
    public View rootView;
    public View llContainer;
    public FloatingActionMenu floatingMenu;
    /**
     * Copied from OTHERS_FRAGMENT_KEY in onCreate.
     */
    public boolean othersFragment;
    /**
     * False only on the Zigbee signal path; onResume then locks the screen to portrait.
     */
    public boolean landscapeEnabled;



    /**
     * Stays null when no fragment name is given, the class loader is null, or instantiation fails;
     * every forward checks for CurveListener first.
     */
    public Fragment currentFragment;
    /**
     * Created lazily on the first date-choose click, bound to the device did of that moment, and
     * reused afterwards.
     */
    public CalendarDialog chartPresenter;

    @Override
    public void onDateSelected(@NonNull MaterialCalendarView widget, @NonNull CalendarDay date, boolean selected) {
        // clear() resets every field, including the time of day, so the result is local midnight
        // of the chosen day. The month is reduced by one because Calendar counts months from zero:
        // a CalendarDay month of 3 becomes Calendar month 2, which is March.
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(date.getYear(), date.getMonth() - 1, date.getDay());
        long timeInMillis = c.getTimeInMillis();
        // A fragment that is not a CurveListener never receives the date selection.
        if (currentFragment != null && currentFragment instanceof CurveListener) {
            // 点击日期，获取日期时间戳
            ((CurveListener) currentFragment).onTimestamp(timeInMillis);

        }
    }


    /**
     * Title clicks from the calendar dialog are ignored.
     */
    @Override
    public void onTitleClicked() {
    }

    /**
     * Scoped to this activity by ViewModelProviders.of(this); its menu types decide which floating
     * buttons appear, and it holds the chart style and the full-Y-axis flag.
     */
    public ChartViewModel chartViewModel;

    /**
     * Sets OTHERS_FRAGMENT_KEY without ELECTRIC_FRAGMENT_KEY, so onCreate shows the Zigbee signal
     * fragment for this device's did, model and name.
     */
    public static void launchDevicePage(Context context, BaseDeviceEntity deviceEntity) {

        Intent intent = new Intent(context, DeviceChartActivity.class);
        intent.putExtra("device_info", deviceEntity);
        intent.putExtra(OTHERS_FRAGMENT_KEY, true);
        PageSkipUtils.startIntent(context, intent);
    }

    /**
     * Collects the strings into a Bundle; loop_unit is stored under "ATTR_KEY" and type under
     * "TIME_TYPE_KEY".
     */
    public static Bundle buildArguments(String model, String did, String dev_name, String loop_unit, String type) {
        Bundle args = new Bundle();
        args.putString("MODEL_KEY", model);
        args.putString("DID_KEY", did);
        args.putString("DEV_NAME_KEY", dev_name);
        args.putString("ATTR_KEY", loop_unit);
        args.putString("TIME_TYPE_KEY", type);
        return args;
    }

    /**
     * 电量统计，需要提前配置 电量统计参数
     */
    public static void launchElectricStatistics(Context context, Bundle args) {
        // No device_info extra is set here, so the device field is null in the activity this
        // starts.
        Intent intent = new Intent(context, DeviceChartActivity.class);
        intent.putExtra(OTHERS_FRAGMENT_KEY, true);
        intent.putExtra(ELECTRIC_FRAGMENT_KEY, true);
        // onCreate passes this Bundle to ElectricStatisticsFragment.newInstance and then sets it
        // again as that fragment's arguments.
        intent.putExtra("electric", args);
        PageSkipUtils.startIntent(context, intent);
    }

    /**
     * No curve config is passed, so onCreate clears whatever CurveConfigManager holds.
     */
    public static void launchFragmentByName(Context context, String name, BaseDeviceEntity entity) {
        Intent intent = new Intent(context, DeviceChartActivity.class);
        intent.putExtra(FRAGMENT_NAME_KEY, name);
        intent.putExtra("device_info", entity);
        intent.putExtra("show_full_screen", true);
        PageSkipUtils.startIntent(context, intent);
    }

    public static void launchCurveChart(Context context, BaseDeviceEntity entity, String curveConfig) {
        // Loads the config into the singleton before anything starts. When the activity is
        // started, it keeps this config because the extra is non-empty, and onDestroy clears it.
        CurveConfigManager.instance().loadConfig(curveConfig);
        String className = CurveConfigManager.instance().getChartClassName();
        // If the config yields no chart class, the user sees a short "unsupported" toast and
        // nothing is launched.
        if (TextUtils.isEmpty(className)) {
            Toast.makeText(AppContext.get(), context.getString(R.string.unsupport_yet), Toast.LENGTH_SHORT).show();
            return;
        }
        if (className.equals(SingleCurveChartFragment.class.getName())) {
            // Single-curve charts are shown through the IChart service found by ARouter path; if
            // the lookup returns null, nothing happens.
            IChart iChart = (IChart) ARouter.getInstance().build("/chart/IChart").navigation();
            if (iChart != null) {
                // Only element 0 of the first data-key array is passed; a null array becomes an
                // empty string.
                String[] firstDataKey = CurveConfigManager.instance().getFirstDataKey();
                iChart.showCurveChart(entity.getDeviceName(), entity.getDid(), entity.getModel(),
                        CurveConfigManager.instance().getCurveType(),
                        firstDataKey == null ? "" :
                            CurveConfigManager.instance().getFirstDataKey()[0],
                        CurveConfigManager.instance().getSecondDataKey(),
                        entity.getPrivacyAgreementUrl());
            }
        } else {
            // Any other chart class is hosted here, receiving the class name, the device, the raw
            // config and the full-screen flag.
            Intent intent = new Intent(context, DeviceChartActivity.class);
            intent.putExtra(FRAGMENT_NAME_KEY, className);
            intent.putExtra("device_info", entity);
            intent.putExtra(CURVE_CONFIG_KEY, curveConfig);
            intent.putExtra("show_full_screen", true);
            PageSkipUtils.startIntent(context, intent);
        }
    }

    /**
     * 传入serviceEntity对象, 支持单曲线和多曲线
     */
    public static void launchBlockDetail(Context context, BlockDetailEntity blockDetailEntity) {
        // With an empty curve string, the class name comes from CastHelper's mapping of the block
        // entity.
        launchBlockDetailWithCurve(context, blockDetailEntity, "");
    }

    /**
     * 传入serviceEntity对象, 支持单曲线和多曲线
     *
     * @param curve             设备曲线Json配置
     */
    public static void launchBlockDetailWithCurve(Context context, BlockDetailEntity blockDetailEntity, String curve) {
        CurveConfigManager.instance().loadConfig(curve);
        String className = CurveConfigManager.instance().getChartClassName();
        // The mapping from the block entity is used only when the config yields no class name.
        if (TextUtils.isEmpty(className)) {
            // 支持直接映射曲线
            className = CastHelper.getChartFragmentName(blockDetailEntity);
        }
        if (TextUtils.isEmpty(className)) {
            Toast.makeText(AppContext.get(), context.getString(R.string.unsupport_yet), Toast.LENGTH_SHORT).show();
            return;
        }
        if (className.equals(SingleCurveChartFragment.class.getName())) {
            // As in launchCurveChart, the service result is used only when it is available.
            IChart iChart = (IChart) ARouter.getInstance().build("/chart/IChart").navigation();
            if (iChart != null) {
                // Block entity name, subject id and subject model take the place of the device
                // fields. Null is passed where launchCurveChart passes the privacy agreement URL.
                iChart.showCurveChart(blockDetailEntity.getName(),
                        blockDetailEntity.getSubjectId(),
                        blockDetailEntity.getSubjectModel(),
                        CurveConfigManager.instance().getCurveType(),
                        CurveConfigManager.instance().getFirstDataKey() == null ? "" :
                                CurveConfigManager.instance().getFirstDataKey()[0],
                        CurveConfigManager.instance().getSecondDataKey(),
                        null);
            }
        } else {
            // Builds a minimal device from the block's subject id, model and name, so the hosted
            // fragment gets device_info just as it would on a device launch. The full block entity
            // also travels as service_info.
            BaseDeviceEntity deviceEntity = new BaseDeviceEntity();
            deviceEntity.setDid(blockDetailEntity.getSubjectId());
            deviceEntity.setModel(blockDetailEntity.getSubjectModel());
            deviceEntity.setDeviceName(blockDetailEntity.getName());
            Intent intent = new Intent(context, DeviceChartActivity.class);
            intent.putExtra("service_info", blockDetailEntity);
            intent.putExtra(FRAGMENT_NAME_KEY, className);
            intent.putExtra("device_info", deviceEntity);
            intent.putExtra(CURVE_CONFIG_KEY, curve);
            intent.putExtra("show_full_screen", true);
            PageSkipUtils.startIntent(context, intent);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate. The no-title window feature must also be requested before
        // setContentView.
        portraitOnly = false;
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // Null when the activity is started by launchElectricStatistics.
        device = getIntent().getParcelableExtra("device_info");
        setContentView(R.layout.activity_device_chart);
        rootView = findViewById(R.id.root_view);
        llContainer = findViewById(R.id.ll_container);
        floatingMenu = findViewById(R.id.fm_menu);
        chartViewModel = ViewModelProviders.of(this).get(ChartViewModel.class);
        // Starting style; STYLE_CHANGE_KEY switches between "style_1" and "style_2".
        chartViewModel.getChartStyle().setValue("style_1");// 默认图表风格
        // Hidden until the menu types observer receives a non-empty list.
        floatingMenu.setVisibility(View.GONE);

        // Clears a config left by an earlier launch. A config loaded by the launcher for this
        // start is kept.
        if (TextUtils.isEmpty(getIntent().getStringExtra(CURVE_CONFIG_KEY))) {
            CurveConfigManager.instance().clear();
        }

        // Must be assigned before any button is built, because addMenuButton captures this
        // reference when it creates each button.
        menuClickListener = v -> {
            // Non-string tags skip the switch but are still reported to the tracker below.
            if (v.getTag() instanceof String) {
                String type = v.getTag().toString();
                switch (type) {
                    case DATE_CHOOSE_KEY:// 选择日期
                        // Opens the calendar dialog; the chosen day comes back through
                        // onDateSelected.
                        bindLoadingCancelListener();
                        floatingMenu.close(true);
                        break;
                    case FULL_Y_AXIS_KEY:// 全纵坐标
                        // A null value counts as false. On the first click, the fragment gets
                        // onToggle(false), the button turns into the autofit label and icon, and
                        // the stored value becomes true; on the next click, onToggle(true) is sent
                        // and the full-scale label returns. The fragment always receives the value
                        // held before the flip.
                        Boolean toggle = chartViewModel.getFullYAxis().getValue();
                        if (toggle == null)
                            toggle = false;
                        if (currentFragment != null && currentFragment instanceof CurveListener) {
                            ((CurveListener) currentFragment).onToggle(toggle);
                        }
                        updateMenuButton(
                                getString(!toggle ? R.string.chart_zigbee_weak_autofit : R.string.home_chart_full_scale),
                                FULL_Y_AXIS_KEY,
                                !toggle ? R.drawable.floating_icon_adaptive : R.drawable.floating_icon_mankedu);
                        chartViewModel.getFullYAxis().setValue(!toggle);
                        floatingMenu.post(() ->
                                floatingMenu.close(true)
                        );
                        break;
                    case SHOW_DETAIL_KEY:// 当前数据详情
                        // Without a CurveListener fragment, this opens the web history page for
                        // the device; otherwise the fragment handles the detail request.
                        if (currentFragment == null || !(currentFragment instanceof CurveListener)) {
                            SettingWebActivity.startDeviceHistoryByDid(this,
                                    device.getDid(), device.getModel(), device.getDeviceName(), null);
                        } else {
                            ((CurveListener) currentFragment).onSelect(device.getDid(), device.getModel(), device.getDeviceName());
                        }
                        floatingMenu.close(true);
                        break;
                    case STYLE_CHANGE_KEY:// 样式改变
                        // An empty style or "style_1" becomes "style_2", and any other value
                        // becomes "style_1".
                        String style = chartViewModel.getChartStyle().getValue();
                        if (TextUtils.isEmpty(style)) {
                            chartViewModel.getChartStyle().setValue("style_2");
                        } else {
                            if ("style_1".equals(style)) {
                                chartViewModel.getChartStyle().setValue("style_2");
                            } else {
                                chartViewModel.getChartStyle().setValue("style_1");
                            }
                        }
                        // 切换图表风格
                        floatingMenu.close(true);
                        break;
                    default:
                        showToastShort("unsupport menu");
                        break;
                }
            }
            // Every click is reported to Sensors Data, whatever its tag.
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        };
        // For each key in the list, a button is appended to those already in the menu; unknown
        // keys add nothing.
        chartViewModel.getMenuTypes().observe(this, strings -> {
            if (strings != null && !strings.isEmpty()) {
                floatingMenu.setVisibility(View.VISIBLE);
                for (String type : strings) {
                    switch (type) {
                        case DATE_CHOOSE_KEY:// 选择日期
                            addMenuButton(getString(R.string.chart_select_date), DATE_CHOOSE_KEY, R.drawable.floating_icon_date);
                            break;
                        case FULL_Y_AXIS_KEY:// 全纵坐标
                            addMenuButton(getString(R.string.home_chart_full_scale), FULL_Y_AXIS_KEY,
                                    R.drawable.floating_icon_mankedu);
                            break;
                        case SHOW_DETAIL_KEY:// 当前数据详情
                            addMenuButton(getString(R.string.chart_current_data_detail),
                                    SHOW_DETAIL_KEY,
                                    R.drawable.float_manage_data_detail);
                            break;
                        case STYLE_CHANGE_KEY:
                            addMenuButton(getString(R.string.chart_style_switch),
                                    STYLE_CHANGE_KEY,
                                    R.drawable.floating_icon_chart_style);
                            break;
                    }
                }
            } else {
                // A null or empty list hides the whole menu.
                floatingMenu.setVisibility(View.GONE);
            }
        });

        othersFragment = getIntent().getBooleanExtra(OTHERS_FRAGMENT_KEY, false);
        // Landscape is allowed by default; only the Zigbee signal branch turns it off.
        landscapeEnabled = true; // 默认横竖屏切换支持
        if (othersFragment) {
            Intent intent = getIntent();
            boolean electricFragment = intent.getBooleanExtra(ELECTRIC_FRAGMENT_KEY, false);
            if (electricFragment) {
                Bundle bundle = intent.getBundleExtra("electric");
                currentFragment = ElectricStatisticsFragment.newInstance(bundle);
                currentFragment.setArguments(bundle);
            } else {// 信号强度统计
                // Signal statistics are fixed to portrait; onResume applies the lock.
                landscapeEnabled = false;
                currentFragment = ZigbeeSignalFragment.newInstance(device.getDid(),
                        device.getModel(), device.getDeviceName());
            }
            // commitAllowingStateLoss does not throw if the state was already saved, but the
            // transaction can be lost on restore.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.ll_container, currentFragment)
                    .commitAllowingStateLoss();
        } else {
            String fragmentName = getIntent().getStringExtra(FRAGMENT_NAME_KEY);
            // With no class name, the container stays empty and currentFragment stays null.
            if (TextUtils.isEmpty(fragmentName)) {
                showToastShort("no fragment name give");
                return;
            }
            try {
                ClassLoader classLoader = getClass().getClassLoader();
                if (classLoader == null)
                    return;
                // Throws Fragment.InstantiationException if the class cannot be found or created;
                // the catch below handles it.
                currentFragment = getSupportFragmentManager().getFragmentFactory()
                        .instantiate(classLoader, fragmentName);
                // Copies the relevant intent extras into the fragment arguments; a missing extra
                // becomes null, or false for the full-screen flag.
                Bundle bundle = new Bundle();
                bundle.putParcelable("device_info", getIntent().getParcelableExtra("device_info"));
                bundle.putParcelable("service_info", getIntent().getParcelableExtra("service_info"));
                bundle.putString("next_page", getIntent().getStringExtra("next_page"));
                bundle.putString(CURVE_CONFIG_KEY, getIntent().getStringExtra(CURVE_CONFIG_KEY));
                bundle.putBoolean("show_full_screen", getIntent().getBooleanExtra("show_full_screen", false));
                currentFragment.setArguments(bundle);
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.ll_container, currentFragment)
                        .commitAllowingStateLoss();
            } catch (Fragment.InstantiationException e) {
                // On failure, the exception message is toasted and the container stays empty.
                showToastShort(e.getMessage());
            }
        }

    }

    /**
     * Changes the icon and label of the first button whose tag matches, then stops.
     */
    private void updateMenuButton(String text, String tag, int iconRes) {
        for (int i = 0; i < floatingMenu.getChildCount(); i++) {
            View view = floatingMenu.getChildAt(i);
            if (view instanceof FloatingActionButton) {
                // Compares references, not contents. This matches because both addMenuButton and
                // the caller pass the same FULL_Y_AXIS_KEY constant.
                if (view.getTag() == tag) {
                    FloatingActionButton floatingActionButton = (FloatingActionButton) view;
                    floatingActionButton.setImageResource(iconRes);
                    floatingActionButton.setLabelText(text);
                    return;
                }
            }
        }
    }

    /**
     * Creates the calendar dialog on first use, with this activity as its listener. It then shows
     * the dialog in the landscape or portrait form that matches the current orientation.
     */
    private void bindLoadingCancelListener() {
        if (chartPresenter == null) {
            chartPresenter = new CalendarDialog(device.getDid());
            chartPresenter.setListener(this);
        }
        boolean landscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        chartPresenter.showInternal(this, landscape);
    }

    /**
     * Reapplies the status-bar top margin, the status bar mode, and the floating button size and
     * position for the current orientation. It runs on every resume and every handled
     * configuration change.
     */
    private void showCopyDialog() {
        // Relies on rootView sitting in a FrameLayout, since its layout params are cast to
        // FrameLayout.LayoutParams.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) rootView.getLayoutParams();
        params.topMargin = StatusBarHelper.getStatusBarHeight(getApplicationContext());
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            StatusBarHelper.setStatusBarMode(this, true, true);
            // Portrait buttons wrap their content, while landscape buttons get the fixed px110
            // width.
            floatingMenu.setButtonLayoutParams(new ViewGroup.MarginLayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            floatingMenu.setPortraitPosition(
                    getResources().getDimension(R.dimen.px14),
                    getResources().getDimension(R.dimen.px77)
            );
        } else {
            StatusBarHelper.setStatusBarMode(this, true, false);
            floatingMenu.setButtonLayoutParams(new ViewGroup.MarginLayoutParams(
                    (int) getResources().getDimension(R.dimen.px110),
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            floatingMenu.setLandscapePosition(
                    getResources().getDimension(R.dimen.px14),
                    getResources().getDimension(R.dimen.px77)
            );
        }
        // The window must draw the system bar backgrounds for setStatusBarColor to take effect.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(getResources().getColor(R.color.white));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Runs only for changes the activity handles itself, so the layout is adjusted in place
        // instead of being recreated.
        super.onConfigurationChanged(newConfig);
        showCopyDialog();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops a later launch from seeing this activity's curve config.
        CurveConfigManager.instance().clear();
    }

    /**
     * Assigned in onCreate and shared by every menu button.
     */
    public View.OnClickListener menuClickListener;

    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    public void onResume() {
        super.onResume();
        // Reapplied on every resume, so the portrait lock holds after returning to the page.
        if (!landscapeEnabled)
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);// 横竖屏切换
        showCopyDialog();
    }

    /**
     * Builds one styled floating button. Its tag is the menu key, which the click switch and
     * updateMenuButton both rely on, and it uses the shared click listener.
     */
    private void addMenuButton(String label_text, String type, int icon) {
        FloatingActionButton fabButton = new FloatingActionButton(getHostContext());
        fabButton.setColors(
                getResources().getColor(R.color.colorPrimary),
                getResources().getColor(R.color.colorPrimary),
                getResources().getColor(R.color.gray_D8D8D8)
        );
        fabButton.setShadowColor(getResources().getColor(R.color.gray_D2D2D2));
        fabButton.setButtonSize(1);
        fabButton.setImageResource(icon);
        fabButton.setLabelText(label_text);
        fabButton.setTag(type);
        fabButton.setOnClickListener(menuClickListener);
        floatingMenu.addMenuButton(fabButton);
    }
}
