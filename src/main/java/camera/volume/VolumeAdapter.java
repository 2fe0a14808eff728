/*
 * Binds VolumeItem values to rows that show a title, a percent label and a seek bar, for use in a
 * MultiTypeAdapter. Each holder installs its seek bar listener once at creation and remembers the
 * item from its latest bind. The label follows the thumb live, but the new value reaches the
 * VolumeChangeListener only when a drag ends. The adapter never writes that value back into the
 * item, so unless the listener does, a rebind restores the old progress.
 */
package camera.volume;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evririo.aqara.common.ui.seekbar.CommonSeekBar;
import com.evririo.aqara.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import me.drakeet.multitype.ItemViewBinder;

public class VolumeAdapter extends ItemViewBinder<VolumeItem, VolumeAdapter.VolumeViewHolder> {
    /**
     * Applies to every row alike, showing or hiding both the top and the bottom divider.
     */
    private boolean showDividerLine;
    /**
     * May be null, in which case the end of a drag only records analytics.
     */
    private VolumeChangeListener listener;

    public VolumeAdapter(VolumeChangeListener listener, boolean showDividerLine) {
        this.listener = listener;
        this.showDividerLine = showDividerLine;
    }

    @Override
    public void onBindViewHolder(@NonNull VolumeViewHolder viewHolder, @NonNull VolumeItem item) {
        viewHolder.bind(item);
    }

    @NonNull
    @Override
    public VolumeViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater,
                                               @NonNull ViewGroup viewGroup) {
        View root = layoutInflater.inflate(R.layout.camera_layout_volume_cell, viewGroup, false);
        return new VolumeViewHolder(root);
    }

    public interface VolumeChangeListener {
        void onVolumeChanged(VolumeItem item, int newVolume);
    }

    /**
     * Inner rather than static so that its callbacks can read the adapter's listener and
     * showDividerLine.
     */
    public class VolumeViewHolder extends RecyclerView.ViewHolder {
        public TextView leftText;
        public TextView rightText;
        public CommonSeekBar seekBar;
        public View topLine;
        public View bottomLine;
        /**
         * Replaced on each bind, so a recycled holder reports changes for the item it currently
         * shows, not the one it was created for.
         */
        private VolumeItem item;


        public VolumeViewHolder(@NonNull View itemView) {
            super(itemView);
            leftText = itemView.findViewById(R.id.tv_left);
            rightText = itemView.findViewById(R.id.tv_right);
            seekBar = itemView.findViewById(R.id.seek_bar);
            topLine = itemView.findViewById(R.id.view_line_top);
            bottomLine = itemView.findViewById(R.id.view_line_bottom);

            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                    // Also fires for changes made in code, including setProgress in bind, so the
                    // label matches the bar; progress 40 shows "40%".
                    rightText.setText(i + "%");
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @SensorsDataInstrumented
                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    // Fires once per drag, after the finger lifts, with the final position rather
                    // than each value along the way.
                    if (listener != null) {
                        listener.onVolumeChanged(item, seekBar.getProgress());
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(seekBar);
                }
            });
        }

        public void bind(VolumeItem item) {
            this.item = item;
            rightText.setText(item.getProgress() + "%");
            // The text is set before the progress; if setProgress changes the value,
            // onProgressChanged writes the same text again.
            seekBar.setProgress(item.getProgress());

            topLine.setVisibility(showDividerLine ? View.VISIBLE : View.GONE);
            bottomLine.setVisibility(showDividerLine ? View.VISIBLE : View.GONE);
            // An empty or null title leaves the text the view already had, which on a recycled
            // holder can be the previous item's title.
            if (!TextUtils.isEmpty(item.getTitle())) {
                leftText.setText(item.getTitle());
            }
        }
    }
}
