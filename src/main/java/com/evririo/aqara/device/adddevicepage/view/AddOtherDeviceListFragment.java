/*
 * Lists a fixed set of model strings in a two-column grid; tapping one asks the presenter to
 * resolve that model's category. initViews builds the grid, fills the shared items list through
 * loadDeviceModels and gives it to a MultiTypeAdapter that draws TextLabel items with
 * AddDeviceGridBinder and itemClickListener. A tap shows a loading indicator and calls
 * presenter.selectCategory. The presenter answers through showCategoryState, which opens the
 * choose-gateway screen, or through showCategoryError. onDestroy clears the list.
 */
package com.evririo.aqara.device.adddevicepage.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evririo.aqara.common.ui.titlebar.TitleBar;
import com.evririo.aqara.device.adddevicepage.AddDeviceBaseFragment;
import com.evririo.aqara.device.adddevicepage.AddDevicePresenter;
import com.evririo.aqara.device.adddevicepage.view.bean.CategoryDeviceItemEntity;
import com.evririo.aqara.device.adddevicepage.view.viewbinder.AddDeviceGridBinder;
import com.evririo.aqarahome.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import me.drakeet.multitype.MultiTypeAdapter;

import app.device.position.AddDeviceUiContract;
import app.gateway.model.TextLabel;

import me.drakeet.multitype.Items;

/**
 * 功能描述: 添加其他设备列表页面
 */
public class AddOtherDeviceListFragment extends AddDeviceBaseFragment<AddDeviceUiContract.Presenter> implements AddDeviceUiContract.CategoryView {

    public RecyclerView recyclerView;

    public MultiTypeAdapter adapter;

    /**
     * The same list is read by the adapter, the span lookup and the click listener, so positions
     * in all three agree.
     */
    public Items items = new Items();

    public TitleBar titleBar;
    public GridLayoutManager layoutManager;

    public static final int SPAN_COUNT = 2;

    public static AddOtherDeviceListFragment newInstance() {
        return new AddOtherDeviceListFragment();
    }


    public void initViews(View view) {
        titleBar = view.findViewById(R.id.titleBar);
        titleBar.setTextCenter(getString(com.evririo.aqara.R.string.other_device));
        recyclerView = view.findViewById(com.evririo.aqara.R.id.recyclerview_grid);
        layoutManager = new GridLayoutManager(getActivity(), SPAN_COUNT);
        // TextLabel items take one of the two columns and sit side by side; any other item type
        // would fill the whole row. Every item loadDeviceModels adds is a TextLabel, so each one
        // takes a single column.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int spanCount = 1;
                Object object = items.get(position);
                if (object instanceof TextLabel) {
                    spanCount = 1;
                } else {
                    spanCount = SPAN_COUNT; // 默认就item为2列
                }
                return spanCount;
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        adapter = new MultiTypeAdapter();
        // Only TextLabel has a binder registered, so any other type added to items needs its own
        // binder.
        adapter.register(TextLabel.class, new AddDeviceGridBinder(itemClickListener));
        // The list is filled before setItems, so the first layout already shows all three models.
        loadDeviceModels();
        adapter.setItems(items);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void showCategoryState(CategoryDeviceItemEntity entity, boolean isGateway, boolean hasGateway) {
        // Closes the loading indicator that onModelSelected opened, before moving on or showing
        // the error.
        dismissLoading();
        openFragment(
                AddDeviceChooseGatewayFragment.newInstance(
                        new AddDeviceChooseGatewayFragment.ChooseGatewayInfo(
                                entity,
                                isGateway,
                                hasGateway)),
                true
        );
    }



    @Override
    public void showCategoryError(int errorCode, String errorMessage) {
        dismissLoading();
        showError(errorCode, errorMessage);
    }

    /**
     * 功能描述:分组条目监听
     */
    public View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            // getPosition reads the item's RecyclerView layout params, so v must be the item's
            // root view in the grid.
            int position = layoutManager.getPosition(v); // 获取position
            TextLabel label = (TextLabel) adapter.getItems().get(position);
            // The label's text is the model string itself, so the tapped text is what goes to the
            // presenter.
            String model = label.getText();
            onModelSelected(model);

            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    private void onModelSelected(String model) {

        showLoading4(false);

        // The entity carries only the model; the presenter's reply supplies the rest through
        // showCategoryState.
        CategoryDeviceItemEntity categoryDeviceItemEntity =
                new CategoryDeviceItemEntity();

        categoryDeviceItemEntity.setModel(model);

        presenter.selectCategory
                (categoryDeviceItemEntity);

    }

    @Override
    public AddDeviceUiContract.Presenter createPresenter() {
        return new AddDevicePresenter();
    }

    @Override
    public boolean hasPresenter() {
        return true;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(com.evririo.aqara.R.layout.activity_add_device_list, container, false);
        initViews(view);
        return view;

    }

    private void loadDeviceModels() {
        // Clearing first means a second call replaces the three entries instead of adding
        // duplicates.
        items.clear();
        items.add(new TextLabel("lumi.light.cwjwcn01"));
        items.add(new TextLabel("lumi.light.wjwcn01"));
        items.add(new TextLabel("lumi.light.cwjwcn02"));
    }

    @Override
    public void onDestroy() {
        if (items != null) {
            items.clear();
        }
        super.onDestroy();
    }

}
