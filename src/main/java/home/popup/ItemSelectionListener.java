/*
 * Gates selecting a RecyclerView row by holder and position, and reports each selection change.
 */
package home.popup;

import androidx.recyclerview.widget.RecyclerView;

import org.jetbrains.annotations.Nullable;

public interface ItemSelectionListener {
    boolean canSelect(@Nullable RecyclerView.ViewHolder viewHolder, int position);

    void onSelectionChanged(int position, boolean selected);
}
