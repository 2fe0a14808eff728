/*
 * Supplies the title rows of a multitype list, inflating layout_commended_auto_title_item for each
 * NamedValue item.
 */
package app.device.adddevice.recommend;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evririo.aqara.R;

import app.gateway.model.NamedValue;

import me.drakeet.multitype.ItemViewBinder;

public class AutoTitleAdapter extends ItemViewBinder<NamedValue, AutoTitleAdapter.AutoTitleHolder> {

    /**
     * Binds nothing, so each title row shows the layout's own fixed content and the NamedValue
     * item is never read.
     */
    @Override
    public void onBindViewHolder(@NonNull AutoTitleHolder holder, @NonNull NamedValue item) {

    }

    @NonNull
    @Override
    public AutoTitleHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.layout_commended_auto_title_item, parent, false);
        return new AutoTitleHolder(view);
    }

    /**
     * Holds only the inflated row; no child views are looked up.
     */
    public class AutoTitleHolder extends RecyclerView.ViewHolder {
        public AutoTitleHolder(View itemView) {
            super(itemView);
        }
    }

}
