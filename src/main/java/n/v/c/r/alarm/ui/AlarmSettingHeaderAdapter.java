/*
 * Binds the header row of an alarm settings list through the multitype ItemViewBinder pattern.
 * Each AlarmStateItem carries an int state that the holder turns into on or off text. The click
 * listener given at construction is attached to the row's container when it is not null. The
 * holder is an inner class, so bind can read that listener.
 */
package n.v.c.r.alarm.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evririo.aqara.R;

import me.drakeet.multitype.ItemViewBinder;

public class AlarmSettingHeaderAdapter extends ItemViewBinder<AlarmSettingHeaderAdapter.AlarmStateItem, AlarmSettingHeaderAdapter.HeaderViewHolder> {

    public View.OnClickListener clickListener;

    public AlarmSettingHeaderAdapter(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onBindViewHolder(@NonNull HeaderViewHolder holder, @NonNull AlarmStateItem item) {
        holder.bind(item);
    }

    @NonNull
    @Override
    public HeaderViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Inflated with attachToRoot false because RecyclerView adds the view to the parent
        // itself.
        View view = inflater.inflate(R.layout.layout_alerm_setting_list_header, parent, false);
        return new HeaderViewHolder(view);
    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder {

        public TextView stateText;
        public View container;

        public HeaderViewHolder(@NonNull View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.alert_sate_container);
            stateText = itemView.findViewById(R.id.alert_state);
        }

        public void bind(AlarmStateItem item) {
            // State 1 shows the on text, and any other value, including 0 or a negative number,
            // shows off.
            stateText.setText(item.state == 1 ? R.string.common_status_on : R.string.common_status_off);
            // A null listener leaves the container with whatever listener it already had from an
            // earlier bind.
            if (clickListener != null) {
                container.setOnClickListener(clickListener);
            }
        }
    }

    public static class AlarmStateItem {
        public int state;

        public AlarmStateItem(int state) {
            this.state = state;
        }
    }
}
