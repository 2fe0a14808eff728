/*
 * Renders plain String items in a MultiType list as section headers, inflating a title layout and
 * writing the string into its text view on each bind.
 */
package app.device.adddevice.category;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evririo.aqara.R;

import me.drakeet.multitype.ItemViewBinder;

public class CategoryTitleAdapter extends ItemViewBinder<String, CategoryTitleAdapter.CategoryTitleViewHolder> {
    @Override
    public void onBindViewHolder(@NonNull CategoryTitleViewHolder holder, @NonNull String title) {
        // Each bind overwrites the text, so a recycled holder never shows the previous header.
        holder.bindTitle(title);
    }

    @NonNull
    @Override
    public CategoryTitleViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_add_device_device_category_title, parent, false);
        return new CategoryTitleViewHolder(view);
    }

    public class CategoryTitleViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;

        public CategoryTitleViewHolder(View itemView) {
            super(itemView);
            // This layout uses the same view id as the category row's name field.
            titleView = (TextView) itemView.findViewById(R.id.tv_category_name);
        }

        public void bindTitle(String title) {
            titleView.setText(title);
        }
    }
}
