/*
 * A full-screen dialog fragment, with bottom gravity, that lists action rows under an optional
 * title; each row is a label with an icon or a centered label. Builder collects title, rows,
 * style, selected index and listener, and build copies them into a new dialog through its setters.
 * When the view is created, initViews hides or fills the title and inflates one row per item for
 * the chosen style. Each row's tag holds its index, which is passed with the dialog to the click
 * listener. Clicks on the root view dismiss the dialog, and dismissing clears the item list.
 */
package com.evririo.aqara.common.ui.dialog;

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

import com.evririo.aqara.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * Implementing DialogInterface makes OnClickListener here resolve to
 * DialogInterface.OnClickListener and lets this fragment be passed as the dialog argument of its
 * onClick.
 */
public class ActionItemsDialog  extends DialogFragment  implements DialogInterface {

    /**
     * Centered text-only rows, each forced to a height of px60.
     */
    public static final int STYLE_CENTER = 100;
    /**
     * Rows with an icon on the left; this is the default.
     */
    public static final int STYLE_LEFT = 101;

    public String title;
    /**
     * Each pair holds an image resource id and a label, and its list index is the value passed to
     * the click listener.
     */
    public List<Pair<Integer, String>> items = new ArrayList<>();
    public OnClickListener clickListener;
    /**
     * The row at this index gets the primary color; -1, or any index outside the list, highlights
     * nothing.
     */
    public int selectedIndex = -1;
    public int style = STYLE_LEFT;

    public static class Builder  {
        public String title;
        public List<Pair<Integer, String>> items = new ArrayList<>();
        public OnClickListener clickListener;
        public int selectedIndex = -1;
        public int style = STYLE_LEFT;



        public Builder() {

        }

        public Builder addItem(String title) {
            // Uses -1 as the resource id; only STYLE_LEFT rows read the id, passing it to
            // setImageResource.
            return addItem(-1, title);
        }

        public Builder style(int style) {
            this.style = style;
            return this;
        }


        public Builder addItem(int resId, String title) {
            items.add(new Pair<>(resId, title));
            return this;
        }
        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder clickListener(OnClickListener clickListener) {
            this.clickListener = clickListener;
            return this;
        }

        public Builder selectedIndex(int index) {
            this.selectedIndex = index;
            return this;
        }


        public ActionItemsDialog  build() {
            ActionItemsDialog m = new ActionItemsDialog ();
            m.setTitle(this.title);
            m.setItems(this.items);
            m.setOnItemClickListener(this.clickListener);
            m.setSelectedIndex(this.selectedIndex);
            m.setItemStyle(this.style);
            // setItems copied the pairs into the dialog's own list, so clearing empties only the
            // builder. A reused Builder keeps title, style, listener and index but starts again
            // with no items.
            this.items.clear();
            return m;
        }
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
    }

    public void setItemStyle(int style) {
        this.style = style;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    @Override
    public void cancel() {
        dismiss();
    }

    public int getItemStyle() {
        return style;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the fragment's dialog style before onCreateDialog builds the dialog, dropping the
        // title bar and using the CommonUIDialog theme.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.CommonUIDialog);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        final Dialog dialog = super.onCreateDialog(savedInstanceState);
        Window window = dialog.getWindow();
        // The window is made to fill the screen with bottom gravity, so clicks around the content
        // land on the root view.
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_action_items_layout, container, false);
        FrameLayout rootView = (FrameLayout) view.findViewById(R.id.root_view);
        // Row clicks are handled by the rows' own listeners and do not dismiss the dialog; only
        // the listener decides what happens then.
        rootView.setOnClickListener(v -> {
            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        LinearLayout containerView = view.findViewById(R.id.layout_container);
        // Any style other than STYLE_LEFT centers the container.
        containerView.setGravity(style == STYLE_LEFT? Gravity.LEFT: Gravity.CENTER);
        initViews(view);

        return view;

    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // After dismissal a kept instance creates its next view with no rows unless setItems or
        // addItem is called again.
        if (items != null) {
            items.clear();
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    /**
     * initViews reads the list, so an added item appears only in views created after this call.
     */
    public void addItem(int resId, String title) {
        items.add(new Pair<>(resId, title));
    }

    private void initViews(View parent) {

        // The title view id comes from the chart library's R class. A null or empty title hides
        // both the title and the line beneath it.
        TextView tvTitle = parent.findViewById(com.drabevan.lib.chart.R.id.tv_title);
        if (TextUtils.isEmpty(title)) {
            tvTitle.setVisibility(View.GONE);
            parent.findViewById(R.id.horizontal_line).setVisibility(View.GONE);
        } else {
            tvTitle.setText(title);
        }
        LinearLayout llContainer = parent.findViewById(R.id.ll_action_container);
        // A style that matches neither constant adds no rows.
        switch (style) {
            case STYLE_CENTER:
                addCenterItems(llContainer);
                break;
            case STYLE_LEFT:
                addLeftItems(llContainer);
                break;
        }
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setItems(List<Pair<Integer, String>> items) {
        // Copies the pairs into this dialog's own list, replacing earlier items, so later changes
        // to the passed list do not show up here.
        this.items.clear();
        this.items.addAll(items);
    }

    public void setOnItemClickListener(OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    private void addCenterItems(LinearLayout llContainer) {
        for (int i = 0; i < items.size(); i++) {
            View item = LayoutInflater.from(getContext()).inflate(R.layout.dialog_action_item_layout_center, llContainer, false);
            Pair<Integer, String> temp = items.get(i);
            TextView name = item.findViewById(R.id.tv_action_name);
            // Only the row whose index equals selectedIndex gets the primary color; the others use
            // the dark grey.
            name.setTextColor(getResources().getColor(i == selectedIndex? R.color.colorPrimary:R.color.color_333333));
            name.setText(temp.second);
            item.setTag(i);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    if (clickListener != null) {
                        // The tag set above is the row's position in items, so the listener
                        // receives that position.
                        clickListener.onClick(ActionItemsDialog.this, (Integer) v.getTag());
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            // Inflating with the container as parent, without attaching, gives the row layout
            // params that can be changed before addView.
            ViewGroup.LayoutParams params = item.getLayoutParams();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = (int) (llContainer.getResources().getDimension(R.dimen.px60));
            llContainer.addView(item);
        }

    }

    private void addLeftItems(LinearLayout llContainer) {

        for (int i = 0; i < items.size(); i++) {
            View item = LayoutInflater.from(getContext()).inflate(R.layout.dialog_action_item_layout, llContainer, false);
            Pair<Integer, String> temp = items.get(i);
            ImageView ivLeft = item.findViewById(R.id.iv_left);
            ivLeft.setImageResource(temp.first);
            TextView name = item.findViewById(R.id.tv_action_name);
            name.setTextColor(getResources().getColor(i == selectedIndex? R.color.colorPrimary:R.color.color_333333));
            name.setText(temp.second);
            item.setTag(i);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onClick(ActionItemsDialog.this, (Integer) v.getTag());
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            // Left rows keep their inflated height, unlike center rows, which are forced to px60.
            llContainer.addView(item);
        }
    }

    /**
     * This lifecycle override, like onResume and setUserVisibleHint, only calls the superclass and
     * reports the event to the analytics helper.
     */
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
}
