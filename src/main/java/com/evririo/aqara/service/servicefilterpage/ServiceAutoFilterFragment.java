/*
 * Shows a checkable list of service entries and tracks which service IDs the user has picked.
 * newInstance stores the entity list and the preselected IDs in the arguments. onCreate takes the
 * ID list as checkedIds, and onCreateView builds the adapter and then fills items, marking a row
 * selected when its ID is in checkedIds. A checkbox click flips that row, redraws its icon and
 * adds or removes its ID, and resetViewCreated hands out a copy of the current selection.
 */
package com.evririo.aqara.service.servicefilterpage;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evririo.aqara.R;
import com.evririo.aqara.application.base.BaseFragment;
import com.evririo.aqara.common.ui.adapter.NoDataBinder;
import com.drabevan.module.camera.lg.entity.BlockDetailEntity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.HashMap;

import me.drakeet.multitype.MultiTypeAdapter;

import com.bumptech.glide.Glide;
import app.service.blockpicker.ServiceFilterItem;
import app.service.blockpicker.ServiceFilterAdapter;
import app.empty.state.EmptyState;

import me.drakeet.multitype.Items;

public class ServiceAutoFilterFragment extends BaseFragment {
    public MultiTypeAdapter adapter;
    public RecyclerView recyclerView;
    /**
     * The adapter gets this same list through setItems, so clearing or filling it and then calling
     * notifyDataSetChanged refreshes the rows.
     */
    public Items items = new Items();
    /**
     * Keyed by service ID; with duplicate IDs the last entity wins here, while every entity still
     * gets its own row.
     */
    public HashMap<String, BlockDetailEntity> entityMap = new HashMap<>();
    public ArrayList<String> checkedIds = new ArrayList<>();

    private void initView(View view) {
        adapter = new MultiTypeAdapter();
        // Every row shares one click listener, which finds its item through the position stored in
        // the view tag.
        adapter.register(ServiceFilterItem.class, new ServiceFilterAdapter(checkBoxClickListener));
        adapter.register(EmptyState.class, new NoDataBinder());
        adapter.setItems(items);
        recyclerView = view.findViewById(R.id.rv_service);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    private void dismissLoadingDelayed() {
        // Without a "data" entry nothing is filled and the list stays as it was.
        ArrayList<BlockDetailEntity> data = getArguments().getParcelableArrayList("data");
        if (data == null) {
            return;
        }
        // Clearing first stops a recreated view from stacking rows, so three entities give three
        // rows, not six, on a second onCreateView.
        items.clear();
        for (BlockDetailEntity entity : data) {
            ServiceFilterItem serviceFilterItem = ServiceFilterItem.create(getActivity(), entity);
            serviceFilterItem.setSelected(checkedIds.contains(entity.getServiceId()));
            entityMap.put(entity.getServiceId(), entity);
            items.add(serviceFilterItem);
        }
        adapter.notifyDataSetChanged();
    }

    public ArrayList<String> resetViewCreated() {
        // ArrayList.clone is a shallow copy, so later clicks leave the returned list unchanged.
        return (ArrayList<String>) checkedIds.clone();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before onCreateView, because the fill step reads checkedIds to mark rows.
        checkedIds = getArguments().getStringArrayList("checkedIDs");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_service_auto_layout, container, false);
        initView(view);
        dismissLoadingDelayed();
        return view;
    }

    @Override
    public void onDestroy() {
        if (items != null) {
            items.clear();
        }
        if (checkedIds != null) {
            checkedIds.clear();
        }
        if (entityMap != null) {
            entityMap.clear();
        }
        super.onDestroy();
    }

    public static ServiceAutoFilterFragment newInstance(ArrayList<BlockDetailEntity> data, ArrayList<String> checkedIDs) {
        ServiceAutoFilterFragment fragment = new ServiceAutoFilterFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("data", data);
        bundle.putStringArrayList("checkedIDs", checkedIDs);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Toggles the selection of the clicked item; the view's tag holds its position in the list.
     */
    public View.OnClickListener checkBoxClickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View view) {
            // The tag must be an Integer position that matches items, so tag 2 selects
            // items.get(2).
            int position = (int) view.getTag();
            ServiceFilterItem item = (ServiceFilterItem) items.get(position);
            String id = ((BlockDetailEntity) item.getData()).getServiceId();
            // The item is toggled first so the icon and checkedIds both follow the new state: an
            // unselected row turns selected, shows checkbox_selected and appends its ID.
            item.setSelected(!item.isSelected());
            Glide.with(view).load(Integer.valueOf(item.isSelected() ? R.mipmap.checkbox_selected : R.mipmap.checkbox_unselected)).into((ImageView) view.findViewById(R.id.iv_right));
            if (item.isSelected()) {
                checkedIds.add(id);
            } else {
                // remove(Object) drops only the first equal string.
                checkedIds.remove(id);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }
    };

    /**
     * Needs the adapter from onCreateView. It refills the existing checkedIds list rather than
     * replacing it, so the selection stays in the same list object.
     */
    public void updateData(ArrayList<BlockDetailEntity> data, ArrayList<String> checkedIDs) {
        this.checkedIds.clear();
        this.checkedIds.addAll(checkedIDs);
        entityMap.clear();
        items.clear();
        for (BlockDetailEntity entity : data) {
            ServiceFilterItem serviceFilterItem = ServiceFilterItem.create(getActivity(), entity);
            serviceFilterItem.setSelected(this.checkedIds.contains(entity.getServiceId()));
            entityMap.put(entity.getServiceId(), entity);
            items.add(serviceFilterItem);
        }
        adapter.notifyDataSetChanged();
    }
}
