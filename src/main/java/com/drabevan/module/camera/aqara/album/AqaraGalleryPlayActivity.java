package com.drabevan.module.camera.aqara.album;

import com.evririo.aqara.device.devicepage.subdevice.camera.typepage.localplayer.GalleryPlayActivity;

/**
 * The player of a video a push notification names (extras did, data, title, setData,
 * isCanNotifiedPage, as CameraDeviceService.jumpToPushVideoPlayer puts them): the gallery player
 * GalleryPlayActivity on that one cloud recording.
 */
public class AqaraGalleryPlayActivity extends GalleryPlayActivity {
}
