/*
 * Binds CellItem rows in a multitype list where a row can reveal a side menu with delete and
 * rename buttons. The hosting code configures the adapter through setters for colors, background,
 * the action listener, the slide-menu callback and slide-menu mode. These fields are read on each
 * bind, so a change affects only rows bound afterwards. onCreateViewHolder inflates the row and
 * attaches the row click listener once. onBindViewHolder delegates to the holder's bindItem, which
 * sets visibility, text, icons, listeners and tags so that a recycled row shows the new item, and
 * tapped views carry their CellItem as a tag for the listeners.
 */
package camera.lifehelper.slide;

import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.cell.CellItem;

import com.drabevan.module.camera.R;
import com.drabevan.module.camera.base.ui.simplelist.LifeHelperListWithSlideMenuFragment;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import com.bumptech.glide.Glide;

import me.drakeet.multitype.ItemViewBinder;

/**
 * @Desc: RecycleView 的 ViewBinder- 带侧滑菜单
 */
public class LifeHelperSlideAdapter extends ItemViewBinder<CellItem, LifeHelperSlideAdapter.LifeHelperViewHolder> {

    public View.OnClickListener itemActionListener;   // 可点击内容触发的监听事件
    public View.OnClickListener itemClickListener;    // 列表项点击的事件
    /**
     * -1 means unset: bindItem then applies no background and the right text keeps its layout
     * background.
     */
    public int rightBackgroundRes = -1;               // 右侧Text设置背景色Res
    /**
     * Integer.MIN_VALUE means unset, and bindItem then falls back to camera_color_999999.
     */
    public int rightTextColorRes = Integer.MIN_VALUE; // 右侧Text颜色Res
    /**
     * Integer.MIN_VALUE means unset, and bindItem then uses camera_color_333333, the same color it
     * gives items whose isVisible() is false.
     */
    public int leftTextColorRes = Integer.MIN_VALUE;  // 左侧Text颜色Res
    /**
     * Receives delete and rename taps; the delete button gets its listener only when this is
     * non-null at bind time.
     */
    public LifeHelperListWithSlideMenuFragment.OnSlideItemClickListener callback;
    public boolean slideMenuEnabled;  // 是否进入侧滑菜单展示状态

    public LifeHelperSlideAdapter(View.OnClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setCallback(LifeHelperListWithSlideMenuFragment.OnSlideItemClickListener callback) {
        this.callback = callback;
    }

    public void setRightBackgroundRes(int rightBackgroundRes) {
        this.rightBackgroundRes = rightBackgroundRes;
    }

    public void setRightTextColorRes(int rightTextColorRes) {
        this.rightTextColorRes = rightTextColorRes;
    }

    @NonNull
    @Override
    public LifeHelperViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.camera_item_life_helper_with_slide_view, parent, false);
        // Attached once per inflated row, not on every bind; the listener finds the current item
        // through the tag that bindItem puts on the root view.
        if (itemClickListener != null) {
            root.setOnClickListener(itemClickListener);
        }
        return new LifeHelperViewHolder(root);
    }

    @Override
    public void onBindViewHolder(@NonNull LifeHelperViewHolder holder, @NonNull CellItem item) {
        // bindItem is an inner-class method, so it reads the adapter's current configuration
        // fields directly.
        holder.bindItem(holder, item);
    }

    public void setItemActionListener(View.OnClickListener itemActionListener) {
        this.itemActionListener = itemActionListener;
    }

    public void setLeftTextColorRes(int leftTextColorRes) {
        this.leftTextColorRes = leftTextColorRes;
    }

    /**
     * 是否进入侧滑菜单展示状态
     */
    public void setSlideMenuEnabled(boolean slideMenuEnabled) {
        this.slideMenuEnabled = slideMenuEnabled;
    }

    public class LifeHelperViewHolder extends RecyclerView.ViewHolder {

        /**
         * These field initializers run after super(itemView) in the constructor, so itemView is
         * already set when each findViewById runs.
         */
        public View poleView = itemView.findViewById(R.id.view_pole);
        // 左侧图标 + 文字
        public ImageView leftIcon = itemView.findViewById(R.id.iv_left_main);
        public TextView leftTitle = itemView.findViewById(R.id.tv_left_main_info);
        public TextView leftSubtitle = itemView.findViewById(R.id.tv_lef_sub_info);
        // 尾部显示
        public ImageView rightArrow = itemView.findViewById(R.id.iv_right_arrow);
        public ImageView rightSecondIcon = itemView.findViewById(R.id.iv_right_two);
        public ImageView switchView = itemView.findViewById(R.id.switch_view);
        public TextView rightInfo = itemView.findViewById(R.id.tv_right_info);
        public View bottomLine = itemView.findViewById(R.id.view_line_bottom);
        // 侧滑菜单布局
        public View slideMenuLayout = itemView.findViewById(R.id.layout_for_slide_menu);
        // 侧滑菜单：删除按钮
        public View deleteButton = itemView.findViewById(R.id.delete_slide_item);
        // 侧滑菜单：重命名按钮
        public View renameButton = itemView.findViewById(R.id.rename_slide_item);


        public LifeHelperViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        // 侧滑菜单：删除点击事件
        public View.OnClickListener deleteClickListener = new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                if (callback != null) {
                    callback.onItemClick(view);
                }
                // Reports the click to the Sensors Data analytics helper after the callback has
                // run.
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        };

        // 侧滑菜单：重命名点击事件
        public View.OnClickListener renameClickListener = view -> {
            if (callback != null) {
                callback.onItemClick(view);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        };

        public void bindItem(LifeHelperViewHolder holder, CellItem item) {
            itemView.setTag(item);

            // 是否展开侧滑删除布局
            if (item.isToggled()) {
                slideMenuLayout.setVisibility(View.VISIBLE);
            } else {
                slideMenuLayout.setVisibility(View.GONE);
            }

            // 侧滑菜单事件监听
            if (callback != null) {
                deleteButton.setOnClickListener(deleteClickListener);
                deleteButton.setTag(item);
            }
            // The rename button is wired whenever the layout contains it, even with no callback,
            // because its listener checks callback when tapped.
            if (renameButton != null) {
                renameButton.setOnClickListener(renameClickListener);
                renameButton.setTag(item);
            }

            // 是否展示左侧竖线
            if (slideMenuEnabled && item.isVisible()) {
                poleView.setVisibility(View.VISIBLE);
            } else {
                poleView.setVisibility(View.INVISIBLE);
            }

            // 左侧Icon
            int cellHeight;
            // Icon source order: a nonzero drawable resource from getIconRes(), else a non-empty
            // getValue() string, both loaded through Glide. Either one makes the row the taller
            // cell_height_with_icon; otherwise the icon is removed and the row uses cell_height.
            // The height is written into the row's existing layout params, which inflating against
            // the parent already created.
            if (item.getIconRes() != 0) {
                cellHeight = itemView.getResources().getDimensionPixelSize(R.dimen.cell_height_with_icon);
                itemView.getLayoutParams().height = cellHeight;
                leftIcon.setVisibility(View.VISIBLE);
                Glide.with(itemView).load(item.getIconRes()).into(leftIcon);
            } else if (!TextUtils.isEmpty(item.getValue())) {
                cellHeight = itemView.getResources().getDimensionPixelSize(R.dimen.cell_height_with_icon);
                itemView.getLayoutParams().height = cellHeight;
                leftIcon.setVisibility(View.VISIBLE);
                Glide.with(itemView).load(item.getValue()).into(leftIcon);
            } else {
                leftIcon.setVisibility(View.GONE);
                cellHeight = itemView.getResources().getDimensionPixelSize(R.dimen.cell_height);
                itemView.getLayoutParams().height = cellHeight;
            }
            // 左侧label
            if (!TextUtils.isEmpty(item.getTitle())) {
                // 置灰逻辑
                int resId = (item.isVisible() && leftTextColorRes != Integer.MIN_VALUE) ? leftTextColorRes : R.color.camera_color_333333;
                // For example, a visible item with leftTextColorRes set uses that color; an item
                // whose isVisible() is false, or any item when no color is set, is greyed with
                // camera_color_333333.
                leftTitle.setTextColor(itemView.getResources().getColor(resId));
                leftTitle.setText(item.getTitle());
            } else {
                // Clears text left over from a recycled item; the text color is not changed here.
                leftTitle.setText("");
            }
            if (!TextUtils.isEmpty(item.getSubtitle())) {
                leftSubtitle.setText(item.getSubtitle());
                leftSubtitle.setVisibility(View.VISIBLE);
            } else {
                leftSubtitle.setVisibility(View.GONE);
            }
            // 右侧TextView
            if (!TextUtils.isEmpty(item.getDetail())) {
                rightInfo.setVisibility(View.VISIBLE);
                rightInfo.setText(item.getDetail());
                // getColorStateList allows the resource to be a color selector; when no color is
                // set, Integer.MIN_VALUE selects camera_color_999999.
                int tempRes = (rightTextColorRes == Integer.MIN_VALUE) ? R.color.camera_color_999999 : rightTextColorRes;
                ColorStateList colorStateList = rightInfo.getContext().getResources().getColorStateList(tempRes);
                rightInfo.setTextColor(colorStateList);
                // The background is applied only when configured; otherwise the view keeps
                // whatever background it already has.
                if (rightBackgroundRes != -1) {
                    rightInfo.setBackgroundResource(rightBackgroundRes);
                }
                // The right text, the switch and the second icon share itemActionListener; the tag
                // on the right text tells the listener which item was tapped.
                rightInfo.setOnClickListener(itemActionListener);
                rightInfo.setTag(item);
            } else {
                rightInfo.setVisibility(View.GONE);
            }
            // 右侧Next
            rightArrow.setVisibility(item.isEnabled() ? View.VISIBLE : View.GONE);

            // 右侧可选图标
            switch (item.getViewType()) {
                // This case makes switchView visible, since a recycled view may have hidden it.
                case CellItem.VIEW_TYPE_SWITCH: // 开关样式
                    // The switch image follows isChecked(); taps go to itemActionListener with the
                    // item as the tag.
                    rightSecondIcon.setVisibility(View.GONE);
                    switchView.setVisibility(View.VISIBLE);
                    switchView.setOnClickListener(itemActionListener);
                    switchView.setTag(item);
                    switchView.setImageResource(item.isChecked() ? R.drawable.camera_switch_on : R.drawable.camera_switch_off);
                    break;
                // This style shows the second icon only for visible items and sets no listener or
                // image on it.
                case CellItem.VIEW_TYPE_RIGHT_ICON: // 右侧图标样式
                    if (item.isVisible()) {
                        rightSecondIcon.setVisibility(View.VISIBLE);
                    } else {
                        rightSecondIcon.setVisibility(View.GONE);
                    }
                    break;
                // Glide loads the Integer from getMaxLength() into the second icon as a drawable
                // resource id; zero hides the icon.
                default:
                    switchView.setVisibility(View.GONE);
                    if (item.getMaxLength() != 0) {
                        rightSecondIcon.setVisibility(View.VISIBLE);
                        rightSecondIcon.setOnClickListener(itemActionListener);
                        Glide.with(itemView).load(item.getMaxLength()).into(rightSecondIcon);
                    } else {
                        rightSecondIcon.setVisibility(View.GONE);
                    }
                    break;
            }
            // 底线
            bottomLine.setVisibility(View.VISIBLE);
            if (holder.getAdapterPosition() > 0 && holder.getAdapterPosition() < getAdapter().getItemCount() - 1) {
                int i = holder.getAdapterPosition();
                if (getAdapter().getItemViewType(i + 1) == -1L) {
                    bottomLine.setVisibility(View.GONE);
                }
            } else if (holder.getAdapterPosition() == getAdapter().getItemCount() - 1) {
                bottomLine.setVisibility(View.GONE);
            }
            // 是否可点击
            rightInfo.setClickable(item.isClickable());
            // Like rightInfo just above, this flag is set after the listener was attached, because
            // setOnClickListener makes a view clickable again; this icon follows isSelectable().
            rightSecondIcon.setClickable(item.isSelectable());
        }

    }
}
