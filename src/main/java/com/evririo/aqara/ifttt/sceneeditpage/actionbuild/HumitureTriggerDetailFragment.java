/*
 * Shows a one-list page for a trigger and offers a picker over the whole-number range of its first
 * parameter. onCreateView binds the views and registers the row binders. It then reads the
 * TriggerEntity from the "data" argument, sets the title and builds valueList from the parameter's
 * min and max. Clicking an ActionItem row opens a SinglePickerDialog over valueList; the chosen
 * value is only shown as a toast. onDestroy clears the list.
 */
package com.evririo.aqara.ifttt.sceneeditpage.actionbuild;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evririo.aqara.R;
import com.evririo.aqara.application.base.BaseFragment;
import com.evririo.aqara.common.ui.titlebar.TitleBar;
import com.evririo.aqara.ifttt.automationeditpage.TriggerEntity;
import com.evririo.aqara.ifttt.automationeditpage.TriggerParams;
import com.evririo.aqara.common.ui.recycleritem.CommonRvSpaceBeanViewBinder;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

import app.device.util2.FastClickHelper;
import app.ui.picker.SinglePickerDialog;
import app.automation.listener.ActionCell;
import app.automation.listener.ActionItem;
import app.automation.listener.SingleCellAdapter;

import me.drakeet.multitype.Items;

public class HumitureTriggerDetailFragment extends BaseFragment {

    public MultiTypeAdapter adapter;

    public TitleBar titleBar;

    public RecyclerView recyclerView;

    public TriggerEntity triggerEntity;

    public TriggerParams triggerParams;

    public int defaultIndex;

    public List<String> valueList;

    /**
     * Shared by every ActionItem row through SingleCellAdapter; each exit path reports the click
     * to SensorsData before returning.
     */
    public View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            // When FastClickHelper flags a fast click, no dialog is opened.
            if (FastClickHelper.isFastClick(HumitureTriggerDetailFragment.this)) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            // triggerParams stays null when there was no entity or it had no parameters.
            if (triggerParams == null) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            SinglePickerDialog dialog = new SinglePickerDialog<>(getActivity(), triggerParams.getName(), valueList);
            dialog.setOnItemPickListener(valueSelectedListener);
            dialog.show();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    /**
     * The picked value is displayed but not stored in triggerParams or anywhere else in this
     * class.
     */
    public SinglePickerDialog.OnItemPickListener valueSelectedListener = new SinglePickerDialog.OnItemPickListener<String>() {
        @Override
        public void onItemPick(String item) {
            Toast.makeText(HumitureTriggerDetailFragment.this.getActivity(), item, Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.layout_single_recycle_view, container, false);
        initViews(inflate);
        // Runs after initViews because it writes the title into titleBar.
        resetViewCreated();
        return inflate;
    }


    @Override
    public void onDestroy() {
        if (valueList != null) {
            valueList.clear();
        }
        super.onDestroy();
    }

    private void resetViewCreated() {
        // The key matches the one written by newInstance; without arguments getArguments() is null
        // and this call throws.
        triggerEntity = getArguments().getParcelable("data");
        if (triggerEntity == null) {
            return;
        }
        titleBar.setTextCenter(triggerEntity.getSubjectName());
        if (triggerEntity != null && triggerEntity.getParams() != null && triggerEntity.getParams().size() != 0) {
            triggerParams = triggerEntity.getParams().get(0);
            try {
                // All three values must parse as int. On NumberFormatException the catch ignores
                // the error, so valueList is not built (it stays null on first load), and
                // defaultIndex is set only if its own parse succeeded.
                defaultIndex = Integer.parseInt(triggerParams.getDefaultValue());
                int max = Integer.parseInt(triggerParams.getMaxValue());
                int min = Integer.parseInt(triggerParams.getMinValue());
                valueList = new ArrayList<>();
                // The range is inclusive: min "18" and max "20" give ["18", "19", "20"], and a min
                // above max gives an empty list.
                for (int i = min; i <= max; i++) {
                    valueList.add(String.valueOf(i));
                }
            } catch (NumberFormatException e) {

            }
        }
    }

    public static HumitureTriggerDetailFragment newInstance(Context context, TriggerEntity triggerEntity) {
        HumitureTriggerDetailFragment fragment = new HumitureTriggerDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("data", triggerEntity);
        fragment.setArguments(bundle);
        return fragment;
    }

    public void initViews(View view) {
        titleBar = view.findViewById(R.id.title_bar);
        Items items = new Items();
        adapter = new MultiTypeAdapter(items);
        adapter.register(ActionCell.class, new CommonRvSpaceBeanViewBinder());
        adapter.register(ActionCell.class, new CommonRvSpaceBeanViewBinder());
        // ActionItem rows get onClickListener; the item list passed to the adapter starts empty
        // here.
        adapter.register(ActionItem.class, new SingleCellAdapter(onClickListener));
        recyclerView = view.findViewById(R.id.rv_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
    }
}
