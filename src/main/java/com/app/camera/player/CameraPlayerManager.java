package com.app.camera.player;

import app.arms.base.util.context.AppContextHolder;
import app.resources.ids.PlaybackSlot;
import app.resources.ids.VoiceCallViewModel;

/**
 * Hands the LG camera page the player of a camera: the one parked for that camera (in the
 * floating window) is taken back, otherwise a new one is made.
 */
public class CameraPlayerManager {

    public static VoiceCallViewModel getPlayer(String did) {
        VoiceCallViewModel player = PlaybackSlot.take(did);
        if (player == null) {
            player = new VoiceCallViewModel(AppContextHolder.getContext(), did);
        }
        return player;
    }
}
