/*
 * Shows a list of RemarkEntity items as text rows in a RecyclerView. Each row is tagged with its
 * entity and wired to one shared click listener, which can read the tapped entity from the view's
 * tag. The row background marks whether the entity is selected.
 */
package com.evririo.aqara.position.share;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evririo.aqara.R;
import com.evririo.aqara.position.share.entity.RemarkEntity;

import java.util.List;

public class RemarkNameAdapter extends RecyclerView.Adapter<RemarkNameAdapter.RemarkNameViewHolder> {

    public List<RemarkEntity> remarks;

    public View.OnClickListener itemClickListener;


    /**
     * The list is kept by reference, so changes to it appear only after the caller notifies the
     * adapter.
     */
    public RemarkNameAdapter(List<RemarkEntity> remarks, View.OnClickListener onClickListener) {
        this.remarks = remarks;
        this.itemClickListener = onClickListener;
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty, so no rows are shown.
        return remarks == null ? 0 : remarks.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RemarkNameViewHolder holder, int position) {
        holder.bind(position);
    }

    @NonNull
    @Override
    public RemarkNameViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_remark_name_item, parent, false);
        return new RemarkNameViewHolder(view);
    }

    public class RemarkNameViewHolder extends RecyclerView.ViewHolder {

        public TextView nameView;

        public RemarkNameViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_remark_name);
        }

        public void bind(int position) {
            // The tag lets the shared listener find which entity was tapped from the clicked view
            // alone.
            nameView.setTag(remarks.get(getAdapterPosition()));
            nameView.setOnClickListener(itemClickListener);
            nameView.setText(remarks.get(getAdapterPosition()).getRemark());
            // Selected rows get the d6d6d6 color resource and the others get f6f6f6. The
            // background is set on every bind because a recycled row still has the previous item's
            // color.
            int color = remarks.get(position).isSelected() ? R.color.color_d6d6d6: R.color.color_f6f6f6;
            nameView.setBackgroundColor(nameView.getContext().getResources().getColor(color));
        }
    }
}
