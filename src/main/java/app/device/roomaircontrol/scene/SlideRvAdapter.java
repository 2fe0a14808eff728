/*
 * Binds each StateBean to a list row built from a CommonCell, with a slide-out rename and settings
 * menu and a status icon that sits over the cell's left icon. A tap on a row goes to
 * clickListener, with the row position in the view's tag. The two menu entries go to menuListener
 * along with the bound bean. mode and enabled are read on every bind, so a change to them shows
 * only after the rows rebind. The holder runs one icon sequence: showLoading spins the status
 * icon, showResult swaps in a done or fail image and fades it out a second later, and resetIcon or
 * detaching ends these animations.
 */
package app.device.roomaircontrol.scene;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.evririo.aqara.R;
import com.evririo.aqara.common.ui.cell.CommonCell;
import com.evririo.aqara.device.devicepage.subdevice.vrf.StateBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 侧滑菜单条目（重命名、设置）
 */
public class SlideRvAdapter extends ItemViewBinder<StateBean, SlideRvAdapter.SlideViewHolder> {

    /**
     * Zero selects the device layout, with the default icon on the left; any other value hides
     * that icon and shows a right-side selection marker instead.
     */
    public int mode;
    /**
     * Consulted only when mode is non-zero, where it picks which of two marker types the cell
     * uses.
     */
    public boolean enabled;
    public View.OnClickListener clickListener;

    public OnSlideMenuListener menuListener;

    public SlideRvAdapter(int mode, boolean enabled) {
        this.mode = mode;
        this.enabled = enabled;
    }

    public static int getMode(SlideRvAdapter adapter) {
        return adapter.mode;
    }

    public static boolean isEnabled(SlideRvAdapter adapter) {
        return adapter.enabled;
    }

    /**
     * For position 3 of 5 items, the view types of items 3 and 4 decide the divider; position 4,
     * the last, gives 4 >= 4 and never shows one.
     */
    @Override
    public void onBindViewHolder(@NonNull SlideViewHolder holder, @NonNull StateBean item) {
        // 与下一条目类型相同时显示底部分割线
        boolean lineVisible = !(holder.getAdapterPosition() >= getAdapter().getItemCount() - 1
                || getAdapter().getItemViewType(holder.getAdapterPosition())
                != getAdapter().getItemViewType(holder.getAdapterPosition() + 1));
        holder.bind(item, holder.getAdapterPosition(), lineVisible);
    }

    @NonNull
    @Override
    public SlideViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.layout_common_slide_rv_item, parent, false);
        return new SlideViewHolder(view);
    }

    /**
     * Ending the rotation here stops a holder that has scrolled off screen from spinning until its
     * repeats run out.
     */
    @Override
    public void onViewDetachedFromWindow(@NonNull SlideViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        holder.stopLoading();
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setMenuListener(OnSlideMenuListener listener) {
        this.menuListener = listener;
    }

    public class SlideViewHolder extends RecyclerView.ViewHolder {

        public CommonCell cell;
        public ImageView statusIcon;
        public View cellLeftIcon;

        public LinearLayout menusLayout;
        public TextView renameView;
        public TextView settingView;

        public SlideViewHolder(View itemView) {
            super(itemView);
            cell = itemView.findViewById(com.drabevan.commonui.R.id.cell_setting_page_item);
            cell.getIvCellLeft().setVisibility(View.VISIBLE);
            statusIcon = itemView.findViewById(R.id.iv_exe_status);
            cellLeftIcon = cell.getIvCellLeft();

            menusLayout = itemView.findViewById(R.id.layout_slide_menus);
            renameView = itemView.findViewById(R.id.rename_slide_item);
            settingView = itemView.findViewById(R.id.setting_slide_item);
        }

        public void bind(StateBean bean, int position, boolean lineVisible) {
            // Stores the adapter position so that a listener receiving only itemView can recover
            // which row was tapped.
            itemView.setTag(position);
            itemView.setOnClickListener(v -> {
                clickListener.onClick(itemView);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
            cell.setTvCellLeft(bean.getName());
            cell.setLineBottomVisible(lineVisible);
            // In mode zero the left icon is made visible again and loads the default image; the
            // else branch hides it and shows a non-clickable marker that reflects
            // bean.isSelected().
            if (getMode(SlideRvAdapter.this) == 0) {
                cell.getIvCellLeft().setVisibility(View.VISIBLE);
                cell.setIvCellRight(3);
                Glide.with(itemView)
                        .load(R.mipmap.ctrl_ac_default_on)
                        .into(cell.getIvCellLeft());
            } else {
                if (isEnabled(SlideRvAdapter.this)) {
                    cell.setIvRightSelectedWithType(4, bean.isSelected());
                } else {
                    cell.setIvRightSelectedWithType(1, bean.isSelected());
                }
                // The mode-zero branch must undo this hiding, because holders are reused across
                // rows and modes.
                cell.getIvCellLeft().setVisibility(View.GONE);
                cell.setIvRightClickable(false);
            }

            // The menu listeners are reattached on each bind so that they capture the current
            // bean; when no menuListener is set, a tap is only tracked.
            renameView.setOnClickListener(v -> {
                if (menuListener != null)
                    menuListener.onRenameClick(bean);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
            settingView.setOnClickListener(v -> {
                if (menuListener != null)
                    menuListener.onSettingClick(bean);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        }

        /**
         * Created on the first showLoading and reused by this holder after that.
         */
        public ValueAnimator rotateAnimator;

        public void showLoading() {
            cellLeftIcon.setVisibility(View.INVISIBLE);
            statusIcon.setVisibility(View.VISIBLE);
            statusIcon.setImageAlpha(255);
            Glide.with(itemView)
                    .load(R.drawable.exe_loading)
                    .into(statusIcon);
            if (rotateAnimator == null) {
                // Runs from 0 to 1 in 600 ms with ten repeats, eleven passes or about 6.6 s in
                // all; each pass turns the icon a full 360 degrees. A call made while it is
                // running does not restart it.
                rotateAnimator = ValueAnimator.ofFloat(0, 1);
                rotateAnimator.setInterpolator(new LinearInterpolator());
                rotateAnimator.setDuration(600);
                rotateAnimator.setRepeatCount(10);
                rotateAnimator.addUpdateListener(animation -> {
                    float progress = (float) animation.getAnimatedValue();
                    statusIcon.setRotation(progress * 360);
                });
            }
            if (!rotateAnimator.isRunning())
                rotateAnimator.start();
        }

        public void stopLoading() {
            if (rotateAnimator != null) {
                // end() jumps to the final value, a rotation of 360, which looks the same as the
                // starting angle.
                rotateAnimator.end();
            }
        }

        public ObjectAnimator fadeAnimator;

        /**
         * Ending an existing fade runs its end listener, which hides the status icon and shows the
         * left icon; before any fade exists, the same swap is done directly.
         */
        public void resetIcon() {
            if (fadeAnimator != null) {
                fadeAnimator.end();
            } else {
                statusIcon.setVisibility(View.GONE);
                cellLeftIcon.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Stops the spinner first so that the result image is not left rotating, then shows the
         * image for one second before fading it.
         */
        public void showResult(boolean success) {
            stopLoading();
            cellLeftIcon.setVisibility(View.INVISIBLE);
            statusIcon.setVisibility(View.VISIBLE);
            // Resetting to 255 is needed because an earlier fade leaves the icon at alpha 0.
            statusIcon.setImageAlpha(255);
            Glide.with(itemView)
                    .load(success ? R.drawable.exe_done : R.drawable.exe_fail)
                    .into(statusIcon);

            itemView.postDelayed(() -> {
                if (fadeAnimator == null) {
                    // The "alpha" property drives the ImageView's int alpha setter from 255 down
                    // to 0 over 200 ms.
                    fadeAnimator = ObjectAnimator.ofInt(statusIcon, "alpha", 255, 0);
                    fadeAnimator.setInterpolator(new LinearInterpolator());
                    fadeAnimator.setDuration(200);
                    // At the fade's end the status icon gives way to the left icon again.
                    fadeAnimator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            statusIcon.setVisibility(View.GONE);
                            cellLeftIcon.setVisibility(View.VISIBLE);
                        }
                    });
                }
                // If an earlier fade is still running when this callback fires, it is ended at
                // once instead of restarted, so the icon goes straight to hidden.
                if (fadeAnimator.isRunning()) {
                    fadeAnimator.end();
                } else {
                    fadeAnimator.start();
                }
            }, 1000);
        }
    }

    public interface OnSlideMenuListener {
        void onSettingClick(StateBean bean);

        void onRenameClick(StateBean bean);
    }
}
