/*
 * Shows a full-width dialog pinned to the bottom, with a title, a subtitle, a list of text rows
 * that toggle checked on tap, and one confirm button. A Builder collects the texts and flags,
 * turns the strings into unchecked CheckableItem rows and passes itself to the constructor, which
 * copies the values and builds the views at once. Each row tap flips that item, redraws the row
 * and recomputes the button through updateConfirmButton, whose label and look depend on layoutMode
 * and on whether every row is checked. Confirm hands the first three rows' states to
 * OnConfirmListener, and dismiss clears all checks.
 */
package app.checkable.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.checkable.adapter.CheckableAdapter;
import app.checkable.model.CheckableItem;
import app.device.util2.FastClickHelper;
import app.ui.checkable.ItemClickListener;

import com.evririo.aqara.R;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

public class CheckableDialog extends Dialog {


    /**
     * 默认
     */
    public static final int STATE_DEFAULT = -1;

    /**
     * 紧凑的大小
     */
    public static final int STATE_COMPACT = 0;

    /**
     * 伸展开的大小
     */
    public static final int STATE_EXPANDED = 1;

    public TextView confirmButton;
    public LinearLayout contentLayout;
    public RecyclerView recyclerView;
    public TextView titleView, subTitleView;
    public String title, subTitle, buttonText;
    /**
     * Starts at STATE_DEFAULT, which setLayoutMode leaves unstyled and updateConfirmButton treats
     * the same as STATE_COMPACT.
     */
    public int layoutMode = STATE_DEFAULT;
    public View rootView;
    /**
     * The MultiTypeAdapter wraps this same list object, so a flag flipped on an item is what its
     * row shows after the next rebind.
     */
    public List<CheckableItem> items;
    public MultiTypeAdapter adapter;
    public OnConfirmListener listener;

    public boolean canceledOnTouchOutside;
    public boolean cancelable;

    //监听确认
    public interface OnConfirmListener {
        /**
         * Receives the checked state of rows 0, 1 and 2, in that order; rows after the third are
         * not reported.
         */
        void onConfirm(boolean first, boolean second, boolean third);
    }

    @Override
    public void dismiss() {
        // Unchecks the Builder's own rows too, because the dialog keeps that list rather than a
        // copy; showing again or reusing the Builder starts with every row unchecked.
        if (items != null) {
            for (CheckableItem item : items) {
                item.setChecked(false);
            }
            // A full refresh is used because any subset of rows may have been checked before the
            // reset.
            adapter.notifyDataSetChanged();
            updateConfirmButton();
        }
        super.dismiss();
    }

    public CheckableDialog(Builder builder) {
        // R.style.PickerDialog is applied as the dialog theme, on the Context held by the Builder.
        super(Builder.getContext(builder), R.style.PickerDialog);
        this.title = Builder.getTitle(builder);
        this.subTitle = Builder.getSubTitle(builder);
        this.buttonText = Builder.getButtonText(builder);
        this.canceledOnTouchOutside = Builder.getCanceledOnTouchOutside(builder);
        this.cancelable = Builder.getCancelable(builder);
        this.items = Builder.getItems(builder);
        // Views are built here, so every field above must already be copied: setupViews reads
        // title, subTitle, buttonText, both cancel flags and items.
        setupViews();
    }

    private void setupViews() {
        // Inflated without a parent because setContentView attaches it further down.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.layout_checkable_dialog, null);
        //绑定id，构建控件
        contentLayout = rootView.findViewById(R.id.content_layout);
        recyclerView = rootView.findViewById(R.id.rv_checkable_content);
        titleView = rootView.findViewById(R.id.tv_title);
        subTitleView = rootView.findViewById(R.id.tv_sub_title);
        confirmButton = rootView.findViewById(R.id.tv_dialog_btn);
        // Needs contentLayout, confirmButton and rootView bound first. With the starting
        // STATE_DEFAULT it changes no view, so the layout file's own sizes stay.
        setLayoutMode(layoutMode);
        titleView.setText(title);
        subTitleView.setText(subTitle);
        // Runs before the adapter exists, which works because it reads only items and layoutMode.
        // With an empty item list areAllChecked returns true, so the button reads next_step.
        updateConfirmButton();

        adapter = new MultiTypeAdapter(items);
        CheckableAdapter adapter1 = new CheckableAdapter();
        adapter1.setListener(new ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Order matters: the item is flipped first, then only that row is rebound so its
                // checkbox image updates, then the button is recomputed from the new states.
                // Example: with three rows and two checked, tapping the third makes areAllChecked
                // true and the label becomes next_step.
                toggleItem(position);
                adapter.notifyItemChanged(position);
                updateConfirmButton();//更新按钮状态
            }
        });
        adapter.register(CheckableItem.class, adapter1); //注册
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        setContentView(rootView);

        // Applied after setContentView; both come from the Builder, where they default to true.
        setCancelable(cancelable);
        setCanceledOnTouchOutside(canceledOnTouchOutside);

        //宽度铺满，显示在底部
        Window window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        attributes.gravity = Gravity.BOTTOM;
        window.setAttributes(attributes);
    }


    //切换选中状态
    private void toggleItem(int position) {
        boolean checked = items.get(position).getChecked();
        // Flips the shared item in place; the click handler refreshes the row and the button
        // afterwards.
        items.get(position).setChecked(!checked);
    }

    private void updateConfirmButton() {
        // buttonText is set first, but each of the three known modes replaces it with next_step or
        // ac_dialog_but_not_match. The Builder's text therefore stays only when layoutMode is
        // outside the three constants.
        confirmButton.setText(buttonText);

        switch (layoutMode){
            //根据布局模式来改变
            case STATE_COMPACT:
            case STATE_DEFAULT:
                // In every branch the button stays enabled and only the label changes, so confirm
                // can be pressed whether or not all rows are checked.
                if (areAllChecked()) {
                    //匹配
                    confirmButton.setBackgroundResource(R.drawable.shape_checkable_dialog_btn);
                    confirmButton.setTextColor(getContext().getResources().getColor(R.color.white));
                    confirmButton.setText(R.string.next_step);
                    confirmButton.setEnabled(true);
                } else {
                    //不匹配
                    confirmButton.setBackgroundResource(R.drawable.shape_checkable_dialog_btn);
                    confirmButton.setTextColor(getContext().getResources().getColor(R.color.white));
                    confirmButton.setText(R.string.ac_dialog_but_not_match);
                    confirmButton.setEnabled(true);
                }
                break;

            // No background is set here, so the one cleared by setLayoutMode(STATE_EXPANDED) stays
            // cleared; the text uses color_333333 instead of white.
            case STATE_EXPANDED:
                if (areAllChecked()) {
                    confirmButton.setTextColor(getContext().getResources().getColor(R.color.color_333333));
                    confirmButton.setText(R.string.next_step);
                    confirmButton.setEnabled(true);
                } else {
                    confirmButton.setTextColor(getContext().getResources().getColor(R.color.color_333333));
                    confirmButton.setText(R.string.ac_dialog_but_not_match);
                    confirmButton.setEnabled(true);
                }
                break;
        }


        // The click listener is replaced on every call. It reads items when tapped, so it reports
        // the states at that moment.
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps that FastClickHelper reports as too quick, keyed on this dialog, are
                // dropped.
                if (FastClickHelper.isFastClick(CheckableDialog.this)){
                    return;
                }
                
                if (listener != null) {
                    // Needs at least three items; with fewer, get throws
                    // IndexOutOfBoundsException. The dialog does not dismiss itself here, so the
                    // listener decides whether to close it.
                    listener.onConfirm(
                            items.get(0).getChecked(),
                            items.get(1).getChecked(),
                            items.get(2).getChecked()
                    );
                }
            }
        });
    }


    /**
     * Callers can switch the mode after create(), since the constructor has already built the
     * views. Any other value, including STATE_DEFAULT, is stored but changes no view and does not
     * recompute the button here.
     */
    public void setLayoutMode(int newMode) {
        this.layoutMode = newMode;

        switch (this.layoutMode){
            case STATE_COMPACT:
                // Compact mode gives px28 of bottom padding, a fixed button of px310 by px44, and
                // a divider made invisible, so it still takes its space.
                contentLayout.setPadding(contentLayout.getPaddingLeft(), contentLayout.getPaddingTop(), contentLayout.getPaddingRight(),
                        getContext().getResources().getDimensionPixelOffset(R.dimen.px28));
                //按钮尺寸
                confirmButton.getLayoutParams().height = getContext().getResources().getDimensionPixelOffset(R.dimen.px44);
                confirmButton.getLayoutParams().width = getContext().getResources().getDimensionPixelOffset(R.dimen.px310);
                rootView.findViewById(R.id.view_line).setVisibility(View.INVISIBLE);
                //更改字体大小
                confirmButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimensionPixelSize(R.dimen.sp16));
                // The params were changed in place; setting them again makes the button request a
                // layout with the new size.
                confirmButton.setLayoutParams(confirmButton.getLayoutParams());
                updateConfirmButton();
                break;

            case STATE_EXPANDED:
                // Expanded mode drops the bottom padding, makes a full-width button px54 tall with
                // no background, and shows the divider.
                contentLayout.setPadding(contentLayout.getPaddingLeft(), contentLayout.getPaddingTop(), contentLayout.getPaddingRight(), 0);
                confirmButton.getLayoutParams().height = getContext().getResources().getDimensionPixelOffset(R.dimen.px54);
                confirmButton.getLayoutParams().width = WindowManager.LayoutParams.MATCH_PARENT;
                rootView.findViewById(R.id.view_line).setVisibility(View.VISIBLE);
                confirmButton.setBackgroundResource(0);
                confirmButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimensionPixelSize(R.dimen.sp16));
                confirmButton.setLayoutParams(confirmButton.getLayoutParams());
                updateConfirmButton();
                break;
        }
    }


    /**
     * Returns true for an empty list, since no item fails the check.
     */
    private boolean areAllChecked() {
        for (CheckableItem item : items) {
            if (!item.getChecked()) return false;
        }
        return true;
    }


    public TextView getConfirmButton() {
        return confirmButton;
    }


    public void setListener(OnConfirmListener listener) {
        this.listener = listener;
    }


    /**
     * Values set here are read once by the CheckableDialog constructor through the static getters
     * below.
     */
    public static final class Builder<T> {
        public Context context;
        public String title;
        public String subTitle;
        public String buttonText;
        /**
         * Both default to true, so the dialog can be closed with back and by an outside tap unless
         * the caller turns this off.
         */
        public boolean canceledOnTouchOutside = true;
        public boolean cancelable = true;

        public List<CheckableItem> items;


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
         * Each text becomes a new, unchecked CheckableItem, kept in the input order.
         */
        private List<CheckableItem> toCheckableItems(@NonNull List<CharSequence> tList) {
            List<CheckableItem> items = new ArrayList<>();
            for (CharSequence name : tList) {
                CheckableItem item = new CheckableItem();
                item.setText(name);
                item.setChecked(false);
                items.add(item);
            }
            return items;
        }


        public Builder setItems(List<CharSequence> tList) {
            // A null list throws IllegalArgumentException; an empty list is accepted and yields no
            // rows.
            if (tList != null && tList.size() >= 0) {
                this.items = toCheckableItems(tList);
            } else {
                throw new IllegalArgumentException("tList can't be null or size less than 0");
            }
            return this;
        }


        public CheckableDialog create() {
            // Builds and sets up the dialog but does not show it; each call makes a new dialog
            // over the same items list.
            return new CheckableDialog(this);
        }


        public static Context getContext(Builder builder) {
            return builder.context;
        }

        public static String getTitle(Builder builder) {
            return builder.title;
        }

        public static String getSubTitle(Builder builder) {
            return builder.subTitle;
        }

        public static String getButtonText(Builder builder) {
            return builder.buttonText;
        }

        public static boolean getCanceledOnTouchOutside(Builder builder) {
            return builder.canceledOnTouchOutside;
        }

        public static boolean getCancelable(Builder builder) {
            return builder.cancelable;
        }

        public static List getItems(Builder builder) {
            return builder.items;
        }
    }
}
