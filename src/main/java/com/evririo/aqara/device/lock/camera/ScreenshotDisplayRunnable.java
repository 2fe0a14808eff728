/*
 * Runs on the UI thread once a screenshot has been saved. It loads the image at savedPath into the
 * thumbnail with a fade-in animation and sets the screenshot label. It then shows the container,
 * makes it open the gallery on click and fades it to full opacity.
 */
package com.evririo.aqara.device.lock.camera;

import android.view.View;

import com.evririo.aqara.R;

import n.f.a.b;
import n.f.a.c;

public final class ScreenshotDisplayRunnable implements Runnable {
    public final ScreenshotSaveRunnable saveRunnable;
    public final String savedPath;

    @Override
    public final void run() {
        c.a(this.saveRunnable.callback.fragment.getIvThumbnail()).b(this.saveRunnable.callback.fragment.getDefOptions()).load(this.savedPath)
                .a(new b().a(R.anim.show_fade)).a(this.saveRunnable.callback.fragment.getIvThumbnail());
        this.saveRunnable.callback.fragment.getTvThumbnail().setText(R.string.camera_view_screenshot);
        this.saveRunnable.callback.fragment.getLlyThumbnail().setVisibility(View.VISIBLE);
        this.saveRunnable.callback.fragment.getLlyThumbnail().setOnClickListener(new ScreenshotClickListener(this));
        this.saveRunnable.callback.fragment.getLlyThumbnail().animate().alpha(1.0F);
        // Drops any message 1 queued by an earlier screenshot and schedules a fresh one for 5000
        // ms later. Two quick screenshots therefore leave only one pending message 1, timed from
        // the later one.
        this.saveRunnable.callback.fragment.getHandler().removeMessages(1);
        this.saveRunnable.callback.fragment.getHandler().sendEmptyMessageDelayed(1, 5000L);
    }

    public ScreenshotDisplayRunnable(ScreenshotSaveRunnable saveRunnable, String savedPath) {
        this.saveRunnable = saveRunnable;
        this.savedPath = savedPath;
    }
}
