/*
 * Shows a list of ChoiceItem rows in a dialog and reports the tapped row to an ItemSelectListener.
 * The Builder collects title, choices, listener, gravity and an optional empty-list hint. The
 * constructor copies these into fields, then initView inflates the layout, fills the shared Items
 * list and registers one binder per row type. Each row stores its adapter position as its view
 * tag, and the shared click listener uses that tag to pick the item from choices. Only the cancel
 * button dismisses the dialog; picking a row does not close it.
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
import com.evririo.aqara.common.ui.adapter.NoDataBinder;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

import app.empty.state.EmptyState;

import org.jetbrains.annotations.NotNull;

import com.bumptech.glide.Glide;
import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.Items;

/**
 * 可选择器的对话框
 */
public class SingleChoiceDialog extends Dialog {
    public List<ChoiceItem> choices;
    public String title;
    public ItemSelectListener itemSelectListener;
    public int gravity;
    public BaseMultiTypeAdapter adapter;
    public TextView cancelView;
    public TextView titleView;
    public RecyclerView recyclerView;
    /**
     * This is the same Items instance handed to the adapter, so filling it after setItems still
     * shows in the list.
     */
    public Items items = new Items();
    /**
     * Stays -1 when no choice is checked.
     */
    public int selectedIndex = -1;
    public boolean showEmptyHint = false;
    public String emptyText= "" ;

    /**
     * Fields must be copied from the builder before initView, which reads title, choices, gravity
     * and the empty-hint settings.
     */
    public SingleChoiceDialog(Context context, Builder builder) {
        super(context, R.style.PickerDialog);
        title = builder.title;
        choices = builder.choices;
        itemSelectListener = builder.listener;
        gravity = builder.gravity;
        showEmptyHint = builder.showEmptyHint;
        emptyText = builder.emptyText;
        initView(context);
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_bottom_single_check_dialog, null);
        titleView = view.findViewById(com.drabevan.lib.chart.R.id.tv_title);
        cancelView = view.findViewById(com.drabevan.external.R.id.tv_cancel);
        cancelView.setOnClickListener((btn) -> {
            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(btn);
        });
        recyclerView = view.findViewById(R.id.list);
        titleView.setText(title);
        // A null list from setChoices(null) becomes empty, so the size() and get() calls below and
        // in the click handler do not throw.
        if (choices==null){
            choices = new ArrayList<>();
        }
        // If several items are checked, the last one wins: with items 0 and 2 checked,
        // selectedIndex ends as 2.
        for (int i = 0; i < choices.size(); i++) {
            if (ChoiceItem.isChecked(choices.get(i))) {
                selectedIndex = i;
            }
        }
        adapter = new BaseMultiTypeAdapter();
        adapter.setItems(items);
        //初始化数据
        items.clear();
        // The EmptyState row appears only when setEmptyText was called and there are no choices;
        // otherwise an empty list shows no rows. When the EmptyState row is used, no ChoiceItem
        // rows exist, so row positions always match indexes into choices.
        if (showEmptyHint && choices.isEmpty()) {
            items.add(new EmptyState(emptyText, null));
        } else {
            items.addAll(choices);
        }
        adapter.register(EmptyState.class, new NoDataBinder());
        // The tag is the position written in ChoiceViewHolder.bind, for example 3 for the fourth
        // row, which selects choices.get(3). With no listener, the tap is only tracked.
        adapter.register(ChoiceItem.class, new ChoiceAdapter(view1 -> {
            int index = (int) view1.getTag();
            if (itemSelectListener != null) {
                itemSelectListener.onItemSelected(choices.get(index));
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view1);
        }));
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        setContentView(view);
        // The window takes the full width and height, and its gravity comes from the builder,
        // which defaults to BOTTOM.
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        params.gravity = gravity;
        window.setAttributes(params);
    }

    /**
     * Only calls the Dialog implementation; the cancel button and callers dismiss through it.
     */
    public void dismiss() {
        super.dismiss();
    }

    public interface ItemSelectListener {
        /**
         * item点击的回调函数
         */
        void onItemSelected(ChoiceItem item);
    }

    /**
     * Every setter returns the builder so calls can be chained, and build() hands the builder
     * itself to the dialog constructor.
     */
    public static final class Builder {
        public String title;
        public List<ChoiceItem> choices = new ArrayList<>();
        public ItemSelectListener listener;
        public Context context;
        public int gravity = Gravity.BOTTOM;
        public boolean showEmptyHint = false;
        public String emptyText = "";
        public Builder(Context context) {
            this.context = context;
        }

        public Builder setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * Replaces the default empty list. The dialog then reads this same list instance when it
         * is built.
         */
        public Builder setChoices(List<ChoiceItem> choices) {
            this.choices = choices;
            return this;
        }
        @NotNull
        public Builder setEmptyText(@NotNull String text){
            // Setting the text also turns the hint on, so an empty choice list shows this text
            // instead of a blank list.
            showEmptyHint = true;
            emptyText = text;
            return this;
        }

        public Builder setListener(ItemSelectListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Uses the context given to the Builder constructor.
         */
        public SingleChoiceDialog build() {
            return new SingleChoiceDialog(context, this);
        }
    }

    /**
     * One listener instance is shared by every row. The rows are told apart only by the position
     * tag set in bind.
     */
    public static class ChoiceAdapter extends ItemViewBinder<ChoiceItem, ChoiceAdapter.ChoiceViewHolder> {
        public View.OnClickListener itemClickListener;

        public ChoiceAdapter(View.OnClickListener itemClickListener) {
            this.itemClickListener = itemClickListener;
        }

        @Override
        public void onBindViewHolder(@NonNull ChoiceViewHolder holder, @NonNull ChoiceItem item) {
            holder.bind(item);
        }

        @NonNull
        @Override
        public ChoiceViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
            View view = inflater.inflate(R.layout.layout_single_choice_item, parent, false);
            // The listener is attached once, when the view is created. Recycled views keep it, so
            // it must not depend on any single item.
            view.setOnClickListener(itemClickListener);
            return new ChoiceViewHolder(view);
        }

        public class ChoiceViewHolder extends RecyclerView.ViewHolder {
            public ImageView checkIcon;
            public TextView titleView;
            public TextView subtitleView;
            public View dividerLine;

            public ChoiceViewHolder(@NonNull View itemView) {
                super(itemView);
                titleView = itemView.findViewById(com.drabevan.lib.chart.R.id.tv_title);
                checkIcon = itemView.findViewById(R.id.iv_right);
                dividerLine = itemView.findViewById(R.id.iv_divide_line);
                // The divider is shown on every row, whatever the layout default is.
                dividerLine.setVisibility(View.VISIBLE);
                subtitleView = itemView.findViewById(com.drabevan.external.R.id.tv_sub_title);
            }

            public void bind(ChoiceItem item) {
                // The position is stored when the row is bound and boxed as an Integer, which the
                // click handler casts back to int.
                itemView.setTag(getAdapterPosition());//Adapter的位置值
                titleView.setText(ChoiceItem.getTitle(item));
                // Only a null subtitle hides the view; an empty string still leaves it visible.
                if (ChoiceItem.getSubtitle(item) == null) {
                    subtitleView.setVisibility(View.GONE);
                } else {
                    subtitleView.setText(ChoiceItem.getSubtitle(item));
                    subtitleView.setVisibility(View.VISIBLE);
                }
                if (ChoiceItem.isChecked(item)) {
                    Glide.with(checkIcon).load(R.mipmap.check).into(checkIcon);
                } else {
                    // Clearing the Glide request first keeps a pending check-mark load from
                    // landing on a recycled view that now holds an unchecked item.
                    Glide.with(checkIcon).clear(checkIcon);
                    checkIcon.setImageResource(0);
                }
            }
        }
    }

    /**
     * The dialog reads only title, subtitle and checked. The static accessors return the same
     * fields as the instance getters.
     */
    public static class ChoiceItem {
        public String title;
        public String subtitle;
        public String key;
        public boolean checked;

        /**
         * Items built here start unchecked and have no subtitle, so their subtitle view is hidden.
         */
        public ChoiceItem(String title, String key) {
            this.title = title;
            this.key = key;
        }

        public ChoiceItem(String title, String key, boolean checked) {
            this.title = title;
            this.key = key;
            this.checked = checked;
        }

        public ChoiceItem(String title, String key, String subtitle, boolean checked) {
            this.title = title;
            this.key = key;
            this.subtitle = subtitle;
            this.checked = checked;
        }

        public static boolean isChecked(ChoiceItem item) {
            return item.checked;
        }

        public static String getTitle(ChoiceItem item) {
            return item.title;
        }

        public static String getSubtitle(ChoiceItem item) {
            return item.subtitle;
        }

        public boolean isChecked() {
            return checked;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public String getTitle() {
            return title;
        }

        public String getKey() {
            return key;
        }

        public void setSubtitle(String subtitle) {
            this.subtitle = subtitle;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }
}
