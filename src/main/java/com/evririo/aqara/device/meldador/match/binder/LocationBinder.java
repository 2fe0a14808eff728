/*
 * Shows LocationInfo rows in a common cell, highlights the first case-insensitive match of the
 * search keyword in each name, and marks one selected row. A tap, with rapid repeats ignored,
 * stores the row's item as selectedItem and rebinds the whole list. It then passes the row view to
 * the constructor's listener, which can call getSelectedItem. A bottom divider shows only when the
 * next adapter row has the same view type. setKeyword, like a selection change, appears only on
 * the next bind.
 */
package com.evririo.aqara.device.meldador.match.binder;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evririo.aqara.R;
import com.evririo.aqara.common.ui.cell.CommonCell;
import com.evririo.aqara.device.meldador.bean.LocationInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.device.util2.FastClickHelper;

import me.drakeet.multitype.ItemViewBinder;

public class LocationBinder extends ItemViewBinder<LocationInfo, LocationBinder.BrandHolder> {

    public View.OnClickListener itemClickListener;
    /**
     * Compared by reference in onBindViewHolder, so after the list is reloaded with new
     * LocationInfo objects no row is marked until the user taps again.
     */
    public LocationInfo selectedItem;
    public String keyword;


    public LocationBinder(View.OnClickListener onClickListener) {
        this.itemClickListener = onClickListener;
    }

    @Override
    public void onBindViewHolder(@NonNull BrandHolder brandHolder, @NonNull LocationInfo item) {
        SpannableString nameStr = new SpannableString(item.getName());
        if (!TextUtils.isEmpty(keyword)) {
            String keyWordLower = keyword.toLowerCase();
            // Matching is on lowercased copies, e.g. keyword "Bei" in "Shanghai Beijing" gives
            // start 9 and a span over 9..12; the span end uses the keyword length, which assumes
            // lowercasing does not change string length.
            int start = item.getName().toLowerCase().indexOf(keyWordLower);
            if (start != -1) {
                //需要高亮显示
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(brandHolder.cell.getContext().getResources().getColor(R.color.colorPrimary));
                nameStr.setSpan(colorSpan, start, start + keyword.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }
        brandHolder.cell.setTvCellLeft(nameStr);

        // The selected row passes View.INVISIBLE to setIvCellRight and every other row passes -1,
        // the same value the holder constructor starts from.
        if (selectedItem == item) {
            brandHolder.cell.setIvCellRight(View.INVISIBLE);
        } else {
            brandHolder.cell.setIvCellRight(-1);
        }

        brandHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Rapid repeat taps are dropped but are still reported to the analytics helper
                // before returning.
                if (FastClickHelper.isFastClick(LocationBinder.this)) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // The item comes from the tag written below, so the handler always acts on
                // whatever item this view was most recently bound to.
                LocationInfo item = (LocationInfo) v.getTag();

                selectedItem = item;
                // A full refresh is needed because the previously selected row, wherever it is,
                // must be rebound to lose its mark.
                getAdapter().notifyDataSetChanged();
                // Called after selectedItem is updated, so the listener sees the new selection
                // through getSelectedItem.
                itemClickListener.onClick(brandHolder.itemView);
                
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        brandHolder.itemView.setTag(item);
        // With 5 rows, position 4 gets no divider because 4 < 4 fails, and a row followed by a row
        // of another view type also gets none.
        boolean lineBottomVisibel = brandHolder.getAdapterPosition() < getAdapter().getItemCount() - 1
                && getAdapter().getItemViewType(brandHolder.getAdapterPosition())
                == getAdapter().getItemViewType(brandHolder.getAdapterPosition() + 1);
        brandHolder.cell.setLineBottomVisible(lineBottomVisibel);
    }

    @NonNull
    @Override
    public BrandHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.list_common_cell_item, parent, false);
        return new BrandHolder(root);
    }

    public LocationInfo getSelectedItem() {
        return selectedItem;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }


    public class BrandHolder extends RecyclerView.ViewHolder {
        public View bottomLine;
        public CommonCell cell;

        public BrandHolder(View itemView) {
            super(itemView);
            cell = itemView.findViewById(R.id.common_cell);
            cell.setIvCellRight(-1);
            bottomLine = itemView.findViewById(R.id.view_line_bottom);
        }
    }

    @Override
    public long getItemId(@NonNull LocationInfo item) {
        return 1;
    }
}
