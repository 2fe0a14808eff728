/*
 * Shows a centred, fixed-width dialog with an optional title and a vertical list of strings. It is
 * built through Builder, which hands the title, items and item listener to the private setters.
 * onCreateView inflates the layout and initViews fills it: the title and its divider are hidden
 * when the title is empty, and a MultiTypeAdapter with a CenterItemListBinder is loaded with the
 * items. onActivityCreated then puts the created view into the dialog itself and restores any
 * saved dialog state. Item taps go straight to the listener; the dialog does not dismiss itself.
 */
package com.evririo.aqara.common.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evririo.aqara.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

import app.device.util2.DisplayUtils;

import org.jetbrains.annotations.NotNull;

public class CenterItemListDialog extends DialogFragment {
    /**
     * The Bundle key under which saved dialog state is read back in onActivityCreated.
     */
    public static final String SAVED_DIALOG_STATE_KEY = "android:savedDialogState";
    /**
     * build() replaces this list with the Builder's own list object, which is assigned by
     * reference, not copied.
     */
    public List<String> items = new ArrayList<>();
    public String title;
    public LinearLayoutManager layoutManager;
    /**
     * Used only to create the LinearLayoutManager. It is null when the no-argument constructor is
     * used, and onDestroy clears it.
     */
    public Context context;
    public MultiTypeAdapter adapter;
    public CenterItemListBinder.OnItemClickListener listener;

    /**
     * The framework needs this constructor to recreate the fragment. A dialog recreated this way
     * has no title, an empty list and no listener.
     */
    public CenterItemListDialog() {
    }

    public CenterItemListDialog(Context context) {

        this.context = context;
    }

    /**
     * The setters are private, so Builder is the only way to pass data in.
     */
    private void setItems(List<String> items) {

        this.items = items;
    }

    private void setTitle(String title) {

        this.title = title;
    }

    private void setListener(CenterItemListBinder.OnItemClickListener listener) {

        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.CommonUIDialog);
    }

    @NotNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        Dialog dialog = super.onCreateDialog(savedInstanceState);
        Window window = dialog.getWindow();
        // Without a window, the dialog is returned with its default size.
        if (window == null) {
            return dialog;
        }
        WindowManager.LayoutParams attributes = window.getAttributes();
        // The host's context, which a dialog recreated with its page has too.
        attributes.width = DisplayUtils.dp2px(requireContext(), 270f);
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        attributes.gravity = Gravity.CENTER;
        window.setAttributes(attributes);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.center_item_list_dialog, container, false);
        initViews(view);
        return view;
    }

    /**
     * Drops the listener, the context and the list helpers, so the finished fragment holds no
     * reference to the host's listener or context.
     */
    @Override
    public void onDestroy() {

        super.onDestroy();
        this.listener = null;
        this.context = null;
        layoutManager = null;
        adapter = null;
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    private void initViews(View view) {

        RecyclerView listContent = view.findViewById(R.id.rv_item_content);
        TextView dialogTitle = view.findViewById(com.drabevan.lib.chart.R.id.tv_title);
        View viewLine = view.findViewById(R.id.view_line);
        // TextUtils.isEmpty treats null and "" alike, so a dialog built without setTitle hides
        // both the title and its divider.
        if (TextUtils.isEmpty(this.title)) {
            dialogTitle.setVisibility(View.GONE);
            viewLine.setVisibility(View.GONE);
        } else {
            dialogTitle.setVisibility(View.VISIBLE);
            viewLine.setVisibility(View.VISIBLE);
            dialogTitle.setText(this.title);
        }
        adapter = new MultiTypeAdapter();
        // Gravity.CENTER centres the text of every row.
        CenterItemListBinder centerItemListBinder = new CenterItemListBinder(this.listener,Gravity.CENTER);
        adapter.register(String.class, centerItemListBinder);

        layoutManager = new LinearLayoutManager(context);
        listContent.setLayoutManager(layoutManager);
        listContent.setAdapter(adapter);
        updateAdapter();
    }

    /**
     * Gives the adapter the current list and redraws every row. The adapter must already exist, so
     * this runs only from initViews, after the adapter is created.
     */
    private void updateAdapter() {
        adapter.setItems(items);
        adapter.notifyDataSetChanged();
    }


    /**
     * Turns showsDialog off for the superclass call and back on afterwards, then does the dialog
     * setup here: the view becomes the dialog's content, the activity becomes its owner, and saved
     * state stored under SAVED_DIALOG_STATE_KEY is restored. A view that is already inside a
     * container cannot also be the dialog's content, so that case throws.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {

        if (getShowsDialog()) {
            setShowsDialog(false);
        }
        super.onActivityCreated(savedInstanceState);
        setShowsDialog(true);
        View view = getView();
        if (view != null) {
            if (view.getParent() != null) {
                throw new IllegalStateException(
                        "DialogFragment can not be attached to a container view");
            }
            getDialog().setContentView(view);
        }
        final FragmentActivity activity = getActivity();
        if (activity != null) {
            getDialog().setOwnerActivity(activity);
        }
        if (savedInstanceState != null) {
            Bundle dialogState = savedInstanceState.getBundle(SAVED_DIALOG_STATE_KEY);
            if (dialogState != null) {
                getDialog().onRestoreInstanceState(dialogState);
            }
        }
    }

    /**
     * This override and the two below keep the superclass behaviour and also report the fragment's
     * visibility changes to the analytics helper.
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

    /**
     * addItems appends, so repeated calls add up their items, while the listener is replaced by
     * the latest call.
     */
    public static final class Builder {
        public List<String> items = new ArrayList<>();
        public final Context context;
        public CenterItemListBinder.OnItemClickListener listener;
        public String title;

        public Builder(Context context) {

            this.context = context;
        }

        public Builder addItems(List<String> items, CenterItemListBinder.OnItemClickListener listener) {

            this.items.addAll(items);
            this.listener = listener;
            return this;
        }

        public Builder setTitle(String title) {

            this.title = title;

            return this;
        }

        /**
         * The builder's list object itself is handed over, so items added to this builder after
         * build() also end up in the dialog's list.
         */
        public CenterItemListDialog build() {

            CenterItemListDialog dialog = new CenterItemListDialog(context);
            dialog.setTitle(title);
            dialog.setItems(items);
            dialog.setListener(listener);
            return dialog;
        }
    }

}
