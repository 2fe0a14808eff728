/*
 * Item provider for a multi-type list adapter that draws VolumeItem rows with the volume cell
 * layout, under view type 10. Each convert ignores objects that are not VolumeItem. For a
 * VolumeItem it installs a fresh seek bar listener tied to that item, then fills in the percent
 * label, bar position, dividers and title. The label tracks the thumb while dragging, and
 * OnSeekBarChangeListener gets the final progress only when the drag stops. The item itself is
 * never updated here.
 */
package camera.volume;

import android.text.TextUtils;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.evririo.aqara.common.ui.seekbar.CommonSeekBar;
import com.drabevan.module.camera.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Typed on Object so it can serve a list that mixes item kinds; convert filters with instanceof.
 */
public final class VolumeItemProvider extends BaseItemProvider<Object> {
    @Nullable
    private final OnSeekBarChangeListener onSeekBarChangeListener;
    private final boolean showDividerLine;

    public VolumeItemProvider(@Nullable OnSeekBarChangeListener onSeekBarChangeListener, boolean showDividerLine){
        this.onSeekBarChangeListener = onSeekBarChangeListener;
        this.showDividerLine = showDividerLine;
    }

    /**
     * Builds a provider with no callback and with dividers hidden.
     */
    public VolumeItemProvider() {
        this(null, false);
    }

    @Nullable
    public OnSeekBarChangeListener getOnSeekBarChangeListener() {
        return onSeekBarChangeListener;
    }

    public boolean getShowDividerLine() {
        return showDividerLine;
    }

    @Override
    public void convert(@NotNull BaseViewHolder helper, @NotNull Object item) {
        // Items of any other type leave the row's views untouched.
        if (item instanceof VolumeItem) {
            final TextView leftText = (TextView) helper.getView(R.id.tv_left);
            final TextView rightText = (TextView) helper.getView(R.id.tv_right);
            final CommonSeekBar seekBar = (CommonSeekBar) helper.getView(R.id.seek_bar);
            final View topLine = helper.getView(R.id.view_line_top);
            final View bottomLine = helper.getView(R.id.view_line_bottom);

            // Replaced on every convert, so the captured item is always the one now bound. It is
            // installed before setProgress below, so a changed value also updates the label
            // through onProgressChanged.
            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(@Nullable SeekBar seekBar, int i, boolean b) {
                    rightText.setText(i + "%");
                }

                @Override
                public void onStartTrackingTouch(@Nullable SeekBar seekBar) {

                }

                @SensorsDataInstrumented
                @Override
                public void onStopTrackingTouch(@NotNull SeekBar seekBar) {
                    // The final field is read through its getter when the drag stops, and it
                    // cannot change after construction.
                    VolumeItemProvider.OnSeekBarChangeListener it = VolumeItemProvider.this.getOnSeekBarChangeListener();
                    if (it != null) {
                        it.onValueChanged((VolumeItem) item, seekBar.getProgress());
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(seekBar);
                }
            });

            VolumeItem volumeItem = (VolumeItem) item;
            // For progress 75, both this line and the one written by onProgressChanged show "75%".
            rightText.setText(String.valueOf(volumeItem.getProgress()) + "%");
            seekBar.setProgress(volumeItem.getProgress());
            topLine.setVisibility(showDividerLine ? View.VISIBLE : View.GONE);
            bottomLine.setVisibility(showDividerLine ? View.VISIBLE : View.GONE);
            if (!TextUtils.isEmpty(volumeItem.getTitle())) {
                leftText.setText(volumeItem.getTitle());
            }
        }
    }

    @Override
    public int getItemViewType() {
        // The host adapter picks this provider for rows whose item type resolves to this value, so
        // its type mapping must return 10 for VolumeItem entries.
        return 10;
    }

    @Override
    public int getLayoutId() {
        return R.layout.camera_layout_volume_cell;
    }

    public interface OnSeekBarChangeListener {
        /**
         * progress is the bar's value at the moment the drag ended.
         */
        void onValueChanged(@Nullable VolumeItem item, int progress);
    }
}
