/*
 * Shows a single-choice list with a title and cancel and confirm buttons, set up through the
 * nested builder and placed at the builder's gravity, which is bottom by default. Each ChoiceItem
 * carries its own selected flag. initView finds the flagged row, and the row click handler moves
 * the flag from the old row to the new one and redraws both. ChoiceAdapter inflates rows and tags
 * each row with its position so that the single click handler knows which row was tapped. With the
 * default confirm handler, confirm passes the selected item to the OnItemSelectListener and then
 * closes.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evririo.aqara.R;
import com.evririo.aqara.common.ui.adapter.BaseMultiTypeAdapter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.ItemViewBinder;

public class SingleChoiceDialog2 extends Dialog {

    public String title;
    public TextView titleView;
    public String cancelText;
    public TextView cancelButton;
    public String confirmText;
    public TextView confirmButton;

    public int selectedIcon;
    public int unselectedIcon;

    public RecyclerView listView;
    public BaseMultiTypeAdapter adapter;
    /**
     * The same list object the builder received. Selection flags are changed in place, so the
     * caller's ChoiceItem objects show the last choice.
     */
    public List<ChoiceItem> items;

    public View.OnClickListener cancelListener;
    public View.OnClickListener confirmListener;
    public OnItemSelectListener selectListener;

    /**
     * Index of the item currently treated as selected, or -1 when none is.
     */
    public int selectedIndex = -1;
    public int gravity;


    /**
     * The context comes as a separate argument, and build passes the builder's own context. Fields
     * are copied before initView because initView reads them.
     */
    public SingleChoiceDialog2(Context context, SingleChoiceBuilder builder) {
        super(context, R.style.PickerDialog);
        title = builder.title;
        cancelText = builder.cancelText;
        confirmText = builder.confirmText;
        selectedIcon = builder.selectedIconRes;
        unselectedIcon = builder.unselectedIconRes;
        items = builder.items;
        cancelListener = builder.cancelListener;
        confirmListener = builder.confirmListener;
        selectListener = builder.selectListener;
        gravity = builder.gravity;
        initView(context);
    }


    private void initView(Context context) {
        View v = LayoutInflater.from(context).inflate(R.layout.layout_bottom_single_choice_dialog, null);
        titleView = v.findViewById(com.drabevan.lib.chart.R.id.tv_title);
        cancelButton = v.findViewById(R.id.btn_cancel);
        confirmButton = v.findViewById(R.id.btn_confirm);
        listView = v.findViewById(R.id.list);

        titleView.setText(title);
        cancelButton.setText(cancelText);
        confirmButton.setText(confirmText);

        // A custom cancel listener replaces the default one entirely, so the dialog stays open
        // unless that listener dismisses it.
        cancelButton.setOnClickListener(cancelListener == null ? view -> {
            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }: cancelListener);
        // A custom confirm listener likewise replaces the default one. In that case selectListener
        // is not called and this code does not close the dialog.
        confirmButton.setOnClickListener(confirmListener == null ? v1 -> {
            // With no selected row, confirm just closes without calling selectListener.
            if (selectListener != null && selectedIndex >= 0) {
                selectListener.onItemSelect(items.get(selectedIndex));
            }
            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v1);
        }: confirmListener);

        // If several items arrive flagged, the last one wins. For example, flags at rows 1 and 3
        // give selectedIndex 3, and row 1 stays flagged until it is rebound with a change.
        for (int i=0; i<items.size(); i++) {
            if (items.get(i).isSelected()) {
                selectedIndex = i;
            }
        }
        adapter = new BaseMultiTypeAdapter();
        adapter.setItems(items);
        adapter.register(ChoiceItem.class, new ChoiceAdapter(selectedIcon, unselectedIcon, view -> {
            // Reads the position that bind stored in the row's tag.
            int position = (int) view.getTag();
            // Tapping the row that is already selected changes nothing and is only tracked.
            if (position == selectedIndex) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }else {
                // Clears and redraws the previous row before marking the new one. For example,
                // moving from row 0 to row 2 rebinds both rows 0 and 2.
                if (selectedIndex >= 0) {
                    items.get(selectedIndex).setSelected(false);
                    adapter.notifyItemChanged(selectedIndex);
                }
                items.get(position).setSelected(true);
                adapter.notifyItemChanged(position);
                selectedIndex = position;
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }));
        listView.setLayoutManager(new LinearLayoutManager(context));
        listView.setAdapter(adapter);

        setContentView(v);

        Window w = getWindow();
        WindowManager.LayoutParams params = w.getAttributes();
        // Full width and content height. The gravity from the builder pins the dialog to the
        // bottom unless it is changed.
        int width = ViewGroup.LayoutParams.MATCH_PARENT;
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.width = width;
        params.height = height;
        params.gravity = this.gravity;
        w.setAttributes(params);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }




    public static final class SingleChoiceBuilder {
        public String title;
        public String cancelText;
        public String confirmText;

        /**
         * Defaults for the row check icons. setIcons replaces them.
         */
        public int selectedIconRes = R.mipmap.ic_multiple_choice_selected;
        public int unselectedIconRes = R.mipmap.ic_multiple_choice_unselected;

        public List<ChoiceItem> items = new ArrayList<>();

        public View.OnClickListener cancelListener;
        public View.OnClickListener confirmListener;

        public int gravity = Gravity.BOTTOM;

        public Context context;
        public SingleChoiceBuilder(Context context) {
            this.context = context;
        }

        public SingleChoiceBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public SingleChoiceBuilder setCancelButton(String text, View.OnClickListener onClickListener) {
            this.cancelText = text;
            this.cancelListener = onClickListener;
            return this;
        }

        public SingleChoiceBuilder setConfirmButton(String text, View.OnClickListener onClickListener) {
            this.confirmText = text;
            this.confirmListener = onClickListener;
            return this;
        }

        public SingleChoiceBuilder setIcons(int selectedIconRes, int unselectedIconRes) {
            this.selectedIconRes = selectedIconRes;
            this.unselectedIconRes = unselectedIconRes;
            return this;
        }

        /**
         * Keeps the caller's list itself, not a copy.
         */
        public SingleChoiceBuilder setItems(List<ChoiceItem> items) {
            this.items = items;
            return this;
        }

        public SingleChoiceBuilder setOnSelectListener(SingleChoiceDialog2.OnItemSelectListener selectListener) {
            this.selectListener = selectListener;
            return this;
        }

        public SingleChoiceBuilder setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }


        /**
         * Called by the default confirm handler. It is ignored when setConfirmButton supplies a
         * listener.
         */
        public SingleChoiceDialog2.OnItemSelectListener selectListener;

        public SingleChoiceDialog2 build() {
            return new SingleChoiceDialog2(context, this);
        }
    }

    /**
     * Row binder for ChoiceItem. The single click listener is attached once when each row is
     * inflated, while bind refreshes the tag, texts and icon on every bind.
     */
    public static class ChoiceAdapter extends ItemViewBinder<ChoiceItem, ChoiceAdapter.ChoiceViewHolder> {
        public int selectedIcon;
        public int unselectedIcon;

        public View.OnClickListener itemClickListener;

        public ChoiceAdapter(int selectedIcon, int unselectedIcon, View.OnClickListener itemClickListener) {
            this.selectedIcon = selectedIcon;
            this.unselectedIcon = unselectedIcon;
            this.itemClickListener = itemClickListener;
        }

        @Override
        public void onBindViewHolder(@NonNull ChoiceViewHolder holder, @NonNull ChoiceItem item) {
            holder.bind(item);
        }

        @NonNull
        @Override
        public ChoiceViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
            View v = inflater.inflate(R.layout.layout_single_choice_item, parent, false);
            // Every row gets this same listener, which tells rows apart by the tag written in
            // bind.
            v.setOnClickListener(itemClickListener);
            return new ChoiceViewHolder(v);
        }

        public class ChoiceViewHolder extends RecyclerView.ViewHolder {

            public TextView titleView;
            public TextView subTitleView;

            public ImageView checkIcon;

            public ChoiceViewHolder(@NonNull View itemView) {
                super(itemView);
                titleView = itemView.findViewById(com.drabevan.lib.chart.R.id.tv_title);
                checkIcon = itemView.findViewById(R.id.iv_right);
                subTitleView = itemView.findViewById(com.drabevan.external.R.id.tv_sub_title);
            }

            public void bind(ChoiceItem item) {
                // The position is captured at bind time. notifyItemChanged rebinds the row, which
                // rewrites the tag.
                itemView.setTag(getAdapterPosition());
                titleView.setText(item.getText());
                // Only a null subtitle hides the line. An empty string keeps the line visible but
                // blank.
                if (item.getSubText() == null) {
                    subTitleView.setVisibility(View.GONE);
                }else {
                    subTitleView.setText(item.getSubText());
                    subTitleView.setVisibility(View.VISIBLE);
                }
                // Glide loads one of the two icon resource ids into the check icon, chosen by the
                // item's selected flag.
                com.bumptech.glide.Glide.with(checkIcon).load(item.isSelected() ?  selectedIcon:unselectedIcon).into(checkIcon);
            }
        }
    }

    /**
     * value is carried for the caller and never shown. Only text, subText and selected affect how
     * the row looks.
     */
    public static class ChoiceItem {
        public String text;
        public String value;
        public String subText;
        public boolean selected;

        public ChoiceItem(String text, String value) {
            this.text = text;
            this.value = value;
        }

        public ChoiceItem(String text, String value, boolean selected) {
            this.text = text;
            this.value = value;
            this.selected = selected;
        }

        public ChoiceItem(String text, String value, String subText, boolean selected) {
            this.text = text;
            this.value = value;
            this.subText = subText;
            this.selected = selected;
        }

        public String getText() {
            return text;
        }

        public String getValue() {
            return value;
        }

        public boolean isSelected() {
            return selected;
        }

        public String getSubText() {
            return subText;
        }

        public void setSubText(String subText) {
            this.subText = subText;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }


    public interface OnItemSelectListener {
        /**
         * Receives the item at selectedIndex when confirm is pressed with the default confirm
         * handler.
         */
        public void onItemSelect(ChoiceItem item);
    }
}
