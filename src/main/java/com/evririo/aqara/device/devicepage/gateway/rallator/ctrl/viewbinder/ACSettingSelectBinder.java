/*
 * Binds setting rows into one shared cell layout and draws the right side of each row by its type
 * code: text only, text with icon 3, a switch, or a check mark for single-choice rows. The binder
 * holds clickedPosition and selectedPosition for all rows of the list, so only the row whose
 * position equals selectedPosition shows a check. A click records the position, moves the
 * selection if the row is single-choice, redraws the whole list and then calls the item click
 * listener. Callers can preset the selection through setSelectedPosition. SettingItem carries each
 * row's texts, type code, switch state and a caller-defined int value; its factory methods fix the
 * type code.
 */
package com.evririo.aqara.device.devicepage.gateway.rallator.ctrl.viewbinder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evririo.aqara.R;
import com.evririo.aqara.common.ui.cell.CommonCell;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 空调伴侣 - 设置项列表的view binder
 */
public class ACSettingSelectBinder extends ItemViewBinder<ACSettingSelectBinder.SettingItem, ACSettingSelectBinder.SleepModeSelectHolder> {

    public static final int NO_POSITION = -1;
    public static final int ADULT_POWER_ON = 110;
    public static final int ADULT_POWER_OFF = 111;
    public static final int TIMED_POWER_OFF = 112;
    public static final int CHILD_POWER_OFF = 121;

    /**
     * Adapter position of the last row clicked while clickable was true, or NO_POSITION before any
     * such click.
     */
    public int clickedPosition = NO_POSITION;

    /**
     * Position of the row that shows the check mark; one value for the whole list, so at most one
     * row is checked at a time.
     */
    public int selectedPosition = NO_POSITION;

    /**
     * When false, a click leaves both positions unchanged and does not redraw, but
     * itemClickListener is still called.
     */
    public boolean clickable = true;

    public View.OnClickListener itemClickListener;
    public CommonCell.OnSwitchClickListener switchClickListener;

    public ACSettingSelectBinder(View.OnClickListener itemClickListener, CommonCell.OnSwitchClickListener switchListener) {
        this.itemClickListener = itemClickListener;
        this.switchClickListener = switchListener;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public int getClickedPosition() {
        return clickedPosition;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @NonNull
    @Override
    public SleepModeSelectHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new SleepModeSelectHolder(inflater.inflate(R.layout.list_common_cell_item, parent, false));
    }

    /**
     * Presets the checked row. Example with rows [switch, select, select]: 0 is ignored because
     * row 0 is not type 4, 2 is stored, and 5 is stored unchecked because 3 <= 5.
     */
    public void setSelectedPosition(int selectedPosition) {
        // With no adapter, or fewer items than the position, the value is stored without a type
        // check, so a selection can be set before the list is filled.
        if (getAdapter() == null || getAdapter().getItems().size() <= selectedPosition) {
            this.selectedPosition = selectedPosition;
            return;
        }
        if (selectedPosition == NO_POSITION) {
            this.selectedPosition = selectedPosition;
            return;
        }
        Object o = getAdapter().getItems().get(selectedPosition);
        if (!(o instanceof SettingItem)) return;
        SettingItem item = (SettingItem) o;
        // 只有单选项可以被选中
        if (SettingItem.getType(item) == 4) {
            this.selectedPosition = selectedPosition;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull SleepModeSelectHolder holder, @NonNull final SettingItem item) {

        // The bottom divider shows only if this row is not the last and the next row has the same
        // view type, since !(a != b) means a == b. For types A, A, B, B, rows 0 and 2 show it;
        // rows 1 and 3 do not.
        final boolean isLineVisible = holder.getAdapterPosition() < getAdapter().getItemCount() - 1 && !(getAdapter().getItemViewType(holder.getAdapterPosition()) != getAdapter().getItemViewType(holder.getAdapterPosition() + 1));
        holder.cell.setLineBottomVisible(isLineVisible);
        holder.cell.setTvCellLeft(SettingItem.getTitle(item));

        // A null or empty subtitle is cleared and hidden, because holders are reused and a
        // recycled cell would otherwise keep the subtitle of an earlier row.
        if (!TextUtils.isEmpty(SettingItem.getSubtitle(item))) {
            holder.cell.setTvCellLeftBottom(SettingItem.getSubtitle(item));
        } else {
            holder.cell.setTvCellLeftBottom("");
            holder.cell.getTvCellLeftBottom().setVisibility(View.GONE);
        }

        // The codes -1, 2, 3 and 4 come from plainItem, rightTextItem, switchItem and selectItem.
        // Any other code leaves the right side as the reused cell last had it.
        switch (SettingItem.getType(item)) {
            case -1: // 无右侧图标
                holder.cell.setIvCellRight(-1);
                holder.cell.setTvCellRight(SettingItem.getRightText(item));
                break;
            case 2: // 右侧文本
                holder.cell.setIvCellRight(3);
                holder.cell.setTvCellRight(SettingItem.getRightText(item));
                break;
            case 3: // 开关
                holder.cell.setIvRightSelectedWithType(2, SettingItem.isSwitchOn(item));
                holder.cell.setOnSwitchClickListener(switchClickListener);
                break;
            case 4: // 单选
                // The non-selected branch hides the icon with -1, so a recycled cell does not keep
                // a stale check mark.
                if (getPosition(holder) == selectedPosition) {
                    holder.cell.getIvCellRight().setVisibility(View.VISIBLE);
                    holder.cell.getIvCellRight().setImageResource(R.mipmap.check);
                } else {
                    holder.cell.setIvCellRight(-1);
                }
                break;
            default:
                break;
        }

        // The view passed to itemClickListener is this cell, so its tag gives the listener the
        // bound SettingItem.
        holder.cell.setTag(item);
        holder.cell.setOnClickListener(v -> {
            if (clickable) {
                // The position is read when the click happens, not at bind time, so it stays right
                // after rows shift.
                clickedPosition = getPosition(holder);
                if (SettingItem.getType(item) == 4) {
                    selectedPosition = clickedPosition;
                }
                // All rows are redrawn so the old check mark clears and the new one appears.
                getAdapter().notifyDataSetChanged();
            }

            // Runs whether or not clickable is set, so itemClickListener must be non-null.
            itemClickListener.onClick(v);

            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    /**
     * Finds the common cell and pads the subtitle's parent above and below by the px7 dimension.
     * This runs once per created holder, not on every bind.
     */
    public class SleepModeSelectHolder extends RecyclerView.ViewHolder {
        public CommonCell cell;

        public SleepModeSelectHolder(@NonNull View itemView) {
            super(itemView);
            cell = itemView.findViewById(R.id.common_cell);
            ViewGroup subtitleParent = (ViewGroup)cell.getTvCellLeftBottom().getParent();
            int paddingSafe = itemView.getContext().getResources().getDimensionPixelOffset(R.dimen.px7);
            subtitleParent.setPadding(0, paddingSafe, 0, paddingSafe);
        }
    }

    /**
     * Plain data for one row. value is -1 unless a factory that takes a value sets it. The static
     * getters read the same fields as the instance getters.
     */
    public static class SettingItem {

        public String title;
        public String rightText;
        public String subtitle;
        public int type;
        public boolean switchOn;

        public int value = -1;

        /**
         * Single-choice row, type 4, with no right text and the switch off.
         */
        public static SettingItem selectItem(String title, String subtitle, int value) {
            SettingItem settingItem = new SettingItem(title, subtitle, null, 4, false);
            settingItem.value = value;
            return settingItem;
        }

        public static SettingItem selectItem(String title, int value) {
            SettingItem settingItem = new SettingItem(title, null, null, 4, false);
            settingItem.value = value;
            return settingItem;
        }

        public static int getType(SettingItem item) {
            return item.type;
        }

        public static String getTitle(SettingItem item) {
            return item.title;
        }

        public static String getRightText(SettingItem item) {
            return item.rightText;
        }

        public static String getSubtitle(SettingItem item) {
            return item.subtitle;
        }


        /**
         * Type 2 row; this overload leaves value at -1.
         */
        public static SettingItem rightTextItem(String title, String rightText) {
            return new SettingItem(title, null, rightText, 2, false);
        }

        public static SettingItem rightTextItem(String title, String subtitle, String rightText, int value) {
            SettingItem settingItem = new SettingItem(title, subtitle, rightText, 2, false);
            settingItem.value = value;
            return settingItem;
        }

        public static SettingItem rightTextItem(String title, String rightText, int value) {
            SettingItem settingItem = new SettingItem(title, null, rightText, 2, false);
            settingItem.value = value;
            return settingItem;
        }

        /**
         * Type -1 row: no right icon, but the right text is still shown.
         */
        public static SettingItem plainItem(String title, String rightText, int value) {
            SettingItem settingItem = new SettingItem(title, null, rightText, -1, false);
            settingItem.value = value;
            return settingItem;
        }


        public static boolean isSwitchOn(SettingItem item) {
            return item.switchOn;
        }

        /**
         * Type 3 row; value stays -1 because no value is passed.
         */
        public static SettingItem switchItem(String title, String subtitle, boolean switchOn) {
            return new SettingItem(title, subtitle, null, 3, switchOn);
        }

        public int getType() {
            return type;
        }

        /**
         * Arguments run title, subtitle, rightText, which is not the order of the fields, so the
         * factories pass the right text third.
         */
        public SettingItem(String title, String subtitle, String rightText, int type, boolean switchOn) {
            this.title = title;
            this.type = type;
            this.subtitle = subtitle;
            this.rightText = rightText;
            this.switchOn = switchOn;
        }

        public int getValue() {
            return value;
        }

        public String getRightText() {
            return rightText;
        }

        public String getTitle() {
            return title;
        }

        public void setRightText(String rightText) {
            this.rightText = rightText;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public void setSubtitle(String subtitle) {
            this.subtitle = subtitle;
        }

        /**
         * A new type takes effect only on the next bind, and setSelectedPosition accepts a
         * position only if its row is type 4.
         */
        public void setType(int type) {
            this.type = type;
        }
    }
}
