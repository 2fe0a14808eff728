/*
 * Registers a row type for ActionItem entries in a MultiType list. Each row is inflated from the
 * action list layout and wired to one click listener passed in at construction.
 */
package app.ifttt.automation.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evririo.aqara.R;

import me.drakeet.multitype.ItemViewBinder;

public class ActionListAdapter extends ItemViewBinder<ActionItem, ActionListAdapter.ActionViewHolder> {
    /**
     * The listener is attached to each view when it is inflated, so replacing this field later
     * affects only rows created afterwards.
     */
    public View.OnClickListener clickListener;

    public ActionListAdapter(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @NonNull
    @Override
    public ActionViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // attachToRoot is false because RecyclerView adds the view itself. The parent is still
        // passed so the layout's own params are applied.
        View viewItem = inflater.inflate(R.layout.item_action_list_layout, parent, false);
        viewItem.setOnClickListener(clickListener);
        return new ActionViewHolder(viewItem);
    }

    @Override
    public void onBindViewHolder(@NonNull ActionViewHolder holder, @NonNull ActionItem item) {

    }

    public static class ActionViewHolder extends RecyclerView.ViewHolder {
        public ActionViewHolder(View itemView) {
            super(itemView);
        }

        public void bind(ActionItem item) {

        }
    }
}
