/*
 * Shows a fixed title row. Its Boolean item is ignored. A tap anywhere on the row goes to the
 * listener given to the constructor.
 */
package device.offline.header;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evririo.aqara.R;

import me.drakeet.multitype.ItemViewBinder;

public class TitleAdapter extends ItemViewBinder<Boolean, TitleAdapter.ViewHolder2> {

    public View.OnClickListener clickListener;

    public TitleAdapter(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @NonNull
    @Override
    public ViewHolder2 onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_replace_device_title, parent, false);
        ViewHolder2 vh = new ViewHolder2(view);
        // Set once when the view is created. Bind does nothing, so every recycled title row keeps
        // this listener.
        view.setOnClickListener(clickListener);
        return vh;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder2 viewHolder, @NonNull Boolean aBoolean) {

    }

    public static class ViewHolder2 extends RecyclerView.ViewHolder {
        public ViewHolder2(@NonNull View itemView) {
            super(itemView);
        }
    }
}
