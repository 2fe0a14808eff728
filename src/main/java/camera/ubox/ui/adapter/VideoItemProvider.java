/*
 * Renders one video row: a thumbnail loaded through ImageLoader with a VideoUrlKey, the event type
 * label and icon, and the trigger time. When a row is unchecked, it walks up to the header of its
 * group, clears that header's selection and refreshes only that header row.
 */
package camera.ubox.ui.adapter;

import android.content.Context;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.drabevan.external.utils.DateUtil;
import com.drabevan.module.camera.R;
import com.drabevan.module.camera.lg.uplusbox.model.entity.Video;
import com.drabevan.module.camera.lg.uplusbox.model.entity.VideoType;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

import app.core.base.media.image.loader.ImageLoader;

import camera.ubox.fetch.VideoUrlKey;

import org.jetbrains.annotations.NotNull;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

public final class VideoItemProvider extends BaseVideoItemProvider {

    public final int layoutId;
    public final int viewType;

    /**
     * 时间格式
     */
    public final SimpleDateFormat timeFormat;


    public VideoItemProvider(@NotNull Function3<? super Video, ? super Integer, ? super Boolean, Unit> listener) {
        super(listener);
        // viewType 1 marks video rows, and TitleItemProvider uses 0 for headers.
        this.viewType = 1;
        this.layoutId = R.layout.camera_item_ubox_video;
        // A 12-hour pattern with an AM/PM marker in the US locale; for example, 14:05 formats as
        // "02:05PM".
        this.timeFormat = new SimpleDateFormat("hh:mma", Locale.US);
    }

    @Override
    public void convert(@NotNull BaseViewHolder helper, @NotNull Video data) {
        super.convert(helper, data);
        ImageView ivIcon = helper.getView(R.id.iv_icon);
        TextView tvDesc = helper.getView(R.id.tv_desc);
        TextView tvTime = helper.getView(R.id.tv_time);
        ImageView ivDisplay = helper.getView(R.id.iv_display);

        int placeholder = R.drawable.camera_album_default_pic;
        // A new VideoUrlKey is built on each bind. Its equality uses only the url, so the same
        // snapshot stays cached even when the auth token changes. The placeholder shows while
        // loading, and the error drawable shows on failure.
        ImageLoader.with(getContext())
                .load(new VideoUrlKey(data, data.getAuth()))
                .placeholder(placeholder)
                .error(R.drawable.camera_album_error_pic)
                .into(ivDisplay);

        // When the video type is null, the label and icon keep whatever a previous bind set.
        Number videoType = data.getVideoType();
        if (videoType != null) {
            int intValue = videoType.intValue();
            // fromInt returns null for an unrecognized number, which falls back to the "other"
            // label and icon.
            VideoType type = VideoType.Companion.fromInt(intValue);
            if (type == null) {
                tvDesc.setText(R.string.camera_ubox_flowlayout_type_other);
                ivIcon.setImageResource(R.drawable.camera_ubox_other_detected);
            } else {
                tvDesc.setText(type.getStrResId());
                ivIcon.setImageResource(type.getIconResId());
            }
        }

        tvTime.setText(formatTriggerTime(getContext(), data.getTriggerTime()));
    }

    @Override
    public int getLayoutId() {
        return layoutId;
    }

    @Override
    public int getItemViewType() {
        return viewType;
    }

    @Override
    public void onCheckedChanged(@NotNull CompoundButton buttonView, boolean isChecked) {
        super.onCheckedChanged(buttonView, isChecked);
        BaseQuickAdapter<Video, BaseViewHolder> adapter = getAdapter();
        List<Video> data = adapter != null ? adapter.getData() : null;

        // Only unchecking acts here. Checking a row never marks its header, even if every row in
        // the group is now selected.
        if (!isChecked && data != null) {
            Object tag = buttonView.getTag();
            // The tag is expected to be this row's Video, so the search starts at the row's own
            // index.
            int indexOfTitle = data.indexOf(tag);
            if (indexOfTitle == -1) {
                return;
            }

            // Walk back to the title item that heads this video's group
            Video itemTitle = null;
            // Walks upward from the row itself. For a row at 7 whose header is at 4, the loop
            // stops at 4 and that becomes the index refreshed below.
            for (int idx = indexOfTitle; idx >= 0; idx--) {
                Video video = data.get(idx);
                if (video.isTitle()) {
                    itemTitle = video;
                    indexOfTitle = idx;
                    break;
                }
            }

            // A row with no header above it changes nothing.
            if (itemTitle == null) {
                return;
            }

            // A group with an unchecked video cannot keep its header checked, so only the header's
            // flag is cleared and the other rows are left alone.
            itemTitle.setSelected(false);
            RecyclerView.Adapter<?> cAdapter = getAdapter();
            if (cAdapter != null) {
                // Refreshes just the header row, passing the same "select" payload that
                // TitleItemProvider uses.
                cAdapter.notifyItemChanged(indexOfTitle, "select");
            }
        }
    }

    private String formatTriggerTime(Context context, long triggerTime) {
        // The row's time text comes from DateUtil.formatHour12, not from timeFormat.
        return DateUtil.INSTANCE.formatHour12(context, triggerTime);
    }
}
