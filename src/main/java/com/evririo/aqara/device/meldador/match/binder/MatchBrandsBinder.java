/*
 * Shows BrandsItem rows as a text line with a right-hand check icon, highlighting the first
 * case-insensitive keyword match in each brand's real name. A tap, with rapid repeats ignored,
 * records the item as the single selectedItem and rebinds every row. Then it hands the row view to
 * the constructor's listener, which reads the choice through getSelectedItem. The bottom divider
 * follows the same rule as the other binders here: shown only when the next row has the same view
 * type. Keyword changes appear only after the caller rebinds.
 */
package com.evririo.aqara.device.meldador.match.binder;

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
import com.evririo.aqara.device.meldador.bean.BrandsItem;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.device.util2.FastClickHelper;

import me.drakeet.multitype.ItemViewBinder;

public class MatchBrandsBinder extends ItemViewBinder<BrandsItem, MatchBrandsBinder.BrandHolder> {

    public View.OnClickListener itemClickListener;
    /**
     * Identity, not equals, decides which row shows the check icon, so a reloaded list with new
     * BrandsItem objects shows no check.
     */
    public BrandsItem selectedItem;
    public String keyword;


    public MatchBrandsBinder(View.OnClickListener onClickListener) {
        this.itemClickListener = onClickListener;

    }


    public BrandsItem getSelectedItem() {
        return selectedItem;
    }

    @NonNull
    @Override
    public BrandHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.simple_recycler_view_item_layout, parent, false);
        return new BrandHolder(root);
    }

    @Override
    public void onBindViewHolder(@NonNull BrandHolder brandHolder, @NonNull BrandsItem item) {
        SpannableString nameStr = new SpannableString(item.getRealName());
        if (!TextUtils.isEmpty(keyword)) {
            String keyWordLower = keyword.toLowerCase();
            // getRealName is used both for display and for matching, so span offsets line up with
            // the displayed text; e.g. keyword "so" in "Sony" gives start 0 and colours characters
            // 0..2.
            int start = item.getRealName().toLowerCase().indexOf(keyWordLower);
            if (start != -1) {
                //需要高亮显示
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(brandHolder.itemView.getContext().getResources().getColor(R.color.colorPrimary));
                nameStr.setSpan(colorSpan, start, start + keyword.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }
        brandHolder.mainText.setText(nameStr);

        // GONE for unselected rows frees the icon's space for the name text rather than leaving a
        // blank slot.
        if (selectedItem == item) {
            brandHolder.rightIcon.setVisibility(View.VISIBLE);
        } else {
            brandHolder.rightIcon.setVisibility(View.GONE);
        }

        brandHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Rapid repeat taps are ignored for selection but still logged to analytics.
                if (FastClickHelper.isFastClick(MatchBrandsBinder.this)) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                BrandsItem item = (BrandsItem) v.getTag();

                selectedItem = item;
                // The whole list is rebound so the old selection's icon is hidden, wherever that
                // row is.
                getAdapter().notifyDataSetChanged();
                // Fired after the selection is stored, so getSelectedItem already returns the
                // tapped brand.
                itemClickListener.onClick(brandHolder.itemView);
                
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        brandHolder.itemView.setTag(item);
        boolean lineBottomVisibel = brandHolder.getAdapterPosition() < getAdapter().getItemCount() - 1
                && getAdapter().getItemViewType(brandHolder.getAdapterPosition())
                == getAdapter().getItemViewType(brandHolder.getAdapterPosition() + 1);
        // INVISIBLE rather than GONE keeps every row the same height whether or not its divider
        // shows.
        brandHolder.bottomLine.setVisibility(lineBottomVisibel ? View.VISIBLE : View.INVISIBLE);
    }


    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }


    public class BrandHolder extends RecyclerView.ViewHolder {
        public ImageView rightIcon;
        public TextView mainText;
        public View bottomLine;
        public BrandHolder(View itemView) {
            super(itemView);
            rightIcon = itemView.findViewById(R.id.iv_right);
            mainText = itemView.findViewById(R.id.tv_main_info);
            bottomLine = itemView.findViewById(R.id.view_line_bottom);
        }
    }

    @Override
    public long getItemId(@NonNull BrandsItem item) {
        return 1;
    }
}
