/*
 * Shows TypedValue2 operator rows in a resized common cell, with behaviour chosen by getKind. Kind
 * 0 rows show a location icon and are never made the selection. Kind 1 rows hide that icon and are
 * marked when they are the selectedItem. Tapping a row of any kind other than 0 clears the check
 * flag on ACBrandItem entries in the same adapter list, stores the tapped item and rebinds all
 * rows. Every tap, whatever its kind, is then passed to the constructor's listener, so the
 * selection and any AC brand checks are settled before the listener runs.
 */
package com.evririo.aqara.device.meldador.match.binder;

import android.content.res.Resources;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evririo.aqara.R;
import com.evririo.aqara.common.ui.cell.CommonCell;
import com.evririo.aqara.device.devicepage.gateway.rallator.bean.ACBrandItem;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.List;

import app.device.control.command.TypedValue2;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 机顶盒运营商
 */
public class SetTopBoxOperatorBinder extends ItemViewBinder<TypedValue2, SetTopBoxOperatorBinder.BrandHolder> {

    public View.OnClickListener itemClickListener;
    /**
     * Matched by reference during binding; only kind-1 rows are ever compared against it.
     */
    public TypedValue2 selectedItem;
    public String keyword;


    public SetTopBoxOperatorBinder(View.OnClickListener onClickListener) {
        this.itemClickListener = onClickListener;
    }

    private void setSelectedItem(TypedValue2 item) {
        this.selectedItem = item;
    }

    public TypedValue2 getSelectedItem() {
        return selectedItem;
    }

    @NonNull
    @Override
    public BrandHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.list_common_cell_item, parent, false);
        return new BrandHolder(root);
    }

    /**
     * Clears the check flag only on ACBrandItem entries in the shared adapter list; TypedValue2
     * rows are unaffected.
     */
    private void clearChecks() {
        // The adapter's item list is shared with the other binders registered on it, which is how
        // choosing an operator can uncheck ACBrandItem rows bound elsewhere in the same list.
        List<?> items = getAdapter().getItems();
        if (items != null) {
            for (Object item : items) {
                if (item instanceof ACBrandItem) {
                    ACBrandItem brandItem = ((ACBrandItem) item);
                    if (brandItem.isCheck()) {
                        brandItem.setCheck(false);
                    }
                }
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull BrandHolder holder, @NonNull TypedValue2 item) {
        holder.cell.setTvCellLeft(item.getLabel());
        // Kinds other than 0 and 1 change neither icon here, so such a row keeps whatever icon
        // state its recycled cell last had.
        switch (item.getKind()) {
            case 0:
                // Kind 0 always passes 3 to setIvCellRight, so it never shows the selected state
                // of kind-1 rows.
                holder.cell.setIvCellRight(3);
                holder.cell.getIvCellLeft().setVisibility(View.VISIBLE);
                holder.cell.setIvLeftResId(R.drawable.stb_ic_location);
                break;
            case 1:
                holder.cell.getIvCellLeft().setVisibility(View.GONE);
                if (selectedItem == item) {
                    holder.cell.setIvCellRight(View.INVISIBLE);
                } else {
                    holder.cell.setIvCellRight(-1);
                }
                break;
        }

        holder.itemView.setOnClickListener(view -> {
            TypedValue2 clickedItem = (TypedValue2) view.getTag();
            // Kind 0 taps skip the selection update but still reach the listener, so the caller
            // must handle them by inspecting the tagged item.
            if (clickedItem.getKind() != 0) {
                clearChecks();
                selectedItem = clickedItem;
                setSelectedItem(clickedItem);
                getAdapter().notifyDataSetChanged();
            }
            itemClickListener.onClick(holder.itemView);
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });

        // Written after the listener is set but before any tap can fire, so the handler's cast
        // always finds this row's TypedValue2.
        holder.itemView.setTag(item);
        // e.g. a kind row followed by a row of another view type, or the last row, gets no
        // divider; adjacent rows of the same view type do.
        boolean lineBottomVisibel = holder.getAdapterPosition() < getAdapter().getItemCount() - 1
                && getAdapter().getItemViewType(holder.getAdapterPosition())
                == getAdapter().getItemViewType(holder.getAdapterPosition() + 1);
        holder.cell.setLineBottomVisible(lineBottomVisibel);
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
            Resources resources = cell.getContext().getResources();

            {//改样式
                // Starts in the same -1 state that unselected kind-1 rows use, before any bind
                // sets the right icon.
                cell.setIvCellRight(-1);
                // Sizes come from dimension resources already converted to pixels;
                // getDimensionPixelOffset truncates the value.
                cell.getLayoutParams().height =
                        resources.getDimensionPixelOffset(R.dimen.px60);

                // The unit is pixels because getDimensionPixelSize has already converted the size,
                // and passing SP here would scale it a second time.
                cell.getTvCellLeft().setTextSize(
                        TypedValue.COMPLEX_UNIT_PX, resources.getDimensionPixelSize(R.dimen.px16));

                cell.getIvCellLeft().getLayoutParams().height =
                        resources.getDimensionPixelOffset(R.dimen.px26);
                cell.getIvCellLeft().getLayoutParams().width =
                        resources.getDimensionPixelOffset(R.dimen.px20);
                // The right margin is set only when the left icon's layout params are FrameLayout
                // params; with other params it keeps its existing margin.
                if (cell.getIvCellLeft().getLayoutParams() instanceof FrameLayout.LayoutParams) {
                    ((FrameLayout.LayoutParams) cell.getIvCellLeft().getLayoutParams()).rightMargin =
                            resources.getDimensionPixelOffset(R.dimen.px4);
                }
            }

            bottomLine = itemView.findViewById(R.id.view_line_bottom);
        }
    }

    @Override
    public long getItemId(@NonNull TypedValue2 item) {
        return 1;
    }
}
