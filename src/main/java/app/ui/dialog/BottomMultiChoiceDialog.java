/*
 * Shows a list of choices the user can toggle, with title, subtitle, cancel and confirm buttons,
 * configured through MultiChoiceDialogBuilder. The constructor copies the builder values. initView
 * then fills a MultiTypeAdapter with either the ChoiceItem list or one EmptyState placeholder and
 * registers ChoiceItemBinder, whose shared row listener toggles the tapped item's selected flag.
 * After each toggle, updateConfirmState recomputes confirmEnabled and the confirm button's alpha,
 * and the whole list is redrawn. Selection lives on the ChoiceItem objects in the very list the
 * builder held, so callers read results through getChoices or their own list.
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
import androidx.recyclerview.widget.RecyclerView;

import app.empty.state.EmptyState;

import com.bumptech.glide.Glide;
import com.evririo.aqara.R;
import com.evririo.aqara.common.ui.adapter.NoDataBinder;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.jetbrains.annotations.NotNull;

public class BottomMultiChoiceDialog extends Dialog {

    /**
     * Sentinel for maxSelectCount: the row click handler skips the limit check when the count
     * equals it.
     */
    public static final int NO_LIMIT = -1;
    public String titleText;
    public String subtitleText;
    public String cancelText;
    public String confirmText;
    public int gravity;
    public View.OnClickListener cancelListener;
    public View.OnClickListener confirmListener;

    public TextView titleView;
    public TextView tvSubtitle;
    public TextView btnCancel;
    public TextView btnConfirm;
    public RecyclerView recyclerView;
    /**
     * Overwritten by the constructor with the builder's value, which also defaults to NO_LIMIT.
     */
    public int maxSelectCount = NO_LIMIT;

    /**
     * The list actually handed to the adapter, holding either every choice or a single EmptyState.
     */
    public Items items = new Items();
    /**
     * Same list object as the builder's choices, assigned without copying, so toggles change the
     * caller's ChoiceItem instances.
     */
    public List<ChoiceItem> choices;

    public MultiTypeAdapter adapter;

    public int iconSelected;

    public int iconUnselected;
    public boolean allowEmptyConfirm = false;
    public String emptyText = "";
    public boolean showEmptyPlaceholder = false;
    public OnLimitExceededListener limitCallback;
    /**
     * Gates the confirm listener. updateConfirmState keeps it in step with the confirm button's
     * alpha.
     */
    public boolean confirmEnabled = false;

    public BottomMultiChoiceDialog(Context context, MultiChoiceDialogBuilder builder) {
        super(context, R.style.PickerDialog);
        this.titleText = MultiChoiceDialogBuilder.getTitle(builder);
        this.subtitleText = MultiChoiceDialogBuilder.getSubtitle(builder);
        this.cancelText = MultiChoiceDialogBuilder.getCancelText(builder);
        this.confirmText = MultiChoiceDialogBuilder.getConfirmText(builder);
        this.iconSelected = MultiChoiceDialogBuilder.getIconSelected(builder);
        this.iconUnselected = MultiChoiceDialogBuilder.getIconUnselected(builder);
        this.choices = MultiChoiceDialogBuilder.getChoices(builder);
        this.cancelListener = MultiChoiceDialogBuilder.getCancelListener(builder);
        this.confirmListener = MultiChoiceDialogBuilder.getConfirmListener(builder);
        this.gravity = MultiChoiceDialogBuilder.getGravity(builder);
        this.maxSelectCount = MultiChoiceDialogBuilder.getMaxSelectCount(builder);
        this.limitCallback = MultiChoiceDialogBuilder.getLimitCallback(builder);
        this.emptyText = MultiChoiceDialogBuilder.getEmptyText(builder);
        this.showEmptyPlaceholder = MultiChoiceDialogBuilder.isShowEmpty(builder);
        this.allowEmptyConfirm = MultiChoiceDialogBuilder.isAllowEmptyConfirm(builder);
        // Must run last because it reads every field copied above.
        initView(context);
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_bottom_multi_choice_dialog, null);

        titleView = (TextView) view.findViewById(com.drabevan.lib.chart.R.id.tv_title);
        tvSubtitle = view.findViewById(R.id.tv_subtitle);
        btnCancel = view.findViewById(R.id.btn_cancel);
        btnConfirm = view.findViewById(R.id.btn_confirm);
        recyclerView = view.findViewById(R.id.list);

        titleView.setText(titleText);
        tvSubtitle.setText(subtitleText);
        btnCancel.setText(cancelText);
        btnConfirm.setText(confirmText);

        // Without a cancelListener the button dismisses. A supplied one replaces dismissal
        // entirely.
        btnCancel.setOnClickListener(cancelListener == null ? view1 -> {
            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(view1);
        } : cancelListener);
        // Without a confirmListener the button gets no click handler. With one, the listener runs
        // only while confirmEnabled is true, so taps on a dimmed button are tracked but otherwise
        // ignored.
        btnConfirm.setOnClickListener(confirmListener == null ? null : view1 -> {
            if (confirmEnabled) {
                confirmListener.onClick(view1);
            }

            SensorsDataAutoTrackHelper.trackViewOnClick(view1);
        });

        adapter = new MultiTypeAdapter();
        items.clear();

        // The placeholder replaces the list only when it is enabled and choices is empty; with the
        // placeholder off, an empty list simply shows no rows.
        if (showEmptyPlaceholder && choices.isEmpty()) {
            items.add(new EmptyState(emptyText, null));
        } else {
            items.addAll(choices);
        }

        // Runs after btnConfirm is looked up, since it sets that button's alpha and so sets the
        // initial enabled state from any preselected items.
        updateConfirmState();

        adapter.register(EmptyState.class, new NoDataBinder());
        // One listener instance is attached to every row root in onCreateViewHolder. It finds the
        // tapped item through the view tag that bind sets.
        adapter.register(ChoiceItem.class, new ChoiceItemBinder(iconSelected, iconUnselected, view1 -> {
            // Views whose tag is not a ChoiceItem, such as any without a bound item, are only
            // tracked.
            if (!(view1.getTag() instanceof ChoiceItem)) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view1);
                return;
            }

            ChoiceItem choice = (ChoiceItem) view1.getTag();

            // The limit blocks only new selections, so deselecting always works. Example: with
            // maxSelectCount 2 and two items selected, tapping an unselected third calls
            // limitCallback and changes nothing. Tapping a selected one drops the count to 1.
            if (maxSelectCount != NO_LIMIT) {
                if (countSelected(choices) >= maxSelectCount && !ChoiceItem.isSelected(choice)) {
                    limitCallback.onLimitExceeded();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view1);
                    return;
                }
            }

            // The flag is flipped in place, then the confirm state is recomputed.
            // notifyDataSetChanged rebinds every row so each icon matches its item.
            ChoiceItem.setSelected(choice, !ChoiceItem.isSelected(choice));
            updateConfirmState();
            adapter.notifyDataSetChanged();
            SensorsDataAutoTrackHelper.trackViewOnClick(view1);
        }));

        recyclerView.setAdapter(adapter);
        adapter.setItems(items);

        setContentView(view);
        Window window = getWindow();
        // Attributes are applied after setContentView. The window spans the full width and wraps
        // its height, and gravity comes from the builder, BOTTOM unless changed.
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = this.gravity;
        window.setAttributes(params);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * With no choices at all, the button is disabled at alpha 0.3, even if allowEmptyConfirm is
     * set. With choices, it is enabled at alpha 1 when at least one item is selected or when
     * allowEmptyConfirm permits none. Example: 3 choices, 0 selected and allowEmptyConfirm false
     * gives a disabled button.
     */
    private void updateConfirmState() {
        if (choices.size() == 0) {
            confirmEnabled = false;
            btnConfirm.setAlpha(0.3f);
            return;
        }

        if (countSelected(choices) == 0) {
            if (allowEmptyConfirm) {
                confirmEnabled = true;
                btnConfirm.setAlpha(1f);
                return;
            }

            confirmEnabled = false;
            btnConfirm.setAlpha(0.3f);
        } else {
            confirmEnabled = true;
            btnConfirm.setAlpha(1f);
        }
    }

    /**
     * Returns the live list, whose selected flags reflect the user's taps so far.
     */
    public List<ChoiceItem> getChoices() {
        return choices;
    }

    /**
     * Static so callers can count selections in any list. A null list counts as 0.
     */
    public static int countSelected(List<ChoiceItem> choices) {
        if (choices == null)
            return 0;

        int result = 0;
        for (ChoiceItem choice : choices) {
            if (ChoiceItem.isSelected(choice))
                result++;
        }
        return result;
    }

    public interface OnLimitExceededListener {
        void onLimitExceeded();
    }

    /**
     * Binds one ChoiceItem row: title, optional subtitle, and an icon that Glide loads from the
     * selected or unselected resource id.
     */
    public static class ChoiceItemBinder extends ItemViewBinder<ChoiceItem, ChoiceItemBinder.ChoiceItemViewHolder> {

        public int unselectedIconRes;
        public View.OnClickListener itemClickListener;
        public int selectedIconRes;

        public ChoiceItemBinder(int iconSelected, int iconUnselected, View.OnClickListener itemClickListener) {
            this.selectedIconRes = iconSelected;
            this.unselectedIconRes = iconUnselected;
            this.itemClickListener = itemClickListener;
        }

        @Override
        public void onBindViewHolder(@NonNull ChoiceItemViewHolder holder, @NonNull ChoiceItem item) {
            holder.bind(item);
        }

        @NonNull
        @Override
        public ChoiceItemViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater,
                                                       @NonNull ViewGroup parent) {
            // The listener is attached once per created row. Later binds only change the tag, so
            // the same listener serves recycled rows.
            View root = inflater.inflate(R.layout.layout_single_choice_item, parent, false);
            root.setOnClickListener(this.itemClickListener);
            return new ChoiceItemViewHolder(root);
        }

        public class ChoiceItemViewHolder extends RecyclerView.ViewHolder {
            public TextView titleView;
            public ImageView rightIcon;
            public TextView subtitleView;
            public View dividerView;

            public ChoiceItemViewHolder(@NonNull View itemView) {
                super(itemView);
                this.titleView = itemView.findViewById(com.drabevan.lib.chart.R.id.tv_title);
                this.rightIcon = itemView.findViewById(R.id.iv_right);
                // The shared row layout is adjusted here: the icon is forced to a px26 square, the
                // subtitle to 12sp grey text, and the divider is shown.
                this.rightIcon.getLayoutParams().width = this.rightIcon.getResources().getDimensionPixelSize(com.drabevan.arn.R.dimen.px26);
                this.rightIcon.getLayoutParams().height = this.rightIcon.getResources().getDimensionPixelSize(com.drabevan.arn.R.dimen.px26);
                this.subtitleView = (TextView) itemView.findViewById(com.drabevan.external.R.id.tv_sub_title);
                this.subtitleView.setTextSize(12f);
                this.subtitleView.setTextColor(subtitleView.getResources().getColor(R.color.color_666666));
                this.dividerView = itemView.findViewById(R.id.iv_divide_line);
                this.dividerView.setVisibility(View.VISIBLE);
            }

            public void bind(ChoiceItem item) {
                // The tag is set on every bind because recycled rows are reused for different
                // items, and the click handler depends on it.
                this.itemView.setTag(item);
                this.titleView.setText(ChoiceItem.getName(item));
                // Only null hides the subtitle. An empty string keeps the view visible with no
                // text.
                if (ChoiceItem.getSubtitle(item) == null) {
                    subtitleView.setVisibility(View.GONE);
                } else {
                    subtitleView.setText(ChoiceItem.getSubtitle(item));
                    subtitleView.setVisibility(View.VISIBLE);
                }
                // The icon is chosen from the item's current flag, which is why a toggle must be
                // followed by a rebind.
                Glide.with(rightIcon.getContext()).load(Integer.valueOf(ChoiceItem.isSelected(item) ? selectedIconRes : unselectedIconRes)).into(rightIcon);
            }
        }

    }

    /**
     * Defaults: empty choice list, BOTTOM gravity, no selection limit, list_multi_select as the
     * selected icon, 0 as the unselected icon, and an empty subtitle.
     */
    public static final class MultiChoiceDialogBuilder {

        public Context context;
        public String title;
        public String cancelText;
        public String confirmText;
        public List<ChoiceItem> choices = new ArrayList<>();
        public View.OnClickListener cancelListener;
        public View.OnClickListener confirmListener;
        public int iconSelected = R.mipmap.list_multi_select;
        public int iconUnselected = 0;
        public int gravity = Gravity.BOTTOM;
        public int maxSelectCount = NO_LIMIT;
        public OnLimitExceededListener limitCallback;
        public String emptyText;
        public boolean showEmptyPlaceholder = false;
        public boolean allowEmptyConfirm;
        public String subtitle = "";

        public MultiChoiceDialogBuilder(Context context) {
            this.context = context;
        }

        public static String getTitle(MultiChoiceDialogBuilder builder) {
            return builder.title;
        }


        public static String getSubtitle(MultiChoiceDialogBuilder builder) {
            return builder.subtitle;
        }


        public static int getMaxSelectCount(MultiChoiceDialogBuilder builder) {
            return builder.maxSelectCount;
        }

        public static OnLimitExceededListener getLimitCallback(MultiChoiceDialogBuilder builder) {
            return builder.limitCallback;
        }

        public static String getEmptyText(MultiChoiceDialogBuilder builder) {
            return builder.emptyText;
        }

        public static boolean isShowEmpty(MultiChoiceDialogBuilder builder) {
            return builder.showEmptyPlaceholder;
        }

        public static boolean isAllowEmptyConfirm(MultiChoiceDialogBuilder builder) {
            return builder.allowEmptyConfirm;
        }

        public static String getCancelText(MultiChoiceDialogBuilder builder) {
            return builder.cancelText;
        }

        public static String getConfirmText(MultiChoiceDialogBuilder builder) {
            return builder.confirmText;
        }


        public static int getIconSelected(MultiChoiceDialogBuilder builder) {
            return builder.iconSelected;
        }

        public static int getIconUnselected(MultiChoiceDialogBuilder builder) {
            return builder.iconUnselected;
        }

        public static List<ChoiceItem> getChoices(MultiChoiceDialogBuilder builder) {
            return builder.choices;
        }

        public static View.OnClickListener getCancelListener(MultiChoiceDialogBuilder builder) {
            return builder.cancelListener;
        }

        public static View.OnClickListener getConfirmListener(MultiChoiceDialogBuilder builder) {
            return builder.confirmListener;
        }

        public static int getGravity(MultiChoiceDialogBuilder builder) {
            return builder.gravity;
        }

        /**
         * Setting empty text also turns the placeholder on; a later setShowEmpty(false) turns it
         * back off.
         */
        @NotNull
        public MultiChoiceDialogBuilder setEmptyText(@NotNull String text) {
            this.showEmptyPlaceholder = true;
            this.emptyText = text;
            return this;
        }

        public MultiChoiceDialogBuilder setSubtitle(String subtitle) {
            this.subtitle = subtitle;
            return this;
        }

        public MultiChoiceDialogBuilder setCancelButton(String text, View.OnClickListener listener) {
            this.cancelText = text;
            this.cancelListener = listener;
            return this;
        }

        public MultiChoiceDialogBuilder setConfirmButton(String text, View.OnClickListener listener) {
            this.confirmText = text;
            this.confirmListener = listener;
            return this;
        }


        public MultiChoiceDialogBuilder setShowEmpty(boolean showEmptyPlaceholder) {
            this.showEmptyPlaceholder = showEmptyPlaceholder;
            return this;
        }

        public MultiChoiceDialogBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public MultiChoiceDialogBuilder setAllowEmptyConfirm(boolean allowEmptyConfirm) {
            this.allowEmptyConfirm = allowEmptyConfirm;
            return this;
        }


        public MultiChoiceDialogBuilder setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        /**
         * count caps how many items may be selected at once, and limitCallback runs when a tap
         * would go past it. Passing NO_LIMIT removes the cap.
         */
        @NotNull
        public MultiChoiceDialogBuilder setMaxSelect(int count, OnLimitExceededListener limitCallback) {
            this.limitCallback = limitCallback;
            this.maxSelectCount = count;
            return this;
        }

        public MultiChoiceDialogBuilder setIcons(int selected, int unselected) {
            this.iconSelected = selected;
            this.iconUnselected = unselected;
            return this;
        }


        /**
         * A null list is ignored and the previous list kept. A non-null list is stored by
         * reference, not copied.
         */
        public MultiChoiceDialogBuilder setChoices(List<ChoiceItem> choiceList) {
            if (choiceList != null) {
                this.choices = choiceList;
            }
            return this;
        }

        /**
         * Builds a new dialog from the builder's context and current values on each call.
         */
        public BottomMultiChoiceDialog build() {
            return new BottomMultiChoiceDialog(context, this);
        }

    }

    /**
     * One selectable row. value is carried for callers and never displayed. The static and
     * instance accessors read and write the same fields.
     */
    public static class ChoiceItem {
        public boolean selected;
        public String name;
        public String value;
        public String subtitle;

        public ChoiceItem(String name, String value) {
            this.name = name;
            this.value = value;
        }

        public ChoiceItem(String name, String value, String subtitle, boolean selected) {
            this.name = name;
            this.value = value;
            this.subtitle = subtitle;
            this.selected = selected;
        }

        public ChoiceItem(String name, String value, boolean selected) {
            this.name = name;
            this.value = value;
            this.selected = selected;
        }

        public static boolean isSelected(ChoiceItem item) {
            return item.selected;
        }

        /**
         * Returns the value just assigned to the flag.
         */
        public static boolean setSelected(ChoiceItem item, boolean selected) {
            return item.selected = selected;
        }

        public static String getName(ChoiceItem item) {
            return item.name;
        }

        public static String getSubtitle(ChoiceItem item) {
            return item.subtitle;
        }

        public boolean isSelected() {
            return selected;
        }

        public String getName() {
            return name;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public String getValue() {
            return value;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setSubtitle(String subtitle) {
            this.subtitle = subtitle;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

    }

}
