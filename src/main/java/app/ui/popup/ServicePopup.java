/*
 * Full-screen list popup of plain strings with one highlighted choice. Rows are drawn by a
 * DeviceFilterAdapter whose clicks go to clickListener, which reports the popup and the tapped
 * position to the registered OnItemClickListener. A row tap does not close the popup, so the
 * listener decides whether to dismiss it. Tapping the root layout outside any row dismisses the
 * popup. setSelectedIndex moves the highlight and redraws every row.
 */
package app.ui.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evririo.aqara.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

import me.drakeet.multitype.Items;

/**
 * 服务概述的popup
 */

public class ServicePopup extends AnimatedPopupWindow {

    public MultiTypeAdapter adapter;
    public DeviceFilterAdapter filterAdapter;
    public OnItemClickListener itemClickListener;

    public ServicePopup(Context context, List<String> values) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.popup_window_service, null, false);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        Items items = new Items();
        adapter = new MultiTypeAdapter(items);
        // clickListener is a field initializer that has already run, so the binder gets a non-null
        // listener.
        filterAdapter = new DeviceFilterAdapter(clickListener);
        adapter.register(String.class, filterAdapter);
        // The adapter keeps this same Items instance, so values added after the adapter is created
        // still show.
        items.addAll(values);

        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.rv_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);

        setContentView(view);
        setWidth(FrameLayout.LayoutParams.MATCH_PARENT);
        setHeight(FrameLayout.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.dialog_bg_color)));
        setOutsideTouchable(true);
        setTouchable(true);
        // Style 0 disables the platform window animation, leaving only the slide from
        // AnimatedPopupWindow.
        setAnimationStyle(0);
    }

    public void setSelectedIndex(int index) {
        // Negative indexes are ignored, so this cannot clear the highlight; an index past the end
        // leaves no row highlighted.
        if (index < 0 || filterAdapter == null)
            return;
        filterAdapter.setSelectedPosition(index);
        // A full refresh repaints both the previously and the newly highlighted rows.
        adapter.notifyDataSetChanged();

    }

    public OnItemClickListener getItemClickListener() {
        return itemClickListener;
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            if (itemClickListener != null) {
                // The position comes from the tag written in DeviceFilterAdapter's bind; the
                // binder has already recorded it as selected, but rows are not redrawn until
                // setSelectedIndex or another refresh.
                itemClickListener.onItemClick(ServicePopup.this,
                        (int) v.getTag());
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    public interface OnItemClickListener {
        void onItemClick(ServicePopup popup, int position);
    }
}
