package app.core.module.device.camera.live.guide.listener;

/**
 * A tap on a step of the camera page's guide overlay.
 */
public interface OnGuideClickListener {

    void onClick(int step);
}
