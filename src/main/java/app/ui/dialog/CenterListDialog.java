/*
 * Shows a centred dialog with a title and a list of strings, set up through the nested builder.
 * The builder collects the title, items, click listener, pixel margin, starting index and
 * outside-touch flag, and build hands it to the constructor, which copies those values and then
 * builds the views. Rows are drawn by a CenterListBinder registered on a MultiTypeAdapter, and
 * getSelectedIndex reads the selection back from that binder. The dialog keeps the builder's own
 * list object, and dismiss empties it.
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
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evririo.aqara.R;
import com.evririo.aqara.common.ui.dialog.CenterListBinder;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

public class CenterListDialog extends Dialog {

    public String title;
    public TextView titleView;
    public RecyclerView listView;
    public MultiTypeAdapter adapter;
    public List<String> items;
    public CenterListBinder.ItemClickListener itemListener;

    public CenterListBinder binder;

    /**
     * -1 means no starting row. The value comes from the builder and is pushed to the binder in
     * initView.
     */
    public int selectedIndex = -1;

    public float horizontalMargin;

    public boolean cancelable;

    /**
     * Every field that initView reads (listener, index, margin, cancel flag) is assigned before
     * the call. Calling initView earlier would build the binder with a null listener and size the
     * window with a zero margin.
     */
    public CenterListDialog(CenterListBuilder builder) {
        super(builder.context, R.style.PickerDialog);
        this.title = builder.title;
        this.itemListener = builder.itemListener;
        this.items = builder.items;
        this.horizontalMargin = builder.margin;
        this.cancelable = builder.cancelable;
        this.selectedIndex = builder.selectedIndex;
        initView(builder.context);
    }

    private void refreshContent() {
        titleView.setText(title);
        adapter.setItems(items);
        adapter.notifyDataSetChanged();
    }

    public int getSelectedIndex() {
        // Reads the binder's live position first and falls back to the builder's index only when
        // the binder returns -1. For example, binder -1 with builder index 2 gives 2, and binder 4
        // gives 4.
        return binder.getSelectedPosition() == -1 ? selectedIndex:binder.getSelectedPosition();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Clears the list in place. This is the same list the builder holds, so a second build
        // from that builder would show no rows.
        if (items != null) {
            items.clear();
        }
    }

    private void initView(Context context) {
        View v = LayoutInflater.from(context).inflate(R.layout.center_list_dialog, null);
        // A tap on the root view always dismisses. The cancelable flag only governs touches
        // outside the window.
        v.findViewById(com.drabevan.commonui.R.id.fl_root).setOnClickListener(view -> {
            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        titleView = v.findViewById(R.id.tv_bottom_dialog_title);
        listView = v.findViewById(R.id.rv_item_content);
        adapter = new MultiTypeAdapter();
        binder = new CenterListBinder(itemListener, Gravity.CENTER, -1);
        // The binder gets the starting position before the adapter is attached to the list.
        binder.setSelectedPosition(selectedIndex);
        adapter.register(String.class, binder);
        listView.setAdapter(adapter);

        setContentView(v);

        Window w = getWindow();
        WindowManager.LayoutParams params = w.getAttributes();
        params.gravity = Gravity.CENTER;
        // The window width starts from the full display width. For example, with 1080 px and a
        // margin of 48, the window is 1080 - 96 = 984 px wide.
        int width = context.getResources().getDisplayMetrics().widthPixels;
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Margin from the builder is in pixels on each side, so it is doubled and taken off the
        // width. WindowManager treats horizontalMargin as a fraction of screen width, not pixels.
        params.width = width - (int) (horizontalMargin * 2);
        params.height = height;

        w.setAttributes(params);
        setCanceledOnTouchOutside(cancelable);

        // Runs last, after the binder is registered and the adapter attached, so the title and
        // rows are filled in at once.
        refreshContent();
    }




    public static final class CenterListBuilder {
        public String title;
        public CenterListBinder.ItemClickListener itemListener;
        public List<String> items = new ArrayList<>();
        public int selectedIndex = -1;
        /**
         * Pixels taken off each side of the display width.
         */
        public float margin;
        public int pendingFlag;
        public boolean cancelable;
        public Context context;

        public float extraSpacing;

        public CenterListBuilder(Context context) {
            this.context = context;
        }

        public CenterListBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public CenterListBuilder setMargin(float margin) {
            this.margin = margin;
            return this;
        }

        public CenterListBuilder setItems(List<String> items, CenterListBinder.ItemClickListener listener) {
            // Appends the given entries to the builder's own list instead of keeping the caller's
            // list, so calling setItems twice concatenates both lists. A null list throws.
            this.items.addAll(items);
            this.itemListener = listener;
            return this;
        }


        public CenterListBuilder setSelectedIndex(int selectedIndex) {
            this.selectedIndex = selectedIndex;
            return this;
        }

        public CenterListBuilder setExtraSpacing(float spacing) {
            this.extraSpacing = spacing;
            return this;
        }

        public CenterListBuilder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public CenterListDialog build() {
            return new CenterListDialog(this);
        }
    }
}
