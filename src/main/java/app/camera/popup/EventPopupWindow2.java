package app.camera.popup;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evririo.aqara.R;
import com.evririo.aqara.device.devicepage.subdevice.camera.widget.ruler.bean.TimelineEventInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

import app.device.util2.DateUtils2;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.Metadata;

@Metadata(
        bv = {1, 0, 3},
        d1 = "\0J\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010 \n\u0002\u0018\u0002\n\0\n\u0002\u0010\b\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\t\n\u0002\u0018\u0002\n\u0002\b\b\n\u0002\u0018\u0002\n\u0002\b\t\n\u0002\u0018\u0002\n\u0002\b\u000b\n\u0002\u0010\u0002\n\u0002\b\b\u0018\u00002\u00020\u0001:\u0001;B'\b\u0016\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u0012\u000e\b\u0001\u0010\u0004\u001a\b\u0012\u0004\u0012\u00020\u00060\u0005\u0012\u0006\u0010\u0007\u001a\u00020\b\u00a2\u0006\u0002\u0010\tJ\u000e\u00103\u001a\u0002042\u0006\u0010\u0002\u001a\u00020\u0003J\u000e\u00105\u001a\u0002042\u0006\u0010\u001d\u001a\u00020\u001eJ*\u00106\u001a\u0002042\b\u00107\u001a\u0004\u0018\u00010\u000b2\u0006\u00108\u001a\u00020\b2\u0006\u00109\u001a\u00020\b2\u0006\u0010:\u001a\u00020\bH\u0016R\u001a\u0010\n\u001a\u00020\u000bX\u0086.\u00a2\u0006\u000e\n\0\u001a\u0004\b\f\u0010\r\"\u0004\b\u000e\u0010\u000fR \u0010\u0004\u001a\b\u0012\u0004\u0012\u00020\u00060\u0005X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0010\u0010\u0011\"\u0004\b\u0012\u0010\u0013R\u001a\u0010\u0014\u001a\u00020\u0015X\u0086.\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0016\u0010\u0017\"\u0004\b\u0018\u0010\u0019R\u001a\u0010\u001a\u001a\u00020\u0015X\u0086.\u00a2\u0006\u000e\n\0\u001a\u0004\b\u001b\u0010\u0017\"\u0004\b\u001c\u0010\u0019R\u001a\u0010\u001d\u001a\u00020\u001eX\u0086.\u00a2\u0006\u000e\n\0\u001a\u0004\b\u001f\u0010 \"\u0004\b!\u0010\"R\u001a\u0010\u0007\u001a\u00020\bX\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b#\u0010$\"\u0004\b%\u0010&R\u001a\u0010'\u001a\u00020(X\u0086.\u00a2\u0006\u000e\n\0\u001a\u0004\b)\u0010*\"\u0004\b+\u0010,R\u001a\u0010-\u001a\u00020(X\u0086.\u00a2\u0006\u000e\n\0\u001a\u0004\b.\u0010*\"\u0004\b/\u0010,R\u001a\u00100\u001a\u00020(X\u0086.\u00a2\u0006\u000e\n\0\u001a\u0004\b1\u0010*\"\u0004\b2\u0010,\u00a8\u0006<",
        d2 = {"Lcom/evririo/aqara/device/devicepage/subdevice/camera/view/EventPopupWindow;", "Landroid/widget/PopupWindow;", "context", "Landroid/content/Context;", "eventList", "", "Lcom/evririo/aqara/device/devicepage/subdevice/camera/widget/ruler/bean/TimelineEventInfo;", "orientation", "", "(Landroid/content/Context;Ljava/util/List;I)V", "container", "Landroid/view/View;", "getContainer", "()Landroid/view/View;", "setContainer", "(Landroid/view/View;)V", "getEventList", "()Ljava/util/List;", "setEventList", "(Ljava/util/List;)V", "ivColor", "Landroid/widget/ImageView;", "getIvColor", "()Landroid/widget/ImageView;", "setIvColor", "(Landroid/widget/ImageView;)V", "ivMore", "getIvMore", "setIvMore", "onMoreClickListener", "Lcom/evririo/aqara/device/devicepage/subdevice/camera/view/EventPopupWindow$OnMoreClickListener;", "getOnMoreClickListener", "()Lcom/evririo/aqara/device/devicepage/subdevice/camera/view/EventPopupWindow$OnMoreClickListener;", "setOnMoreClickListener", "(Lcom/evririo/aqara/device/devicepage/subdevice/camera/view/EventPopupWindow$OnMoreClickListener;)V", "getOrientation", "()I", "setOrientation", "(I)V", "tvDevice", "Landroid/widget/TextView;", "getTvDevice", "()Landroid/widget/TextView;", "setTvDevice", "(Landroid/widget/TextView;)V", "tvEvent", "getTvEvent", "setTvEvent", "tvTime", "getTvTime", "setTvTime", "initView", "", "setMoreClickListener", "showAtLocation", "parent", "gravity", "x", "y", "OnMoreClickListener", "app_homekitRelease"},
        k = 1,
        mv = {1, 1, 15}
)
public final class EventPopupWindow2 extends PopupWindow {
    @NotNull
    public ImageView ivColor;
    @NotNull
    public TextView tvTime;
    @NotNull
    public TextView tvEvent;
    @NotNull
    public ImageView ivMore;
    @NotNull
    public TextView tvDevice;
    @NotNull
    public OnMoreClickListener onMoreClickListener;
    @NotNull
    public View container;
    @NotNull
    public List<TimelineEventInfo> eventList;
    public int orientation;

    public final void setIvColor(@NotNull ImageView ivColor) {
        this.ivColor = ivColor;
    }

    public final void setTvEvent(@NotNull TextView tvEvent) {
        this.tvEvent = tvEvent;
    }

    @NotNull
    public final ImageView getIvColor() {
        return this.ivColor;
    }

    @NotNull
    public final ImageView getIvMore() {
        return this.ivMore;
    }

    @NotNull
    public final OnMoreClickListener getOnMoreClickListener() {
        return this.onMoreClickListener;
    }

    public final int getOrientation() {
        return this.orientation;
    }

    @NotNull
    public final TextView getTvDevice() {
        return this.tvDevice;
    }

    @NotNull
    public final TextView getTvEvent() {
        return this.tvEvent;
    }

    @NotNull
    public final TextView getTvTime() {
        return this.tvTime;
    }

    @Override
    public void showAtLocation(@Nullable View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
    }

    public final void setTvDevice(@NotNull TextView tvDevice) {
        this.tvDevice = tvDevice;
    }

    public final void setIvMore(@NotNull ImageView ivMore) {
        this.ivMore = ivMore;
    }

    public final void setTvTime(@NotNull TextView tvTime) {
        this.tvTime = tvTime;
    }

    public final void setEventList(@NotNull List<TimelineEventInfo> eventList) {
        this.eventList = eventList;
    }

    @NotNull
    public final List<TimelineEventInfo> getEventList() {
        return this.eventList;
    }

    public final void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public final void setOnMoreClickListener(@NotNull EventPopupWindow2.OnMoreClickListener onMoreClickListener) {
        this.onMoreClickListener = onMoreClickListener;
    }

    @NotNull
    public final View getContainer() {
        return this.container;
    }

    public final void setContainer(@NotNull View container) {
        this.container = container;
    }

    public EventPopupWindow2(@NotNull Context context, @NotNull List<TimelineEventInfo> eventList, int orientation) {
        super();
        this.eventList = eventList;
        this.orientation = orientation;
        this.initView(context);
        this.setAnimationStyle(R.style.CameraEventPopAnim);
    }

    public final void initView(@NotNull Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_event_pop, null, false);
        this.ivColor = (ImageView) view.findViewById(R.id.iv_color);
        this.tvTime = (TextView) view.findViewById(R.id.tv_time);
        this.tvEvent = (TextView) view.findViewById(R.id.tv_event);
        this.ivMore = (ImageView) view.findViewById(R.id.iv_more);
        this.container = view.findViewById(com.drabevan.commonui.R.id.container);
        this.tvDevice = (TextView) view.findViewById(R.id.tv_device);
        this.setContentView(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public final void onClick(View it) {
                if (EventPopupWindow2.this.getOnMoreClickListener() != null && EventPopupWindow2.this.getIvMore().getVisibility() == 0) {
                    EventPopupWindow2.this.getOnMoreClickListener().onMoreClick(EventPopupWindow2.this.getEventList());
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(it);
            }
        });
        // the "more" indicator is shown only when several events overlap
        this.ivMore.setVisibility(this.eventList.size() > 1 ? 0 : 4);
        TimelineEventInfo event = this.eventList.get(0);
        this.ivColor.setBackgroundColor(Color.parseColor(event.getColor()));
        this.tvTime.setText(DateUtils2.formatTime(event.getTime()));
        this.tvDevice.setText(event.getSubjectName() + " ");
        this.tvEvent.setText(event.getName());
        this.setWidth(-1);
        this.setHeight(-2);
        this.setFocusable(false);
        this.setOutsideTouchable(false);
        this.setTouchable(true);
        if (this.orientation == 1) {
            this.container.setBackgroundResource(R.drawable.camera_event_pop_bg_white);
        } else {
            this.container.setBackgroundResource(R.drawable.camera_event_pop_bg);
        }

    }

    public final void setMoreClickListener(@NotNull EventPopupWindow2.OnMoreClickListener onMoreClickListener) {
        this.onMoreClickListener = onMoreClickListener;
    }

    public interface OnMoreClickListener {
        void onMoreClick(@NotNull List<TimelineEventInfo> eventList);
    }
}
