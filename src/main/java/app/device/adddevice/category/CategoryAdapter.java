/*
 * Binds category entries in a MultiType list as rows with a name and a check icon, and reports
 * each tap to the listener given at construction. The icon shows only on the row whose position
 * equals selectedPosition. A tap, selectCategoryByName or setSelectedPosition changes that field
 * and then redraws the whole list, so after the next bind only one row shows the icon. Positions
 * count every item in the shared list, not just categories.
 */
package app.device.adddevice.category;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evririo.aqara.R;
import com.evririo.aqara.device.adddevicepage.view.bean.AddDeviceListCategoryEntitiy;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import me.drakeet.multitype.ItemViewBinder;

public class CategoryAdapter extends ItemViewBinder<AddDeviceListCategoryEntitiy, CategoryAdapter.CategoryViewHolder> {

    public interface OnCategoryClickListener {

        void onCategoryClick(AddDeviceListCategoryEntitiy category);
    }
    public OnCategoryClickListener listener;

    /**
     * -1 matches no row, so no icon shows until a tap or a select call sets a real position.
     */
    public int selectedPosition = -1;

    public CategoryAdapter(@NonNull OnCategoryClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull CategoryViewHolder holder, @NonNull AddDeviceListCategoryEntitiy categoryEntitiy) {
        // Visibility is set on both branches, so a recycled holder never keeps the icon from the
        // row it showed before.
        holder.selectedIcon.setVisibility(getPosition(holder) == selectedPosition ? View.VISIBLE : View.GONE);
        holder.nameView.setText(categoryEntitiy.getCategoryName());
        holder.itemView.setOnClickListener(view -> handleCategoryClick(view, holder, categoryEntitiy));
    }

    private void handleCategoryClick(View view, CategoryViewHolder holder, AddDeviceListCategoryEntitiy categoryEntitiy) {
        // The position is read when the tap happens, not captured at bind time, so it reflects the
        // holder's current place in the list.
        selectedPosition = getPosition(holder);
        listener.onCategoryClick(categoryEntitiy);
        // The field is updated before the redraw so the old row loses its icon and the tapped row
        // gains it in the same pass.
        getAdapter().notifyDataSetChanged();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @NonNull
    @Override
    public CategoryViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_add_device_category, parent, false);
        CategoryViewHolder holder = new CategoryViewHolder(view);
        view.setTag(holder);
        return holder;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Takes the first category whose name equals the argument exactly. For items [title, catA,
     * catB] and name "catB", indexOf gives 2, because the header counts. A null name, an adapter
     * not yet attached or no match leaves the selection unchanged.
     */
    public void selectCategoryByName(String deviceCategoryByDId) {
        if (deviceCategoryByDId == null) {
            return;
        }
        if (getAdapter() == null || getAdapter().getItems() == null) {
            return;
        }
        for (Object i : getAdapter().getItems()) {
            if (i instanceof AddDeviceListCategoryEntitiy) {
                AddDeviceListCategoryEntitiy category = (AddDeviceListCategoryEntitiy) i;
                if (deviceCategoryByDId.equals(category.getCategoryName())) {
                    selectedPosition = getAdapter().getItems().indexOf(i);
                    getAdapter().notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    /**
     * The value is not range-checked. Before the binder is registered with an adapter only the
     * field changes, and the next bind uses it.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        if (getAdapter() != null) {
            getAdapter().notifyDataSetChanged();
        }
    }

    public class CategoryViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public ImageView selectedIcon;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_category_name);
            selectedIcon = (ImageView) itemView.findViewById(R.id.iv_cur_category);
        }
    }
}
