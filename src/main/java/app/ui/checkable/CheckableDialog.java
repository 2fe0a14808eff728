/*
 * Shows a bottom-anchored dialog that lists strings, each with a checkbox, above one confirm
 * button. The Builder gathers the texts, the cancel flags, the items (converted from any list
 * through toString) and the preselected positions. The constructor copies these, checks the
 * preselected items and builds the view. A row tap toggles that item in the shared list, rebinds
 * the row and refreshes the button, which stays disabled while nothing is checked. The confirm tap
 * passes that same list, with every item's state, to ConfirmListener, and dismiss empties the
 * list.
 */
package app.ui.checkable;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evririo.aqara.R;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

import app.device.util2.FastClickHelper;

/**
 * 可勾选的列表
 */

public class CheckableDialog extends Dialog {

    public String title;

    public String subTitle;

    public String buttonText;

    public boolean canceledOnTouchOutside;

    public boolean cancelable;

    /**
     * This is the same list object the builder made. The adapter displays it, taps change it,
     * onConfirm receives it and dismiss clears it.
     */
    public List<CheckableItem> items;

    public MultiTypeAdapter adapter;

    public View contentView;

    public TextView titleView;

    public TextView subTitleView;

    public TextView buttonView;

    public RecyclerView recyclerView;

    public ConfirmListener listener;

    public CheckableDialog(Builder builder) {
        super(builder.context, R.style.PickerDialog);
        title = builder.title;
        subTitle = builder.subTitle;
        buttonText = builder.buttonText;
        canceledOnTouchOutside = builder.canceledOnTouchOutside;
        cancelable = builder.cancelable;
        // setItems must have been called before build, because the loop below calls items.size().
        items = builder.items;

        List<Integer> selectedPositions = builder.selectedPositions;
        if (selectedPositions == null) {
            selectedPositions = new ArrayList<>();
        }

        // Example: positions 0, 2, 2, 5 over three items check items 0 and 2. The repeated 2 has
        // no extra effect, and 5 is skipped because it is not below the size.
        for (Integer position : selectedPositions) {
            if (position < items.size()) {
                items.get(position).setChecked(true);
            }
        }

        initView();
    }

    @Override
    public void dismiss() {
        // The list handed to onConfirm is this same list, so it is emptied here too. A listener
        // must read the checked states before it dismisses the dialog.
        super.dismiss();
        if (items != null) {
            items.clear();
        }
    }

    private void initView() {
        contentView = LayoutInflater.from(getContext()).inflate(R.layout.layout_checkable_dialog, null);
        recyclerView = contentView.findViewById(R.id.rv_checkable_content);
        titleView = contentView.findViewById(com.drabevan.lib.chart.R.id.tv_title);
        subTitleView = contentView.findViewById(com.drabevan.external.R.id.tv_sub_title);
        buttonView = contentView.findViewById(R.id.tv_dialog_btn);

        titleView.setText(title);
        subTitleView.setText(subTitle);

        updateButton();

        // The adapter wraps the items list itself, so toggling an item changes what its row shows
        // on the next bind.
        adapter = new MultiTypeAdapter(items);
        CheckableAdapter checkableAdapter = new CheckableAdapter();
        checkableAdapter.setListener(new ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The toggle, the rebind of that one row and the button refresh run together, so
                // the checkbox image and the button's enabled state follow the new value.
                toggleItem(position);
                adapter.notifyItemChanged(position);
                updateButton();
            }
        });
        adapter.register(CheckableItem.class, checkableAdapter);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);

        setContentView(contentView);

        setCancelable(cancelable);

        setCanceledOnTouchOutside(canceledOnTouchOutside);

        // The window spans the full width, takes the height of its content and is pinned to the
        // bottom of the screen.
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = LinearLayout.LayoutParams.MATCH_PARENT;
        lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        dialogWindow.setAttributes(lp);
    }

    /**
     * Called once at build and again after every toggle. It reapplies the text, the style and the
     * enabled state from isNoneChecked, and sets the click listener anew each time.
     */
    private void updateButton() {
        buttonView.setText(buttonText);

        if (isNoneChecked()) {
            buttonView.setBackgroundResource(R.drawable.shape_checkable_dialog_btn_non_click);
            buttonView.setTextColor(getContext().getResources().getColor(R.color.color_58aefc));
            // A disabled view does not run its click listener, so onConfirm fires only while at
            // least one item is checked.
            buttonView.setEnabled(false);
        } else {
            buttonView.setBackgroundResource(R.drawable.shape_checkable_dialog_btn);
            buttonView.setTextColor(getContext().getResources().getColor(com.drabevan.arn.R.color.white));
            buttonView.setEnabled(true);
        }

        buttonView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (FastClickHelper.isFastClick(CheckableDialog.this)) {
                    return;
                }

                // The listener is read at click time, so setListener works after build. The dialog
                // does not dismiss itself on confirm.
                if (listener != null) {
                    listener.onConfirm(CheckableDialog.this, items);
                }
            }
        });
    }

    private void toggleItem(int position) {
        boolean checked = items.get(position).isChecked();
        items.get(position).setChecked(!checked);
    }

    /**
     * Scans the list in order and stops at the first checked item. An empty list counts as none
     * checked.
     */
    private boolean isNoneChecked() {
        for (CheckableItem item : items) {
            if (item.isChecked()) {
                return false;
            }
        }

        return true;
    }

    public void setListener(ConfirmListener listener) {
        this.listener = listener;
    }

    /**
     * T is the element type of the list given to setItems; only its toString is used.
     */
    public static final class Builder<T> {

        public Context context;

        public String title;

        public String subTitle;

        public String buttonText;

        /**
         * Both flags default to true, so the dialog closes on the back key and on outside taps
         * unless these are turned off.
         */
        public boolean canceledOnTouchOutside = true;

        public boolean cancelable = true;

        public List<CheckableItem> items;

        public List<Integer> selectedPositions = new ArrayList<>();

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setButtonText(String buttonText) {
            this.buttonText = buttonText;
            return this;
        }

        public Builder setSubTitle(String subTitle) {
            this.subTitle = subTitle;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /**
         * Each element becomes an unchecked item whose text is its toString; for example, the
         * Integer 7 becomes "7". Order is kept, so a list index equals the item's position.
         */
        private List<CheckableItem> toCheckableItems(List<T> tList) {
            List<CheckableItem> items = new ArrayList<>();

            for (T t : tList) {
                CheckableItem item = new CheckableItem();
                item.setText(t.toString());
                item.setChecked(false);
                items.add(item);
            }

            return items;
        }

        /**
         * 可选项的位置，如：0 1 2。这里的位置是原始数据（setItems()）
         * 的位置，而非选中的位置，便于取值
         */
        public Builder setSelectedPositions(List<Integer> selectedPositions) {
            // A null list throws IllegalArgumentException. An empty list is accepted and checks
            // nothing.
            if (selectedPositions == null || selectedPositions.size() < 0) {
                throw new IllegalArgumentException("tList can't be null or size less than 0");
            }

            this.selectedPositions = selectedPositions;
            return this;
        }

        public Builder setItems(List<T> tList) {
            // A null list throws IllegalArgumentException. Each call replaces the earlier items
            // with fresh unchecked ones, and the preselection is applied only at build.
            if (tList == null || tList.size() < 0) {
                throw new IllegalArgumentException("tList can't be null or size less than 0");
            }

            this.items = toCheckableItems(tList);
            return this;
        }

        /**
         * Each call makes a new dialog over the same items list.
         */
        public CheckableDialog build() {
            return new CheckableDialog(this);
        }
    }

    /**
     * 点击按钮实现该接口即可
     */
    public interface ConfirmListener {

        /**
         * 点击按钮的回调
         * @param items 全部选项（含勾选状态）
         */
        void onConfirm(Dialog dialog, List<CheckableItem> items);
    }
}
