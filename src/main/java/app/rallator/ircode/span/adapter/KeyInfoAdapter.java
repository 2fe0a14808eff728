/*
 * Binds KeyInfo items to swipeable list cells that offer rename and delete actions and an optional
 * multi-select mode. keyMap holds the selected keys by key id. While selection mode is on, a cell
 * click toggles that key's membership, redraws its checkbox and still forwards the click to the
 * shared click listener. Rename and delete taps go to the KeyActionListener with the row's item. A
 * bottom separator is shown only when the next row has the same view type.
 */
package app.rallator.ircode.span.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evririo.aqara.R;
import com.evririo.aqara.common.ui.cell.CommonCell;
import com.evririo.aqara.device.meldador.bean.KeyInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.HashMap;
import java.util.Set;

import com.bumptech.glide.Glide;

import me.drakeet.multitype.ItemViewBinder;

public class KeyInfoAdapter extends ItemViewBinder<KeyInfo, KeyInfoAdapter.KeyViewHolder> {
    public KeyActionListener actionListener;
    public View.OnClickListener clickListener;
    public boolean selectionMode;
    /**
     * Selected keys by key id; emptied whenever selection mode is switched and by clearSelection.
     */
    public HashMap<String, KeyInfo> keyMap = new HashMap<>();
    public KeyInfoAdapter(View.OnClickListener listener,KeyActionListener keyActionListener){
        clickListener = listener;
        actionListener = keyActionListener;
        selectionMode = false;
    }


    @Override
    public void onBindViewHolder(@NonNull KeyViewHolder holder, @NonNull KeyInfo item) {
        holder.bind(item, actionListener);
        boolean needLine = false;
        // The last row never gets a separator: with three rows of one view type, rows 0 and 1 show
        // it and row 2 does not.
        if (holder.getAdapterPosition() < getAdapter().getItemCount() - 1) {
            if (getAdapter().getItemViewType(holder.getAdapterPosition()) == getAdapter().getItemViewType(holder.getAdapterPosition() + 1)) {
                needLine = true;
            }
        }
        holder.cell.setLineBottomVisible(needLine);
    }

    /**
     * Returns the map's live key set, so it changes as selections change, and removing an id from
     * it removes that selection.
     */
    public Set<String> getSelectedKeyIds(){
        return keyMap.keySet();
    }

    public int getSelectedCount(){
        return keyMap.size();
    }

    public boolean isSelectionEmpty(){
        return keyMap.isEmpty();
    }

    public KeyInfo getSelectedKey(String keyId){
        return keyMap.get(keyId);
    }

    @NonNull
    @Override
    public KeyViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.automation_single_cell_item_layout, parent, false);
        return new KeyViewHolder(view);
    }



    public boolean isInSelectionMode() {
        return selectionMode;
    }

    /**
     * Switching mode in either direction drops every selection and, once the binder is attached to
     * an adapter, rebinds all rows so the checkboxes appear or disappear.
     */
    public void setSelectionMode(boolean selectionModel) {
        selectionMode = selectionModel;
        keyMap.clear();
        if(getAdapter()!=null)getAdapter().notifyDataSetChanged();
    }

    /**
     * Unlike setSelectionMode, this does not refresh the list, so checkboxes already on screen
     * keep their old state until their rows are rebound.
     */
    public void clearSelection(){
        keyMap.clear();
    }

    public class KeyViewHolder extends RecyclerView.ViewHolder {

        public CommonCell cell;
        public View rootView;
        public TextView deleteView;
        public TextView renameView;
        public LinearLayout slideLayout;

        public KeyViewHolder(View view) {
            super(view);
            rootView = view;
            cell = view.findViewById(com.drabevan.commonui.R.id.cell_setting_page_item);
            renameView= view.findViewById(R.id.rename_slide_item);
            // The copy action in the shared layout is hidden, leaving only rename and delete in
            // the slide area.
            view.findViewById(R.id.copy_slide_item).setVisibility(View.GONE);
            slideLayout = view.findViewById(R.id.ll_slide_item_layout);
            renameView.getLayoutParams().width = renameView.getResources().getDimensionPixelSize(com.drabevan.arn.R.dimen.px78);
            renameView.setBackgroundResource(R.color.gray_D8D8D8);
            deleteView = view.findViewById(R.id.delete_slide_item);
            deleteView.getLayoutParams().width = deleteView.getResources().getDimensionPixelSize(com.drabevan.arn.R.dimen.px78);
            slideLayout.getLayoutParams().width = renameView.getResources().getDimensionPixelSize(com.drabevan.commonui.R.dimen.px156);

            cell.getIvCellLeft().setVisibility(View.VISIBLE);
            cell.setTvCellLeftMaxSize(view.getContext().getResources().getDimensionPixelOffset(com.drabevan.commonui.R.dimen.px250));
        }

        public void bind(KeyInfo info, KeyActionListener listener) {
            cell.setTvRightClickable(false);
            // Stores the bound item on the row's root view, so code holding that view can reach
            // its KeyInfo.
            rootView.setTag(info);
            // Listeners are set again on every bind because holders are recycled and each lambda
            // captures the current item.
            cell.setOnClickListener(v -> {
                if(isInSelectionMode()) {
                    // A key id counts as selected when it is present in keyMap. A tap toggles it,
                    // and the row is then rebound so that bind redraws it.
                    if (keyMap.get(info.getKeyId()) == null) {
                        keyMap.put(info.getKeyId(), info);
                    } else {
                        keyMap.remove(info.getKeyId());
                    }
                    cell.getIvCellRight().setImageResource(keyMap.containsKey(info.getKeyId())?R.mipmap.checkbox_selected:R.mipmap.checkbox_unselected);
                    getAdapter().notifyItemChanged(getAdapterPosition());
                }
                // The click reaches clickListener in both modes, after any selection change has
                // been applied.
                clickListener.onClick(v);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);

            });
            // In selection mode the right image becomes a checkbox that reflects keyMap; outside
            // selection mode the right image is set with -1.
            if(isInSelectionMode()){
                cell.getIvCellRight().setVisibility(View.VISIBLE);
                cell.getIvCellRight().setImageResource(keyMap.containsKey(info.getKeyId())?R.mipmap.checkbox_selected:R.mipmap.checkbox_unselected);
            } else {
                cell.setIvCellRight(-1);
            }
            cell.setTvCellLeft(info.getKeyName());
            Glide.with(itemView).load(R.drawable.ac_icon_mode).into(cell.getIvCellLeft());
            renameView.setOnClickListener(v -> {
                listener.onRename(info);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
            deleteView.setOnClickListener(v -> {
                listener.onDelete(info);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });

        }

    }


    public interface KeyActionListener {
        void onDelete(KeyInfo item);
        void onRename(KeyInfo item);
    }
}
