/*
 * Binds each SettingPageBean in a multitype RecyclerView list to one CommonCell row. The bean's
 * item view type decides the cell's right-hand widget: arrow, switch, seek bar, clickable text,
 * icon or check mark. Callers pass listeners through a constructor or a setter; a listener a
 * constructor does not take stays null, and the matching cell is given that null. Each bind resets
 * the recycled cell, applies the setup for its type and attaches the row click listener. It then
 * decides from the row's position in the adapter whether the bottom divider shows.
 */
package com.drabevan.module.camera.settingpage.view;

import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.common.util.DateUtils2;
import app.common.util.ThemeUtils;

import com.drabevan.commonui.cell.CommonCell;
import com.drabevan.module.camera.R;
import com.drabevan.module.camera.settingpage.bean.SettingPageBean;

import com.bumptech.glide.Glide;

import me.drakeet.multitype.ItemViewBinder;

public class SettingPageBeanViewBinder extends ItemViewBinder<SettingPageBean, SettingPageBeanViewBinder.ViewHolder> {

    public View.OnClickListener itemClickListener;
    public View.OnClickListener secondaryClickListener;
    public CommonCell.SwitchClickListener switchClickListener;
    public CommonCell.TvRightClickListener rightClickListener;
    /**
     * Receives the final value when the user stops dragging a brightness or volume seek bar. It
     * may be null, in which case the drag only updates the row's text.
     */
    public ProgressListener progressListener;
    /**
     * 设置进度条时是否带动画
     */
    public boolean animateProgress = true;

    /**
     * Returns the same id, 1, for every bean regardless of its content.
     */
    @Override
    public long getItemId(@NonNull SettingPageBean bean) {
        return 1;
    }

    public SettingPageBeanViewBinder(View.OnClickListener itemClickListener, View.OnClickListener secondaryClickListener) {
        this.itemClickListener = itemClickListener;
        this.secondaryClickListener = secondaryClickListener;
    }

    public SettingPageBeanViewBinder(View.OnClickListener itemClickListener, View.OnClickListener secondaryClickListener, ProgressListener progressListener) {
        this.itemClickListener = itemClickListener;
        this.secondaryClickListener = secondaryClickListener;
        this.progressListener = progressListener;
    }

    /**
     * This form leaves secondaryClickListener and rightClickListener null.
     */
    public SettingPageBeanViewBinder(View.OnClickListener itemClickListener, CommonCell.SwitchClickListener switchClickListener, ProgressListener progressListener) {
        this.itemClickListener = itemClickListener;
        this.switchClickListener = switchClickListener;
        this.progressListener = progressListener;
    }

    /**
     * The only constructor that sets rightClickListener, which TYPE_SINGLE_COMMAND rows use for
     * their clickable right text.
     */
    public SettingPageBeanViewBinder(View.OnClickListener itemClickListener, CommonCell.SwitchClickListener switchClickListener, CommonCell.TvRightClickListener rightClickListener, ProgressListener progressListener) {
        this.itemClickListener = itemClickListener;
        this.switchClickListener = switchClickListener;
        this.rightClickListener = rightClickListener;
        this.progressListener = progressListener;
    }

    public void setItemClickListener(View.OnClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setProgressListener(ProgressListener listener) {
        this.progressListener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View itemView = inflater.inflate(R.layout.camera_item_setting_page_bean, parent, false);

        return new ViewHolder(itemView);
    }

    public void setAnimateProgress(boolean animateProgress) {
        this.animateProgress = animateProgress;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder
            , @NonNull SettingPageBean bean) {

        // Cells are recycled, so this block undoes state a previous bean may have left. The tag
        // takes the current adapter position, the loading indicators go off, the right icon
        // becomes clickable again and the right text does not. The right icon type is set to -1
        // before each case sets its own.
        holder.cell.setTag(holder.getAdapterPosition());
        holder.cell.resetLoadingState();
        holder.cell.setRightLoadingVisible(false);
        holder.cell.getIvCellRight().setClickable(true);
        holder.cell.setTvRightClickable(false);
        holder.cell.setIvCellRight(-1);
        holder.cell.setTvCellLeft(bean.getMainInfo());
        // An empty description leaves the bottom-left text unchanged.
        if (!TextUtils.isEmpty(bean.getMainInfoDesc())) {
            holder.cell.setTvCellLeftBottom(bean.getMainInfoDesc());
        }
        holder.cell.setTvCellRight(bean.getRightString());

        switch (bean.getItemViewType()) {

            case SettingPageBean.TYPE_CHANGE_DEVICE_NAME_DIALOG:
            case SettingPageBean.TYPE_DEVICE_REPLACE:
                // Name and replace rows cap the width of the right text, with a larger cap in
                // wide-text mode. They then fall through to share the arrow setup below.
                if (DateUtils2.isWideTextMode()) {
                    holder.cell.getTvCellRight().setMaxWidth(holder.cell.getContext().getResources().getDimensionPixelOffset(R.dimen.px160));
                } else {
                    holder.cell.getTvCellRight().setMaxWidth(holder.cell.getContext().getResources().getDimensionPixelOffset(R.dimen.px130));
                }
                // fall through
            case SettingPageBean.TYPE_PAGE_CHANGE:
            case SettingPageBean.TYPE_SHOW_CHANGE_DIALOG:
            case SettingPageBean.TYPE_SHOW_AND_JUMP:
            case SettingPageBean.TYPE_DEVICE_INFO_AND_JUMP:
            case SettingPageBean.TYPE_JUMP_HISTORY_PAGE:
            case SettingPageBean.TYPE_JUMP_ENERGY_STATISTICS:
            case SettingPageBean.TYPE_JUMP_CURRENT_POWER:
            case SettingPageBean.TYPE_AUTOMATION:
            case SettingPageBean.TYPE_DEVICE_HISTORY:
            case SettingPageBean.TYPE_SHOW_BOTTOM_CHOICES:
            case SettingPageBean.TYPE_SHOW_TIME_PICKER:
            case SettingPageBean.TYPE_GATEWAY_WIFI_MSG:
            case SettingPageBean.TYPE_SCENE:
            case SettingPageBean.TYPE_PAGE_CHANGE_AROUTER_VERSION:
                // With no right text, the left text gets max size -1. Every row in this group
                // shows right icon type 3.
                if (TextUtils.isEmpty(bean.getRightString())) {
                    holder.cell.setTvCellLeftMaxSize(-1);
                }
                holder.cell.setIvCellRight(3);
                break;

            case SettingPageBean.TYPE_SWITCH:
            case SettingPageBean.TYPE_SHOW_ON_HOME_PAGE:
                // Switch rows show type 2, selected by isOn, and hand taps to switchClickListener.
                // The spinner shows only when the loading state equals "loading"; comparing from
                // the literal keeps a null state false.
                holder.cell.setIvRightTypeAndSelected(2, bean.isOn());
                holder.cell.setChangeSwitchAfterLoading(true);
                holder.cell.setOnSwitchClickListener(switchClickListener);
                holder.cell.setLoadingVisible("loading".equals(bean.getLoadingState()));
                break;

            case SettingPageBean.TYPE_DEVICE_BASE_INFO:
                break;

            case SettingPageBean.TYPE_JUMP_WITH_SERVICE_INFO:
                holder.cell.setIvCellRight(3);
                holder.cell.setTvCellRight("");
                break;

            case SettingPageBean.TYPE_SUPPORT_MI_APP:
                // Maps "1" to the yes string and "0" to the no string. Any other value blanks the
                // text and shows the right-side loading indicator. The string switch expects a
                // non-null right string.
                String selected = bean.getRightString();
                int rightTextRes;
                switch (selected) {
                    case "1":
                        rightTextRes = R.string.camera_yes;
                        break;
                    case "0":
                        rightTextRes = R.string.camera_no;
                        break;
                    default:
                        rightTextRes = -1;
                        break;
                }
                if (rightTextRes != -1) {
                    holder.cell.setTvCellRight(holder.cell.getContext().getString(rightTextRes));
                } else {
                    holder.cell.setTvCellRight("");
                    holder.cell.setRightLoadingVisible(true);
                }
                holder.cell.setTvCellLeftMaxSize(-1);
                holder.cell.setIvCellRight(3);
                break;

            case SettingPageBean.TYPE_BRIGHTNESS:
            case SettingPageBean.TYPE_VOLUME:
                holder.cell.setIvCellRight(-1);
                // For a right string of "75", the text reads "75%" and the seek bar moves to 75.
                // Animation needs API 24 (N) or later and animateProgress set. A value that is not
                // an integer is logged and leaves the bar where it was.
                holder.cell.setTvCellRight(bean.getRightString() + "%");
                holder.cell.setSeekBarVisible(true);
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && animateProgress) {
                        holder.cell.getSeekBar().setProgress(Integer.valueOf(bean.getRightString()), true);
                    } else {
                        holder.cell.getSeekBar().setProgress(Integer.valueOf(bean.getRightString()));
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                // A new listener is set on each bind, so it captures this bean. The position is
                // read when the drag stops rather than at bind time, because the row may have
                // moved in between.
                holder.cell.setOnSeekBarChangeListener(new CommonCell.CellSeekListener() {
                    @Override
                    public void onSeekStop(CommonCell item, int progress) {
                        holder.cell.setTvCellRight(progress + "%");
                        if (progressListener != null) {
                            progressListener.onProgressChanged(holder.getAdapterPosition(), bean, progress);
                        }
                    }

                    @Override
                    public void onSeekProgressChanged(boolean fromUser, int progress) {

                    }
                });
                break;

            case SettingPageBean.TYPE_SINGLE_COMMAND:
                // Right text type 2 is made clickable and routed to rightClickListener, which
                // stays null unless the four-listener constructor or a direct assignment set it.
                holder.cell.setTvRightType(2, bean.getRightString());
                holder.cell.setTvRightClickable(true);
                holder.cell.setOnTvRightClickListener(rightClickListener);
                break;

            case SettingPageBean.TYPE_JUMP_WITH_SERVICE_INFO_AND_ICON:
                holder.cell.setIvCellRight(3);
                holder.cell.getIvCellRightAdj().setVisibility(View.VISIBLE);
                // Loads the themed image named by the icon name plus "_on", so "abc" loads
                // "abc_on". The right text is then blanked, leaving the arrow and the icon.
                if (!TextUtils.isEmpty(bean.getIconName())) {
                    Glide.with(holder.cell)
                            .load(ThemeUtils.getImagePath(bean.getIconName() + "_on"))
                            .into(holder.cell.getIvCellRightAdj());

                }
                holder.cell.setTvCellRight("");
                break;

            // Uses the same icon as above, but with no arrow.
            case SettingPageBean.TYPE_SERVICE_INFO_AND_ICON:
                holder.cell.setIvCellRight(-1);
                holder.cell.getIvCellRightAdj().setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(bean.getIconName())) {
                    Glide.with(holder.cell)
                            .load(ThemeUtils.getImagePath(bean.getIconName() + "_on"))
                            .into(holder.cell.getIvCellRightAdj());

                }
                holder.cell.setTvCellRight("");
                break;

            case SettingPageBean.TYPE_MULTI_CHOICES:
                holder.cell.setIvCellRight(-1);
                // Check-mark rows use right icon type 1, selected by isSelected. The icon is made
                // unclickable, undoing the reset at the top of this method.
                holder.cell.setIvRightTypeAndSelected(1, bean.isSelected());
                holder.cell.getIvCellRight().setClickable(false);
                break;

            default:
                // Every other type gets no right icon and shows the right-side spinner only while
                // the loading state is "loading".
                holder.cell.setIvCellRight(-1);
                holder.cell.setRightLoadingVisible("loading".equals(bean.getLoadingState()));
                break;

        }

        // This is set after the switch for every type, so switch and seek-bar rows also respond to
        // a tap on the row.
        holder.cell.setOnClickListener(itemClickListener);

        // Middle rows hide the bottom divider when the adapter reports -1 as the next row's id,
        // and the last row always hides it. The first row, and a holder with no adapter position,
        // are not changed here.
        if (holder.getAdapterPosition() > 0 && holder.getAdapterPosition() < getAdapter().getItemCount() - 1) {
            int prevPos = holder.getAdapterPosition() - 1;
            int nextPos = holder.getAdapterPosition() + 1;
            long prevId = getAdapter().getItemId(prevPos);
            long nextId = getAdapter().getItemId(nextPos);
            if (nextId == -1) {
                holder.cell.setLineBottomVisible(false);
            }
        } else if (holder.getAdapterPosition() == getAdapter().getItemCount() - 1) {
            holder.cell.setLineBottomVisible(false);
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public CommonCell cell;

        public ViewHolder(View itemView) {
            super(itemView);
            // The item layout must contain a CommonCell with this id, and every bind reaches the
            // row through this field.
            cell = itemView.findViewById(R.id.cell_setting_page_item);
        }
    }

    /**
     * 拖动进度条监听
     */
    public interface ProgressListener{
        /**
         * position is the holder's adapter position when the drag stopped, and progress is the
         * bar's final value.
         */
        void onProgressChanged(int position, SettingPageBean pageBean, int progress);
    }
}
