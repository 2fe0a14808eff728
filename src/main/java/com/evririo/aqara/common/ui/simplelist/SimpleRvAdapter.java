/*
 * Inflates item_simple_list for each row and binds it from the SimpleBean at that position. It
 * keeps the list reference it was given, so getItemCount and binding always read the caller's
 * current contents. On each bind it sets the title, shows or hides the check mark, and replaces
 * the row's tap and long-press handlers.
 */
package com.evririo.aqara.common.ui.simplelist;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evririo.aqara.R;

import java.util.List;

/**
 * The adapter of a simple list: one row per SimpleBean of the list it is given (the caller fills
 * that list and calls notifyDataSetChanged), its title and, on the chosen row, a check mark. Taps
 * and long presses go to the listener with the row's position.
 */
public class SimpleRvAdapter extends RecyclerView.Adapter<SimpleRvAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

    /**
     * Read on every count and bind, so contents may change only together with a notify call on
     * this adapter.
     */
    private final List<SimpleBean> dataList;
    private OnItemClickListener onItemClickListener;

    public SimpleRvAdapter(List<SimpleBean> dataList) {
        this.dataList = dataList;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_simple_list, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The position comes from RecyclerView and must lie within dataList's current size.
        SimpleBean bean = dataList.get(position);
        holder.title.setText(bean.getTitle());
        // GONE rather than INVISIBLE, so unselected rows reserve no space for the mark.
        holder.selected.setVisibility(bean.isSelected() ? View.VISIBLE : View.GONE);
        // Set on every bind, replacing the handler left on a recycled row. The position is read at
        // tap time, so it reflects moves since the bind.
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(v, holder.getAdapterPosition());
            }
        });
        holder.itemView.setOnLongClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemLongClick(v, holder.getAdapterPosition());
            }
            // Returning true consumes the long press even without a listener, so no tap follows
            // it.
            return true;
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final ImageView selected;

        ViewHolder(View itemView) {
            super(itemView);
            // Looked up once per holder and reused across binds.
            title = itemView.findViewById(R.id.tv_simple_title);
            selected = itemView.findViewById(R.id.iv_simple_selected);
        }
    }
}
