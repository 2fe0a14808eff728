/*
 * Binds a CameraBottomControllerEntity to the camera's bottom bar of screenshot, record and
 * voice-call icons in a MultiType list. onCreateViewHolder inflates the row and wires each icon's
 * click to the matching BottomControllerListener method plus an analytics tap event.
 * onBindViewHolder then enables or disables each icon from the entity and tints the record and
 * voice-call icons while those actions run. The listener lives on the adapter, not the holder, so
 * one setListener call serves every row.
 */
package camera.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.drabevan.module.camera.CameraBottomControllerEntity;
import com.drabevan.module.camera.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.List;

import me.drakeet.multitype.ItemViewBinder;

public class BottomControllerAdapter extends ItemViewBinder<CameraBottomControllerEntity, BottomControllerAdapter.BottomControllerViewHolder> {


    /**
     * Read at click time, so a listener set after rows exist still receives clicks; while it is
     * null, taps are only logged for analytics.
     */
    public BottomControllerViewHolder.BottomControllerListener listener = null;


    public void setListener(BottomControllerViewHolder.BottomControllerListener listener) {

        this.listener = listener;
    }



    @NonNull
    @Override
    public BottomControllerViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater
            , @NonNull ViewGroup parent) {

        BottomControllerViewHolder holder = new BottomControllerViewHolder(inflater.inflate(R.layout.camera_portrait_bottom_controller_layout
                , parent, false));

        // Click handlers are attached once per holder here rather than in onBindViewHolder, so
        // rebinding a recycled holder does not stack listeners.
        BottomControllerViewHolder.getScreenshotIcon(holder).setOnClickListener(v -> {
            if (listener != null) {
                listener.onScreenshotClick();
            }
            // Tracked whether or not a listener is set.
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });



        BottomControllerViewHolder.getRecordVideoIcon(holder).setOnClickListener(v -> {
            if (listener != null) {
                listener.onRecordVideoClick();
            }

            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        BottomControllerViewHolder.getVoiceCallIcon(holder).setOnClickListener(v -> {
            if (listener != null) {
                listener.onVoiceCallClick();
            }

            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        return holder;
    }


    @Override
    public void onBindViewHolder(@NonNull BottomControllerViewHolder holder, @NonNull CameraBottomControllerEntity item, @NonNull List<Object> payloads) {


        // Hands the payload form of the bind to the base binder, which ends in the two-argument
        // onBindViewHolder below.
        super.onBindViewHolder(holder, item, payloads);
    }

    @Override
    public void onBindViewHolder(@NonNull BottomControllerViewHolder holder, @NonNull CameraBottomControllerEntity item) {




        // Enabled state comes from the entity on every bind, so a recycled holder never keeps
        // another item's state.
        BottomControllerViewHolder.getVoiceCallIcon(holder).setEnabled(item.isVoiceCallEnable());
        BottomControllerViewHolder.getRecordVideoIcon(holder).setEnabled(item.isRecordVideoEnable());
        BottomControllerViewHolder.getScreenshotIcon(holder).setEnabled(item.isScreenshotEnable());

        // Indicators are set both ways on each bind; clearing matters because a recycled holder
        // may still carry a tint.
        holder.setRecordingIndicator(item.isRecordingVideo());
        holder.setVoiceCallingIndicator(item.isVoiceCalling());
    }

    public static class BottomControllerViewHolder extends RecyclerView.ViewHolder {


        public ImageView sleepIcon;
        public ImageView voiceCallIcon;
        public ImageView recordVideoIcon;
        public ImageView screenshotIcon;


        public final Context context;


        public BottomControllerViewHolder(@NonNull View itemView) {
            super(itemView);

            context = itemView.getContext();
            sleepIcon = itemView.findViewById(R.id.iv_sleep);
            voiceCallIcon = itemView.findViewById(R.id.iv_voice_call);
            recordVideoIcon = itemView.findViewById(R.id.iv_record_videos);
            screenshotIcon = itemView.findViewById(R.id.iv_video_screenshot);
        }


        public interface BottomControllerListener {
            void onScreenshotClick();
            void onRecordVideoClick();
            void onVoiceCallClick();
        }


        public void setRecordingIndicator(boolean isRecording) {

            if(isRecording) {
                // SRC_IN keeps the icon's shape and alpha but paints its pixels with the tint
                // colour.
                recordVideoIcon.setColorFilter(Color.parseColor("#FFFF3F3F"), PorterDuff.Mode.SRC_IN);
            } else {
                // Removes the tint so the icon shows its drawable's own colours again.
                recordVideoIcon.clearColorFilter();
            }
        }

        public void setVoiceCallingIndicator(boolean isVoiceCalling) {

            if(isVoiceCalling) {
                voiceCallIcon.setColorFilter(Color.parseColor("#FFFF3F3F"), PorterDuff.Mode.SRC_IN);
            } else {
                voiceCallIcon.clearColorFilter();
            }
        }


        /**
         * These static accessors return the holder's fields directly; onCreateViewHolder and
         * onBindViewHolder use them to reach the icons.
         */
        public static ImageView getScreenshotIcon(BottomControllerViewHolder holder) {
            return holder.screenshotIcon;
        }

        public static ImageView getRecordVideoIcon(BottomControllerViewHolder holder) {
            return holder.recordVideoIcon;
        }


        public static ImageView getVoiceCallIcon(BottomControllerViewHolder holder) {

            return holder.voiceCallIcon;
        }



    }

}
