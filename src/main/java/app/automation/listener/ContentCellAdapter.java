/*
 * Binds IftttCellItem rows into the content-cell layout, which has a color tag, a left icon, a
 * title with an optional subtitle, a time-setting button and a delete button. The row click
 * listener is attached once at inflation. The time and delete buttons get new lambdas on each
 * bind, so they report the item currently bound to that holder to the ContentCellListener. Binding
 * chooses the title layout from the styled subtitle, picks the icon load mode from the item type,
 * and can play a one-time highlight that the item's flag requests and the bind clears.
 */
package app.automation.listener;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.evririo.aqara.R;
import com.drabevan.module.camera.animator.ColorAnimator;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import app.arms.base.util.context.AppContextHolder;
import app.device.common.DeviceResourceHelper;
import me.drakeet.multitype.ItemViewBinder;

public class ContentCellAdapter extends ItemViewBinder<IftttCellItem, ContentCellAdapter.ContentCellViewHolder> {
    public View.OnClickListener clickListener;
    public ContentCellListener listener;
    /**
     * Copied into each holder's selected flag on every bind, so toggling it only reaches rows that
     * are bound again afterwards.
     */
    public boolean selectionEnabled = false;

    public interface ContentCellListener {
        void onTimeClicked(IftttCellItem iftttCellItem);
        void onDeleteClicked(IftttCellItem iftttCellItem);
    }

    public boolean isSelectionEnabled() {
        return selectionEnabled;
    }

    public void setSelectionEnabled(boolean selectionEnabled) {
        this.selectionEnabled = selectionEnabled;
    }

    public ContentCellAdapter(View.OnClickListener clickListener, ContentCellListener listener) {
        this.clickListener = clickListener;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ContentCellViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_ifttt_cell_content_bean_layout, parent, false);
        view.setOnClickListener(clickListener);
        return new ContentCellViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ContentCellViewHolder holder, @NonNull IftttCellItem item) {
        holder.setSelected(selectionEnabled);
        holder.bindItem(item);
        // A fresh listener is set on each bind because the lambda captures this item. Setting it
        // once at creation would leave a recycled row reporting the first item it showed. The
        // analytics call runs after the listener callback.
        ContentCellViewHolder.getTimeText(holder).setOnClickListener(v -> {
            listener.onTimeClicked(item);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });


        ContentCellViewHolder.getDeleteText(holder).setOnClickListener(v -> {
            listener.onDeleteClicked(item);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    public static class ContentCellViewHolder extends RecyclerView.ViewHolder {
        public TextView mainInfo;
        public TextView subInfo;
        public TextView centerInfo;
        public TextView timeText;
        public ImageView colorTag;
        public ImageView leftIcon;
        public ImageView checkbox;
        public float iconLeft = -1, iconSize;
        public boolean selected;
        public TextView deleteText;

        public ContentCellViewHolder(View itemView) {
            super(itemView);
            colorTag = itemView.findViewById(R.id.v_color_tag);
            mainInfo = itemView.findViewById(com.drabevan.commonui.R.id.tv_left_main_info);
            subInfo = itemView.findViewById(R.id.tv_sub_left);
            leftIcon = itemView.findViewById(com.drabevan.external.R.id.iv_left);
            checkbox = itemView.findViewById(com.drabevan.arn.R.id.checkbox);
            centerInfo = itemView.findViewById(R.id.tv_left_center_main_info);
            timeText = itemView.findViewById(R.id.tv_time_setting);
            deleteText = itemView.findViewById(R.id.delete_slide_item);
            iconLeft = leftIcon.getLeft();
            iconSize = itemView.getResources().getDimension(com.drabevan.arn.R.dimen.px33);
        }

        public static TextView getTimeText(ContentCellViewHolder holder) {
            return holder.timeText;
        }
        public static TextView getDeleteText(ContentCellViewHolder holder) {
            return holder.deleteText;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public boolean isSelected() {
            return selected;
        }

        public void bindItem(IftttCellItem iftttCellItem) {
            // A color of 0 clears the tag background, so a recycled row does not keep the previous
            // item's tag color.
            if (iftttCellItem.getColor() != 0) {
                colorTag.setBackgroundColor(iftttCellItem.getColor());
            } else {
                colorTag.setBackground(null);
            }

            // This writes null back into the item itself, so the subtitle stays cleared on later
            // binds and for any other code that reads this item. The comparison is against
            // localized strings taken from the application context.
            if (TextUtils.equals(iftttCellItem.getStyledSubtitle(), AppContextHolder.getContext().getResources().getString(R.string.delay))
                    || TextUtils.equals(iftttCellItem.getStyledSubtitle(), AppContextHolder.getContext().getResources().getString(R.string.push_alarm_message))) {
                iftttCellItem.setStyledSubtitle(null); //延时、推送消息不显示副标题
            }

            // With no subtitle, the title moves to the centered text and the top-left title
            // becomes INVISIBLE rather than GONE, so it still keeps its space. With a subtitle,
            // the centered text is hidden and both left lines are shown.
            if (iftttCellItem.getStyledSubtitle() == null || TextUtils.isEmpty(iftttCellItem.getStyledSubtitle().toString())) {
                mainInfo.setVisibility(View.INVISIBLE);
                centerInfo.setText(iftttCellItem.getTitle());
                centerInfo.setVisibility(View.VISIBLE);
                subInfo.setVisibility(View.GONE);
            } else {
                mainInfo.setText(iftttCellItem.getTitle());
                mainInfo.setVisibility(View.VISIBLE);
                subInfo.setVisibility(View.VISIBLE);
                subInfo.setText(iftttCellItem.getStyledSubtitle());
                centerInfo.setVisibility(View.GONE);
            }
            itemView.setTag(iftttCellItem);
            // Example: TYPE_200 or TYPE_201 gives subType 1, TYPE_202 gives 2, and every other
            // type stays at 0 when passed to the icon loader.
            int subType = 0;
            switch (iftttCellItem.getItemType()) {
                case IftttCellItem.TYPE_200:
                case IftttCellItem.TYPE_201:
                    subType = 1;
                    break;
                case IftttCellItem.TYPE_202:
                    subType = 2;
                    break;
                default:
                    break;
            }
            DeviceResourceHelper.loadImageWithMode(leftIcon, iftttCellItem.getIconUrl(), iftttCellItem.getSortOrder(), subType);

            //是否显示时间设置
            if (iftttCellItem.getTriggerEntity() != null) {
                // The time button shows only when a trigger entity is present and the type is
                // TYPE_200, TYPE_203 or TYPE_205. Every other case hides it, which also resets a
                // recycled row.
                if (iftttCellItem.getItemType() == IftttCellItem.TYPE_200 ||
                        iftttCellItem.getItemType() == IftttCellItem.TYPE_203 ||
                        iftttCellItem.getItemType() == IftttCellItem.TYPE_205
                ) {
                    timeText.setVisibility(View.VISIBLE);
                } else {
                    timeText.setVisibility(View.GONE);
                }
            } else {
                timeText.setVisibility(View.GONE);
            }
            //是否需要高亮
            if (iftttCellItem.shouldAnimate()) {
                // The flag is cleared before the animation starts, so the highlight plays once; a
                // later rebind of the same item, such as after scrolling back, does not replay it.
                iftttCellItem.setShouldAnimate(false);
                ObjectAnimator oaItemBgColor = ColorAnimator.animateBackgroundColor(itemView,
                        ContextCompat.getColor(AppContextHolder.getContext(), com.drabevan.arn.R.color.white),
                        ContextCompat.getColor(AppContextHolder.getContext(), R.color.color_primary));

                // Each animator runs for 1000 ms with a repeat count of 1, so it plays twice,
                // about 2000 ms in all.
                oaItemBgColor.setDuration(1000);
                oaItemBgColor.setRepeatCount(1);
                ObjectAnimator oaMainInfoBgColor = ColorAnimator.animateTextColor(mainInfo,
                        ContextCompat.getColor(AppContextHolder.getContext(), com.drabevan.arn.R.color.color_333333),
                        ContextCompat.getColor(AppContextHolder.getContext(), com.drabevan.arn.R.color.white));

                oaMainInfoBgColor.setDuration(1000);
                oaMainInfoBgColor.setRepeatCount(1);
                ObjectAnimator oaSubInfoColor = ColorAnimator.animateTextColor(subInfo,
                        ContextCompat.getColor(AppContextHolder.getContext(), R.color.color_999999),
                        ContextCompat.getColor(AppContextHolder.getContext(), com.drabevan.arn.R.color.white));
                oaSubInfoColor.setDuration(1000);
                oaSubInfoColor.setRepeatCount(1);
                // playTogether starts the background change and both text color changes at the
                // same moment, so they stay in step.
                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.playTogether(oaItemBgColor, oaMainInfoBgColor, oaSubInfoColor);
                animatorSet.start();
            }
        }
    }
}
