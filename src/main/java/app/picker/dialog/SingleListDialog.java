/*
 * Bottom sheet listing strings in a single RecyclerView, set up through the nested builder. The
 * builder gathers the title, items, listener and a default index. build() passes the builder to
 * the dialog constructor, which copies those values and calls initView to inflate the layout, wire
 * a MultiTypeAdapter with one BottomListBinder, size the window and bind the items. The item list
 * is shared by reference between builder and dialog, and dismiss() empties it.
 */
package app.picker.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evririo.aqara.R;
import com.evririo.aqara.common.ui.iosstyle.BottomListBinder;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 底部单列表选择弹窗，通过 SingleListBuilder 构建
 */
public class SingleListDialog extends Dialog {

    public RecyclerView recyclerView;
    public TextView titleView;
    public MultiTypeAdapter adapter;

    public BottomListBinder binder;
    public String title;
    public List<String> items;
    public BottomListBinder.OnItemClickListener listener;
    /**
     * -1 means no default; getSelectedIndex falls back to this value whenever the binder reports
     * -1.
     */
    public int defaultIndex = -1;

    public SingleListDialog(SingleListBuilder builder) {
        super(SingleListBuilder.getContext(builder), R.style.PickerDialog);
        title = SingleListBuilder.getTitle(builder);
        listener = SingleListBuilder.getListener(builder);
        items = SingleListBuilder.getItems(builder);
        defaultIndex = SingleListBuilder.getDefaultIndex(builder);
        initView(SingleListBuilder.getContext(builder));
    }

    private void bindItems() {
        titleView.setText(title);
        adapter.setItems(items);
        adapter.notifyDataSetChanged();
    }

    /**
     * Prefers the binder's position: a binder at 3 returns 3, and a binder at -1 with defaultIndex
     * 1 returns 1.
     */
    public int getSelectedIndex() {
        return binder.getSelectedPosition() == -1 ? defaultIndex : binder.getSelectedPosition();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Clears after the window closes; because this is the builder's own list, building again
        // from the same builder gives an empty dialog.
        if (items != null) {
            items.clear();
        }
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.bottom_list_dialog, null);
        // Tapping the root view closes the dialog, then reports the click to the analytics helper.
        view.findViewById(com.drabevan.commonui.R.id.fl_root).setOnClickListener(view1 -> {
            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(view1);
        });
        titleView = view.findViewById(R.id.tv_bottom_dialog_title);
        recyclerView = view.findViewById(R.id.rv_item_content);
        adapter = new MultiTypeAdapter();
        binder = new BottomListBinder(listener, Gravity.CENTER, -1);
        // Seeds the binder's selected position with the default index before the adapter is
        // attached.
        binder.setSelectedPosition(defaultIndex);
        adapter.register(String.class, binder);
        recyclerView.setAdapter(adapter);

        setContentView(view);
        // 弹窗贴底并占满屏幕宽度
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        // Full screen width in pixels and a fixed height from a dimension resource, applied only
        // after setContentView.
        lp.width = context.getResources().getDisplayMetrics().widthPixels;
        lp.height = context.getResources().getDimensionPixelOffset(com.drabevan.commonui.R.dimen.px381);

        dialogWindow.setAttributes(lp);
        // Runs last because it needs titleView and the adapter created above.
        bindItems();
    }

    public static final class SingleListBuilder {
        public Context context;
        public String title;
        /**
         * Starts empty, so a builder that is never given items yields an empty list rather than
         * null.
         */
        public List<String> items = new ArrayList<>();
        public int defaultIndex = -1;
        public BottomListBinder.OnItemClickListener listener;

        public SingleListBuilder(Context context) {
            this.context = context;
        }

        public static Context getContext(SingleListBuilder singleListBuilder) {
            return singleListBuilder.context;
        }

        public static String getTitle(SingleListBuilder singleListBuilder) {
            return singleListBuilder.title;
        }

        public static BottomListBinder.OnItemClickListener getListener(SingleListBuilder singleListBuilder) {
            return singleListBuilder.listener;
        }

        public static List getItems(SingleListBuilder singleListBuilder) {
            return singleListBuilder.items;
        }

        public static int getDefaultIndex(SingleListBuilder singleListBuilder) {
            return singleListBuilder.defaultIndex;
        }

        public SingleListBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public SingleListBuilder setItemsAndListener(List<String> items, BottomListBinder.OnItemClickListener listener) {
            // Appends rather than replaces: calling with [a, b] and then [c] leaves [a, b, c]. A
            // null list throws NullPointerException.
            this.items.addAll(items);
            this.listener = listener;
            return this;
        }

        public SingleListBuilder setDefaultIndex(int defaultIndex) {
            this.defaultIndex = defaultIndex;
            return this;
        }

        public SingleListDialog build() {
            return new SingleListDialog(this);
        }
    }
}
