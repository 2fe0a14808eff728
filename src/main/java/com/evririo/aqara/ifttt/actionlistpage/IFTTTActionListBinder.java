/*
 * Renders ActionEntity items as CommonCell rows in a multitype RecyclerView list.
 * onCreateViewHolder inflates a cell and attaches the shared click listener. The ViewHolder
 * constructor makes the left icon and both left texts visible and sizes the icon once per created
 * view. bind then refills text, icon, colours and dimming on every bind, and can start a one-off
 * highlight animation. It ends by storing the entity as the view's tag so a click listener can
 * recover it. onBindViewHolder also hides a row's bottom divider where the next row has a
 * different view type.
 */
package com.evririo.aqara.ifttt.actionlistpage;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.evririo.aqara.R;
import com.drabevan.module.camera.animator.ColorAnimator;
import com.evririo.aqara.common.ui.cell.CommonCell;
import com.evririo.aqara.ifttt.sceneeditpage.bean.ActionEntity;

import app.core.common.base.context.AppContext;
import app.device.common.DeviceResourceHelper;

import me.drakeet.multitype.ItemViewBinder;

public class IFTTTActionListBinder  extends ItemViewBinder<ActionEntity, IFTTTActionListBinder.ViewHolder> {

    public Context context;
    /**
     * Attached to every row view this binder inflates; the handler receives the row view, whose
     * tag bind sets to the bound entity.
     */
    public View.OnClickListener clickListener;

    public IFTTTActionListBinder(Context context, View.OnClickListener clickListener) {
        this.context = context;
        this.clickListener = clickListener;
    }


    @Override
    public void onBindViewHolder(@NonNull IFTTTActionListBinder.ViewHolder holder, @NonNull ActionEntity item) {
        // 绑定数据
        holder.bind(item);
        // The divider stays on unless a following row exists and has another view type, so the
        // very last row of the list always keeps it; for example, if row 3 is this type and row 4
        // is a different one, row 3 hides its line.
        boolean lineBottomVisible = true;
        if (holder.getAdapterPosition() < getAdapter().getItemCount() - 1) {
            if (getAdapter().getItemViewType(holder.getAdapterPosition()) != getAdapter().getItemViewType(holder.getAdapterPosition() + 1)) {
                lineBottomVisible = false;
            }
        }
        holder.cell.setLineBottomVisible(lineBottomVisible);
    }

    @NonNull
    @Override
    public IFTTTActionListBinder.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View itemView = inflater.inflate(R.layout.common_single_cell_item_layout, parent, false);
        // The listener is set once per created view, not per bind, so recycled views keep it.
        itemView.setOnClickListener(clickListener);
        return new IFTTTActionListBinder.ViewHolder(itemView);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public CommonCell cell;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // The layout's root must be a CommonCell, otherwise this cast throws
            // ClassCastException.
            cell = (CommonCell) itemView;
            cell.getIvCellLeft().setVisibility(View.VISIBLE);
            cell.getTvCellLeft().setVisibility(View.VISIBLE);
            cell.getTvCellLeftBottom().setVisibility(View.VISIBLE);
            // Width and height are written into the existing layout params rather than replacing
            // them, and apply from the view's first layout.
            cell.getIvCellLeft().getLayoutParams().width = itemView.getResources().getDimensionPixelOffset(R.dimen.px34);
            cell.getIvCellLeft().getLayoutParams().height = itemView.getResources().getDimensionPixelOffset(R.dimen.px34);
        }

        public void bind(ActionEntity entity) {
            cell.setIvCellRight(3);
            cell.getTvCellLeft().setText(entity.getSubjectName());
            cell.getTvCellLeftBottom().setText(entity.positionName);
            // Only subject types 1 and 2 pass through unchanged; any other value leaves the icon
            // type at 0 for loadImageWithMode.
            int iconIdType = 0;
            switch (entity.getSubjectType()) {
                case 1:
                    iconIdType = 1;
                    break;
                case 2:
                    iconIdType = 2;
                    break;
            }
            // A numeric string such as "12" gives 12, while an empty, null or non-numeric value
            // such as "abc" leaves 0.
            int iconId = 0;
            try{
                if (!TextUtils.isEmpty(entity.getIconId())) {
                    iconId = Integer.valueOf(entity.getIconId());
                }
            }catch (Exception e){
                iconId = 0;
            }
            DeviceResourceHelper.loadImageWithMode(cell.getIvCellLeft(), entity.getIconName(),iconId, iconIdType);
            // Only a state of exactly 1 counts as active; every other value dims the row.
            int itemState = entity.state == 1 ? 1 : 0;
            Resources resources = itemView.getResources();
            // Colours are reset on each bind so a recycled cell does not keep colours from an
            // earlier bind or from the highlight animation further down.
            cell.getTvCellRight().setTextColor(resources.getColor(R.color.black));
            cell.getTvCellLeft().setTextColor(resources.getColor(R.color.black));
            cell.getTvCellLeftBottom().setTextColor(resources.getColor(R.color.color_666666));
            // Alpha is set in both branches because a recycled view may still hold the other
            // branch's value.
            if (itemState == 0) {
                cell.getTvCellLeft().setAlpha(0.4f);
                cell.getTvCellLeftBottom().setAlpha(0.4f);
                cell.getIvCellLeft().setAlpha(0.4f);
                cell.getIvCellRight().setAlpha(0.4f);
            } else {
                cell.setTvCellRightStyle(-1, "");
                cell.getTvCellLeft().setAlpha(1.0f);
                cell.getTvCellLeftBottom().setAlpha(1.0f);
                cell.getIvCellLeft().setAlpha(1.0f);
                cell.getIvCellRight().setAlpha(1.0f);
            }
            if (entity.isMatchedDevice()) {
                // The flag is cleared before animating, so scrolling the row away and back does
                // not replay the highlight.
                entity.setMatchedDevice(false);
                // All four animators last 1000 ms with one repeat, so each runs twice and the
                // played-together set takes about 2000 ms.
                ObjectAnimator animator = ColorAnimator.animateBackgroundColor(cell, ContextCompat.getColor(AppContext.get(), R.color.white), ContextCompat.getColor(AppContext.get(), R.color.color_primary));
                animator.setDuration(1000);
                animator.setRepeatCount(1);
                ObjectAnimator animator2 = ColorAnimator.animateTextColor(cell.getTvCellLeft(), ContextCompat.getColor(AppContext.get(), R.color.black), ContextCompat.getColor(AppContext.get(), R.color.white));
                animator2.setDuration(1000);
                animator2.setRepeatCount(1);
                ObjectAnimator animator3 = ColorAnimator.animateTextColor(cell.getTvCellLeftBottom(), ContextCompat.getColor(AppContext.get(), R.color.color_666666), ContextCompat.getColor(AppContext.get(), R.color.white));
                animator3.setDuration(1000);
                animator3.setRepeatCount(1);
                ObjectAnimator animator4 = ColorAnimator.animateColorFilter(cell.getIvCellRight(), ContextCompat.getColor(AppContext.get(), R.color.transparent), ContextCompat.getColor(AppContext.get(), R.color.white));
                animator4.setDuration(1000);
                animator4.setRepeatCount(1);
                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.playTogether(animator, animator2, animator3, animator4);
                animatorSet.start();
            }
            itemView.setTag(entity);
        }
    }
}
