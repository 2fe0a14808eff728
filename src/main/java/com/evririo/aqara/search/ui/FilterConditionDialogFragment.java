/*
 * Loads the filter options of a list page and records the user's choice. onCreate injects the
 * routed fields and takes the activity-scoped OtherViewModel. onViewCreated observes the filter
 * conditions and then requests them. Each response refills the room and type lists and redraws
 * them as tappable text rows. Confirm maps the selected indexes to entries, saves the room, the
 * type and a joined title under filterType, and posts jumpPosition.
 */
package com.evririo.aqara.search.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProviders;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.evririo.aqara.R;
import com.evririo.aqara.device.repository.OtherViewModel;
import com.evririo.aqara.device.repository.entity.DeviceTypeInfo;
import com.evririo.aqara.device.repository.entity.FilterEntity;
import com.evririo.aqara.device.repository.entity.RoomSearchInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The filter sheet of a list page (devices 1, automations 2, scenes 3, ...; "filter_type"): the
 * rooms and device categories of the position ("position_id") to narrow the list to. On confirm
 * the choice is kept in the activity's OtherViewModel under the filter type (a null room or type
 * for "all", the title text the page shows) and "jump_position" is posted to
 * getFilterDevicesLiveData(), which the page that opened the sheet observes to reload.
 */
@Route(path = "/filter/filter_dialog")
public class FilterConditionDialogFragment extends DialogFragment {
    /**
     * Read on load and on confirm. jumpPosition is only posted back to the page.
     */
    public int filterType;
    public int jumpPosition;
    /**
     * A null positionId is requested as an empty string.
     */
    public String positionId;

    private OtherViewModel otherViewModel;
    private LinearLayout roomsView;
    private LinearLayout typesView;
    /**
     * Filled from each FilterEntity response. The index fields below point into these lists.
     */
    private final List<RoomSearchInfo> rooms = new ArrayList<>();
    private final List<DeviceTypeInfo> types = new ArrayList<>();
    /**
     * Index 0 is the first entry of each list and is selected after every load.
     */
    private int selectedRoom;
    private int selectedType;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ARouter.getInstance().inject(this);
        // Scoped to the activity, so the list page that shares it sees the saved filter and the
        // posted value.
        otherViewModel = ViewModelProviders.of(requireActivity()).get(OtherViewModel.class);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.dialog_filter_condition, container, false);
        roomsView = root.findViewById(R.id.ll_filter_rooms);
        typesView = root.findViewById(R.id.ll_filter_types);
        root.findViewById(R.id.tv_filter_confirm).setOnClickListener(v -> applyFilter());
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Observed on the view's lifecycle, so the observer goes away with the view. Each response
        // resets both selections to 0, so a reload drops an earlier choice.
        otherViewModel.getFilterConditionLiveDate().observe(getViewLifecycleOwner(), response -> {
            FilterEntity data = response.data;
            rooms.clear();
            types.clear();
            if (data.getRoomSearchInfo() != null) {
                rooms.addAll(data.getRoomSearchInfo());
            }
            if (data.getDeviceTypeInfo() != null) {
                types.addAll(data.getDeviceTypeInfo());
            }
            selectedRoom = 0;
            selectedType = 0;
            showOptions();
        });
        // Requested after the observer is attached, so the answer is not missed.
        otherViewModel.requireFilterConditionData(filterType, positionId == null ? "" : positionId);
    }

    /**
     * Every tap rebuilds both columns from scratch, so only the row at the selected index is drawn
     * in the highlight colour.
     */
    private void showOptions() {
        roomsView.removeAllViews();
        for (int i = 0; i < rooms.size(); i++) {
            // A final copy of the index for the click lambda.
            final int index = i;
            roomsView.addView(optionView(rooms.get(i).getRoomName(), i == selectedRoom, v -> {
                selectedRoom = index;
                showOptions();
            }));
        }
        typesView.removeAllViews();
        for (int i = 0; i < types.size(); i++) {
            final int index = i;
            typesView.addView(optionView(types.get(i).getCategoryName(), i == selectedType, v -> {
                selectedType = index;
                showOptions();
            }));
        }
    }

    private View optionView(String text, boolean selected, View.OnClickListener listener) {
        TextView view = new TextView(requireContext());
        // The same px10 padding goes on all four sides.
        int padding = getResources().getDimensionPixelOffset(R.dimen.px10);
        view.setPadding(padding, padding, padding, padding);
        view.setText(text);
        view.setTextColor(selected ? Color.parseColor("#FF6092FA") : Color.parseColor("#FF333333"));
        view.setOnClickListener(listener);
        return view;
    }

    /** The first entry of each list is "all" (OtherViewModel adds it): that one clears the filter. */
    private void applyFilter() {
        // An index of 0 or one outside the list gives null, meaning no filter. With rooms [all,
        // Kitchen], index 1 gives Kitchen and index 0 gives null.
        RoomSearchInfo room = selectedRoom > 0 && selectedRoom < rooms.size() ? rooms.get(selectedRoom) : null;
        DeviceTypeInfo type = selectedType > 0 && selectedType < types.size() ? types.get(selectedType) : null;
        otherViewModel.saveRoom(filterType, room);
        otherViewModel.saveDeviceType(filterType, type);
        // With both chosen the title reads "Kitchen · Light", with only a type "Light", and with
        // neither an empty string.
        StringBuilder title = new StringBuilder();
        if (room != null) {
            title.append(room.getRoomName());
        }
        if (type != null) {
            if (title.length() > 0) {
                title.append(" · ");
            }
            title.append(type.getCategoryName());
        }
        otherViewModel.saveTitleBarTxt(filterType, title.toString());
        // postValue hands the value to the observers on the main thread after this returns, and
        // the sheet closes right away.
        otherViewModel.getFilterDevicesLiveData().postValue(jumpPosition);
        dismiss();
    }
}
