/*
 * Binds one automation cell item to a swipeable row that shows a title, a subtitle, an icon and a
 * delete button revealed by sliding. One click listener is shared by every row view, while the
 * slide listener is handed to each ViewHolder on every bind and captured along with that row's
 * item. Binding also writes into the item: its adapter position goes into subType, and some
 * subtitles are cleared.
 */
package com.evririo.aqara.ifttt.homealert.editpage.security.binder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evririo.aqara.R;
import com.evririo.aqara.ifttt.automationeditpage.TriggerEntity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.core.common.base.context.AppContext;
import app.device.common.DeviceResourceHelper;
import app.automation.listener.IftttCellItem;

import me.drakeet.multitype.ItemViewBinder;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SecurityOpenedItemViewBinder extends ItemViewBinder<IftttCellItem, SecurityOpenedItemViewBinder.ViewHolder> {

    @NotNull
    public View.OnClickListener onItemClickListener;

    @NotNull
    public OnSlideItemClickListener onSlideItemClickListener;

    public interface OnSlideItemClickListener {
        void onSlideItemClick(@Nullable IftttCellItem iftttCellItem);
    }

    public SecurityOpenedItemViewBinder(@NotNull View.OnClickListener onItemClickListener, @NotNull OnSlideItemClickListener onSlideItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        this.onSlideItemClickListener = onSlideItemClickListener;
    }

    @NotNull
    public final View.OnClickListener getOnItemClickListener() {
        return this.onItemClickListener;
    }

    @NotNull
    public final OnSlideItemClickListener getOnSlideItemClickListener() {
        return this.onSlideItemClickListener;
    }

    public final void setOnItemClickListener(@NotNull View.OnClickListener onClickListener) {
        this.onItemClickListener = onClickListener;
    }

    public final void setOnSlideItemClickListener(@NotNull OnSlideItemClickListener onSlideItemClickListener) {
        this.onSlideItemClickListener = onSlideItemClickListener;
    }

    @Override
    @NotNull
    public ViewHolder onCreateViewHolder(@NotNull LayoutInflater inflater, @NotNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_advanced_configuration_layout, parent, false);
        // Every row gets the same listener; bind stores the item as the view tag, so the listener
        // can recover it from the clicked view with getTag.
        view.setOnClickListener(this.onItemClickListener);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NotNull ViewHolder holder, @NotNull IftttCellItem item) {
        // Stores the row's adapter position on the item itself; RecyclerView reports NO_POSITION
        // (-1) when the position is not yet known.
        item.setSubType(holder.getAdapterPosition());
        holder.bind(item, this.onSlideItemClickListener);
    }

    /**
     * Static holder: it reaches the slide listener only through the bind argument, not through the
     * binder.
     */
    public static final class ViewHolder extends RecyclerView.ViewHolder {
        public float originLeft;
        public final float offsetX;
        /**
         * These initializers run after super(itemView) returns, so this.itemView is already set
         * when findViewById is called.
         */
        public final TextView mSubInfo = (TextView) this.itemView.findViewById(R.id.tv_sub_left);
        public final TextView mMainInfo = (TextView) this.itemView.findViewById(R.id.tv_left_main_info);
        public final ImageView mRightImageView = (ImageView) this.itemView.findViewById(R.id.iv_left);
        public final TextView mDeleteSlideItem = (TextView) this.itemView.findViewById(R.id.delete_slide_item);
        public boolean isEditMode;

        public ViewHolder(@NotNull View itemView) {
            super(itemView);
            this.originLeft = -1.0f;
            this.originLeft = this.mRightImageView.getLeft();
            // getDimension returns the resource converted to pixels for the current display, as a
            // float.
            this.offsetX = itemView.getResources().getDimension(R.dimen.px33);
        }

        public final void bind(@NotNull IftttCellItem bean, @Nullable OnSlideItemClickListener onSlideItemClickListener) {
            // Delay and push alarm subtitles are not shown as styled text
            if (TextUtils.equals(bean.getStyledSubtitle(), AppContext.get().getResources().getString(R.string.delay))) {
                // The match is exact text against the current string resources, and clearing
                // changes the item itself, so later binds of the same item see null.
                bean.setStyledSubtitle(null);
            } else if (TextUtils.equals(bean.getStyledSubtitle(), AppContext.get().getResources().getString(R.string.push_alarm_message))) {
                bean.setStyledSubtitle(null);
            }
            // A new listener is set on each bind so that a recycled holder deletes the item it now
            // shows, not the one it showed before.
            this.mDeleteSlideItem.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public final void onClick(View view) {
                    SecurityOpenedItemViewBinder.OnSlideItemClickListener listener = onSlideItemClickListener;
                    if (listener != null) {
                        // With a null listener a delete click is only tracked for analytics.
                        listener.onSlideItemClick(bean);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
            if (!TextUtils.isEmpty(bean.getTitle())) {
                this.mMainInfo.setVisibility(View.VISIBLE);
                this.mMainInfo.setText(bean.getTitle());
            } else {
                // INVISIBLE rather than GONE keeps the title's space, so the layout does not shift
                // when the title is empty.
                this.mMainInfo.setVisibility(View.INVISIBLE);
            }
            // Checks the styled subtitle directly, so a null left by the two cases above counts
            // as empty.
            if (!TextUtils.isEmpty(bean.getStyledSubtitle())) {
                this.mSubInfo.setText(bean.getStyledSubtitle());
            } else {
                // The trigger entity is used without a null check, so an item whose subtitle is
                // empty or cleared must carry one.
                TextView textView = this.mSubInfo;
                TriggerEntity triggerEntity = bean.getTriggerEntity();
                textView.setText(triggerEntity.getTriggerName());
            }
            View itemView = this.itemView;
            itemView.setTag(bean);
            // The last argument is 1 only for item type 200 and 0 for every other type.
            DeviceResourceHelper.loadImageWithMode(this.mRightImageView, bean.getIconUrl(), bean.getSortOrder(), bean.getItemType() == 200 ? 1 : 0);
        }

        public final boolean isEditMode() {
            return this.isEditMode;
        }

        public final void setEditMode(boolean editMode) {
            this.isEditMode = editMode;
        }
    }
}
