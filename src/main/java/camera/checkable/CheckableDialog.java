/*
 * A full-width dialog anchored to the bottom that shows a list of labelled checkboxes and a
 * confirm button. Builder turns any list into CheckableItems through toString, and the constructor
 * marks the initially checked indexes before it builds the views. A row click flips that item's
 * flag, rebinds the row and restyles the confirm button, which is disabled while nothing is
 * checked. Pressing the enabled button hands the dialog and the whole item list to the
 * SelectionListener. The dialog does not dismiss itself, and dismiss empties that list.
 */
package camera.checkable;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.device.util2.FastClickHelper;

import com.drabevan.module.camera.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

public class CheckableDialog extends Dialog {
    private View rootView;
    private TextView titleView;
    private TextView subTitleView;
    private TextView confirmButton;
    private RecyclerView recyclerView;

    private String title;
    private String subTitle;
    private String buttonText;
    private boolean canceledOnTouchOutside;
    private boolean cancelable;

    /**
     * One list instance is shared by the adapter, the toggle code and the confirm callback, so an
     * item flipped here is what its row shows after notifyItemChanged.
     */
    private List<CheckableItem> items;
    private MultiTypeAdapter adapter;
    private SelectionListener listener;

    public CheckableDialog(Builder builder) {
        super(builder.context, R.style.camera_PickerDialog);
        title = builder.title;
        subTitle = builder.subTitle;
        buttonText = builder.buttonText;
        canceledOnTouchOutside = builder.canceledOnTouchOutside;
        cancelable = builder.cancelable;

        items = builder.items;
        // A null index list is treated as no preselection. Example: with 3 items and indexes [0,
        // 5], item 0 is checked and index 5 is skipped.
        List<Integer> indexes = builder.checkedIndexes != null ? builder.checkedIndexes : new ArrayList<>();
        for (Integer index : indexes) {
            //防止越界
            if (index < items.size()) {
                items.get(index).setChecked(true);
            }
        }

        // This must run after items and the initial checks are set, because it reads them both for
        // the adapter and for the button state.
        setupViews();
    }

    /**
     * The item list is cleared after the window closes. A listener that kept the list from
     * onSelectionConfirmed will then see it empty, so copy what is needed before dismissing.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (items != null) {
            items.clear();
        }
    }

    private void setupViews() {
        rootView = LayoutInflater.from(getContext())
                .inflate(R.layout.camera_layout_checkable_dialog, null);
        recyclerView = rootView.findViewById(R.id.rv_checkable_content);
        titleView = rootView.findViewById(R.id.tv_title);
        subTitleView = rootView.findViewById(R.id.tv_sub_title);
        confirmButton = rootView.findViewById(R.id.tv_dialog_btn);

        titleView.setText(title);
        subTitleView.setText(subTitle);

        // Runs once here for the initial state and again after every toggle.
        updateButton();

        adapter = new MultiTypeAdapter(items);
        CheckableAdapter checkableAdapter = new CheckableAdapter();
        // Order matters here: the item is flipped first, then its row rebinds to show the new
        // image, then the button is restyled from the updated flags.
        checkableAdapter.setListener(new ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                toggleItem(position);
                adapter.notifyItemChanged(position);
                updateButton();
            }
        });
        adapter.register(CheckableItem.class, checkableAdapter);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);

        setContentView(rootView);
        setCancelable(cancelable);
        setCanceledOnTouchOutside(canceledOnTouchOutside);

        // Stretches the window to full width, sizes it to its content and pins it to the bottom
        // edge; this has to follow setContentView.
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
    }

    /**
     * Every call rewrites the text, style, enabled state and click listener. The enabled flag is
     * what keeps the confirm listener from firing while nothing is checked.
     */
    private void updateButton() {
        confirmButton.setText(buttonText);
        // The scan stops at the first checked item. An empty list counts as none checked, so the
        // button stays disabled.
        if (isNoneChecked()) {
            confirmButton.setBackgroundResource(R.drawable.camera_shape_checkable_dialog_btn_non_click);
            confirmButton.setTextColor(getContext().getResources().getColor(R.color.camera_color_58aefc));
            confirmButton.setEnabled(false);
        } else {
            confirmButton.setBackgroundResource(R.drawable.camera_shape_checkable_dialog_btn);
            confirmButton.setTextColor(getContext().getResources().getColor(R.color.white));
            confirmButton.setEnabled(true);
        }
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View view) {
                if (FastClickHelper.isFastClick(CheckableDialog.this)) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                // The whole list is passed, not just the checked items; the receiver filters by
                // getChecked and decides whether to dismiss.
                if (listener != null) {
                    listener.onSelectionConfirmed(CheckableDialog.this, items);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    /**
     * position comes from the adapter and indexes this same list, so a row and its item always
     * share an index.
     */
    private void toggleItem(int position) {
        boolean oldSelected = items.get(position).getChecked();
        items.get(position).setChecked(!oldSelected);
    }

    private boolean isNoneChecked() {
        for (CheckableItem item : items) {
            if (item.getChecked()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Can be set after build, because the confirm handler reads the field at click time.
     */
    public void setListener(SelectionListener listener) {
        this.listener = listener;
    }

    public interface SelectionListener {
        void onSelectionConfirmed(Dialog dialog, List<CheckableItem> items);
    }

    /**
     * The type parameter only matters in setItems. Labels come from each element's toString, so a
     * null element throws there.
     */
    public static final class Builder<T> {
        private Context context;
        private String title;
        private String subTitle;
        private String buttonText;
        /**
         * Both cancel flags default to true when they are not set.
         */
        private boolean canceledOnTouchOutside = true;
        private boolean cancelable = true;
        private List<CheckableItem> items;
        /**
         * Starts empty, so calling build without setCheckedIndexes checks nothing.
         */
        private List<Integer> checkedIndexes = new ArrayList<>();

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setSubTitle(String subTitle) {
            this.subTitle = subTitle;
            return this;
        }

        public Builder setButtonText(String buttonText) {
            this.buttonText = buttonText;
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

        public Builder setItems(List<T> tList) {
            if (tList == null || tList.size() < 0) {
                throw new IllegalArgumentException("tList can't be null or size less than 0");
            }
            // Each call replaces any earlier items with a fresh list of unchecked items.
            items = toItems(tList);
            return this;
        }

        private List<CheckableItem> toItems(List<T> tList) {
            List<CheckableItem> items = new ArrayList<>();
            for (T t : tList) {
                CheckableItem item = new CheckableItem();
                item.setLabel(t.toString());
                item.setChecked(false);
                items.add(item);
            }
            return items;
        }

        /**
         * The given list is stored as is and read once in the dialog constructor, where entries at
         * or beyond the item count are ignored.
         */
        public Builder setCheckedIndexes(List<Integer> checkedIndexes) {
            if (checkedIndexes == null || checkedIndexes.size() < 0) {
                throw new IllegalArgumentException("tList can't be null or size less than 0");
            }
            this.checkedIndexes = checkedIndexes;
            return this;
        }

        public CheckableDialog build() {
            return new CheckableDialog(this);
        }


    }
}
