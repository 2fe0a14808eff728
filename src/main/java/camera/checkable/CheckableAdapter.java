/*
 * Renders each CheckableItem as a row with a checkbox image and a label, for use inside a
 * MultiTypeAdapter. Binding picks the selected or unselected drawable from the item's checked flag
 * and attaches a click handler to the row. A click reports only the row's adapter position to the
 * registered ItemClickListener. The binder never changes the item itself, so the listener must
 * toggle the state and request a rebind before the image changes.
 */
package camera.checkable;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.device.util2.FastClickHelper;

import com.drabevan.module.camera.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import me.drakeet.multitype.ItemViewBinder;

public class CheckableAdapter extends ItemViewBinder<CheckableItem, CheckableAdapter.CheckableViewHolder> {

    /**
     * Optional receiver of row clicks; when null, clicks are only tracked. It is read at click
     * time, so replacing it later also affects rows that are already bound.
     */
    private ItemClickListener listener;

    @NonNull
    @Override
    public CheckableViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater,
                                                  @NonNull ViewGroup viewGroup) {
        View root = layoutInflater.inflate(R.layout.camera_item_checkable_dialog, viewGroup, false);
        return new CheckableViewHolder(root);
    }

    @Override
    public void onBindViewHolder(@NonNull CheckableViewHolder checkableViewHolder,
                                 @NonNull CheckableItem item) {
        checkableViewHolder.checkBox.setImageResource(item.getChecked()
                ? R.drawable.camera_checkbox_selected : R.drawable.camera_checkbox_unselected);
        checkableViewHolder.content.setText(item.getLabel());
        // A new listener is installed on every bind, replacing the previous item's listener when
        // the holder is recycled. The position is read with getPosition at click time instead of
        // being captured now, so it stays correct after rows move.
        checkableViewHolder.layout.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View view) {
                // On a repeated click the analytics event is still recorded but the listener is
                // skipped, which is why both paths end with trackViewOnClick.
                if (FastClickHelper.isFastClick(CheckableAdapter.this)) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                if (listener != null) {
                    listener.onItemClick(getPosition(checkableViewHolder));
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Caches the three views once at creation so binding does no lookups; layout is the clickable
     * row container.
     */
    public static class CheckableViewHolder extends RecyclerView.ViewHolder {
        private View layout;
        private ImageView checkBox;
        private TextView content;

        public CheckableViewHolder(@NonNull View itemView) {
            super(itemView);
            layout = itemView.findViewById(R.id.layout_checkable_item);
            checkBox = itemView.findViewById(R.id.iv_check_box);
            content = itemView.findViewById(R.id.tv_item_content);
        }
    }
}
