package com.app.camera.main.listener;

/**
 * A listener a host hands to the LG camera page (LGCameraFragmentV2.setStatusListener) for its
 * calendar; the page only keeps it.
 */
public interface OnCalendarListener {
}
