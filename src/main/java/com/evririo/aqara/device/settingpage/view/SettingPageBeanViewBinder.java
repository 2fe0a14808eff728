package com.evririo.aqara.device.settingpage.view;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evririo.aqara.R;
import com.evririo.aqara.common.ui.cell.CommonCell;
import com.evririo.aqara.device.settingpage.bean.SettingPageBean;

import me.drakeet.multitype.ItemViewBinder;

/**
 * A row of a device's setting list: the SettingPageBean drawn on a CommonCell by its item view
 * type (sub page or choice rows with an arrow, switch rows, slider rows, rows with a clickable
 * right text, multi-choice rows with a check box). The row's adapter position is put in the
 * cell's tag for the listeners.
 */
public class SettingPageBeanViewBinder extends ItemViewBinder<SettingPageBean, SettingPageBeanViewBinder.ViewHolder> {

    public View.OnClickListener itemClickListener;
    public CommonCell.OnSwitchClickListener switchClickListener;
    public CommonCell.OnTvRightClickListener rightClickListener;
    public OnSlideListener slideListener;
    public boolean showArrow = true;

    public SettingPageBeanViewBinder(View.OnClickListener itemClickListener, CommonCell.OnSwitchClickListener switchClickListener,
                                     CommonCell.OnTvRightClickListener rightClickListener, OnSlideListener slideListener) {
        this.itemClickListener = itemClickListener;
        this.switchClickListener = switchClickListener;
        this.rightClickListener = rightClickListener;
        this.slideListener = slideListener;
    }

    /**
     * Whether sub page and choice rows show the arrow on the right.
     */
    public void setShowArrow(boolean showArrow) {
        this.showArrow = showArrow;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.item_setting_page_bean, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @NonNull SettingPageBean bean) {
        CommonCell cell = holder.cell;
        // Rows are recycled, so the right side is reset before the type decides what it shows.
        cell.setTag(holder.getAdapterPosition());
        cell.setRightLoadingVisible(false);
        cell.setSeekBarVisible(false);
        cell.getIvCellRight().setClickable(true);
        cell.setTvRightClickable(false);
        cell.setIvCellRight(CommonCell.RIGHT_ICON_NONE);
        cell.setTvCellLeft(bean.getMainInfo());
        if (!TextUtils.isEmpty(bean.getMainInfoDesc())) {
            cell.setTvCellLeftBottom(bean.getMainInfoDesc());
        }
        cell.setTvCellRight(bean.getRightString());

        switch (bean.getItemViewType()) {
            case SettingPageBean.TYPE_PAGE_CHANGE:
            case SettingPageBean.TYPE_SHOW_CHANGE_DIALOG:
            case SettingPageBean.TYPE_CHANGE_DEVICE_NAME_DIALOG:
            case SettingPageBean.TYPE_SHOW_AND_JUMP:
            case SettingPageBean.TYPE_DEVICE_INFO_AND_JUMP:
            case SettingPageBean.TYPE_JUMP_HISTORY_PAGE:
            case SettingPageBean.TYPE_JUMP_ENERGY_STATISTICS:
            case SettingPageBean.TYPE_JUMP_CURRENT_POWER:
            case SettingPageBean.TYPE_AUTOMATION:
            case SettingPageBean.TYPE_DEVICE_HISTORY:
            case SettingPageBean.TYPE_DEVICE_REPLACE:
            case SettingPageBean.TYPE_SHOW_BOTTOM_CHOICES:
            case SettingPageBean.TYPE_SHOW_TIME_PICKER:
            case SettingPageBean.TYPE_GATEWAY_WIFI_MSG:
            case SettingPageBean.TYPE_SCENE:
            case 29:
                // An empty right text lets the left text use the whole width.
                if (TextUtils.isEmpty(bean.getRightString())) {
                    cell.setTvCellLeftMaxSize(-1);
                }
                cell.setIvCellRight(showArrow ? CommonCell.RIGHT_ICON_ARROW : CommonCell.RIGHT_ICON_NONE);
                break;

            case SettingPageBean.TYPE_SWITCH:
            case SettingPageBean.TYPE_SHOW_ON_HOME_PAGE:
                // The switch changes only after the write ends; "loading" shows the spinner.
                cell.setIvRightSelectedWithType(CommonCell.RIGHT_ICON_SWITCH, bean.isOn());
                cell.setChangeSwitchAfterLoading(true);
                cell.setOnSwitchClickListener(switchClickListener);
                cell.setLoadingVisible("loading".equals(bean.getLoadingState()));
                break;

            case SettingPageBean.TYPE_JUMP_WITH_SERVICE_INFO:
                cell.setIvCellRight(showArrow ? CommonCell.RIGHT_ICON_ARROW : CommonCell.RIGHT_ICON_NONE);
                cell.setTvCellRight("");
                break;

            case SettingPageBean.TYPE_BRIGHTNESS:
            case SettingPageBean.TYPE_VOLUME:
                // The right text is the value in percent, e.g. "40" shows "40%" with the bar at 40.
                cell.setTvCellRight(bean.getRightString() + "%");
                cell.setSeekBarVisible(true);
                try {
                    cell.getSeekBar().setProgress(Integer.parseInt(bean.getRightString()));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                cell.setOnSeekBarChangeListener(new CommonCell.OnProgressListener() {
                    @Override
                    public void onProgressChanged(boolean isProcessFromUser, int progress) {
                    }

                    @Override
                    public void onProgressCommitted(CommonCell view, int progress) {
                        cell.setTvCellRight(progress + "%");
                        if (slideListener != null) {
                            slideListener.onProgressChanged(holder.getAdapterPosition(), bean, progress);
                        }
                    }
                });
                break;

            case SettingPageBean.TYPE_SINGLE_COMMAND:
                cell.setTvCellRightStyle(CommonCell.RIGHT_TEXT_BLUE, bean.getRightString());
                cell.setTvRightClickable(true);
                cell.setOnTvRightClickListener(rightClickListener);
                break;

            case SettingPageBean.TYPE_MULTI_CHOICES:
                // The check box is not clickable itself; a tap on the row toggles it.
                cell.setIvRightSelectedWithType(CommonCell.RIGHT_ICON_CHECKBOX, bean.isSelected());
                cell.getIvCellRight().setClickable(false);
                break;

            default:
                cell.setRightLoadingVisible("loading".equals(bean.getLoadingState()));
                break;
        }

        cell.setOnClickListener(itemClickListener);
        // No divider under the last row.
        cell.setLineBottomVisible(holder.getAdapterPosition() < getAdapter().getItemCount() - 1);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final CommonCell cell;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            cell = itemView.findViewById(R.id.cell_setting_page_item);
        }
    }

    /**
     * The value a slider row was dragged to.
     */
    public interface OnSlideListener {
        void onProgressChanged(int position, SettingPageBean bean, int progress);
    }
}
