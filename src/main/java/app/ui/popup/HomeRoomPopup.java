/*
 * Two-column picker for a home and one of its rooms, shown as a drop-down under an anchor view.
 * The static show method builds home rows from PositionManager's home list and room rows from the
 * current home, marks the current choices, and passes the starting indexes to the constructor. The
 * constructor copies the rows into its own lists and wires one adapter per column. Tapping a
 * different home rebuilds the room column for that home, and tapping a room reports the home and
 * room to the selection listener and dismisses. Dismissing clears both lists, and show builds a
 * fresh popup on each call.
 */
package app.ui.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evririo.aqara.R;
import com.evririo.aqara.service.bean.HomeEntity;
import com.evririo.aqara.service.bean.RoomsEntity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

import app.home.ui.FilterAdapter;
import app.home.ui.HomeFilterItem;
import app.home.ui.PositionManager;

import me.drakeet.multitype.Items;

/**
 * 位置选择Popup
 */

public class HomeRoomPopup extends AnimatedPopupWindow {

    /**
     * Receives the result of a room tap; show sets it through setSelectionListener.
     */
    public OnRoomSelectListener selectionListener;
    public OnRoomSelectListener listener;

    public Items homeItems = new Items();
    public Items roomItems = new Items();
    public MultiTypeAdapter homeAdapter;
    public MultiTypeAdapter roomAdapter;

    public RecyclerView homeRecycler;
    public RecyclerView roomRecycler;

    /**
     * selectedRoomId is matched in updateRooms against the rows rebuilt for another home.
     */
    public String selectedHomeId = "";
    public String selectedRoomId = "";

    public int selectedHomeIndex = 0;
    /**
     * Row indexes of the current choices; a room index of -1 means no room row is tracked as
     * selected.
     */
    public int selectedRoomIndex = -1;

    public HomeRoomPopup(Context context, List<HomeFilterItem> homes, List<HomeFilterItem> rooms,
                         final int homeIndex, final int roomIndex) {
        super(context);
        this.homeItems.clear();
        this.roomItems.clear();
        // An out-of-range home index ends construction here, before any content view, adapter or
        // size is set, and both lists stay empty.
        if (homeIndex < 0 || homes.size() <= homeIndex)
            return;
        this.selectedHomeIndex = homeIndex;
        this.selectedHomeId = homes.get(homeIndex).getItemId();
        // A bad room index is ignored, leaving no room selected while the home column still shows.
        if (roomIndex >= 0 && rooms.size() > roomIndex) {
            this.selectedRoomIndex = roomIndex;
            this.selectedRoomId = rooms.get(roomIndex).getItemId();
        }
        View view = LayoutInflater.from(context).inflate(R.layout.popup_position_choose_layout, null, false);
        // Taps on the root layout that no row handles close the popup.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        this.homeItems.addAll(homes);
        this.roomItems.addAll(rooms);
        this.homeAdapter = new MultiTypeAdapter(this.homeItems);
        this.roomAdapter = new MultiTypeAdapter(this.roomItems);
        // homeClickListener and roomClickListener are field initializers, which run before this
        // constructor body, so the binders receive non-null listeners.
        this.homeAdapter.register(HomeFilterItem.class, new FilterAdapter(homeClickListener));
        this.roomAdapter.register(HomeFilterItem.class, new FilterAdapter(roomClickListener));

        homeRecycler = view.findViewById(R.id.rv_left);
        roomRecycler = view.findViewById(R.id.rv_right);
        homeRecycler.setLayoutManager(new LinearLayoutManager(context));
        roomRecycler.setLayoutManager(new LinearLayoutManager(context));

        homeRecycler.setAdapter(this.homeAdapter);
        roomRecycler.setAdapter(this.roomAdapter);

        // setContentView also measures the finished layout to set the slide duration.
        setContentView(view);
        setWidth(FrameLayout.LayoutParams.MATCH_PARENT);
        setHeight(FrameLayout.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.dialog_bg_color)));
        setOutsideTouchable(true);
        setTouchable(true);
    }

    public void dismiss() {
        // The lists are cleared as soon as dismiss starts, while the slide-out from
        // AnimatedPopupWindow may still be running.
        super.dismiss();
        if (this.homeItems != null) {
            this.homeItems.clear();
        }
        if (this.roomItems != null) {
            this.roomItems.clear();
        }
    }

    /**
     * 左侧房屋点击事件监听器
     */
    public View.OnClickListener homeClickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            // The index comes from the row's tag; tapping the already selected home changes
            // nothing except tracking.
            int index = (int) v.getTag();
            if (index != selectedHomeIndex) {
                // A new home drops the room index; updateRooms sets it again if a row for the new
                // home matches selectedRoomId.
                selectedRoomIndex = -1;
                if (selectedHomeIndex >= 0 && selectedHomeIndex < homeItems.size()) {
                    HomeFilterItem item = (HomeFilterItem) homeItems.get(selectedHomeIndex);
                    item.setSelected(false);
                    homeAdapter.notifyItemChanged(selectedHomeIndex);
                }
                HomeFilterItem filterItem = (HomeFilterItem) homeItems.get(index);
                filterItem.setSelected(true);
                homeAdapter.notifyItemChanged(index);
                selectedHomeIndex = index;
                updateRooms(filterItem);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };
    /**
     * 右侧房间点击事件监听器
     */
    public View.OnClickListener roomClickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            int index = (int) v.getTag();
            if (selectedRoomIndex >= 0 && selectedRoomIndex < roomItems.size()) {
                HomeFilterItem item = (HomeFilterItem) roomItems.get(selectedRoomIndex);
                item.setSelected(false);
                roomAdapter.notifyItemChanged(selectedRoomIndex);
            }
            HomeFilterItem filterItem = (HomeFilterItem) roomItems.get(index);
            filterItem.setSelected(true);
            roomAdapter.notifyItemChanged(index);
            selectedRoomIndex = index;
            // The reported home is the one currently selected in the left column, which may differ
            // from the starting home.
            HomeEntity entity = ((HomeFilterItem) homeItems.get(selectedHomeIndex)).getHomeEntity();
            if (selectionListener != null) {
                // Type 2 rows are reported with a null room, which the listener contract defines
                // as all rooms of the home.
                if (filterItem.getType() == 2) {
                    selectionListener.onRoomSelected(entity, null);
                } else {
                    selectionListener.onRoomSelected(entity, filterItem.getRoomEntity());
                }

            }
            // Dismissal follows every room tap, including a tap on the room that is already
            // selected.
            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    public void setSelectionListener(OnRoomSelectListener listener) {
        this.selectionListener = listener;
    }

    public void setListener(OnRoomSelectListener listener) {
        this.listener = listener;
    }

    /**
     * 更新房间列表
     *
     * @param homeItem 房屋条目
     */
    private void updateRooms(HomeFilterItem homeItem) {
        // Rebuilds the column from the home entity rather than from the constructor's rows, so the
        // first entry is a fresh all item.
        roomItems.clear();
        // 这是选中全部
        HomeFilterItem allItem = new HomeFilterItem(HomeFilterItem.TYPE_ALL);
        roomItems.add(allItem);
        // The all item is marked when the home row's id equals selectedRoomId; otherwise only a
        // matching room id in the loop below sets the selection.
        if (homeItem.getItemId().equals(selectedRoomId)) {
            selectedRoomIndex = 0;
            allItem.setSelected(true);
        }
        // A null room list adds no rooms, leaving only the "all" item.
        List<RoomsEntity> roomList = homeItem.getHomeEntity().getRooms();

        // Room rows follow the all item, so a match at list position i is stored as i + 1; for
        // rooms [A, B] with B selected, selectedRoomIndex becomes 2.
        for (int i = 0; roomList != null && i < roomList.size(); i++) {
            RoomsEntity room = roomList.get(i);
            HomeFilterItem roomItem = new HomeFilterItem(HomeFilterItem.TYPE_ROOM);
            if (room.getRoomId().equals(selectedRoomId)) {
                selectedRoomIndex = i + 1;
                roomItem.setSelected(true);
            }
            roomItem.setRoomEntity(room);
            roomItems.add(roomItem);
        }
        // Refreshes the whole list, since the row count can change from one home to the next.
        roomAdapter.notifyDataSetChanged();
    }

    public interface OnRoomSelectListener {
        /**
         * 成功获取到房屋/房间时回调
         *
         * @param home 房屋
         * @param room 房间 null 表示选中全部的房间
         */
        void onRoomSelected(HomeEntity home, RoomsEntity room);
    }


    /**
     * convenient method
     *
     * @param context  {@link Context}
     * @param home     当前的房屋
     * @param room     当前的房间
     * @param listener 获取房间结果
     * @param view     依赖的view
     */

    public static void show(Context context, HomeEntity home, RoomsEntity room, OnRoomSelectListener listener,
                            View view) {
        // Delegates with no dismiss listener.
        show(context, home, room, listener, view, null);
    }


    /**
     * @param context           {@link Context}
     * @param home              当前的房屋
     * @param room              当前的房间
     * @param listener          获取房间结果
     * @param view              依赖的view
     * @param onDismissListener 关闭时的回调，可为null
     */
    public static void show(Context context, HomeEntity home, RoomsEntity room,
                            OnRoomSelectListener listener, View view, PopupWindow.OnDismissListener onDismissListener) {
        List<HomeFilterItem> homes = new ArrayList<>();
        List<HomeEntity> homeEntities = PositionManager.getDefault().getHomeList();
        // Stays 0 when home is null or matches no entry, so the first home becomes the selected
        // index even though no row is marked.
        int selectedHomeIndex = 0;
        for (int i = 0; i < homeEntities.size(); i++) {
            HomeEntity entity = homeEntities.get(i);
            HomeFilterItem item = new HomeFilterItem(HomeFilterItem.TYPE_HOME);
            item.setHomeEntity(entity);
            if (home != null) {
                boolean isSelected = home.getHomeId().equals(entity.getHomeId());
                if (isSelected) {
                    selectedHomeIndex = i;
                }
                item.setSelected(isSelected);
            }
            homes.add(item);
        }
        List<HomeFilterItem> rooms = new ArrayList<>();
        // 0 points at the all item; it is used when room is null or matches none of the home's
        // rooms.
        int roomIndex = 0;
        // Without a home or its room list the room column is empty; the constructor then finds
        // index 0 out of range and leaves no room selected.
        if (home != null && home.getRooms() != null) {
            // 全部房间
            HomeFilterItem allItem = new HomeFilterItem(HomeFilterItem.TYPE_ALL);
            allItem.setHomeEntity(home);
            if (room == null) {
                allItem.setSelected(true);
            }
            rooms.add(allItem);
            for (int i = 0; i < home.getRooms().size(); i++) {
                RoomsEntity entity = home.getRooms().get(i);
                HomeFilterItem item = new HomeFilterItem(HomeFilterItem.TYPE_ROOM);
                item.setRoomEntity(entity);
                if (room != null) {
                    boolean isSelected = room.getRoomId().equals(entity.getRoomId());
                    if (isSelected) {
                        // Offset by one for the all item at position 0; for rooms [A, B, C] and
                        // room B, roomIndex is 2.
                        roomIndex = i + 1;
                    }
                    item.setSelected(isSelected);
                }
                rooms.add(item);
            }
        }
        HomeRoomPopup popup = new HomeRoomPopup(context, homes, rooms, selectedHomeIndex, roomIndex);
        if (onDismissListener != null) {
            popup.setOnDismissListener(onDismissListener);
        }
        // Turns off the platform window animation so the custom slide from AnimatedPopupWindow is
        // the only one.
        popup.setAnimationStyle(0);
        popup.setSelectionListener(listener);
        // Shown below view; from API 24 on, AnimatedPopupWindow sizes the window to the space
        // under the anchor, and it slides the content in.
        popup.showAsDropDown(view);
    }
}
