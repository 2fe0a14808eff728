/*
 * Shows device search results as common cells, each with an icon and a name. The first
 * case-insensitive match of the keyword in the name is coloured. A bottom divider shows only when
 * the next item has the same view type. One click listener is attached to every row view when it
 * is created, and each bind stores the row's device in the view's tag so the listener can find it.
 * setKeyword must be called before the list refreshes for the highlight to change.
 */
package app.device.adddevice.category;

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
import com.evririo.aqara.device.adddevicepage.view.bean.CategoryDeviceItemEntity;

import com.bumptech.glide.Glide;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 添加设备，搜索结果适配器
 */
public class SearchResultAdapter extends ItemViewBinder<CategoryDeviceItemEntity, SearchResultAdapter.SearchResultViewHolder> {
    /**
     * A null or empty keyword turns highlighting off.
     */
    public String keyword;
    public View.OnClickListener clickListener;

    public SearchResultAdapter(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onBindViewHolder(@NonNull SearchResultViewHolder holder, @NonNull CategoryDeviceItemEntity device) {
        holder.bindHighlighted(keyword, device);
        // With three results at positions 0 to 2, rows 0 and 1 get a line and the last row does
        // not. A header of another type right after row 1 would hide row 1's line as well.
        boolean hasLine = holder.getAdapterPosition() < getAdapter().getItemCount() - 1
                && getAdapter().getItemViewType(
                        holder.getAdapterPosition()) == getAdapter().getItemViewType(
                        holder.getAdapterPosition() + 1);
        holder.itemView.setTag(device);
        holder.cell.setLineBottomVisible(hasLine);
    }

    @NonNull
    @Override
    public SearchResultViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.common_single_cell_item_layout, parent, false);
        // Attached once per view at inflation rather than on every bind. The listener receives the
        // view and reads the device from the tag set on bind.
        view.setOnClickListener(clickListener);
        return new SearchResultViewHolder(view);
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public static class SearchResultViewHolder extends RecyclerView.ViewHolder {
        public CommonCell cell;

        public SearchResultViewHolder(View itemView) {
            super(itemView);
            cell = (CommonCell) itemView;
            // Both width and height are set from the same dimension before the first layout,
            // giving a square icon.
            cell.getIvCellLeft().getLayoutParams().width = cell.getContext().getResources().getDimensionPixelSize(com.drabevan.arn.R.dimen.px29);
            cell.getIvCellLeft().getLayoutParams().height = cell.getContext().getResources().getDimensionPixelSize(com.drabevan.arn.R.dimen.px29);
            cell.getIvCellLeft().setVisibility(View.VISIBLE);
        }

        public void bindHighlighted(String keyword, CategoryDeviceItemEntity device) {
            cell.setIvCellRight(3);
            SpannableString ss = new SpannableString(device.getDeviceName());//定义需要添加的内容
            if (!TextUtils.isEmpty(keyword)){
                String lowerKeyword = keyword.toLowerCase();
                String lowerContent = device.getDeviceName().toLowerCase();
                // Both strings are lowercased before the search. For the name "Smart Plug" and
                // keyword "plug", start is 6 and end is 10, so "Plug" is coloured.
                int start = lowerContent.indexOf(lowerKeyword);
                if (start != -1) {
                    int end = start + keyword.length();
                    // Inclusive-exclusive marks exactly the characters from start up to end.
                    ss.setSpan(new ForegroundColorSpan(cell.getContext().getResources().getColor(com.drabevan.arn.R.color.colorPrimary)), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            }


            cell.setTvCellLeft(ss);

            // A null or empty icon URL falls back to a bundled placeholder image.
            if (!TextUtils.isEmpty(device.getDeviceIcon())) {
                Glide.with(itemView)
                        .load(device.getDeviceIcon())
                        .into(cell.getIvCellLeft());
            } else {
                Glide.with(itemView)
                        .load(R.mipmap.device_nothing)
                        .into(cell.getIvCellLeft());
            }
        }
    }
}
