/*
 * Binds SecurityCellContentBean items into rows of a multitype RecyclerView list, each row held by
 * a SecurityCellViewHolder. The binder keeps one checkable flag shared by every row.
 * onBindViewHolder copies that flag into the holder as its selected state before bindData runs,
 * because bindData reads it to decide whether the slide view and the arrow show. Taps on a row's
 * delete slide item reach the item listener only while checkable is on, but taps on the row itself
 * go to the click listener every time. Both click handlers also report the click to the Sensors
 * Data tracking helper.
 */
package app.ifttt.homealert.security;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evririo.aqara.R;
import com.evririo.aqara.ifttt.homealert.editpage.security.bean.SecurityCellContentBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import app.device.common.DeviceResourceHelper;
import me.drakeet.multitype.ItemViewBinder;

public class SecurityContentAdapter extends ItemViewBinder<SecurityCellContentBean, SecurityContentAdapter.SecurityCellViewHolder> {

    /**
     * Read during binding, so a change shows only on rows bound after it.
     */
    public boolean checkable;
    public View.OnClickListener clickListener;
    /**
     * May be null; a delete tap then only records tracking.
     */
    public OnSecurityItemClickListener itemListener;
    public interface OnSecurityItemClickListener {
        void onItemClick(SecurityCellContentBean securityCellContentBean);
    }

    public SecurityContentAdapter(View.OnClickListener clickListener, OnSecurityItemClickListener itemListener) {
        checkable = false;
        this.clickListener = clickListener;
        this.itemListener = itemListener;
    }

    public boolean getCheckable() {
        return checkable;
    }

    public void setCheckable(boolean checkable) {
        this.checkable = checkable;
    }

    @NonNull
    @Override
    public SecurityCellViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_security_cell_content_bean_layout, parent, false);
        return new SecurityCellViewHolder(root);
    }

    @Override
    public void onBindViewHolder(@androidx.annotation.NonNull SecurityCellViewHolder holder, @androidx.annotation.NonNull SecurityCellContentBean item) {
        // Must come before bindData, which reads selected for the slide view and arrow visibility.
        holder.setSelected(checkable);
        holder.bindData(item);
        // The listener is set again on each bind so it holds the current item; checkable is read
        // when the tap happens, not when the row is bound.
        SecurityCellViewHolder.getDeleteSlideItem(holder).setOnClickListener(view -> {
            if (getCheckable() && itemListener != null) {
                itemListener.onItemClick(item);
            }

            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });

        // clickListener is called with no null check, so the binder needs a non-null one whenever
        // rows can be tapped.
        holder.itemView.setOnClickListener(view -> {
            clickListener.onClick(view);
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
    }



    /**
     * Looks up every row view once, when the holder is created, and reuses those references on
     * each bind.
     */
    public static class SecurityCellViewHolder extends RecyclerView.ViewHolder {
        public View spaceLine;
        public View slideView;
        public TextView deleteSlideItem;
        public ImageView checkbox;
        public TextView leftSubInfo;
        public TextView leftMainInfo;
        public TextView leftCenterMainInfo;
        public ImageView arrowIcon;
        public ImageView leftIcon;
        public ImageView colorTag;
        public float leftPosition = -1;
        public float dividerSize;
        public boolean selected;
        public SecurityCellViewHolder(View itemView) {
            super(itemView);
            colorTag =  itemView.findViewById(R.id.v_color_tag);
            leftMainInfo = itemView.findViewById(com.drabevan.commonui.R.id.tv_left_main_info);
            leftSubInfo = itemView.findViewById(R.id.tv_sub_left);
            leftIcon = itemView.findViewById(com.drabevan.external.R.id.iv_left);
            checkbox = itemView.findViewById(com.drabevan.arn.R.id.checkbox);
            leftCenterMainInfo = itemView.findViewById(R.id.tv_left_center_main_info);
            deleteSlideItem = itemView.findViewById(R.id.delete_slide_item);
            arrowIcon = itemView.findViewById(R.id.iv_arrow);
            slideView = itemView.findViewById(R.id.view_slide);
            spaceLine = itemView.findViewById(R.id.cell_space_line);
            // Taken right after inflation, before the row is laid out, so it is the icon's left
            // edge at that moment and not after layout.
            leftPosition = leftIcon.getLeft();
            dividerSize = itemView.getResources().getDimension(com.drabevan.arn.R.dimen.px33);

        }

        public static TextView getDeleteSlideItem(SecurityCellViewHolder cellViewHolder) {
            return cellViewHolder.deleteSlideItem;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public void bindData(final SecurityCellContentBean item) {
            // A zero color clears the background, so a recycled row does not keep an older row's
            // tag color.
            if (item.getLeftColor() != 0) {
                colorTag.setBackgroundColor(item.getLeftColor());
            } else {
                colorTag.setBackground(null);
            }
            // Shows only for trigger items on a selected row; for example, a trigger item on an
            // unselected row gets GONE.
            slideView.setVisibility(item.isTrigger() && selected ? View.VISIBLE : View.GONE);
            // INVISIBLE keeps the arrow's space, so the row content does not shift when the
            // selection changes.
            arrowIcon.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
            // Two lines only for trigger items with sub info whose string form is not empty; every
            // other item puts its main text in the centered view.
            if (item.isTrigger() && item.getLeftSubStyleInfo() != null && !TextUtils.isEmpty(item.getLeftSubStyleInfo().toString())) {
                leftMainInfo.setText(item.getLeftMainInfo());
                leftMainInfo.setVisibility(View.VISIBLE);
                leftSubInfo.setVisibility(View.VISIBLE);
                leftSubInfo.setText(item.getLeftSubStyleInfo());
                leftCenterMainInfo.setVisibility(View.GONE);
            } else {
                // The top line is hidden but keeps its space, and the centered view carries the
                // main text instead.
                leftMainInfo.setVisibility(View.INVISIBLE);
                leftCenterMainInfo.setText(item.getLeftMainInfo());
                leftCenterMainInfo.setVisibility(View.VISIBLE);
                leftSubInfo.setVisibility(View.GONE);
            }

            spaceLine.setVisibility(item.getShowDivider() ? View.VISIBLE : View.INVISIBLE);
            // Lets the shared click listener, which receives only the view, reach the bound item
            // through the tag.
            itemView.setTag(item);
            // The last argument is 1 only for TYPE_NORMAL_DEVICE items and 0 for any other content
            // type.
            DeviceResourceHelper.loadImageWithMode(leftIcon, item.getLeftImageName(), item.getLeftImageID(), item.getContentType() == SecurityCellContentBean.TYPE_NORMAL_DEVICE ? 1 : 0);
        }
    }
}
