/*
 * Shows two RecyclerViews side by side, each with an ItemAdapter over one of the popup's lists. A
 * click on a left row calls onHomePicked, which marks that home, rebuilds roomItems and refreshes
 * both lists. A click on a right row calls onRoomPicked, which reports the position to
 * selectionListener and dismisses the popup. The home list is the caller's own list, while the
 * room list is a private copy that gets rebuilt.
 */
package app.smart.client.common.ui.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evririo.aqara.service.bean.HomeEntity;
import com.evririo.aqara.service.bean.RoomsEntity;

import java.util.ArrayList;
import java.util.List;

import app.smart.client.home.PositionFilterItem;

/**
 * The position filter of the service picker: the homes on the left, the whole home and the rooms
 * of the picked home on the right. Picking a room (or the whole home) reports the position and
 * closes the popup; picking a home shows its rooms.
 */
public class PositionFilterPopupWindow extends PopupWindow {

    public interface OnPositionSelectedListener {
        /**
         * room is null when the whole home was picked.
         */
        void onPositionSelected(HomeEntity home, RoomsEntity room);
    }

    /**
     * The caller's list itself, not a copy, so the selection marks set in onHomePicked land on the
     * caller's items.
     */
    public final List<PositionFilterItem> homeItems;
    /**
     * A copy of the caller's list, so the clear() in onHomePicked leaves the caller's list
     * untouched.
     */
    public final List<PositionFilterItem> roomItems;
    public final RecyclerView homeList;
    public final RecyclerView roomList;
    /**
     * May stay null; onRoomPicked then just dismisses the popup.
     */
    public OnPositionSelectedListener selectionListener;

    public PositionFilterPopupWindow(Context context, List<PositionFilterItem> homeItems, List<PositionFilterItem> roomItems,
                                     int selectedHomePosition, int selectedRoomPosition) {
        super(context);
        this.homeItems = homeItems;
        this.roomItems = new ArrayList<>(roomItems);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.HORIZONTAL);
        content.setBackgroundColor(Color.WHITE);
        homeList = new RecyclerView(context);
        roomList = new RecyclerView(context);
        homeList.setLayoutManager(new LinearLayoutManager(context));
        roomList.setLayoutManager(new LinearLayoutManager(context));
        // The adapters hold these same list objects, so changing a list and then calling
        // notifyDataSetChanged updates the rows shown.
        homeList.setAdapter(new ItemAdapter(this.homeItems, true));
        roomList.setAdapter(new ItemAdapter(this.roomItems, false));
        // Width 0 with weight 1 in both views splits the row into equal halves.
        content.addView(homeList, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        content.addView(roomList, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        // Only scrolls to these rows; which row is marked comes from each item's selected flag.
        homeList.scrollToPosition(selectedHomePosition);
        roomList.scrollToPosition(selectedRoomPosition);
        setContentView(content);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // With focus, outside touches and a background drawable set, touching outside the popup
        // closes it.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
    }

    public void setSelectionListener(OnPositionSelectedListener listener) {
        this.selectionListener = listener;
    }

    /**
     * A home was picked: it becomes the marked home and the right list shows its whole-home row and
     * its rooms.
     */
    public void onHomePicked(PositionFilterItem item) {
        for (PositionFilterItem homeItem : homeItems) {
            // Compares by identity, so only the clicked item stays marked and every other home is
            // cleared.
            homeItem.setSelected(homeItem == item);
        }
        roomItems.clear();
        // The whole-home row always comes first and carries its home, so onRoomPicked can read the
        // home from the row.
        PositionFilterItem wholeHome = new PositionFilterItem(PositionFilterItem.TYPE_WHOLE_HOME);
        wholeHome.setHome(item.getHome());
        roomItems.add(wholeHome);
        // A home whose rooms are null gets only the whole-home row.
        if (item.getHome().getRooms() != null) {
            for (RoomsEntity room : item.getHome().getRooms()) {
                PositionFilterItem roomItem = new PositionFilterItem(PositionFilterItem.TYPE_ROOM);
                roomItem.setHome(item.getHome());
                roomItem.setRoom(room);
                roomItems.add(roomItem);
            }
        }
        // Both lists refresh: the left one for its colours, the right one for its new rows.
        homeList.getAdapter().notifyDataSetChanged();
        roomList.getAdapter().notifyDataSetChanged();
    }

    /**
     * A room or the whole home was picked: reported with the marked home, then the popup closes.
     */
    public void onRoomPicked(PositionFilterItem item) {
        HomeEntity home = item.getHome();
        // For a row with no home, the marked home is used instead; if several are marked the last
        // one wins, and if none is marked, null is reported.
        if (home == null) {
            for (PositionFilterItem homeItem : homeItems) {
                if (homeItem.isSelected()) {
                    home = homeItem.getHome();
                }
            }
        }
        if (selectionListener != null) {
            // Only TYPE_ROOM rows report their room; the whole-home row reports null.
            selectionListener.onPositionSelected(home, item.getType() == PositionFilterItem.TYPE_ROOM ? item.getRoom() : null);
        }
        dismiss();
    }

    public class ItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public final List<PositionFilterItem> items;
        public final boolean homes;

        public ItemAdapter(List<PositionFilterItem> items, boolean homes) {
            this.items = items;
            this.homes = homes;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            TextView textView = new TextView(parent.getContext());
            // Converts 12dp to pixels; at density 2.0 this gives 24px.
            int padding = (int) (12 * parent.getResources().getDisplayMetrics().density);
            textView.setPadding(padding, padding, padding, padding);
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // ViewHolder is abstract, so an empty anonymous subclass is needed.
            return new RecyclerView.ViewHolder(textView) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            PositionFilterItem item = items.get(position);
            TextView textView = (TextView) holder.itemView;
            // Every row that is not a room shows its home's name, so such a row must have a home
            // set.
            if (item.getType() == PositionFilterItem.TYPE_ROOM) {
                textView.setText(item.getRoom().getRoomName());
            } else {
                textView.setText(item.getHome().getHomeName());
            }
            // ARGB colour values: blue for the marked row, dark grey for the rest.
            textView.setTextColor(item.isSelected() ? 0xFF3A7BD5 : 0xFF333333);
            textView.setOnClickListener(v -> {
                // The adapter's homes flag decides whether a click changes the home or reports a
                // position.
                if (homes) {
                    onHomePicked(item);
                } else {
                    onRoomPicked(item);
                }
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}
