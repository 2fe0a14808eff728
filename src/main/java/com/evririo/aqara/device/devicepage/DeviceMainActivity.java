/*
 * Loads a device's control UI template and lays it out as tabs and pages. onCreate reads the
 * device from the intent, links the tab strip and the pager so each follows the other, and asks
 * ViewConfigViewModel for the control configuration. Each result reaches onConfigResult, which
 * parses the template and hands it to showPages. showPages builds widget beans for every entry,
 * publishes them through DeviceViewModel keyed by entry index, and then either hosts one fragment
 * or fills the pager. The view-data query writes the device's values into the same DeviceViewModel
 * that every bean holds.
 */
package com.evririo.aqara.device.devicepage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.viewpager2.widget.ViewPager2;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.drabevan.common.service.device.IDeviceSettings;
import com.evririo.aqara.R;
import com.evririo.aqara.application.base.BaseActivity;
import com.evririo.aqara.application.base.BaseDeviceEntity;
import com.evririo.aqara.common.ui.tabrecycleview.TabRecycleView;
import com.evririo.aqara.common.ui.titlebar.TitleBar;
import com.evririo.aqara.device.PelraRoEntity;
import com.evririo.aqara.device.architecture.viewmodel.DeviceViewModel;
import com.evririo.aqara.device.bean.DeviceConfigUIEntity;
import com.evririo.aqara.device.configview.bean.ViewConfigInfo;
import com.evririo.aqara.device.configview.viewmodel.ViewConfigViewModel;
import com.evririo.aqara.device.devicegroup.DeviceGroup;
import com.evririo.aqara.device.devicepage.subdevice.DeviceControlFragmentStateAdapter;
import com.evririo.aqara.device.devicewidgets.BaseWidgetBean;
import com.evririo.aqara.device.views.RvTabBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.device.DeviceRepository;
import app.device.configdb.ViewConfigRepository;
import app.device.flags.ViewConfigRequest;
import app.device.util2.PageSkipUtils;
import app.device.util2.TextParseUtils;
import app.loading.LoadingDialog;
import app.net.scene.ApiResult;
import butterknife.ButterKnife;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * A device's page: the title bar with the device's name, the function tab, and the pages of the
 * device's UI template (its "control" view configuration). Each entry of the template is one tab;
 * its functions are the pages of one control fragment, and their widgets the rows of each page.
 * A template of one entry shows its fragment alone, without the tab.
 */
public class DeviceMainActivity extends BaseActivity<Object> {

    /**
     * Intent extra holding the device; onCreate reads it back with getParcelableExtra and closes
     * the page when it is absent.
     */
    public static final String EXTRA_DEVICE = "device_info";

    public LinearLayout mControlRoot;
    public TitleBar titleBar;
    public TabRecycleView mFunctionTab;
    public ViewPager2 mVpFragmentContainer;
    public FrameLayout mSingleFragmentContainer;
    public ConstraintLayout mLayoutNoData;

    public BaseDeviceEntity deviceEntity;
    public DeviceViewModel viewModel;
    public ViewConfigViewModel configViewModel;
    public DeviceControlFragmentStateAdapter pagerAdapter;

    /** Opens the page for a device (the device list's rows). */
    public static final Launcher launcher = new Launcher();

    /**
     * Wraps the static start in an object, so callers can hold and pass the launcher instead of
     * calling the static method.
     */
    public static final class Launcher {
        public void start(Context context, @NonNull BaseDeviceEntity device) {
            DeviceMainActivity.start(context, device);
        }
    }

    /**
     * The device travels in the intent under EXTRA_DEVICE; the page has no other way to learn
     * which device to show.
     */
    public static void start(Context context, @NonNull BaseDeviceEntity device) {
        Intent intent = new Intent(context, DeviceMainActivity.class);
        intent.putExtra(EXTRA_DEVICE, device);
        PageSkipUtils.startIntent(context, intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_main);
        // Binds the view fields before any of them is used below.
        ButterKnife.bind(this);
        deviceEntity = getIntent().getParcelableExtra(EXTRA_DEVICE);
        viewModel = new ViewModelProvider(this).get(DeviceViewModel.class);
        titleBar.setOnLeftClickListener(this::onBackPressed);
        // Every request below needs the device's model and did, so without a device the page
        // closes at once.
        if (deviceEntity == null) {
            finish();
            return;
        }
        // A blank name leaves the title bar's own centre text in place.
        if (!TextUtils.isEmpty(deviceEntity.getDeviceName())) {
            titleBar.setTextCenter(deviceEntity.getDeviceName());
        }
        // The view model gets the device before any template arrives, since showPages runs only
        // from the config result.
        viewModel.setDevice(deviceEntity);
        // The right icon opens the device's settings, as on DeviceActivity.
        titleBar.setImageViewRight(R.mipmap.more);
        titleBar.setOnRightClickListener(() -> ARouter.getInstance().navigation(IDeviceSettings.class)
                .openSettingPageWithoutParent(deviceEntity.getModel(), deviceEntity.getDid(), deviceEntity.getDeviceName(), null));

        // Tab clicks move the pager and page swipes select the tab, keeping both on the same
        // index; this is wired before any items exist.
        pagerAdapter = new DeviceControlFragmentStateAdapter(this);
        mVpFragmentContainer.setAdapter(pagerAdapter);
        mFunctionTab.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mFunctionTab.addOnTabClickListener(position -> mVpFragmentContainer.setCurrentItem(position));
        mVpFragmentContainer.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                mFunctionTab.selectTab(position);
            }
        });

        configViewModel = new ViewModelProvider(this).get(ViewConfigViewModel.class);
        // The observer is attached before the request is set, so the results of this request reach
        // onConfigResult.
        configViewModel.getConfigLiveData().observe(this, this::onConfigResult);
        configViewModel.setConfigRequest(new ViewConfigRequest(deviceEntity.getModel(), deviceEntity.getDid(),
                ViewConfigRepository.TYPE_CONTROL, "", "", false));
    }

    /**
     * A null or error result shows its code and message, when there is a result, and falls back to
     * the no-data layout.
     */
    private void onConfigResult(ApiResult<ViewConfigInfo> result) {
        if (result == null || result.isError()) {
            if (result != null) {
                showError(result.getCode(), result.getMessage());
            }
            showPages(null);
            return;
        }
        ViewConfigInfo info = result.getData();
        // The cached copy comes while loading; the fetched one replaces it.
        if (info == null || TextUtils.isEmpty(info.info)) {
            // An empty interim result leaves the current pages as they are; only an empty success
            // shows no data.
            if (result.isSuccess()) {
                showPages(null);
            }
            return;
        }
        showPages(JSON.parseObject(info.info, DeviceConfigUIEntity.class));
    }

    /** Lays the template out: its entries as tabs, each entry's functions as one control fragment. */
    private void showPages(@Nullable DeviceConfigUIEntity config) {
        // A missing template, or one with no entries, shows only the no-data layout and hides the
        // pager, the single container and the tab.
        ArrayList<PelraRoEntity> entries = config == null ? null : config.getWidgetIds();
        if (entries == null || entries.isEmpty()) {
            mLayoutNoData.setVisibility(View.VISIBLE);
            mVpFragmentContainer.setVisibility(View.GONE);
            mSingleFragmentContainer.setVisibility(View.GONE);
            mFunctionTab.setVisibility(View.GONE);
            return;
        }
        // The view model keeps the template the beans below are built from.
        viewModel.setDeviceConfig(config);
        // The rows show, and step from, the values the device holds: the template's view data.
        disposables.add(DeviceRepository.getInstance().queryViewDataRx(deviceEntity.getDid(), config.getViewId(), config.getOptions(), config.getVersion())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(viewModel::updatePropFromJson, this::handleError));
        // groups maps each entry's index as a string ("0", "1", ...) to its valid pages; items
        // pairs the device with that entry's raw function list for a fragment; tabs holds one tab
        // per entry, with only the first selected.
        HashMap<String, List<DeviceGroup>> groups = new HashMap<>();
        ArrayList<Pair<BaseDeviceEntity, ArrayList<PelraRoEntity>>> items = new ArrayList<>();
        List<RvTabBean> tabs = new ArrayList<>();
        for (int i = 0; i < entries.size(); i++) {
            PelraRoEntity entry = entries.get(i);
            // An entry without functions still gets a tab, an empty page list and a fragment item,
            // so the indexes of groups, items and tabs stay aligned.
            ArrayList<PelraRoEntity> functions = entry.getWidgetIds() == null ? new ArrayList<>() : entry.getWidgetIds();
            List<DeviceGroup> pages = new ArrayList<>();
            for (PelraRoEntity function : functions) {
                PageDetailBean page = new PageDetailBean();
                page.setBean(BaseWidgetBean.Companion.createWidget(function));
                if (function.getWidgetIds() != null) {
                    for (PelraRoEntity widget : function.getWidgetIds()) {
                        // Each widget is built first for the template's version and, if that gives
                        // null, again without a version; a widget that neither call builds is
                        // dropped.
                        BaseWidgetBean bean = BaseWidgetBean.Companion.createWidget(widget, config.getVersion());
                        if (bean == null) {
                            bean = BaseWidgetBean.Companion.createWidget(widget);
                        }
                        if (bean != null) {
                            // Every bean holds the shared view model, which is how the view data
                            // read above reaches it.
                            bean.setDeviceViewModel(viewModel);
                            page.getChildBeans().add(bean);
                        }
                    }
                }
                // Pages with no widget at all are left out, so a page list can be shorter than its
                // function list.
                if (page.isValid()) {
                    pages.add(page);
                }
            }
            groups.put(String.valueOf(i), pages);
            items.add(new Pair<>(deviceEntity, functions));
            tabs.add(new RvTabBean(TextParseUtils.parseText(entry.getName()), i == 0));
        }
        // Published before any fragment is created, under the same index keys the fragments are
        // given, such as "0" in the single case.
        viewModel.getGroupedDevices().setValue(groups);
        mLayoutNoData.setVisibility(View.GONE);
        // Example: a template with one entry puts its fragment into fl_fragment_container and
        // hides the tab; a template with three entries shows three tabs and gives the pager three
        // items.
        if (items.size() == 1) {
            mFunctionTab.setVisibility(View.GONE);
            mVpFragmentContainer.setVisibility(View.GONE);
            mSingleFragmentContainer.setVisibility(View.VISIBLE);
            // The replace runs at once and does not throw if state was already saved; a later
            // result replaces the earlier fragment.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fl_fragment_container,
                            CommonDeviceControlFragment.Companion.newInstance(deviceEntity, "0", items.get(0).second))
                    .commitNowAllowingStateLoss();
        } else {
            mSingleFragmentContainer.setVisibility(View.GONE);
            mVpFragmentContainer.setVisibility(View.VISIBLE);
            mFunctionTab.setVisibility(View.VISIBLE);
            mFunctionTab.addTabs(tabs);
            pagerAdapter.setItems(items);
        }
    }

    /** A spinner with the message, until the next success or failure replaces it. */
    public void showLoading(String message) {
        // No dialog is created once the activity is finishing.
        if (isFinishing()) {
            return;
        }
        // The base's dialog field is replaced only when it is not already a LoadingDialog, so
        // repeated calls reuse one dialog.
        if (!(loadingDialog instanceof LoadingDialog)) {
            loadingDialog = LoadingDialog.newInstance(this);
        }
        ((LoadingDialog) loadingDialog).showSpinnerWithTips(message);
    }

    /**
     * Passes the message to the base's success display.
     */
    public void showSuccess(String message) {
        showSuccessMessage(message);
    }
}
