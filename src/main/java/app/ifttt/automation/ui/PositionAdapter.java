/*
 * Binds room entries into a row list where only the row at selectedPosition shows its bottom line.
 * Every row shares the click listener given at construction and carries its RoomsEntity as the
 * view tag. The listener can read the tapped room from that tag.
 */
package app.ifttt.automation.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evririo.aqara.R;
import com.evririo.aqara.service.bean.RoomsEntity;

import me.drakeet.multitype.ItemViewBinder;

public class PositionAdapter extends ItemViewBinder<RoomsEntity, PositionAdapter.PositionViewHolder> {
    /**
     * Adapter position of the highlighted row, starting at the first row. Setting it does not
     * redraw anything, so the adapter must be notified before the line moves.
     */
    public int selectedPosition = 0;
    public View.OnClickListener clickListener;

    public PositionAdapter(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @NonNull
    @Override
    public PositionViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View viewItem = inflater.inflate(R.layout.item_iftt_position, parent, false);
        viewItem.setOnClickListener(clickListener);
        return new PositionViewHolder(viewItem);
    }

    @Override
    public void onBindViewHolder(@NonNull PositionViewHolder holder, @NonNull RoomsEntity item) {
        holder.bind(item);
        //set selected anchor visible
        if (selectedPosition == getPosition(holder)) {
            PositionViewHolder.getBottomLine(holder).setVisibility(View.VISIBLE);
        } else {
            PositionViewHolder.getBottomLine(holder).setVisibility(View.INVISIBLE);
        }
    }

    public static class PositionViewHolder extends  RecyclerView.ViewHolder {
        public TextView nameView;
        public View bottomLine;

        public PositionViewHolder(View itemView) {
            super(itemView);
            this.nameView = itemView.findViewById(R.id.tv_position);
            this.bottomLine = itemView.findViewById(R.id.bottom_blue_line);
        }

        public static View getBottomLine(PositionViewHolder holder) {
            return holder.bottomLine;
        }

        public void bind(RoomsEntity item) {
            this.nameView.setText(item.getRoomName());
            // The tag is how the shared click listener finds which room was tapped.
            this.itemView.setTag(item);
        }
    }
}
