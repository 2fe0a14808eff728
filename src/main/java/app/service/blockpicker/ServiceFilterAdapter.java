/*
 * Binds ServiceFilterItem rows into a multitype list: each row shows the item's name, loads its
 * icon URL with Glide, and shows a checked or unchecked box from the item's selected flag. One
 * click listener is shared by all rows, and each row's tag holds its adapter position from the
 * last bind, so the listener can tell which row was tapped.
 */
package app.service.blockpicker;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evririo.aqara.R;

import com.bumptech.glide.Glide;

import me.drakeet.multitype.ItemViewBinder;

public class ServiceFilterAdapter extends ItemViewBinder<ServiceFilterItem, ServiceFilterAdapter.ServiceFilterHolder> {

    /**
     * Set on every row view created by this binder.
     */
    public View.OnClickListener listener;

    public ServiceFilterAdapter(View.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull ServiceFilterHolder holder, @NonNull ServiceFilterItem item) {
        holder.bind(item);
    }

    @NonNull
    @Override
    public ServiceFilterHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View v = inflater.inflate(R.layout.item_service_filter_bean, parent, false);
        return new ServiceFilterHolder(v, listener);
    }

    @Override
    public long getItemId(@NonNull ServiceFilterItem item) {
        return 1;
    }

    public static class ServiceFilterHolder extends RecyclerView.ViewHolder {

        public TextView title;

        public ImageView leftIcon;

        public ImageView rightIcon;

        public View bottomLine;

        /**
         * The left icon and bottom line ids come from the com.drabevan.external resources, the title
         * and right icon from the app's own.
         */
        public ServiceFilterHolder(View view, View.OnClickListener listener) {
            super(view);
            title = view.findViewById(R.id.tv_main_info);
            leftIcon = view.findViewById(com.drabevan.external.R.id.iv_left);
            rightIcon = view.findViewById(R.id.iv_right);
            bottomLine = view.findViewById(com.drabevan.external.R.id.bottom_line);
            view.setOnClickListener(listener);
        }


        /**
         * Must be called again after an item's selected flag changes, because the checkbox image
         * is only chosen here.
         */
        public void bind(ServiceFilterItem item) {
            title.setText(item.getName());
            Glide.with(this.itemView)
                    .load(item.getIconUrl())
                    .into(leftIcon);
            Glide.with(this.itemView).load(item.isSelected() ? R.mipmap.checkbox_selected : R.mipmap.checkbox_unselected).into(rightIcon);
            // The tag is taken at bind time, so it holds the position from the last bind.
            itemView.setTag(getAdapterPosition());
        }


        public void setBottomLineVisible(boolean visible){
            // INVISIBLE keeps the line's space, so the row height stays the same whether or not
            // the line shows.
            bottomLine.setVisibility(visible?View.VISIBLE:View.INVISIBLE);
        }


    }
}
