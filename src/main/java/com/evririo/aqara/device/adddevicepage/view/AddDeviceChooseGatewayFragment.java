/*
 * Lets the user pick which gateway a new sub-device should join, and shows one of three screens
 * depending on the arguments it is started with. newInstance stores a ChooseGatewayInfo as JSON
 * under the "info" argument, and setupViews parses it back. If hasGateway is set it builds a
 * refreshable gateway list fed by the presenter; otherwise, if isOnlyHomekit is set, it inflates a
 * single add-gateway prompt; otherwise it inflates a grid of gateway categories that support the
 * device. The presenter answers through showGateways, showCategories and onCategoryChanged, and
 * the fragment moves on with openFragment. Taps on a gateway row either start pairing through that
 * gateway or send it an identify request.
 */
package com.evririo.aqara.device.adddevicepage.view;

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
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSON;
import com.evririo.aqara.R;
import com.evririo.aqara.application.base.BaseFragment;
import com.evririo.aqara.common.ui.titlebar.TitleBar;
import com.evririo.aqara.device.adddevicepage.AddDeviceBaseFragment;
import com.evririo.aqara.device.adddevicepage.AddDevicePresenter;
import com.evririo.aqara.device.adddevicepage.gateway.view.AddGatewayTipsFragment;
import com.evririo.aqara.device.adddevicepage.gateway.view.DeviceSearchFragment;
import com.evririo.aqara.device.adddevicepage.view.bean.CategoryDeviceItemEntity;
import com.evririo.aqara.device.adddevicepage.view.viewbinder.AddDeviceChooseGatewayBinder;
import com.evririo.aqara.device.bean.DeviceGatewayEntity;
import com.evririo.aqara.device.bean.SupportGatewayInfo;
import com.evririo.aqara.common.ui.recycleritem.CommonRvSpaceBeanViewBinder;
import com.evririo.aqara.web.commonpage.SettingWebActivity;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

import app.api.requests.WebUrlBuilder;
import app.api.requests.ResourceApi;
import app.device.util2.MainThreadCallback;
import app.device.util2.ResultCallback;
import app.device.util2.DateUtils3;
import app.device.adddevice.category.NoGatewayDeviceAdapter;
import app.device.position.AddDeviceUiContract;
import app.camera.p2p.CastHelper;
import app.camera.p2p.DeviceModelUtils;
import app.device.common.DeviceResourceHelper;
import app.automation.listener.ActionCell;

import me.drakeet.multitype.Items;

public class AddDeviceChooseGatewayFragment extends AddDeviceBaseFragment<AddDeviceUiContract.Presenter> implements AddDeviceUiContract.FragmentView, View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    @Keep
    public static class ChooseGatewayInfo {
        /**
         * Defaults to 0. onClick compares it with 300 to send a tapped gateway to device search
         * instead of a direct add.
         */
        public int accessType = 0;
        /**
         * When non-empty, onCategoryChanged opens the waiting screen with this code instead of a
         * scan version.
         */
        public String identifyCode;
        public CategoryDeviceItemEntity itemEntity;
        /**
         * Handed to the gateway row binder in setupGatewayList.
         */
        public List<CategoryDeviceItemEntity> gatewayCategoryEntityList;
        /**
         * hasGateway is checked before isOnlyHomekit in setupViews. When both are false, the
         * no-gateway category panel is shown.
         */
        public boolean hasGateway;
        public boolean isOnlyHomekit;

        /**
         * Needed by JSON.parseObject in setupViews to create the instance before filling its
         * fields.
         */
        public ChooseGatewayInfo() {
        }

        public ChooseGatewayInfo(CategoryDeviceItemEntity itemEntity) {
            this.itemEntity = itemEntity;
        }

        public ChooseGatewayInfo(CategoryDeviceItemEntity itemEntity, boolean hasGateway, boolean isOnlyHomekit) {
            this.itemEntity = itemEntity;
            this.hasGateway = hasGateway;
            this.isOnlyHomekit = isOnlyHomekit;
        }

        public int getAccessType() {
            return accessType;
        }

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

        public void setAccessType(int accessType) {
            this.accessType = accessType;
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
    }

    public View rootView;
    public TitleBar titleBar;
    public RecyclerView gatewayRecyclerView;
    public MultiTypeAdapter gatewayAdapter;
    public Button addGatewayButton;
    public TextView knowMoreView;
    public SwipeRefreshLayout refreshLayout;
    /**
     * Backing list of gatewayAdapter. When gateways exist it holds one spacer ActionCell before
     * them and one after, so it is either empty or has at least three entries.
     */
    public Items gatewayList = new Items();
    /**
     * Non-null only on the no-gateway branch of setupViews; showGatewayCategories reads its child
     * views.
     */
    public View noGatewayView = null;
    public RecyclerView supportGatewayRecycler;
    public NoGatewayDeviceAdapter categoryBinder;
    /**
     * Backing list of the category grid. The binder's selected position indexes into it when the
     * add button is pressed.
     */
    public ArrayList<CategoryDeviceItemEntity> categoryItems = new ArrayList<>();
    public ChooseGatewayInfo chooseGatewayInfo;
    public String identifyKey;
    public String selectedDid;

    public AddDeviceChooseGatewayFragment() {

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery attaches the returned view itself.
        View rootView = inflater.inflate(R.layout.activity_add_subdevice_choose_gateway, container, false);
        setupViews(rootView);
        return rootView;
    }

    private void setupViews(View rootView) {
        String str = getArguments().getString("info");
        chooseGatewayInfo = JSON.parseObject(str, ChooseGatewayInfo.class);
        // With no usable argument or no item entity, the fragment calls resetViewCreated and
        // returns before any view, listener or presenter request is set up.
        if (TextUtils.isEmpty(str) || chooseGatewayInfo == null || chooseGatewayInfo.getItemEntity() == null) {
            resetViewCreated();
            return;
        }

        titleBar = rootView.findViewById(com.evririo.aqarahome.R.id.titleBar);
        // The title bar's left button takes the same resetViewCreated path as invalid arguments.
        titleBar.setOnLeftClickListener(this::resetViewCreated);
        this.rootView = rootView;

        if (chooseGatewayInfo.isHasGateway()) {
            setupGatewayList(rootView);

        } else if (chooseGatewayInfo.isOnlyHomekit()) {
            setupSingleGatewayView(rootView);
        } else {
            // No gateway yet: show the gateways that support this device
            ViewStub stub = rootView.findViewById(R.id.viewstub_no_gateway);
            noGatewayView = stub.inflate();
            // Asks the presenter about the gateway models this item depends on. showCategories is
            // the callback that fills this panel.
            presenter.showDevices(chooseGatewayInfo.getItemEntity().getDependsOn());
        }
    }

    @Override
    public void setLoading(boolean loading) {
        // refreshLayout is assigned only in setupGatewayList.
        refreshLayout.setRefreshing(loading);
    }

    private void setupGatewayList(View rootView) {
        gatewayRecyclerView = rootView.findViewById(R.id.recyclerview_choose_gateway);
        // The adapter shares gatewayList, so showGateways can mutate the list in place and then
        // call notifyDataSetChanged.
        gatewayAdapter = new MultiTypeAdapter(gatewayList);
        // The binder receives this fragment, and onClick then reads the SupportGatewayInfo from
        // the tapped view's tag for common_cell and tv_cell_right.
        gatewayAdapter.register(SupportGatewayInfo.class, new AddDeviceChooseGatewayBinder(this, chooseGatewayInfo.getGatewayCategoryEntityList()));
        gatewayAdapter.register(ActionCell.class, new CommonRvSpaceBeanViewBinder());
        gatewayRecyclerView.setAdapter(gatewayAdapter);

        refreshLayout = rootView.findViewById(com.evririo.aqarahome.R.id.swiperefresh_layout);
        refreshLayout.setOnRefreshListener(this);
        // The spinner is shown before the first load; showGateways turns it off when results
        // arrive.
        refreshLayout.setRefreshing(true);
        presenter.getDeviceInfo(chooseGatewayInfo.getItemEntity().getModel());
        gatewayRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Idle and scrolled to the last item
                if (newState == 0 && gatewayList.size() > 1 &&
                        ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition() == recyclerView.getLayoutManager().getItemCount() - 1) {
                    presenter.showSubCategory(chooseGatewayInfo.getItemEntity().getModel());
                }
            }

        });
    }

    /**
     * Prompt used when isOnlyHomekit is set. Its add button always goes to the tips screen for one
     * fixed gateway model.
     */
    private void setupSingleGatewayView(View rootView) {
        ViewStub stub = rootView.findViewById(R.id.viewstub_no_gateway_single);
        View singleGatewayView = stub.inflate();
        addGatewayButton = singleGatewayView.findViewById(R.id.btn_add_gateway);
        knowMoreView = singleGatewayView.findViewById(R.id.tv_know_more);
        knowMoreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SettingWebActivity.startWithType(getActivity(), WebUrlBuilder.PageType.AQARA_HOME);
            }
        });
        addGatewayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same fixed model string supplies the display name, the gateway type and the
                // tips fragment's model argument.
                String gatewayName = getString(DeviceResourceHelper.getTypeNameRes("lumi.gateway.aqhm01"));
                DeviceGatewayEntity.GatewayType gatewayType = CastHelper.getGatewayType("lumi.gateway.aqhm01");
                openFragment(AddGatewayTipsFragment.newInstance(gatewayType, gatewayName, "lumi.gateway.aqhm01"), true);
            }
        });
    }

    @Override
    public AddDeviceUiContract.Presenter createPresenter() {
        return new AddDevicePresenter();
    }

    @Override
    public boolean hasPresenter() {
        return true;
    }

    /**
     * The fragment serves as its own lifecycle owner and base fragment for the contract.
     */
    @Override
    public LifecycleOwner getLifecycleOwner() {
        return this;
    }

    @Override
    public BaseFragment getBaseFragment() {
        return this;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Gateway row tapped. The row's view tag carries its SupportGatewayInfo.
        if (id == R.id.common_cell) {
            SupportGatewayInfo gatewayInfo = (SupportGatewayInfo) v.getTag();
            // For access type 300 the gateway's did is written into the item's supportDescription
            // before DeviceSearchFragment opens. The early return skips the online check below.
            if (chooseGatewayInfo.getAccessType() == 300) {
                // Search for the device through the chosen gateway
                chooseGatewayInfo.getItemEntity().setSupportDescription(gatewayInfo.getDid());
                openFragment(DeviceSearchFragment.newInstanceWithGateway(chooseGatewayInfo.getAccessType(), chooseGatewayInfo.getItemEntity(),
                        gatewayInfo.getDid()), true);
                return;
            }
            // Only state 1 goes ahead with adding the device; any other state shows the offline
            // hint.
            if (gatewayInfo.getState() == 1) {
                presenter.addCategoryDevice(chooseGatewayInfo.itemEntity, gatewayInfo.getSubCategory(), gatewayInfo.getDid());
            } else {
                Toast.makeText(getActivity(), getResources().getString(R.string.this_gateway_offline_hint), Toast.LENGTH_SHORT).show();
            }
        } else if (id == R.id.tv_cell_right) {
            SupportGatewayInfo info = (SupportGatewayInfo) v.getTag();
            hideLoading5();
            requestDeviceIdentify(info);
        }
    }

    @Override
    public void onRefresh() {
        // Repeats the initial load; showGateways clears the spinner once data arrives.
        presenter.getDeviceInfo(chooseGatewayInfo.getItemEntity().getModel());
    }

    @Override
    public void showCategories(List<CategoryDeviceItemEntity> categories) {
        showGatewayCategories(categories);
    }

    @Override
    public void showGateways(List<SupportGatewayInfo> gateways) {
        // The response can arrive after the fragment has left its activity, so the view is not
        // touched then.
        if (getContext() == null || !isAdded()) {
            return;
        }

        // The list is cleared first, so a null or empty result leaves it empty with no spacer
        // cells.
        gatewayList.clear();
        // Spacing items around the gateway entries
        if (gateways != null && gateways.size() > 0 ){
            // Spacer cells before and after the gateway rows; their boolean flags differ for the
            // top and bottom positions.
            gatewayList.add(new ActionCell(false, true));
            gatewayList.addAll(gateways);
            gatewayList.add(new ActionCell(true, false));
        }
        refreshLayout.setRefreshing(false);
        gatewayAdapter.notifyDataSetChanged();
    }

    @Override
    public void onCategoryChanged(CategoryDeviceItemEntity parent, CategoryDeviceItemEntity item, String gateWayId) {
        // A null parent is ignored and no waiting screen opens.
        if (parent == null) {
            return;
        }
        // 60 is the timeout passed when no item is given; otherwise the item's overtime value is
        // used.
        int waitTime = 60;
        int scanVersion = 0;
        AddDeviceWaitingFragment searchFragment;
        // A non-empty identifyCode chooses the code-based waiting screen. Without one, a scan
        // version taken from the item entity is passed.
        if (!TextUtils.isEmpty(chooseGatewayInfo.getIdentifyCode())) {
            searchFragment = AddDeviceWaitingFragment.newInstance(parent, gateWayId, item != null ? item.getOvertimeValue() : waitTime,
                    chooseGatewayInfo.getIdentifyCode());

        } else {
            CategoryDeviceItemEntity entity = chooseGatewayInfo.getItemEntity();
            // A canScan of "2" gives scanVersion 2. A value isNumeric rejects leaves it at 0.
            if (DateUtils3.isNumeric(entity.getCanScan())) {
                scanVersion = Integer.parseInt(entity.getCanScan());
            }
            searchFragment = AddDeviceWaitingFragment.newInstanceWithScan(parent, gateWayId, item != null ? item.getOvertimeValue() : waitTime,
                    scanVersion);
        }
        openFragment(searchFragment, true);
    }

    private void showGatewayCategories(List<CategoryDeviceItemEntity> entities) {

        if (!isAdded() ||  getActivity() == null) {
            return;
        }

        // Clearing before addAll makes each call replace the grid contents instead of adding to
        // them.
        categoryItems.clear();
        categoryItems.addAll(entities);

        // Views are looked up and listeners set again on every call, and each call builds a new
        // adapter and binder over categoryItems.
        addGatewayButton = noGatewayView.findViewById(R.id.btn_add_gateway);
        knowMoreView = noGatewayView.findViewById(R.id.tv_know_more);
        supportGatewayRecycler = noGatewayView.findViewById(R.id.rv_support_gateway);
        // Supported gateway categories are shown in a two-column grid.
        supportGatewayRecycler.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        MultiTypeAdapter adapter = new MultiTypeAdapter(categoryItems);
        categoryBinder = new NoGatewayDeviceAdapter();
        adapter.register(CategoryDeviceItemEntity.class, categoryBinder);
        supportGatewayRecycler.setAdapter(adapter);
        knowMoreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SettingWebActivity.startWithType(getActivity(), WebUrlBuilder.PageType.AQARA_HOME);
            }
        });
        addGatewayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing happens while the grid is empty. Otherwise the binder's selected
                // position picks the category whose model sets the gateway type for the tips
                // screen.
                if (!categoryItems.isEmpty()) {
                    int position = categoryBinder.getSelectedPosition();
                    CategoryDeviceItemEntity entity = categoryItems.get(position);
                    String model = entity.getModel();
                    DeviceGatewayEntity.GatewayType gatewayType = CastHelper.getGatewayType(model);
                    openFragment(AddGatewayTipsFragment.newInstance(gatewayType, entity), true);
                }
            }
        });
    }

    public static AddDeviceChooseGatewayFragment newInstance(ChooseGatewayInfo info) {

        Bundle args = new Bundle();
        // Serialized with fastjson. setupViews reverses this with JSON.parseObject under the same
        // "info" key.
        args.putString("info", JSON.toJSONString(info));

        AddDeviceChooseGatewayFragment fragment = new AddDeviceChooseGatewayFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onDestroy() {
        // Empties both backing lists so the adapters hold no entries once the fragment is
        // destroyed.
        if (gatewayList != null) gatewayList.clear();
        if (categoryItems != null) categoryItems.clear();
        super.onDestroy();
    }

    // Asks the gateway to identify itself
    private void requestDeviceIdentify(SupportGatewayInfo info) {
        // Writes the "device_identify" resource on the gateway, passing its own did as the value.
        ResourceApi.writeResourceValue(info.getDid(), "device_identify", (Object) info.getDid(), (ResultCallback) new MainThreadCallback<String>() {
            @Override
            public void onSuccessMain(String data) {
                if (!isAdded() || getContext() == null) {
                    return;
                }
                // Success is shown only while the loading dialog is still up. A failure always
                // shows the failure state, and the dialog is closed first if it is showing.
                if (loadingDialog.isShowing()) {
                    dismissLoading();
                    showSuccess();
                }
            }

            @Override
            public void onFailedMain(int code, String msg) {
                if (!isAdded() || getContext() == null) {
                    return;
                }
                if (loadingDialog.isShowing()) {
                    dismissLoading();
                }
                showFailure();
            }

        });
    }
}
