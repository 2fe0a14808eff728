/*
 * Binds country entries into a RecyclerView through a multitype ItemViewBinder. Each row shows the
 * country name, with the first case-insensitive match of the search keyword tinted in the primary
 * color, and a check icon when its area code equals the selected area code. Tapping a clickable
 * row records it as the selected country, rebinds the list and forwards the row view to the
 * constructor's listener. A divider shows only when the next row has the same view type.
 */
package app.location.adapter;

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
import com.evririo.aqara.location.bean.CountryEntity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 描述 国家列表Adapter
 */
public class CountryAdapter extends ItemViewBinder<CountryEntity, CountryAdapter.CountryViewHolder> {
    /**
     * Set on row tap; the check icon depends only on selectedAreaCode, not on this field.
     */
    public CountryEntity selectedCountry;
    public String selectedAreaCode;

    /**
     * Null or empty means no highlighting.
     */
    public String searchKeyword = null;

    public void setAreaCode(String areaCode) {
        selectedAreaCode = areaCode;
    }

    public void setSearchKeyword(String searchKeyword) {
        this.searchKeyword = searchKeyword;
    }

    public static class CountryViewHolder extends RecyclerView.ViewHolder {
        public CommonCell cell;
        public View bottomLine;

        public CountryViewHolder(View itemView) {
            super(itemView);
            cell = (CommonCell) itemView.findViewById(R.id.common_cell);
            cell.setIvCellRight(-1);
            bottomLine = itemView.findViewById(com.drabevan.lib.chart.R.id.view_line_bottom);
        }
    }

    public final View.OnClickListener clickListener;

    public CountryAdapter(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @NonNull
    @Override
    public CountryViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.list_common_cell_item, parent, false);
        return new CountryViewHolder(view);
    }

    public CountryEntity getSelectedCountry() {
        return selectedCountry;
    }

    public String getSearchKeyword() {
        return searchKeyword;
    }

    @Override
    public void onBindViewHolder(@NonNull CountryViewHolder holder, @NonNull CountryEntity item) {
        // Null or empty names become empty strings, so the span and lowercasing below never see
        // null.
        if (TextUtils.isEmpty(item.getName())) {
            item.setName("");
        }

        SpannableString keywordSpan = new SpannableString(item.getName());
        if (!TextUtils.isEmpty(searchKeyword)) {
            String keyword = searchKeyword.toLowerCase();
            // Both sides are lowercased, so searching "ger" in "Germany" gives index 0 and tints
            // characters 0 to 3, end exclusive.
            int beginIndex = item.getName().toLowerCase().indexOf(keyword);
            if (beginIndex != -1) {
                ForegroundColorSpan fcs = new ForegroundColorSpan(holder.cell.getContext().getResources().getColor(com.drabevan.arn.R.color.colorPrimary));
                keywordSpan.setSpan(fcs, beginIndex, beginIndex + searchKeyword.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }

        holder.cell.setTvCellLeft(keywordSpan);

        // A null area code never matches, so rows without one stay unchecked.
        if (item.getAreaCode() != null && item.getAreaCode().equals(selectedAreaCode)) {
            holder.cell.setIvCellRight(4);
        } else {
            holder.cell.setIvCellRight(-1);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The entity is read from the tag set below, so the click acts on the item the
                // recycled view currently shows.
                CountryEntity country = (CountryEntity) (v.getTag());
                // Non-clickable rows are still tracked for analytics but change nothing.
                if (!country.isClickable()) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }

                selectedCountry = country;
                // Rebinds every row so all cells redraw after the selection changes.
                getAdapter().notifyDataSetChanged();

                clickListener.onClick(holder.itemView);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        holder.itemView.setTag(item);

        // With 5 rows, position 4 is last and gets no divider; position 2 shows one only if row 3
        // has the same view type.
        boolean showLine = holder.getAdapterPosition() < getAdapter().getItemCount() - 1
                && getAdapter().getItemViewType(holder.getAdapterPosition()) == getAdapter().getItemViewType(holder.getAdapterPosition() + 1);
        holder.bottomLine.setVisibility(showLine ? View.VISIBLE : View.GONE);
    }

    @Override
    public long getItemId(@NonNull CountryEntity item) {
        return 1;
    }
}
