/*
 * Binds each SupportGatewayInfo to a CommonCell row in a list of gateways to choose from. The row
 * shows the gateway's name and model image, and greys the name unless the state is 1. It looks for
 * a CategoryDeviceItemEntity whose model equals the gateway's sub-category, and that entry decides
 * whether a tappable "click to recognize" label appears on the right. The cell and that label both
 * carry the gateway as their tag and share one click listener, so the listener reads the tag to
 * learn which gateway was tapped. A divider under the row is shown only when the next row has the
 * same view type.
 */
package com.evririo.aqara.device.adddevicepage.view.viewbinder;

import android.content.res.Resources;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evririo.aqara.R;
import com.evririo.aqara.common.ui.cell.CommonCell;
import com.evririo.aqara.device.adddevicepage.view.bean.CategoryDeviceItemEntity;
import com.evririo.aqara.device.bean.SupportGatewayInfo;

import java.util.List;

import app.device.common.DeviceResourceHelper;

import me.drakeet.multitype.ItemViewBinder;

public class AddDeviceChooseGatewayBinder extends ItemViewBinder<SupportGatewayInfo, AddDeviceChooseGatewayBinder.GatewayHolder> {

    /**
     * Shared by two views: it is attached to the cell when the holder is built, and to the right
     * label on bind only when it is non-null. Handlers should take the gateway from the clicked
     * view's tag.
     */
    public View.OnClickListener itemClickListener;
    /**
     * Searched on every bind. The first entry whose model equals the gateway's sub-category
     * decides the label, and no match means no label.
     */
    public List<CategoryDeviceItemEntity> items;

    public AddDeviceChooseGatewayBinder(View.OnClickListener itemClickListener, List<CategoryDeviceItemEntity> items) {
        this.itemClickListener = itemClickListener;
        this.items = items;
    }

    @Override
    public void onBindViewHolder(@NonNull GatewayHolder holder, @NonNull SupportGatewayInfo item) {
        holder.cell.setTvCellLeft(item.getDeviceName());
        // State 1 gets the darker text color; every other state, including unknown values, gets
        // the lighter grey.
        if (item.getState() == 1) {
            holder.cell.getTvCellLeft().setTextColor(holder.cell.getContext().getResources().getColor(R.color.color_333333));
        } else {
            holder.cell.getTvCellLeft().setTextColor(holder.cell.getContext().getResources().getColor(R.color.color_999999));
        }
        holder.cell.getIvCellLeft().setVisibility(View.VISIBLE);

        DeviceResourceHelper.loadImageWithDefault(holder.cell.getIvCellLeft(), item.getModel(), 0);
        boolean canFind = false;

        for (CategoryDeviceItemEntity entity :
                items) {
            // Stops at the first match, so later entries with the same model are ignored. canFind
            // is true only when that entry's flag is exactly the string "1".
            if (entity.getModel().equals(item.getSubCategory())) {
                canFind = TextUtils.equals(entity.getCanFind(), "1");
                break;
            }

        }

        if (canFind) {
            TextView textView = holder.cell.getTvCellRight();
            textView.setText(textView.getResources().getString(R.string.click_to_recognize));
            textView.setVisibility(View.VISIBLE);
            textView.setBackground(textView.getResources().getDrawable(R.drawable.bg_add_sub_device));
            textView.setTextColor(textView.getResources().getColor(R.color.color_primary));
            textView.setGravity(Gravity.CENTER);
            // dindMax starts as the short label's width and ends up as the label's max width in
            // either branch.
            int dindMax = textView.getResources().getDimensionPixelOffset(R.dimen.px60);
            Paint paint = new Paint();
            paint.setTextSize(textView.getTextSize());
            // The text is measured with a Paint at the view's own text size, so the measured width
            // follows the displayed font size.
            float widthReId = paint.measureText(textView.getResources().getString(R.string.click_to_recognize));
            int h = textView.getResources().getDimensionPixelOffset(R.dimen.px26);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.NO_GRAVITY);
            layoutParams.height = h;
            // Integer math computes dindMax * 2 / 3 first. If px60 resolved to 60 pixels, the
            // threshold would be 40: a 50-pixel text takes the wide branch and a 35-pixel text the
            // fixed-width branch.
            if (widthReId - dindMax * 2 / 3 > 0) {
                //显示长文本
                dindMax = textView.getResources().getDimensionPixelOffset(R.dimen.px120);
                int offetLayout = 0;
                // Left padding is counted twice to cover both sides; the holder sets equal px10
                // padding left and right. Example: with max 120, text 50 and padding 10, 50 + 20 =
                // 70 < 120, so the offset is 50 and the name's max size becomes 50 plus px130.
                // When text plus padding reaches the max, the offset stays 0.
                if (widthReId + textView.getPaddingLeft() * 2 < dindMax) {
                    offetLayout = (int) (dindMax - (widthReId + textView.getPaddingLeft() * 2));
                }
                holder.cell.setTvCellLeftMaxSize(
                        (offetLayout + holder.cell.getContext().getResources().getDimensionPixelSize(R.dimen.px130)));
            } else {
                // Short text pins the label to the px60 width, and the name's max size is left as
                // it was.
                layoutParams.width = textView.getResources().getDimensionPixelOffset(R.dimen.px60);
            }
            textView.setMaxWidth(dindMax);
            textView.setLayoutParams(layoutParams);
            textView.invalidate();
            holder.cell.invalidate();
            // Without a listener the label is still shown but does nothing when tapped.
            if (itemClickListener != null) {
                textView.setTag(item);
                textView.setOnClickListener(itemClickListener);
            }
        } else {
            // With no label, -1 is passed and the label is hidden, so a recycled cell drops the
            // earlier row's label and width limit.
            holder.cell.setTvCellLeftMaxSize(-1);
            holder.cell.getTvCellRight().setVisibility(View.GONE);
        }

        // Set on every bind because the cell's listener is attached only once, in the holder, and
        // must see the gateway currently shown.
        holder.cell.setTag(item);
        boolean showBottomLine = false;
        // The last row never shows the divider. Other rows show it only when the next row has the
        // same view type, so the line stops where the type changes.
        if (holder.getAdapterPosition() < getAdapter().getItemCount() - 1)
            showBottomLine = getAdapter().getItemViewType(holder.getAdapterPosition()) == getAdapter().getItemViewType(holder.getAdapterPosition() + 1);
        holder.cell.setLineBottomVisible(showBottomLine);

    }

    @NonNull
    @Override
    public GatewayHolder onCreateViewHolder(
            @NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        View root = inflater.inflate(
                R.layout.list_common_cell_item, parent, false);
        return new GatewayHolder(root);
    }

    @Override
    public long getItemId(@NonNull SupportGatewayInfo item) {
        // Every item reports the same id, 1.
        return 1;
    }

    public class GatewayHolder extends RecyclerView.ViewHolder {
        public CommonCell cell;

        public GatewayHolder(View itemView) {
            super(itemView);
            cell = itemView.findViewById(R.id.common_cell);
            setupCell(cell);
            cell.setOnClickListener(itemClickListener);
            // Gives the right label equal px10 padding left and right and keeps its vertical
            // padding. The wide-label width calculation in bind counts on the two sides being
            // equal.
            cell.getTvCellRight().setPadding(cell.getTvCellRight().getResources().getDimensionPixelOffset(R.dimen.px10), cell.getTvCellRight().getPaddingTop(), cell.getTvCellRight().getResources().getDimensionPixelOffset(R.dimen.px10), cell.getTvCellRight().getPaddingBottom());
        }

        private void setupCell(CommonCell cell) {
            Resources resources = cell.getContext().getResources();
            // Fixed row height of px80 and a starting name width limit of px190. Binding replaces
            // that limit whenever the -1 or wide-label branch runs.
            cell.getViewCellItem().getLayoutParams().height = resources.getDimensionPixelSize(R.dimen.px80);
            cell.setTvCellLeftMaxSize(cell.getContext().getResources().getDimensionPixelSize(R.dimen.px190));
        }
    }


}
