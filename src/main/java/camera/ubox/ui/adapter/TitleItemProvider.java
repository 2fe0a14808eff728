/*
 * Renders the date header row of the video list. Checking or unchecking its box sets the selection
 * of every video row up to the next header, then refreshes that block, header included, with a
 * "select" payload.
 */
package camera.ubox.ui.adapter;

import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.drabevan.external.utils.DateUtil;
import com.drabevan.module.camera.R;
import com.drabevan.module.camera.lg.uplusbox.model.entity.Video;

import java.util.Calendar;
import java.util.List;

import app.arms.base.util.context.AppContextHolder;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.text.StringsKt;

public final class TitleItemProvider extends BaseVideoItemProvider {

    /**
     * 布局id
     */
    public final int layoutId;

    /**
     * 项目类型
     */
    public int viewType;

    public TitleItemProvider(@Nullable Function3<? super Video, ? super Integer, ? super Boolean, Unit> listener) {
        super(listener);
        // viewType 0 marks header rows, and VideoItemProvider uses 1 for video rows.
        this.layoutId = R.layout.camera_ubox_item_video_title;
        this.viewType = 0;
    }

    @Override
    public void convert(@NotNull BaseViewHolder helper, @NotNull Video data) {
        super.convert(helper, data);

        TextView tvTitle = helper.getView(R.id.tv_title);

        // The time string is split on '/' and must give exactly three parts, read as year, month
        // and day. Any other shape leaves the text view as it was, and a non-numeric part throws
        // NumberFormatException.
        List<String> split = StringsKt.split(data.getTime(), new char[]{'/'},
                false, 0);
        if (split == null || split.isEmpty() || split.size() != 3) {
            return;
        }

        Calendar calendar = Calendar.getInstance();
        // clear() zeroes every field, so the result is local midnight rather than carrying over
        // the current time of day.
        calendar.clear();
        // Calendar months start at 0, so a month part of "3" becomes index 2.
        calendar.set(Integer.parseInt(split.get(0)), Integer.parseInt(split.get(1)) - 1, Integer.parseInt(split.get(2)));

        String formatStr = AppContextHolder.getContext().getString(R.string.public_format_date);
        String formatDate = DateUtil.INSTANCE.formatDate(formatStr, calendar.getTimeInMillis());

        tvTitle.setText(formatDate);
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
        if (data != null) {
            // The checkbox tag is expected to be this header's Video, and indexOf finds it through
            // Video.equals.
            int indexOfTitle = data.indexOf(buttonView.getTag());
            int outIndex = 0;
            int size = data.size();
            // Marks each following row until the next header.
            for (int idx = indexOfTitle + 1; idx < size; idx++) {
                Video video = data.get(idx);
                if (video.isTitle()) {
                    outIndex = idx;
                    break;
                }
                video.setSelected(isChecked);
            }

            // A value of 0 means no later header was found, so the block runs to the end of the
            // list. With the header at 4 and the next header at 9, the refresh starts at 4 with a
            // count of 5. With no later header in a list of 12, the count is 8.
            if (outIndex == 0) {
                outIndex = data.size();
            }

            RecyclerView.Adapter<?> cAdapter = getAdapter();
            if (cAdapter != null) {
                cAdapter.notifyItemRangeChanged(indexOfTitle, outIndex - indexOfTitle, "select");
            }
        }

    }
}
