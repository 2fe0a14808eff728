/*
 * Binds each AC brand to a row that shows its real name and a right icon when the item is checked.
 * The first case-insensitive match of the keyword is colored in the primary color. The row view
 * carries its item as a tag, and a tap reads the tag into selectedItem before calling the page's
 * listener, so that listener can read getSelectedItem. The keyword is read only while binding, so
 * rows already shown keep their old highlight until they are bound again.
 */
package com.evririo.aqara.device.devicepage.gateway.rallator.match.viewbinder;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evririo.aqara.R;
import com.evririo.aqara.device.devicepage.gateway.rallator.bean.ACBrandItem;

import me.drakeet.multitype.ItemViewBinder;

/**
 * The AC brand rows of ACBrandListActivity: the brand's real name with the search keyword
 * highlighted, and a right icon on the brand the device is set to (isCheck). A tap keeps the row's
 * brand as the selected item and hands the row to the page's click listener.
 */
public class ACBrandListBinder extends ItemViewBinder<ACBrandItem, ACBrandListBinder.BrandHolder> {

    public View.OnClickListener itemClickListener;
    /**
     * Null until a row is tapped; after that, the brand of the last tapped row.
     */
    public ACBrandItem selectedItem;
    public String keyword;

    public ACBrandListBinder(View.OnClickListener onClickListener) {
        this.itemClickListener = onClickListener;
    }

    public ACBrandItem getSelectedItem() {
        return selectedItem;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @NonNull
    @Override
    public BrandHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new BrandHolder(inflater.inflate(R.layout.simple_recycler_view_item_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull BrandHolder holder, @NonNull ACBrandItem item) {
        String name = item.getRealName() == null ? "" : item.getRealName();
        SpannableString nameStr = new SpannableString(name);
        if (!TextUtils.isEmpty(keyword)) {
            // Lower-cases both sides, so the keyword "gr" matches "Gree" at 0, and the span covers
            // characters 0 to 2.
            int start = name.toLowerCase().indexOf(keyword.toLowerCase());
            if (start != -1) {
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(holder.itemView.getContext().getResources().getColor(R.color.colorPrimary));
                nameStr.setSpan(colorSpan, start, start + keyword.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }
        holder.mainText.setText(nameStr);
        holder.rightIcon.setVisibility(item.isCheck() ? View.VISIBLE : View.GONE);
        // The click reads the item back from the tag rather than capturing the bound item. Each
        // bind replaces the tag, so a recycled row reports the brand it now shows.
        holder.itemView.setTag(item);
        holder.itemView.setOnClickListener(v -> {
            selectedItem = (ACBrandItem) v.getTag();
            itemClickListener.onClick(v);
        });
    }

    public static class BrandHolder extends RecyclerView.ViewHolder {
        public ImageView rightIcon;
        public TextView mainText;

        public BrandHolder(View itemView) {
            super(itemView);
            rightIcon = itemView.findViewById(R.id.iv_right);
            mainText = itemView.findViewById(R.id.tv_main_info);
        }
    }
}
