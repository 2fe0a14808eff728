/*
 * Binds time-zone entries to list cells in a multitype RecyclerView list. Each cell shows the zone
 * on its top line and the name on its bottom line, colors the selected entry, and highlights the
 * first case-insensitive match of a search keyword in the name. The selected id and the keyword
 * are set from outside. Tapping a clickable row records it as the selection, rebinds the whole
 * list so the colors update, and then passes the tap to the listener given at construction. Each
 * row stores its entity as the item view's tag, and the click handler reads it back from there.
 */
package com.evririo.aqara.position.positionsetting;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evririo.aqara.R;
import com.evririo.aqara.common.ui.cell.CommonCell;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import me.drakeet.multitype.ItemViewBinder;

public class TimeZoneListBinder extends ItemViewBinder<RegionTimeZoneEntity, TimeZoneListBinder.TimeZoneHolder> {

    /**
     * Compared with each entity's id during binding and replaced when a row is tapped.
     */
    private String selectedId;
    private String keyword = null;
    /**
     * Only set by a tap on a clickable row, so it stays null until then, even if setSelectedId was
     * called.
     */
    private RegionTimeZoneEntity selectedEntity;
    private final View.OnClickListener clickListener;

    public TimeZoneListBinder(View.OnClickListener l) {
        clickListener = l;
    }

    public void setSelectedId(String selectedId) {
        this.selectedId = selectedId;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public RegionTimeZoneEntity getSelectedEntity() {
        return selectedEntity;
    }

    public String getKeyword() {
        return keyword;
    }

    @NonNull
    @Override
    public TimeZoneHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new TimeZoneHolder(inflater.inflate(R.layout.list_common_cell_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final TimeZoneHolder holder, @NonNull final RegionTimeZoneEntity entity) {
        // A row counts as selected only when it has a real name and its id equals selectedId.
        // Otherwise the top text is black and the bottom text grey.
        holder.getCell().getTvCellLeft().setTextColor(holder.itemView.getContext().getResources().getColor((entity.getRealName() != null && entity.getId().equals(selectedId) ) ?
                R.color.colorPrimary : R.color.black));
        holder.getCell().getTvCellLeftBottom().setTextColor(entity.getRealName() != null && entity.getId().equals(selectedId) ?
                holder.itemView.getContext().getResources().getColor(R.color.colorPrimary) : holder.itemView.getContext().getResources().getColor(R.color.color_999999));
        holder.getCell().setTvCellLeft(entity.getTimeZone());


        // Highlight the part of the name that matches the search keyword
        String realName = entity.getRealName() != null ? entity.getRealName() : "";
        SpannableString sb = new SpannableString(realName);
        if (!TextUtils.isEmpty(keyword)) {
            // The match is case-insensitive and compares character by character on the original
            // name, so the span length comes from the original keyword.
            int index = -1;
            // Example: with name "Shanghai" (length 8) and keyword "hai", i runs from 0 to 5 and
            // first matches at 5, so characters 5 to 7 are colored. A keyword longer than the name
            // skips the loop, so nothing is colored.
            for (int i = 0; i + keyword.length() <= realName.length(); i++) {
                if (realName.regionMatches(true, i, keyword, 0, keyword.length())) {
                    index = i;
                    break;
                }
            }
            if (index != -1) {
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(holder.itemView.getContext().getResources().getColor(R.color.colorPrimary));
                // Only the first match gets a span, even if the keyword appears again later in the
                // name.
                sb.setSpan(colorSpan, index, index + keyword.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }

            holder.getCell().setTvCellLeftBottom(sb);
        } else {
            holder.getCell().setTvCellLeftBottom(sb);
        }
        
        // The entity is read from the tag, which is set below before any tap can happen.
        // Non-clickable rows are only tracked and leave the selection unchanged.
        holder.itemView.setOnClickListener(v -> {
            final RegionTimeZoneEntity positionEntity = (RegionTimeZoneEntity) v.getTag();
            if (!positionEntity.isClickable()) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            selectedId = positionEntity.getId();
            selectedEntity = positionEntity;
            // A full rebind is needed so the row that was selected before goes back to its normal
            // colors.
            getAdapter().notifyDataSetChanged();
            // Called after selectedId and selectedEntity are updated, so the outer listener can
            // read getSelectedEntity().
            clickListener.onClick(holder.itemView);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        holder.itemView.setTag(entity);

        // The bottom line is shown only when the next item is of the same view type
        final boolean hideLineBottom = holder.getAdapterPosition() >= getAdapter().getItemCount() - 1 ||
                getAdapter().getItemViewType(holder.getAdapterPosition()) != getAdapter().getItemViewType(holder.getAdapterPosition() + 1);
        holder.getCell().setLineBottomVisible(!hideLineBottom);
    }

    @Override
    public long getItemId(@NonNull RegionTimeZoneEntity item) {
        return 1;
    }

    public class TimeZoneHolder extends RecyclerView.ViewHolder {

        public CommonCell getCell() {
            return cellView;
        }

        private CommonCell cellView;

        public TimeZoneHolder(@NonNull final View itemView) {
            super(itemView);
            cellView = itemView.findViewById(R.id.common_cell);
            cellView.setIvCellRight(-1);
        }
    }
}
