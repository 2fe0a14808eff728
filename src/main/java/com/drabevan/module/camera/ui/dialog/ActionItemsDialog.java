/*
 * Shows a full-screen dialog, anchored to the bottom, that lists actions as rows, optionally under
 * a title. Each row is either plain centred text or an icon with a label. Callers set it up
 * through the Builder or the public setters before it is shown. onCreateView then inflates the
 * layout, and bindViews reads title, items, actionStyle and selectedIndex once to build one row
 * per item. Tapping a row passes the dialog and that row's index to itemClickListener, while
 * tapping the root frame dismisses it. Dismissal empties the item list, and lifecycle and click
 * events go to the SensorsData analytics helper.
 */
package com.drabevan.module.camera.ui.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.drabevan.module.camera.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class ActionItemsDialog extends DialogFragment implements DialogInterface {

    /**
     * These two layout modes are read by onCreateView and bindViews. Any other value centres the
     * container and adds no rows, because the switch in bindViews has no default.
     */
    public static final int ITEM_STYLE_CENTER = 100;
    public static final int ITEM_STYLE_ICON = 101;

    public String title;
    /**
     * Each pair is (drawable resource id, label), and a row's position in this list is the index
     * the click listener receives. setItems copies entries into this list rather than keeping the
     * caller's list.
     */
    public List<Pair<Integer, String>> items = new ArrayList<>();

    public OnClickListener itemClickListener;
    /**
     * A value of -1 highlights nothing. The row whose index equals this value is coloured
     * camera_colorPrimary, and every other row gets camera_color_333333.
     */
    public int selectedIndex = -1;
    public int actionStyle = ITEM_STYLE_ICON;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Removes the platform title bar, so the only title shown is the tv_title view that
        // bindViews fills.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.camera_CommonUIDialog);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        Dialog dialog = super.onCreateDialog(savedInstanceState);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // The window matches the parent in both directions and uses bottom gravity.
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.camera_dialog_action_items_layout, container, false);
        FrameLayout rootView = view.findViewById(R.id.root_view);
        // A row with its own click listener consumes its taps, so only taps that land on the frame
        // itself reach onRootClick and dismiss the dialog.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRootClick(v);
            }
        });
        LinearLayout layoutContainer = view.findViewById(R.id.layout_container);
        // Icon rows are left-aligned, while the centred style and any unknown style value centre
        // the container.
        layoutContainer.setGravity(actionStyle == ITEM_STYLE_ICON?Gravity.LEFT:Gravity.CENTER);

        bindViews(view);
        return view;
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {

        super.onDismiss(dialog);
        // After this clear, a dismissed instance shows no rows if it is shown again, unless items
        // are added anew. The null check matters only because the public field can be assigned
        // from outside.
        if(items != null){
            items.clear();
        }
    }

    /**
     * Appends a row at the end. It takes effect only if called before the view is created, since
     * rows are built once in bindViews.
     */
    public void addItem(int iconRes, String text){

        Pair<Integer, String> item = new Pair<>(iconRes, text);
        items.add(item);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Replaces the current entries with copies of the given ones, so a later change to the
     * caller's list does not reach the dialog. That is why Builder.build can clear its own list
     * right after this call. A null argument makes addAll throw.
     */
    public void setItems(List<Pair<Integer, String>> items) {

        this.items.clear();
        this.items.addAll(items);
    }

    public void setItemClickListener(OnClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Runs once, from onCreateView. Changing the title, items, style or selection afterwards does
     * not update the rows already shown.
     */
    private void bindViews(View contentView){

        TextView tvTitle = contentView.findViewById(R.id.tv_title);
        // A null or empty title hides both the title text and the divider line beneath it.
        if(TextUtils.isEmpty(title)){
            tvTitle.setVisibility(View.GONE);
            contentView.findViewById(R.id.horizontal_line).setVisibility(View.GONE);
        } else {
            tvTitle.setText(title);
        }

        LinearLayout llActionContainer = contentView.findViewById(R.id.ll_action_container);
        switch (actionStyle) {
            case ITEM_STYLE_CENTER:
                addCenterItems(llActionContainer);
                break;
            case ITEM_STYLE_ICON:
                addIconItems(llActionContainer);
                break;
        }
    }

    private void addCenterItems(LinearLayout llActionContainer) {
        // Example: with three items and selectedIndex 1, the second row is drawn in
        // camera_colorPrimary and the other two in camera_color_333333. Tapping the third row
        // calls the listener with index 2.
        for (int i = 0; i < items.size(); i++){
            View contentView = LayoutInflater.from(getContext()).inflate(R.layout.camera_dialog_action_item_layout_center,
                    llActionContainer, false);
            Pair<Integer, String> item = items.get(i);
            TextView textAction = contentView.findViewById(R.id.tv_action_name);
            textAction.setTextColor(getResources().getColor(i == selectedIndex?R.color.camera_colorPrimary:R.color.camera_color_333333));
            textAction.setText(item.second);
            // Storing the row index as the tag lets the click handler recover which row was
            // tapped; the cast unboxes that Integer.
            contentView.setTag(i);
            contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {

                    if(itemClickListener != null){
                        itemClickListener.onClick(ActionItemsDialog.this, (int)v.getTag());
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            // Inflating with the container as parent, without attaching, gives the row layout
            // params of the container's type. These are then overridden to full width and a height
            // of the px60 dimension, truncated to whole pixels, before the row is added.
            ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = (int)llActionContainer.getResources().getDimension(com.drabevan.module.camera.R.dimen.px60);
            llActionContainer.addView(contentView);
        }
    }

    private void addIconItems(LinearLayout llActionContainer) {
        for (int i = 0; i < items.size(); i++){
            // Works like addCenterItems, but also shows each item's icon in iv_left and keeps the
            // row size that the layout defines.
            View contentView = LayoutInflater.from(getContext()).inflate(R.layout.camera_dialog_action_item_layout,
                    llActionContainer, false);



            Pair<Integer, String> item = items.get(i);
            ImageView imgIcon = contentView.findViewById(R.id.iv_left);
            imgIcon.setImageResource(item.first);

            TextView textAction = contentView.findViewById(R.id.tv_action_name);
            textAction.setTextColor(getResources().getColor(i == selectedIndex?R.color.camera_colorPrimary:R.color.camera_color_333333));
            textAction.setText(item.second);
            contentView.setTag(i);
            contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {

                    if(itemClickListener != null){
                        itemClickListener.onClick(ActionItemsDialog.this, (int)v.getTag());
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            llActionContainer.addView(contentView);
        }
    }

    @SensorsDataInstrumented
    private void onRootClick(View v){

        dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * cancel from DialogInterface maps to dismiss, so a listener can close the dialog through
     * either call on the instance it receives.
     */
    @Override
    public void cancel() {
        dismiss();
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public int getActionStyle() {
        return actionStyle;
    }

    public void setActionStyle(int actionStyle) {
        this.actionStyle = actionStyle;
    }

    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

    /**
     * Collects the same settings as the dialog. build copies them into a new instance and then
     * empties its own item list, so a builder reused for a second build starts with no items but
     * keeps its title, listener, selection and style.
     */
    public static class Builder{

        public List<Pair<Integer, String>> items = new ArrayList<>();
        public OnClickListener itemClickListener;
        public String title;
        public int selectedIndex = -1;
        public int actionStyle = ITEM_STYLE_ICON;

        /**
         * Adds a text-only entry whose icon id is -1.
         */
        public Builder addItem(String text){
            addItem(-1, text);
            return this;
        }

        public Builder setActionStyle(int actionStyle) {
            this.actionStyle = actionStyle;
            return this;
        }

        public Builder addItem(int iconRes, String text) {
            items.add(new Pair<>(iconRes, text));
            return this;
        }

        public Builder setTitle(String title){
            this.title = title;
            return this;
        }

        /**
         * Adds one entry per string, each with -1 as its icon id, in array order. A null array
         * throws.
         */
        public Builder addItems(String[] collections){

            for (String item : collections){
                items.add(new Pair<>(-1, item));
            }
            return this;
        }

        public Builder setItemClickListener(OnClickListener itemClickListener) {
            this.itemClickListener = itemClickListener;
            return this;
        }

        public Builder setSelectedIndex(int selectedIndex) {
            this.selectedIndex = selectedIndex;
            return this;
        }

        public ActionItemsDialog build(){

            ActionItemsDialog dialog = new ActionItemsDialog();
            dialog.setTitle(title);
            dialog.setItems(items);
            dialog.setItemClickListener(itemClickListener);
            dialog.setSelectedIndex(selectedIndex);
            dialog.setActionStyle(actionStyle);

            items.clear();
            return dialog;
        }
    }
}
