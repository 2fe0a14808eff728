/*
 * Lets the user pick the gateway that a lock being added will hang under, or start adding a
 * gateway when none is usable. The fragment reads its arguments in initViews24 and picks one of
 * three layouts: a refreshable gateway list, a single-gateway HomeKit prompt, or a no-gateway grid
 * of supported gateway categories. The presenter is driven through selectModel, reloadList and
 * removeDevices. Its results come back through the view callbacks showGateways, showItems,
 * showNoGateway and showGatewayStatus. Tapping a gateway row opens ConfigZigbeeFrag after
 * Bluetooth and online checks, and a successful bind copies the gateway into device as its parent
 * before leaving the host activity.
 */
package com.evririo.aqara.device.lock.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSON;
import app.account.MainHandler;
import com.evririo.aqara.R;
import com.evririo.aqara.application.base.BaseDeviceEntity;
import com.evririo.aqara.application.base.BaseFragment;
import com.evririo.aqara.common.ui.titlebar.TitleBar;
import com.evririo.aqara.device.adddevicepage.AddDeviceBaseFragment;
import com.evririo.aqara.device.adddevicepage.gateway.view.AddGatewayTipsFragment;
import com.evririo.aqara.device.adddevicepage.view.bean.CategoryDeviceItemEntity;
import com.evririo.aqara.device.adddevicepage.view.viewbinder.AddDeviceChooseGatewayBinder;
import com.evririo.aqara.device.bean.DeviceGatewayEntity;
import com.evririo.aqara.device.bean.SupportGatewayInfo;
import com.evririo.aqara.device.lock.activity.BaseLockBleActivity;
import com.evririo.aqara.device.lock.activity.BleLockAddDeviceMainActivity;
import com.evririo.aqara.device.lock.activity.BleLockBelongGatewayActivity;
import com.evririo.aqara.device.lock.activity.BleLockSelectWifiActivity;
import com.evririo.aqara.device.lock.presenter.AddDevicePresenter;
import com.evririo.aqara.common.ui.recycleritem.CommonRvSpaceBeanViewBinder;
import com.evririo.aqara.web.commonpage.SettingWebActivity;

import app.ble2.BleLoginStatusHelper;
import app.automation.listener.ActionCell;
import app.api.requests.ResourceApi;
import app.api.requests.WebUrlBuilder;
import app.arms.base.util.context.AppContextHolder;
import app.device.util2.MainThreadCallback;
import app.ui.dialog.CustomAlertDialog;
import app.device.adddevice.category.NoGatewayDeviceAdapter;
import app.device.ble.BleAccessManager;
import device.contract.AddDeviceContract;
import app.device.lock.util.ToastUtils;
import app.device.common.DeviceResourceHelper;
import app.camera.p2p.CastHelper;
import app.camera.p2p.DeviceModelUtils;
import io.reactivex.disposables.Disposable;
import me.drakeet.multitype.Items;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 选网关
 */
public class AddDeviceChooseGatewayFragment extends AddDeviceBaseFragment<AddDeviceContract.AddDevicePresenter2> implements AddDeviceContract.DeviceListView, View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    public View rootView;
    public TitleBar titleBar;
    public MultiTypeAdapter gatewayAdapter;
    public SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Backing list of gatewayAdapter; showGateways rewrites it in place, wrapping the gateways
     * between two ActionCell spacer rows.
     */
    public Items gatewayItems = new Items();
    /**
     * Backing list of the supported-gateway grid; setupCategoryGrid clears and refills it in
     * place.
     */
    public ArrayList<CategoryDeviceItemEntity> categoryItems = new ArrayList<>();
    public RecyclerView gatewayRecyclerView;
    /**
     * Stays null until a no-gateway ViewStub is inflated; showGateways checks it because a
     * ViewStub leaves the hierarchy once inflated and cannot be found by id a second time.
     */
    public View noGatewayView = null;
    public TextView knowMoreView;
    public Button addGatewayButton;
    /**
     * Parsed from the JSON "info" argument in initViews24; its flags choose the layout branch and
     * its item entity supplies the model and dependsOn values sent to the presenter.
     */
    public ChooseGatewayInfo chooseGatewayInfo;
    /**
     * When true, the skip button, back press and a successful bind all continue to
     * BleLockSelectWifiActivity.
     */
    public boolean isHome = false;
    public RecyclerView supportGatewayRecyclerView;
    /**
     * Kept so the add-gateway button can read which grid cell is selected.
     */
    public NoGatewayDeviceAdapter gatewayItemBinder;
    /**
     * Starts as an empty entity and is replaced by the "device_info" argument when one is present;
     * showGatewayStatus writes the chosen gateway into its parent fields.
     */
    public BaseDeviceEntity device = new BaseDeviceEntity();
    public Disposable disposable;
    /**
     * Held in a field so the OK button's lambda can dismiss the same dialog it belongs to.
     */
    public CustomAlertDialog retryDialog;
    public String modelText;
    public String infoText;

    @Override
    public boolean hasPresenter() {
        return true;
    }

    @Override
    public AddDeviceContract.AddDevicePresenter2 createPresenter() {
        return new AddDevicePresenter();
    }

    /**
     * Fills the two-column grid of supported gateway categories inside noGatewayView and wires its
     * buttons. It returns without work when the fragment is detached or has no activity. The add
     * button pushes AddGatewayTipsFragment for the selected category, so the host must be
     * BleLockAddDeviceMainActivity for the cast to succeed.
     */
    private void setupCategoryGrid(List<CategoryDeviceItemEntity> items) {
        if (!isAdded())
            return;
        if (getActivity() == null) {
            return;
        }
        // Refilled in place so that the adapter built below and any later reads by position use
        // the same list.
        categoryItems.clear();
        categoryItems.addAll(items);
        addGatewayButton = noGatewayView.findViewById(R.id.btn_add_gateway);
        knowMoreView = noGatewayView.findViewById(R.id.tv_know_more);
        supportGatewayRecyclerView = noGatewayView.findViewById(R.id.rv_support_gateway);
        supportGatewayRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        MultiTypeAdapter adapter = new MultiTypeAdapter(categoryItems);
        gatewayItemBinder = new NoGatewayDeviceAdapter();
        adapter.register(CategoryDeviceItemEntity.class, gatewayItemBinder);
        supportGatewayRecyclerView.setAdapter(adapter);
        knowMoreView.setOnClickListener(view -> {
            SettingWebActivity.startWithType(getActivity(), WebUrlBuilder.PageType.AQARA_HOME);
        });
        addGatewayButton.setOnClickListener(view -> {
            // The selected position indexes categoryItems, so it must lie in 0..size-1 of the list
            // set just above.
            int pos = gatewayItemBinder.getSelectedPosition();
            CategoryDeviceItemEntity item = categoryItems.get(pos);
            // The category's model decides which gateway type the tips page is opened for.
            DeviceGatewayEntity.GatewayType type = CastHelper.getGatewayType(item.getModel());
            ((BleLockAddDeviceMainActivity) getActivity()).pushFragment(AddGatewayTipsFragment.newInstance(type, item), true);
        });
    }

    /**
     * Builds the gateway list for the has-gateway branch. The spinner is started first, then
     * presenter.selectModel is called with the item's model, the end-of-list scroll listener is
     * added, and reloadList runs last. The binder also receives the supported category list from
     * chooseGatewayInfo.
     */
    private void initGatewayList(View rootView) {
        gatewayRecyclerView = rootView.findViewById(R.id.recyclerview_choose_gateway);
        gatewayAdapter = new MultiTypeAdapter(gatewayItems);
        gatewayAdapter.register(SupportGatewayInfo.class, new AddDeviceChooseGatewayBinder(this, chooseGatewayInfo.getGatewayCategoryEntityList()));
        gatewayAdapter.register(ActionCell.class, new CommonRvSpaceBeanViewBinder());
        gatewayRecyclerView.setAdapter(gatewayAdapter);
        swipeRefreshLayout = rootView.findViewById(com.evririo.aqarahome.R.id.swiperefresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this);
        // The spinner stays on until showGateways or setRefreshing turns it off.
        swipeRefreshLayout.setRefreshing(true);
        presenter.selectModel(chooseGatewayInfo.getItemEntity().getModel());
        gatewayRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // 停止滚动且已到列表底部
                if (newState == RecyclerView.SCROLL_STATE_IDLE && gatewayItems.size() > 1) {
                    int lastVisibleItem = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                    int totalItemCount = recyclerView.getLayoutManager().getItemCount();
                    // Only an idle list scrolled to its last row triggers showDeviceError. For
                    // example, 3 gateways give 5 rows with the spacers, so the last visible
                    // position must be 4. The size > 1 guard above skips lists holding at most one
                    // row.
                    if (lastVisibleItem == (totalItemCount - 1)) {
                        presenter.showDeviceError(chooseGatewayInfo.getItemEntity().getModel());
                    }
                }
            }
        });
        presenter.reloadList();
    }

    /**
     * Inflates the single-gateway stub used when only a HomeKit-labelled gateway can serve. Its
     * add button always opens the tips page for the fixed model "lumi.gateway.aqhm01", with the
     * title taken from that model's type-name resource.
     */
    private void initOnlyHomekitView(View rootView) {
        View only_homekit = ((ViewStub) rootView.findViewById(R.id.viewstub_no_gateway_single)).inflate();
        addGatewayButton = only_homekit.findViewById(R.id.btn_add_gateway);
        knowMoreView = only_homekit.findViewById(R.id.tv_know_more);
        knowMoreView.setOnClickListener(v -> SettingWebActivity.startWithType(getActivity(), WebUrlBuilder.PageType.AQARA_HOME));
        addGatewayButton.setOnClickListener(view -> {
            String title = getString(DeviceResourceHelper.getTypeNameRes("lumi.gateway.aqhm01"));
            DeviceGatewayEntity.GatewayType type = CastHelper.getGatewayType("lumi.gateway.aqhm01");
            ((BleLockAddDeviceMainActivity) getActivity()).pushFragment(AddGatewayTipsFragment.newInstance(type, title, "lumi.gateway.aqhm01"), true);
        });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // All setup, including the first presenter calls, runs synchronously here through
        // initViews24 before the view is returned.
        View view = inflater.inflate(R.layout.activity_add_subdevice_choose_gateway, container, false);
        initViews24(view);
        return view;
    }


    /**
     * Reads the three arguments written by newInstance and then picks a layout. When "info" is
     * empty, does not parse, or carries no item entity, it calls resetViewCreated and returns
     * before any view is wired.
     */
    private void initViews24(View rootView) {
        if (getArguments() != null) {
            String datas = getArguments().getString("info");
            isHome = getArguments().getBoolean("isHome");
            BaseDeviceEntity tempDevice = getArguments().getParcelable("device_info");
            // Falls back to the empty entity from the field initialiser when no device was passed.
            if (tempDevice != null) device = tempDevice;
            chooseGatewayInfo = JSON.parseObject(datas, ChooseGatewayInfo.class);
            if (TextUtils.isEmpty(datas) || chooseGatewayInfo == null || chooseGatewayInfo.getItemEntity() == null) {
                resetViewCreated();
                return;
            }
        }
        titleBar = rootView.findViewById(com.evririo.aqarahome.R.id.titleBar);
        // In the home flow the right title text becomes a skip action that goes straight to Wi-Fi
        // selection and closes the host.
        if (isHome) {
            titleBar.getTvRight().setText(getString(R.string.common_skip));
            titleBar.getTvRight().setVisibility(View.VISIBLE);
            titleBar.setOnRightClickListener(() -> {
                BleLockSelectWifiActivity.launcher.start(getActivity(), device, isHome, -1, false);
                getActivity().finish();
            });
        } else {
            titleBar.getTvRight().setVisibility(View.GONE);
        }
        titleBar.setOnLeftClickListener(this::resetViewCreated);
        // Saved so showGateways can still inflate the no-gateway stub after initial setup.
        this.rootView = rootView;
        // hasGateway wins over isOnlyHomekit when both are set; with neither set the general
        // no-gateway grid is used.
        if (chooseGatewayInfo.isHasGateway()) {
            initGatewayList(rootView);
        } else if (chooseGatewayInfo.isOnlyHomekit()) {
            initOnlyHomekitView(rootView);
        } else {
            noGatewayView = ((ViewStub) rootView.findViewById(R.id.viewstub_no_gateway)).inflate();
            // The grid itself is built later in showItems, which relies on noGatewayView being set
            // on the line above.
            presenter.removeDevices(chooseGatewayInfo.getItemEntity().getDependsOn());
        }
    }

    @Override
    public void showGateways(List<SupportGatewayInfo> gateways) {
        if (getContext() == null)
            return;
        if (!isAdded())
            return;
        gatewayItems.clear();
        try {
            if (gateways != null&& gateways.size() > 0) {
                gatewayItems.add(new ActionCell(false, true));
                gatewayItems.addAll(gateways);
                gatewayItems.add(new ActionCell(true, false));
            } else {
                // Inflates only once; a later empty result reuses the view already inflated.
                if (noGatewayView == null) noGatewayView = ((ViewStub) rootView.findViewById(R.id.viewstub_no_gateway)).inflate();
                presenter.removeDevices(chooseGatewayInfo.getItemEntity().getDependsOn());
            }
            // The spinner is stopped in both branches; any exception is printed and swallowed, so
            // a throw before this line leaves the spinner on.
            swipeRefreshLayout.setRefreshing(false);
            gatewayAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void setRefreshing(boolean refresh) {
        // swipeRefreshLayout is assigned only in initGatewayList, so this callback expects the
        // has-gateway layout.
        swipeRefreshLayout.setRefreshing(refresh);
    }

    @Override
    public void showItems(List<CategoryDeviceItemEntity> items) {
        // Builds the no-gateway category grid from the presenter's items.
        setupCategoryGrid(items);
    }

    private void showRetryDialog() {
        // A single-button dialog whose OK button only closes it.
        retryDialog = new CustomAlertDialog.Builder(getContext())
                .setTitle(getString(R.string.doorlock_update_hub_try_again))
                .setOkText(getString(R.string.doorlock_sure), v -> {
                    retryDialog.dismiss();
                })
                .build();
        retryDialog.show();
    }

    @Override
    public void showNoGateway() {
        // Clears the loading state and any pending request before the retry dialog is posted
        // through MainHandler.
        super.dismissLoading();
        disposeRequest();
        MainHandler.post2(() -> showRetryDialog());
    }

    @Override
    public void showItemChange(CategoryDeviceItemEntity item, CategoryDeviceItemEntity target, String error) {
        if (target == null) return;
    }

    @Override
    public void onRefresh() {
        presenter.selectModel(chooseGatewayInfo.getItemEntity().getModel());
    }

    @Override
    public void showGatewayStatus(boolean success, SupportGatewayInfo item) {
        super.dismissLoading();
        disposeRequest();
        ToastUtils.showToast(AppContextHolder.getContext().getString(success ? R.string.add_success : R.string.add_fail));
        if (success) {
            device.setParentDeviceId(item.getDid());
            device.setParentModel(item.getModel());
            device.setParentDeviceName(item.getDeviceName());
            if (isHome) {
                BleLockSelectWifiActivity.launcher.start(getActivity(), device, isHome, -1, false);
            } else {
                BleLockBelongGatewayActivity.launcher.start(_mActivity, device);
            }
            _mActivity.finish();
        }
    }

    @Override
    public boolean onBackPressedSupport() {
        // In the home flow the back key also advances to Wi-Fi selection and finishes the host;
        // super is still called afterwards in both cases.
        if (isHome) {
            BleLockSelectWifiActivity.launcher.start(getActivity(), device, isHome, -1, false);
            getActivity().finish();
        }
        return super.onBackPressedSupport();
    }

    @Override
    public void onDestroy() {
        // The lists are cleared, the request disposed and the presenter's loading hidden before
        // super.onDestroy.
        if (gatewayItems != null)
            gatewayItems.clear();
        if (categoryItems != null)
            categoryItems.clear();
        disposeRequest();
        presenter.hideLoading();
        super.onDestroy();
    }

    /**
     * Disposes a live request and always nulls the field, so repeated calls do nothing.
     */
    private void disposeRequest() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        disposable = null;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.common_cell:
                if (DeviceModelUtils.isLunarModel(device.getModel())) {
                    if (!BleAccessManager.Companion.getInstance().isBleEnabled()) {
                        // With Bluetooth off, the access manager is started on the activity and
                        // the click ends here, so the user must tap again.
                        BleAccessManager.Companion.getInstance().init(_mActivity);
                        return;
                    }
                    SupportGatewayInfo item = (SupportGatewayInfo) view.getTag();
                    if (item.getState() == 1) {
                        // Re-picking the current parent is refused. For example, parent "A" with a
                        // tapped gateway of did "A" shows the repeat toast, while an empty parent
                        // or did "B" goes on.
                        if (TextUtils.isEmpty(device.getParentDeviceId()) || !TextUtils.equals(device.getParentDeviceId(), item.getDid())) {
                            // The did from deviceEntity is preferred, falling back to device's own
                            // did when it is empty.
                            String deviceId = TextUtils.isEmpty(deviceEntity.getDid()) ? device.getDid() : deviceEntity.getDid();
                            openFragment(ConfigZigbeeFrag.Companion.newInstance(deviceId, (item).getDid(), item.getModel(), item.getDeviceName(), (device), isHome), true);
                        } else {
                            showToast(getString(R.string.doorlock_bind_repeat_gateway));
                        }
                    } else {
                        Toast.makeText(getActivity(), getResources().getString(R.string.this_gateway_offline_hint), Toast.LENGTH_SHORT).show();
                    }
                    return;
                }
                FragmentActivity activity = this._mActivity;
                // Hosts that are not BaseLockBleActivity ignore the tap.
                if (!(activity instanceof BaseLockBleActivity))
                    return;
                ((BaseLockBleActivity) activity).onBleActionClick(view, view1 -> {
                    // Non-lunar locks must have a logged-in Bluetooth session before a gateway can
                    // be chosen.
                    if (!BleLoginStatusHelper.Companion.getInstance().isLoginSuccess()) {
                        showToast(getString(R.string.doorlock_bluetooth_not_connected));
                        return;
                    }
                    SupportGatewayInfo item = (SupportGatewayInfo) view1.getTag();
                    // Same rule as the lunar branch: state 1 proceeds and any other state shows
                    // the offline hint.
                    if (item.getState() == 1) {

                        if (TextUtils.isEmpty(device.getParentDeviceId()) || !TextUtils.equals(device.getParentDeviceId(), item.getDid())) {
                            String deviceId = TextUtils.isEmpty(deviceEntity.getDid()) ? device.getDid() : deviceEntity.getDid();
                            openFragment(ConfigZigbeeFrag.Companion.newInstance(deviceId, ((SupportGatewayInfo) view1.getTag()).getDid(), ((SupportGatewayInfo) view1.getTag()).getModel(), ((SupportGatewayInfo) view1.getTag()).getDeviceName(), (device), isHome), true);
                        } else {
                            showToast(getString(R.string.doorlock_bind_repeat_gateway));
                        }
                    } else {
                        Toast.makeText(getActivity(), getResources().getString(R.string.this_gateway_offline_hint), Toast.LENGTH_SHORT).show();
                    }
                });
                break;
            case R.id.tv_cell_right:
                // The right-hand text of a row binds the tagged gateway through bindGateway.
                SupportGatewayInfo item = (SupportGatewayInfo) view.getTag();
                hideLoading5();
                bindGateway(item);
                break;
            default:
                break;

        }

    }

    /**
     * Creates the fragment with arguments under the keys "info", "device_info" and "isHome", which
     * initViews24 reads back. The info object is passed as a fastjson string.
     */
    public static AddDeviceChooseGatewayFragment newInstance(ChooseGatewayInfo info, BaseDeviceEntity baseDeviceEntity, boolean isHome) {
        Bundle args = new Bundle();
        args.putString("info", JSON.toJSONString(info));
        args.putParcelable("device_info", baseDeviceEntity);
        args.putBoolean("isHome", isHome);
        AddDeviceChooseGatewayFragment fragment = new AddDeviceChooseGatewayFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public LifecycleOwner getLifecycleOwner() {
        return this;
    }

    @Override
    public BaseFragment getHostFragment() {
        return this;
    }

    @Keep
    public static class ChooseGatewayInfo {
        public CategoryDeviceItemEntity itemEntity;
        public List<CategoryDeviceItemEntity> gatewayCategoryEntityList;//支持列表
        public String identifyCode;
        /**
         * Chooses the gateway-list layout and takes precedence over isOnlyHomekit.
         */
        public boolean hasGateway;//有无可用网关
        /**
         * Used only when hasGateway is false; it selects the single HomeKit gateway prompt.
         */
        public boolean isOnlyHomekit;//homekit标签无可用网关

        public List<CategoryDeviceItemEntity> getGatewayCategoryEntityList() {
            return gatewayCategoryEntityList;
        }

        public String getIdentifyCode() {
            return identifyCode;
        }

        public CategoryDeviceItemEntity getItemEntity() {
            return itemEntity;
        }

        public boolean isHasGateway() {
            return hasGateway;
        }

        public boolean isOnlyHomekit() {
            return isOnlyHomekit;
        }

        public ChooseGatewayInfo() {
        }

        public void setGatewayCategoryEntityList(List<CategoryDeviceItemEntity> gatewayCategoryEntityList) {
            this.gatewayCategoryEntityList = gatewayCategoryEntityList;
        }

        public void setHasGateway(boolean hasGateway) {
            this.hasGateway = hasGateway;
        }

        public void setIdentifyCode(String identifyCode) {
            this.identifyCode = identifyCode;
        }

        public void setItemEntity(CategoryDeviceItemEntity itemEntity) {
            this.itemEntity = itemEntity;
        }

        public void setOnlyHomekit(boolean onlyHomekit) {
            isOnlyHomekit = onlyHomekit;
        }

        public ChooseGatewayInfo(CategoryDeviceItemEntity itemEntity) {
            this.itemEntity = itemEntity;
        }

        /**
         * Leaves gatewayCategoryEntityList and identifyCode null.
         */
        public ChooseGatewayInfo(CategoryDeviceItemEntity itemEntity, boolean hasGateway, boolean isOnlyHomekit) {
            this.itemEntity = itemEntity;
            this.hasGateway = hasGateway;
            this.isOnlyHomekit = isOnlyHomekit;
        }
    }

    /**
     * write 绑定网关
     */
    private void bindGateway(SupportGatewayInfo item) {
        // Writes the gateway's own did as the value of its "device_identify" resource, with
        // callbacks delivered on the main thread. Both callbacks return early when the fragment is
        // detached. Failure always closes a showing loading dialog and then shows the failure
        // state. Success shows the success state only when the loading dialog is still showing at
        // that moment.
        ResourceApi.writeResourceValue(item.getDid(), "device_identify"
                , item.getDid(), new MainThreadCallback<String>() {
                    @Override
                    public void onFailedMain(int errorCode, String message) {
                        if (!isAdded()) return;
                        if (getContext() == null) return;
                        if (loadingDialog.isShowing()) {
                            dismissLoading();
                        }
                        showFailure();
                    }

                    @Override
                    public void onSuccessMain(String s) {
                        if (!isAdded()) return;
                        if (getContext() == null) return;
                        if (loadingDialog.isShowing()) {
                            dismissLoading();
                            showSuccess();
                        }
                    }
                });
    }
}
