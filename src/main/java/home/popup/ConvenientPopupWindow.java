/*
 * Drop-down menu with two fixed actions, edit convenient and room manage. The constructor inflates
 * the layout and finds both TextViews. It attaches click handlers that forward to an optional
 * listener and then dismiss the window. Callers may hide either action by index, register the
 * listener with setListener, and call measureWindow to measure the content before positioning it.
 */
package home.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evririo.aqara.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class ConvenientPopupWindow extends PopupWindow {
    /**
     * Optional. Clicks with no listener set still dismiss the window and are still tracked.
     */
    public OnItemClickListener mOnItemClickListener;
    public TextView mTvEditConvenient;
    public TextView mTvRoomManage;

    public interface OnItemClickListener {
        void onEditConvenientClick(@NotNull View view);

        void onRoomManageClick(@NotNull View view);
    }

    public ConvenientPopupWindow(@NotNull Context context) {
        super(context);
        Intrinsics.checkParameterIsNotNull(context, "context");
        View inflate = LayoutInflater.from(context).inflate(R.layout.layout_window_convenient, null);
        setContentView(inflate);
        setFocusable(true);
        // A transparent background drawable, so only the inflated layout is visible.
        setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.transparent)));
        View editConvenientView = inflate.findViewById(R.id.tv_edit_convenient);
        // The findViewById result is null-checked, so a layout without this id fails during
        // construction rather than on first click.
        Intrinsics.checkExpressionValueIsNotNull(editConvenientView, "contentView.findViewById…(R.id.tv_edit_convenient)");
        this.mTvEditConvenient = (TextView) editConvenientView;
        View roomManageView = inflate.findViewById(R.id.tv_room_manage);
        Intrinsics.checkExpressionValueIsNotNull(roomManageView, "contentView.findViewById…iew>(R.id.tv_room_manage)");
        this.mTvRoomManage = (TextView) roomManageView;
        TextView editConvenient = this.mTvEditConvenient;
        if (editConvenient == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mTvEditConvenient");
        }
        editConvenient.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public final void onClick(View view) {
                // The listener is read at click time, so one set after construction still receives
                // clicks.
                OnItemClickListener listener = ConvenientPopupWindow.this.mOnItemClickListener;
                if (listener != null) {
                    Intrinsics.checkExpressionValueIsNotNull(view, "it");
                    listener.onEditConvenientClick(view);
                }
                // Dismissal comes after the listener call, so the callback runs while the window
                // is still showing. Click tracking runs last.
                ConvenientPopupWindow.this.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        TextView roomManage = this.mTvRoomManage;
        if (roomManage == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mTvRoomManage");
        }
        roomManage.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public final void onClick(View view) {
                OnItemClickListener listener = ConvenientPopupWindow.this.mOnItemClickListener;
                if (listener != null) {
                    Intrinsics.checkExpressionValueIsNotNull(view, "it");
                    listener.onRoomManageClick(view);
                }
                ConvenientPopupWindow.this.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    // WRAP_CONTENT (-2) is measured unspecified, any other size exactly
    private final int makeDropDownMeasureSpec(int measureSpec) {
        // The size part comes from the given value and the mode is picked by comparing against
        // WRAP_CONTENT; for example, -2 gives UNSPECIFIED, and 300 gives EXACTLY with size 300.
        return View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.getSize(measureSpec), (measureSpec == ViewGroup.LayoutParams.WRAP_CONTENT || measureSpec == ViewGroup.LayoutParams.WRAP_CONTENT) ? View.MeasureSpec.UNSPECIFIED : View.MeasureSpec.EXACTLY);
    }

    public final void hideItem(int position) {
        // Index 0 hides edit convenient and 1 hides room manage. Any other value is ignored. GONE
        // removes the row from layout, so remeasure afterwards.
        if (position == 0) {
            TextView editConvenient = this.mTvEditConvenient;
            if (editConvenient == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mTvEditConvenient");
            }
            editConvenient.setVisibility(View.GONE);
        } else if (position == 1) {
            TextView roomManage = this.mTvRoomManage;
            if (roomManage == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mTvRoomManage");
            }
            roomManage.setVisibility(View.GONE);
        }
    }

    public final void measureWindow() {
        // Measures the content using the window's current width and height, so the measured size
        // is available before the window is shown.
        getContentView().measure(makeDropDownMeasureSpec(getWidth()), makeDropDownMeasureSpec(getHeight()));
    }

    public final void setListener(@NotNull OnItemClickListener listener) {
        Intrinsics.checkParameterIsNotNull(listener, "listener");
        this.mOnItemClickListener = listener;
    }
}
