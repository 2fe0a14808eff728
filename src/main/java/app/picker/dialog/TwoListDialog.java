/*
 * Bottom sheet with two side-by-side string lists, each backed by its own MultiTypeAdapter and
 * BottomListBinder and set up through the nested builder. The constructor copies the title, both
 * item lists, both listeners and both starting indexes from the builder. initView then inflates
 * the layout, wires the two adapters, pins the window to the bottom of the screen and binds both
 * lists. After construction, the setters can swap either list or move either selection and refresh
 * through the adapters. bindItems always rebinds the title and both lists together.
 */
package app.picker.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.evririo.aqara.R;
import com.evririo.aqara.common.ui.iosstyle.BottomListBinder;
import com.evririo.aqara.common.ui.iosstyle.RoundRectRecyclerView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 底部左右双列表选择弹窗，通过 TwoListBuilder 构建
 */
public class TwoListDialog extends Dialog {
    public RoundRectRecyclerView leftRecyclerView;
    public RoundRectRecyclerView rightRecyclerView;
    public TextView titleView;
    public MultiTypeAdapter leftAdapter;
    public MultiTypeAdapter rightAdapter;

    public BottomListBinder leftBinder;
    public BottomListBinder rightBinder;
    public String title;

    public List<String> leftItems;
    public List<String> rightItems;
    public BottomListBinder.OnItemClickListener leftListener;
    public BottomListBinder.OnItemClickListener rightListener;

    /**
     * -1 means no starting selection; the selection getters fall back to these values when a
     * binder reports -1.
     */
    public int rightIndex = -1;
    public int leftIndex = -1;

    public TwoListDialog(TwoListBuilder builder) {
        super(TwoListBuilder.getContext(builder), R.style.PickerDialog);
        title = TwoListBuilder.getTitle(builder);
        leftListener = TwoListBuilder.getLeftListener(builder);
        rightListener = TwoListBuilder.getRightListener(builder);
        leftItems = TwoListBuilder.getLeftItems(builder);
        rightItems = TwoListBuilder.getRightItems(builder);
        leftIndex = TwoListBuilder.getLeftIndex(builder);
        rightIndex = TwoListBuilder.getRightIndex(builder);
        initView(TwoListBuilder.getContext(builder));
    }

    /**
     * Rebinds both sides even when only one list changed, so either list setter refreshes the
     * whole dialog.
     */
    private void bindItems() {
        titleView.setText(title);
        leftAdapter.setItems(leftItems);
        leftAdapter.notifyDataSetChanged();
        rightAdapter.setItems(rightItems);
        rightAdapter.notifyDataSetChanged();
    }

    /**
     * The binder's position wins: a binder at 2 returns 2, and a binder at -1 with leftIndex 0
     * returns 0.
     */
    public int getLeftSelectedIndex() {
        return leftBinder.getSelectedPosition() == -1 ? leftIndex : leftBinder.getSelectedPosition();
    }

    /**
     * Same rule as the left side, with rightIndex as the fallback.
     */
    public int getRightSelectedIndex() {
        return rightBinder.getSelectedPosition() == -1 ? rightIndex : rightBinder.getSelectedPosition();
    }

    /**
     * Updates the fallback and the binder together, then redraws the left list to show the new
     * position; the right list is not touched.
     */
    public void setLeftIndex(int leftIndex) {
        this.leftIndex = leftIndex;
        leftBinder.setSelectedPosition(this.leftIndex);
        leftAdapter.notifyDataSetChanged();
    }

    public void setRightIndex(int index) {
        this.rightIndex = index;
        rightBinder.setSelectedPosition(this.rightIndex);
        rightAdapter.notifyDataSetChanged();
    }

    /**
     * Stores the caller's list itself, not a copy, then rebinds the title and both lists.
     */
    public void setLeftItems(List<String> items) {
        this.leftItems = items;
        bindItems();
    }

    public void setRightItems(List<String> items) {
        this.rightItems = items;
        bindItems();
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.bottom_two_list_dialog, null);
        // Tapping the root view closes the dialog and then reports the click to the analytics
        // helper.
        view.findViewById(com.drabevan.commonui.R.id.fl_root).setOnClickListener(view1 -> {
            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(view1);
        });
        titleView = view.findViewById(R.id.tv_bottom_dialog_title);
        leftRecyclerView = view.findViewById(R.id.rv_item_left);
        rightRecyclerView = view.findViewById(R.id.rv_item_right);
        leftAdapter = new MultiTypeAdapter();
        // The left binder gets left, vertically centered gravity and a gray color resolved from
        // resources; the right binder below gets the same gravity with white.
        leftBinder = new BottomListBinder(leftListener, Gravity.LEFT | Gravity.CENTER_VERTICAL, context.getResources().getColor(R.color.gray_F7F8F9));
        leftBinder.setSelectedPosition(leftIndex);
        leftAdapter.register(String.class, leftBinder);
        leftRecyclerView.setAdapter(leftAdapter);
        // The two lists get mirrored flags: (true, false) on the left and (false, true) on the
        // right.
        leftRecyclerView.setRoundedSides(true, false);
        rightRecyclerView.setRoundedSides(false, true);
        rightAdapter = new MultiTypeAdapter();
        rightBinder = new BottomListBinder(rightListener, Gravity.LEFT | Gravity.CENTER_VERTICAL, context.getResources().getColor(com.drabevan.arn.R.color.white));
        rightBinder.setSelectedPosition(rightIndex);
        rightAdapter.register(String.class, rightBinder);
        rightRecyclerView.setAdapter(rightAdapter);

        setContentView(view);
        // 弹窗贴底并占满屏幕宽度
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        // The window spans the full screen width in pixels, with a fixed height from a dimension
        // resource.
        lp.width = context.getResources().getDisplayMetrics().widthPixels;
        lp.height = context.getResources().getDimensionPixelOffset(com.drabevan.commonui.R.dimen.px381);

        dialogWindow.setAttributes(lp);
        // Must come after the adapter setup above, since it calls setItems on both adapters.
        bindItems();
    }

    public static final class TwoListBuilder {
        public Context context;
        public String title;
        /**
         * Both lists start empty, so building without setItems shows two empty lists.
         */
        public List<String> leftItems = new ArrayList<>();
        public List<String> rightItems = new ArrayList<>();
        public int rightIndex = -1;
        public int leftIndex = -1;
        public BottomListBinder.OnItemClickListener leftListener;
        public BottomListBinder.OnItemClickListener rightListener;

        public TwoListBuilder(Context context) {
            this.context = context;
        }

        public static Context getContext(TwoListBuilder twoListBuilder) {
            return twoListBuilder.context;
        }

        public static String getTitle(TwoListBuilder twoListBuilder) {
            return twoListBuilder.title;
        }

        public static BottomListBinder.OnItemClickListener getLeftListener(TwoListBuilder twoListBuilder) {
            return twoListBuilder.leftListener;
        }

        public static BottomListBinder.OnItemClickListener getRightListener(TwoListBuilder twoListBuilder) {
            return twoListBuilder.rightListener;
        }

        public static List getLeftItems(TwoListBuilder twoListBuilder) {
            return twoListBuilder.leftItems;
        }

        public static List getRightItems(TwoListBuilder twoListBuilder) {
            return twoListBuilder.rightItems;
        }

        public static int getLeftIndex(TwoListBuilder twoListBuilder) {
            return twoListBuilder.leftIndex;
        }

        public static int getRightIndex(TwoListBuilder twoListBuilder) {
            return twoListBuilder.rightIndex;
        }

        public TwoListBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public TwoListBuilder setRightIndex(int rightIndex) {
            this.rightIndex = rightIndex;
            return this;
        }

        /**
         * Replaces rather than appends: each builder list is cleared and refilled with the
         * caller's elements, so later changes to the caller's lists do not reach the builder. A
         * null list throws NullPointerException.
         */
        public TwoListBuilder setItems(List<String> leftItems, List<String> rightItems, BottomListBinder.OnItemClickListener leftListener, BottomListBinder.OnItemClickListener rightListener) {
            this.leftItems.clear();
            this.leftItems.addAll(leftItems);
            this.rightItems.clear();
            this.rightItems.addAll(rightItems);
            this.leftListener = leftListener;
            this.rightListener = rightListener;
            return this;
        }

        public TwoListBuilder setLeftIndex(int leftIndex) {
            this.leftIndex = leftIndex;
            return this;
        }

        /**
         * The dialog holds the builder's own lists, so two dialogs built from one builder share
         * them.
         */
        public TwoListDialog build() {
            return new TwoListDialog(this);
        }
    }
}
