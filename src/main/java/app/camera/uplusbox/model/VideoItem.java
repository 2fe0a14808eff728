/*
 * Pairs a Video with a checked flag; the flag has a getter but no setter, so it changes only
 * through the public field.
 */
package app.camera.uplusbox.model;

import com.drabevan.module.camera.lg.uplusbox.model.entity.Video;

public class VideoItem {
    public boolean checked;
    public Video video;

    public VideoItem(Video video, boolean checked) {
        this.video = video;
        this.checked = checked;
    }

    public Video getVideo() {
        return this.video;
    }

    public boolean getChecked() {
        return this.checked;
    }

    public void setVideo(Video video) {
        this.video = video;
    }
}
